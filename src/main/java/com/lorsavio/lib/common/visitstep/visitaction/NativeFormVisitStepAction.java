/*
 * Opens the form screen for a visit step, passing the step title, its action code, the visit id,
 * the step item id and the store id from storeInfo.
 */
package com.lorsavio.lib.common.visitstep.visitaction;

import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;
import com.lorsavio.lib.common.visitstep.VisitStepFormActivity;

import java.util.HashMap;

public class NativeFormVisitStepAction extends AbstractNormalVisitStepAction {
    private static final HashMap<String, String> pathMap = new HashMap<>();

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps visiStep, int requestCode) {
        String itemGuid = visiStep.getStep_item_guid();
        String actionCode = visiStep.getAction_guid();
        // The action code looks up an optional data path in pathMap. With no entry the form starts
        // without one; otherwise startWithData receives the mapped path as an extra argument.
        String path = pathMap.get(actionCode);
        if(path == null){
            VisitStepFormActivity.start(activity,visiStep.getTitle(),actionCode,null,requestCode,null,visitGuid,itemGuid,storeInfo.getGuid());
        }
        else {
            VisitStepFormActivity.startWithData(activity,visiStep.getTitle(),actionCode,path,null,requestCode,null,visitGuid,itemGuid,storeInfo.getGuid());
        }
    }

}
