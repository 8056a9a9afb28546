/*
 * Shows one user's recorded positions for one day on an AMap map and can animate a marker along
 * them. When the map finishes loading, onMapLoaded calls loadTrackData, which sends userId and the
 * date held in dateText to the server. Its success handler rebuilds trackList with every returned
 * record for the side list and hands the records with valid coordinates to addMarkers, which fills
 * trackPoints and places markers, and then lets drawTrack draw the line and fit the camera.
 * Choosing a date in the picker, or a user through TrackPlayActivity, reloads the same way.
 * startPlayback runs only after a load has produced points and a polyline.
 */
package com.lorsavio.brivolio.activity;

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
import com.bigkoo.pickerview.TimePickerView;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.util.LocateUtils;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.ErrorCodes;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轨迹回放
 */
public class SalesTrackPlayActivity
    extends BaseActivity
    implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener
{
    /**
     * The activity itself, used as the Context for toasts, intents and the date picker inside the
     * anonymous listeners.
     */
    private Context                       context               = this;

    /**
     * Taken from the launch intent's "id" extra and replaced when TrackPlayActivity returns a
     * selection; it is sent as the "userid" request parameter and is null if the launching intent
     * carried no "id".
     */
    private String                        userId;

    /**
     * Needs every lifecycle callback forwarded; onCreate, onPause, onResume, onSaveInstanceState
     * and onDestroy below each pass theirs on.
     */
    private MapView                       mapView;

    /**
     * Obtained in initMap, so it is null until then; every marker, line and camera call goes
     * through it.
     */
    private AMap                          aMap;

    /** 一些组件 */

    private TextView                      dateText;

    /**
     * Shown and hidden together with the list and the close icon by updatePanelVisibility.
     */
    private TextView                      timelistLabel, timelistDivider;

    private ImageView                     closeIcon;

    private ListView                      panelListView;

    /**
     * Built over trackList in initViews; loadTrackData refills that same list in place and then
     * calls notifyDataSetChanged.
     */
    private CommonAdapter<Map<String, String>> trackAdapter;

    /** 一些数据 **/
    private List<Map<String, String>>     trackList             = new ArrayList<Map<String, String>>();

    /**
     * Coordinates of the records that passed the location check, in server order, so it can be
     * shorter than trackList. addMarkers appends to it and loadTrackData clears it first, so one
     * load never mixes with the previous one.
     */
    private List<LatLng>                  trackPoints           = new ArrayList<LatLng>();

    /**
     * Starts false, so the time list panel stays hidden until the top bar's time button toggles
     * it; the close icon forces it back to false.
     */
    private boolean                       isPlaybackPanelVisible;

    /**
     * Non-null only from startPlayback until stopPlayback, which stops it, removes its map marker
     * and clears this field.
     */
    private SmoothMoveMarker              smoothMoveMarker;

    /**
     * Assigned by drawTrack; startPlayback treats null as no track drawn yet.
     */
    private Polyline                      trackPolyline;

    /**
     * Forwards the saved state to the MapView, registers this activity for map-loaded,
     * marker-click and map-click events, and installs the info window adapter that onMarkerClick
     * relies on.
     */
    private void initMap(Bundle savedInstanceState)
    {
        mapView = (MapView)findViewById(R.id.map);
        // The MapView must receive onCreate before its map is used, so this call comes before
        // getMap.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);

        // Caches one inflated view and reuses it for every marker, resetting only its text to that
        // marker's title; getInfoContents returns null and plays no part.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter()
        {
            private View infoWindow = null;

            @Override
            public View getInfoContents(Marker marker)
            {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker)
            {
                if (infoWindow == null)
                {
                    infoWindow = LayoutInflater.from(SalesTrackPlayActivity.this).inflate(R.layout.common_marker_infowindow, null);
                }
                TextView text = (TextView)infoWindow.findViewById(R.id.panel_content);
                text.setText(marker.getTitle());
                return infoWindow;
            }
        });

    }

    /**
     * Expects a non-empty list of records whose "lat" and "lng" values parse as doubles.
     * loadTrackData passes only records that passed LocateUtils.isValidLocation, and
     * Double.valueOf would throw on anything else. Each record adds one point to trackPoints and
     * one marker titled with its address.
     */
    private void addMarkers(List<Map<String, String>> markerList)
    {
        BitmapDescriptor bk_img_start = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_start);
        BitmapDescriptor bk_img_end = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_end);
        BitmapDescriptor bk_img_normal = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_location);

        int markerCnt = markerList.size();
        for (int i = 0; i < markerCnt; i++)
        {
            Map<String, String> mapData = markerList.get(i);

            String lat = mapData.get("lat");
            String lng = mapData.get("lng");
            String address = mapData.get("address");

            LatLng point = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            trackPoints.add(point);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            markerOptions.title("地址:" + address);

            markerOptions.perspective(true);
            markerOptions.setFlat(false);

            // Icons follow position: with three records, index 0 gets the start icon, index 1 the
            // normal icon and index 2 the end icon. A single record takes the start branch first,
            // so it gets no end icon.
            if (i == 0)
            {
                markerOptions.icon(bk_img_start);
            }
            else if (i == markerCnt - 1)
            {
                markerOptions.icon(bk_img_end);
            }
            else
            {
                markerOptions.icon(bk_img_normal);
            }

            aMap.addMarker(markerOptions);
        }

        // 绘制轨迹
        drawTrack(trackPoints);
    }

    /**
     * Draws one textured, gradient polyline of width 14 through the points and animates the camera
     * to the box that holds all of them, with 50 pixels of padding. Only addMarkers calls it, and
     * never with an empty list.
     */
    private void drawTrack(List<LatLng> pointList)
    {
        trackPolyline = aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture)) //
                .addAll(pointList) //
                .useGradient(true) //
                .width(14));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng item : pointList)
        {
            builder.include(item);
        }

        LatLngBounds bounds = builder.build();

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    /**
     * Binds the views, sets the top bar texts, puts today's date in the date field and wires each
     * button. The success handler in loadTrackData uses trackAdapter, which is created here, so
     * this must run before any load completes.
     */
    private void initViews()
    {
        TopBar topBar = (TopBar)findViewById(R.id.bar);

        final TextView timeSelectBtn = topBar.getRightTextView();
        final TextView listSelectBtn = topBar.getRightTextView2();
        final ImageView playBtn = (ImageView)findViewById(R.id.start);
        final ImageView restartBtn = (ImageView)findViewById(R.id.restart);

        timelistLabel = (TextView)findViewById(R.id.timelist_label);
        timelistDivider = (TextView)findViewById(R.id.timelist_divider);
        closeIcon = (ImageView)findViewById(R.id.close_icon);
        panelListView = (ListView)findViewById(R.id.panel_listview);
        dateText = (TextView)findViewById(R.id.date);

        topBar.setTitle("轨迹回放");
        topBar.setRightVisible(true);
        topBar.setRightTextVisible(true);
        topBar.setRightText("时间");
        topBar.setRightText2("列表");

        // dateText is the only place the query date is kept; loadTrackData reads it back as the
        // "querydate" parameter.
        String curQueryDate = TimeUtil.getCurrentDate();
        dateText.setText(curQueryDate);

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

        timeSelectBtn.setOnClickListener(new NoDoubleClickListener()
        {

            @Override
            public void onNoDoubleClick(View v)
            {
                // Each tap flips the panel between shown and hidden.
                isPlaybackPanelVisible = !isPlaybackPanelVisible;
                updatePanelVisibility();
            }
        });

        closeIcon.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                isPlaybackPanelVisible = false;
                updatePanelVisibility();
            }
        });

        listSelectBtn.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Passing the "type" extra makes TrackPlayActivity return the chosen id instead of
                // opening a new track screen; request code 100 is the one onActivityResult
                // handles.
                Intent intent = new Intent(context, TrackPlayActivity.class);
                intent.putExtra("type", "type_result");
                startActivityForResult(intent, 100);
            }
        });

        dateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDatePicker();
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startPlayback();
            }
        });

        restartBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes only the moving marker; the static markers and the polyline stay on the
                // map.
                stopPlayback();
            }
        });

        // Each row shows the record's reformatted time. Its colour comes from StringUtils.isTrue
        // applied to the "{isEmpty}" flag, which loadTrackData sets to "true" for records that
        // failed the location check; a true result selects red and anything else selects blue.
        trackAdapter = new CommonAdapter<Map<String, String>>(this, R.layout.item_content_simple, trackList)
        {
            @Override
            protected void convert(ViewHolder viewHolder, Map<String, String> item, int position)
            {
                TextView textView = (TextView)viewHolder.getView(R.id.item_content);
                String strTime = item.get("time");

                String lat = item.get("{isEmpty}");

                final int colorRed = 0xfffe5a5a;
                final int colorBlue = 0xff157efb;

                int color = colorBlue;

                if (StringUtils.isTrue(lat))
                {
                    color = colorRed;
                }

                textView.setTextColor(color);

                Date time = ErrorCodes.parseDate(strTime);
                textView.setText(DateUtil.format(time));
            }
        };

        panelListView.setAdapter(trackAdapter);
    }

    /**
     * GONE takes the four panel views out of the layout as well as out of sight; all four are
     * switched together.
     */
    private void updatePanelVisibility()
    {
        int panelVisibility = isPlaybackPanelVisible ? View.VISIBLE : View.GONE;

        timelistLabel.setVisibility(panelVisibility);
        timelistDivider.setVisibility(panelVisibility);
        panelListView.setVisibility(panelVisibility);
        closeIcon.setVisibility(panelVisibility);
    }

    private void startPlayback()
    {
        // trackList can hold records while trackPoints is empty, when every record failed the
        // location check, so both lists are tested before anything is animated.
        if (trackList.isEmpty() || trackPolyline == null || trackPoints == null || trackPoints.isEmpty())
        {
            CommonTools.showToast(context, "无轨迹线路");

            return;
        }

        // Discards any running playback first, so repeated taps never leave an earlier moving
        // marker on the map.
        stopPlayback();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng item : trackPoints)
        {
            builder.include(item);
        }

        LatLngBounds bounds = builder.build();

        // Refits the camera to the whole track in case the user has panned or zoomed since
        // drawTrack ran.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

        smoothMoveMarker = new SmoothMoveMarker(aMap);
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_person));
        smoothMoveMarker.setPoints(trackPoints);
        // The total duration is fixed at 5 whatever the track length, so longer tracks move
        // faster.
        smoothMoveMarker.setTotalDuration(5);
        smoothMoveMarker.startSmoothMove();
    }

    /**
     * Does nothing when no playback exists, which lets startPlayback and onDestroy call it
     * unconditionally.
     */
    private void stopPlayback()
    {
        if (smoothMoveMarker != null)
        {
            smoothMoveMarker.stopMove();
            // The marker is removed as well as stopped, so the next playback starts without a
            // leftover icon.
            smoothMoveMarker.getMarker().remove();
            smoothMoveMarker = null;
        }
    }

    /**
     * Builds a date-only picker that opens on the current date; a selection writes the date into
     * dateText in yyyy-MM-dd form and reloads the track for that day.
     */
    private void showDatePicker()
    {
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                // Must stay in the same yyyy-MM-dd form as TimeUtil.getCurrentDate, because this
                // text is sent as the query date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String strQueryDate = format.format(date);

                dateText.setText(strQueryDate);

                loadTrackData();
            }
        });

        pickerBuilder.setCyclic(false);

        // Years outside 2017 to 2050 cannot be picked.
        pickerBuilder.setRange(2017, 2050);
        // 年月日时分秒的显示与否
        pickerBuilder.setType(new boolean[] { true, true, true, false, false, false });
        // 默认选中当前时间

        Calendar calendar = Calendar.getInstance();
        pickerBuilder.setDate(calendar);

        TimePickerView pickerView = new TimePickerView(pickerBuilder);

        pickerView.show();
    }

    /**
     * Sends userId and the shown date as a GET request to get_gis_track_log; the map and the list
     * change only inside the success handler.
     */
    private void loadTrackData()
    {
        JSONObject params = new JSONObject();

        params.put("userid", userId);
        params.put("querydate", dateText.getText().toString());

        NetRequestHandler requestHandler = new NetRequestHandler(this);

        requestHandler.setSuccessHandler(new SuccessHandler()
        {
            @Override
            public void doWhenSucc(String response)
            {
                // The map, trackList and trackPoints are all cleared before parsing, so markers
                // and rows from the previous date or user do not remain; trackPoints must be empty
                // because addMarkers appends to it.
                aMap.clear();

                trackList.clear();

                trackPoints.clear();

                List<Map<String, String>> markerList = new ArrayList<Map<String, String>>();

                // The response must be a JSON array of objects carrying lat, lng, address and time
                // strings.
                JSONArray tracks = JSON.parseArray(response);
                for (int i = 0; i < tracks.size(); i++)
                {
                    JSONObject mark = tracks.getJSONObject(i);

                    Map<String, String> mapData = new HashMap<String, String>();

                    String lat = mark.getString("lat");
                    String lng = mark.getString("lng");
                    String address = mark.getString("address");
                    String time = mark.getString("time");

                    mapData.put("lat", lat);
                    mapData.put("lng", lng);
                    mapData.put("address", address);
                    mapData.put("time", time);

                    // Every record goes into trackList, but only valid ones become markers: with
                    // five records of which two fail, the list shows five rows, two of them red,
                    // and the map gets three markers and a three-point line.
                    boolean bValid = LocateUtils.isValidLocation(lat, lng);
                    if (bValid)
                    {
                        mapData.put("{isEmpty}", "false");

                        markerList.add(mapData);
                    }
                    else
                    {
                        mapData.put("{isEmpty}", "true");
                    }

                    trackList.add(mapData);
                }

                // With no valid point the user gets a toast and the map stays empty, while the
                // list still shows the invalid rows.
                if (markerList.isEmpty())
                {
                    CommonTools.showToast(context, "无轨迹线路");
                }
                else
                {
                    addMarkers(markerList);
                }

                // Called on both branches, so the list always matches the freshly parsed
                // trackList.
                trackAdapter.notifyDataSetChanged();
            }
        });

        NetWorkMgr.INSTANCE.execGet("mobi2", "get_gis_track_log", params, requestHandler, null);
    }

    /**
     * Handles only request code 100 with returned data: the id chosen in TrackPlayActivity
     * replaces userId and the track for the date already shown is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && data != null)
        {
            userId = data.getStringExtra("id");

            loadTrackData();
        }
    }

    /**
     * setContentView must come first because initMap and initViews look up views; the map is set
     * up before the views, and the first load waits for onMapLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activtiy_sales_trackplay);

        userId = getIntent().getStringExtra("id");

        initMap(savedInstanceState);

        initViews();
    }

    /**
     * Stops playback before the MapView is destroyed, so the moving marker is removed while the
     * map still exists.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        stopPlayback();
        mapView.onDestroy();
    }

    /**
     * 地图点击，隐藏掉所有的InfoWindow
     */
    @Override
    public void onMapClick(LatLng arg0)
    {
        // Only markers currently on screen are checked, as returned by getMapScreenMarkers.
        List<Marker> markerList = aMap.getMapScreenMarkers();

        for (Marker marker : markerList)
        {
            if (marker.isInfoWindowShown())
            {
                marker.hideInfoWindow();
            }
        }
    }

    /**
     * 地图加载完毕
     */
    @Override
    public void onMapLoaded()
    {
        // The first load is triggered here rather than in onCreate, so markers and camera moves
        // happen only once the map has finished loading.
        loadTrackData();
    }

    /**
     * 处理点击标记
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Always returns true, consuming the click; a marker with an empty or null title gets no
        // window, and any other marker toggles its info window.
        String title = marker.getTitle();

        if (TextUtils.isEmpty(title))
        {
            return true;
        }

        if (marker.isInfoWindowShown())
        {
            marker.hideInfoWindow();
        }
        else
        {
            marker.showInfoWindow();
        }

        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The MapView is paused and resumed in step with the activity.
        mapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Lets the MapView store its own state in the same bundle that onCreate later passes back
        // to initMap.
        mapView.onSaveInstanceState(outState);
    }
}
