/*
 * Replays one user's recorded location track for a chosen day on an AMap map. Once the map has
 * loaded, initData requests the day's log for userId and the date shown in dateText. Each returned
 * row goes into trackItems for the time-list panel. Rows with valid coordinates go to drawMarkers,
 * which fills latLngs, adds start, end and point markers, and draws a textured polyline.
 * startPlayback then animates a moving marker along latLngs and stopPlayback removes it; picking a
 * new date or coming back from the list screen with an id reloads the track, clearing the map and
 * both lists first.
 */
package com.lorsavio.lib.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.gotoaction.IGetActionIntent;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import db.DbQueryHelper;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import app.picker.listener.TimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under a router path; the activity itself is the map's load, marker-click and
 * map-click listener, and initMap wires these.
 */
@RouterAnno(hostAndPath = "core/activity_sale_trackplay")
public class SalesTrackPlayActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    public MapView mapView;
    public Context context = this;
    public AMap aMap;
    public String userId;
    public TextView dateText;
    public TextView timelistLabel;
    public TextView timelistDivider;
    public ImageView closeIcon;
    public ListView panelListView;
    /**
     * Parsed rows of the current day, located or not, as String-keyed maps; this same instance
     * backs the time-list adapter, so it is cleared and refilled in place and never reassigned.
     */
    public List trackItems = new ArrayList();
    /**
     * LatLng points of the located rows in response order, appended by drawMarkers and read by
     * drawTrackLine and startPlayback.
     */
    public List latLngs = new ArrayList();
    public CommonAdapter adapter;
    /**
     * Whether the time-list panel is showing; the time button flips it, the close icon clears it,
     * and updatePanelVisibility applies it.
     */
    public boolean panelVisible;
    public TextView locTimeSegmentLabel;
    public Polyline trackPolyline;
    public SmoothMoveMarker moveMarker;
    /**
     * Optional provider read from the launching intent's param extra; when it is null or yields no
     * intent, openActionIntent falls back to TrackPlayActivity.
     */
    public IGetActionIntent actionIntentProvider;

    /**
     * Must run after setContentView so R.id.map exists; the MapView gets onCreate with the saved
     * state here and its other lifecycle calls from the matching activity callbacks below.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false); // 禁用 AMap UI 的缩放按钮
        // A single info-window view is inflated on first use and reused for every marker, with
        // only its text replaced by the marker title; because getInfoWindow returns a view,
        // getInfoContents is not used.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            private View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(SalesTrackPlayActivity.this).inflate(R.layout.common_marker_infowindow2, null);
                }
                TextView textView = (TextView) infoWindow.findViewById(R.id.panel_content);
                textView.setText(marker.getTitle());

                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Queries with userId and the date text as currently shown, so callers must set both first;
     * the date is TimeUtil.getLocalDate's value at startup or the picker's yyyy-MM-dd string.
     */
    private void initData() {
        //请求数据
        JSONObject queryObj = new JSONObject();
        queryObj.put("userid", userId);
        queryObj.put("querydate", dateText.getText().toString());

        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultStr) {
                // Everything from an earlier load is dropped before parsing: all map overlays, the
                // list rows and the stored points.
                aMap.clear();
                trackItems.clear();
                latLngs.clear();

                // This local list shadows the field and collects only rows whose lat/lng pass
                // GeoUtil.isValidCoordinateStr; drawMarkers then refills the field with LatLng
                // objects built from these rows.
                List latLngs = new ArrayList();
                JSONArray array = JSON.parseArray(resultStr);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Map map = new HashMap();

                    String lat = item.getString("lat");
                    String lng = item.getString("lng");
                    String address = item.getString("address");
                    String time = item.getString("time");

                    map.put("lat", lat);
                    map.put("lng", lng);
                    map.put("address", address);
                    map.put("time", time);
                    if (GeoUtil.isValidCoordinateStr(lat, lng)) {
                        // The {isEmpty} flag records whether the row lacks a valid location, and
                        // the list adapter colours rows by it; a row with blank lat, for example,
                        // gets true and appears in the list but not on the map.
                        map.put("{isEmpty}", "false");
                        latLngs.add(map);
                    } else {
                        map.put("{isEmpty}", "true");
                    }
                    trackItems.add(map);
                }
                // The toast appears when no returned row has a valid location.
                if (latLngs.isEmpty()) {
                    CommonTools.showErrorToast(context, "无轨迹线路");
                } else {
                    drawMarkers(latLngs);
                }
                // Runs in both branches, so the panel lists rows even when none of them can be
                // mapped.
                adapter.notifyDataSetChanged();
            }
        });
        // The response reaches the success handler set on resultParser above, which does the
        // parsing and drawing.
        NetWorkMgr.INSTANCE.execGet("mobi2", "get_gis_track_log", queryObj, resultParser, null);
    }

    /**
     * Finds views and wires the click handlers; it runs after initMap in onCreate, and adapter and
     * dateText must exist before the first initData, which only the map-load callback or user
     * actions trigger.
     */
    private void initUI() {
        TopBar bar = (TopBar) findViewById(R.id.bar);
        View timeBtnView = bar.getRightTextView();
        View listView = bar.getRightTextView2();
        // start and restart are looked up as ImageViews but kept as plain Views, since only click
        // listeners are set on them.
        View startBtn = (ImageView) findViewById(R.id.start);
        View restartBtn = (ImageView) findViewById(R.id.restart);
        timelistLabel = (TextView) findViewById(R.id.timelist_label);
        timelistDivider = (TextView) findViewById(R.id.timelist_divider);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        panelListView = (ListView) findViewById(R.id.panel_listview);
        dateText = (TextView) findViewById(R.id.date);

        bar.setTitle("轨迹回放");
        bar.setRightVisible(true);
        bar.setRightTextVisible(true);
        bar.setRightText("时间");
        bar.setRightText2("列表");

        // Seeds the query date that applies until the user picks another.
        dateText.setText(TimeUtil.getLocalDate());

        bar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                SalesTrackPlayActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // The time button toggles the panel, while the close icon below only hides it.
        timeBtnView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                panelVisible = !panelVisible;
                updatePanelVisibility();
            }
        });
        closeIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                panelVisible = false;
                updatePanelVisibility();
            }
        });
        // The second top-bar text opens another screen; the id it returns replaces userId in
        // onActivityResult.
        listView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openActionIntent();
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart only stops and removes the moving marker; pressing start afterwards
                // begins again from the first point.
                stopPlayback();
            }
        });

        // Each row shows only its formatted time; rows flagged {isEmpty} true get the red tone
        // 0xFFFE5A5A and located rows get the blue 0xFF157EFB.
        adapter = new CommonAdapter<Map<String, String>>(this, R.layout.item_content_simple, trackItems) {
            @Override
            public void convert(ViewHolder helper, Map<String, String> data, int position) {
                TextView contentView = (TextView) helper.getView(R.id.item_content);
                String time = data.get("time");
                if (StringUtils.toBoolean(data.get("{isEmpty}"))) {
                    contentView.setTextColor(0xFFFE5A5A);
                } else {
                    contentView.setTextColor(0xFF157EFB);
                }
                String timeStr = DateUtil.formatDateTimeMillis(NumberUtils.toLongOrZero(time));
                contentView.setText(timeStr);
            }
        };
        panelListView.setAdapter(adapter);

        //定位时间段提示
        locTimeSegmentLabel = (TextView) findViewById(R.id.loc_time_segment_label);
        // The time-segment label is shown only when the project enables it, built from the first
        // row of locatetimeinfo as two formatted times joined by ~; with no row it shows just its
        // prefix.
        if (ProjectCodeUtil.isLocateTimeSegmentEnabled()) {
            locTimeSegmentLabel.setVisibility(View.VISIBLE);
            String text = "";
            Map dbData = DbQueryHelper.queryFirstRow("select * from locatetimeinfo", null);
            if (dbData != null) {
                int startHour = NumberUtils.toIntOrZero((String) dbData.get("starthour"));
                int startMinute = NumberUtils.toIntOrZero((String) dbData.get("startminute"));
                int endHour = NumberUtils.toIntOrZero((String) dbData.get("endhour"));
                int endMinute = NumberUtils.toIntOrZero((String) dbData.get("endminute"));

                String start = DateUtil.formatTime(startHour, startMinute);
                String end = DateUtil.formatTime(endHour, endMinute);
                text = start + "~" + end;
            }
            locTimeSegmentLabel.setText("定位时间段:" + text);
        }
    }

    //绘制起终点，定位点Marker, 绘制轨迹线
    public final void drawMarkers(List<Map> items) {
        // Expects only rows with valid coordinates, because lat and lng are parsed with
        // Double.valueOf, which throws on null or non-numeric text; each row becomes one marker
        // and one point appended to the latLngs field, in order.
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_start);
        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_end);
        BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_location);

        int total = items.size();

        for (int i = 0; i < total; i++) {
            Map item = items.get(i);
            String timeStr = DateUtil.formatDateTimeMillis(NumberUtils.toLongOrZero((String) item.get("time")));
            LatLng latLng = new LatLng(Double.valueOf((String) item.get("lat")), Double.valueOf((String) item.get("lng")));
            latLngs.add(latLng);
            //初始化定位点
            MarkerOptions markerItem = new MarkerOptions();
            markerItem.position(latLng);
            // This two-line address and time title is what the shared info window displays and
            // what onMarkerClick checks for emptiness.
            markerItem.title("地址:" + (String) item.get("address") + "\n时间:" + timeStr);
            markerItem.perspective(true);
            markerItem.setFlat(false); //标记是否能跟随地图旋转 true=平贴地图 false=始终面向镜头

            // Icons follow position: with three points the first gets the start icon, the last the
            // end icon and the middle the location icon; a single point shows only as a start,
            // since the first test wins when index 0 is also total - 1.
            if (i == 0) {
                markerItem.icon(startIcon);
            } else if (i == total - 1) {
                markerItem.icon(endIcon);
            } else {
                markerItem.icon(locationIcon);
            }
            aMap.addMarker(markerItem);
        }

        //绘制轨迹线
        drawTrackLine(latLngs);
    }

    /**
     * Receives the full latLngs field, so the line covers every drawn point; the polyline is kept
     * in trackPolyline, which startPlayback requires, and the camera is then fitted to all points
     * with 50 pixels of padding.
     */
    private void drawTrackLine(List<LatLng> latLngs) {
        trackPolyline = aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture)).addAll(latLngs).useGradient(true).width(14));

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds bounds = boundsBuilder.build();

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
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
    public void onDestroy() {
        super.onDestroy();
        // Runs before the map view is destroyed, so the moving marker is stopped and removed while
        // the map still exists.
        stopPlayback();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocateUtil.updateMapPrivacy(this);
        setContentView(R.layout.activity_sales_trackplay);

        userId = getIntent().getStringExtra("id");
        // A missing extra leaves the provider null; a present one must be an IGetActionIntent or
        // the cast throws.
        actionIntentProvider = (IGetActionIntent) getIntent().getSerializableExtra("param");

        // A failure in map setup is only printed and the UI is still built; if it fails before the
        // listeners are set, the track never loads on its own.
        try {
            initMap(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
    }

    public void openActionIntent() {
        Intent intent = null;
        if (actionIntentProvider != null) {
            intent = actionIntentProvider.initActionIntent(this);
        }
        if (intent == null) {
            intent = new Intent(context, TrackPlayActivity.class);
            intent.putExtra("type", "type_result");
        }
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data comes back; the returned id replaces userId
        // even when absent, and the track reloads for the date shown.
        if (requestCode == 100) {
            if (data != null) {
                userId = data.getStringExtra("id");
                initData();
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The first load happens here, once the map can take markers and camera moves.
        initData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Untitled markers only have their click consumed; returning true in every case stops the
        // map's default marker-click handling.
        if (TextUtils.isEmpty(marker.getTitle())) {
            return true;
        }

        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true; // 表示拦截
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any open info window among markers currently on screen.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
    }

    /**
     * The four panel views always switch together between VISIBLE and GONE.
     */
    public final void updatePanelVisibility() {
        if (panelVisible) {
            timelistLabel.setVisibility(View.VISIBLE);
            timelistDivider.setVisibility(View.VISIBLE);
            panelListView.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            timelistLabel.setVisibility(View.GONE);
            timelistDivider.setVisibility(View.GONE);
            panelListView.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
        }
    }

    public final void showDatePicker() {
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date becomes yyyy-MM-dd text, which initData sends as querydate.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = sdf.format(date);
                dateText.setText(dateStr);
                initData();
            }
        });
        pickerBuilder.setCyclic(false);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2017);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, 2050);
        pickerBuilder.setRangeDate(calendar, calendar2);

        // 滚动选择
        boolean[] type = {true, true, true, false, false, false};
        pickerBuilder.setType(type);

        Calendar rightNow = Calendar.getInstance();
        // The picker opens on today's date, not on the one in dateText.
        pickerBuilder.setDate(rightNow);
        pickerBuilder.build().show();
    }

    public final void startPlayback() {
        // Playback needs a drawn track: rows loaded, a polyline created and at least one stored
        // point.
        if (trackItems.isEmpty() || trackPolyline == null || latLngs == null || latLngs.isEmpty()) {
            CommonTools.showErrorToast(context, "无轨迹线路");
            return;
        }

        // Any marker still moving is removed first, so only one plays at a time.
        stopPlayback();

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : (List<LatLng>) latLngs) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds bounds = boundsBuilder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

        // A fresh marker is made for each run and moves through every point of latLngs with a
        // total duration value of 5.
        moveMarker = new SmoothMoveMarker(aMap);
        moveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_person));
        moveMarker.setPoints(latLngs);
        moveMarker.setTotalDuration(5);
        moveMarker.startSmoothMove();
    }

    public final void stopPlayback() {
        // Does nothing when no marker exists; otherwise it stops the marker, removes it from the
        // map and clears the field, so a second call is a no-op.
        if (moveMarker != null) {
            moveMarker.stopMove();
            Marker tracMarker = moveMarker.getMarker();
            if (tracMarker != null) tracMarker.remove();
            moveMarker = null;
        }
    }
}
