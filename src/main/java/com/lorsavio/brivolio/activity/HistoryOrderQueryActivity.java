/*
 * Fetches orders of one status created within a chosen date range, lists them with their summed
 * total price, and filters the list locally by the search text. The status comes from the
 * launching intent and the dates from DateTimeSelectionView; both become query conditions sent
 * through NetWorkMgr. Each successful load replaces allOrders, and renderOrders copies whichever
 * list is shown into displayedOrders, the adapter's backing list. Tapping a row opens
 * OrderInfoActivity with that order's guid.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OrderInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

public class HistoryOrderQueryActivity extends BaseActivity implements TopBarClickListener, AdapterView.OnItemClickListener {

    private DateTimeSelectionView dateSelection;
    private ListView orderList;
    private CommonAdapter orderAdapter;
    private View emptyView;
    /**
     * Backing list for the adapter and for onItemClick, so row positions always match what is
     * displayed.
     */
    private ArrayList displayedOrders = new ArrayList();
    /**
     * Full result of the last successful query; the search filter always starts from this list.
     */
    private ArrayList allOrders = new ArrayList();

    private int orderStatus;
    private TextView totalPriceView;

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.history_order_query_new_topbar);
        topBar.setTopBarClickListener(this);
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        // orderStatus must be set before the first loadOrders call at the end of initUI, since
        // buildConditions reads it.
        orderStatus = getIntent().getIntExtra("status", 0);

        EditText searchText = (EditText) findViewById(R.id.search_edit);
        TextView searchBtn = (TextView) findViewById(R.id.history_order_query);
        emptyView = findViewById(R.id.empty_view);
        orderList = (ListView) findViewById(R.id.history_order_query_list);
        totalPriceView = (TextView) findViewById(R.id.order_all_pic);

        orderAdapter = new CommonAdapter<OrderInfo>(this, R.layout.item_histroy_order, displayedOrders) {
            @Override
            public void convert(ViewHolder viewHolder, OrderInfo data, int position) {
                viewHolder.setText(R.id.order_store_name, data.getStore_name());
                viewHolder.setText(R.id.order_code_name, "订单编号:" + data.getSale_no());
                viewHolder.setText(R.id.order_warehouse_name, data.getWarehouse_name());
                // create_time is read as epoch milliseconds; a value that does not parse gives 0.
                long createTimeMillis = NumberUtils.toLongOrZero(data.getCreate_time());
                String createTimeStr = DateUtil.formatDateTimeMillis(createTimeMillis);
                viewHolder.setText(R.id.order_create_time, "订单时间:" + createTimeStr);
            }
        };
        orderList.setAdapter(orderAdapter);

        // dateSelection must be assigned before the first load, because buildConditions reads its
        // start and end dates.
        dateSelection = (DateTimeSelectionView) findViewById(R.id.history_order_query_dateselect);
        dateSelection.setVisibility(View.VISIBLE);

        orderList.setOnItemClickListener(this);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrders();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Clearing the search shows all loaded orders again.
                if (TextUtils.isEmpty(text)) {
                    renderOrders(allOrders);
                } else {
                    List<OrderInfo> matchOrderList = new ArrayList<>();
                    for (Object order : allOrders) {
                        OrderInfo orderInfo = (OrderInfo) order;
                        String storeName = orderInfo.getStore_name();
                        String orderCode = orderInfo.getSale_no();
                        // Matching uses case-sensitive contains on store name, then on sale
                        // number; the else-if adds an order once even when both match.
                        if (!TextUtils.isEmpty(storeName) && storeName.contains(text)) {
                            matchOrderList.add(orderInfo);
                        } else if (!TextUtils.isEmpty(orderCode) && orderCode.contains(text)) {
                            matchOrderList.add(orderInfo);
                        }
                    }
                    //刷新列表数据
                    renderOrders(matchOrderList);
                }
            }
        });
        //第一次加载订单数据
        loadOrders();
    }

    /**
     * The total is summed over the list passed in, so it follows the filter. On an empty list
     * displayedOrders is cleared and the total text shows zero.
     */
    private void renderOrders(List orders) {
        // A null list takes the empty branch, just as an empty one does.
        if (orders != null && orders.size() > 0) {
            orderList.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            float totalPrice = sumTotalPrice(orders);
            // The default locale's number format with at most two fraction digits, so 1234.567
            // shows as "1,234.57" where commas group digits.
            NumberFormat currencyFormat = NumberFormat.getInstance();
            currencyFormat.setMaximumFractionDigits(2);
            String formatText = "订单总金额：" + currencyFormat.format(totalPrice) + "元";
            totalPriceView.setText(formatText);
            displayedOrders.clear();
            displayedOrders.addAll(orders);
            orderAdapter.notifyDataSetChanged();
        } else {
            totalPriceView.setText("订单总金额：0元");
            displayedOrders.clear();
            orderAdapter.notifyDataSetChanged();
            orderList.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_order_newquery);

        initUI();
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderInfoActivity.class);
        // Reads from displayedOrders, not allOrders, so the tapped position indexes the filtered
        // list.
        OrderInfo orderInfo = (OrderInfo) displayedOrders.get(position);
        //跳转传参
        intent.putExtra("guid", orderInfo.getGuid());
        startActivity(intent);
    }

    /**
     * Adds each order's total_price as a float, with prices that do not parse counted as zero;
     * "12.5" and "7.25" sum to 19.75.
     */
    public final float sumTotalPrice(List orders) {
        float total = 0;
        for (Object order : orders) {
            OrderInfo orderInfo = (OrderInfo) order;
            total += NumberUtils.toFloatOrZero(orderInfo.getTotal_price());
        }
        return total;
    }

    /**
     * Makes two conditions: status equal to orderStatus as text, and create_time between the
     * selected start and end dates typed as date.
     */
    public List buildConditions() {
        List conditions = new ArrayList();
        conditions.clear();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("status");
        condition.setOp("=");
        condition.setValue("" + orderStatus);
        conditions.add(condition);
        condition = new NetWorkMgr.Condition();
        condition.setCode("create_time");
        condition.setOp("between");
        condition.setType("date");
        String startTime = dateSelection.getFormatStartDate();
        String endTime = dateSelection.getFormatEndDate();
        condition.setValue(startTime);
        condition.setValue2(endTime);
        conditions.add(condition);
        return conditions;
    }

    public void loadOrders() {
        // The list is kept until a reload succeeds, so filtering while a load is in progress uses
        // the previous result.
        showWaitDialog("");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                closeWaitDialog();
                // The response is parsed as an array of OrderInfo.
                List list = JSON.parseArray(result, OrderInfo.class);
                // allOrders is replaced only here, on success.
                allOrders.clear();
                allOrders.addAll(list);
                //刷新列表数据
                renderOrders(allOrders);
                EditText searchText = (EditText) findViewById(R.id.search_edit);
                int cursor = searchText.getSelectionEnd();
                // Setting the text to its own value fires afterTextChanged, so the current search
                // is reapplied to the new orders, and the cursor is then put back where it was.
                searchText.setText(searchText.getText().toString());
                searchText.setSelection(cursor);
            }
        });
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String detail, String msg) {
                // An empty server message is replaced by a fixed fallback text.
                msg = TextUtils.isEmpty(msg) ? "系统异常，请重新登录后再尝试操作！" : msg;
                AbstractBasicActivity.showAlertDialog(HistoryOrderQueryActivity.this, null, msg, false);
            }
        });

        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                AbstractBasicActivity.showAlertDialog(HistoryOrderQueryActivity.this, null, "网络连接失败，请检查网络是否可用！", false);
            }
        });
        // Queries get_order_info on the mobi2 service with the two conditions built above.
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_order_info", "", "", buildConditions(), parser, null);
    }
}
