// Part of the SmartRefreshLayout 1.x stand-in (the library is not served by any registry): the
// common base of its headers and footers. It keeps the state, colour and pulled distance that the
// refresh layout hands it, and redraws on each change; subclasses paint.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import refresh.api.RefreshFooter;
import refresh.api.RefreshHeader;
import refresh.api.RefreshKernel;
import refresh.api.RefreshLayout;

public abstract class IndicatorView extends View implements RefreshHeader, RefreshFooter {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int primaryColor = Color.LTGRAY;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected RefreshState state = RefreshState.None;
    /** Distance the content is pulled, in pixels; negative when pulled up. */
    protected int offset;
    protected int extent;
    protected boolean horizontalDrag;

    protected IndicatorView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return horizontalDrag;
    }

    @Override
    public boolean onHorizontalDrag(boolean beginDirection) {
        return horizontalDrag;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        moved(offset);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerBoundaryHeight, int extendHeaderHeight) {
        moved(offset);
    }

    @Override
    public void onReleased(float percent, int offset, int headerboundaryHeight) {
        moved(offset);
    }

    @Override
    public void onMoving(RefreshKernel kernel, int height, int maxDragHeight) {
        moved(height);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        moved(height);
    }

    @Override
    public void onInitialized(RefreshLayout layout, int height, int maxDragHeight) {
        extent = height;
    }

    /** Returns how long, in milliseconds, the finished state stays in sight. */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            primaryColor = colors[0];
            invalidate();
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        state = newState;
        invalidate();
    }

    private void moved(int distance) {
        offset = distance;
        invalidate();
    }

    /** Height of the part that is pulled into sight. */
    protected int shownHeight() {
        return Math.min(Math.abs(offset), getHeight());
    }
}
