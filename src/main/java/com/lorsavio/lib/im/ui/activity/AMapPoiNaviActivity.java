/*
 * Shows a point of interest, read from the EXTRA_NAVIDATA intent extra, on an AMap map next to the
 * user's live position, and draws a driving route to it on request. The activity is its own
 * LocationSource: the map calls activate and deactivate, which create and tear down the
 * AMapLocationClient. Each successful fix is stored in latitude and longitude, relayed to the map,
 * and used once to frame the camera. The navigation button sends an async drive query from the
 * stored fix to the point, and onDriveRouteSearched replaces the drawn route with the first path
 * found. The MapView receives each lifecycle call the activity forwards.
 */
package com.lorsavio.lib.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.AmapLocationProvider;
import com.lorsavio.utils.DensityUtils;

import app.map.marker.DrivingRouteOverlay;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class AMapPoiNaviActivity extends BaseActivity implements AMapLocationListener, LocationSource,
        RouteSearch.OnRouteSearchListener {
    /**
     * Used where an inner class or an AMap constructor needs the activity instance.
     */
    public AMapPoiNaviActivity activity = this;
    public AMap aMap;
    public DrivingRouteOverlay routeOverlay;
    public AMapLocationClient locationClient;
    /**
     * True until the first successful fix, which is the only one that moves the camera.
     */
    public boolean firstLocation = true;
    /**
     * Set by the map in activate and cleared in deactivate; fixes are only relayed to the map
     * while it is set.
     */
    public LocationSource.OnLocationChangedListener locationChangedListener;
    public MapView mapView;
    public RouteSearch routeSearch;

    public Marker poiMarker;
    public PoiInfo poiInfo;
    /**
     * Latitude and longitude stay 0 until the first successful fix, and the navigation button does
     * nothing until both are positive.
     */
    public double latitude;
    public double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocateUtil.updateMapPrivacy(this);
        setContentView(R.layout.poi_navi_layout);
        /* 以下为地图定位处理逻辑 */
        mapView = findViewById(R.id.panel_mapview);
        // MapView must receive the activity's lifecycle calls, starting with onCreate here and
        // continuing in onResume, onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The own-position dot is an inflated marker layout sized to 10dp and turned into a bitmap
        // descriptor.
        View markView = LayoutInflater.from(this).inflate(R.layout.icon_marker, null);
        ImageView portraitImgView = (ImageView) markView.findViewById(R.id.marker_pic);
        portraitImgView.setBackgroundResource(R.drawable.location_style);
        ViewGroup.LayoutParams layoutParams = portraitImgView.getLayoutParams();
        layoutParams.height = layoutParams.width = DensityUtils.dp2px(this, 10.0f);
        portraitImgView.setLayoutParams(layoutParams);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(markView));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setTrafficEnabled(false);// 显示实时交通状况
        // With the activity set as location source, enabling my-location makes the map call
        // activate(), which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示我的位置按钮, 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        try {
            // The privacy update runs before RouteSearch is built. If the constructor throws
            // AMapException, routeSearch stays null, no listener is set, and the navigation button
            // does nothing.
            LocateUtil.updateServicePrivacy(this);
            routeSearch = new RouteSearch(activity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (routeSearch != null) {
            routeSearch.setRouteSearchListener(this);
        }
        poiInfo = (PoiInfo) getIntent().getSerializableExtra("EXTRA_NAVIDATA");
        // Without a point there is no marker. The name and address views keep their layout
        // defaults, and the first fix zooms onto the user alone.
        if (poiInfo != null) {
            View markView1 = LayoutInflater.from(this).inflate(R.layout.icon_marker, null);
            ImageView portraitImgView1 = (ImageView) markView1.findViewById(R.id.marker_pic);
            portraitImgView1.setBackgroundResource(R.drawable.location_select);
            ViewGroup.LayoutParams layoutParams1 = portraitImgView1.getLayoutParams();
            layoutParams1.height = layoutParams1.width = DensityUtils.dp2px(this, 40.0f);
            portraitImgView1.setLayoutParams(layoutParams1);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromView(markView1));
            markerOptions.position(new LatLng(poiInfo.getLat(), poiInfo.getLng()));
            markerOptions.zIndex(10);
            // The anchor centres the 40dp icon horizontally and puts the map point 80% of the way
            // down it. zIndex 10 draws it above markers with a lower z-index.
            markerOptions.anchor(0.5f, 0.8f);
            poiMarker = aMap.addMarker(markerOptions);
        }
        initUI();
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.topbar);
        TextView nameView = findViewById(R.id.poi_nameview);
        TextView addrView = findViewById(R.id.poi_addrview);
        ImageView naviBtn = findViewById(R.id.poi_navibtn);
        topBar.setTitle("位置信息");
        if (poiInfo != null) {
            String name = poiInfo.getName();
            String addr = poiInfo.getAddr();
            nameView.setText(name);
            // An empty or null address hides the address row rather than showing a blank line.
            if (TextUtils.isEmpty(addr)) {
                addrView.setVisibility(View.GONE);
            } else {
                addrView.setText(addr);
            }
        }
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        naviBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Needs a fix, a target and a working RouteSearch; if any is missing, the tap is
                // ignored and no dialog appears.
                if (latitude > 0 && longitude > 0 && poiInfo != null && routeSearch != null) {
                    showWaitDialog("加载行程中...");
                    LatLonPoint startPoint = new LatLonPoint(latitude, longitude);
                    LatLonPoint targetPoint = new LatLonPoint(poiInfo.getLat(), poiInfo.getLng());
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, targetPoint);
                    RouteSearch.DriveRouteQuery query =
                            new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    // The result arrives asynchronously in onDriveRouteSearched, which closes the
                    // wait dialog shown above.
                    routeSearch.calculateDriveRouteAsyn(query);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes are dropped entirely: no coordinates are stored and nothing is relayed to
        // the map.
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        if (locationChangedListener != null) {
            locationChangedListener.onLocationChanged(location);
        }
        if (firstLocation) {// 首次定位
            LatLng locationLatLng = new LatLng(latitude, longitude);
            if (poiMarker != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(locationLatLng);
                builder.include(poiMarker.getPosition());
                LatLngBounds bounds = builder.build();
                // With a target marker, the camera fits both the user and the marker with 100 px
                // padding. Otherwise it animates over 800 ms to three levels below the maximum
                // zoom; a map reporting a maximum of 20, for example, ends at 17.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, aMap.getMaxZoomLevel() - 3.0f),
                        800L, null);
            }
            firstLocation = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops and destroys the client here too, in case the map did not call deactivate before
        // destruction.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The client is created only when none exists. If the privacy update or the constructor
        // throws, it stays null and no fixes arrive.
        if (locationClient == null) {
            try {
                AmapLocationProvider.updatePrivacy(this);
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (locationClient != null) {
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // High-accuracy mode with a fix every 5000 ms. The client is restarted each time the
            // map activates.
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(5000L);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Destroying the client and nulling it makes the next activate build a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Left empty because only drive queries are issued here.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        closeWaitDialog();
        // Any earlier route is removed first, so the map shows at most one route, and none after a
        // failed search.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
        // Only code 1000 is treated as success. Any other code shows the network-failure toast,
        // and a successful search with no paths shows the route-failure toast.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first returned path is drawn, and zoomToSpan frames the camera on it.
                final DrivePath drivePath = result.getPaths().get(0);
                routeOverlay = new DrivingRouteOverlay(activity, aMap, drivePath, result.getStartPos(), result
                        .getTargetPos(), null);
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            } else {
                CommonTools.showToastWithDuration(this, "路线导航失败！", 2);
            }
        } else {
            CommonTools.showToastWithDuration(this, "网络异常，路线导航失败！", 2);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }
}
