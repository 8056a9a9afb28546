/*
 * Puts fixed approval, copy and bottom hints on a workflow form when it loads, provided a form
 * helper exists.
 */
package com.lorsavio.brivolio.project.hzw.formrow;

import androidx.annotation.Nullable;

import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.common.biz.workflow.support.BaseWFFormCustomLogic;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

public class HzwOvertimeApplyCustomLogic extends BaseWFFormCustomLogic {

    private static final long serialVersionUID = -125849712404002719L;

    @Nullable
    @Override
    public ObservableSource<Object> initBaseData(FormModuleView formView) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) {

                // Without a helper the hints are skipped, but the observable still completes, so
                // the form's load is not held up.
                if (formHelper != null) {
                    formHelper.setApprovalHint("审批流提示：本部门经理（本部门没有经理，转上级部门经理）");

                    formHelper.setCopyHint("抄送流提示：人事部");

                    formHelper.setBottomHint("城区、乡镇、连云区、东海销售部由张总负责\n赣榆、灌云、灌南销售部由李总负责");
                }
                // Completes without emitting an item.
                emitter.onComplete();
            }
        });
    }
}
