/*
 * Shows the current user's orders for a chosen date range, loaded page by page from the order
 * query service and narrowed locally by order number. fetchOrders appends each response to
 * allOrders, skipping order GUIDs already seen. filterOrders then copies the matching orders into
 * filteredOrders, the list the adapter displays. Pull-to-refresh and the date query button both go
 * through resetAndFetch, which rewinds the paging state before loading again. Load-more calls
 * fetchOrders directly, so it continues from the page counter left by the previous successful full
 * page.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import callback.SuccessCallback;
import app.config.ServiceNames;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;

public class SimpleOrderListActivity extends BaseActivity
{
    private Context context=this;
    private SearchLayoutView searchView;
    private DateTimeSelectionView timeView;
    private CommonAdapter adapter;
    /**
     * Number of the next page to request. It only advances after a response returns a full page of
     * 20.
     */
    private int page=1;
    private boolean hasMore=true;

    private String customerGuid;
    private String inventoryGuid;
    /**
     * Order GUIDs already added to allOrders, so the same order is never listed twice when pages
     * overlap. It is cleared only by resetAndFetch.
     */
    private HashSet loadedGuids=new HashSet();

    /**
     * The adapter is built on this exact list object, so it must be changed in place with clear
     * and add and never reassigned.
     */
    private List<MyOrderInfo> filteredOrders=new ArrayList<MyOrderInfo>();
    private List<MyOrderInfo> allOrders=new ArrayList<>();

    /**
     * A null or empty keyword copies every loaded order. Otherwise it keeps only orders whose
     * order number contains the keyword as a case-sensitive substring. For example, "0012" matches
     * "SO20240012" but not an order with a null number. The search only covers orders already
     * fetched and never sends a request.
     */
    private void filterOrders(String keyword)
    {
        filteredOrders.clear();
        if(TextUtils.isEmpty(keyword))
        {
            filteredOrders.addAll(allOrders);
        }
        else
        {
            for(MyOrderInfo info:allOrders)
            {
                String order_num=info.getOrder_num();
                if(order_num!=null && order_num.contains(keyword))
                {
                    filteredOrders.add(info);
                }
            }
        }


        // The adapter is still null when this runs before initUI has built it.
        if(adapter!=null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the page held in page, filtered by the date range, current user, customer and
     * warehouse. postRunnable is registered as the parser's finally callback, which the refresh
     * and load-more listeners use to close their indicators.
     */
    private void fetchOrders(final Runnable postRunnable)
    {
        showWaitDialog("界面加载中...");
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseCont)
            {
                JSONObject jsonObject= JSON.parseObject(responseCont);
                if(jsonObject!=null)
                {
                    String result=jsonObject.getString("records");
                    List<MyOrderInfo> data=JSON.parseArray(result, MyOrderInfo.class);
                    if(data!=null)
                    {
                        // Old orders are dropped only when a first-page response actually arrives,
                        // so a failed refresh keeps the previous list on screen.
                        if(page==1) allOrders.clear();
                        //不足一页说明没有更多数据
                        if(data.size()<20)
                        {
                            hasMore=false;
                        }
                        else
                        {
                            hasMore=true;
                            page++;
                        }
                        for(int i=0;i<data.size();i++)
                        {
                            MyOrderInfo info=data.get(i);
                            String orderGuid=info.getOrder_guid();
                            if(!loadedGuids.contains(orderGuid))
                            {
                                loadedGuids.add(orderGuid);
                                allOrders.add(info);
                            }
                        }

                        // With an empty search box the new data is shown in full right away.
                        // Otherwise the box is cleared instead of calling filterOrders here.
                        if(TextUtils.isEmpty(searchView.getContent()))
                        {
                            filterOrders(null);
                        }
                        else
                        {
                            searchView.setContent("");
                        }
                    }
                }

            }
        });
        parser.setFinallyCallback(postRunnable);

        List<NetWorkMgr.Condition> conds = new ArrayList<NetWorkMgr.Condition>();

        NetWorkMgr.Condition cond;

        cond = new NetWorkMgr.Condition();
        cond.setCode("data_time");
        cond.setOp("between");
        cond.setType("date");
        cond.setValue(timeView.getFormatStartDate());
        cond.setValue2(timeView.getFormatEndDate());
        conds.add(cond);

        cond = new NetWorkMgr.Condition();
        cond.setCode("user_id");
        cond.setOp("=");
        cond.setValue(BaseApplication.getUserGuid());
        conds.add(cond);

        // customerGuid and inventoryGuid stay null when onCreate finds no default store or
        // warehouse. These conditions are still added with a null value.
        cond = new NetWorkMgr.Condition();
        cond.setCode("customer_id");
        cond.setOp("=");
        cond.setValue(customerGuid);
        conds.add(cond);

        cond = new NetWorkMgr.Condition();
        cond.setCode("inventory_id");
        cond.setOp("=");
        cond.setValue(inventoryGuid);
        conds.add(cond);

        String url= ServiceNames.getServiceName()+"/v1/order/query?user_type=DSR";
        NetWorkMgr.INSTANCE.execCloudInterface(url,"get_dsr_order_list",page,null, conds,parser);
    }

    /**
     * Resetting loadedGuids together with page is needed. Without it, every order from the first
     * page would be seen as a duplicate and skipped after a refresh.
     */
    private void resetAndFetch(Runnable runnable)
    {
        page=1;
        loadedGuids.clear();
        fetchOrders(runnable);
    }

    private void initUI()
    {
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        timeView=(DateTimeSelectionView)findViewById(R.id.panel_timeview);
        searchView=(SearchLayoutView)findViewById(R.id.panel_search);
        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.panel_refresh);
        ListView listView=(ListView)findViewById(R.id.panel_listview);
        View emptyView=findViewById(R.id.panel_emptyview);

        topBar.setTitle("我的订单");
        timeView.setVisibility(View.VISIBLE);

        searchView.setHint("请输入订单编号");
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick()
            {
                back();
            }

            @Override
            public void rightBtnClick()
            {

            }
        });

        // The start and end dates passed in are unused. fetchOrders reads the range back from
        // timeView itself.
        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                resetAndFetch(null);
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String filter) {
                filterOrders(filter);
            }
        });


        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        // Load-more only fires on an explicit pull-up, not automatically when the list reaches its
        // end.
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);
        final BezierRadarHeader header = new BezierRadarHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        refreshLayout.setRefreshHeader(header);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                resetAndFetch(new Runnable() {
                    @Override
                    public void run()
                    {
                        refreshlayout.finishRefresh();
                    }
                });
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout)
            {
                // When the last page was short, no request is made. The indicator is closed at
                // once after the toast.
                if(hasMore)
                {
                    fetchOrders(new Runnable() {
                        @Override
                        public void run()
                        {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }
                else
                {
                    CommonTools.showErrorToast(context,"无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        int priceColor = getResources().getColor(R.color.text_price);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(priceColor);
        adapter = new CommonAdapter<MyOrderInfo>(this, R.layout.thsb_list_item_order, filteredOrders) {
            @Override
            public void convert(ViewHolder holder, MyOrderInfo o, int position) {
                holder.setText(R.id.order_no, o.getOrder_num());
                holder.setText(R.id.order_time, o.getData_time_str());

                double totalAmount=o.getTotal_amount();

                // "订单金额:" is five characters long, so the span from index 5 to the end colours
                // only the currency sign and amount. An amount of 12.5 is formatted as "¥12.50".
                SpannableString t4 = new SpannableString("订单金额:" + "¥" + StringUtils.formatDecimalPlaces(totalAmount, 2));
                t4.setSpan(foregroundColorSpan, 5, t4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView amountView = holder.getView(R.id.order_amount);
                amountView.setText(t4);
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes filteredOrders, the list the adapter shows, not allOrders.
                MyOrderInfo info = filteredOrders.get(position);
                Intent intent = new Intent(SimpleOrderListActivity.this, SimpleOrderDetailActivity.class);
                intent.putExtra("EXTRA_DATA", info);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_querylist_layout2);
        // initUI must run before the first fetch, because fetchOrders reads timeView and
        // searchView.
        initUI();

        // The default store depends on the stored "system_versiontype" setting, which falls back
        // to 1 when it is not set.
        StoreInfo defaultCustomerInfo= StoreInfo.getDefaultInfo(DbEditor.INSTANCE.getInt("system_versiontype", 1));
        if(defaultCustomerInfo!=null)
        {
            customerGuid=defaultCustomerInfo.getGuid();
        }

        WareHouseInfo defaultStorageInfo=WareHouseInfo.getDefaultWareHouse();
        if(defaultStorageInfo!=null)
        {
            inventoryGuid=defaultStorageInfo.getGuid();
        }

        resetAndFetch(null);
    }
}
