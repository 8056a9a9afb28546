/*
 * An immutable, range-checked latitude and longitude pair that BoundingBox and GeoHash use for
 * corners and cell centres.
 */
package com.lorsavio.locate.geohash;

import java.io.Serializable;

/** A point given by latitude and longitude in degrees (WGS84). */
public class WGS84Point implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double latitude;
    private final double longitude;

    public WGS84Point(double latitude, double longitude) {
        // The bounds are inclusive, so ±90 and ±180 are accepted. NaN also passes, since any
        // comparison with NaN is false.
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("invalid point: " + latitude + "," + longitude);
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "(" + latitude + "," + longitude + ")";
    }
}
