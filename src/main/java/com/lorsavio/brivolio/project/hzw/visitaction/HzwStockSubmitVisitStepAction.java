/*
 * Opens the stock submission screen for one step of a store visit. The visit, store, step item,
 * submit code and title are passed as string extras, and the screen is started for a result so the
 * visit step activity gets the outcome back under the request code it chose.
 */
package com.lorsavio.brivolio.project.hzw.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.project.hzw.activity.HzwStockSubmitActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class HzwStockSubmitVisitStepAction extends AbstractNormalVisitStepAction {

    @Override
    public void gotoAction(VisitStepActivity visitStepActivity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps visiSteps, int i) {
        Intent intent = new Intent(visitStepActivity, HzwStockSubmitActivity.class);
        intent.putExtra("EXTRA_VISITGUID",visitGuid);
        intent.putExtra("EXTRA_STOREGUID",storeInfo.getGuid());
        intent.putExtra("EXTRA_STEPITEMGUID",visiSteps.getStep_item_guid());
        // The step's table name is sent as the submit code extra.
        intent.putExtra("EXTRA_SUBMITCODE",visiSteps.getTable_name());
        intent.putExtra("EXTRA_TITLE",visiSteps.getTitle());
        // The request code i comes from the caller, so the result is delivered to
        // visitStepActivity under that same code.
        visitStepActivity.startActivityForResult(intent, i);
    }
}
