/*
 * Gatekeeper for visit step actions that checks a step before it runs. It rejects a missing store
 * or step, requires a started visit with a guid, and applies either the activity's must-ordered
 * rule or a block on steps already done. Only then does it hand off to the subclass's gotoAction.
 * Hooks, display values and keys default to nothing, 0 or null.
 */
package com.lorsavio.lib.common.visitstep;

import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;

public abstract class AbstractNormalVisitStepAction implements VisitStepAction{

    @Override
    public void onInit(VisitStepActivity activity) {

    }

    @Override
    public void onEndVisit(VisitStepActivity activity) {

    }

    @Override
    public void onClear(VisitStepActivity activity) {

    }

    @Override
    public void visitAction(VisitStepActivity activity, String guid, BaseStoreInfo storeInfo, VisiSteps step, int position) {

        if (activity == null) {
            return;
        }
        if (storeInfo == null || step == null) {
            AbstractBasicActivity.showAlertDialog(activity, "提示", "拜访步骤配置错误！", false);
            return;
        }

        int state = activity.getVisitState();
        if(checkStart()){
            // visit not started (0) or already ended (2)
            if (state == 0 || state == 2 || TextUtils.isEmpty(guid)) {
                AbstractBasicActivity.showAlertDialog(activity, "提示", "请开始拜访检查！", false);
                return;
            }
        }


        if (checkExecuted()) {
            // When the stored must_ordered flag is 1, order and repeat rules are left wholly to
            // activity.checkMustOrdered; any other value, including the default 0, uses the
            // executed check instead, which a multi-exec step skips.
            if (DbEditor.INSTANCE.getInt("must_ordered", 0) == 1) {
                if (!activity.checkMustOrdered(position, step))
                    return;
            } else {
                if (!step.isMultiExec() && step.isVisitStepExecuted(
                        storeInfo.getGuid(),
                        activity.getAssociation(), activity.getVisitType(), activity.getAssociateEmpId())) {
                    AbstractBasicActivity.showAlertDialog(activity, "提示", "该动作已完成！", false);
                    return;
                }
            }
        }


        gotoAction(activity, guid, storeInfo, step, position);


    }


    /**
     * Reached only after every enabled check passes, with the same arguments visitAction received.
     */
    public abstract void gotoAction(VisitStepActivity activity, String guid, BaseStoreInfo storeInfo, VisiSteps step, int position);


    /**
     * Subclasses return false to skip both the must-ordered and the already-executed checks;
     * checkStart likewise turns off the started-visit check.
     */
    public boolean checkExecuted() {
        return true;
    }

    public boolean checkStart() {
        return true;
    }

    @Override
    public int getIconResId(VisiSteps step, boolean enable) {
        return 0;
    }

    @Override
    public int getTextColor(VisiSteps step, boolean running) {
        return 0;
    }

    @Override
    public String initKey() {
        return null;
    }

    @Override
    public String clearKey() {
        return null;
    }

    @Override
    public String endVisitKey() {
        return null;
    }
}
