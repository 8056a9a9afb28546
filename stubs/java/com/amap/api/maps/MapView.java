// Stand-in for AMap's map view. The served SDK draws the map with its native GL renderer, which
// cannot load here (UnsatisfiedLinkError on AMapNativeGlOverlayLayer), so this view draws nothing.
// Its map (the SDK's own AMap over the engine below) reports that it has loaded once the view is
// on a window; markers, polylines and circles come back as the SDK's own objects keeping their
// options, and the view keeps its markers and polylines until the map is cleared (the start's print
// lists them); the camera keeps where it was last moved, and a move tells the camera-change listeners
// once it has ended (onCameraChange, onCameraChangeFinish); a screenshot is the view as it draws
// (its size, blank), handed to the listener; turning my-location on activates the map's
// location source; its projection places points around the camera. Any other call on the map does
// nothing and answers nothing.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final Engine engine = new Engine();
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(proxy(IAMap.class, engine));
		}
		return map;
	}

	public final void onCreate(Bundle savedInstanceState) {
	}

	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}

	public final void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				engine.loaded();
			}
		});
	}

	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
	}

	/**
	 * The map's delegate: what the SDK's AMap hands on to its engine, and its UI settings and
	 * projection (Web Mercator around the camera's target at the view's centre).
	 */
	private class Engine implements InvocationHandler {
		private final List<Marker> markers = new ArrayList<>();
		private final List<Polyline> polylines = new ArrayList<>();
		private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
		private UiSettings uiSettings;
		private AMap.OnMapLoadedListener loadedListener;
		private final List<AMap.OnCameraChangeListener> cameraListeners = new ArrayList<>();
		private LocationSource locationSource;
		private boolean loaded;
		private int ids;

		void loaded() {
			if (!loaded) {
				loaded = true;
				if (loadedListener != null) {
					loadedListener.onMapLoaded();
				}
			}
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
				case "addMarker":
					Marker marker = new Marker(null, (MarkerOptions) args[0], "Marker" + ids++);
					markers.add(marker);
					return marker;
				case "addPolyline":
					Polyline polyline = new Polyline(null, (PolylineOptions) args[0], "Polyline" + ids++);
					polylines.add(polyline);
					return polyline;
				case "addCircle":
					return new Circle(null, (CircleOptions) args[0], "Circle" + ids++);
				case "clear":
					markers.clear();
					polylines.clear();
					return null;
				case "getMapScreenMarkers":
					List<Marker> shown = new ArrayList<>();
					for (Marker each : markers) {
						if (!each.isRemoved()) {
							shown.add(each);
						}
					}
					return shown;
				case "moveCamera":
				case "animateCamera":
				case "animateCameraWithDurationAndCallback":
					move(((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate());
					if (args.length > 2 && args[2] != null) {
						((AMap.CancelableCallback) args[2]).onFinish();
					}
					post(new Runnable() {
						@Override
						public void run() {
							for (AMap.OnCameraChangeListener listener : new ArrayList<>(cameraListeners)) {
								listener.onCameraChange(camera);
								listener.onCameraChangeFinish(camera);
							}
						}
					});
					return null;
				case "getMapScreenShot":
					final AMap.OnMapScreenShotListener shotListener = (AMap.OnMapScreenShotListener) args[0];
					post(new Runnable() {
						@Override
						public void run() {
							android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
									android.graphics.Bitmap.Config.ARGB_8888);
							draw(new android.graphics.Canvas(shot));
							shotListener.onMapScreenShot(shot);
						}
					});
					return null;
				case "setOnCameraChangeListener":
					cameraListeners.clear();
					if (args[0] != null) {
						cameraListeners.add((AMap.OnCameraChangeListener) args[0]);
					}
					return null;
				case "addOnCameraChangeListener":
					cameraListeners.add((AMap.OnCameraChangeListener) args[0]);
					return null;
				case "removeOnCameraChangeListener":
					cameraListeners.remove(args[0]);
					return null;
				case "getCameraPosition":
					return camera;
				case "getMaxZoomLevel":
					return 20f;
				case "getMinZoomLevel":
					return 3f;
				case "getAMapUiSettings":
					if (uiSettings == null) {
						uiSettings = new UiSettings(proxy(IUiSettings.class, this));
					}
					return uiSettings;
				case "getAMapProjection":
					return new Projection(proxy(IProjection.class, this));
				case "toScreenLocation":
					DPoint point = pixels((LatLng) args[0]);
					DPoint centre = pixels(camera.target);
					return new Point((int) Math.round((point.x - centre.x) * scale() + getWidth() / 2.0),
							(int) Math.round((point.y - centre.y) * scale() + getHeight() / 2.0));
				case "fromScreenLocation":
					Point screen = (Point) args[0];
					DPoint middle = pixels(camera.target);
					DPoint at = VirtualEarthProjection.pixelsToLatLong(middle.x + (screen.x - getWidth() / 2.0) / scale(),
							middle.y + (screen.y - getHeight() / 2.0) / scale(), 20);
					return new LatLng(at.y, at.x);
				case "setOnMaploadedListener":
					loadedListener = (AMap.OnMapLoadedListener) args[0];
					return null;
				case "isMaploaded":
					return loaded;
				case "setLocationSource":
					locationSource = (LocationSource) args[0];
					return null;
				case "setMyLocationEnabled":
					if (locationSource != null && (Boolean) args[0]) {
						locationSource.activate(new LocationSource.OnLocationChangedListener() {
							@Override
							public void onLocationChanged(android.location.Location location) {
							}
						});
					} else if (locationSource != null) {
						locationSource.deactivate();
					}
					return null;
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return none(method);
			}
		}

		/** An update to a position moves there; one to bounds centres on them at the same zoom. */
		private void move(AbstractCameraUpdateMessage update) {
			if (update.bounds != null) {
				LatLng southwest = update.bounds.southwest;
				LatLng northeast = update.bounds.northeast;
				camera = new CameraPosition(new LatLng((southwest.latitude + northeast.latitude) / 2,
						(southwest.longitude + northeast.longitude) / 2), camera.zoom, camera.tilt, camera.bearing);
			} else if (update.geoPoint != null) {
				DPoint at = VirtualEarthProjection.pixelsToLatLong(update.geoPoint.x, update.geoPoint.y, 20);
				camera = new CameraPosition(new LatLng(at.y, at.x), or(update.zoom, camera.zoom), or(update.tilt, camera.tilt),
						or(update.bearing, camera.bearing));
			}
		}

		private DPoint pixels(LatLng latLng) {
			return VirtualEarthProjection.latLongToPixelsDouble(latLng.latitude, latLng.longitude, 20);
		}

		/** Screen pixels for one pixel of zoom 20. */
		private double scale() {
			return Math.pow(2, camera.zoom - 20);
		}

		/** An update leaves a value it doesn't give (NaN) as it was. */
		private float or(float value, float kept) {
			return Float.isNaN(value) ? kept : value;
		}

		private Object none(Method method) {
			Class<?> type = method.getReturnType();
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		}
	}
}
