/*
 * Shows the change history of one order as a list. onCreate reads the order guid from the intent
 * and builds the list and its adapter in initUI. initData then runs one query for the order's
 * modify log and appends each returned JSON object to the shared records list. The adapter draws
 * records in order and groups consecutive rows that share a batch_guid: only the first row of a
 * run shows the update time, total amount and label, and only the last row of a run shows the
 * divider.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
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

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;

public class AxspOrderChangeRecordActivity extends BaseActivity {
    private String orderGuid;
    /**
     * Backing list shared by the adapter and the query callback; it holds fastjson JSONObject
     * rows, which the adapter casts back when it looks at neighbouring rows.
     */
    private List records = new ArrayList();
    private CommonAdapter adapter;

    /**
     * Filters the modify-log query to rows whose order_guid equals the guid taken from the intent;
     * results are appended to whatever records already holds.
     */
    private void initData() {
        showWaitDialog("加载界面中...");
        final NetResultParser worker = new NetResultParser(this);
        worker.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String response) {
                List list = JsonUtils.parseJsonObjectList(response);
                records.addAll(list);
                // Makes the ListView rebuild its rows from the now larger records list.
                adapter.notifyDataSetChanged();
            }
        });

        List conditions = new ArrayList();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("order_guid");
        condition.setOp("=");
        condition.setValue(orderGuid);
        conditions.add(condition);

        NetWorkMgr.INSTANCE.queryData(null, "get_order_modify_log", null, null, conditions, worker, null);

    }

    private void initUI() {
        //标题栏
        TopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle("变更记录");
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        ImageView emptyView = findViewById(R.id.panel_emptyview);
        View filterView = findViewById(R.id.search_layout);
        View bgLayoutTop = findViewById(R.id.panel_divider);
        View bgLayoutBottom = findViewById(R.id.panel_listview_bottomitem);
        // The shared query-list layout carries a search bar, a top divider and a bottom item that
        // this screen does not use, so they are hidden.
        filterView.setVisibility(View.GONE);
        bgLayoutTop.setVisibility(View.GONE);
        bgLayoutBottom.setVisibility(View.GONE);
        // While records is empty, including before the query returns, the ListView shows this
        // image view instead of rows.
        listView.setEmptyView(emptyView);
        listView.setDividerHeight(0);
        //标题栏点击事件
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // Each row is bound from one record; header and divider visibility are set on every bind
        // because a recycled row view may still carry the state of another position.
        adapter = new CommonAdapter<JSONObject>(this, R.layout.axsp_list_item_changerecord, records) {
            @Override
            public void convert(ViewHolder holder, JSONObject jsonObject, int position) {

                View itemTop = holder.getView(R.id.item_top);
                TextView timeTextView = (TextView) holder.getView(R.id.item_top_time);
                TextView amountTextView = (TextView) holder.getView(R.id.item_top_amount);
                View itemLabel = holder.getView(R.id.item_label);
                TextView itemNameTextView = (TextView) holder.getView(R.id.item_content_name);
                TextView itemUnitTextView = (TextView) holder.getView(R.id.item_content_unit);
                TextView itemCountTextView = (TextView) holder.getView(R.id.item_content_count);
                TextView itemPriceTextView = (TextView) holder.getView(R.id.item_content_price);
                TextView itemLine = (TextView) holder.getView(R.id.item_divider);

                String batchGuid = jsonObject.getString("batch_guid");
                // getLongValue gives 0 when modify_time is missing, so such a row shows the time
                // of millisecond 0 rather than failing.
                String updateTime = DateUtil.formatDateTimeMillis(jsonObject.getLongValue("modify_time"));
                String totalPrice = jsonObject.getString("total_amount");
                String skuName = jsonObject.getString("item_name");
                String skuUom = jsonObject.getString("item_uom");
                String count = jsonObject.getString("quantity");
                String skuPrice = jsonObject.getString("sale_single_price");

                updateTime = "更新时间: "+updateTime;
                timeTextView.setText(updateTime);
                totalPrice = "总金额: "+"¥"+ StringUtils.formatDecimalString(totalPrice, 2);
                amountTextView.setText(totalPrice);
                itemNameTextView.setText(skuName);
                // A missing unit is shown as empty text.
                if(skuUom!=null)
                {
                    itemUnitTextView.setText(skuUom);
                }
                else
                    itemUnitTextView.setText("");
                itemCountTextView.setText(count);
                skuPrice = "¥"+ StringUtils.formatDecimalString(skuPrice, 2);
                itemPriceTextView.setText(skuPrice);

                //前一个Item的batch不一样，说明是第一个Item
                int preIndex = position - 1;
                // The first row always gets the header. With batches A, A, B, row 0 shows it, row
                // 1 hides it because row 0 is also A, and row 2 shows it because row 1 is A, not
                // B.
                if (preIndex < 0) {
                    itemTop.setVisibility(View.VISIBLE);
                    itemLabel.setVisibility(View.VISIBLE);
                } else {
                    String prePosBatch = ((JSONObject) records.get(preIndex)).getString("batch_guid");
                    // A missing neighbour batch becomes empty text so equals can be called; a row
                    // whose own batch_guid is null never equals its neighbour, so it gets its own
                    // header.
                    if (prePosBatch == null) prePosBatch = "";
                    if (prePosBatch.equals(batchGuid)) {
                        itemTop.setVisibility(View.GONE);
                        itemLabel.setVisibility(View.GONE);
                    } else {
                        itemTop.setVisibility(View.VISIBLE);
                        itemLabel.setVisibility(View.VISIBLE);
                    }
                }

                //后一个Item的batch不一样，说明是最后一个Item
                int nextIndex = position + 1;
                // The last row always shows the divider. With batches A, A, B the divider is
                // hidden on row 0, shown on row 1 where the run of A ends, and shown on row 2.
                if (nextIndex >= records.size()) {
                    itemLine.setVisibility(View.VISIBLE);
                } else {
                    String nextPosBatch = ((JSONObject) records.get(nextIndex)).getString("batch_guid");
                    if (nextPosBatch == null) nextPosBatch = "";
                    if (nextPosBatch.equals(batchGuid)) {
                        itemLine.setVisibility(View.GONE);
                    } else {
                        itemLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        // Stays null if the extra is absent, and is then sent unchanged as the condition value.
        orderGuid = getIntent().getStringExtra("EXTRA_ORDERID");
        // initUI must run before initData because the success callback calls notifyDataSetChanged
        // on the adapter created there.
        initUI();
        initData();
    }
}
