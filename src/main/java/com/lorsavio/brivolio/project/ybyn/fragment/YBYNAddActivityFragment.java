/*
 * Page fragment that hosts the add-activity form inside the shared form-view layout. initUI builds
 * the form from YBYNAddActivityFormCreator, passing isMode() as its flag. When the inherited mode
 * field is non-zero, initData runs a remote query with the inherited category value as
 * activity_guid, and fillForm loads the result into the form. Validation, extra submit data and
 * activity results all go to the same FormView, so initUI must run before any of those calls.
 */
package com.lorsavio.brivolio.project.ybyn.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNAddActivityFormCreator;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;

import app.page.PageFragment;

import java.util.HashMap;
import java.util.Map;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class YBYNAddActivityFragment extends PageFragment {

    public FormView formView;

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "ybyn_activity";
    }

    @Override
    public JSONObject getExtraData() {
        JSONObject jsonObject = new JSONObject();
        // collectSubmitFiles writes the submitted files into the new JSON object; the object is
        // returned.
        formView.collectSubmitFiles(jsonObject);
        return jsonObject;
    }

    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public boolean isEnabled() {
        // Enabled exactly when validateRows returns false.
        if (formView.validateRows()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Selecting an item has no effect on this page.
     */
    @Override
    public void onItemSelected(DataInfo dataInfo) {
    }

    public void fillForm(JSONObject data) {
        if (data != null) {
            // Each value becomes a string via String.valueOf: a number 120 becomes "120", and a
            // null value becomes the text "null".
            Map<String, String> map = new HashMap<>();
            for (String key : data.keySet()) {
                map.put(key, String.valueOf(data.get(key)));
            }
            formView.applyNetResult(map);
        }
    }

    @Override
    public void initData() {
        // With mode 0 no query runs, and the form stays as initUI built it.
        if (mode != 0) {
            MivaTraResultParser mivaTraResultParser = new MivaTraResultParser(getActivity());
            mivaTraResultParser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo result) {
                    JSONObject data = result.fetchJsonResult();
                    fillForm(data);
                }
            });
            QueryExecutor.execute(new QueryInfo.Builder("FC834DBC80954776B4373A7F5AEDC0ED").addParameter("activity_guid", category).build(), mivaTraResultParser);
        }
    }

    @Override
    public void initUI() {
        // formView is assigned only here. getExtraData, isEnabled, fillForm and onActivityResult
        // all use it, so they depend on initUI having run.
        formView = (FormView) getView().findViewById(R.id.panel_form);
        YBYNAddActivityFormCreator formCreator = new YBYNAddActivityFormCreator(isMode());
        Form form = formCreator.createForm(null);
        formView.setForm(form);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_formview;
    }

    @Override
    public String getBadgeText() {
        return "75D1A3289750434FAEE099B181CBC771";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded so that a form row which started another activity, such as a photo
        // row, can take its result.
        super.onActivityResult(requestCode, resultCode, data);
        formView.dispatchActivityResult(requestCode, resultCode, data);
    }
}
