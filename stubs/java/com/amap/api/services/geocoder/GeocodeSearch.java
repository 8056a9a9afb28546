// Stand-in for AMap's geocode search (the served search SDK's GeocodeSearch asks AMap's cloud geocoding
// service, which cannot be reached here). Only the reverse geocoding is stood in for: getFromLocationAsyn
// answers onRegeocodeSearched on the main thread with success (1000) and the query's point as an address
// with one place (PoiItem) at the point. The address is the one that the phone's location setting
// (locate.fix / LOCATE_FIX, com.baidu.location) gives its fix when the point lies within the query's
// radius of that fix, else the point's coordinates. Nothing is fetched. The result, address and place are
// the SDK's own classes. The forward search
// (address to point), which the program does not use, is not stood in for.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class GeocodeSearch {
	public static final String GPS = "gps";
	public static final String AMAP = "autonavi";
	public static final String EXTENSIONS_ALL = "all";
	public static final String EXTENSIONS_BASE = "base";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) throws AMapException {
	}

	public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public final RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
		LatLonPoint point = query.getPoint();
		String name = String.format(Locale.ROOT, "%.5f,%.5f", point.getLatitude(), point.getLongitude());
		BDLocation fix = LocationClient.readFix();
		if (fix.getLocType() == BDLocation.TypeGpsLocation && fix.getAddrStr() != null && !fix.getAddrStr().isEmpty()
				&& com.amap.api.services.route.RouteSearch.distance(point, new LatLonPoint(fix.getLatitude(), fix.getLongitude())) <= Math.max(query.getRadius(), 10f)) {
			name = fix.getAddrStr();
		}
		RegeocodeAddress address = new RegeocodeAddress();
		address.setFormatAddress(name);
		address.setProvince("");
		address.setCity("");
		address.setDistrict("");
		address.setTownship("");
		PoiItem place = new PoiItem(name, point, name, name);
		place.setDistance(0);
		address.setPois(new ArrayList<>(Arrays.asList(place)));
		return address;
	}

	public final void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				try {
					listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), AMapException.CODE_AMAP_SUCCESS);
				} catch (AMapException e) {
					listener.onRegeocodeSearched(null, e.getErrorCode());
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int errorCode);

		void onGeocodeSearched(GeocodeResult result, int errorCode);
	}
}
