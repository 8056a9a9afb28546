/*
 * Picks this visit step's icon from its finished flag and, when the step is opened, prepares the
 * shared visit-item state through WtnJPDJVisitStepAction before starting
 * WTNVisitItemZCLBListActivity for a result.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemZCLBListActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class WtnZCLBVisitStepAction extends AbstractNormalVisitStepAction {

    @Override
    public int getIconResId(VisiSteps visitStep, boolean finished) {
        return finished ? R.drawable.visititem_wtn_zclb_gray : R.drawable.visititem_wtn_zclb_blue;
    }

    @Override
    public void gotoAction(final VisitStepActivity activity, final String userChooseCode, BaseStoreInfo storeInfo, VisiSteps visitStep, int requestCode) {
        // This must run before the list screen starts because it records the step, choice code and
        // store guid; storeInfo must be non-null since its guid is read.
        WtnJPDJVisitStepAction.initWTNVisitItemInfo(visitStep, userChooseCode, storeInfo.getGuid());
        Intent intent = new Intent(activity, WTNVisitItemZCLBListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
