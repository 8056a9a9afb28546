/*
 * Pins the geographic helpers that location, attendance and visits use. It covers geohash
 * encoding, decoding, nesting and neighbours, and bounding-box queries. It also covers
 * point-in-area checks, distances in metres with the sentinel for missing input, coordinate
 * validity, and sorting rows by a distance column. The tests work only on values, with no database
 * or server.
 */
package com.lorsavio.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.locate.geohash.WGS84Point;
import com.lorsavio.locate.geohash.queries.GeoHashBoundingBoxQuery;
import com.lorsavio.locate.geohash.BoundingBox;
import com.lorsavio.locate.util.DistanceUtil;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.locate.util.LocateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The distance and geohash rules that location, attendance and visits rest on. */
@RunWith(RobolectricTestRunner.class)
public class GeoRulesTest {

    @Test
    public void geohashEncodesDecodesAndNests() {
        // At 5 bits per character, 11 characters give a 55-bit hash.
        assertEquals("u4pruydqqvj", GeoHash.geoHashStringWithCharacterPrecision(57.64911, 10.40744, 11));
        // LocateFixTest's geohash for the same fix also begins with these four characters.
        assertEquals("wtw3", GeoHash.geoHashStringWithCharacterPrecision(31.2304, 121.4737, 4));
        GeoHash cell = GeoHash.fromGeohashString("wtw3sjq");
        assertEquals("wtw3sjq", cell.toBase32());
        // The centre of a cell's box lies inside the cell, and a 12-character hash of that centre
        // nests within the 7-character cell.
        WGS84Point center = cell.getBoundingBox().getCenterPoint();
        assertTrue(cell.contains(center));
        assertTrue(GeoHash.withCharacterPrecision(center.getLatitude(), center.getLongitude(), 12).within(cell));
        // Two 7-character cells that differ only in the last character are siblings, so neither
        // lies within the other.
        assertFalse(cell.within(GeoHash.fromGeohashString("wtw3sjr")));
    }

    @Test
    public void adjacentCellsSurroundTheCell() {
        GeoHash cell = GeoHash.withCharacterPrecision(31.2304, 121.4737, 6);
        // The cell must have eight neighbours, each distinct, each with the same length, and each
        // touching the box (intersects counts shared edges).
        GeoHash[] around = cell.getAdjacent();
        assertEquals(8, around.length);
        Set<String> names = new HashSet<>();
        BoundingBox box = cell.getBoundingBox();
        for (GeoHash g : around) {
            names.add(g.toBase32());
            assertEquals(6, g.toBase32().length());
            assertTrue(g.getBoundingBox().intersects(box));
            assertFalse(g.equals(cell));
        }
        assertEquals(8, names.size());
        // north neighbour starts where the cell ends
        assertEquals(box.getMaxLat(), around[0].getBoundingBox().getMinLat(), 1e-9);
    }

    @Test
    public void pointIsInGeoHashAreaWhenInTheCellOrANeighbour() {
        String hash = GeoHash.geoHashStringWithCharacterPrecision(31.2304, 121.4737, 6);
        BoundingBox box = GeoHash.fromGeohashString(hash).getBoundingBox();
        // just across the east edge: the neighbour cell
        double lngEast = box.getMaxLon() + box.getLongitudeSize() / 2;
        // callers pass latitude first
        assertTrue(GeoUtil.isInGeoHashAreaStr("31.2304", "121.4737", hash));
        // A point half a cell width past the east edge falls in the east neighbour, which the area
        // check accepts. At 6 characters a cell is about 0.011 degrees of longitude wide, so 121.6
        // lies about eleven cells away and is rejected.
        assertTrue(GeoUtil.isInGeoHashArea(31.2304, lngEast, hash));
        assertFalse(GeoUtil.isInGeoHashArea(31.2304, 121.6, hash));
        // An unparsable hash gives false rather than an exception.
        assertFalse(GeoUtil.isInGeoHashArea(31.2304, 121.4737, "not a hash"));
    }

    @Test
    public void boundingBoxQueryCoversTheBox() {
        BoundingBox box = new BoundingBox(31.20, 31.25, 121.45, 121.50);
        GeoHashBoundingBoxQuery query = new GeoHashBoundingBoxQuery(box);
        // Both opposite corners count as inside, so the query's cells cover the box's edges.
        assertTrue(query.contains(new WGS84Point(31.20, 121.45)));
        assertTrue(query.contains(new WGS84Point(31.25, 121.50)));
        assertFalse(query.contains(new WGS84Point(31.9, 121.47)));
    }

    @Test(expected = IllegalStateException.class)
    public void partialCharacterHashHasNoBase32() {
        // 7 bits is not a multiple of 5, so the hash has no base32 form and toBase32 throws.
        GeoHash.withBitPrecision(31.2304, 121.4737, 7).toBase32();
    }

    @Test
    public void distanceInMetresAndSentinelForMissingCoordinates() {
        // callers pass latitude first. 0.01 degree of longitude at 31.23 N is about 951 m;
        // 0.01 degree of latitude about 1112 m
        assertEquals(951, GeoUtil.stringDistance("31.2304", "121.4737", "31.2304", "121.4837"), 3);
        assertEquals(1112, GeoUtil.safeDistance(31.2304, 121.4737, 31.2404, 121.4737), 3);
        assertEquals(951, DistanceUtil.distance("31.2304", "121.4737", "31.2304", "121.4837"), 3);
        // An empty coordinate gives Integer.MAX_VALUE as a double instead of throwing, and the
        // delta 0 makes it exact.
        assertEquals(2.147483647E9, GeoUtil.stringDistance("", "121.4737", "31.2304", "121.4837"), 0);
        // DistanceUtil gives the same sentinel as an int when a coordinate is null.
        assertEquals(Integer.MAX_VALUE, DistanceUtil.distance("31.2304", "121.4737", null, "121.4837"));
    }

    @Test
    public void validLocationAndDistanceSort() {
        assertTrue(LocateUtil.isValidLocation(31.2304, 121.4737));
        // The point (0, 0) counts as no fix.
        assertFalse(LocateUtil.isValidLocation(0, 0));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String d : new String[]{"120.5", "x", "30"}) {
            Map<String, String> row = new HashMap<>();
            row.put("distance", d);
            rows.add(row);
        }
        // The unparsable "x" sorts first and the numbers follow by value, so "30" comes before
        // "120.5" even though text order would put "120.5" first.
        LocateUtil.sortByDistance(rows, "distance");
        assertEquals("x", rows.get(0).get("distance"));
        assertEquals("30", rows.get(1).get("distance"));
        assertEquals("120.5", rows.get(2).get("distance"));
    }
}
