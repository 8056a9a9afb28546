/*
 * Backs the form for a marketing activity application: name, marketing type, start and end dates,
 * selected stores and a purpose remark, plus rules and costs entered on other screens. Store
 * choice, rules and costs are not held here but read from static state kept by
 * TpmStoreSelectActivity, TpmSetActivityRuleActivity and TpmSetActivityCostActivity. initUI binds
 * the views and wires the pickers and navigation, and initData refreshes marketing types from the
 * server into a local table and fills the type selector from it. isEnabled validates everything
 * before getExtraData assembles the JSON body, and onRefresh clears the shared static state so the
 * next form starts empty.
 */
package com.lorsavio.brivolio.project.tpm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.page.PageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.activity.TpmSetActivityCostActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmSetActivityRuleActivity;
import com.lorsavio.brivolio.project.tpm.activity.TpmStoreSelectActivity;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.mivatra.QueryExecutor;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class TpmActivityApplyFragment extends PageFragment {
    /**
     * Matched in onActivityResult to recognise the return from the store picker.
     */
    public final int requestCode = 1436;

    public BaseActivity activity2;
    public FormEditTextView nameView;
    public FormExpandSelectView typeView;
    public DateSelectView startDateView;
    public DateSelectView endDateView;
    public FormSelectView storeView;
    public RemarkView remarkView;

    @Override
    public int getLayoutId() {
        return R.layout.tpm_fragment_activityapply;
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getBadgeText() {
        return "27E991F934C54B74A2F0082BC53FD149";
    }

    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public String getSubtitle() {
        return "tpm_marketing_activity";
    }

    /**
     * 组装活动申请数据：基本信息、客户、规则、产品及费用明细
     */
    @Override
    public JSONObject getExtraData() {
        JSONObject data = new JSONObject();
        data.put("tmpl_guid", "001");
        data.put("act_title", nameView.getContent());
        data.put("marketing_type", typeView.getValue());
        data.put("start_time", startDateView.getDateStr());
        data.put("end_time", endDateView.getDateStr());
        // Submission date is taken from the device clock when the data is assembled, not when the
        // form was opened.
        data.put("submit_date", DateUtil.getCurrentDate());
        data.put("remark", remarkView.getContent());

        // Amounts and budget come straight from the cost screen's static state; isEnabled requires
        // both amounts above zero and a non-empty budget guid.
        data.put("total_amount", TpmSetActivityCostActivity.getTotalCost());
        data.put("sales_amount", TpmSetActivityCostActivity.getPlannedAmount());
        data.put("budget_guid", TpmSetActivityCostActivity.getBudgetGuid());

        JSONArray storeArray = new JSONArray();
        // Guids come out in the order the stores were first ticked, one object per store.
        Set storeIds = TpmStoreSelectActivity.getSelectedStoreGuids();
        for (Object m : storeIds) {
            JSONObject storeObj = new JSONObject();
            storeObj.put("store_guid", (String) m);
            storeArray.add(storeObj);
        }
        data.put("tpm_marketing_activity_store", storeArray);

        JSONArray typeArray = new JSONArray();
        List typeList = TpmSetActivityRuleActivity.getTypeList();
        // Each rule entry is a JSONObject from the rule screen; its typeName, startTime and
        // endTime keys are renamed to the server's field names.
        for (Object m : typeList) {
            JSONObject typeMap = new JSONObject();
            typeMap.put("act_type", ((JSONObject) m).getString("typeName"));
            typeMap.put("start_time", ((JSONObject) m).getString("startTime"));
            typeMap.put("end_time", ((JSONObject) m).getString("endTime"));
            typeArray.add(typeMap);
        }
        data.put("tpm_marketing_activity_rule", typeArray);

        JSONArray productArray = new JSONArray();
        List productList = TpmSetActivityRuleActivity.getProductList();
        // Product price is read with getString, so it is sent as text whatever type the rule
        // screen stored.
        for (Object m : productList) {
            JSONObject productMap = new JSONObject();
            productMap.put("item_guid", ((JSONObject) m).getString("productId"));
            productMap.put("item_price", ((JSONObject) m).getString("productPrice"));
            productArray.add(productMap);
        }
        data.put("tpm_marketing_activity_items", productArray);

        JSONArray costArray = new JSONArray();
        List costList = TpmSetActivityCostActivity.getCostList();
        for (Object m : costList) {
            String cost = ((JSONObject) m).getString("cost");
            // Cost rows with an empty amount are skipped, so two cost types with "500" and ""
            // produce a single entry.
            if (!TextUtils.isEmpty(cost)) {
                JSONObject costMap = new JSONObject();
                costMap.put("cost_type", ((JSONObject) m).getString("guid"));
                costMap.put("total_amount", cost);
                costArray.add(costMap);
            }
        }
        data.put("tpm_marketing_activity_cost", costArray);
        return data;
    }

    /**
     * 校验表单，未通过时提示错误并返回true
     */
    @Override
    public boolean isEnabled() {
        // Checks run in a fixed order and stop at the first failure, so only one alert is shown;
        // true means the form is blocked, false means it may be submitted.
        if (nameView.isContentEmpty()) {
            activity2.alertError("请填写活动名称！");
            return true;
        }
        if (typeView.isContentEmpty()) {
            activity2.alertError("请选择营销类型！");
            return true;
        }
        Set storeIds = TpmStoreSelectActivity.getSelectedStoreGuids();
        if (storeIds.isEmpty()) {
            activity2.alertError("请选择客户明细！");
            return true;
        }
        if (remarkView.isContentEmpty()) {
            activity2.alertError("请填写促销目的！");
            return true;
        }
        List planList = TpmSetActivityRuleActivity.getTypeList();
        List productList = TpmSetActivityRuleActivity.getProductList();
        // Both a rule type and a product are required; either list being empty fails this check.
        if (planList.isEmpty() || productList.isEmpty()) {
            activity2.alertError("请设置促销规则！");
            return true;
        }
        double totalCost = TpmSetActivityCostActivity.getTotalCost();
        double salesAmount = TpmSetActivityCostActivity.getPlannedAmount();
        String budgetGuid = TpmSetActivityCostActivity.getBudgetGuid();
        // A zero or negative amount fails, for example a total cost of 0 with sales of 1000 shows
        // the cost error.
        if (totalCost <= 0 || salesAmount <= 0 || TextUtils.isEmpty(budgetGuid)) {
            activity2.alertError("请设置促销费用！");
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // The dialog is closed on the UI thread after the local query, whether or not the network
        // call succeeded.
        activity2.showWaitDialog("加载界面中...");

        //从服务器获取最新数据保存到本地
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //获取营销类型数据
                QueryInfo info = new QueryInfo.Builder("801B9A11413A8A8FE050840A06392BD1").build();
                // Runs on a background thread, so the blocking query does not hold up the UI
                // thread.
                NetPostMgr.ResponseInfo responseInfo = QueryExecutor.execute(info);
                // On a null response or a state other than 1 nothing is written, and the type list
                // falls back to whatever the local table already holds.
                if (responseInfo != null && responseInfo.getState() == 1) {
                    JSONObject resultObj = JSON.parseObject(responseInfo.getMsg());
                    String remoteActivityType = resultObj.getString("801B9A11413A8A8FE050840A06392BD1");

                    DataVersionMgr.insertDbInNormalMode("tpm_activity_type", remoteActivityType, true);
                }

                // View updates are posted to the UI thread because this runnable runs in the
                // background.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //营销类型，只选择第一级同时排序
                        String sql = "select * from tpm_activity_type where parent_guid = 0 order by name";
                        List typeList = DbQueryHelper.queryList(sql, null);
                        typeView.loadOptions("guid", "name", typeList);
                        // Preselects the first type by name so the field is not empty when any
                        // type exists; with no rows the field stays empty and validation will ask
                        // for a type.
                        if (!typeList.isEmpty()) {
                            typeView.setContent(((JSONObject) typeList.get(0)).getString("name"));
                        }
                        activity2.closeWaitDialog();
                    }
                });
            }
        });
    }

    @Override
    public void initUI() {
        // activity2 is set here and used by every listener and by initData, so initUI must run
        // before them.
        activity2 = (BaseActivity) getActivity();
        final View root = getView();
        // Without a root view nothing is bound and the form fields stay null.
        if (root == null) {
            return;
        }
        TextView roleView = (TextView) root.findViewById(R.id.activityRoleView);
        TextView amountView = (TextView) root.findViewById(R.id.activityAmountView);
        nameView = (FormEditTextView) root.findViewById(R.id.activityNameView);
        typeView = (FormExpandSelectView) root.findViewById(R.id.activityTypeView);
        startDateView = (DateSelectView) root.findViewById(R.id.startDateView);
        endDateView = (DateSelectView) root.findViewById(R.id.endDateView);
        storeView = (FormSelectView) root.findViewById(R.id.storeNameView);
        remarkView = (RemarkView) root.findViewById(R.id.remarkView);

        nameView.setLabel("活动名称");
        nameView.setRequired(true);
        typeView.setLabel("营销类型");
        typeView.setRequired(true);
        startDateView.setLabel("开始日期");
        startDateView.setCanSelectPastDate(false);
        startDateView.setRequired(true);
        // Both dates start unset, so neither picker limits the other until a date is picked.
        startDateView.setDate(null);
        endDateView.setLabel("结束日期");
        endDateView.setCanSelectPastDate(false);
        endDateView.setRequired(true);
        endDateView.setDate(null);
        storeView.setLabel("客户明细");
        storeView.setRequired(true);
        remarkView.setLabel("促销目的");
        remarkView.setHint("请输入促销目的");
        remarkView.setRequired(true);
        remarkView.setBottomDividerViewVisible(false);

        startDateView.setListener2(new DateSelectView.BeforeDateSelectListener() {
            @Override
            public boolean beforeDateSelect(Date date, String dateStr) {
                Date endDate = endDateView.getDate();
                // Uses a strict after, so picking the same day as the end date is allowed and only
                // a later day is rejected.
                if (endDate != null && date.after(endDate)) {
                    activity2.alertError("活动开始时间需小于活动结束时间！");
                    return false;
                }
                return true;
            }
        });

        startDateView.setListener(new DateSelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                // Passes the end picker's millis as it stands, even when no end date has been
                // picked yet.
                TpmSetActivityRuleActivity.checkActivityTime(activity2, date.getTime(), endDateView.getDateMills());
            }
        });

        endDateView.setListener2(new DateSelectView.BeforeDateSelectListener() {
            @Override
            public boolean beforeDateSelect(Date date, String dateStr) {
                Date startDate = startDateView.getDate();
                // Mirror of the start check: an end date before the start is rejected, the same
                // day is accepted.
                if (startDate != null && date.before(startDate)) {
                    activity2.alertError("活动开始时间需小于活动结束时间！");
                    return false;
                }
                return true;
            }
        });

        endDateView.setListener(new DateSelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                TpmSetActivityRuleActivity.checkActivityTime(activity2, startDateView.getDateMills(), date.getTime());
            }
        });

        storeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity2, TpmStoreSelectActivity.class);
                // Started for a result so the store names can be shown once the picker confirms
                // with RESULT_OK.
                activity2.startActivityForResult(intent, requestCode);
            }
        });

        roleView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                long startDate = startDateView.getDateMills();
                long endDate = endDateView.getDateMills();
                // A millis value of 0 is treated as a date not yet picked; both are required
                // before the rule screen opens, and they are passed on as its date range.
                if (startDate != 0 && endDate != 0) {
                    Intent intent = new Intent(activity2, TpmSetActivityRuleActivity.class);
                    intent.putExtra("EXTRA_STARTDATE", startDate);
                    intent.putExtra("EXTRA_ENDDATE", endDate);
                    activity2.startActivity(intent);
                } else {
                    activity2.alertError("请选择活动时间！");
                }
            }
        });

        amountView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cost screen needs the selected marketing type value, passed as EXTRA_DATA,
                // so it cannot open before a type is chosen.
                if (typeView.getValue() == null) {
                    activity2.alertError("请选择营销类型！");
                    return;
                }
                Intent intent = new Intent(activity2, TpmSetActivityCostActivity.class);
                intent.putExtra("EXTRA_DATA", typeView.getValue());
                activity2.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is needed because the parameter of the same name hides the field.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Shows the confirmed stores as a comma-separated list, such as "A,B".
            storeView.setContent(TpmStoreSelectActivity.getSelectedStoreNames());
        }
    }

    @Override
    public void onRefresh() {
        // Clears the static selection, rules and cost state shared with the three screens so a new
        // application does not inherit the previous one.
        TpmStoreSelectActivity.clearSelectedStores();
        TpmSetActivityRuleActivity.clearRules();
        TpmSetActivityCostActivity.resetState();
    }
}
