/*
 * Shows one dealer's fund change log for a chosen date range. onCreate reads the dealer guid from
 * "EXTRA_DATA", then initUI creates dateTimeView and the adapter, and only then does initData send
 * a get_capital_log query filtered by those dates and the guid. The success callback replaces
 * records in place and refreshes the adapter. The date view's query button runs the same request
 * again. Each row is labelled and coloured by its cng_type.
 */
package com.lorsavio.brivolio.activity_order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商资金变更记录
 */
public class ChanceRecordListActivity extends BaseActivity {

    /**
     * Supplies the start and end dates for every query; initUI must set it before initData runs.
     */
    public DateTimeSelectionView dateTimeView;

    // 当前经销商的guid
    public String storeGuid;

    public CommonAdapter adapter;
    // 数据列表
    public List<JSONObject> records = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Null when the extra is missing; it is passed unchanged into the store_guid condition.
        storeGuid = getIntent().getStringExtra("EXTRA_DATA");
        initUI();
        initData();
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String succJsonStr) {
                List<JSONObject> list = JsonUtils.parseJsonObjectList(succJsonStr);
                // Records are cleared only on success, so a failed request leaves the previous
                // rows on screen.
                records.clear();
                records.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });

        // Two conditions are sent: data_time between the formatted start and end dates as a date
        // type, and store_guid equal to storeGuid.
        List<NetWorkMgr.Condition> conditions = new ArrayList<NetWorkMgr.Condition>();

        NetWorkMgr.Condition cond = new NetWorkMgr.Condition();
        cond.setCode("data_time");
        cond.setOp("between");
        cond.setType("date");
        cond.setValue(dateTimeView.getFormatStartDate());
        cond.setValue2(dateTimeView.getFormatEndDate());
        conditions.add(cond);

        cond = new NetWorkMgr.Condition();
        cond.setCode("store_guid");
        cond.setOp("=");
        cond.setValue(storeGuid);
        conditions.add(cond);

        NetWorkMgr.INSTANCE.queryData(null, "get_capital_log", null,
                null, conditions, parser, null);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        dateTimeView = (DateTimeSelectionView) findViewById(R.id.panel_timeview);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("资金变更记录");
        searchLayout.setVisibility(View.GONE);
        dateTimeView.setVisibility(View.VISIBLE);

        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                // The startDate and endDate arguments are not used; initData reads the dates again
                // from dateTimeView.
                initData();
            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.list_item_chancerecord_dealer, records) {
            @Override
            public void convert(ViewHolder holder, JSONObject data, int position) {
                TextView tvChangeDetail = holder.getView(R.id.funds_change_detail);
                TextView tvAmount = holder.getView(R.id.funds_remain);
                TextView tvChangeTime = holder.getView(R.id.funds_change_time);

                // getIntValue gives 0 for a missing cng_type, so such a row is shown as an
                // injection.
                int cng_type = data.getIntValue("cng_type");
                String total_amount = data.getString("total_amount");
                String remain_amount = data.getString("remain_amount");
                // Only the remaining amount is formatted to 2 decimal places; total_amount is
                // shown as received.
                remain_amount = StringUtils.formatDecimalString(remain_amount, 2);
                long data_time = data.getLongValue("data_time");

                //0:注资；1：扣减
                int red_color = 0xFFFE5A5A;
                int blue_color = 0xFF157EFB;
                // Only type 1 counts as a deduction and is shown in red; any other value,
                // including 0 or an unknown code, is shown in blue as an injection.
                if (cng_type == 1) {
                    tvChangeDetail.setTextColor(red_color);
                    tvChangeDetail.setText("订单扣减: ¥" + total_amount);
                } else {
                    tvChangeDetail.setTextColor(blue_color);
                    tvChangeDetail.setText("资金注入: ¥" + total_amount);
                }

                tvAmount.setText("剩余金额: ¥" + remain_amount);
                tvChangeTime.setText("生成时间: " + DateUtil.formatDateTimeMillis(data_time));
            }
        };
        listView.setAdapter(adapter);
    }

}
