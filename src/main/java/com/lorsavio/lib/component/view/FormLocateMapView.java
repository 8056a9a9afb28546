/*
 * Extends the AMap MapView to draw the current location as a marker with an accuracy circle and to
 * move the camera to received locations. initMap prepares the map once at construction. onReceive
 * feeds each non-empty LocationInfo into drawLocation, which creates the marker and circle on
 * first use and moves them on later calls. moveToLocation only repositions the camera.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.utils.DensityUtils;

import locatemap.LocateMapView;
import locatemap.OnMapClickListener;

public class FormLocateMapView extends MapView implements LocateMapView {
    public final Context context;
    public AMap aMap;
    public Marker locationMarker;
    /**
     * Both overlays stay null until the first drawLocation call and are reused after that.
     */
    public Circle accuracyCircle;

    public FormLocateMapView(Context context) {
        super(context);
        this.context = context;
        this.initMap();
    }

    private void initMap() {
        // Runs before getMap, so the privacy setup is applied before the map is obtained.
        LocateUtil.updateMapPrivacy(this.context);
        this.aMap = this.getMap();
        this.aMap.setMapType(1);
        this.aMap.setTrafficEnabled(false);
        // The built-in location layer and its button are turned off; drawLocation draws the
        // location instead.
        this.aMap.setMyLocationEnabled(false);
        this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    // Places or moves the location marker and accuracy circle, then animates the camera to it
    public final void drawLocation(LatLng center, float accuracy) {
        if (this.locationMarker == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.icon_marker, (ViewGroup)null);
            ImageView iv = view.findViewById(R.id.marker_pic);
            iv.setBackgroundResource(R.drawable.location_marker);
            android.view.ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The icon is sized to 18 dp converted to pixels; the centre anchor puts the icon's
            // middle on the coordinate, and zIndex 10 draws it above lower layers.
            layoutParams.width = layoutParams.height = DensityUtils.dipToPx(this.context, 18.0F);
            iv.setLayoutParams(layoutParams);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.position(center);
            options.zIndex(10.0F);
            options.anchor(0.5F, 0.5F);
            this.locationMarker = this.aMap.addMarker(options);
        } else {
            this.locationMarker.setPosition(center);
        }

        if (this.accuracyCircle == null) {
            CircleOptions options = new CircleOptions();
            options.center(center);
            options.fillColor(2145435450);
            options.strokeColor(-2048198);
            options.strokeWidth(1.0F);
            // accuracy becomes the circle radius, which AMap takes in metres.
            options.radius((double)accuracy);
            this.accuracyCircle = this.aMap.addCircle(options);
        } else {
            this.accuracyCircle.setCenter(center);
            this.accuracyCircle.setRadius((double)accuracy);
        }

        // Zoom is set three levels below the map's maximum, for example 17 when the maximum is 20,
        // and the move is animated over 800 ms with no callback.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, this.aMap.getMaxZoomLevel() - 3.0F);
        this.aMap.animateCamera(cameraUpdate, 800L, (AMap.CancelableCallback)null);
    }

    @Override
    public void moveToLocation(LocationInfo location) {
        // Null and empty locations are ignored; unlike onReceive, this jumps the camera without
        // drawing the marker or circle.
        if (location != null && !location.isEmptyLocate()) {
            double lat = location.getDoubleLat();
            double lng = location.getDoubleLng();
            LatLng center = new LatLng(lat, lng);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, this.aMap.getMaxZoomLevel() - 3.0F);
            this.aMap.moveCamera(cameraUpdate);
        }

    }

    @Override
    public void onReceive(LocationInfo location) {
        if (location != null && !location.isEmptyLocate()) {
            double lat = location.getDoubleLat();
            double lng = location.getDoubleLng();
            LatLng center = new LatLng(lat, lng);
            // The location's radius sets the size of the accuracy circle.
            this.drawLocation(center, location.getRadius());
        }

    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapLoadedListener(Runnable r) {
    }
}
