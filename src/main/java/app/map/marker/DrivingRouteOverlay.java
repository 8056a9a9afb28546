/*
 * Draws one driving route on an AMap. The constructor converts the route to LatLng once: path is
 * start, every point of each step's polyline in step order, then end. addToMap draws path as one
 * polyline plus start, end and via-point markers, removeFromMap deletes what addToMap recorded,
 * and zoomToSpan fits the camera to path.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: the path's polyline with start, end and via-point markers.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final LatLng start;
    private final LatLng end;
    /**
     * start and end are always the first and last points, so with a null drivePath or null steps
     * the line is a straight segment of two points.
     */
    private final List<LatLng> path = new ArrayList<>();
    private final List<LatLng> throughPoints = new ArrayList<>();
    /**
     * Every marker addToMap adds is kept here so that removeFromMap can delete them all.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    /**
     * start and end must be non-null, since toLatLng reads them directly; a null throughPoints
     * list just means no via markers.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        path.add(this.start);
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    path.add(toLatLng(p));
                }
            }
        }
        path.add(this.end);
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                this.throughPoints.add(toLatLng(p));
            }
        }
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void addToMap() {
        // Width 18 with a fixed colour; the polyline is kept so that removeFromMap can delete it.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(path).width(18f).color(Color.parseColor("#3C8CFF")));
        markers.add(aMap.addMarker(new MarkerOptions().position(start).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(end).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        for (LatLng p : throughPoints) {
            markers.add(aMap.addMarker(new MarkerOptions().position(p)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker m : markers) {
            m.remove();
        }
        // Cleared after removal, so a second removeFromMap call removes nothing.
        markers.clear();
    }

    public void zoomToSpan() {
        // The bounds cover path only; via points lie inside them only if they fall within the
        // route's extent.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng p : path) {
            b.include(p);
        }
        // 50 is the padding in pixels between the route's bounds and the map's edge.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }
}
