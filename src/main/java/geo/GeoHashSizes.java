/*
 * Precomputes the latitude and longitude span of a geohash cell for each bit precision from 0 to
 * 63. precisionFor walks that table downward from 63. It returns the finest precision whose cell
 * is at least as large as the bounding box in both directions.
 */
package geo;

import com.lorsavio.locate.geohash.BoundingBox;

public abstract class GeoHashSizes {
    public static final double[] latitudeSizes = new double[64];//纬度尺寸
    public static final double[] longitudeSizes = new double[64];//经度尺寸

    static {
        for (int i = 0; i < 64; ++i) {
            latitudeSizes[i] = latitudeSizeAt(i);
            longitudeSizes[i] = longitudeSizeAt(i);
        }
    }
    //纬度尺寸
    public static final double latitudeSizeAt(int i) {
        // Latitude takes every second bit, so the integer division i / 2 counts its bits: i = 5
        // gives 2^2 and 180 / 4 = 45 degrees.
        double pow = Math.pow(2, i / 2);
        return 180 / pow;
    }
    //经度尺寸
    public static final double longitudeSizeAt(int i) {
        // Longitude takes the first bit and every second one after it, hence (i + 1) / 2: i = 5
        // gives 2^3 and 360 / 8 = 45 degrees.
        double pow = Math.pow(2, (i + 1) / 2);
        return 360 / pow;
    }
    //根据外接矩形边界，计算可以容纳下的精度
    public static final int precisionFor(BoundingBox boundingBox) {
        double latitudeSize = boundingBox.getLatitudeSize();
        double longitudeSize = boundingBox.getLongitudeSize();
        int precision;
        // Stops at the first precision whose cell covers both spans; if none does down to 0, it
        // returns 0.
        for (precision = 63; latitudeSizes[precision] < latitudeSize || longitudeSizes[precision] < longitudeSize; precision--) {
            if (precision <= 0) {
                return precision;
            }
        }
        return precision;
    }

}
