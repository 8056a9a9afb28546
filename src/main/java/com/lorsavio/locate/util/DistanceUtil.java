package com.lorsavio.locate.util;

/** Distances between coordinates given as strings. */
public abstract class DistanceUtil {

    /** Whole metres between two points, or Integer.MAX_VALUE when a coordinate is missing. */
    public static int distance(String lat1, String lng1, String lat2, String lng2) {
        // GeoUtil's callers pass latitude first.
        return (int) GeoUtil.stringDistance(lat1, lng1, lat2, lng2);
    }
}
