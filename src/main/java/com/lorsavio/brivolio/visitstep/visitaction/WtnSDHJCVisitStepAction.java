/*
 * Opens WTNVisitItemSDHJCSubmitActivity as a visit step, for a result. It first copies the visit
 * and store guids into the shared WTNVisititemCPPHMgr singleton. The icon changes from blue to
 * gray once the step is finished.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemSDHJCSubmitActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class WtnSDHJCVisitStepAction extends AbstractNormalVisitStepAction {

    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        return isFinished?R.drawable.visititem_wtn_sdhjc_gray:R.drawable.visititem_wtn_sdhjc_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // The shared guids must be set before launch, because this Intent puts no extras on the
        // screen.
        WtnJPDJVisitStepAction.initWTNVisitItemInfo(step,visitGuid,storeInfo.getGuid());
        Intent intent = new Intent(activity, WTNVisitItemSDHJCSubmitActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

}
