/*
 * Lists the current user's delivery orders for a date range and opens one in the detail screen on
 * tap. initUI wires the shared query-list layout, the date picker and the adapter over orderList,
 * and initData then requests the orders for the picker's dates and refills that list. Each query
 * press repeats the request, and each row can copy its order number to the clipboard.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import app.config.ServiceNames;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AxspMyDeliverOrderListActivity extends BaseActivity {

    private BaseActivity context = this;
    private DateTimeSelectionView dateTimeView;
    private CommonAdapter listAdapter;
    /**
     * Shared with listAdapter; the success handler clears and refills it in place so the adapter
     * sees the change.
     */
    private List orderList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_querylist_layout);

        // initUI must come first: initData reads dateTimeView and its handler notifies
        // listAdapter, both assigned in initUI.
        initUI();

        initData();
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonBody) {
                // Cleared before parsing so a new query replaces the earlier results; an empty
                // body leaves the list empty, and the empty view is shown instead.
                orderList.clear();
                if (TextUtils.isEmpty(jsonBody)) {
                    listAdapter.notifyDataSetChanged();
                    return;
                }

                List<JSONObject> orderArr = JsonUtils.parseJsonObjectList(jsonBody);
                orderList.addAll(orderArr);
                listAdapter.notifyDataSetChanged();
            }
        });

        // The user guid and the picker's formatted dates are appended to the query string as they
        // are, without encoding.
        String url = ServiceNames.getServiceName() + "/delivery-order/list?emp_guid=" + BaseApplication.getUserGuid() + "&start_date=" + dateTimeView.getFormatStartDate() + "&end_date=" + dateTimeView.getFormatEndDate();
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);

    }

    private void initUI() {
        final TopBar topBar = (TopBar) findViewById(R.id.topbar);
        ListView listView = (ListView) findViewById(R.id.panel_listview);

        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        dateTimeView = (DateTimeSelectionView) findViewById(R.id.panel_timeview);

        View searchLayout = findViewById(R.id.search_layout);
        View bottomItem = findViewById(R.id.panel_listview_bottomitem);

        String title = getIntent().getStringExtra("EXTRA_TITLE");
        // A null or empty title extra falls back to the default screen title.
        topBar.setTitle(TextUtils.isEmpty(title) ?  "我的发货单" : title);

        // The common layout is reused with the date picker shown and the search bar and bottom
        // item hidden.
        dateTimeView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        bottomItem.setVisibility(View.GONE);

        listView.setEmptyView(emptyView);
        listView.setDividerHeight(DensityUtils.dpToPx(this, 10));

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
                // Reruns the request with the dates now in the picker; the callback's own
                // arguments go unused.
                initData();
            }
        });

        listAdapter = new CommonAdapter<JSONObject>(this, R.layout.axsp_list_item_delivery_order, orderList) {

            @Override
            public void convert(ViewHolder holder, final JSONObject obj, int position) {

                // Captured as final so the copy listener for this row copies this row's order
                // number.
                final String orderNo = obj.getString("code");

                holder.setText(R.id.item_storename, obj.getString("storeName"));
                holder.setText(R.id.item_orderno, "发货单号：" + orderNo);
                holder.setText(R.id.item_datetime, "下单时间：" + obj.getString("dataTime"));
                holder.setText(R.id.item_account_type, "结算方式：" + obj.getString("settlementMethod"));
                holder.setText(R.id.item_sale_type, "销售类型：" + obj.getString("saleTypeName"));
                holder.setText(R.id.item_delivery_type, "发运方式：" + obj.getString("deliveryMethodName"));
                holder.setText(R.id.item_amount_payed, "发货单金额：" + obj.getString("totalAmount"));

                TextView copyBtn = (TextView) holder.getView(R.id.item_copy);
                copyBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        copyToClipboard(orderNo);
                    }
                });

                ViewGroup layout = (ViewGroup) holder.getView(R.id.item_layout);
                layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(context, AxspDeliveryOrderDetailActivity.class);
                        // The whole order object is passed as a JSON string, and the detail screen
                        // reads its header fields and details array from it.
                        intent.putExtra("EXTRA_DATA",obj.toJSONString());
                        startActivity(intent);
                    }
                });

            }
        };

        listView.setAdapter(listAdapter);

    }

    private void copyToClipboard(String orderNo) {
        // Uses the android.text clipboard API, which stores the order number as plain text, then
        // shows a success message.
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(orderNo);
        alertSucc("已复制发货单号到剪切板");
    }
}
