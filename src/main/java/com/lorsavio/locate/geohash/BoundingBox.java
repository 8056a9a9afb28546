/*
 * An axis-aligned box in degrees that GeoHash uses to describe a cell and to answer containment
 * and overlap tests. Bounds are sorted at construction and can only grow afterwards, through
 * expandToInclude.
 */
package com.lorsavio.locate.geohash;

import java.io.Serializable;

/** A latitude/longitude rectangle in degrees; edges count as inside. */
public class BoundingBox implements Serializable {
    private static final long serialVersionUID = 1L;
    private double minLat;
    private double maxLat;
    private double minLon;
    private double maxLon;

    public BoundingBox(double minLat, double maxLat, double minLon, double maxLon) {
        // Swapped arguments are sorted, so passing (10, 5, ...) gives minLat 5 and maxLat 10.
        this.minLat = Math.min(minLat, maxLat);
        this.maxLat = Math.max(minLat, maxLat);
        this.minLon = Math.min(minLon, maxLon);
        this.maxLon = Math.max(minLon, maxLon);
    }

    public BoundingBox(BoundingBox other) {
        this(other.minLat, other.maxLat, other.minLon, other.maxLon);
    }

    public boolean contains(WGS84Point point) {
        return point.getLatitude() >= minLat && point.getLatitude() <= maxLat
                && point.getLongitude() >= minLon && point.getLongitude() <= maxLon;
    }

    public boolean intersects(BoundingBox other) {
        // Overlap is ruled out only by strict comparisons, so boxes that just share an edge still
        // intersect.
        return !(other.minLon > maxLon || other.maxLon < minLon || other.minLat > maxLat || other.maxLat < minLat);
    }

    /**
     * Changes this box in place; the copy constructor gives a separate box that can be grown
     * instead.
     */
    public void expandToInclude(BoundingBox other) {
        minLat = Math.min(minLat, other.minLat);
        maxLat = Math.max(maxLat, other.maxLat);
        minLon = Math.min(minLon, other.minLon);
        maxLon = Math.max(maxLon, other.maxLon);
    }

    public WGS84Point getCenterPoint() {
        // Plain averages, with no wrap across longitude ±180.
        return new WGS84Point((minLat + maxLat) / 2, (minLon + maxLon) / 2);
    }

    /**
     * The north-west corner: highest latitude and lowest longitude; getLowerRight gives the
     * south-east one.
     */
    public WGS84Point getUpperLeft() {
        return new WGS84Point(maxLat, minLon);
    }

    public WGS84Point getLowerRight() {
        return new WGS84Point(minLat, maxLon);
    }

    public double getLatitudeSize() {
        return maxLat - minLat;
    }

    public double getLongitudeSize() {
        return maxLon - minLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public double getMaxLon() {
        return maxLon;
    }

    @Override
    public String toString() {
        return getUpperLeft() + " -> " + getLowerRight();
    }
}
