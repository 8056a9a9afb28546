/*
 * Helpers over runs of equal adjacent ints; only neighbouring elements are compared, so equal
 * values that are apart count as separate runs.
 */
package app.math;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayUtils {

    /**
     * Labels each element with the index of its run: [5, 5, 7, 5] gives [0, 0, 1, 2]. An empty
     * array gives an empty array.
     */
    public static int[] toGroupIndices(int[] data) {
        int lastUnique = 0;
        int[] result = new int[data.length];
        if (data.length == 0) {
            return result;
        }
        result[0] = 0;
        for (int i = 1; i < data.length; i++) {
            if (data[i] != data[i - 1]) {
                ++lastUnique;
            }
            result[i] = lastUnique;
        }
        return result;
    }

    public static int[] removeConsecutiveDuplicates(int[] data) {
        int prev = -1;
        List<Integer> ints = new ArrayList<>();
        for (int x : data) {
            // The isEmpty test always keeps the first element, so the starting value -1 of prev
            // cannot drop a leading -1. For example, [3, 3, 1, 1, 3] gives [3, 1, 3].
            if (ints.isEmpty() || prev != x) {
                ints.add(x);
            }
            prev = x;
        }
        int[] rsl = new int[ints.size()];
        for (int i = 0; i < ints.size(); i++) {
            rsl[i] = ints.get(i);
        }
        return rsl;
    }
}
