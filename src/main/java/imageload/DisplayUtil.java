/*
 * Copies the display metrics of a context's resources into the static fields of ScreenMetrics.
 * Width and height are also converted to dp through ScreenMetrics.toDp.
 */
package imageload;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class DisplayUtil {
	
	/**
	 * 初始化屏幕参数
	 */
    public static void initScreenMetrics(Context thiz) {
    	// A null context returns early and leaves any earlier ScreenMetrics values unchanged.
    	if(thiz == null) {
    		return;
    	}
        DisplayMetrics localDisplayMetrics = thiz.getResources().getDisplayMetrics();
        ScreenMetrics.density = localDisplayMetrics.density;
        ScreenMetrics.densityDpi = localDisplayMetrics.densityDpi;
        ScreenMetrics.widthPixels = localDisplayMetrics.widthPixels;
        ScreenMetrics.heightPixels = localDisplayMetrics.heightPixels;
        ScreenMetrics.widthDp = ScreenMetrics.toDp( thiz,ScreenMetrics.widthPixels);
        ScreenMetrics.heightDp = ScreenMetrics.toDp( thiz,localDisplayMetrics.heightPixels);
    }
}
