/*
 * Two string resource IDs kept as non-final static ints, so any code may reassign them.
 */
package app.res;

/**
 * 字符串资源ID
 */
public abstract class StringIds {

    public static int appNameRes = 2131821014;

    public static int appTitleRes = 2131821015;
}
