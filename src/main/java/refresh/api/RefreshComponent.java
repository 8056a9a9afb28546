/*
 * Contract for a component hosted by a refresh layout, such as a header: it reports its spinner
 * style and view, takes percent, offset and height values while being dragged and released, and is
 * given the kernel or layout on moving, initialization and animation start. It returns an int from
 * onFinish and accepts primary colors.
 */
package refresh.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshComponent extends OnStateChangedListener {

    SpinnerStyle getSpinnerStyle();

    boolean isSupportHorizontalDrag();

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerBoundaryHeight, int extendHeaderHeight);

    void onReleased(float percent, int offset, int headerboundaryHeight);

    void onMoving(RefreshKernel kernel, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    void onInitialized(RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(RefreshLayout layout, boolean success);

    void setPrimaryColors(int... colors);

    View getView();
}
