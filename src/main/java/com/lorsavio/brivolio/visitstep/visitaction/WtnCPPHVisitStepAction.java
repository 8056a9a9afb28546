/*
 * Opens WTNVisitItemCPPHListActivity as a visit step, for a result. It first stores the visit and
 * store guids in the WTNVisititemCPPHMgr singleton. The icon changes from blue to gray once the
 * step is finished.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemCPPHListActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class WtnCPPHVisitStepAction  extends AbstractNormalVisitStepAction {

    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        return isFinished?R.drawable.visititem_wtn_cpph_gray:R.drawable.visititem_wtn_cpph_blue;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // The Intent below carries no extras, so the guids are put into the shared singleton
        // first.
        WtnJPDJVisitStepAction.initWTNVisitItemInfo(step,visitGuid,storeInfo.getGuid());
        Intent intent = new Intent(activity, WTNVisitItemCPPHListActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

}
