/*
 * Holds pattern-lock drawing defaults behind a shared INSTANCE. It supplies fixed colours, which
 * are parsed from hex strings on each call. It builds Paint objects with smoothing enabled and
 * converts density-independent sizes to pixels using the given Resources.
 */
package ui.patternlock;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * 默认属性
 * Paint 配置
 */
public final class PatternDefaults {

    public final int getWhiteColor() {
        return Color.parseColor("#FFFFFF");
    }

    public final int getBlueColor() {
        return Color.parseColor("#2196F3");
    }

    public final int getRedColor() {
        return Color.parseColor("#F44336");
    }

    public final int getIndigoColor() {
        return Color.parseColor("#3F51B5");
    }

    public final Paint createPaint() {
        // A new Paint is returned on each call, so callers can change it without affecting others.
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public final float getStrokeWidth( Resources resources) {
        // The default stroke is 1 dp; on a screen with density 3 this gives 3 pixels.
        return dpToPx((float)1, resources);
    }

    public final float dpToPx(float dp,  Resources resources) {
        // The result depends on the display metrics of the Resources passed in.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
    public static final PatternDefaults INSTANCE = new PatternDefaults();
}
