/*
 * Shows a route on an AMap map. launch serializes an optional start object and a list of points
 * into intent extras; onCreate parses them back, pathOf turns them into ordered coordinates, and
 * each coordinate gets a numbered marker, all joined by one blue polyline. A kept start is the
 * first marker and is green, and the rest are red. The MapView is created in code, and the
 * activity forwards its lifecycle calls to it.
 */
package com.lorsavio.lib.common.biz.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线地图：按顺序标出当前位置和各门店，并用折线连接。
 * 坐标从latKey/lngKey取，为null时用"lat"/"lng"。
 */
public class CommonPathMapActivity extends BaseActivity {
    private static final String EXTRA_START = "start";
    private static final String EXTRA_POINTS = "points";
    private static final String EXTRA_LAT_KEY = "latKey";
    private static final String EXTRA_LNG_KEY = "lngKey";

    private MapView mapView;

    /**
     * Null keys are replaced by "lat" and "lng" here, so screens opened through launch read
     * non-null keys. A null start leaves its extra out, which onCreate reads back as null.
     */
    public static void launch(Context context, JSONObject start, List points, String latKey, String lngKey) {
        Intent intent = new Intent(context, CommonPathMapActivity.class);
        if (start != null) {
            intent.putExtra(EXTRA_START, start.toJSONString());
        }
        intent.putExtra(EXTRA_POINTS, JSON.toJSONString(points));
        intent.putExtra(EXTRA_LAT_KEY, latKey == null ? "lat" : latKey);
        intent.putExtra(EXTRA_LNG_KEY, lngKey == null ? "lng" : lngKey);
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context opens the screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The path in order: the start (if any) then each point with usable coordinates. */
    public static List<LatLng> pathOf(JSONObject start, List<JSONObject> points, String latKey, String lngKey) {
        List<LatLng> path = new ArrayList<>();
        // A coordinate of exactly 0 on either axis counts as missing, because getDoubleValue
        // yields 0 for an absent key. A point with lat 31.2 and no lng is therefore skipped, and
        // kept points stay in list order after the start.
        if (start != null && start.getDoubleValue(latKey) != 0 && start.getDoubleValue(lngKey) != 0) {
            path.add(new LatLng(start.getDoubleValue(latKey), start.getDoubleValue(lngKey)));
        }
        for (JSONObject p : points) {
            double lat = p.getDoubleValue(latKey);
            double lng = p.getDoubleValue(lngKey);
            if (lat != 0 && lng != 0) {
                path.add(new LatLng(lat, lng));
            }
        }
        return path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("路线地图");
        LocateUtil.updateMapPrivacy(this);
        mapView = new MapView(this);
        setContentView(mapView);
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String startStr = intent.getStringExtra(EXTRA_START);
        JSONObject start = startStr == null ? null : JSON.parseObject(startStr);
        List<JSONObject> points = JsonUtils.parseJsonObjectList(intent.getStringExtra(EXTRA_POINTS));
        String latKey = intent.getStringExtra(EXTRA_LAT_KEY);
        String lngKey = intent.getStringExtra(EXTRA_LNG_KEY);
        List<LatLng> path = pathOf(start, points, latKey, lngKey);
        // Whether the start survived the filter is found by building the path again without it and
        // comparing sizes. With a valid start and 3 usable points the sizes are 4 and 3, so
        // hasStart is true; with an unusable start both are 3.
        boolean hasStart = path.size() > pathOf(null, points, latKey, lngKey).size();
        AMap aMap = mapView.getMap();
        // If the map is unavailable or no coordinate survived the filter, nothing is drawn and the
        // camera is left where it is.
        if (aMap == null || path.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (int i = 0; i < path.size(); i++) {
            // Titles are 1-based positions along the path. Only index 0 is green, and only when it
            // is the start, so without a start every marker is red.
            float hue = i == 0 && hasStart ? BitmapDescriptorFactory.HUE_GREEN : BitmapDescriptorFactory.HUE_RED;
            aMap.addMarker(new MarkerOptions().position(path.get(i)).title(String.valueOf(i + 1))
                    .icon(BitmapDescriptorFactory.defaultMarker(hue)));
            bounds.include(path.get(i));
        }
        aMap.addPolyline(new PolylineOptions().addAll(path).width(10f).color(Color.BLUE));
        // The camera fits every marker, with 100 pixels of padding around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    /**
     * The AMap MapView must receive the host's lifecycle calls, here resume, pause and destroy,
     * just as it got onCreate with the saved state above.
     */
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
        mapView.onDestroy();
    }
}
