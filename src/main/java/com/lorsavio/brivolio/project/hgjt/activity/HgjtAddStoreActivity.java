/*
 * Creates a store through a form whose department fields are pre-filled from stored settings, but
 * first asks the server for existing stores that resemble the new one. Both submit and report go
 * through submitStore, which checks the required fields, sends the name, region, department and a
 * geohash as a query, and keeps the reply in repeatStores. If matches come back, a repeat-store
 * popup is shown, and it reads them through checkShowPopup and getParam. Otherwise the deferred
 * submit or upload step runs.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.project.hgjt.formcreator.HgjtAddStoreFormCreator;
import com.lorsavio.brivolio.project.hgjt.popupwindow.HgjtRepeatStoreAlertPopupViewCreator;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.PopupWindowMgr;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.LocRow;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;

import form.FormLauncher;
import form.FormRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mivatra.QueryExecutor;
import query.QueryResultCallback;

public class HgjtAddStoreActivity extends FormActivity implements PopupFrame {

    public List repeatStores;

    /**
     * Builds the form's starting values, dept_name and dept_guid, from stored strings that default
     * to empty strings when absent. Which stored keys are read depends on the companyCode inside
     * the stored store properties, and companyCode stays null when that JSON is missing.
     */
    public static void launch(Activity activity) {
        HgjtAddStoreFormCreator creator = new HgjtAddStoreFormCreator();
        JSONObject jsonObject = DbEditor.INSTANCE.getJson("mobile_store_properties");
        String companyCode = null;
        if (jsonObject != null) {
            companyCode  = jsonObject.getString("companyCode");
        }

        HashMap<String, Object> map = new HashMap<>();
        // Only the code "shj" reads the province keys; a null code or any other code falls through
        // to the department keys.
        if ("shj".equals(companyCode)) {
            map.put("dept_name", DbEditor.INSTANCE.getString("provinceName", ""));
            map.put("dept_guid", DbEditor.INSTANCE.getString("provinceGuid", ""));
        } else {
            map.put("dept_name", DbEditor.INSTANCE.getString("deptName", ""));
            map.put("dept_guid", DbEditor.INSTANCE.getString("deptGuid", ""));
        }
        FormLauncher.startActivityForForm(activity, HgjtAddStoreActivity.class, creator, null, map, null, null);
    }

    /**
     * Saving is deferred until the repeat-store check passes, so submitData runs only when the
     * query returns no matches.
     */
    @Override
    public void submit() {
        // 释义 提交方法重写
        submitStore(new Runnable() {
            @Override
            public void run() {
                submitData();
            }
        });
    }

    /**
     * Runs the same check as submit, but its final step is uploadData instead of submitData.
     */
    @Override
    public void report() {
        submitStore(new Runnable() {
            @Override
            public void run() {
                uploadData();
            }
        });
    }

    /**
     * True only after a query has returned at least one match; before any check has run,
     * repeatStores is null and this is false.
     */
    @Override
    public boolean checkShowPopup() {
        // 释义 提示窗验证(重复门店)
        return repeatStores != null && !repeatStores.isEmpty();
    }

    @Override
    public BaseActivity fetchActivity() {
        // 释义 返回当前activity
        return HgjtAddStoreActivity.this;
    }

    @Override
    public void onPopupWindowClose() {
    }


    /**
     * Checks run in order and stop at the first failure with an alert: an empty name, then no
     * location, then an empty region. After that the form's own row validation runs. Only when it
     * passes is the wait dialog shown and the query sent.
     */
    public final void submitStore(final Runnable runnable) {
        FormRow nameRow = formView.getRow("name");
        LocRow locRow_store = (LocRow)(formView.getRow("locate"));
        FormRow regionRow = formView.getRow("region_guid");
        FormRow deptRow = formView.getRow("dept_guid");
        String storeName = (String)(nameRow.getValue());
        String locString =locRow_store.getGeohash();
        String regionGuid = (String)regionRow.getValue();
        String deptGuid = (String)deptRow.getValue();
        // The value sent as geoHash is derived by LocationInfo from the row's geohash with a
        // length argument of 6, rather than being the raw row value.
        String geoHash = LocationInfo.getGeohash(locString, 6);
        if(TextUtils.isEmpty(storeName)) {
            alertError("请输入门店名称！");
            return;
        }else if(locRow_store.isEmpty()){
            alertError("请先定位！");
            return;
        }else if(TextUtils.isEmpty(regionGuid)){
            alertError("请选择区域信息！");
            return;
        }

        if(!formView.validateRows()) {
            return;
        }
        showWaitDialog("提交数据中...");

        MivaTraResultParser mivaTraResultParser = new MivaTraResultParser(HgjtAddStoreActivity.this);
        mivaTraResultParser.setShowAlert(true);
        mivaTraResultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                closeWaitDialog();
                // The list is kept in the field so the popup can read it later through getParam.
                // Each check replaces the earlier list, and a null or empty list lets the deferred
                // step run.
                repeatStores = resultInfo.fetchJsonListResult();
                if (repeatStores != null && !repeatStores.isEmpty()) {
                    PopupWindowMgr.show(HgjtAddStoreActivity.this, new HgjtRepeatStoreAlertPopupViewCreator());
                } else {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
        QueryInfo queryInfo = (new QueryInfo.Builder("AD1FC3CD2DA45172E050840A063907C5"))
                .addParameter("storeName", storeName)
                .addParameter("regionGuid", regionGuid)
                .addParameter("deptGuid", deptGuid)
                .addParameter("geoHash", geoHash)
                .build();
        QueryExecutor.execute(queryInfo, mivaTraResultParser);
    }

    @Override
    public JSONObject getParam() {
        // 释义 返回参数
        JSONObject jsonObject = new JSONObject();
        // The popup receives the matches under the key data; this is null if no check has
        // completed yet.
        jsonObject.put("data", repeatStores);
        return jsonObject;
    }
}
