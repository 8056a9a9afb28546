/*
 * Starts execution of a configured activity for a store during a visit. visitAction runs its
 * guards in order: activity present, store and step present, visit state, and whether the step is
 * already executed. It alerts and stops at the first failure. After that it opens the execution
 * screen only when the step's app key is tpm_activity_exec.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityExecActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class TpmStoreActivityExecVisitStepAction extends AbstractNormalVisitStepAction {

    /**
     * Empty, because all navigation for this step happens in visitAction.
     */
    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {

    }

    @Override
    public void visitAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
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
        String storeGuid = storeInfo.getGuid();
        // Completion is looked up by the store guid. A completed step shows an alert instead of
        // opening again.
        if(step.isVisitStepExecuted(storeGuid)){
            AbstractBasicActivity.showAlertDialog(activity,"提示","该动作已完成！",false);
            return;
        }
        // Any other app key falls through with no screen and no message.
        if("tpm_activity_exec".equals(step.getActivityAppKey())){
            TpmActivityExecActivity.start(activity,step.getActivityGuid(),step.getActivityName(),storeGuid,storeInfo.getName(),requestCode);
        }
    }

    @Override
    public int getIconResId(VisiSteps step,boolean isFinished) {
        // Returns 0 for the icon whatever the finished state. getTextColor below does the same.
        return 0;
    }

    @Override
    public int getTextColor(VisiSteps step,boolean isFinished){
        return 0;
    }
}
