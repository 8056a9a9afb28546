/*
 * Opens AxspProductCountSubmitActivity for a visit step. It passes the visit guid, store guid,
 * step item guid, the step's table name and its title as extras, and starts the screen for a
 * result under the caller's request code.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.project.axsp.activity.AxspProductCountSubmitActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class AxspProductCountSubmitVisitStepAction extends AbstractNormalVisitStepAction {
    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step,int requestCode) {
        Intent intent = new Intent(activity, AxspProductCountSubmitActivity.class);
        intent.putExtra("EXTRA_VISITGUID", visitGuid);
        intent.putExtra("EXTRA_STOREGUID", storeInfo.getGuid());
        intent.putExtra("EXTRA_STEPITEMGUID", step.getStep_item_guid());
        // The step's table name is sent under the submit-code extra, not under a table-name key.
        intent.putExtra("EXTRA_SUBMITCODE", step.getTable_name());
        intent.putExtra("EXTRA_TITLE", step.getTitle());
        // Started for a result so the step activity gets the screen's return under this
        // requestCode.
        activity.startActivityForResult(intent,requestCode);
    }
}
