/*
 * Starts an approval workflow for a visit step through the component router instead of an Intent.
 * The icon changes from blue to gray once the step is finished.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;
import com.xiaojinzi.component.impl.Router;

public class WtnFYSQVisitStepAction extends AbstractNormalVisitStepAction {

    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        return isFinished?R.drawable.visititem_wtn_fysq_gray:R.drawable.visititem_wtn_fysq_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // The guids are set in the shared singleton first, because the routed screen receives only
        // the key, title and right-button text.
        WtnJPDJVisitStepAction.initWTNVisitItemInfo(step,visitGuid,storeInfo.getGuid());
        // Routed with forward() and without the requestCode, so no result is requested for this
        // step.
        Router.with(activity)
                .hostAndPath("workflow_activity/approve_start")
                .putString("EXTRA_KEY","sfa_cost_apply")
                .putString("EXTRA_TITLE",step.getTitle())
                .putString("EXTRA_RIGHT_TEXT","选择促销产品")
                .forward();
    }

}
