/*
 * A card-style Android view that gets a device location or a point picked on a map, shows the
 * address text and can show the point on an AMap map. A tap on the frame runs startLocate, which
 * clears the stored fields and asks LocateManager for a fix; MyReceiveListenner copies the fix
 * into those fields, then setLocationText updates the text and marker. A map tap opens
 * AMapSelectPoiActivity, and the host must pass the result to onActivityResult, which fills the
 * same fields. Map mode needs the host to forward its lifecycle calls to the *Map methods, and
 * every AfterLocateListener call follows a field update.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.map.AMapSelectPoiActivity;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.tool.util.AnimationUtil;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locatesupport.activity.LocateCheckActivity;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import app.config.ServiceNames;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.map.marker.MarkerUtils;

/**
 * As the map's load and click listener, this view centres the camera on the default point once the
 * map loads and opens the point picker on a map tap.
 */
public class LocateFrameView extends RelativeLayout implements AMap.OnMapLoadedListener, AMap.OnMapClickListener {

    private final String tag = "LocateFrameView";
    private View dividerView;
    private TextView leftLabel;
    // 底部标题
    private TextView contentView;
    // 底部二级标题
    private TextView contentSecondView;
    // 底部提示按钮
    private TextView contentButton;
    private MapView mapView;

    // 外层容器，用于地图触摸减少冲突
    private ViewGroup mapContainer;
    private AMap aMap;
    private Marker locateMarker;

    /**
     * Set to true when a tap starts locating or a picked point comes back, and never set back to
     * false here.
     */
    private boolean located;
    /**
     * The default coordinates are read only in onMapLoaded, and only when both are above 0.
     */
    double defaultLng;
    double defaultLat;

    private LinearLayout panelLayout;
    // 显示定位内容
    private TextView locateText;
    private ImageView progressBar;

    private View labelLayout;
    // label标题
    private TextView labelView;
    // 经度
    private String lngText = null;
    // 纬度
    private String latText = null;
    // gps的类型
    private String locationType = null;
    // poi
    private String poi;
    // 省
    private String province;
    // 市
    private String city;
    // 区域
    private String district;
    // 街道
    private String street;
    // 地址描述
    private String addressText = null;
    // 行驶方向
    private double direction = -1.0;
    // 速度
    private float speed = -1;
    // 结果监听器
    private AfterLocateListener afterLocateListener;
    // 加载动画
    private RotateAnimation loadingAnimation;
    // 返回requestCode
    private int requestCode = 0;
    /**
     * Set only from the XML attribute; setLabel does not change it, so updateLayout's card-less
     * margins depend on the XML label alone.
     */
    private String labelText;
    /**
     * Only stopLoading and setCanLocate change this; while it is false, taps on the frame start no
     * new location request.
     */
    private boolean canLocate = true;

    /**
     * Holds a copy of the latest fix, or a LocationInfo built from a picked point, and is the
     * source for getGeohash.
     */
    private LocationInfo locationInfo;
    private boolean readOnly;
    private boolean showMap = false;
    // 防止重复初始化地图
    private boolean mapInitialized = false;
    private Context context;
    private boolean autoLocate = false;
    private boolean cardMode = true;

    private BeforeLocateListener beforeLocateListener;
    private boolean hasDetailAddr;
    // 跳转地图选点action监听器
    private OnGotoActionListener gotoActionListener;

    public LocateFrameView(Context context) {
        this(context, null);
    }

    public LocateFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * The layout is inflated and every child view is looked up before the XML attributes are
     * applied, because those attributes write into the label views. updateLayout runs after the
     * attributes are read, because its margins depend on cardMode and labelText.
     */
    private void initView(AttributeSet attrs) {
        LocateUtil.updateMapPrivacy(context);
        LayoutInflater.from(context).inflate(R.layout.config_locate_frame, this);
        View questionMarkView = findViewById(R.id.questionMarkView);
        locationFrame = findViewById(R.id.location_frame);
        panelLayout = (LinearLayout) findViewById(R.id.panel_locateframe);

        locateText = (TextView) findViewById(R.id.app_loadgps);
        progressBar = (ImageView) findViewById(R.id.app_progressbar);
        labelLayout = findViewById(R.id.labelLayout);
        labelView = (TextView) findViewById(R.id.panel_label);
        contentView = (TextView) findViewById(R.id.panel_content);
        contentButton = (TextView) findViewById(R.id.panel_btn);
        contentSecondView = (TextView) findViewById(R.id.panel_content2);
        dividerView = findViewById(R.id.dividerView);
        mapLayout = findViewById(R.id.mapLayout);
        mapView = (MapView) findViewById(R.id.panel_mapview);
        leftLabel = (TextView) findViewById(R.id.left_label);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocateFrameView);
            cardMode = typedArray.getBoolean(R.styleable.LocateFrameView_cardMode, true);
            showMap = typedArray.getBoolean(R.styleable.LocateFrameView_showMap, false);

            // label样式
            int textColor = typedArray.getColor(R.styleable.LocateFrameView_locateLabeltextColor, Color.BLACK);
            labelView.setTextColor(textColor);
            // The size is read in pixels and turned back into sp, since TextView.setTextSize takes
            // sp by default; a missing attribute reads as 0 and falls back to 14 sp.
            float textSize = typedArray.getDimensionPixelSize(R.styleable.LocateFrameView_locateLabeltextSize, 0);
            if (textSize == 0) {
                textSize = 14;
            } else {
                textSize = DensityUtils.px2sp(context, textSize);
            }
            labelView.setTextSize(textSize);
            labelText = typedArray.getString(R.styleable.LocateFrameView_locateLabeltext);
            if (TextUtils.isEmpty(labelText)) {
                labelLayout.setVisibility(GONE);
            } else {
                labelView.setText(labelText);
                labelLayout.setVisibility(VISIBLE);
            }
            typedArray.recycle();
        }
        if (showMap) {
            mapLayout.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            initMap();
        } else {
            mapLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        }

        updateLayout();

        // A tap only starts locating when locating is allowed and the view is not read-only; the
        // before-listener runs first, so a host can prepare before the fields are cleared.
        locationFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLocate && !readOnly) {
                    if (beforeLocateListener != null) {
                        beforeLocateListener.beforeLocate();
                    }
                    located = true;
                    startLocate();
                }
            }
        });

        questionMarkView.setVisibility(VISIBLE);
        questionMarkView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 排查用租户的定位方式(百度或高德)，与考勤等定位一致
                LocateCheckActivity.start(context, ServiceNames.isDebugMode(), null, c -> LocateUtil.createLocatable(null));
            }
        });

        // The "?" button stays visible unless the stored JSON under "visit_valid_distance" has a
        // showQuestionMark key set to false; a missing entry or key keeps it shown.
        JSONObject json = DbEditor.INSTANCE.getJson("visit_valid_distance");
        //显示 "?" 的按钮
        boolean showQuestionMark = true;
        if (json != null && json.containsKey("showQuestionMark")) {
            showQuestionMark = json.getBooleanValue("showQuestionMark");
        }
        if (!showQuestionMark) {
            questionMarkView.setVisibility(View.GONE);
        }

        if (autoLocate && !showMap && !readOnly) {
            startLocate();
        }
    }

    /**
     * The map lifecycle methods forward to MapView only when map mode is on; the host activity or
     * fragment must call each of them from its matching lifecycle callback.
     */
    public void onCreateMap(Bundle savedInstanceState) {
        if (showMap && mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    public void onDestroyMap() {
        if (showMap && mapView != null) {
            mapView.onDestroy();
        }
    }

    public void onPauseMap() {
        if (showMap && mapView != null) {
            mapView.onPause();
        }
    }

    public void onResumeMap() {
        if (showMap && mapView != null) {
            mapView.onResume();
        }
    }

    public void onSaveMapState(Bundle outState) {
        if (showMap && mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Needs aMap, which only initMap sets. The marker is made on the first call and moved on later
     * calls, so only one marker is ever shown. The camera zooms to three levels below the map's
     * maximum over 800 ms; for example, a maximum of 20 gives zoom 17.
     */
    public final void showLocation(LatLng latLng) {
        if (locateMarker == null) {
            //绑定 marker
            MarkerOptions mo = MarkerUtils.createMarkerOptions(context, latLng, null);
            locateMarker = aMap.addMarker(mo);
        } else {
            locateMarker.setPosition(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 3), 800, null);
    }


    /**
     * Hides the spinner and turns off tap-to-locate, so after this call the frame no longer starts
     * new requests.
     */
    public void stopLoading() {
        canLocate = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置定位文字
     *
     * @param lng  定位信息
     * @param lat  定位信息
     * @param desc 地址描述。如果定位描述不为空情况下，只做文字显示
     */
    public void setLocationText(String lng, String lat, String desc) {
        // The fields are written before the map check, because isLocationInvalid reads them.
        // hasDetailAddr is only ever set to true here, so an empty description keeps its old
        // value.
        addressText = desc;
        latText = lat;
        lngText = lng;
        if (TextUtils.isEmpty(addressText)) {
            locateText.setText("请定位...");
        } else {
            locateText.setText(addressText);
            hasDetailAddr = true;
        }
        locateText.setGravity(Gravity.START);
        // 定位成功后，才绘制地图
        if (showMap && (!isLocationInvalid())) {
            showLocation(new LatLng(NumberUtils.toDoubleOrZero(latText), NumberUtils.toDoubleOrZero(lngText)));
        }
    }

    /**
     * Returns true when latitude, longitude or address text is empty, or when either coordinate
     * parses below 5. For example, lat "3.2" with a valid longitude and address is invalid, while
     * lat "31.2" and lng "121.4" with an address is valid.
     */
    public boolean isLocationInvalid() {
        if (TextUtils.isEmpty(latText)) {
            return true;
        }
        if (TextUtils.isEmpty(lngText)) {
            return true;
        }
        if (TextUtils.isEmpty(addressText)) {
            return true;
        }
        if (NumberUtils.toDoubleOrZero(latText) < 5 || (NumberUtils.toDoubleOrZero(lngText)) < 5) {
            return true;
        }
        return false;
    }

    public interface AfterLocateListener {
        /**
         * 定位成功后，获取定位信息
         *
         * @param locationInfo
         */
        void onLocated(LocationInfo locationInfo);
    }

    private View locationFrame;

    /**
     * Every result field is cleared before the request is made, so the getters return null or -1
     * until MyReceiveListenner fills them. The rotate animation is made once and reused on later
     * calls.
     */
    public void startLocate() {
        locateText.setText(context.getString(R.string.loading));
        locateText.setGravity(Gravity.CENTER);
        progressBar.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtil.createRotateAnimation();
        }
        progressBar.startAnimation(loadingAnimation);
        lngText = null;
        latText = null;
        locationType = null;
        addressText = null;
        speed = -1;
        direction = -1;
        province = null;
        city = null;
        district = null;
        street = null;
        poi = null;
        LocateManager.INSTANCE.startMainLocationClient(new MyReceiveListenner());
    }

    /**
     * 设置是否自动开始定位
     *
     * @param autoLocate
     */
    public void setAutoLocate(boolean autoLocate) {
        // Setting this to true starts locating at once only when no map is shown and the view is
        // not read-only; with a map, locating starts in onMapLoaded.
        this.autoLocate = autoLocate;
        // 自动开始定位
        if (autoLocate && !showMap && !readOnly) {
            startLocate();
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setmListener(AfterLocateListener listener) {
        this.afterLocateListener = listener;
    }

    public float getmSpeed() {
        return speed;
    }

    /**
     * Goes through updateMapVisibility, so turning the map on also runs initMap, which is a no-op
     * after its first run.
     */
    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
        updateMapVisibility();
    }

    /**
     * Both setLabel overloads show the label row, and in card mode they also show the divider;
     * neither one hides the divider.
     */
    public void setLabel(Spanned spanned) {
        labelLayout.setVisibility(VISIBLE);
        labelView.setText(spanned);
        if (cardMode) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel.setVisibility(VISIBLE);
        this.leftLabel.setText(leftLabel);
    }

    public void setLabel(String title) {
        labelLayout.setVisibility(VISIBLE);
        labelView.setText(title);
        if (cardMode) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setLabelColor(@ColorInt int color) {
        labelView.setTextColor(color);
    }

    public void setLabelColorId(@ColorRes int resId) {
        // Looks up the colour resource through the view's Context and applies it to the label.
        int color = context.getResources().getColor(resId);
        labelView.setTextColor(color);
    }

    public void setLabelSize(float size) {
        labelView.setTextSize(size);
    }

    public void setTextSize(float size) {
        locateText.setTextSize(size);
    }


    /**
     * Read-only mode blocks frame taps, map taps and automatic locating, but setLocationText and
     * onActivityResult still update the view.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * 设置底部文本内容
     *
     * @param content
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置底部按钮点击监听
     *
     * @param v
     */
    public void setContentBtnOnClickListener(OnClickListener v) {
        contentButton.setOnClickListener(v);
    }

    private View mapLayout;

    /**
     * The button and the second-level text are always shown or hidden together.
     */
    public void setContentBtnVisible(boolean visible) {
        if (visible) {
            contentButton.setVisibility(View.VISIBLE);
            contentSecondView.setVisibility(View.VISIBLE);
        } else {
            contentButton.setVisibility(View.GONE);
            contentSecondView.setVisibility(View.GONE);
        }
    }

    public boolean isHasDetailAddr() {
        return hasDetailAddr;
    }

    /**
     * 重新设置上下margin
     *
     * @param verticalMargin
     */
    public void setVerticalMargin(int verticalMargin) {
        // The value is in dp and goes to both top and bottom margins of the frame; for example, 10
        // at density 2.0 gives 20 px each. A later updateLayout call in card mode leaves these
        // margins alone.
        LayoutParams layoutParams = (LayoutParams) locationFrame.getLayoutParams();
        int margin = DensityUtils.dip2px(context, verticalMargin);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        locationFrame.setLayoutParams(layoutParams);
    }

    public void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
        updateLayout();
    }

    public final void updateLayout() {
        // In card mode only the inner panel gets margins: 20 dp left and right, 15 dp top and
        // bottom. Without card mode, the frame gets a background and zero side margins, and the
        // panel keeps 20 dp side margins. Its top and bottom margins are 15 dp with an XML label
        // and 0 without one. Both layout params are set back so the changes take effect.
        LinearLayout.LayoutParams panelLayoutParams = (LinearLayout.LayoutParams) panelLayout.getLayoutParams();
        LayoutParams layoutParams = (LayoutParams) locationFrame.getLayoutParams();
        int defaultVerticalMargin = DensityUtils.dip2px(context, 15);
        int defaultHorizontalMargin = DensityUtils.dip2px(context, 20);
        if (cardMode) {
            panelLayoutParams.leftMargin = defaultHorizontalMargin;
            panelLayoutParams.rightMargin = defaultHorizontalMargin;
            panelLayoutParams.bottomMargin = defaultVerticalMargin;
            panelLayoutParams.topMargin = defaultVerticalMargin;

        } else {
            locationFrame.setBackgroundResource(R.color.panelbg_normal);

            // 外框左右边距为0
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            // 面板内容左右20的边距
            panelLayoutParams.leftMargin = defaultHorizontalMargin;
            panelLayoutParams.rightMargin = defaultHorizontalMargin;

            if (TextUtils.isEmpty(labelText)) {
                panelLayoutParams.topMargin = 0;
                panelLayoutParams.bottomMargin = 0;
            } else {
                panelLayoutParams.topMargin = defaultVerticalMargin;
                panelLayoutParams.bottomMargin = defaultVerticalMargin;
            }
        }
        locationFrame.setLayoutParams(layoutParams);
        panelLayout.setLayoutParams(panelLayoutParams);
    }

    public final void updateMapVisibility() {
        if (showMap) {
            initMap();
            mapLayout.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * The mapInitialized guard makes repeated calls from initView and updateMapVisibility set up
     * the map and its listeners only once. Traffic and my-location layers are turned off, so only
     * the marker from showLocation marks a position.
     */
    public final void initMap() {
        if (!mapInitialized) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);

            //关闭实时路况图层
            aMap.setTrafficEnabled(false);
            //关闭我的位置图层
            aMap.setMyLocationEnabled(false);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);


            aMap.setOnMapLoadedListener(this);

            aMap.setOnMapClickListener(this);

            mapInitialized = true;
        }
    }

    /**
     * Handles a fix from LocateManager: it stores a clone of the LocationInfo, copies its fields
     * and clears the spinner animation. It then updates the text and marker, and only after that
     * tells the after-listener, so the getters already hold the new values when the listener runs.
     */
    public class MyReceiveListenner implements com.lorsavio.locate.support.LocationReceiver {

        @Override
        public void onReceive(LocationInfo locationInfo) {
            if (DebugLog.debugEnabled) {
                DebugLog.debug(tag, locationInfo.toString());
            }
            LocateFrameView.this.locationInfo = locationInfo.clone();

            direction = locationInfo.getDirection();
            speed = locationInfo.getSpeed();
            locationType = locationInfo.getType();

            province = locationInfo.getProvince();
            city = locationInfo.getCity();
            district = locationInfo.getDistrict();
            street = locationInfo.getStreet();
            poi = locationInfo.getPoi();

            hasDetailAddr = locationInfo.isHasDetailAddr();

            // setAnimation(null) detaches the rotation first, so the getAnimation check that
            // follows sees null; the spinner's visibility is not changed here.
            if (progressBar != null) {
                progressBar.setAnimation(null);
                if (progressBar.getAnimation() != null) {
                    progressBar.getAnimation().cancel();
                }
            }

            setLocationText(locationInfo.getLng(), locationInfo.getLat(), locationInfo.getAddress());

            if (afterLocateListener != null)
                afterLocateListener.onLocated(locationInfo);

        }
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getPoi() {
        return poi;
    }


    public boolean isLocated() {
        return located;
    }

    public String getProvince() {
        return province;
    }

    public String getmLocationType() {
        return locationType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setCanLocate(boolean canLocate) {
        this.canLocate = canLocate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (showMap && mapContainer != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mapContainer.requestDisallowInterceptTouchEvent(false);
            } else {
                mapContainer.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    public void setMapContainerView(ViewGroup view) {
        mapContainer = view;
    }

    public String getmLat() {
        return latText;
    }

    public String getmLng() {
        return lngText;
    }

    public String getmAddr() {
        return addressText;
    }

    public double getmDirection() {
        return direction;
    }

    public String getGeohash() {
        return locationInfo == null ? null : locationInfo.getGeohash();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (readOnly) return;
        Intent intent = new Intent(context, AMapSelectPoiActivity.class);
        intent.putExtra("extra_type", 1);
        if (gotoActionListener != null) {
            gotoActionListener.gotoAction(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

    }

    // 地图加载完毕
    @Override
    public void onMapLoaded() {
        // Only a default point with both coordinates above 0 moves the camera, to zoom 10 with a
        // 30° tilt and a 30° bearing, and this happens without animation. autoLocate then starts
        // locating, so in map mode the first fix comes after the map is ready.
        if (defaultLat > 0 && defaultLng > 0) {
            //设置中心点和缩放比例
            LatLng latLng = new LatLng(defaultLat, defaultLng);
            CameraPosition cameraPosition = new CameraPosition(latLng, 10, 30, 30);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            aMap.moveCamera(cameraUpdate);
        }

        if (autoLocate && !readOnly) {
            startLocate();
        }
    }

    public void setBeforeLocateListener(BeforeLocateListener listener) {
        this.beforeLocateListener = listener;
    }

    public interface BeforeLocateListener {
        void beforeLocate();
    }

    public void setDefaultLng(double defaultLng) {
        this.defaultLng = defaultLng;
    }

    public void setDefaultLat(double defaultLat) {
        this.defaultLat = defaultLat;
    }

    /**
     * Acts only on this view's request code with a non-null Intent; resultCode is not checked. The
     * picked coordinates become strings for setLocationText and LocationInfo, while province,
     * city, street, poi and speed keep their earlier values.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && data != null) {
            located = true;
            PoiInfo poiInfo = (PoiInfo) data.getSerializableExtra("EXTRA_SELECTDATA");
            double lat = poiInfo.getLat();
            double lng = poiInfo.getLng();
            String address = poiInfo.getAddr();
            String latStr = String.valueOf(lat);
            String lngStr = String.valueOf(lng);
            setLocationText(lngStr, latStr, address);

            // A picked point before any fix builds a new LocationInfo; otherwise the stored copy
            // from the last fix is updated in place, and its other fields are kept.
            if (this.locationInfo == null) {
                this.locationInfo = new LocationInfo(latStr, lngStr, address);
            } else {
                this.locationInfo.setLat(latStr);
                this.locationInfo.setLng(lngStr);
                this.locationInfo.setAddress(address);
            }
            if (afterLocateListener != null) {
                afterLocateListener.onLocated(locationInfo);
            }

        }
    }

    public interface OnGotoActionListener {
        void gotoAction(Intent intent, Integer requestCode);
    }

    public void setGotoActionListener(OnGotoActionListener gotoActionListener) {
        this.gotoActionListener = gotoActionListener;
    }
}
