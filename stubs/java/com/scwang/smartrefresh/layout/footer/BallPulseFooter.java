// Stand-in for com.scwang.smartrefresh.layout.footer.BallPulseFooter of SmartRefreshLayout 1.x (not
// served by any registry): a footer of three dots, drawn while more rows load.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.IndicatorView;

/**
 * Draws three still dots in the primary colour outside the None state, unlike the library's
 * footer, whose dots pulse.
 */
public class BallPulseFooter extends IndicatorView {

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == RefreshState.None) {
            return;
        }
        float r = getHeight() / 10f;
        if (spinnerStyle == SpinnerStyle.Scale) {
            r = r * shownHeight() / Math.max(1, getHeight());
        }
        paint.setColor(primaryColor);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * r * 3, cy, r, paint);
        }
    }
}
