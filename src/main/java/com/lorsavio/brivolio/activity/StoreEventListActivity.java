/*
 * Shows the activities of one store during a visit, and lets the user open each activity's detail
 * page or its questionnaire in a web view. onCreate reads the store and visit ids, builds the list
 * in initUI, registers for events and then requests the list. The success handler appends each
 * returned row to dataList and records its index in positionMap under the row's guid. When a
 * StoreActivityEvent arrives, that index finds the row, which is marked complete and redrawn.
 * initUI must run before the request and the registration, because both handlers call adapter.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.event.StoreActivityEvent;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店活动列表界面
 */
public class StoreEventListActivity extends BaseActivity
{
    /**
     * Rows returned by the server, each a map of fields such as guid, caption, is_complete and
     * question_id; rows are only ever appended, so indexes stored in positionMap stay valid.
     */
    public List dataList = new ArrayList();
    /**
     * Taken from the launching intent and placed in the query string of both pages each row opens.
     */
    public String storeId;
    public String visitId;
    /**
     * Built in initUI over dataList; the success handler and the event handler only call
     * notifyDataSetChanged after changing dataList.
     */
    public CommonAdapter adapter;
    // 活动guid -> 列表中的位置
    public Map positionMap=new HashMap();

    /**
     * 加载门店活动列表
     * @param activity 当前界面
     * @param storeId 门店ID
     * @param parser 结果解析器
     * @param showProgress 是否显示等待框
     */
    public static void loadStoreActivities(final BaseActivity activity, String storeId, NetResultParser parser,boolean showProgress)
    {
        // The wait dialog is shown only when asked for.
        if(showProgress)
        activity.showWaitDialog("加载界面中...");
        // The request carries only store_guid; the parser's success handler receives the result
        // data.
        JSONObject obj=new JSONObject();
        obj.put("store_guid",storeId);
        NetWorkMgr.INSTANCE.execGet(null,"get_store_activity_list",obj,parser,null);
    }

    /**
     * Sets up the shared query-list layout for a plain list and binds each row through the
     * adapter's convert method.
     */
    private void initUI()
    {
        TopBar topBar=(TopBar)findViewById(R.id.topbar);
        SearchLayoutView search=(SearchLayoutView)findViewById(R.id.search_layout);
        ImageView emptyview=(ImageView)findViewById(R.id.panel_emptyview);
        ListView listView=(ListView)findViewById(R.id.panel_listview);
        TextView bottomItem=(TextView)findViewById(R.id.panel_listview_bottomitem);
        topBar.setTitle("门店活动");
        // This screen uses neither the search box nor the bottom item of the shared layout, so
        // both are hidden.
        search.setVisibility(View.GONE);
        bottomItem.setVisibility(View.GONE);
        listView.setDividerHeight(0);

        // The empty image shows while dataList has no rows, which includes the time before the
        // response arrives.
        listView.setEmptyView(emptyview);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        adapter=new CommonAdapter<Map>(StoreEventListActivity.this,R.layout.item_storeevent,dataList) {
            @Override
            public void convert(ViewHolder holder, final Map data, int position) {
                final TextView visitState = holder.getView(R.id.visit_state);
                TextView outStoreName = holder.getView(R.id.out_store_name);
                TextView storeBeginTime = holder.getView(R.id.store_event_starttime);
                TextView storeEndTime = holder.getView(R.id.store_event_endtime);
                TextView detailBtn = holder.getView(R.id.btn_eventdetail);
                TextView completeBtn = holder.getView(R.id.btn_gotocomplete);
                final String guid=(String)data.get("guid");
                String complete = (String)data.get("is_complete");
                // A missing or empty is_complete counts as "0"; any other value, such as "1",
                // gives the green "已完成" state and the "查看" button.
                if(TextUtils.isEmpty(complete))
                    complete="0";
                // Null caption or dates become empty strings, so a row with no effect_date shows
                // just "生效日期:".
                final String caption = data.get("caption") == null ? "" : (String)data.get("caption");
                String startDate = data.get("effect_date") == null ? "" : (String)data.get("effect_date");
                String endDate = data.get("expire_date") == null ? "" : (String)data.get("expire_date");
                if ("0".equals(complete)) {
                    completeBtn.setText("去完成");
                    visitState.setText("未完成");
                    visitState.setBackgroundResource(R.drawable.labelicon_bubble_red);
                } else {
                    completeBtn.setText("查看");
                    visitState.setText("已完成");
                    visitState.setBackgroundResource(R.drawable.labelicon_bubble_green);
                }
                outStoreName.setText(caption);
                storeBeginTime.setText("生效日期:" + startDate);
                storeEndTime.setText("结束日期:" + endDate);
                // complete may be reassigned above, so the click listeners capture this final copy
                // instead.
                final String finalComplete=complete;
                detailBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Example: guid "a1", visitId "v1", storeId "s1" and complete "0" give
                        // "?activity_guid=a1&visit_guid=v1&store_guid=s1&is_complete=0".
                        String params=  "?activity_guid="+guid+"&visit_guid="+visitId+"&store_guid="+storeId+"&is_complete="+ finalComplete;
                        String url= HtmlResourceHelper.resolveHtmlUrl(StoreEventListActivity.this,"/e891e159a5254a578f739a4a3edf2017/activityinfo.html",params);
                        // When the page URL cannot be resolved, an error is shown and no page
                        // opens.
                        if(url==null){
                            alertError("资源加载失败，请重新登录");
                            return;
                        }
                        // An asset URL opens directly; any other URL is opened together with a
                        // loadable that carries the resource key and page path.
                        if (url.startsWith("file:///android_asset")) {
                            NvWebViewActivity.start(StoreEventListActivity.this, url, false);
                        }
                        else{
                            CommonHtmlZipResLoadable loadable=new CommonHtmlZipResLoadable();
                            loadable.setKey("e891e159a5254a578f739a4a3edf2017");
                            loadable.setPath("/e891e159a5254a578f739a4a3edf2017/activityinfo.html");
                            NvWebViewActivity.startWithLoadable(StoreEventListActivity.this, url, false,false,loadable);
                        }
                    }
                });
                completeBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // An unfinished activity opens the questionnaire with type "answer", and a
                        // finished one opens it with type "check".
                        String type="check";
                        if("0".equals(finalComplete)){
                            type="answer";
                        }
                        String url="?guid="+data.get("question_id")+"&type="+type+"&activity_guid="+guid+"&visit_guid="+visitId+"&store_guid="+storeId+"&back="+"close";
                        String url1=HtmlResourceHelper.resolveHtmlUrl(StoreEventListActivity.this,"/8B6F365CD22D4132BA48A1F208DBCB23/questionnaire_detail.html",url);
                        if(url1==null){
                            alertError("资源加载失败，请重新登录");
                            return;
                        }
                        // Unlike the detail page, the questionnaire always opens through plain
                        // start, whatever the URL scheme.
                        NvWebViewActivity.start(StoreEventListActivity.this,url1,false);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_querylist_layout);

        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        visitId = getIntent().getStringExtra("EXTRA_VISITID");

        initUI();
        // The subscription lasts from here until onDestroy, so events that arrive while the screen
        // is in the background still update rows.
        EventBusUtil.register(this);
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultData) {
                // Rows are appended after any that already exist. Starting empty, three rows get
                // positions 0, 1 and 2. If two rows share a guid, the later index overwrites the
                // earlier one, so an event marks only the later row.
                List<Map> maps=JsonUtils.parseJsonMapList(resultData);
                for (Map map : maps) {
                    dataList.add(map);
                    positionMap.put(map.get("guid"),dataList.size()-1);
                }
                adapter.notifyDataSetChanged();
            }
        });
        loadStoreActivities(StoreEventListActivity.this,storeId,parser,true);
    }

    @Override
    protected void onDestroy()
    {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is needed for
     * notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoreActivityEvent event)
    {
        log("onEventMainThread");
        // An unknown activity id, or an index beyond the list, is ignored. Otherwise is_complete
        // is set to "1", so convert redraws the row as completed.
        Integer index=(Integer)positionMap.get(event.getActivityId());
        if(index!=null&&index<dataList.size()){
            ((Map)dataList.get(index)).put("is_complete","1");
            adapter.notifyDataSetChanged();
        }
    }
}
