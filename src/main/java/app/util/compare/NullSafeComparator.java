package app.util.compare;

/**
 * 空安全的比较器
 *
 */
public abstract class NullSafeComparator {
    /**
     * 默认把null值放到最前面
     *
     * @param o1 第一个元素
     * @param o2 第二个元素
     */
    public static int compareNullable(Comparable o1, Comparable o2) {
        // This is reference identity. Equal but distinct objects still go through compareTo.
        if (o1 == o2) { // 相同元素（包括null）的比较值总为0
            return 0;
        } else if (o1 == null) { // o1==null且o2!=null的情况，返回-1
            return -1;
        } else if (o2 == null) { // o1!=null且o2==null的情况，返回1
            return 1;
        }
        // 这里要保证参数类型相同
        return o1.compareTo(o2);
    }
}
