/*
 * Lists orders staged in the local cachingdata_orderinfo table, newest first, and lets the user
 * reopen one or swipe to delete it. onCreate builds the views and adapter once, and onResume
 * reloads the table into the shared orders list each time the screen comes back, so changes made
 * on other screens show up. Tapping a row opens the order screen for that store through
 * OrderUtils. Swiping shows a delete item that, after confirmation, removes the row and clears
 * that store's saved orders. The empty view follows the size of orders after each load or removal.
 */
package com.lorsavio.brivolio.activity_order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CommonViewHolder;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class CachingOrderListActivity extends BaseActivity {

    public SwipeMenuRecyclerView recyclerView;
    public View emptyView;

    /**
     * Built over the orders list itself, so orders must be changed in place (clear, addAll,
     * remove), not reassigned, for the adapter to see the change.
     */
    public CommonAdapter<JSONObject> adapter;
    // 数据列表
    public List<JSONObject> orders = new ArrayList<JSONObject>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_queryrecycle_swipemenu_layout);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Uses adapter and emptyView, which initUI creates in onCreate before the first onResume.
     */
    private void initData() {
        // Clearing first stops repeated resumes from stacking duplicate rows.
        orders.clear();
        // 查询本地暂存订单表
        String sql = "select * from cachingdata_orderinfo order by time desc";
        List<JSONObject> list = DbQueryHelper.query(sql, null);
        orders.addAll(list);
        adapter.notifyDataSetChanged();

        // Checked after the refill: 0 rows shows the empty view, and 3 rows hides it.
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // 初始化界面
    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.panel_recyclerview);
        emptyView = findViewById(R.id.panel_emptyview);

        // The caller can set the title through "EXTRA_TITLE"; without it the default title is
        // used.
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        if (title == null) {
            title = "订单暂存";
        }
        topBar.setTitle(title);
        searchLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem removeItem = new SwipeMenuItem(CachingOrderListActivity.this);
                removeItem.setText("删除");
                removeItem.setBackgroundColor(Color.RED);
                removeItem.setTextColor(Color.WHITE);
                removeItem.setHeight(-1);
                removeItem.setWidth(DensityUtils.dp2px(CachingOrderListActivity.this, 50));
                rightMenu.addMenuItem(removeItem);
            }
        });

        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                // Deletion runs only if the user confirms the dialog; adapterPosition is final so
                // the Runnable can capture it.
                CommonTools.showConfirmPromptDialog(CachingOrderListActivity.this, null, "确认删除暂存订单", new Runnable() {
                    @Override
                    public void run() {
                        removeOrderAt(adapterPosition);
                    }
                });
            }
        });
        adapter = new CommonAdapter<JSONObject>(this, R.layout.recycle_item_cachingorder, orders) {
            @Override
            public void convert(CommonViewHolder holder, final JSONObject data, final int position) {
                // fastjson's getDoubleValue, getLongValue and getIntValue return 0 for a missing
                // key, so a row without a time shows time 0.
                final String storeid = data.getString("storeid");
                String storename = data.getString("storename");
                double amount = data.getDoubleValue("amount");
                long time = data.getLongValue("time");
                final int in_store = data.getIntValue("in_store");

                String amount_str = StringUtils.formatDecimalPlaces(amount, 2);
                String time_str = DateUtil.formatDateTimeMillis(time);

                holder.setText2(R.id.item_content11, "客户名称: " + storename);
                holder.setText2(R.id.item_content21, "订单金额: " + amount_str);
                holder.setText2(R.id.item_content31, "暂存时间: " + time_str);

                // The listener is rebuilt on every bind, so it always uses this row's storeid and
                // in_store rather than those of an earlier row that used the same view.
                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        OrderUtils.startOrderMainWithOptions(CachingOrderListActivity.this, in_store, storeid, true, false);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public final void removeOrderAt(int adapterPosition) {
        // Closes the open swipe menu before the row under it goes away.
        recyclerView.smoothCloseMenu();
        // adapterPosition must be a valid index in orders; the list has to change before
        // notifyItemRemoved so the adapter's count matches.
        JSONObject orderData = orders.remove(adapterPosition);
        String storeId = orderData.getString("storeid");
        // Clears that store's orders through OrderUtils as well as removing the row.
        OrderUtils.clearStoreOrders(storeId);
        adapter.notifyItemRemoved(adapterPosition);

        // Only shows the empty view here; a removal can never make the list non-empty, so nothing
        // needs hiding.
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
