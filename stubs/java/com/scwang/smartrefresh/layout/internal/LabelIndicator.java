// Part of the SmartRefreshLayout 1.x stand-in (the library is not served by any registry): a header
// or footer that writes a word for each state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.api.RefreshLayout;

public abstract class LabelIndicator extends IndicatorView {

    protected LabelIndicator(Context context) {
        super(context);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    protected abstract String label(RefreshState state);

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 300;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = label(state);
        if (text != null) {
            paint.setColor(Color.DKGRAY);
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }
}
