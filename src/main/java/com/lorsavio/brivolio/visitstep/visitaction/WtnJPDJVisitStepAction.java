/*
 * Opens WTNVisitItemJPDJListActivity as a visit step. It also holds the helper that the sibling
 * step actions call to seed shared state. initWTNVisitItemInfo writes the store and visit guids
 * into the WTNVisititemCPPHMgr singleton, and the Intents launched afterwards carry no extras.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemJPDJListActivity;
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class WtnJPDJVisitStepAction extends AbstractNormalVisitStepAction {

    /**
     * Each call overwrites both guids, so the singleton holds the values of the most recently
     * opened step of this kind.
     */
    public static void initWTNVisitItemInfo(VisiSteps step, String visitGuid, String storeGuid) {
        WTNVisititemCPPHMgr.INSTANCE.setStoreGuid(storeGuid);
        WTNVisititemCPPHMgr.INSTANCE.setVisitGuid(visitGuid);
    }

    @Override
    public int getIconResId(VisiSteps step, boolean isFinished) {
        return isFinished ? R.drawable.visititem_wtn_cpdj_gray : R.drawable.visititem_wtn_cpdj_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // Seeded before the activity starts, because the Intent below carries no extras.
        initWTNVisitItemInfo(step, visitGuid, storeInfo.getGuid());
        Intent intent = new Intent(activity, WTNVisitItemJPDJListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
