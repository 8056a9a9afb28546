/*
 * Visit-step action for the report step. When the step is opened, it starts
 * HgjtStockSubmitActivity for a result and passes it the visit guid, the store guid, and the
 * step's item guid, table name and title.
 */
package com.lorsavio.brivolio.project.hgjt.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.project.hgjt.activity.HgjtStockSubmitActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

/**
 * 上报环节
 * */
public class HgjtStockSubmitVisitStepAction extends AbstractNormalVisitStepAction {
    @Override
    public void gotoAction(VisitStepActivity visitStepActivity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps visiSteps, int i) {
        Intent intent=new Intent(visitStepActivity, HgjtStockSubmitActivity.class);
        intent.putExtra("EXTRA_VISITGUID",visitGuid);
        intent.putExtra("EXTRA_STOREGUID",storeInfo.getGuid());
        intent.putExtra("EXTRA_STEPITEMGUID",visiSteps.getStep_item_guid());
        intent.putExtra("EXTRA_SUBMITCODE",visiSteps.getTable_name());
        intent.putExtra("EXTRA_TITLE",visiSteps.getTitle());
        // The request code from the caller is reused, so the calling VisitStepActivity can match
        // the returned result to this step.
        visitStepActivity.startActivityForResult(intent,i);
    }
}
