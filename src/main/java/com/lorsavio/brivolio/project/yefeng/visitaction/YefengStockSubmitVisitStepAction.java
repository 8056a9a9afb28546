/*
 * Opens the stock submit screen for one visit step and waits for its result. The visit guid, the
 * store's guid, the step's item guid, its table name (sent as the submit code), its title and its
 * multi-execution flag all go in as intent extras. The calling visit step activity then receives
 * the outcome under the given request code. store and step must be non-null, since their getters
 * are called here.
 */
package com.lorsavio.brivolio.project.yefeng.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.project.yefeng.activity.YefengStockSubmitActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class YefengStockSubmitVisitStepAction extends AbstractNormalVisitStepAction {

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo store, VisiSteps step, int requestCode) {
        Intent intent = new Intent(activity, YefengStockSubmitActivity.class);
        intent.putExtra("EXTRA_VISITGUID",visitGuid);
        intent.putExtra("EXTRA_STOREGUID",store.getGuid());
        intent.putExtra("EXTRA_STEPITEMGUID",step.getStep_item_guid());
        intent.putExtra("EXTRA_SUBMITCODE",step.getTable_name());
        intent.putExtra("EXTRA_TITLE",step.getTitle());
        intent.putExtra("param", step.isMultiExec());
        activity.startActivityForResult(intent,requestCode);
    }
}
