// Stand-in for com.scwang.smartrefresh.layout.header.BezierRadarHeader of SmartRefreshLayout 1.x
// (not served by any registry): a header filled with its primary colour as it is pulled, with a
// white dot while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.IndicatorView;

public class BezierRadarHeader extends IndicatorView {

    public BezierRadarHeader(Context context) {
        super(context);
    }

    public BezierRadarHeader setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
        return this;
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        horizontalDrag = enable;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int shown = shownHeight();
        paint.setColor(primaryColor);
        canvas.drawRect(0, h - shown, getWidth(), h, paint);
        if (state == RefreshState.Refreshing) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, h - shown / 2f, shown / 6f, paint);
        }
    }
}
