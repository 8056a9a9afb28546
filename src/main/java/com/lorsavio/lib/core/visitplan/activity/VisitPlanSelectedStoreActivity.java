/*
 * Shows and edits the ordered list of stores planned for one visit day, then saves it. onCreate
 * reads the plan parameters from the Intent, builds the list UI, loads the day's stores through
 * one of three requests chosen by storeByArea and planMode, and starts a location fix. The stores
 * list is shared by the adapter, the distance routines and both save calls. Every change to it
 * (selection result, added route, swipe delete, drag, order picker) is followed by
 * refreshPreDistances, and a new location by refreshSelectDistances. storeGuids mirrors the guids
 * in stores to skip duplicates, and orderList feeds the position picker.
 */
package com.lorsavio.lib.core.visitplan.activity;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.config.ServiceNames;
import callback.SuccessCallback;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import app.picker.listener.OptionsSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.biz.map.CommonPathMapActivity;
import com.lorsavio.lib.component.map.AMapSelectPoiActivity;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.core.visitplan2.util.VisitPlanStoreSelectMgr;
import com.lorsavio.lib.core.visitplan2.view.VisitPlanAreaStoreSelectActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VisitPlanSelectedStoreActivity extends BaseActivity {
    /**
     * Built over the stores list itself, so dragging a row reorders stores directly and the saved
     * order follows what the user sees.
     */
    public BaseItemDraggableAdapter adapter;
    //view
    public TextView locateView;
    public SwipeMenuRecyclerView recyclerView;
    public View emptyView;
    //data
    public int planType; // 计划类型
    public int week; // 第几周
    public int dayNum; // 星期几
    public boolean editable;
    public String dateStr;
    public String planMode;
    public boolean storeByArea;

    /**
     * Request codes for the three child screens; onActivityResult tells their results apart by
     * these values, so they must stay distinct.
     */
    public final int requestSelectStore = 1721;//门店重选
    public final int requestSelectPoi = 1722;//选择地区
    public final int requestAddRoute = 1723;//添加路线

    /**
     * Store JSONObjects in visit order; list index + 1 is the shown visit order, and
     * savePlan/submitPlan send them in this order.
     */
    public List stores = new ArrayList<>();
    /**
     * Guids of every entry in stores, kept in step with it so added selections and routes skip
     * stores already in the plan.
     */
    public HashSet storeGuids = new HashSet<>();
    /**
     * Strings "1".."n" for n stores, used as picker options; rebuilt after each change in store
     * count.
     */
    public List orderList = new ArrayList<>();
    public OptionsPickerView picker;
    /**
     * Index in stores of the row whose order label was tapped; the picker moves that row.
     */
    public int selectedOrder;
    /**
     * Reference point for distance_select: the first location fix, or a place picked on the map
     * screen, which replaces it.
     */
    public LocationInfo location;
    /**
     * Set once distance_select has been computed against a location, so the late-fix path in
     * onCreate runs at most once.
     */
    public boolean hasLocation;
    /**
     * Set by onStoresLoaded; a location fix that arrives before this only stores the location, and
     * onStoresLoaded applies it.
     */
    public boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitplan_activity_store_selected);
        // Missing extras fall back to plan type 4, week 1, day 1 and editable; planMode falls back
        // to normal just below.
        planType = getIntent().getIntExtra("EXTRA_TYPE", 4);
        week = getIntent().getIntExtra("EXTRA_DATA", 1);
        dayNum = getIntent().getIntExtra("param", 1);
        dateStr = getIntent().getStringExtra("EXTRA_DATESTR");
        editable = getIntent().getBooleanExtra("EXTRA_VALUE", true);
        planMode = getIntent().getStringExtra("EXTRA_CONTENT");
        storeByArea = getIntent().getBooleanExtra("EXTRA_GETSTOREBYAREA", false);
        if(TextUtils.isEmpty(planMode)){
            planMode = VisitPlanDayDetailInfo.PLANMODE_NORMAL;
        }


        initUI();

        initData();

        //获取定位，计算门店与当前位置的距离
        LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                // Only the first fix is kept; once a fix or a picked place is set, later fixes are
                // ignored so a chosen place is not overwritten.
                if (location == null) {
                    location = locationInfo;
                    locateView.setText(location.getAddress());
                    // If the data is not loaded yet, onStoresLoaded sets hasLocation itself and
                    // computes the distances while it builds the list.
                    if (!hasLocation && dataLoaded) {
                        hasLocation = true;
                        refreshSelectDistances();
                    }
                }
            }
        });
    }

    private void initUI(){
        //top bar
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        View locateLayout=findViewById(R.id.locateLayout);
        LabelIconView storeSelectBtn=(LabelIconView)findViewById(R.id.storeSelectBtn);
        LabelIconView addRouteBtn=(LabelIconView)findViewById(R.id.addRouteBtn);
        View pathMapBtn=findViewById(R.id.pathMapBtn);
        View cancelBtn=findViewById(R.id.cancelBtn);
        View confirmBtn=findViewById(R.id.confirmBtn);
        locateView=(TextView)findViewById(R.id.locateView);
        recyclerView=(SwipeMenuRecyclerView)findViewById(R.id.recyclerView);
        emptyView=findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.common_divider_recyclerview));
        recyclerView.addItemDecoration(decoration);

        // When adding routes is allowed, the route button is shown and the store button gets a
        // shorter label.
        if(getIntent().getBooleanExtra("EXTRA_CANADDROUTE",false)){
            storeSelectBtn.setContent("添加门店");
            addRouteBtn.setVisibility(View.VISIBLE);
        }else{
            storeSelectBtn.setContent("选择添加门店");
        }

        // The back button on the top bar cancels just like the cancel button, clearing the shared
        // selection before leaving.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                cancelSelection();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // Lets the user pick a place on the map as the distance reference; the result comes back
        // under requestSelectPoi.
        locateLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(VisitPlanSelectedStoreActivity.this, AMapSelectPoiActivity.class);
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent,requestSelectPoi);
            }
        });
        storeSelectBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(!editable){//过去日期不可以编辑
                    alertError("过去日期不可以添加门店");
                    return;
                }

                // Hands the current list to VisitPlanStoreSelectMgr, which onActivityResult later
                // queries by guid and for its sorted list to merge the selection back.
                VisitPlanStoreSelectMgr.loadStores(stores);

                // Coordinates stay 0,0 when no usable location exists; the target screen receives
                // them either way.
                double dLat = 0;
                double dLon = 0;
                // Passes only the first seven characters of dateStr, or null when no date was
                // given.
                String visit_date = dateStr != null ? dateStr.substring(0, 7) : null;
                if (location != null && !location.isEmptyLocate()) {
                    dLat = location.getDoubleLat();
                    dLon = location.getDoubleLng();
                }
                // storeByArea picks the area-based selection screen; otherwise the plan-type-aware
                // selection screen also gets the date and plan mode.
                if (storeByArea) {
                    VisitPlanAreaStoreSelectActivity.gotoAction(VisitPlanSelectedStoreActivity.this, dLat, dLon, requestSelectStore);
                } else {
                    VisitPlanSelectStoreActivity.launch(VisitPlanSelectedStoreActivity.this, planType, dLat, dLon, visit_date, planMode, requestSelectStore);
                }

            }
        });

        addRouteBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                double dLat = 0;
                double dLon = 0;
                if (location != null && !location.isEmptyLocate()) {
                    dLat = location.getDoubleLat();
                    dLon = location.getDoubleLng();
                }
                VisitPlanSelectRouteActivity.launch(VisitPlanSelectedStoreActivity.this, dLat, dLon, requestAddRoute);
            }
        });

        pathMapBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty plan has nothing to draw on the route map, so the map is not opened.
                if(stores.isEmpty()){
                    alertError("无计划门店不可查看");
                    return;
                }

                // The point is left null when there is no usable location, so the map is opened
                // with stores only.
                JSONObject point = null;
                if (location != null && !location.isEmptyLocate()) {
                    point = new JSONObject();
                    point.put("lat", location.getDoubleLat());
                    point.put("lng", location.getDoubleLng());
                }
                CommonPathMapActivity.launch(VisitPlanSelectedStoreActivity.this, point, stores, null, null);
            }
        });

        cancelBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                cancelSelection();
            }
        });

        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Normal mode saves through the cloud plan endpoints in savePlan; every other mode
                // posts through submitPlan.
                if(VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)){
                    savePlan();
                }else {
                    submitPlan();
                }
            }
        });
        adapter=new BaseItemDraggableAdapter<JSONObject, BaseViewHolder>(R.layout.visitplan_recycle_item_store_selected,stores) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, JSONObject item) {
                // Passes the adapter position so the row shows its visit order and the order
                // picker knows which row to move.
                convertItem(baseViewHolder,item,baseViewHolder.getAdapterPosition());
            }
        };
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // After a drag the adapter has already reordered stores; only the neighbour
                // distances need recomputing.
                refreshPreDistances();
            }
        });
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Dragging starts from the row's drag icon; false means a touch on it starts the drag
        // rather than a long press.
        adapter.enableDragItem(itemTouchHelper, R.id.dragIconView, false);


        // Past, non-editable days get no swipe menu, so no store can be deleted from them.
        if (editable) {
            SwipeMenuCreator scrollMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(VisitPlanSelectedStoreActivity.this);
                    deleteItem.setText("删除");
                    deleteItem.setTextColor(Color.WHITE);
                    deleteItem.setBackgroundColor(Color.RED);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setWidth(DensityUtils.dp2px(VisitPlanSelectedStoreActivity.this, 80.0F));
                    swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
                }
            };
            SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge swipeMenuBridge, final int pos) {
                    final int position=pos;
                    JSONObject storeObj = (JSONObject) stores.get(position);
                    // fastjson's getIntValue yields 0 when the key is absent, so a store without
                    // allowDelete is treated like a visited one and kept.
                    int allowDelete = storeObj.getIntValue("allowDelete");
                    if (allowDelete == 0) {
                        alertError("已拜访的门店不可删除");
                    } else {

                        // Deletion waits for the user's confirmation; pos is captured as the final
                        // position so the dialog callback removes the row that was swiped.
                        CommonTools.showConfirmPromptDialog(VisitPlanSelectedStoreActivity.this, null, "确认删除门店", new Runnable() {
                            @Override
                            public void run() {
                                removeStore(position);
                            }
                        });

                    }
                }
            };
            recyclerView.setSwipeMenuCreator(scrollMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        }


        recyclerView.setAdapter(adapter);
    }

    private void removeStore(final int pos) {
        // Closes the open swipe menu before the list changes so it is not left open on the row
        // that moves into this position.
        recyclerView.smoothCloseMenu();
        // The removed store's guid is dropped from storeGuids too, so the same store can be
        // selected again later.
        JSONObject storeObj = (JSONObject) stores.remove(pos);
        storeGuids.remove(storeObj.getString("guid"));
        // One fewer store means one fewer picker option, so the order list is rebuilt.
        rebuildOrderList();
        refreshPreDistances();
        // Removing a store recomputes distance_pre, so the next store measures from its new
        // predecessor.
        if (stores.isEmpty() && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the selection shared with the selection screens so a later visit starts fresh, then
     * leaves without setting a result.
     */
    private void cancelSelection() {
        VisitPlanStoreSelectMgr.clear();
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the selection back without losing the user's order: current stores still selected
        // keep their place, taking the manager's object, and deselected ones are dropped with
        // their guids. Newly selected stores are then appended in the manager's sorted order.
        // Example: stores [A,B,C] and manager sorted list [D,A,C] give [A,C,D].
        if(requestCode==requestSelectStore && resultCode==Activity.RESULT_OK){

            List tempStores = new ArrayList();
            for (int i = 0; i < stores.size(); i++) {
                JSONObject storeObj = (JSONObject) stores.get(i);
                String guid = storeObj.getString("guid");
                JSONObject selectStore = VisitPlanStoreSelectMgr.getStoreByGuid(guid);
                if (selectStore == null) {
                    storeGuids.remove(guid);
                    continue;
                }
                tempStores.add(selectStore);
            }
            List<JSONObject> newStores = VisitPlanStoreSelectMgr.getSortedStores();
            for (int i = 0; i < newStores.size(); i++) {
                JSONObject storeObj = newStores.get(i);
                String guid = storeObj.getString("guid");
                if (storeGuids.contains(guid)) {
                    continue;
                }
                storeGuids.add(guid);
                tempStores.add(storeObj);
            }
            stores.clear();
            stores.addAll(tempStores);
            rebuildOrderList();

            refreshPreDistances();
        } else if (requestCode == requestSelectPoi && data != null) {
            // Coordinates from the picked place are turned into strings because LocationInfo is
            // built from string coordinates here.
            PoiInfo poi = (PoiInfo) data.getSerializableExtra("EXTRA_SELECTDATA");
            double latitude = poi.getLat();
            double longitude = poi.getLng();
            String address = poi.getAddr();
            location = new LocationInfo("" + latitude, "" + longitude, address);
            locateView.setText(poi.getName());

            refreshSelectDistances();
        } else if (requestCode == requestAddRoute && resultCode == Activity.RESULT_OK) {

            List<JSONObject> newStores = JsonUtils.parseJsonObjectList(data.getStringExtra("EXTRA_DATA"));
            List tempStores = new ArrayList();
            for (int i = 0; i < newStores.size(); i++) {
                JSONObject storeObj = newStores.get(i);
                String guid = storeObj.getString("guid");
                if (storeGuids.contains(guid)) {
                    continue;
                }
                storeGuids.add(guid);
                tempStores.add(storeObj);
            }
            stores.addAll(tempStores);
            rebuildOrderList();
            refreshPreDistances();
        }

    }


    public final void convertItem(BaseViewHolder holder, JSONObject item, final int position) {
        View visitSortLayout=holder.getView(R.id.visitSortLayout);
        TextView visitSortView=(TextView)holder.getView(R.id.visitSortView);
        TextView nameView=(TextView)holder.getView(R.id.nameView);
        TextView typeView=(TextView)holder.getView(R.id.typeView);
        TextView addrView=(TextView)holder.getView(R.id.addrView);
        TextView distanceView=(TextView)holder.getView(R.id.distanceView);
        TextView distanceView2=(TextView)holder.getView(R.id.distanceView2);
        TextView countView=(TextView)holder.getView(R.id.countView);
        TextView contentView=(TextView)holder.getView(R.id.contentView);

        String address = item.getString("address");
        // A missing address shows as an empty value after the label, never as the text "null".
        address = address == null ? "" : address;
        visitSortView.setText("拜访顺序: " + (position + 1));
        nameView.setText(item.getString("name"));
        addrView.setText("地址: " + address);
        // distance_pre and distance_select are display strings prepared by the refresh routines;
        // this method only shows them.
        distanceView.setText(item.getString("distance_pre"));
        distanceView2.setText(item.getString("distance_select"));

        // Simple mode shows store type and plan frequency, hiding frequency when stores come by
        // area; simple2 shows the route name only when present; other modes show type and how
        // often the store is chosen in the whole plan.
        if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE.equals(planMode)) {
            typeView.setText(item.getString("storeType"));
            if (storeByArea) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setText("计划频次: " + item.getString("configNum"));
            }
        } else if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE2.equals(planMode)) {
            typeView.setText("");
            String lineName = item.getString("line_name");
            if (TextUtils.isEmpty(lineName)) {
                countView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            } else {
                countView.setText("所属线路: ");
                contentView.setText(lineName);
                countView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            typeView.setText(item.getString("storeType"));
            countView.setText("整体计划内已选次数: " + item.getString("configNum"));
        }
        // position is fixed when the row is bound, so the picker moves the row at the index it had
        // at that bind.
        visitSortLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectedOrder = position;
                showOrderPicker();
            }
        });
    }


    //初始化数据
    private void initData() {
        // The wait dialog covers the whole load; every path below ends in onStoresLoaded on
        // success.
        showWaitDialog("加载界面中...");
        if (storeByArea) {
            MivaTraResultParser parser = new MivaTraResultParser(this);
            // Area queries return lower-case keys; they are renamed to allowDelete and storeType
            // because the swipe delete and convertItem read those names.
            parser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo queryResultInfo) {
                    List<JSONObject> data = queryResultInfo.fetchJsonListResult();
                    for (JSONObject item : data) {
                        item.put("allowDelete", item.remove("allowdelete"));
                        item.put("storeType", item.remove("storetype"));
                    }

                    onStoresLoaded(data);
                }
            });

            // 自定义查询条件
            QueryInfo myQueryInfo = new QueryInfo.Builder("E179308539E446B5E050A8C0DA003ADC")
                    .addParameter("dsr_guid", BaseApplication.getUserGuid())
                    .addParameter("visit_date", dateStr)
                    .build();

            QueryExecutor.execute(myQueryInfo, parser);

        } else {
            NetResultParser parser = new NetResultParser(this);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    List<JSONObject> list = JsonUtils.parseJsonObjectList(result);
                    onStoresLoaded(list);
                }
            });
            // Normal mode uses a GET-style cloud call with the parameters in the query string:
            // plan type 4 is keyed by date only, other types by plan type, week and weekday.
            if (VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)) {
                JSONObject json = new JSONObject();
                json.put("emp_guid", BaseApplication.getUserGuid());
                String apiUrl = "";
                if (planType == 4) {
                    json.put("date_str", dateStr);
                    apiUrl = "api/visit-service/visit-plan/v2/get-plan-free";
                } else {
                    json.put("plan_type", planType);
                    json.put("week", week);
                    json.put("day_num", dayNum);
                    apiUrl = "api/visit-service/visit-plan/v2/get-plan";
                }
                String requestUrl = apiUrl + StringUtils.buildQueryString(json);
                String token = ServiceNames.getAccessToken();
                NetWorkMgr.INSTANCE.execCloudInterface(token, requestUrl, false, parser);

            } else {
                // Other plan modes fetch the day's plan by employee and visit date through the
                // JSON post interface.
                JSONObject json = new JSONObject();
                json.put("emp_guid", BaseApplication.getUserGuid());
                json.put("visit_date", dateStr);
                NetWorkMgr.INSTANCE.postJson(null, "get_visit_plan", json.toJSONString(), parser, null, true);
            }
        }
    }


    /**
     * Notifying the adapter while the RecyclerView is computing a layout is refused by
     * RecyclerView, so the refresh is retried every 50 ms until the layout pass ends.
     */
    private void notifyListChanged() {
        try {
            if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else if (recyclerView != null) {
                // 列表正在布局时稍后再刷新
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyListChanged();
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves for normal mode: who and which day go into the query string, matching the load
     * request, and the body is the store guids in visit order.
     */
    private void savePlan() {
        showWaitDialog("提交数据中...");
        NetResultParser parser = new NetResultParser(VisitPlanSelectedStoreActivity.this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // On success the shared selection is cleared and RESULT_OK is returned so the
                // caller can reload the plan.
                alertSucc("提交成功");
                VisitPlanStoreSelectMgr.clear();
                setResult(Activity.RESULT_OK);
                back();
            }
        });

        JSONObject json = new JSONObject();
        json.put("emp_guid", BaseApplication.getUserGuid());
        String apiUrl = "";
        if (planType == 4) {
            json.put("date_str", dateStr);
            apiUrl = "api/visit-service/visit-plan/v2/save-plan-free";
        } else {
            json.put("plan_type", planType);
            json.put("week", week);
            json.put("day_num", dayNum);
            apiUrl = "api/visit-service/visit-plan/v2/save-plan";
        }
        String requestUrl = apiUrl + StringUtils.buildQueryString(json);

        JSONArray storeArr = new JSONArray();
        for (int i = 0; i < stores.size(); i++) {
            JSONObject storeObj = (JSONObject) stores.get(i);
            JSONObject storeEntry = new JSONObject();
            storeEntry.put("storeGuid", storeObj.getString("guid"));
            storeArr.add(storeEntry);
        }
        String token = ServiceNames.getAccessToken();
        NetWorkMgr.INSTANCE.execCloudInterface(token, requestUrl, storeArr, parser);
    }

    /**
     * Submits for non-normal modes as one JSON object holding the employee, the visit date and the
     * store guids in visit order under stores.
     */
    public final void submitPlan() {
        showWaitDialog("提交数据中...");
        NetResultParser parser = new NetResultParser(VisitPlanSelectedStoreActivity.this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                alertSucc("提交成功");
                VisitPlanStoreSelectMgr.clear();
                setResult(Activity.RESULT_OK);
                back();
            }
        });

        JSONObject json = new JSONObject();
        json.put("emp_guid", BaseApplication.getUserGuid());
        json.put("visit_date", dateStr);
        JSONArray storeArr = new JSONArray();
        json.put("stores", storeArr);
        for (int i = 0; i < stores.size(); i++) {
            JSONObject storeObj = (JSONObject) stores.get(i);
            JSONObject storeEntry = new JSONObject();
            storeEntry.put("store_guid", storeObj.getString("guid"));
            storeArr.add(storeEntry);
        }
        NetWorkMgr.INSTANCE.postJson(null, "submit_visit_plan", json.toJSONString(), parser, null, true);
    }

    /**
     * Replaces the whole list with the loaded stores, computing both distances as it goes, then
     * marks the data as loaded.
     */
    public final void onStoresLoaded(List data) {
        // A location fix that came in before the data is applied here, since the callback in
        // onCreate skips the refresh until dataLoaded is set.
        if (!hasLocation && location != null && !location.isEmptyLocate()) {
            hasLocation = true;
        }
        stores.clear();
        storeGuids.clear();
        //计算拜访顺序和距离
        for (int i = 0; i < data.size(); i++) {
            JSONObject store = (JSONObject) data.get(i);
            double latitude = store.getDoubleValue("lat");
            double longitude = store.getDoubleValue("lng");
            boolean hasStoreLoc = GeoUtil.isValidCoordinate(latitude, longitude);

            // Stores without valid coordinates, or with no location yet, show "-" and get
            // Integer.MAX_VALUE as a numeric value larger than any real distance.
            if (hasLocation && hasStoreLoc && location != null && !location.isEmptyLocate()) {
                double distance = GeoUtil.safeDistance(location.getDoubleLat(), location.getDoubleLng(), latitude, longitude);
                store.put("distance_select", StoreInfo.transDistance(distance));
                store.put("distance_select_num", distance);
            } else {
                store.put("distance_select", "-");
                store.put("distance_select_num", Integer.MAX_VALUE);
            }

            // distance_pre measures from the previous store in the list; the first store, and any
            // store where either end lacks valid coordinates, shows "-". Example: three stores
            // with the second lacking coordinates gives "-" for all three.
            if (i == 0) {
                store.put("distance_pre", "-");
            } else {
                if (!hasStoreLoc) {
                    store.put("distance_pre", "-");
                } else {
                    JSONObject preStore = (JSONObject) data.get(i - 1);
                    double preLatitude = preStore.getDoubleValue("lat");
                    double preLongitude = preStore.getDoubleValue("lng");
                    if (GeoUtil.isValidCoordinate(preLatitude, preLongitude)) {
                        double distance = GeoUtil.safeDistance(preLatitude, preLongitude, latitude, longitude);
                        store.put("distance_pre", StoreInfo.transDistance(distance));
                    } else {
                        store.put("distance_pre", "-");
                    }
                }
            }
            // Records each store's position as loaded from the server under the key {sort}.
            store.put("{sort}", i);
            stores.add(store);
            storeGuids.add(store.getString("guid"));
        }
        // The list is refreshed before dataLoaded is set, so a fix arriving later finds the loaded
        // stores to update.
        notifyListChanged();
        dataLoaded = true;

        if (stores.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes only the distance from each store to the one before it in the current order, by
     * the same rules as onStoresLoaded; it runs after every reorder, add or delete.
     */
    public final void refreshPreDistances() {
        for (int i = 0; i < stores.size(); i++) {
            JSONObject store = (JSONObject) stores.get(i);
            double latitude = store.getDoubleValue("lat");
            double longitude = store.getDoubleValue("lng");
            boolean hasStoreLoc = GeoUtil.isValidCoordinate(latitude, longitude);
            if (i == 0) {
                store.put("distance_pre", "-");
            } else {
                if (!hasStoreLoc) {
                    store.put("distance_pre", "-");
                } else {
                    JSONObject preStore = (JSONObject) stores.get(i - 1);
                    double preLatitude = preStore.getDoubleValue("lat");
                    double preLongitude = preStore.getDoubleValue("lng");
                    if (GeoUtil.isValidCoordinate(preLatitude, preLongitude)) {
                        double distance = GeoUtil.safeDistance(preLatitude, preLongitude, latitude, longitude);
                        store.put("distance_pre", StoreInfo.transDistance(distance));
                    } else {
                        store.put("distance_pre", "-");
                    }
                }
            }
        }
        notifyListChanged();
        if (stores.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes each store's distance to the current reference location; unlike onStoresLoaded it
     * does not check hasLocation, only that the location is usable.
     */
    public final void refreshSelectDistances() {
        for (int i = 0; i < stores.size(); i++) {
            JSONObject store = (JSONObject) stores.get(i);
            double latitude = store.getDoubleValue("lat");
            double longitude = store.getDoubleValue("lng");
            boolean hasStoreLoc = GeoUtil.isValidCoordinate(latitude, longitude);
            if (hasStoreLoc && location != null && !location.isEmptyLocate()) {
                double distance = GeoUtil.safeDistance(location.getDoubleLat(), location.getDoubleLng(), latitude, longitude);
                store.put("distance_select", StoreInfo.transDistance(distance));
                store.put("distance_select_num", distance);
            } else {
                store.put("distance_select", "-");
                store.put("distance_select_num", Integer.MAX_VALUE);
            }
        }
        notifyListChanged();
        if (stores.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Opens an editable day in the default plan mode, without route adding or area selection.
     */
    public static void launch(Activity activity, int planType, int week, int dayNum, String dateStr, Integer requestCode) {
        launchWithOptions(activity, planType, week, dayNum, dateStr, true, null, requestCode);
    }


    public static void launchWithOptions(Activity activity, int planType, int week, int dayNum, String dateStr, boolean editable, String planMode, Integer requestCode) {
        launchFull(activity, planType, week, dayNum, dateStr, editable, planMode, false, false, requestCode);
    }


    public static void launchFull(Activity activity, int planType, int week, int dayNum, String dateStr, boolean editable, String planMode, boolean canAddRoute, boolean storeByArea, Integer requestCode) {
        Intent intent = new Intent(activity, VisitPlanSelectedStoreActivity.class);
        intent.putExtra("EXTRA_TYPE", planType);
        intent.putExtra("EXTRA_DATA", week);
        intent.putExtra("param", dayNum);
        intent.putExtra("EXTRA_DATESTR", dateStr);
        intent.putExtra("EXTRA_VALUE", editable);
        intent.putExtra("EXTRA_CONTENT", planMode);
        intent.putExtra("EXTRA_CANADDROUTE", canAddRoute);
        intent.putExtra("EXTRA_GETSTOREBYAREA", storeByArea);

        // A null requestCode opens the screen without expecting a result; otherwise the caller
        // gets RESULT_OK after a successful save.
        if(requestCode==null){
            activity.startActivity(intent);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Produces one option per store: with 4 stores the picker offers "1" to "4".
     */
    public final void rebuildOrderList() {
        orderList.clear();
        for (int i = 0; i < stores.size(); i++) {
            orderList.add(String.valueOf(i + 1));
        }
    }

    /**
     * Removes the store and inserts it at the target index of the shortened list. Example:
     * [A,B,C,D] moved from 3 to 1 becomes [A,D,B,C]. A bad index leaves the list as it was after
     * the failed step, and distances are refreshed either way.
     */
    public final void moveStore(int fromIndex, int toIndex) {
        try {
            Object store = stores.remove(fromIndex);
            stores.add(toIndex, store);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshPreDistances();
    }

    public final void showOrderPicker() {
        // orderList is not filled by onStoresLoaded, so it is built on first use here.
        if (orderList.isEmpty()) {
            rebuildOrderList();
        }
        // The picker is built once and reused; later calls only reload its options and preselect
        // the tapped row.
        if (picker == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(VisitPlanSelectedStoreActivity.this, new OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The chosen option text is the 1-based order, so one is subtracted for the
                    // list index. Example: tapping row 3 and choosing "2" calls moveStore(3, 1);
                    // choosing the row's own order does nothing.
                    int selectedIndex = NumberUtils.toIntOrZero((String) orderList.get(options1));
                    if (selectedOrder == selectedIndex - 1) {
                        return;
                    }
                    moveStore(selectedOrder, selectedIndex - 1);
                }
            });
            builder.setTitleText("选择拜访顺序");
            builder.setCyclic(false, false, false);
            picker = builder.build();
        }
        picker.setPicker(orderList);
        picker.setSelectOptions(selectedOrder);
        // The keyboard is hidden first so it does not cover the picker.
        if (!picker.isShowing()) {
            CommonTools.hideInputMethod(VisitPlanSelectedStoreActivity.this);
            picker.show();
        }
    }
}
