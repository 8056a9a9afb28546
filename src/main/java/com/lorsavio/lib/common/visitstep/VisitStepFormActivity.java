/*
 * Form screen for a visit step. Two static launchers pack a title, template, optional values and
 * custom logic, plus visit, step item and store guids, into an Intent. onCreate reads those guids
 * back before the form base class starts, and fillSubmitParams adds the visit and store guids to
 * each submission. A successful submit returns a step result and closes the screen.
 */
package com.lorsavio.lib.common.visitstep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.form.util.IFormCustomLogic;

public class VisitStepFormActivity extends CommonFormActivity {

    public String stepGuid;
    public String visitGuid;
    public String stepItemGuid;
    public String storeGuid;


    /**
     * Sets EXTRA_TYPE to 2 and passes data under EXTRA_DATA; a null requestCode starts the screen
     * with no result expected, otherwise the caller receives onActivityResult with that code.
     */
    public static void startWithData(Activity activty, String title, String template, String data, JSONObject values, Integer requestCode,
                                           IFormCustomLogic customLogic, String visitGuid,String stepItemGuid,String storeGuid) {
        Intent intent = new Intent(activty, VisitStepFormActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", template);
        intent.putExtra("EXTRA_TYPE", 2);
        intent.putExtra("EXTRA_DATA", data);
        if (values != null) {
            intent.putExtra(CommonFormActivity.valueExtraKey, values.toJSONString());
        }
        if (customLogic != null) {
            intent.putExtra("EXTRA_CUSTOMLOGIC", customLogic);
        }
        intent.putExtra("EXTRA_VISITGUID",visitGuid);
        intent.putExtra("EXTRA_STEPITEMGUID",stepItemGuid);
        intent.putExtra("EXTRA_STOREGUID",storeGuid);
        if(requestCode==null)
            activty.startActivity(intent);
        else
            activty.startActivityForResult(intent,requestCode);
    }


    /**
     * Same as startWithData but sets EXTRA_TYPE to 3 and sends no EXTRA_DATA.
     */
    public static void start(Activity activty, String title, String template,
                                   JSONObject values, Integer requestCode,
                                   IFormCustomLogic customLogic, String visitGuid,String stepItemGuid,String storeGuid) {
        Intent intent = new Intent(activty, VisitStepFormActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", template);
        intent.putExtra("EXTRA_TYPE", 3);
        if (values != null) {
            intent.putExtra(CommonFormActivity.valueExtraKey, values.toJSONString());
        }
        if (customLogic != null) {
            intent.putExtra("EXTRA_CUSTOMLOGIC", customLogic);
        }
        intent.putExtra("EXTRA_VISITGUID",visitGuid);
        intent.putExtra("EXTRA_STEPITEMGUID",stepItemGuid);
        intent.putExtra("EXTRA_STOREGUID",storeGuid);
        if(requestCode==null)
            activty.startActivity(intent);
        else
            activty.startActivityForResult(intent,requestCode);
    }



    @Override
    public void onSubmitSucceeded() {

        // After a successful report the screen closes itself, telling the visit that the step ran.
        alertSucc("上报成功");
        // setStepsResult sets RESULT_OK with isSteps true, so a caller that launched this with a
        // request code can tell a step finished.
        VisitStepHelper.setStepsResult(this, new Intent());
        back();

    }

    @Override
    public void fillSubmitParams(JSONObject saveData,JSONObject submitData) {
        // Only submitData gains the guids; saveData is left as it is.
        submitData.put("visit_guid", visitGuid);
        submitData.put("store_guid", storeGuid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // step_guid comes from stored settings rather than the Intent, defaulting to an empty
        // string.
        stepGuid = DbEditor.INSTANCE.getString("step_guid", "");


        stepItemGuid=getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        visitGuid=getIntent().getStringExtra("EXTRA_VISITGUID");
        storeGuid=getIntent().getStringExtra("EXTRA_STOREGUID");

        // The guid fields are set before super.onCreate, so overrides run during the base class's
        // setup already see them.
        super.onCreate(savedInstanceState);

    }
}
