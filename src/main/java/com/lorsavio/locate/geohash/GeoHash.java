/*
 * Encodes a point as a geohash cell by halving the longitude and latitude ranges over and over,
 * and decodes bits or base32 text back into the cell's BoundingBox. The factories build the bit
 * string, and the private constructor replays it to fix the box, so every instance carries its box
 * from construction. Cells are equal when their bits and their length match. within and
 * getAdjacent relate cells of different or equal size.
 */
package com.lorsavio.locate.geohash;

import java.io.Serializable;

/**
 * A geohash cell: bits alternate longitude and latitude halvings, longitude first; each base32
 * character holds 5 bits (at most 12 characters, 64 bits).
 */
public final class GeoHash implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A character's index in this string is its 5-bit value, so 24 (binary 11000) is written as
     * 's'.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int MAX_BITS = 64;

    /** The significant bits, right-aligned. */
    private final long bits;
    private final int significantBits;
    private final BoundingBox boundingBox;

    private GeoHash(long bits, int significantBits) {
        this.bits = bits;
        this.significantBits = significantBits;
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        for (int i = 0; i < significantBits; i++) {
            // Reads bits from the most significant of the significantBits downwards. Even steps
            // narrow longitude and odd steps narrow latitude, the same order the encoder uses.
            boolean set = ((bits >>> (significantBits - 1 - i)) & 1) == 1;
            double[] range = i % 2 == 0 ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            if (set) {
                range[0] = mid;
            } else {
                range[1] = mid;
            }
        }
        this.boundingBox = new BoundingBox(lat[0], lat[1], lon[0], lon[1]);
    }

    public static GeoHash withBitPrecision(double latitude, double longitude, int numberOfBits) {
        if (numberOfBits < 0 || numberOfBits > MAX_BITS) {
            throw new IllegalArgumentException("bits must be 0.." + MAX_BITS);
        }
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("invalid point: " + latitude + "," + longitude);
        }
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        long bits = 0;
        for (int i = 0; i < numberOfBits; i++) {
            double[] range = i % 2 == 0 ? lon : lat;
            double value = i % 2 == 0 ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            bits <<= 1;
            // A value exactly on the midpoint goes to the upper half. Tracing (0, 0) at 5 bits:
            // lon 1 [0,180], lat 1 [0,90], lon 0 [0,90], lat 0 [0,45], lon 0, giving bits 11000,
            // written as 's'.
            if (value >= mid) {
                bits |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
        }
        return new GeoHash(bits, numberOfBits);
    }

    public static GeoHash withCharacterPrecision(double latitude, double longitude, int numberOfCharacters) {
        if (numberOfCharacters < 1 || numberOfCharacters > 12) {
            throw new IllegalArgumentException("characters must be 1..12");
        }
        // 12 characters give 60 bits, so every value accepted here is a whole number of characters
        // and toBase32 can write it.
        return withBitPrecision(latitude, longitude, Math.min(numberOfCharacters * 5, MAX_BITS));
    }

    public static String geoHashStringWithCharacterPrecision(double latitude, double longitude, int numberOfCharacters) {
        return withCharacterPrecision(latitude, longitude, numberOfCharacters).toBase32();
    }

    public static GeoHash fromGeohashString(String geohash) {
        long bits = 0;
        int count = 0;
        for (char c : geohash.toLowerCase().toCharArray()) {
            int v = BASE32.indexOf(c);
            // Decoding stops at 12 characters (60 bits), so a 13th character, or any character
            // outside BASE32, throws. Upper case is accepted because of toLowerCase. An empty
            // string gives a 0-bit cell covering the whole globe.
            if (v < 0 || count + 5 > 60) {
                throw new IllegalArgumentException("invalid geohash: " + geohash);
            }
            bits = (bits << 5) | v;
            count += 5;
        }
        return new GeoHash(bits, count);
    }

    public String toBase32() {
        if (significantBits % 5 != 0) {
            throw new IllegalStateException("only whole characters can be written in base32");
        }
        StringBuilder sb = new StringBuilder();
        // Takes 5 bits at a time from the top; for 10 bits it shifts by 5 and then by 0.
        for (int shift = significantBits - 5; shift >= 0; shift -= 5) {
            sb.append(BASE32.charAt((int) ((bits >>> shift) & 31)));
        }
        return sb.toString();
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public boolean contains(WGS84Point point) {
        return boundingBox.contains(point);
    }

    /** True if this cell lies inside the given (coarser or equal) cell. */
    public boolean within(GeoHash other) {
        if (other.significantBits > significantBits) {
            return false;
        }
        // Drops this cell's extra low bits and compares what is left. For example, 's0' (10 bits)
        // shifted right by 5 leaves the bits of 's', so it lies within 's'.
        return (bits >>> (significantBits - other.significantBits)) == other.bits;
    }

    /** The eight neighbour cells of the same size: N, NE, E, SE, S, SW, W, NW. */
    public GeoHash[] getAdjacent() {
        double dLat = boundingBox.getLatitudeSize();
        double dLon = boundingBox.getLongitudeSize();
        WGS84Point c = boundingBox.getCenterPoint();
        int[][] steps = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};
        GeoHash[] result = new GeoHash[steps.length];
        for (int i = 0; i < steps.length; i++) {
            // Steps one cell size from the centre, so each point lands in the middle of its
            // neighbour. Latitude is clamped at ±90: in the top row, N comes back as this cell
            // itself and NE and NW as its east and west neighbours. Longitude past ±180 wraps by
            // 360 degrees.
            double lat = Math.max(-90, Math.min(90, c.getLatitude() + steps[i][0] * dLat));
            double lon = c.getLongitude() + steps[i][1] * dLon;
            if (lon > 180) {
                lon -= 360;
            } else if (lon < -180) {
                lon += 360;
            }
            result[i] = withBitPrecision(lat, lon, significantBits);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoHash && ((GeoHash) o).bits == bits && ((GeoHash) o).significantBits == significantBits;
    }

    @Override
    public int hashCode() {
        return (int) (bits ^ (bits >>> 32)) * 31 + significantBits;
    }

    @Override
    public String toString() {
        // Bit lengths that are not whole characters print as binary plus the length, because
        // toBase32 would throw. For example, two bits both set print as "11/2".
        return significantBits % 5 == 0 ? toBase32() : Long.toBinaryString(bits) + "/" + significantBits;
    }
}
