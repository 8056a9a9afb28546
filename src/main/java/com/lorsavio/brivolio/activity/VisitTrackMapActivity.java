/*
 * Draws a visit route on an AMap map: a start marker from stored coordinates, a marker for each
 * store with a valid location, and a polyline through them, with the camera fitted to all points.
 * The points come from the static trackPoints, which a caller sets through setTrackPoints before
 * opening the page. initData runs only from onMapLoaded, so nothing is drawn before the map is
 * ready. Marker taps toggle a custom info window with the store name, and map taps hide any open
 * windows. The MapView receives the activity's create, resume, pause, save and destroy calls.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拜访轨迹地图页面
 *
 */
public class VisitTrackMapActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Static, so a caller fills it before starting this page. It is cleared on back and in
     * onDestroy, except when a configuration change re-creates the page.
     */
    public static List<StoreInfo> trackPoints;
    public MapView mapView;
    public AMap aMap;

    /**
     * Stores a copy, so when back or onDestroy clears trackPoints the caller's own list is left
     * untouched.
     */
    public static void setTrackPoints(List<StoreInfo> trackPoints0) {
        trackPoints = new ArrayList<>(trackPoints0);
    }

    public VisitTrackMapActivity() {
    }

    private void initData() {
        // A null or empty list draws nothing and leaves the camera where it is.
        if (trackPoints != null && !trackPoints.isEmpty()) {
            List<LatLng> points = new ArrayList<>();
            DbEditor db = DbEditor.INSTANCE;
            // The start point comes from preferences, with 0.0 when unset;
            // GeoUtil.isValidCoordinate decides whether it is drawn.
            double startLat = db.getDouble("pathplan_startvisit_lat", 0.0);
            double startLng = db.getDouble("pathplan_startvisit_lng", 0.0);
            MarkerOptions options;
            if (GeoUtil.isValidCoordinate(startLat, startLng)) {
                BitmapDescriptor peopleIcon = ImageHelper.createMarkerIcon(this, R.drawable.trackicon_people, 15, 20);
                LatLng latLng = new LatLng(startLat, startLng);
                // Added before any store, so the route line begins at the start point.
                points.add(latLng);
                options = new MarkerOptions();
                options.position(latLng);
                options.perspective(true);
                options.setFlat(false);
                options.icon(peopleIcon);
                this.aMap.addMarker(options);
            }

            // One icon is created and shared by all store markers.
            BitmapDescriptor storeIcon = ImageHelper.createMarkerIcon(this, R.drawable.trackicon_store, 15, 20);
            Iterator<StoreInfo> iterator = trackPoints.iterator();

            while(iterator.hasNext()) {
                StoreInfo mi = iterator.next();
                // Stores without a valid location get neither a marker nor a place on the line.
                if (mi.isLocateValid()) {
                    String lat = mi.getLat();
                    String lon = mi.getLon();
                    double latValue = NumberUtils.toDoubleOrZero(lat);
                    double lonValue = NumberUtils.toDoubleOrZero(lon);
                    LatLng latLng = new LatLng(latValue, lonValue);
                    points.add(latLng);
                    options = new MarkerOptions();
                    options.position(latLng);
                    // The title is what the info window and onMarkerClick use; the start marker
                    // has none, so tapping it opens nothing.
                    options.title(mi.getName());
                    options.perspective(true);
                    options.setFlat(false);
                    options.icon(storeIcon);
                    this.aMap.addMarker(options);
                }
            }

            this.drawTrack(points);
        }

    }

    private void initUI() {
        TopBar topBar = (TopBar)this.findViewById(R.id.topBar);
        topBar.setTitle("拜访线路");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                VisitTrackMapActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }

    public final void drawTrack(List<LatLng> points) {
        // Points are joined in list order: the start point first, then the stores in trackPoints
        // order.
        PolylineOptions polylineOptions = (new PolylineOptions()).color(-11245381).addAll(points).useGradient(true).width(12.0F);
        this.aMap.addPolyline(polylineOptions);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Iterator<LatLng> iterator = points.iterator();

        while(iterator.hasNext()) {
            LatLng latLng = iterator.next();
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        // Fits the camera to the bounds of all route points, with 50 pixels of padding.
        this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    public final void initMap(Bundle savedInstanceState) {
        this.mapView = (MapView)this.findViewById(R.id.mapView);
        // The saved state must reach the MapView before getMap and the listener setup.
        this.mapView.onCreate(savedInstanceState);
        this.aMap = this.mapView.getMap();
        this.aMap.setOnMapLoadedListener(this);
        this.aMap.setOnMarkerClickListener(this);
        this.aMap.setOnMapClickListener(this);
        this.aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            private View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (this.infoWindow == null) {
                    // Inflated once and reused for every marker; only the title text is replaced
                    // on each call.
                    this.infoWindow = LayoutInflater.from(VisitTrackMapActivity.this).inflate(R.layout.common_marker_infowindow, null);
                }

                TextView contentView = (TextView)this.infoWindow.findViewById(R.id.panel_content);
                contentView.setText(marker.getTitle());
                return this.infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null is fine here because getInfoWindow already supplies the whole
                // window.
                return null;
            }
        });
    }

    @Override
    public void back() {
        // Clearing here means a later opening of this page does not show the old route unless
        // setTrackPoints is called again.
        if (trackPoints != null) {
            trackPoints.clear();
            trackPoints = null;
        }

        super.back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout containing the MapView is inflated.
        LocateUtil.updateMapPrivacy(this);
        this.setContentView(R.layout.common_simplemap_layout);
        this.initUI();
        this.initMap(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation re-creates the page, which draws the list again.
        if (trackPoints != null && !isChangingConfigurations()) {
            trackPoints.clear();
            trackPoints = null;
        }

        // The MapView is destroyed after the static list is handled.
        this.mapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only markers currently on screen are checked for an open window.
        Iterator<Marker> iterator = this.aMap.getMapScreenMarkers().iterator();

        while(iterator.hasNext()) {
            Marker marker = iterator.next();
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }

    }

    @Override
    public void onMapLoaded() {
        this.initData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Both branches return true, marking the tap as handled, so the toggle below is the only
        // effect and untitled markers do nothing.
        if (TextUtils.isEmpty(marker.getTitle())) {
            return true;
        } else {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }

            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Passes the bundle on so the MapView can restore its state in initMap when the page is
        // re-created.
        this.mapView.onSaveInstanceState(outState);
    }
}
