/*
 * Collects a resignation request made of a planned leaving date and a reason. initUI sets up both
 * views as required, with isMode() blocking date changes and making the reason read-only. For a
 * nonzero mode, initData fetches the saved request by the guid in category, and fillForm shows it
 * with both views disabled. isEnabled checks the date and then the reason, and getExtraData sends
 * both with the user's guid.
 */
package com.lorsavio.brivolio.project.wtn.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseApplication;

import app.page.PageFragment;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class WtnResignationFragment extends PageFragment {

    public DateSelectView dateView;
    public RemarkView reasonView;

    @Override
    public String getHeaderText() {
        return "tenant_1801_step1";
    }

    @Override
    public String getSubtitle() {
        return "sfa_emp_dimission_apply";
    }

    @Override
    public JSONObject getExtraData() {
        // The payload carries only the user guid plus the two fields, under the same keys fillForm
        // reads.
        JSONObject extra = new JSONObject();
        extra.put("emp_guid", BaseApplication.getUserGuid());
        extra.put("reason", reasonView.getContent());
        extra.put("estimated_dimission_date", dateView.getDateStr());
        return extra;
    }

    @Override
    public String getBadgeText() {
        return null;
    }


    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public boolean isEnabled() {

        // The date is checked before the reason, so with both empty only the date toast appears.
        // true means a check failed; false means both passed.
        if(TextUtils.isEmpty(dateView.getDateStr())){
            CommonTools.showShortToast(getActivity(), "请选择计划离职日期");
            return true;
        }
        if(TextUtils.isEmpty(reasonView.getContent())){
            CommonTools.showShortToast(getActivity(), "请输入离职原因");
            return true;
        }

        return false;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onItemSelected(DataInfo info) {

    }

    public void fillForm(JSONObject dataObject){
        if(dataObject!=null){
            // The date is shown as the stored string without conversion. Both views are then made
            // not required and disabled, so a loaded request cannot be edited however initUI set
            // them up.
            dateView.setContent(dataObject.getString("estimated_dimission_date"));
            dateView.setRequired(false);
            dateView.setEnabled(false);
            reasonView.setContent(dataObject.getString("reason"));
            reasonView.setRequired(false);
            reasonView.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        // mode 0 is a new request, so nothing is fetched.
        if(mode == 0){
            return;
        }

        MivaTraResultParser parser = new MivaTraResultParser(getActivity());
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONObject item = qri.fetchJsonResult();
                fillForm(item);
            }
        });

        QueryInfo qi = new QueryInfo.Builder("8A50A9DA149344F79AD51027E679E518")
                .addParameter("apply_guid", category)
                .build();
        QueryExecutor.queryList(qi, parser);
    }

    @Override
    public void initUI() {
        dateView=(DateSelectView)getView().findViewById(R.id.dateView);
        // Required is set unconditionally here; isMode() only stops date changes, and fillForm
        // later clears required when a request is loaded.
        dateView.setRequired(true);
        dateView.setLabel("计划离职日期");
        dateView.setCanSelectPastDate(false);
        dateView.setType(DateTimeSelectionView.Type.YEAR_MONTH_DAY);
        if(isMode()){
            dateView.setCanModify(false);
        }

        reasonView=(RemarkView)getView().findViewById(R.id.remarkView);
        reasonView.setReadOnly(isMode());
        reasonView.setRequired(true);
        reasonView.setAlert("离职原因");
    }

    @Override
    public int getLayoutId() {
        return R.layout.wtn_fragment_resignation;
    }
}
