/*
 * Provides the product-scan step of a store visit. It chooses a gray or blue icon depending on
 * whether the step is finished, and it opens BmProductScanActivity with the visit, store and step
 * identifiers. That activity's result returns to the VisitStepActivity under the caller's
 * requestCode.
 */
package com.lorsavio.brivolio.project.bm.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.bm.activity.BmProductScanActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class BmProductScanVisitStepAction extends AbstractNormalVisitStepAction {
    @Override
    public int getIconResId(VisiSteps step, boolean isFinished) {
        // Gray is used once the step is finished, blue while it is still open.
        return isFinished ? R.drawable.visititem_wtn_cpph_gray : R.drawable.visititem_wtn_cpph_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo store, VisiSteps step, int requestCode) {
        Intent intent = new Intent(activity, BmProductScanActivity.class);
        intent.putExtra("EXTRA_VISITGUID", visitGuid);
        intent.putExtra("EXTRA_STOREGUID", store.getGuid());
        intent.putExtra("EXTRA_STEPITEMGUID", step.getStep_item_guid());
        // The step's table name is passed on as the submit code.
        intent.putExtra("EXTRA_SUBMITCODE", step.getTable_name());
        intent.putExtra("EXTRA_TITLE", step.getTitle());
        // Started for a result, so the visit screen can react under this requestCode when the scan
        // page finishes.
        activity.startActivityForResult(intent, requestCode);
    }
}
