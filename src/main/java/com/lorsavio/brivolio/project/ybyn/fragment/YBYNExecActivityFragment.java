/*
 * Page fragment that hosts the activity-execution form from YBYNExecActivityFormCreator and fills
 * it from two sources. onItemSelected stores a DataInfo map, which initUI applies once the form is
 * built. When the inherited mode field is non-zero, initData queries an execution record by the
 * inherited category value and passes it to fillForm. getExtraData gathers submit files into a
 * JSON object and keeps the list collectSubmitFiles returns, which getItems hands back. Because
 * dataMap is read only in initUI, onItemSelected must run before initUI for the selection to reach
 * the form.
 */
package com.lorsavio.brivolio.project.ybyn.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNExecActivityFormCreator;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;

import app.page.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class YBYNExecActivityFragment extends PageFragment {

    public FormView formView;
    /**
     * Null until getExtraData runs, so getItems returns null before then.
     */
    public List formItems;
    /**
     * Raw map from the selected DataInfo; it stays null if no selection arrives or the selection
     * is null.
     */
    public Map dataMap;

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "ybyn_activity_exec";
    }

    @Override
    public JSONObject getExtraData() {
        JSONObject jsonObject = new JSONObject();
        formItems = formView.collectSubmitFiles(jsonObject);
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

    @Override
    public void onItemSelected(DataInfo dataInfo) {
        // A null selection is ignored and leaves any earlier map in place.
        if (dataInfo != null) {
            this.dataMap = dataInfo.getMap();
        }
    }

    public void fillForm(JSONObject data) {
        if (data != null) {
            Map<String, String> map = new HashMap<>();
            for (String key : data.keySet()) {
                // The query result calls the description activity_description, but the form row is
                // keyed description_activity, so that key is renamed, in any letter case. All
                // other keys pass through unchanged, each value made a string by String.valueOf.
                if ("activity_description".equalsIgnoreCase(key)) {
                    map.put("description_activity", String.valueOf(data.get(key)));
                } else {
                    map.put(key, String.valueOf(data.get(key)));
                }
            }
            formView.applyNetResult(map);
        }
    }

    @Override
    public void initData() {
        if (mode != 0) {
            MivaTraResultParser mivaTraResultParser = new MivaTraResultParser(getActivity());
            mivaTraResultParser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo result) {
                    JSONObject data = result.fetchJsonResult();
                    fillForm(data);
                }
            });
            // Unlike the add page, the record is looked up by activity_exec_guid.
            QueryExecutor.execute(new QueryInfo.Builder("F71FAADE36944922B32B680E44468ECE").addParameter("activity_exec_guid", category).build(), mivaTraResultParser);
        }
    }

    @Override
    public void initUI() {
        formView = (FormView) getView().findViewById(R.id.panel_form);
        // isMode() becomes the creator's readOnly flag.
        YBYNExecActivityFormCreator formCreator = new YBYNExecActivityFormCreator(isMode());
        Form form = formCreator.createForm(null);
        formView.setForm(form);
        // Applied after setForm so that the rows receiving the values already exist.
        if (dataMap != null) {
            formView.applyNetResult(dataMap);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_formview;
    }

    @Override
    public String getBadgeText() {
        return "06FFF59CDDA3425A8D06A8CA08D07A52";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formView.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List getItems() {
        // Returns the list from the latest getExtraData call, or null.
        return this.formItems;
    }
}
