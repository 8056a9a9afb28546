// Stand-in for AMap's location client. This machine has no GPS: like Baidu's (com.baidu.location),
// the fix comes from the setting "locate.fix" (system property or environment variable LOCATE_FIX),
// given as "lat,lng[,address]", and is reported as a GPS fix. Without it each request ends with
// error 13 (no wifi, no cell and no GPS). Results are handed to the listeners on the main thread;
// without the one-shot flag the request repeats every interval until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
	private final List<AMapLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocation last;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			last = readFix();
			for (AMapLocationListener listener : new ArrayList<>(listeners)) {
				listener.onLocationChanged(last);
			}
			if (started && !option.isOnceLocation() && option.getInterval() >= 1000) {
				handler.postDelayed(this, option.getInterval());
			} else {
				started = false;
			}
		}
	};

	public AMapLocationClient(Context context) throws Exception {
	}

	// The privacy consent is kept by the SDK for all its parts (the offline map manager checks it).
	public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
		MapsInitializer.updatePrivacyShow(context, contains, show);
	}

	public static void updatePrivacyAgree(Context context, boolean agree) {
		MapsInitializer.updatePrivacyAgree(context, agree);
	}

	public void setLocationListener(AMapLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(deliver);
		started = true;
		handler.post(deliver);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public AMapLocation getLastKnownLocation() {
		return last;
	}

	public void onDestroy() {
		stopLocation();
		listeners.clear();
	}

	static AMapLocation readFix() {
		BDLocation fix = LocationClient.readFix();
		AMapLocation location = new AMapLocation("gps");
		if (fix.getLocType() != BDLocation.TypeGpsLocation) {
			location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
			return location;
		}
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setAccuracy(fix.getRadius());
		location.setAddress(fix.getAddrStr());
		location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
