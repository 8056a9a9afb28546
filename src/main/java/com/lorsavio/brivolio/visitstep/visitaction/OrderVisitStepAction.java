/*
 * Handles the order visit step by delegating to OrderUtils. The icon is blue while the step is
 * open and gray once it is finished.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class OrderVisitStepAction extends AbstractNormalVisitStepAction {
    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        return isFinished?R.drawable.visititem_order_gray:R.drawable.visititem_order_blue;
    }


    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // visitGuid, step and requestCode are not passed on. The order screen receives only the
        // value of activity.getInStore() and the store guid, and no result is requested here.
        OrderUtils.startOrderMain(activity,activity.getInStore(),storeInfo.getGuid());
    }
}
