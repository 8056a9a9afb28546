/*
 * Shows the current user's returned orders as a paged, pull-to-refresh list that can be narrowed
 * by order number. onCreate builds the views, reads the default store and warehouse IDs, and
 * starts a first load. The query button and pull-down call resetAndLoad, which restarts at page 1,
 * while pull-up calls loadOrders for the next page. Each response is merged into orderList with
 * duplicate order GUIDs dropped. filterOrders then copies the matching rows into filteredOrders,
 * which is the adapter's backing list, and tapping a row opens ReturnedOrderDetailActivity with
 * that order.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import app.config.ServiceNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;
public class ReturnedOrderListActivity extends BaseActivity {
    /**
     * Used as the toast context inside the listeners, where this refers to the listener object.
     */
    public Context context = this;
    public DateTimeSelectionView dateTimeView;
    public SearchLayoutView searchView;
    /**
     * Created in initUI over filteredOrders, so the list shows the filtered rows and not
     * orderList.
     */
    public CommonAdapter adapter;

    // 默认的客户ID和仓库ID，作为查询条件
    public String customerId;
    /**
     * Both stay null when no default store or warehouse exists, and are then passed as null
     * condition values.
     */
    public String inventoryId;

    // 记录下一次查询的开始页码
    public int pageIndex = 1;
    // 记录是否有更多的订单数据
    public boolean hasMore = true;
    // 记录已加载的订单订单ID，用于在返回新数据时，过滤掉已加载进来的重复的数据
    public HashSet<String> loadedGuids = new HashSet<>();
    //筛选的订单集合数据
    public List<MyOrderInfo> filteredOrders = new ArrayList<MyOrderInfo>();
    //加载的订单集合数据
    public List<MyOrderInfo> orderList = new ArrayList<MyOrderInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // initUI must run first because loadOrders reads dateTimeView and searchView, and the
        // default IDs are read before the first load so they go into its conditions.
        initUI();
        StoreInfo aDefault = StoreInfo.getDefaultInfo(DbEditor.INSTANCE.getInt("system_versiontype", 1));
        if (aDefault != null) {
            customerId = aDefault.getGuid();
        }
        WareHouseInfo wareHouseInfo = WareHouseInfo.getDefaultWareHouse();
        if (wareHouseInfo != null) {
            inventoryId = wareHouseInfo.getGuid();
        }
        //重新加载订单数据
        resetAndLoad(null);
    }

    /**
     * Rebuilds filteredOrders from orderList by case-sensitive substring match on the order
     * number. A null or empty search keeps every order, and orders with a null number are dropped
     * whenever a search is given. For example, searching "0012" keeps "TH00123" but not "TH0102".
     */
    private void filterOrders(String search) {
        filteredOrders.clear();
        if (TextUtils.isEmpty(search)) {
            filteredOrders.addAll(orderList);
        } else {
            for (MyOrderInfo orderInfo : orderList) {
                String order_num = orderInfo.getOrder_num();
                if (order_num != null && order_num.contains(search)) {
                    filteredOrders.add(orderInfo);
                }
            }
        }
        // The adapter holds filteredOrders itself, so a notify is all the list needs after the
        // rebuild.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //重置并加载订单
    private void resetAndLoad(Runnable callback) {
        // Only the page and the duplicate set are reset here. orderList is cleared when the page-1
        // reply arrives, so the old rows stay visible until then, and hasMore is left for that
        // reply to set.
        pageIndex = 1;
        loadedGuids.clear();
        loadOrders(callback);
    }

    private void initUI() {
        TopBar panel_top = (TopBar) findViewById(R.id.panel_top);
        dateTimeView = (DateTimeSelectionView) findViewById(R.id.panel_timeview);
        searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        SmartRefreshLayout panel_refresh = (SmartRefreshLayout) findViewById(R.id.panel_refresh);
        ListView panel_listview = (ListView) findViewById(R.id.panel_listview);
        View emptyview = findViewById(R.id.panel_emptyview);

        panel_top.setTitle("我的退货单");
        dateTimeView.setVisibility(View.VISIBLE);
        searchView.setHint("请输入退货单编号");
        // The empty view appears whenever filteredOrders has no rows.
        panel_listview.setEmptyView(emptyview);
        // 顶部条目点击事件
        panel_top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // 查询按钮点击事件
        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String formatStartDate, String formatEndDate) {
                // The dates handed to this listener are not used; loadOrders reads them back from
                // dateTimeView.
                resetAndLoad(null);
            }
        });

        //search点了之后，进行查询
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(final String content) {
                // Searching only refilters the orders already loaded and sends no request.
                filterOrders(content);
            }
        });

        // 初始化刷新控件
        panel_refresh.setLoadMoreEnabled(true);
        panel_refresh.setRefreshEnabled(true);
        // Load-more runs only on an explicit pull-up, not automatically when the list end is
        // reached.
        panel_refresh.setAutoLoadMoreEnabled(false);
        panel_refresh.setDragRate(0.5f);
        BezierRadarHeader header = new BezierRadarHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        panel_refresh.setRefreshHeader(header); // 设置刷新头部
        // 设置下拉刷新监听
        panel_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                resetAndLoad(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });

        // 底部上拉加载更多
        panel_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No request is made after a short last page, so the footer is finished here
                // directly; without this it would stay in its loading state.
                if (hasMore) {
                    loadOrders(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                } else {
                    CommonTools.showErrorToast(context, "无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        //加载列表数据
        int textOrangeColor = getResources().getColor(R.color.text_price);
        ForegroundColorSpan orangeColorSpan = new ForegroundColorSpan(textOrangeColor);
        panel_listview.setAdapter(adapter = new CommonAdapter<MyOrderInfo>(this, R.layout.thsb_list_item_order, filteredOrders) {
            @Override
            public void convert(ViewHolder holder, MyOrderInfo orderInfo, int position) {
                // 显示订单号
                holder.setText(R.id.order_no, orderInfo.getOrder_num());
                // 显示订单日期
                holder.setText(R.id.order_time, orderInfo.getData_time_str());
                // 显示订单总金额
                double total_amount = orderInfo.getTotal_amount();
                SpannableString text = new SpannableString("退货金额:¥" + StringUtils.formatDecimalPlaces(total_amount, 2));
                // Index 5 is just past the five-character label "退货金额:", so the orange span covers
                // the ¥ sign and the amount. The span object is created once outside convert and
                // reused for every row.
                text.setSpan(orangeColorSpan, 5, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView amountView = holder.getView(R.id.order_amount);
                amountView.setText(text);
            }
        });

        //item列表条目的点击事件
        panel_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes filteredOrders because that is the adapter's list, so the
                // opened order matches the tapped row even while a search is active.
                MyOrderInfo order = filteredOrders.get(i);
                Intent detailIntent = new Intent(ReturnedOrderListActivity.this, ReturnedOrderDetailActivity.class);
                // The order goes under the key "EXTRA_DATA", the same key
                // SimpleOrderDetailActivity reads back with getSerializableExtra.
                detailIntent.putExtra("EXTRA_DATA", order);
                startActivity(detailIntent);
            }
        });
    }

    /**
     * Requests page pageIndex of returned orders using the conditions built below. On success it
     * merges the records into orderList and refreshes the filtered view. The callback may be null;
     * it is handed to the parser to finish the refresh layout.
     */
    public final void loadOrders(final Runnable callback) {
        showWaitDialog("界面加载中...");
        //查询成功,数据处理
        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject jsonResult = JSON.parseObject(result);
                if (jsonResult != null) {
                    List<MyOrderInfo> newOrderList = JSON.parseArray(jsonResult.getString("records"), MyOrderInfo.class);
                    // A reply without a parsable records array leaves the lists and the paging
                    // state unchanged.
                    if (newOrderList == null) {
                        return;
                    }

                    // A page-1 reply replaces the list, and later pages append to it.
                    if (pageIndex == 1) {
                        orderList.clear();
                    }

                    // For example, 20 records set hasMore and move pageIndex from 1 to 2. Seven
                    // records clear hasMore and keep pageIndex, so a later pull-up only shows the
                    // toast.
                    if (newOrderList.size() < 20) {// 返回订单总数小于分页大小，其实就是加载完数据了
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageIndex++;
                    }

                    for (MyOrderInfo orderInfo : newOrderList) {
                        //过滤重复数据
                        String orderGuid = orderInfo.getOrder_guid();
                        // A GUID already seen since the last reset is skipped, so asking for the
                        // same page again adds nothing twice.
                        if (!loadedGuids.contains(orderGuid)) {
                            loadedGuids.add(orderGuid);
                            orderList.add(orderInfo);
                        }
                    }

                    // With an empty search box the new rows are shown at once. Otherwise the box
                    // is cleared, and no refilter happens here.
                    if (TextUtils.isEmpty(searchView.getContent())) {
                        filterOrders(null);
                    } else {
                        searchView.setContent("");
                    }
                }
            }
        });
        //界面结束加载的时候
        resultParser.setFinallyCallback(callback);

        //配置查询条件
        List<NetWorkMgr.Condition> conditionList = new ArrayList<NetWorkMgr.Condition>();
        // Orders are limited to a data_time between the picker's start and end dates, then to the
        // current user, the default customer and the default warehouse.
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("data_time");
        condition.setOp("between");
        condition.setType("date");
        condition.setValue(dateTimeView.getFormatStartDate());
        condition.setValue2(dateTimeView.getFormatEndDate());
        conditionList.add(condition);

        condition = new NetWorkMgr.Condition();
        condition.setCode("user_id");
        condition.setOp("=");
        condition.setValue(BaseApplication.getUserGuid());
        conditionList.add(condition);

        condition = new NetWorkMgr.Condition();
        condition.setCode("customer_id");
        condition.setOp("=");
        condition.setValue(customerId);
        conditionList.add(condition);

        condition = new NetWorkMgr.Condition();
        condition.setCode("inventory_id");
        condition.setOp("=");
        condition.setValue(inventoryId);
        conditionList.add(condition);

        //接口地址
        String url = ServiceNames.getServiceName() + "/v1/order/query";
        String serviceCode = "get_return_order_list";
        // pageIndex is read here when the request is built, before the reply can advance it.
        NetWorkMgr.INSTANCE.execCloudInterface(url, serviceCode, pageIndex, null, conditionList, resultParser);
    }

}
