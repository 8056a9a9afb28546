/*
 * Runs GPS navigation toward an assembly point and reports progress to a cloud endpoint as it
 * goes. onCreate reads the assembly point guid from the "param" extra and sets up the navigator
 * and the navi view. When the view loads, the path is captured and GPS navigation starts. Each
 * info update turns the current step, link and point indices into a coordinate, skips updates
 * whose indices have not changed, and hands a background task the current location, the remaining
 * path, remaining time and remaining distance to upload. close tears down the navigator and
 * returns RESULT_OK.
 */
package com.lorsavio.brivolio.project.mbxt.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;

import java.util.List;

import navi.BaseNaviActivity;

public class MbxtRallyNaviActivity extends BaseNaviActivity {
    /**
     * Holds the step, link and point indices of the last handled update, joined as one string; an
     * update whose string matches is dropped.
     */
    private String lastNaviState;
    private String assemblyPointGuid;
    /**
     * Set in onNaviViewLoaded; an update arriving before that fails on the null path and ends in
     * the catch below.
     */
    private AMapNaviPath naviPath;

    private void initTopBar(){
        TopBar topBar=(TopBar) findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // close stops navigation and sets RESULT_OK before finishing.
                close();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    public void onNaviViewLoaded() {
        super.onNaviViewLoaded();
        // The path is captured before startNavi so that the first info update already has a path
        // to index into.
        naviPath=aMapNavi.getNaviPath();
        aMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onNaviInfoUpdate(final NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        try{
            final int curStep = naviInfo.getCurStep();
            final int curLink = naviInfo.getCurLink();
            final int curPoint = naviInfo.getCurPoint();
            // 导航位置未变化时不重复上传
            String naviState=""+curStep+curLink+curPoint;
            if(naviState.equals(lastNaviState)){
                return;
            }
            lastNaviState=naviState;
            // At each level an index past the end is clamped to the last element, e.g. curStep 5
            // with 5 steps uses step 4; an empty list still throws and is caught below.
            List<AMapNaviStep> stepList= naviPath.getSteps();
            List<AMapNaviLink> linkList=null;
            AMapNaviStep step=null;
            if(curStep>=stepList.size()){
                step=stepList.get(stepList.size()-1);
                linkList=step.getLinks();
            }
            else{
                step=stepList.get(curStep);
                linkList=step.getLinks();
            }
            AMapNaviLink link;
            if(curLink>=linkList.size()){
                link=linkList.get(linkList.size()-1);
            }
            else{
                link=linkList.get(curLink);
            }
            List<NaviLatLng> pointList=link.getCoords();
            NaviLatLng naviLatLng = null;
            if(curPoint >= pointList.size()){
                naviLatLng = pointList.get(pointList.size() - 1);
            }
            else{
                naviLatLng = pointList.get(curPoint);
            }
            final NaviLatLng naviLatLngFinal=naviLatLng;
            // The upload runs on AsyncTask's executor, off the callback thread, and receives the
            // indices of this update rather than re-reading them.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Integer division truncates, so 150 gives time 2, while 2500 divided by
                        // 1000F gives distance 2.5.
                        int time=naviInfo.getPathRetainTime()/60;
                        float distance=naviInfo.getPathRetainDistance()/1000F;
                        uploadNaviTrack(naviPath,time,distance,naviLatLngFinal,curStep,curLink,curPoint);
                    }
                    catch(Exception ex){
                        // A failed upload is only printed; there is no retry, and the next changed
                        // update sends a fresh track.
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch(Exception e){
            log("Exception:" + e.toString());
            e.printStackTrace();
        }

    }

    // 上传当前位置及剩余路线坐标
    private synchronized void uploadNaviTrack(AMapNaviPath naviPath, int times, float distance, NaviLatLng locationLatLng, int step, int link, int point){
        // The method is synchronized on the activity, so background uploads run one at a time.
        double locationLat=locationLatLng.getLatitude();
        double locationLng=locationLatLng.getLongitude();

        JSONArray locationArray=new JSONArray();
        locationArray.add(locationLat);
        locationArray.add(locationLng);

        JSONArray latLngArray=new JSONArray();
        List<AMapNaviStep> stepList=naviPath.getSteps();
        // Only the current step starts at the current link, and only that link starts at the
        // current point; everything later starts at 0. E.g. step 2, link 1, point 3 sends points
        // from index 3 of link 1, then links 2 onward, then steps 3 onward. A step index past the
        // end sends an empty path.
        for(int i=step;i<stepList.size();i++){
            AMapNaviStep aStep=stepList.get(i);
            List<AMapNaviLink> linkList=aStep.getLinks();
            for(int j=i==step?link:0;j<linkList.size();j++){
                AMapNaviLink aLink=linkList.get(j);
                List<NaviLatLng> pointList=aLink.getCoords();
                for(int k=(i==step&&j==link)?point:0;k<pointList.size();k++){
                    NaviLatLng point1=pointList.get(k);
                    double lat=point1.getLatitude();
                    double lng=point1.getLongitude();
                    JSONArray array=new JSONArray();
                    array.add(lat);
                    array.add(lng);
                    latLngArray.add(array);
                }
            }
        }

        log("submit size:"+latLngArray.size());

        // assembly_point_guid comes from the intent extra and is null if the caller did not set
        // it.
        JSONObject param=new JSONObject();
        param.put("tenant_id",BaseApplication.getTenantId());
        param.put("emp_guid", BaseApplication.getUserGuid());
        param.put("location",locationArray);
        param.put("path",latLngArray);
        param.put("times",times);
        param.put("distance",distance);
        param.put("assembly_point_guid",assemblyPointGuid);
        NetWorkMgr.INSTANCE.execCloudInterfaceSync("data-service/tenant/demo-tenant/navi",param);
    }

    @Override
    public void close(){
        // The listener is removed first so that no further updates reach onNaviInfoUpdate during
        // teardown.
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.stopNavi();
        aMapNavi.destroy();
        // The prepare screen's onActivityResult resets its state on return without checking this
        // code.
        this.setResult(RESULT_OK);
        super.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbxt_activity_rallynavi);
        // The guid is put under "param" by MbxtRallyNaviPrepareActivity.startNaviActivity.
        assemblyPointGuid=getIntent().getStringExtra("param");
        // The navigator is set up before the navi view is bound to this listener.
        initNavi();
        naviView=findViewById(R.id.naviView);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        initTopBar();
    }
}
