/*
 * Lets the user pick a visit route from those the query returns for the current employee and
 * chosen date range, and sends that route's stores back to the caller. launch passes the caller's
 * coordinates; onCreate reads them, builds the views, then runs the route query, whose success
 * callback refills allRoutes and displayRoutes. Search text filters allRoutes into displayRoutes
 * locally without querying again, while the date view's query button reruns the route query.
 * Tapping a row asks for confirmation, then fetches that route's stores, sorts them by distance
 * when the caller's coordinates are valid, numbers them, and returns them as a JSON string result.
 */
package com.lorsavio.lib.core.visitplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.locate.util.GeoUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 说明：线路选择界面
 */
public class VisitPlanSelectRouteActivity extends BaseActivity {
    public DateTimeSelectionView timeSelectionView;
    public CommonAdapter adapter;
    /**
     * Holds every route from the last successful query; displayRoutes is the subset the adapter
     * renders, so both lists are changed in place and never replaced, keeping the adapter bound to
     * the same list object.
     */
    public final List allRoutes = new ArrayList();
    public final List displayRoutes = new ArrayList();
    /**
     * Default to 0 when the launching intent lacks the extras; only fetchLineAndReturn uses them,
     * to compute store distances.
     */
    public double latitude;
    public double longitude;

    /**
     * Extra keys shared by launch, which writes them, and onCreate, which reads them.
     */
    static final String INTENT_KEY_LAT = "EXTRA_LAT";
    static final String INTENT_KEY_LNG = "EXTRA_LNG";

    /**
     * 打开线路选择界面
     * @param context 发起界面
     * @param lat 当前纬度
     * @param lng 当前经度
     * @param exReqCode 请求码，为空时不等待返回结果
     */
    public static void launch(Activity context,double lat,double lng, Integer exReqCode){
        Intent intent = new Intent(context, VisitPlanSelectRouteActivity.class);
        intent.putExtra(INTENT_KEY_LAT,lat);
        intent.putExtra(INTENT_KEY_LNG,lng);
        // With no request code the screen is started without a result channel, so the EXTRA_DATA
        // result set later reaches no one.
        if(exReqCode == null){
            context.startActivity(intent);
        }else{
            context.startActivityForResult(intent, exReqCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        latitude = getIntent().getDoubleExtra(INTENT_KEY_LAT,0);
        longitude = getIntent().getDoubleExtra(INTENT_KEY_LNG,0);
        // initUI must run first: initData reads dates from timeSelectionView, and its callback
        // calls adapter.
        initUI();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData(){
        showWaitDialog("加载数据中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo info) {
                // Both lists are cleared before refilling so a rerun replaces rather than appends;
                // a null or empty result leaves them empty and the list's empty view shows. Any
                // earlier search text is not reapplied to the new data.
                allRoutes.clear();
                displayRoutes.clear();
                List<JSONObject> list = info.fetchJsonListResult();
                if(list != null && list.size() > 0){
                    allRoutes.addAll(list);
                    displayRoutes.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Query parameters are the employee guid and the start and end dates, both formatted as
        // yyyy-MM-dd from the time selection view.
        QueryInfo info = new QueryInfo.Builder("C6E5F67A6E10897EE050A8C0DA004311")
                .addParameter("emp_guid", BaseApplication.getUserGuid())
                .addParameter("start_date", "String", timeSelectionView.formatStartWith("yyyy-MM-dd"))
                .addParameter("end_date", "String", timeSelectionView.formatEndWith("yyyy-MM-dd"))
                .build();
        QueryExecutor.execute(info, parser);
    }

    private void initUI(){
        TopBar topBar = findViewById(R.id.panel_top);
        timeSelectionView = findViewById(R.id.panel_timeview);
        SearchLayoutView searchLayoutView = findViewById(R.id.panel_search);
        ImageView emptyView = findViewById(R.id.panel_emptyview);
        ListView listView = findViewById(R.id.panel_listview);

        topBar.setTitle("添加线路");
        listView.setEmptyView(emptyView);
        timeSelectionView.setVisibility(View.VISIBLE);
        searchLayoutView.setHint("请输入线路名称");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // The begin and end strings passed in are ignored, because initData reads the dates from
        // the view itself.
        timeSelectionView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String beginTime, String endTime) {
                initData();
            }
        });

        // Filtering works only on the already loaded allRoutes, with no new query.
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                filterRoutes(content);
            }
        });

        adapter = new CommonAdapter(VisitPlanSelectRouteActivity.this, R.layout.visitplan_list_item_route_select, displayRoutes) {
            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                // Casts the raw item, since every item added to displayRoutes comes from the
                // query's JSONObject list.
                convert(viewHolder, (JSONObject)item, position);
            }

            public void convert(ViewHolder viewHolder, JSONObject object, int position) {
                String name = object.getString("line_caption");
                String time = object.getString("line_time");
                // Missing or empty caption and time fields show as empty text.
                viewHolder.setText(R.id.item_name, TextUtils.isEmpty(name) ? "":name);
                viewHolder.setText(R.id.item_time, TextUtils.isEmpty(time) ? "":time);
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The guid is read when the row is tapped, from the same JSONObject the
                        // row was built from.
                        String routeGuid = object.getString("guid");
                        showConfirmDialog(routeGuid);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 弹出是否确认选择的对话框
     * @param routeGuid 线路 guid
     */
    public final void showConfirmDialog(final String routeGuid){
        // Confirming runs fetchLineAndReturn with the tapped route's guid; the cancel action is
        // null, so cancelling just closes the dialog.
        CommonTools.showDualButtonDialog(
                VisitPlanSelectRouteActivity.this,
                "提示",
                "确定选择当前线路？",
                "确定",
                "取消",
                false,
                new Runnable() {
                    @Override
                    public void run() {
                        fetchLineAndReturn(routeGuid);
                    }
                },
                null
        );
    }

    /**
     * 获取线路下所有网点信息
     * @param routeGuid 线路 guid
     */
    public final void fetchLineAndReturn(final String routeGuid){
        showWaitDialog("请稍候...");
        MivaTraResultParser parser = new MivaTraResultParser(VisitPlanSelectRouteActivity.this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo info) {
                List<JSONObject> list = info.fetchJsonListResult();
                // A null result is treated as empty, so the caller still gets a JSON array, "[]".
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Distances and sorting apply only when the caller's own coordinates are valid;
                // otherwise stores keep query order and get no distance fields.
                if (GeoUtil.isValidCoordinate(latitude, longitude)) {
                    for (JSONObject object : list) {
                        double lat = object.getDoubleValue("lat");
                        double lng = object.getDoubleValue("lng");
                        if (GeoUtil.isValidCoordinate(lat, lng)) {
                            double distance = GeoUtil.safeDistance(latitude, longitude, lat, lng);
                            String dis = StoreInfo.transDistance(distance);
                            // distance_select holds the display text from StoreInfo.transDistance,
                            // and distance_select_num holds the raw value used as the sort key.
                            object.put("distance_select", dis);
                            object.put("distance_select_num", distance);
                        } else {
                            object.put("distance_select", "-");
                            // Stores without valid coordinates get Integer.MAX_VALUE, so they sort
                            // after every store with a real distance: stores at 1200, invalid, and
                            // 300 end up ordered 300, 1200, invalid.
                            object.put("distance_select_num", Integer.MAX_VALUE);
                        }
                    }
                    // Collections.sort is stable, so stores with equal distances keep their query
                    // order.
                    Collections.sort(list, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject o1, JSONObject o2) {
                            return Double.compare(o1.getDoubleValue("distance_select_num"), o2.getDoubleValue("distance_select_num"));
                        }
                    });
                }
                //线路网点添加索引字段
                for (int i = 0; i < list.size(); i++) {
                    JSONObject object = list.get(i);
                    // "{sort}" is each store's 0-based position after sorting, so the nearest
                    // store gets 0 and the third nearest gets 2.
                    object.put("{sort}", i);
                    // Copies store_type and config_num into camelCase keys; the original keys stay
                    // in each object.
                    object.put("storeType", object.getString("store_type"));
                    object.put("configNum", object.getString("config_num"));
                }

                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA", JSON.toJSONString(list));
                // The result is set before back() so the caller receives the serialized list under
                // EXTRA_DATA with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
        // The store query is scoped by tenant, employee and the selected route's guid.
        QueryInfo queryInfo = new QueryInfo.Builder("C6E5F67A6E11897EE050A8C0DA004311")
                .addParameter("tenant_id", BaseApplication.getTenantId())
                .addParameter("emp_guid", BaseApplication.getUserGuid())
                .addParameter("line_guid", routeGuid)
                .build();
        QueryExecutor.execute(queryInfo, parser);
    }

    /**
     * 根据线路名称过滤本地已有线路列表
     * @param content 线路名称
     */
    public final void filterRoutes(String content){
        displayRoutes.clear();
        // Empty search text restores the full loaded list.
        if(TextUtils.isEmpty(content)){
            displayRoutes.addAll(allRoutes);
        }else{
            for(Object item:allRoutes){
                JSONObject object = (JSONObject)item;
                String name = object.getString("line_caption");
                // The match is a case-sensitive substring test on line_caption, and routes with no
                // caption never match: "North" matches "North Loop" but not "north loop".
                if(name != null && name.contains(content)){
                    displayRoutes.add(object);
                }
            }
        }
        // Guards against a call before initUI has created the adapter.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
