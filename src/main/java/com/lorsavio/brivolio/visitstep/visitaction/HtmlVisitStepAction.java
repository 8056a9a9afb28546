/*
 * Launches the HTML visit-step screen. Most of the step's data does not travel in the Intent.
 * Instead, gotoAction builds a JSON object of visit, step, store and table fields and stores it
 * immediately under a key derived from the step item guid. Only the action guid, the step item
 * guid and the config flag go in as extras, so the stored object is keyed by the same guid the
 * screen receives.
 */
package com.lorsavio.brivolio.visitstep.visitaction;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity.VisitStepHtmlActivity;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.visitstep.AbstractNormalVisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;

public class HtmlVisitStepAction extends AbstractNormalVisitStepAction {

    /**
     * True for the form key. When true, the step's content is added to the stored JSON as
     * formconfig.
     */
    private boolean isConfig;

    public HtmlVisitStepAction(boolean isConfig) {
        super();
        this.isConfig = isConfig;
    }

    @Override
    public void gotoAction(VisitStepActivity activity, String visitGuid, BaseStoreInfo storeInfo, VisiSteps step, int requestCode) {
        String actionGuid = step.getAction_guid();
        String stepItemGuid = step.getStep_item_guid();

        JSONObject jsonObject = new JSONObject();
        DbEditor dbEditor = DbEditor.INSTANCE;
        // step_guid is read from stored settings, not from the step, and is an empty string when
        // nothing is stored.
        jsonObject.put("step_guid",dbEditor.getString("step_guid",""));
        jsonObject.put("visit_guid",visitGuid);
        jsonObject.put("step_item_guid",stepItemGuid);
        jsonObject.put("action_guid",actionGuid);
        jsonObject.put("store_guid",storeInfo.getGuid());
        jsonObject.put("title",step.getTitle());
        jsonObject.put("is_cache",step.getIs_cache());
        jsonObject.put("table_name",step.getTable_name());

        if(isConfig){
            String content = step.getContent();
            if(!TextUtils.isEmpty(content)){
                // Content is added only when non-empty, so a form step with no content gets no
                // formconfig key.
                jsonObject.put("formconfig", JSON.toJSON(content));
            }
        }
        // Written with putPromptly before the activity starts, under "VISITSTEP_BASE_PRE" plus the
        // step item guid. Each launch of the same step item overwrites the previous entry.
        dbEditor.putPromptly("VISITSTEP_BASE_PRE"+stepItemGuid, JSON.toJSONString(jsonObject));
        Intent intent = new Intent(activity, VisitStepHtmlActivity.class);
        intent.putExtra("EXTRA_ACTIONGUID",actionGuid);
        intent.putExtra("EXTRA_STEPITEMGUID",stepItemGuid);
        intent.putExtra("EXTRA_ISCONFIG",isConfig);
        activity.startActivityForResult(intent,requestCode);
    }

}
