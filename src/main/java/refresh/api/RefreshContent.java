/*
 * Contract for the content wrapped by a refresh layout: the layout measures, lays out and offsets
 * it, gives it header bounds and a ScrollBoundaryDecider, asks whether it can load more, builds
 * scroll animators from it, forwards touch-down events, and links it to the kernel and fixed
 * header or footer views through initLayout.
 */
package refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface RefreshContent {
    boolean isContentEmpty();

    int getContentHeight();

    void moveContentBy(int offset);

    void measureContent(int widthMeasureSpec, int heightMeasureSpec);

    void setHeaderRange(int minHeader, int maxHeader);

    void layoutContent(int left, int top, int right, int bottom);

    boolean canLoadMore();

    void setScrollBoundaryDecider(ScrollBoundaryDecider decider);

    void setEnableLoadMoreWhenContentNotFull(boolean enable);

    ValueAnimator.AnimatorUpdateListener createScrollAnimator(int scrollToY);

    void onActionDown(MotionEvent e);

    void setNestedScrollStyle(int style);

    void reset();

    void initLayout(RefreshKernel kernel, View fixedHeader, View fixedFooter);

    int getHeaderHeight();

    ViewGroup.LayoutParams getLayoutParams();

    View getView();

    View getScrollableView();

}
