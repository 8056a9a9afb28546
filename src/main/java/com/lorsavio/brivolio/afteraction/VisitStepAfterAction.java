/*
 * Sets the hosting activity's result to RESULT_OK with an isSteps flag, then runs the optional UI
 * refresh.
 */
package com.lorsavio.brivolio.afteraction;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import action.AfterActionHandler;

public class VisitStepAfterAction implements AfterActionHandler {
    public VisitStepAfterAction() {
    }

    @Override
    public void handleAfterAction(Activity activity, String bizId, String responseStr, NetPostMgr.NetWorkParam netWorkParam, Runnable uiRefreshHandler) {
        DebugLog.debug("VisitStepAfterAction", "handleAfterAction");
        Intent intent = new Intent();
        intent.putExtra("isSteps", true);
        // The caller receives isSteps=true in the result data.
        activity.setResult(Activity.RESULT_OK, intent);
        // The result is set before the callback runs, so it is already in place if the callback
        // finishes the activity.
        if (uiRefreshHandler != null) {
            uiRefreshHandler.run();
        }
    }

}
