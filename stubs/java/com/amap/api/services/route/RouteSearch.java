// Stand-in for AMap's route search (the served search SDK's RouteSearch asks AMap's cloud route
// service, which cannot be reached here). Only the driving route is stood in for: it answers
// onDriveRouteSearched on the main thread with success (1000) and one path from the query's start
// to its target, one straight step whose distance is the great-circle distance of the two points.
// Nothing is fetched. The results, paths and steps are the SDK's own classes.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) throws AMapException {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	private DriveRouteResult route(DriveRouteQuery query) {
		LatLonPoint from = query.getFromAndTo().getFrom();
		LatLonPoint to = query.getFromAndTo().getTo();
		float distance = distance(from, to);
		DriveStep step = new DriveStep();
		step.setPolyline(new ArrayList<>(Arrays.asList(from, to)));
		step.setDistance(distance);
		DrivePath path = new DrivePath();
		path.setSteps(new ArrayList<>(Arrays.asList(step)));
		path.setDistance(distance);
		DriveRouteResult result = new DriveRouteResult();
		result.setStartPos(from);
		result.setTargetPos(to);
		result.setPaths(new ArrayList<>(Arrays.asList(path)));
		result.setDriveQuery(query);
		return result;
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(route(query), AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}

	/** The great-circle distance in metres (haversine, on the earth's mean radius). */
	public static float distance(LatLonPoint from, LatLonPoint to) {
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (float) (2 * 6371008.8 * Math.asin(Math.sqrt(a)));
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);

		void onRideRouteSearched(RideRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final List<LatLonPoint> passedByPoints;
		private final List<List<LatLonPoint>> avoidpolygons;
		private final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedByPoints = passedByPoints;
			this.avoidpolygons = avoidpolygons;
			this.avoidRoad = avoidRoad;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}

		public List<LatLonPoint> getPassedByPoints() {
			return passedByPoints;
		}

		public List<List<LatLonPoint>> getAvoidpolygons() {
			return avoidpolygons;
		}

		public String getAvoidRoad() {
			return avoidRoad;
		}
	}
}
