/*
 * Shows a store's points: the current total in a header line and a paged, date-filtered list of
 * point changes below it. loadStorePoints makes one separate request for the total. loadRecords
 * fetches change records page by page into records, skipping any whose auto_num was already
 * loaded. Refresh and the date query button restart from page 1 through resetAndLoad, while
 * load-more continues from the page counter. The store GUID and name come from the launching
 * Intent and must be read before the UI and both requests use them.
 */
package com.lorsavio.brivolio.activity_order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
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

public class StoreCreditsChangeListActivity extends BaseActivity
{
    private TextView pointsView;
    private DateTimeSelectionView  timeView;
    private CommonAdapter adapter;
    /**
     * Holds the raw JSONObject change records. The adapter is built on this same list object, so
     * it is only changed in place.
     */
    private ArrayList records=new ArrayList();
    private int page=1;
    private boolean hasMore=true;
    /**
     * auto_num values already added to records, used to drop repeats across pages. It is cleared
     * in resetAndLoad.
     */
    private HashSet loadedKeys=new HashSet();
    private String storeGuid;
    private String storeName;
    /**
     * postAction is registered as the parser's finally callback, so the refresh and load-more
     * listeners can close their indicators through it.
     */
    private void loadRecords(final Runnable postAction)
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
                    JSONArray data=JSON.parseArray(result);
                    if(data!=null )
                    {
                        // Existing rows are cleared only once a first-page response with data
                        // arrives, so a failed refresh keeps the old rows.
                        if(page==1) records.clear();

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
                            JSONObject jo=data.getJSONObject(i);
                            String key=jo.getString("auto_num");
                            if(!loadedKeys.contains(key))
                            {
                                loadedKeys.add(key);
                                records.add(jo);
                            }
                        }
                    }
                }
                // The adapter is notified even when the response had no usable records array.
                if(adapter!=null) adapter.notifyDataSetChanged();
            }
        });
        parser.setFinallyCallback(postAction);


        List<NetWorkMgr.Condition> conds = new ArrayList<NetWorkMgr.Condition>();
        NetWorkMgr.Condition cond;

        cond = new NetWorkMgr.Condition();
        cond.setCode("data_time");
        cond.setOp("between");
        cond.setType("date");
        cond.setValue(timeView.getFormatStartDate());
        cond.setValue2(timeView.getFormatEndDate());
        conds.add(cond);

        JSONObject params=new JSONObject();
        params.put("tenant_id",BaseApplication.getTenantId());
        params.put("store_guid",storeGuid);
        // The query string carries the tenant and store, joined onto the query path. The interface
        // name and page number go as separate arguments.
        String url= StringUtils.joinPaths(new String[]{ServiceNames.getServiceName()+"/v1/order/query",
                StringUtils.buildQueryString(params)});
        NetWorkMgr.INSTANCE.execCloudInterface(url,"get_dms_points_rule",page,null, conds,parser);

    }

    /**
     * Fetches only the current total, with error alerts turned off and no wait dialog. The first
     * record's total_points is written into pointsView, and an empty or missing records array
     * leaves the text unchanged. The interface key is sent in a JSON body through a different
     * execCloudInterface overload. Here the query string is appended straight to the URL rather
     * than joined.
     */
    private void loadStorePoints()
    {
        final JSONObject jo=new JSONObject();
        jo.put("key","get_dms_store_points");
        NetResultParser parser=new NetResultParser(this);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseCont)
            {
                JSONObject jsonObject= JSON.parseObject(responseCont);
                if(jsonObject!=null)
                {
                    JSONArray records=jsonObject.getJSONArray("records");
                    if(records!=null && !records.isEmpty())
                    {
                        int totalPoints=records.getJSONObject(0).getIntValue("total_points");
                        pointsView.setText("当前积分: "+totalPoints);
                    }
                }
            }
        });

        String url= ServiceNames.getServiceName()+"/v1/order/query";
        JSONObject params=new JSONObject();
        params.put("tenant_id",BaseApplication.getTenantId());
        params.put("store_guid",storeGuid);
        url+= StringUtils.buildQueryString(params);

        NetWorkMgr.INSTANCE.execCloudInterface(url,jo,parser);

    }

    /**
     * page and loadedKeys have to be reset together. Otherwise a first-page reply would be
     * filtered out as duplicates.
     */
    private void resetAndLoad(Runnable postAction)
    {
        page=1;
        loadedKeys.clear();
        loadRecords(postAction);
    }

    private void initUI()
    {
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        TextView storeNameView=(TextView)findViewById(R.id.storeNameView);
        pointsView=(TextView)findViewById(R.id.storeCreditsView);
        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.panel_refresh);
        ListView listView=(ListView)findViewById(R.id.panel_listview);
        View emptyView=findViewById(R.id.panel_emptyview);
        timeView=(DateTimeSelectionView)findViewById(R.id.panel_timeview);

        topBar.setTitle("积分查看");
        timeView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
        // storeName must already be read from the Intent, as onCreate does before calling initUI.
        storeNameView.setText(storeName);


        topBar.setTopBarClickListener(new TopBarClickListener()
        {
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
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);
        final BezierRadarHeader header = new BezierRadarHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout)
            {
                resetAndLoad(new Runnable() {
                    @Override
                    public void run()
                    {
                        refreshlayout.finishRefresh();
                    }
                });
            }
        });

        // Load-more runs only on an explicit pull, since automatic loading is disabled above. With
        // no more data it shows an error and closes the indicator without a request.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout)
            {
                if(hasMore)
                {
                    loadRecords(new Runnable() {
                        @Override
                        public void run()
                        {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }
                else
                {
                    alertError("无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener()
        {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                resetAndLoad(null);
            }
        });

        // Inside convert, the local TextView named timeView hides the date selector field of the
        // same name.
        adapter= new CommonAdapter<JSONObject>(this,R.layout.list_item_chancerecord_storecredits,records) {
            @Override
            public void convert(ViewHolder holder, JSONObject po, int position)
            {
                TextView changeTypeView=(TextView)holder.getView(R.id.changeTypeView);
                TextView remarkView=(TextView)holder.getView(R.id.remarkView);
                TextView orderNoView=(TextView)holder.getView(R.id.orderNoView);
                TextView timeView=(TextView)holder.getView(R.id.timeView);

                int useType=po.getIntValue("use_type");
                int points=po.getIntValue("points");
                String remark=po.getString("remark");
                String orderNum=po.getString("order_num");
                String dataTime=po.getString("data_time");

                if(TextUtils.isEmpty(remark)) remark="";

                String type="";
                String sign="";
                // The use_type maps as follows. 1 is order earning (+) and 20 is order deduction
                // (−), both showing the order number. 2 is a manual increase (+). Any other value
                // is treated as a manual decrease (−), with the order number hidden. For example,
                // use_type 20 with 50 points shows "订单抵扣: -50". Each branch sets visibility
                // because item views are reused.
                if(useType==1)
                {
                    sign="+";
                    type="订单获取";
                    orderNoView.setVisibility(View.VISIBLE);
                }
                else if(useType==2)
                {
                    sign="+";
                    type="人工调整";
                    orderNoView.setVisibility(View.GONE);
                }
                else if(useType==20)
                {
                    sign="-";
                    type="订单抵扣";
                    orderNoView.setVisibility(View.VISIBLE);
                }
                else
                {
                    sign="-";
                    type="人工调整";
                    orderNoView.setVisibility(View.GONE);
                }


                changeTypeView.setText(type+": "+sign+points);
                remarkView.setText("备注: "+remark);
                orderNoView.setText("订单编号: "+orderNum);
                timeView.setText("变动时间: "+dataTime);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storecredits_changelist);
        // storeGuid and storeName are read before initUI and both requests, which all depend on
        // them.
        storeGuid=getIntent().getStringExtra("EXTRA_DATA");
        storeName=getIntent().getStringExtra("param");
        initUI();
        // The total and the first page of changes are requested independently and may finish in
        // either order.
        loadStorePoints();
        resetAndLoad(null);
    }
}
