package com.lorsavio.locate.util;

import com.lorsavio.utils.NumberUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Location helpers on plain values (also reached under the name LocateUtils). */
public abstract class LocateUtil {

    /** A location is valid when both coordinates pass GeoUtil's rule. */
    public static boolean isValidLocation(double lat, double lng) {
        return GeoUtil.isValidCoordinate(lng, lat);
    }

    /**
     * Sorts maps ascending by the number under the given key; missing or unparsable values count as
     * 0 and sort first.
     */
    public static void sortByDistance(List<Map<String, String>> list, final String distanceKey) {
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                double lhsKey = NumberUtils.toDoubleOrZero(lhs.get(distanceKey));
                double rhsKey = NumberUtils.toDoubleOrZero(rhs.get(distanceKey));
                if (lhsKey > rhsKey) {
                    return 1;
                }
                return lhsKey < rhsKey ? -1 : 0;
            }
        });
    }
}
