// Stand-in for Baidu's location SDK (not served by any registry). This machine has no GPS: the fix
// comes from the setting "locate.fix" (system property or environment variable LOCATE_FIX), given
// as "lat,lng[,address]". Without it each request ends with code 62 (no usable location source).
// Results are handed to the listeners on the main thread; with a scan span and no one-shot flag
// the request repeats every span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && !option.onceLocation && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(deliver);
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** The fix of the setting; AMap's client (com.amap.api.location) reads the same. */
	public static BDLocation readFix() {
		BDLocation location = new BDLocation();
		String fix = System.getProperty("locate.fix", System.getenv("LOCATE_FIX"));
		if (fix == null || fix.trim().isEmpty()) {
			return location;
		}
		String[] parts = fix.split(",", 3);
		try {
			location.latitude = Double.parseDouble(parts[0].trim());
			location.longitude = Double.parseDouble(parts[1].trim());
		} catch (RuntimeException e) {
			return location;
		}
		location.locType = BDLocation.TypeGpsLocation;
		location.radius = 10f;
		location.addrStr = parts.length > 2 ? parts[2].trim() : null;
		location.locationDescribe = location.addrStr;
		return location;
	}
}
