/*
 * Opens the store event list as a visit step, using a fixed icon and text colour whether or not
 * the step is finished. visitAction checks, in order, that the activity is present, that store and
 * step are present, and that the visit state is neither 0 nor 2. Every failed check except the
 * first shows an alert and stops.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StoreEventListActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class StoreEventVisitStepAction extends AbstractNormalVisitStepAction {
    /**
     * gotoAction has an empty body. This action launches its screen from visitAction instead.
     */
    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {

    }

    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        return R.drawable.visititem_default_blue;
    }

    @Override
    public int getTextColor(VisiSteps step,boolean isFinished){
        // Fully opaque ARGB colour, returned whether or not the step is finished.
        return 0xFF157EFB;
    }

    @Override
    public void visitAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        // With no activity there is nothing to show a dialog on, so this returns silently.
        if(activity==null){
            return;
        }
        if(storeInfo==null||step==null){
            AbstractBasicActivity.showAlertDialog(activity,"提示","拜访步骤配置错误！",false);
            return;
        }
        // visit state 0 and 2: visit not started or already ended
        int state = activity.getVisitState();
        if(state==0||state==2){
            AbstractBasicActivity.showAlertDialog(activity,"提示","请开始拜访检查！",false);
            return;
        }
        // Started without a result, so returning from the event list reports nothing back through
        // requestCode.
        Intent intent = new Intent(activity, StoreEventListActivity.class);
        intent.putExtra("EXTRA_STOREID",storeInfo.getGuid());
        intent.putExtra("EXTRA_VISITID",visitGuid);
        activity.startActivity(intent);
    }
}
