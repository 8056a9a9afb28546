package com.lorsavio.locate.util;

import com.amap.api.location.DPoint;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.locate.geohash.WGS84Point;
import com.lorsavio.utils.NumberUtils;

public abstract class GeoUtil {
    /** Great-circle distance in metres, computed from the chord between the two unit vectors. */
    public static double calcDistance(DPoint p1, DPoint p2) {
        double l1 = p1.getLongitude();
        double r1 = p1.getLatitude();
        double l2 = p2.getLongitude();
        double r2 = p2.getLatitude();
        // Multiplying by π/180 converts degrees to radians.
        l1 *= 0.01745329251994329d;
        r1 *= 0.01745329251994329d;
        l2 *= 0.01745329251994329d;
        r2 *= 0.01745329251994329d;
        double sl1 = Math.sin(l1);
        double sr1 = Math.sin(r1);
        double cl1 = Math.cos(l1);
        double cr1 = Math.cos(r1);
        double sl2 = Math.sin(l2);
        double sr2 = Math.sin(r2);
        double cl2 = Math.cos(l2);
        double cr2 = Math.cos(r2);
        // Each point becomes a unit vector (cos lat·cos lng, cos lat·sin lng, sin lat). The asin
        // of half the chord length is half the central angle, and the factor turns it into metres.
        // Identical points give chord 0 and a distance of 0; antipodal points give chord 2,
        // asin(1) = π/2, about 2.0015E7 m.
        return Math.asin(Math.sqrt((((((cl1 * cr1) - (cl2 * cr2)) * ((cl1 * cr1) - (cl2 * cr2))) + (((cr1 * sl1) - (cr2 * sl2)) * ((cr1 * sl1) - (cr2 * sl2)))) + (((sr1 - sr2) * (sr1 - sr2)) + 0.0d))) / 2.0d) * 1.2742001579854400E7d;
    }

    /** Returns 2.147483647E9 when any coordinate is zero or the calculation fails. */
    public static double safeDistance(double lng1, double lat1, double lng2, double lat2) {
        // Only an exact zero is rejected, so negative coordinates pass. If calcDistance throws,
        // the catch falls through to the sentinel return below.
        if (0.0f != lng1) {
            if (0.0f != lat1) {
                if (0.0f != lng2) {
                    if (0.0f != lat2) {
                        try {
                            return calcDistance(new DPoint(lng1, lat1), new DPoint(lng2, lat2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return 2.147483647E9d;
                    }
                }
                return 2.147483647E9d;
            }
        }
        return 2.147483647E9d;
    }

    public static double stringDistance(String lng1, String lat1, String lng2, String lat2) {
        return safeDistance(NumberUtils.toDoubleOrZero(lng1), NumberUtils.toDoubleOrZero(lat1), NumberUtils.toDoubleOrZero(lng2), NumberUtils.toDoubleOrZero(lat2));
    }

    public static boolean isLowAccuracy(double lngAcc, double latAcc, String provider) {
        // A point counts as low accuracy when either value is at or below 10: (5, 50) gives true
        // and (12, 12) gives false. The provider argument does not change the result.
        return lngAcc <= 10.0d || latAcc <= 10.0d;
    }

    public static boolean isLowAccuracyStr(String lngAcc, String latAcc, String provider) {
        return isLowAccuracy(NumberUtils.toDoubleOrZero(lngAcc), NumberUtils.toDoubleOrZero(latAcc), provider);
    }

    /** True if the point lies in the geohash cell or in one of its eight neighbours. */
    public static boolean isInGeoHashArea(double lng, double lat, String geoHashStr) {
        try {
            WGS84Point wgs84Point = new WGS84Point(lng, lat);
            GeoHash geohash = GeoHash.fromGeohashString(geoHashStr);
            // The centre cell, and each neighbour from getAdjacent, adds one when it excludes the
            // point. The result is false only when all nine exclude it.
            int nodeOutsideCount = geohash.contains(wgs84Point) ? 0 : 1;
            for (GeoHash geo : geohash.getAdjacent()) {
                if (!geo.contains(wgs84Point)) {
                    nodeOutsideCount++;
                }
            }
            if (nodeOutsideCount == 9) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isInGeoHashAreaStr(String lng, String lat, String geoHashStr) {
        return isInGeoHashArea(NumberUtils.toDoubleOrZero(lng), NumberUtils.toDoubleOrZero(lat), geoHashStr);
    }

    public static boolean isValidCoordinate(double lng, double lat) {
        // Both values must exceed 10, so points near zero and in the western or southern
        // hemispheres fail: (116.4, 39.9) passes and (116.4, -5) fails.
        return lng > 10.0d && lat > 10.0d;
    }

    public static boolean isValidCoordinateStr(String lng, String lat) {
        double d = NumberUtils.toDoubleOrZero(lng);
        double d2 = NumberUtils.toDoubleOrZero(lat);
        // This copies the threshold from isValidCoordinate, so a change to the rule must be made
        // in both places.
        return d > 10.0d && d2 > 10.0d;
    }
}
