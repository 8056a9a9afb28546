/*
 * Passes a visit execution step straight to the static launcher on YefengVisitExecActivity. The
 * store's guid and name are split out of the store object, and the visit guid, step and request
 * code are passed through unchanged.
 */
package com.lorsavio.brivolio.project.yefeng.visitaction;

import com.lorsavio.brivolio.project.yefeng.activity.YefengVisitExecActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class YefengVisitExecVisitStepAction  extends AbstractNormalVisitStepAction {

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo store, VisiSteps step, int requestCode) {
        YefengVisitExecActivity.gotoAction(activity, visitGuid, store.getGuid(), store.getName(), step, requestCode);
    }
}
