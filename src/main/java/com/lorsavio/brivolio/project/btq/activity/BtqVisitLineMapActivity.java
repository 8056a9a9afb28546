/*
 * Previews a visit route on an AMap map from a static store list that a caller fills with
 * setStoreList before opening the screen. Once the map has loaded, each store with valid
 * coordinates gets a marker titled with its name, the points are joined by a gradient polyline,
 * and the camera fits them all. Tapping a titled marker toggles its info window, and tapping the
 * map hides any open ones. The list is released on back, and on destroy unless the activity is
 * being recreated for a configuration change. MapView lifecycle calls are forwarded from the
 * activity.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.util.GeoUtil;

import java.util.ArrayList;
import java.util.List;

public class BtqVisitLineMapActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Static, so it outlives the activity instance and survives recreation on a configuration
     * change.
     */
    public static List<JSONObject> storeList;
    public AMap map;
    public MapView mapView;

    private void drawRoute(List<LatLng> points) {
        // Lines are drawn in list order, so the route follows the stores in the order the caller
        // gave them.
        PolylineOptions polylineOptions = new PolylineOptions().color(-11245381).addAll(points).useGradient(true).width(12.0f);
        this.map.addPolyline(polylineOptions);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng ll : points) {
            builder.include(ll);
        }
        // Fits every point inside the view with 50 pixels of padding.
        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }


    /**
     * A null argument is ignored and leaves any earlier list in place. Otherwise the list is
     * copied, so later changes to the caller's list do not reach it, though the JSONObjects
     * themselves are shared.
     */
    public static void setStoreList(List<JSONObject> stores) {
        if (stores != null) {
            storeList = new ArrayList(stores);
        }
    }


    private void initMap(Bundle savedInstanceState) {
        this.mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs the saved state forwarded before getMap is used.
        this.mapView.onCreate(savedInstanceState);
        this.map = this.mapView.getMap();
        this.map.setOnMapLoadedListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        this.map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            // The info window is inflated once and reused for every marker; only its text changes.
            private View infoWindow = null;

            public View getInfoWindow(Marker marker) {
                if (this.infoWindow == null) {
                    this.infoWindow = LayoutInflater.from(BtqVisitLineMapActivity.this).inflate(R.layout.common_marker_infowindow, null);
                }
                ((TextView) this.infoWindow.findViewById(R.id.panel_content)).setText(marker.getTitle());
                return this.infoWindow;
            }

            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    private void initData() {
        List<LatLng> points;
        // Nothing is drawn when no list was set or it is empty.
        if (storeList != null && !storeList.isEmpty()) {
            points = new ArrayList<>();
            // A single icon instance is shared by all markers.
            BitmapDescriptor icon = ImageHelper.createMarkerIcon(this, R.drawable.trackicon_store, 15, 20);
            for (JSONObject store : storeList) {
                // fastjson's getDoubleValue gives 0 for a missing key, so the coordinate check
                // decides whether such a store is plotted.
                double storeLat = store.getDoubleValue("store_lat");
                double storeLon = store.getDoubleValue("store_lon");
                if (GeoUtil.isValidCoordinate(storeLat, storeLon)) {
                    LatLng pos = new LatLng(storeLat, storeLon);
                    points.add(pos);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(pos);
                    markerOptions.title(store.getString("store_name"));
                    markerOptions.perspective(true);
                    markerOptions.setFlat(false);
                    markerOptions.icon(icon);
                    this.map.addMarker(markerOptions);
                }
            }
            // Route and camera are skipped when no store has valid coordinates.
            if (!points.isEmpty()) {
                drawRoute(points);
            }
        }
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("线路预览");
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                BtqVisitLineMapActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }

    public void back() {
        // Releases the shared list so the next launch starts only from what setStoreList provides.
        if (storeList != null) {
            storeList.clear();
            storeList = null;
        }
        super.back();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocateUtil.updateMapPrivacy(this);
        setContentView(R.layout.common_simplemap_layout);
        initUI();
        initMap(savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
        // Keeps the list during a configuration change, so the recreated activity can draw it
        // again.
        if (storeList != null && !isChangingConfigurations()) {
            storeList.clear();
            storeList = null;
        }
        this.mapView.onDestroy();
    }

    public void onMapClick(LatLng latLng) {
        for (Marker marker : this.map.getMapScreenMarkers()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
    }

    public void onMapLoaded() {
        // Drawing waits for the map load callback, so markers and the bounds-based camera move
        // apply to a ready map.
        initData();
    }

    public boolean onMarkerClick(Marker marker) {
        // Untitled markers do nothing. Every branch returns true, consuming the tap so the map's
        // default marker handling does not run.
        if (TextUtils.isEmpty(marker.getTitle())) {
            return true;
        }
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            return true;
        }
        marker.showInfoWindow();
        return true;
    }

    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }
}
