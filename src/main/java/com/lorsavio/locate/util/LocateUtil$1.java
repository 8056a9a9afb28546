package com.lorsavio.locate.util;

import com.lorsavio.utils.NumberUtils;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts maps ascending by the number under the captured key; missing or unparsable values count as
 * 0 and sort first.
 */
class LocateUtil$1 implements Comparator<Map<String, String>> {
    final String val$distanceKey;

    public LocateUtil$1(String str) {
        this.val$distanceKey = str;
    }

    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        double lhsKey = NumberUtils.toDoubleOrZero(lhs.get(this.val$distanceKey));
        double rhsKey = NumberUtils.toDoubleOrZero(rhs.get(this.val$distanceKey));
        if (lhsKey > rhsKey) {
            return 1;
        }
        return lhsKey < rhsKey ? -1 : 0;
    }
}
