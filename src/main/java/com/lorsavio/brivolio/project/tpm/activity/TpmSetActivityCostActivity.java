/*
 * Lets the user enter a marketing cost for each activity type of one marketing type, and shows the
 * total against the planned sales amount and the available budget. onCreate builds the views, then
 * starts a remote budget query. Its success callback fills in the budget and then loadCostTable
 * fills the rows, either from the local tpm_activity_type table or from the copy saved on an
 * earlier visit. Each edit runs refreshTotals, and saveCosts checks the total against the budget
 * before it stores the rows. The totals, planned amount, budget guid and saved rows sit in static
 * fields that other screens read through the static getters until resetState clears them.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.common.ListableTextWatcher;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormTableView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import db.DbQueryHelper;

public class TpmSetActivityCostActivity extends BaseActivity
{
    public FormTableView costTable;
    public FormTextView totalCostView;
    public FormEditTextView plannedAmountView;
    public FormTextView costRatioView;
    public FormTextView availableBudgetView;
    public FormTextView budgetRatioView;
    public ListableTextWatcher costWatcher;

    /**
     * Remaining budget from the query's first row; stays 0 when the query returns no row, and
     * saveCosts then refuses every save.
     */
    public double availableBudget;
    public String marketingType;
    /**
     * Shared across instances and read by other screens through the static getters, so the values
     * outlive this activity until resetState runs.
     */
    public static double totalCost;
    public static double plannedAmount;
    public static String budgetGuid;
    public static List costList = new ArrayList();
    /**
     * Static values as they stood when this screen opened; put back if it closes without saving.
     */
    private final double savedTotalCost = totalCost;
    private final double savedPlannedAmount = plannedAmount;
    /**
     * Set only by saveCosts; finish reads it to decide whether the static totals are rolled back.
     */
    private boolean costsSaved;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_set_activitycost);
        // The marketing type is both the query parameter and the parent_guid filter for the cost
        // rows.
        marketingType = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initData()
    {
        showWaitDialog("界面加载中...");
        MivaTraResultParser resultParser = new MivaTraResultParser(this);
        // The wait dialog opened above stays up through the callback; loadCostTable closes it once
        // the rows are in place.
        resultParser.setKeepWaitDialog(true);
        resultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                List<JSONObject> retList = queryResultInfo.fetchJsonListResult();
                if(retList != null && !retList.isEmpty()){
                    JSONObject json = retList.get(0);
                    availableBudget = json.getDoubleValue("remain_amount");
                    budgetGuid = json.getString("budget_guid");
                    String freezingAmount = StringUtils.formatDecimalString(json.getString("freezing_amount"), 2);
                    availableBudgetView.setContent(StringUtils.formatDecimalPlaces(availableBudget,2));
                    availableBudgetView.setContent2("(冻结预算:"+freezingAmount+")");
                }
                // Rows load even when no budget row came back, in which case the budget view keeps
                // its earlier content.
                loadCostTable();
            }
        });
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 sends 1 to 12 as the query's current month.
        int month = calendar.get(Calendar.MONTH) + 1;
        QueryInfo queryInfo = new QueryInfo.Builder("80203E9DF2935B7FE050840A063946B9")
                .addParameter("marketing_type", marketingType)
                .addParameter("curr_year",year)
                .addParameter("curr_month",month)
                .build();
        QueryExecutor.execute(queryInfo,resultParser);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        costTable = (FormTableView) findViewById(R.id.costLayout);
        totalCostView = (FormTextView) findViewById(R.id.totalCostView);
        plannedAmountView = (FormEditTextView) findViewById(R.id.amountView);
        costRatioView = (FormTextView) findViewById(R.id.costAmountRatioView);
        availableBudgetView = (FormTextView) findViewById(R.id.budgetView);
        budgetRatioView = (FormTextView) findViewById(R.id.costBudgetRatioView);
        totalCostView.setCompactLabel();
        totalCostView.setLabel("市场费用总计(元):");
        totalCostView.setDividerMargin(0);
        plannedAmountView.setLeftAlignedLayout();
        plannedAmountView.setLabel("活动预计销量(元):");
        plannedAmountView.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);
        costRatioView.setCompactLabel();
        costRatioView.setLabel("费销比:");
        availableBudgetView.setCompactContent();
        availableBudgetView.setLabel("可用预算(元):");
        budgetRatioView.setCompactLabel();
        budgetRatioView.setLabel("费用占可用预算比:");
        costTable.setData(createRowInfo());

        // Refills the field from the static value kept from an earlier visit; this happens before
        // the listener below is attached.
        if(plannedAmount > 0){
            plannedAmountView.setContent(plannedAmount+ "");
        }

        plannedAmountView.setListener(new FormEditTextView.OnContentChangedListener() {
            @Override
            public void afterContentChanged(String s) {
                // Only the planned amount changed, so refreshTotals(false) keeps the current
                // totalCost and recomputes just the two ratios.
                plannedAmount = NumberUtils.toDoubleOrZero(s);
                refreshTotals(false);
            }
        });

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                saveCosts();
            }
        });
        costTable.setListener(new FormTableView.ICovertDataView()
        {
            private static final long serialVersionUID = -2482200746074471590L;

            @Override
            public void covertDataView(final Context context, final FormTableView formTableView, View view,
                                       JSONObject data, int i) {
                FormEditTextView costTypeView = (FormEditTextView) view.findViewById(R.id.typeNameView);
                DateSelectView actStartDateView = (DateSelectView) view.findViewById(R.id.startDateView);
                DateSelectView actEndDateView = (DateSelectView) view.findViewById(R.id.endDateView);
                String cost = data.getString("cost");
                String name = data.getString("name");
                actEndDateView.setVisibility(View.GONE);
                actStartDateView.setVisibility(View.GONE);
                costTypeView.setLeftAlignedLayout();
                costTypeView.setLabel(name +":");
                costTypeView.setHint("请输入");
                costTypeView.setDividerViewVisible(false);
                costTypeView.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);
                costTypeView.setContent(cost);
                EditText contentView = costTypeView.getContentView();
                // The row must be bound first, because the shared watcher is created lazily there
                // and getCostWatcher would return null for the first row.
                bindCostItemWatcher(i,data);
                ListableTextWatcher.initEditText(contentView,getCostWatcher(),i);
            }
        });
    }

    public final TableRowInfo createRowInfo() {
        TableRowInfo rowInfo = new TableRowInfo();
        rowInfo.setItemResName("tpm_recycle_item_setactivityrule_type");
        rowInfo.setShowFooterView(false);
        return rowInfo;
    }

    /**
     * Shares one watcher among all rows, keyed by row position. Its key "cost" is the same field
     * refreshTotals sums, and every change recomputes the totals.
     */
    public final void bindCostItemWatcher(int position,JSONObject json){
        if(costWatcher == null){
            costWatcher = new ListableTextWatcher();
            costWatcher.setKey("cost");
            costWatcher.setListener(new ListableTextWatcher.OnTextChangedListener() {
                @Override
                public void onTextChanged(int i, String s) {
                    refreshTotals(true);
                }
            });
        }
        costWatcher.putJson(position,json);
    }

    private void loadCostTable(){
        // An empty saved list means first entry, so rows come from the local table; refreshTotals
        // is not called on this path.
        if(costList.isEmpty()){
            List<JSONObject> retList = DbQueryHelper.queryJsonList("select * from tpm_activity_type where parent_guid = ? order by name",
                    new String[]{marketingType});
            for(JSONObject json : retList){
                costTable.addData(json);
            }
        }else{
            // Copies of the saved rows, so edits left unsaved do not reach costList.
            costTable.setDataListCopy(JSON.parseArray(JSON.toJSONString(costList)));
            // Totals are recomputed from the copied rows so the views match the data saved before.
            refreshTotals(true);
        }
        closeWaitDialog();
    }

    /**
     * With hasData true, totalCost is re-summed from the table rows, and a missing or blank cost
     * counts as 0. Ratios are percentages: a total of 300 against a planned 1500 shows 20.00%, and
     * against a budget of 1000 shows 30.00%. A divisor of 0 or less shows 0.00% instead of
     * dividing.
     */
    public final void refreshTotals(boolean hasData){
        if(hasData){
            List<JSONObject> costList = costTable.getDataList();
            totalCost = 0.0;
            for(JSONObject json : costList){
                double cost = NumberUtils.toDoubleOrZero(json.getString("cost"));
                totalCost += cost;
            }
            totalCostView.setContent(StringUtils.formatDecimalPlaces(totalCost, 2));
        }
        if(plannedAmount > 0){
            double ratio = totalCost / plannedAmount * 100;
            costRatioView.setContent(StringUtils.formatDecimalPlaces(ratio,2)+"%");
        }else{
            costRatioView.setContent("0.00%");
        }
        if(availableBudget > 0){
            double ratio = totalCost / availableBudget * 100;
            budgetRatioView.setContent(StringUtils.formatDecimalPlaces(ratio,2)+"%");
        }else{
            budgetRatioView.setContent("0.00%");
        }
    }

    private void saveCosts(){
        // With a budget of 1000, a total of 1200 is refused; with a budget of 0 every total is
        // refused, even 0.
        if(totalCost > availableBudget || availableBudget <= 0){
            alertError("活动费用超出可用预算范围！");
            return;
        }
        List<JSONObject> dataList = costTable.getDataList();
        // The new list holds the table's current row objects, so the next visit starts from these
        // rows instead of the local table.
        costList = new ArrayList(dataList);
        costsSaved = true;
        back();
    }

    @Override
    public void finish() {
        // Closing without a successful save puts back the totals captured when this instance was
        // created, undoing live edits to the statics.
        if(!costsSaved){
            totalCost = savedTotalCost;
            plannedAmount = savedPlannedAmount;
        }
        super.finish();
    }

    public static double getTotalCost() {
        return totalCost;
    }

    public static List getCostList() {
        return costList;
    }

    public static String getBudgetGuid() {
        return budgetGuid;
    }

    public static double getPlannedAmount() {
        return plannedAmount;
    }

    /**
     * Clears all shared state, so the next visit loads rows from the local table and starts with a
     * zero total and planned amount.
     */
    public static void resetState(){
        costList.clear();
        totalCost = 0;
        plannedAmount = 0;
        budgetGuid = null;
    }

    public ListableTextWatcher getCostWatcher() {
        return costWatcher;
    }
}
