/*
 * Builds the set of geohash cells used to search a bounding box. It picks a bit precision for the
 * box through GeoHashSizes and hashes the box's center point. If that one cell holds the whole
 * box, it is the only search cell; otherwise the center cell and any neighbours that touch the box
 * are used. Each added cell widens the boundingBox field, so after construction that field covers
 * the search cells rather than the input box. contains reports whether a hash or a point falls
 * within any search cell.
 */
package com.lorsavio.locate.geohash.queries;

import com.lorsavio.locate.geohash.BoundingBox;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.locate.geohash.WGS84Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import geo.GeoHashSizes;

public class GeoHashBoundingBoxQuery implements Serializable {

	private static final long serialVersionUID = 9223256928940522683L;
    public BoundingBox boundingBox;
    public List searchHashes = new ArrayList(4);

    public GeoHashBoundingBoxQuery(BoundingBox boundingbox) {
        int bits = GeoHashSizes.precisionFor(boundingbox);
        WGS84Point wgs84point = boundingbox.getCenterPoint();
        GeoHash geohash = GeoHash.withBitPrecision(wgs84point.getLatitude(), wgs84point.getLongitude(), bits);
        // Both branches add at least one hash, so boundingBox is never null once the constructor
        // returns.
        if(coversBox(geohash, boundingbox))
        {
            addHash(geohash);
            return;
        } else
        {
            addHashesAround(geohash, boundingbox);
            return;
        }
    }

    public final void addHash(GeoHash geohash)
    {
        // The first cell's box is copied to seed the union, and each later cell only expands it.
        if(boundingBox == null)
            boundingBox = new BoundingBox(geohash.getBoundingBox());
        else
        {
            boundingBox.expandToInclude(geohash.getBoundingBox());
        }
        searchHashes.add(geohash);
    }

    public final void addHashesAround(GeoHash geohash, BoundingBox boundingbox)
    {
        addHash(geohash);
        GeoHash ageohash[];
        // The center cell is added first, so it can never be skipped as a duplicate of itself.
        int j = (ageohash = geohash.getAdjacent()).length;
        for(int i = 0; i < j; i++)
        {
            GeoHash geohash1 = ageohash[i];
            // A neighbour is kept only if it overlaps the query box, and the contains check keeps
            // the list free of repeats.
            if(geohash1.getBoundingBox().intersects(boundingbox) && !searchHashes.contains(geohash1))
                addHash(geohash1);
        }

    }

    public final boolean coversBox(GeoHash geohash, BoundingBox boundingbox)
    {
        // Cells and boxes are axis-aligned rectangles, so holding two opposite corners means
        // holding the whole box.
        return geohash.contains(boundingbox.getUpperLeft()) && geohash.contains(boundingbox.getLowerRight());
    }

    public boolean contains(GeoHash geohash)
    {
        for(Iterator iterator = searchHashes.iterator(); iterator.hasNext();)
        {
            GeoHash geohash1 = (GeoHash)iterator.next();
            if(geohash.within(geohash1))
                return true;
        }

        return false;
    }

    public List<GeoHash> getSearchHashes()
    {
        return searchHashes;
    }

    public String getWktBox()
    {
        // Longitude comes before latitude in each corner, giving BOX(minLon minLat,maxLon maxLat).
        return (new StringBuilder("BOX(")).append(boundingBox.getMinLon()).append(" ").append(boundingBox.getMinLat()).append(",").append(boundingBox.getMaxLon()).append(" ").append(boundingBox.getMaxLat()).append(")").toString();
    }

    @Override
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        GeoHash geohash;
        // A newline follows every hash, including the last one.
        for(Iterator iterator = searchHashes.iterator(); iterator.hasNext(); stringbuilder.append("\n"))
        {
            geohash = (GeoHash)iterator.next();
            stringbuilder.append(geohash);
        }

        return stringbuilder.toString();
    }

    public boolean contains(WGS84Point wgs84point)
    {
        // Hashes the point at 64 bits and then checks that hash against the search cells through
        // contains(GeoHash).
        return contains(GeoHash.withBitPrecision(wgs84point.getLatitude(), wgs84point.getLongitude(), 64));
    }


}
