/*
 * Feast report form screen built on CommonFormActivity. startFeastForm picks a JSON form template
 * by the stored company code and launches this activity. submitForm validates the form and inserts
 * the collected data and files into SFA_BANQUET_REPORT.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;

import callback.SuccessCallback;

import java.io.File;
import java.util.ArrayList;

public class HzwFeastSubmitActivity extends CommonFormActivity {
    public static void startFeastForm(Activity context, String title) {
        String templateFileName ;
        JSONObject storeProperties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        // A missing store-properties record counts as no company code and falls to the default
        // template; only the code dljy selects the dljy template.
        if("dljy".equals(storeProperties==null?null:storeProperties.getString("companyCode"))){
            templateFileName="form/hzw/dljy_feast_submit.json";
        }else {
            templateFileName="form/hzw/hzw_feast_submit.json";
        }
        launchForm(context, title, "hzw_feast_submit", templateFileName, null, null,false, true, null);
    }

    public static void launchForm(Activity context, String title, String formCode,
                                  String templateFileName, JSONObject data,
                                  String businessId, boolean onlyReadMode, boolean openWorkflowAfterSubmit, Integer requestCodeForResult) {

        Intent intent = new Intent(context, HzwFeastSubmitActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", formCode);
        // EXTRA_TYPE is fixed at 2 for this form; the data extra is added only when data is given.
        intent.putExtra("EXTRA_TYPE", 2);
        intent.putExtra("EXTRA_DATA", templateFileName);
        if (data != null) {
            intent.putExtra(valueExtraKey, data.toJSONString());
        }

        intent.putExtra(businessIdExtraKey, businessId);
        intent.putExtra(readOnlyExtraKey, onlyReadMode);
        intent.putExtra(submitTypeExtraKey, openWorkflowAfterSubmit);
        // A null request code starts the form without expecting a result, and startFeastForm
        // always passes null.
        if (requestCodeForResult == null) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCodeForResult);
        }
    }

    @Override
    public void submitForm() {
        // An invalid form returns before any dialog or request.
        if (!formView.isFormValid()) {
            return;
        }

        showWaitDialog("提交数据中...");

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonString) {
                alertSucc("上报成功");
                back();
            }
        });

        JSONObject json = new JSONObject();
        ArrayList<File> files = new ArrayList<>();
        // The form module fills json and the file list; the tenant and user guids are put
        // afterwards, replacing any form fields with the same names.
        formView.formModule.collectSubmitData(json, files);
        json.put("tenant_id", BaseApplication.getTenantId());
        json.put("emp_guid", BaseApplication.getUserGuid());
        NetWorkMgr.INSTANCE.insert(null, "SFA_BANQUET_REPORT", json, files, null, null, false, parser);
    }
}
