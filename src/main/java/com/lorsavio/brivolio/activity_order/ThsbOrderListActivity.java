/*
 * Lists the current user's orders from the last 90 days for the chosen store and warehouse,
 * filters them by order number and opens a per-order product screen on tap. Store and warehouse
 * ids live in the shared OrderCancelMgr singleton, which both the filter fields and the query
 * read, and changing either filter after confirmation clears that manager. requestOrderList
 * appends deduplicated records to allOrders, then filterByOrderNum copies the matching ones into
 * displayedOrders, the list the adapter shows. resetAndLoad must precede a fresh load so paging
 * and duplicate checks start over.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.brivolio.utils.OrderCancelMgr;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.config.ServiceNames;
import refresh.api.RefreshLayout;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class ThsbOrderListActivity extends BaseActivity {
    /**
     * Kept so anonymous listeners can use the activity as a Context and reach its wait dialog.
     */
    public ThsbOrderListActivity activity = this;
    public CommonAdapter orderAdapter;

    /**
     * Read once in onCreate from local settings, defaulting to 1; it picks the default store and
     * limits the store picker to that store_type.
     */
    public int versionType;
    public FormSelectView warehouseSelect;
    public FormSelectView storeSelect;
    public SearchLayoutView searchLayout;

    /**
     * Next page to request, starting at 1; it only advances after a full page of 20 records, so a
     * short page leaves it unchanged.
     */
    public int pageNo = 1;
    /**
     * Set from the size of the last page; load-more sends a request only while this is true.
     */
    public boolean hasMore = true;
    /**
     * Guids already added to allOrders, used to skip duplicates across pages; cleared by
     * resetAndLoad together with pageNo.
     */
    public HashSet orderGuids = new HashSet();

    /**
     * The adapter's backing list, rebuilt by filterByOrderNum as the subset of allOrders matching
     * the search text.
     */
    public List displayedOrders = new ArrayList();
    /**
     * Every record loaded since the last page-1 response, across all pages.
     */
    public List allOrders = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thsb_activity_orderlist);
        versionType = DbEditor.INSTANCE.getInt("system_versiontype", 1);
        initUI();
        // The first load passes no callback because no refresh animation needs finishing.
        resetAndLoad(null);
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.panel_top);
        storeSelect = findViewById(R.id.panel_selectstore);
        warehouseSelect = findViewById(R.id.panel_selectwarehouse);
        searchLayout = findViewById(R.id.panel_search);
        SmartRefreshLayout refreshLayout = findViewById(R.id.panel_refresh);
        ListView listView = findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("退货上报");
        topBar.setRightText("确认");
        storeSelect.setLabel("经销商");
        warehouseSelect.setLabel("仓库");
        searchLayout.setHint("请输入订单编号");
        listView.setEmptyView(emptyView);

        // The search bar's right text works as a manual reload that restarts paging.
        searchLayout.setAlert("刷新订单");
        searchLayout.setAlertVisible(true);
        searchLayout.setRightTextClickListener(new SearchLayoutView.OnRightTextClickListener() {
            @Override
            public void onClick() {
                resetAndLoad(null);
            }
        });

        // Puts the default store and warehouse into both the visible fields and OrderCancelMgr so
        // the first query already filters on them; with no default, the manager keeps whatever id
        // it held.
        StoreInfo defaultStore = StoreInfo.getDefaultInfo(versionType);
        String firstDefaultWarehouseId;
        if (defaultStore != null) {
            firstDefaultWarehouseId = defaultStore.getGuid();
            storeSelect.setContent(defaultStore.getName());
            OrderCancelMgr.INSTANCE.setStoreId(firstDefaultWarehouseId);
        }

        WareHouseInfo defaultWarehouse = WareHouseInfo.getDefaultWareHouse();
        if (defaultWarehouse != null) {
            String warehouseId = defaultWarehouse.getGuid();
            warehouseSelect.setContent(defaultWarehouse.getName());
            OrderCancelMgr.INSTANCE.setWareHouseId(warehouseId);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                tryExit();
            }

            @Override
            public void rightBtnClick() {
                // No extras are passed, and this screen stays underneath the confirm screen.
                Intent intent = new Intent(activity, ThsbConfirmActivity.class);
                ThsbOrderListActivity.this.startActivity(intent);
            }
        });

        // Picker results only update the manager's ids and don't reload the list, so the new
        // filters apply on the next refresh or load.
        storeSelect.setListener(new FormSelectView.OnSelectedListener() {
            @Override
            public void onSelected(String code, String text) {
                OrderCancelMgr.INSTANCE.setStoreId(code);
            }
        });
        warehouseSelect.setListener(new FormSelectView.OnSelectedListener() {
            @Override
            public void onSelected(String code, String text) {
                OrderCancelMgr.INSTANCE.setWareHouseId(code);
            }
        });

        // Tapping either field asks for confirmation first, because going ahead clears the
        // selected return items.
        storeSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                confirmSelectionChange(true);
            }
        });
        warehouseSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                confirmSelectionChange(false);
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                filterByOrderNum(keyword);
            }
        });

        // Auto load-more is off, so the next page loads only when the user pulls up; a drag rate
        // of 0.5 moves the content half as far as the finger.
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);
        BezierRadarHeader radarHeader = new BezierRadarHeader(this);
        int mainTextColor = getResources().getColor(R.color.text_blue);
        radarHeader.setPrimaryColor(mainTextColor);

        refreshLayout.setRefreshHeader(radarHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout2) {
                // Pull-to-refresh restarts from page 1 and gives the parser a finally callback
                // that stops the refresh animation.
                resetAndLoad(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout2.finishRefresh();
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout2) {
                // Without more pages no request is sent, but finishLoadMore is still called so the
                // footer doesn't keep spinning.
                if (hasMore) {
                    requestOrderList(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout2.finishLoadMore();
                        }
                    });
                    return;
                }
                CommonTools.showErrorToast(activity, "无更多数据！");
                refreshLayout2.finishLoadMore();
            }
        });

        // The color span is built once and reused on every row.
        final int priceColor = getResources().getColor(R.color.text_price);
        final ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(priceColor);
        orderAdapter = new CommonAdapter(this, R.layout.thsb_list_item_order, displayedOrders) {
            public void convert(ViewHolder viewHolder, MyOrderInfo orderInfo, int position) {
                viewHolder.setText(R.id.order_no, orderInfo.getOrder_num());
                viewHolder.setText(R.id.order_time, orderInfo.getData_time_str());
                double totalAmount = orderInfo.getTotal_amount();
                SpannableString spanString = new SpannableString("订单金额:¥" + StringUtils.formatDecimalPlaces(totalAmount, 2));
                // Index 5 is where ¥ sits in the prefix, so the span colors the currency sign and
                // the amount, e.g. for 12.5 formatted as 12.50 the colored part is ¥12.50; flag 17
                // is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spanString.setSpan(priceColorSpan, 5, spanString.length(), 17);
                ((TextView) viewHolder.getView(R.id.order_amount)).setText(spanString);
            }

            // The adapter is raw, so this override casts each item and hands it to the typed
            // convert above.
            @Override
            public void convert(ViewHolder viewHolder, Object obj, int i) {
                convert(viewHolder, (MyOrderInfo) obj, i);
            }
        };
        listView.setAdapter(orderAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes displayedOrders, the adapter's own list, so taps pick the right
                // order while a filter is active.
                MyOrderInfo selectedOrder = (MyOrderInfo) displayedOrders.get(position);
                Intent intent = new Intent(activity, ThsbProductSelectActivity.class);
                intent.putExtra("EXTRA_DATA", selectedOrder.getOrder_guid());
                intent.putExtra("param", selectedOrder.getOrder_num());
                startActivity(intent);
            }
        });
    }

    /**
     * Restarts paging with page 1 and an empty guid set; allOrders is cleared only when the page-1
     * response arrives, so the old rows stay visible until then.
     */
    private void resetAndLoad(Runnable finallyCallback) {
        pageNo = 1;
        orderGuids.clear();
        requestOrderList(finallyCallback);
    }

    /**
     * An empty or null keyword shows every loaded order; otherwise an order is kept when its
     * number contains the keyword anywhere, e.g. 45 matches A12345 and 45B, and a null order
     * number never matches.
     */
    private void filterByOrderNum(String keyword) {
        displayedOrders.clear();
        if (TextUtils.isEmpty(keyword)) {
            displayedOrders.addAll(allOrders);
        } else {
            for (MyOrderInfo orderInfo : (List<MyOrderInfo>) allOrders) {
                String orderNo = orderInfo.getOrder_num();
                if (orderNo != null && orderNo.contains(keyword)) {
                    displayedOrders.add(orderInfo);
                }
            }
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a wait dialog, then queries one page of orders with four conditions: order date in the
     * last 90 days, the current user, and the manager's store and warehouse ids. pageNo is read
     * when the request is built and advanced later by the success handler.
     */
    private void requestOrderList(Runnable callback) {
        activity.showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonResult) {
                JSONObject response = JSON.parseObject(jsonResult);
                // A body that doesn't parse, or one without a records array, returns early and
                // leaves the lists and paging untouched.
                if (response == null) {
                    return;
                }
                List<MyOrderInfo> records = JSON.parseArray(response.getString("records"), MyOrderInfo.class);
                if (records == null) {
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (pageNo == 1) {
                    allOrders.clear();
                }
                // a page shorter than 20 records is the last one
                if (records.size() < 20) {
                    hasMore = false;
                } else {
                    // Example: pages of 20 then 7 records; after the first pageNo is 2 and hasMore
                    // true, after the second hasMore is false and pageNo stays 2.
                    hasMore = true;
                    pageNo++;
                }
                for (MyOrderInfo record : records) {
                    String orderGuid = record.getOrder_guid();
                    // A guid seen earlier since the last reset is dropped, so the first copy of an
                    // order is the one kept.
                    if (!orderGuids.contains(orderGuid)) {
                        orderGuids.add(orderGuid);
                        allOrders.add(record);
                    }
                }
                // With no search text the full list is shown at once; otherwise this clears the
                // search text instead of filtering, and displayedOrders is not rebuilt here.
                if (TextUtils.isEmpty(searchLayout.getContent())) {
                    filterByOrderNum(null);
                } else {
                    searchLayout.setContent("");
                }
            }
        });
        // Null for plain loads; for refresh and load-more it finishes the pull animation.
        parser.setFinallyCallback(callback);
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();

        long currentTime = TimeUtil.getLocalTimeMillis();
        String endDate = DateUtil.formatMillis(currentTime, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Field 5 is Calendar.DATE, so the start date is 90 days before today and both ends are
        // formatted as yyyy-MM-dd.
        calendar.add(5, -90);
        String startDate = DateUtil.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");

        NetWorkMgr.Condition dateCondition = new NetWorkMgr.Condition();
        dateCondition.setCode("data_time");
        dateCondition.setOp("between");
        dateCondition.setType("date");
        dateCondition.setValue(startDate);
        dateCondition.setValue2(endDate);
        conditions.add(dateCondition);

        NetWorkMgr.Condition userCondition = new NetWorkMgr.Condition();
        userCondition.setCode("user_id");
        userCondition.setOp("=");
        userCondition.setValue(BaseApplication.getUserGuid());
        conditions.add(userCondition);

        NetWorkMgr.Condition storeCondition = new NetWorkMgr.Condition();
        storeCondition.setCode("customer_id");
        storeCondition.setOp("=");
        // Store and warehouse come from the manager, not the fields, so they reflect the last
        // picker result or the defaults set in initUI.
        storeCondition.setValue(OrderCancelMgr.INSTANCE.getStoreId());
        conditions.add(storeCondition);

        NetWorkMgr.Condition warehouseCondition = new NetWorkMgr.Condition();
        warehouseCondition.setCode("inventory_id");
        warehouseCondition.setOp("=");
        warehouseCondition.setValue(OrderCancelMgr.INSTANCE.getWareHouseId());
        conditions.add(warehouseCondition);

        String url = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR";
        // pageNo is sent as the page argument; the success handler's threshold of 20 must match
        // the page size the server returns.
        NetWorkMgr.INSTANCE.execCloudInterface(url, "get_dsr_order_list", Integer.valueOf(pageNo), null, conditions, parser);
    }

    /**
     * With any selected products (total count above 0) the manager's cancel dialog opens instead
     * of leaving; with none, back() runs directly.
     */
    private void tryExit() {
        if (OrderCancelMgr.INSTANCE.getTotalProductCount() > 0) {
            OrderCancelMgr.INSTANCE.showCancelDialog(this);
        } else {
            back();
        }
    }

    @Override
    public void back() {
        // The shared manager is cleared with flag true before the base class handles the exit.
        OrderCancelMgr.INSTANCE.clear(true);
        super.back();
    }

    public final void showStorePicker() {
        // Only stores with status 0 and a store_type equal to versionType are offered; 1337 is the
        // request code the store field later recognizes in onActivityResult.
        String storeWhere = "status = 0 and store_type = " + versionType;
        storeSelect.startSelect(this, "store_info", "guid", "name", storeWhere, 1337, null);
    }

    public final void showWarehousePicker() {
        // Warehouses are listed without a filter; 1338 keeps this result apart from the store
        // picker's.
        warehouseSelect.startSelect(this, "t_wharehouse", "guid", "name", null, 1338, null);
    }

    public final void confirmSelectionChange(final boolean selectStore) {
        CommonTools.showConfirmPromptDialog(this, "变更条件会清空已选退货清单，确认变更？", null, new Runnable() {
            @Override
            public void run() {
                // Runs only after the user confirms; the manager is cleared with flag false before
                // the picker opens.
                OrderCancelMgr.INSTANCE.clear(false);
                if (selectStore) {
                    showStorePicker();
                } else {
                    showWarehousePicker();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store field gets the first try, and the warehouse field sees the result only when
        // the store field's handleResult returns false.
        if (!storeSelect.handleResult(requestCode, resultCode, data)) {
            warehouseSelect.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; the hardware back key goes through the same tryExit check as
        // the top bar, and returning true stops the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        tryExit();
        return true;
    }
}
