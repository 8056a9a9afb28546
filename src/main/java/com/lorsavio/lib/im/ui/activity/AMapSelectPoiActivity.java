/*
 * Lets the user pick a map location and returns it as a PoiInfo result, with a saved map
 * screenshot as its thumbnail. Once the map loads, the first location fix centers the camera. Each
 * finished camera move not caused by picking a list entry rebuilds the list from a reverse geocode
 * of the map center: the center entry comes first and nearby POIs follow by distance. The send
 * button hides markers and requests a screenshot, whose callback saves it and finishes. Vertical
 * drags on the list slide it between collapsed and expanded layouts, guarded by flags shared with
 * the panel and search code.
 */
package com.lorsavio.lib.im.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.adapter.SelectPoiAdapter;
import com.lorsavio.lib.im.utils.MarkerUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.PoiInfo;
import com.lorsavio.lib.tool.util.BitmapUtils;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own listener for location, camera, map-load, screenshot and geocoding callbacks, all
 * of which work on the fields below.
 */
public class AMapSelectPoiActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener {
    private AMapLocationClient locationClient;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Resolved once when the activity is constructed; screenshots are written here as JPEG files.
     */
    private final String screenshotDir = BaseApplication.app.getExternalFilesDir("MAPSCREENSHOT").getPath();
    /**
     * Gives the anonymous listeners below a direct reference to the activity, used as Context and
     * as the screenshot callback.
     */
    private AMapSelectPoiActivity activity = this;
    /**
     * Shared with poiAdapter: index 0 is mainPoi, the map-center entry, followed by
     * reverse-geocoded POIs sorted by distance.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    private SelectPoiAdapter poiAdapter;
    private ListView poiListView;
    /**
     * True while the list is pulled up; it is always changed together with a call to expandPanel
     * or collapsePanel.
     */
    private boolean panelExpanded = false;
    private MapView mapView;
    /**
     * A quarter of the screen height in pixels, the unit for both panel layouts.
     */
    private int quarterHeight;
    private ProgressBar progressBar;
    /**
     * True while the camera sits on the user's fix after a locate-button tap; the button keeps its
     * selected icon until the camera leaves locationBounds or a non-center entry is picked.
     */
    private boolean locating = false;
    /**
     * Set by an item click so the camera move it starts does not trigger a new search;
     * onCameraChangeFinish consumes it.
     */
    private boolean skipCameraUpdate = false;
    /**
     * Set on ACTION_DOWN and cleared when the panel switches, so upward moves still in the gesture
     * that expanded the panel are swallowed until a new touch begins.
     */
    private boolean touchDown = false;
    private PoiInfo mainPoi = new PoiInfo();
    private ImageView locateButton;
    /**
     * False while the panel is switching (300 ms) or a search is running; the touch listener then
     * swallows every touch. It starts false, so the list ignores touches until the first search
     * ends.
     */
    private boolean listIdle = false;
    /**
     * Stay 0 until the first successful fix; the send and locate actions require both to be above
     * 0.
     */
    private double latitude;
    private double longitude;
    /**
     * A box one screen pixel on each side of the fix, at the zoom of that moment, used to tell
     * whether the camera target is still on the user's location.
     */
    private LatLngBounds locationBounds;
    private Marker locationMarker;
    /**
     * Follows the camera target on every camera change and is created lazily on the first one.
     */
    private Marker centerMarker;
    /**
     * Marks the entry picked from the list; it is hidden for the center entry and whenever the
     * camera moves for another reason.
     */
    private Marker selectedMarker;
    /**
     * The entry returned on send, set by selectMainPoi and by item clicks.
     */
    private PoiInfo selectedPoi;

    /**
     * Shrinks the image to fit within 644 by 429 pixels, keeping its aspect ratio. Smaller images
     * come back unchanged as the same object. For 1080x1920 the scale is min(0.596, 0.223) =
     * 0.223, giving about 241x429.
     */
    private Bitmap scaleBitmap(Bitmap bitmap){
        Bitmap bitmap1 = bitmap;
        int height = bitmap1.getHeight();
        int width = bitmap1.getWidth();
        if(height>429 || width>644){
            float scale = Math.min(644.0f / width, 429.0f / height);
            log("handleBitmap:scale=" + scale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
        }
        return bitmap1;
    }

    /**
     * Resets the shared mainPoi to be the selected center entry, titled with the given address or
     * a placeholder when null, with no separate address line.
     */
    private void selectMainPoi(String address){
        mainPoi.setMainData(true);
        mainPoi.setSelected(true);
        String title = "[位置]";
        if (address != null) {
            title = address;
        }
        mainPoi.setName(title);
        mainPoi.setAddr(null);
        selectedPoi = mainPoi;
    }

    private void initViews(){
        TopBar topBar = (TopBar)findViewById(R.id.poi_title);
        topBar.setTitle("位置");
        topBar.setRightText("发送");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Sending needs a location fix, a selection and a finished search (progress bar
                // hidden); otherwise a toast asks the user to choose a position.
                if(!(latitude>0 && longitude>0 && selectedPoi!=null && progressBar.getVisibility()== View.GONE)){
                    CommonTools.showToast(activity, "请先选择位置！",2);
                    return;
                }

                showProgressDialog("保存数据中...");
                // Hides the location and selection markers so the screenshot shows the map with
                // only the center marker.
                if(locationMarker!=null){
                    locationMarker.setVisible(false);
                }
                if(selectedMarker!=null){
                    selectedMarker.setVisible(false);
                }
                // The 500 ms delay gives the map time to redraw without the hidden markers before
                // the screenshot is taken; onMapScreenShot(Bitmap) then finishes the activity.
                locateButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aMap.getMapScreenShot(activity);
                    }
                }, 500);
            }
        });
        locateButton = (ImageView)findViewById(R.id.mapview_locatebtn);
        poiListView = (ListView)findViewById(R.id.panel_listview);
        progressBar = (ProgressBar)findViewById(R.id.panel_progressbar);
        locateButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Ignored before the first fix or while the camera is already there; otherwise it
                // marks locating and animates over 800 ms to the fix at the current zoom.
                if(!locating && latitude>0 && longitude>0){
                    locating = true;
                    locateButton.setBackgroundResource(R.drawable.locateicon_selected);
                    // Cleared so that the move to the fix ends in a new search rather than being
                    // skipped.
                    skipCameraUpdate = false;
                    if(selectedMarker!=null){
                        selectedMarker.setVisible(false);
                    }
                    LatLng latLng = new LatLng(latitude, longitude);
                    float zoom = aMap.getCameraPosition().zoom;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 800L, null);
                }
            }
        });
        // Drives the panel from vertical drags, measuring each move against the ACTION_DOWN y;
        // returning true consumes the event so the ListView does not scroll.
        poiListView.setOnTouchListener(new View.OnTouchListener() {
            private float yDown;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the panel is switching or a search runs, every event is consumed and the
                // press highlight cleared.
                if(!listIdle) {
                    poiListView.setPressed(false);
                    return true;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDown = true;
                        yDown = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive delta means the finger moved down, a negative one up; e.g.
                        // yDown 800 and rawY 760 give -40, which expands a collapsed panel.
                        int delta = (int)(motionEvent.getRawY() - yDown);
                        if(delta>0){
                            // Collapses only when the list is scrolled to its very top, so a
                            // downward drag in an expanded list first scrolls it back; returning
                            // false lets the list see the move.
                            if(panelExpanded && isListAtTop()){
                                panelExpanded = false;
                                collapsePanel();
                                return false;
                            }else if(!panelExpanded){
                                poiListView.setPressed(false);
                                // 不传递后续MOVE事件，避免拖动listView
                                return true;
                            }
                        }else if(delta<0){
                            if(!panelExpanded){
                                panelExpanded = true;
                                expandPanel();
                                // 不传递后续MOVE事件，避免拖动listView
                                return true;
                            }else if(!touchDown){
                                poiListView.setPressed(false);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PoiInfo poiInfo = poiList.get(i);
                // Picking the entry that is already selected does nothing.
                if(!poiInfo.isSelected()){
                    // The camera move below must not replace the list with a new search.
                    skipCameraUpdate = true;
                    if(selectedPoi!=null) {
                        selectedPoi.setSelected(false);
                    }
                    poiInfo.setSelected(true);
                    selectedPoi = poiInfo;
                    poiAdapter.notifyDataSetChanged();

                    LatLng latLng = new LatLng(poiInfo.getLat(), poiInfo.getLng());
                    // The marker is created once, 18 dp square, anchored at its center with
                    // z-index 5, and is only moved afterwards.
                    if(selectedMarker==null){
                        View view0 = LayoutInflater.from(activity).inflate(R.layout.icon_marker, null);
                        ImageView markerPic = (ImageView) view0.findViewById(R.id.marker_pic);
                        markerPic.setBackgroundResource(R.drawable.poi_marker);
                        ViewGroup.LayoutParams layoutParams = markerPic.getLayoutParams();
                        layoutParams.height = layoutParams.width = DensityUtils.dip2px(activity, 18f);
                        markerPic.setLayoutParams(layoutParams);
                        final MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromView(view0));
                        options.position(latLng);
                        options.zIndex(5.0f);
                        options.anchor(0.5f, 0.5f);
                        selectedMarker = aMap.addMarker(options);
                    }else{
                        selectedMarker.setPosition(latLng);
                    }
                    if(poiInfo.isMainData()){
                        //[位置]选项，标识不显示
                        selectedMarker.setVisible(false);
                    }else{
                        // Picking a real POI also leaves locate mode, since the camera is moving
                        // off the user's fix.
                        locating = false;
                        locateButton.setBackgroundResource(R.drawable.selector_locateicon);
                        selectedMarker.setVisible(true);
                    }
                    // Keeps the current zoom. The move ends in onCameraChangeFinish, which
                    // consumes skipCameraUpdate instead of searching.
                    float zoom = aMap.getCameraPosition().zoom;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 800L, null);
                }
            }
        });
    }

    /**
     * Slides the map up by half a quarter-height and moves the list top to one quarter-height.
     * With heightPixels 1920, quarterHeight is 480, so the map moves up 240 px and the list starts
     * at 480. Touches stay blocked for 300 ms, after which the list jumps back to its first row.
     */
    private void expandPanel(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mapView.getLayoutParams();
        layoutParams.topMargin = 0 - quarterHeight/2;
        mapView.setLayoutParams(layoutParams);
        layoutParams = (FrameLayout.LayoutParams)poiListView.getLayoutParams();
        layoutParams.topMargin = quarterHeight;
        poiListView.setLayoutParams(layoutParams);
        poiListView.setPressed(false);
        touchDown = false;
        listIdle = false;
        locateButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                poiListView.setSelection(0);
                listIdle = true;
            }
        }, 300);
    }

    /**
     * Restores the collapsed layout, with the map at the top and the list starting at half the
     * screen height (960 px on a 1920 px screen). It uses the same 300 ms touch block and the same
     * reset to the first row.
     */
    private void collapsePanel(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mapView.getLayoutParams();
        layoutParams.topMargin = 0;
        mapView.setLayoutParams(layoutParams);
        layoutParams = (FrameLayout.LayoutParams)poiListView.getLayoutParams();
        layoutParams.topMargin = quarterHeight*2;
        poiListView.setLayoutParams(layoutParams);
        poiListView.setPressed(false);
        touchDown = false;
        listIdle = false;
        locateButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                poiListView.setSelection(0);
                listIdle = true;
            }
        }, 300);
    }

    /**
     * True when row 0 is the first visible row and its top edge sits at the list's top. It reads
     * the first child view, so the list must have at least one visible row.
     */
    private boolean isListAtTop(){
        View firstChild = poiListView.getChildAt(0);
        return poiListView.getFirstVisiblePosition()==0 && firstChild.getTop()==0;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        if(centerMarker==null) {
            MarkerOptions options = MarkerUtils.createMarkerOptions(activity, latLng, null);
            centerMarker = aMap.addMarker(options);
        }else{
            centerMarker.setPosition(latLng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        // Checked before the skip flag so the locate icon resets even after a move started by an
        // item click. locationBounds exists here because locating is only set after a fix.
        if(locating && !locationBounds.contains(latLng)) {
            locating = false;
            locateButton.setBackgroundResource(R.drawable.selector_locateicon);
        }
        // A move started by an item click ends here without a new search.
        if(skipCameraUpdate){
            skipCameraUpdate = false;
            return;
        }

        if(selectedMarker!=null){
            selectedMarker.setVisible(false);
        }
        if(panelExpanded){
            panelExpanded = false;
            collapsePanel();
        }

        // Rebuilds the list with only the center entry at the new target while the search runs;
        // listIdle false blocks touches until onRegeocodeSearched re-enables them.
        poiList.clear();
        selectMainPoi(null);
        mainPoi.setLat(latLng.latitude);
        mainPoi.setLng(latLng.longitude);
        poiList.add(mainPoi);
        poiAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        listIdle = false;

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The stored "poi_limit" setting, 100 when unset, is passed as the query's radius. Results
        // arrive asynchronously in onRegeocodeSearched.
        int poiLimit = DbEditor.INSTANCE.getInt("poi_limit", 100);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, poiLimit, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_select_layout);

        mapView = (MapView) findViewById(R.id.panel_mapview);
        // The MapView needs its own onCreate with the saved state before getMap; the other
        // lifecycle methods below forward to it in the same way.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // onMapLoaded starts locating; onCameraChange and onCameraChangeFinish drive the center
        // marker and the searches.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Must run before the sizing below, which reads the poiListView found there.
        initViews();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The map takes the upper half and the list starts below it; e.g. 1920 px gives
        // quarterHeight 480, a map height of 960 and a list topMargin of 960.
        quarterHeight = dm.heightPixels/4;
        ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
        layoutParams.height = quarterHeight*2;
        mapView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)poiListView.getLayoutParams();
        layoutParams1.topMargin = quarterHeight*2;
        poiListView.setLayoutParams(layoutParams1);

        // The list starts with only the selected placeholder center entry. The adapter can be
        // created after initViews because the listeners there reach it only when an event arrives.
        selectMainPoi(null);
        poiList.add(mainPoi);
        poiAdapter = new SelectPoiAdapter(this, poiList);
        poiListView.setAdapter(poiAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Covers an activity closed before the first fix, while the client is still running.
        if(null != locationClient){
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Forward geocoding is not used; only reverse results are handled.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes return before the client is stopped, so it keeps retrying every 2000 ms
        // until a fix succeeds.
        if(aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // Only the first fix is used. It sets the coordinates, the main entry, locationBounds and
        // the location marker, then flies to the maximum zoom minus 3.
        if(locationMarker == null) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            mainPoi.setLat(latitude);
            mainPoi.setLng(longitude);
            LatLng latLng = new LatLng(latitude, longitude);

            //获取定位点的位置范围
            Projection projection = aMap.getProjection();
            Point point = projection.toScreenLocation(latLng);
            // Screen y grows downward, so the point one pixel left and below is the south-west
            // corner, and the one right and above is the north-east corner.
            Point leftPoint = new Point(point.x - 1, point.y + 1);
            Point rightPoint = new Point(point.x + 1, point.y - 1);
            LatLng left = projection.fromScreenLocation(leftPoint);
            LatLng right = projection.fromScreenLocation(rightPoint);
            locationBounds = new LatLngBounds(left, right);

            //添加标识
            View view = LayoutInflater.from(this).inflate(R.layout.icon_marker, null);
            ImageView markerPic = (ImageView) view.findViewById(R.id.marker_pic);
            markerPic.setBackgroundResource(R.drawable.location_marker);
            ViewGroup.LayoutParams layoutParams = markerPic.getLayoutParams();
            layoutParams.height = layoutParams.width = DensityUtils.dip2px(this, 18f);
            markerPic.setLayoutParams(layoutParams);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            locationMarker = aMap.addMarker(options);
            // This move ends in onCameraChangeFinish, which runs the first search around the fix.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 3), 800, null);
        }

        // After one successful fix the client is released, so no later fixes arrive.
        if(null != locationClient){
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onMapLoaded() {
        // Locating starts only once the map is loaded, since the first fix needs the map's
        // projection to build locationBounds.
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Scales and saves the screenshot, then sets it as the selected entry's thumbnail if the
        // save works. The finally block always closes the dialog and returns selectedPoi with
        // RESULT_OK, so a null bitmap, a failed save or an exception still finishes with a result,
        // only without a new thumbnail.
        try {
            if(bitmap==null){
                log("截屏异常");
                return;
            }

            bitmap = scaleBitmap(bitmap);
            // Quality 80 JPEG, named with a unique id.
            String fileName = screenshotDir+File.separator+StringUtils.createUniqueId()+".jpg";
            if(BitmapUtils.saveBitmap(bitmap, fileName, 80)) {
                log("截屏成功");
                selectedPoi.setThumbnail(fileName);
            }else{
                log("截屏失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dismissProgressDialog();
            Intent data = new Intent();
            data.putExtra("EXTRA_SELECTDATA", selectedPoi);
            setResult(RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * This overload is not used here.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
            final RegeocodeAddress regeocodeAddr = regeocodeResult.getRegeocodeAddress();
            if(regeocodeAddr==null){
                CommonTools.showToast(activity,"获取位置信息失败！",2);
                progressBar.setVisibility(View.GONE);
                listIdle = true;
                return;
            }

            // Entries are built off the UI thread; poiList and the adapter are only touched inside
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String province = regeocodeAddr.getProvince();
                    String city = regeocodeAddr.getCity();
                    // A city equal to its province is dropped so the name is not repeated; e.g.
                    // province "P", city "P" and district "D" give the address "PD".
                    if(TextUtils.isEmpty(city) || city.equals(province)){
                        city = "";
                    }
                    String district = regeocodeAddr.getDistrict();
                    String township = regeocodeAddr.getTownship();
                    String address = province+city+district;
                    final List<PoiInfo> items = new ArrayList<>();

                    List<PoiItem> pois = regeocodeAddr.getPois();
                    // Ascending by distance: distances 30 and 10 compare to 1, so the nearer item
                    // comes first.
                    Collections.sort(pois, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem poiItem, PoiItem t1) {
                            int d0 = poiItem.getDistance();
                            int d1 = t1.getDistance();
                            if (d0 >= d1) {
                                return d0==d1?0:1;
                            } else {
                                return -1;
                            }
                        }
                    });
                    for (PoiItem item : pois) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.setName(item.getTitle());
                        String snippet = item.getSnippet();
                        // Items without a snippet fall back to the township name.
                        if (TextUtils.isEmpty(snippet)) {
                            snippet = township;
                        }
                        poiInfo.setAddr(address + snippet);
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        poiInfo.setLat(latLonPoint.getLatitude());
                        poiInfo.setLng(latLonPoint.getLongitude());
                        items.add(poiInfo);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The center entry takes the formatted address as its title and is
                            // selected again, then the POIs are appended after it.
                            selectMainPoi(regeocodeAddr.getFormatAddress());
                            poiList.addAll(items);
                            poiAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            listIdle = true;
                        }
                    });
                }
            }).start();
        }else{
            // On a failed search: show a toast, hide the spinner and let the list take touches
            // again.
            CommonTools.showToast(activity,"获取位置信息失败！",2);
            progressBar.setVisibility(View.GONE);
            listIdle = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
