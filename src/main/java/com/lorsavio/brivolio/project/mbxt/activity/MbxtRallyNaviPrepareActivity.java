/*
 * Prepares a rally to an assembly point: it shows a map, loads the assembly point, plans a drive
 * route from the current location, and lets the user report status before handing off to
 * MbxtRallyNaviActivity. Control runs from map load to the assembly point query. initNavi runs
 * only for status 0, 1 or 3 with a valid target, and its success leads to a location fix and a
 * route calculation. When the route succeeds it is drawn and naviReady is set. The buttons post
 * status changes through updateStatus, whose success handler updates assemblyStatus and the
 * buttons, then may start navigation or close. Returning from navigation clears the map,
 * re-initialises navigation and reports offline.
 */
package com.lorsavio.brivolio.project.mbxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.LocateUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import navi.BaseNaviActivity;

public class MbxtRallyNaviPrepareActivity extends BaseNaviActivity implements AMap.OnMapLoadedListener {
    private MapView mapView;
    private TextView addrView;
    private TextView timeView;
    private TextView targetView;
    private View busyBtn;
    private View startBtn;
    private View doingBtn;
    private View endBtn;
    private AMap aMap;
    /**
     * The target coordinates stay 0 until the assembly point loads; the finally callback checks
     * them with LocateUtil.isValidLocation.
     */
    private double targetLat;
    private double targetLng;
    /**
     * The server status; updateButtons maps 0 to 3 to button sets. It defaults to 0 until the
     * point loads.
     */
    private int assemblyStatus;
    private String assemblyAddress;
    private long assemblyTime;
    private String assemblyGuid;
    /**
     * True only between a successful route calculation and the next return from navigation;
     * startNaviActivity refuses to launch while it is false.
     */
    private boolean naviReady;

    private void drawRoute(List<LatLng> latLngList){
        // Draws the whole route, then fits the camera to a bounds built from every point.
        PolylineOptions polylineOptions=new PolylineOptions()
                .color(0xFF5468BB)
                .addAll(latLngList)
                .useGradient(true)
                .width(12.0f);
        aMap.addPolyline(polylineOptions);
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds bounds = boundsBuilder.build();
        // The padding of 50 keeps the route's ends off the view edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        log("onInitNaviSuccess");
        // A location is requested only after navigation init succeeds, because the location
        // callback calls calculateDriveRoute on aMapNavi.
        startLocate();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        super.onCalculateRouteSuccess(ints);
        log("onCalculateRouteSuccess");
        // Setting this flag enables the navigation buttons even though drawing follows.
        naviReady=true;
        BitmapDescriptor startIcon = ImageHelper.createMarkerIcon(this, R.drawable.trackicon_people2, 15, 20);
        BitmapDescriptor targetIcon = ImageHelper.createMarkerIcon(this, R.drawable.trackicon_target, 15, 20);

        AMapNaviPath naviPath=aMapNavi.getNaviPath();
        List<LatLng> latLngList=new ArrayList<>();
        List<NaviLatLng> naviLatLngList = naviPath.getCoordList();
        for(int i=0;i<naviLatLngList.size();i++){
            NaviLatLng point=naviLatLngList.get(i);
            double lat=point.getLatitude();
            double lng=point.getLongitude();
            LatLng latLng=new LatLng(lat,lng);
            latLngList.add(latLng);
            // The first point gets the start icon and the last point gets the target icon; with a
            // single point only the start marker is added, because of the else-if.
            if(i==0){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.perspective(true);
                markerOptions.setFlat(false);
                markerOptions.icon(startIcon);
                aMap.addMarker(markerOptions);
            }
            else if(i==naviLatLngList.size()-1){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.perspective(true);
                markerOptions.setFlat(false);
                markerOptions.icon(targetIcon);
                aMap.addMarker(markerOptions);
            }
        }
        drawRoute(latLngList);
    }

    private void loadAssemblyPoint(){
        showWaitDialog("加载界面中...");
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                try{
                    JSONArray array=JSON.parseArray(result);
                    // Only the first element is read. A null or empty array leaves every field at
                    // its previous value and skips updateButtons.
                    if(array!=null&&!array.isEmpty()){
                        JSONObject object=array.getJSONObject(0);
                        targetLat =object.getDoubleValue("lat");
                        targetLng =object.getDoubleValue("lon");
                        assemblyStatus=object.getIntValue("assembly_status");
                        assemblyAddress=object.getString("address");
                        assemblyTime=object.getLongValue("assembly_time");
                        assemblyGuid=object.getString("guid");
                        updateButtons();
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    toast("界面加载失败");
                    close();
                }
            }
        });
        // Decides from the fields the success handler set: status 2, or an invalid target, skips
        // navigation init and only shows a toast.
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                if((assemblyStatus==0||assemblyStatus==1||assemblyStatus==3)&&LocateUtil.isValidLocation(targetLat, targetLng)) {
                    // 准备导航
                    initNavi();
                }
                else{
                    toast("当前无集结点！");
                }
            }
        });
        NetWorkMgr.INSTANCE.queryData(null,"get_assembly_point",null,null,null,parser,null);
    }

    private void initViews(){
        TopBar topBar=(TopBar) findViewById(R.id.topBar);
        addrView=findViewById(R.id.addrView);
        targetView=findViewById(R.id.targetView);
        timeView=findViewById(R.id.timeView);
        busyBtn=findViewById(R.id.busyBtn);
        startBtn=findViewById(R.id.startBtn);
        doingBtn=findViewById(R.id.doingBtn);
        endBtn=findViewById(R.id.endBtn);

        topBar.setTitle(title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                close();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        busyBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Busy is posted only if the status is not already busy.
                if(assemblyStatus!=3){
                    updateStatus(3);
                }
            }
        });

        startBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateStatus(1);
            }
        });

        doingBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 开始导航或者修改上报为前行
                if(assemblyStatus==3){
                    updateStatus(1);
                }
                else{
                    startNaviActivity();
                }
            }
        });

        endBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 完成集结
                updateStatus(2);
            }
        });
    }

    private void updateButtons(){
        // A status outside 0 to 3 leaves every button as it was.
        if(assemblyStatus==0){
            // 未开始：忙碌|开始|前行|结束
            // 未开始：   |开始|    |
            busyBtn.setVisibility(View.GONE);
            startBtn.setVisibility(View.VISIBLE);
            doingBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.GONE);
        }
        else if(assemblyStatus==1){
            // 前行中: 忙碌|  |前行|结束
            //            修改上报状态按钮样式
            busyBtn.setVisibility(View.VISIBLE);
            // Status 1 and status 3 show the same buttons, and only the busy button's background
            // tells them apart.
            busyBtn.setBackgroundResource(R.drawable.common_btn_bg_yellow_solid2);
            startBtn.setVisibility(View.GONE);
            doingBtn.setVisibility(View.VISIBLE);
            endBtn.setVisibility(View.VISIBLE);
        }
        else if(assemblyStatus==2){
            // 完成：全部隐藏
            busyBtn.setVisibility(View.GONE);
            startBtn.setVisibility(View.GONE);
            doingBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.GONE);
        }
        else if(assemblyStatus==3){
            // 忙碌: 忙碌|  |前行|结束
            busyBtn.setVisibility(View.VISIBLE);
            busyBtn.setBackgroundResource(R.drawable.common_btn_bg_gray_solid3);
            startBtn.setVisibility(View.GONE);
            doingBtn.setVisibility(View.VISIBLE);
            endBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showLocation(LocationInfo locationInfo){
        addrView.setText("我的位置:"+locationInfo.getAddress());
        targetView.setText("集结位置:"+assemblyAddress);
        // assemblyTime is passed to DateUtil as the raw long from the server.
        String timeStr=DateUtil.formatDateTime(assemblyTime);
        timeView.setText("规定集结时间:"+timeStr);
    }

    private void startLocate(){
        LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
            @Override
            public void onReceive(LocationInfo locationInfo) {
                // When the fix is empty, a new location request starts from inside the callback,
                // once for each empty fix.
                if(locationInfo!=null&&!locationInfo.isEmptyLocate()){
                    showLocation(locationInfo);
                    try{
                        List<NaviLatLng> startList=new ArrayList<>();
                        List<NaviLatLng> endList=new ArrayList<>();
                        startList.add(new NaviLatLng(locationInfo.getDoubleLat(),locationInfo.getDoubleLng()));
                        endList.add(new NaviLatLng(targetLat, targetLng));
                        // Strategy 0 is used if strategyConvert throws.
                        int strategy=0;
                        try {
                            strategy = aMapNavi.strategyConvert(true, false, false, false, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The route has one start point, one end point and no waypoints.
                        aMapNavi.calculateDriveRoute(startList, endList, null, strategy);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                else{
                    toast("无法获取位置，重新定位中...");
                    startLocate();
                }
            }
        });
    }

    // 告知服务器状态变化
    private void updateStatus(final int status){
        showWaitDialog("提交数据中...");
        // Status 2 and status 3 also fire a separate cloud call alongside the status post; its
        // result is not awaited.
        if(status==2){
            String api="data-service/tenant/demo-tenant/complete-navi?tenant_id="+BaseApplication.getTenantId()+"&emp_guid="+BaseApplication.getUserGuid();
            NetWorkMgr.INSTANCE.execCloudInterface(api,true,null);
        }
        else if(status==3){
            String api="data-service/tenant/demo-tenant/busy-navi?tenant_id="+BaseApplication.getTenantId()+"&emp_guid="+BaseApplication.getUserGuid();
            NetWorkMgr.INSTANCE.execCloudInterface(api,true,null);
        }
        // The request body has the form {"data":{"istatus":status}}.
        JSONObject param=new JSONObject();
        JSONObject data=new JSONObject();
        param.put("data",data);
        data.put("istatus",status);
        NetResultParser parser=new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Local state changes only after the server accepts the post, so a failed post
                // leaves the buttons unchanged.
                assemblyStatus=status;
                updateButtons();
                if(status==1){
                    toast("开始集结成功");
                    startNaviActivity();
                }
                else if(status==2){
                    toast("完成集结成功");
                    close();
                }
                else{
                    toast("忙碌上报成功");
                }
            }
        });
        NetWorkMgr.INSTANCE.postJson(null,"update_assembly_point_status",param.toJSONString(),parser,null,true);
    }

    private void startNaviActivity(){
        if(naviReady) {
            // This screen stops receiving navigation callbacks while the navigation activity runs;
            // onActivityResult calls initNavi again on return.
            aMapNavi.removeAMapNaviListener(this);
            Intent intent=new Intent(this, MbxtRallyNaviActivity.class);
            intent.putExtra("param",assemblyGuid);
            // The request code 1 is not checked in onActivityResult.
            startActivityForResult(intent,1);
        }
        else{
            toast("导航服务未准备好，请稍候点击！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbxt_activity_rallynavi_prepare);
        mapView=findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        aMap=mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        log("onActivityResult");
        // Any return clears the route and readiness, and initNavi starts the init, locate and
        // route chain again, so navigation cannot relaunch until a new route succeeds.
        naviReady=false;
        aMap.clear();
        initNavi();
        // Offline is reported on every return, whatever the result code.
        String api="data-service/tenant/demo-tenant/offline-navi?tenant_id="+BaseApplication.getTenantId()+"&emp_guid="+BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(api,true,null);
    }

    @Override
    public void onMapLoaded() {
        // The assembly point loads only once the map is ready, since later steps draw markers and
        // lines on it.
        loadAssemblyPoint();
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs its host's lifecycle calls forwarded, as onPause and onDestroy also do.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void close(){
        // The navigator is stopped and destroyed only when the field is set.
        if(aMapNavi!=null){
            aMapNavi.stopNavi();
            aMapNavi.destroy();
        }
        super.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // After close has run, onDestroy repeats stop and destroy if aMapNavi is still set.
        if(aMapNavi!=null){
            aMapNavi.stopNavi();
            aMapNavi.destroy();
        }
    }
}
