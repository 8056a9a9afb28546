/*
 * Draws one route on an AMap: start and end markers, any extra markers and polylines, and a camera
 * move that frames the two endpoints. Callers assign map, startPoint and endPoint directly before
 * calling the add methods, which use map without checking it; only zoomToFit checks for null.
 * Every added marker and polyline is kept in a list, so clear() can remove what this overlay put
 * on the map and then recycle any bitmaps stored in the bitmap fields.
 */
package com.lorsavio.lib.tool.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsavio.lib.tool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条路径的类.
 */
public class RouteOverlay {
    public Context context;
    public AMap map;
    public LatLng startPoint;
    public LatLng endPoint;
    public Marker startMarker;
    public Marker endMarker;
    /**
     * Raw lists that must hold only Marker and Polyline objects respectively, because clear()
     * casts every element and anything else would throw ClassCastException there.
     */
    public List markers = new ArrayList();
    public List polylines = new ArrayList();

    /**
     * Owned by this overlay: recycleBitmaps recycles and nulls each non-null one, so a bitmap
     * stored here must not be drawn anywhere after clear().
     */
    public Bitmap startBitmap, endBitmap, carBitmap, passBitmap, extraBitmap;
    public boolean visible = true;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh descriptor from the drawable resource; the method is public and
     * non-final, so another icon can be supplied by overriding it.
     */
    public BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_start);
    }


    public void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // Only non-null polylines are tracked, so the loop in clear() never meets a null.
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    public BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_end);
    }

    public BitmapDescriptor getCarIcon(){
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
    }


    public void addEndpointMarkers() {
        // Needs startPoint and endPoint set beforehand; these two markers live in their own fields
        // rather than in markers, and clear() removes them separately.
        startMarker = map.addMarker(new MarkerOptions().position(startPoint)
                .icon(getStartIcon()).title("起点"));

        endMarker = map.addMarker(new MarkerOptions()
                .position(endPoint).icon(getEndIcon()).title("终点"));
    }

    public void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = map.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }


    public int getLineColor(){
        return Color.parseColor("#537edc");
    }


    public final void recycleBitmaps(){
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (carBitmap != null) {
            carBitmap.recycle();
            carBitmap = null;
        }
        if (passBitmap != null) {
            passBitmap.recycle();
            passBitmap = null;
        }
        if (extraBitmap != null ) {
            extraBitmap.recycle();
            extraBitmap = null;
        }
    }

    /**
     * Covers only the start and end points, not polyline or extra-marker positions; a null
     * endPoint throws here, which zoomToFit catches.
     */
    public LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    /**
     * 删除路线图标
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        for (Object marker : markers) {
            ((Marker) marker).remove();
        }

        for (Object polyline : polylines) {
            ((Polyline) polyline).remove();
        }

        // Bitmaps are recycled last, after the markers and polylines are removed from the map.
        recycleBitmaps();
    }

    /**
     * 移动镜头到当前的视角.
     */
    public void zoomToFit() {
        if (startPoint == null || map == null) {
            return;
        }
        try {
            LatLngBounds bounds = getBounds();
            // The 50 is the padding in pixels kept between the bounds and the map edges.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            map.animateCamera(cameraUpdate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
