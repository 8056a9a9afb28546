// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not
// served by any registry), built on the repository's refresh.api pieces. It holds one content view:
// pulling it down from its top shows the header and, once pulled past the header's height and
// released, calls the refresh listener; pulling it up from its end does the same with the footer
// and the load-more listener. autoRefresh starts a refresh without a pull. Nothing animates: the
// content moves at once.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import refresh.api.RefreshComponent;
import refresh.api.RefreshFooter;
import refresh.api.RefreshHeader;
import refresh.api.RefreshKernel;
import refresh.api.RefreshLayout;
import refresh.api.ScrollBoundaryDecider;

/**
 * Takes only the first child inflated from XML, and takes it as the content, whereas the library
 * also recognises a header or footer placed among the XML children. Header and footer both start
 * 60dp high here, while the library starts its header at 100dp.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int headerHeight;
    private int footerHeight;
    private int offset;
    private RefreshState state = RefreshState.None;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean autoLoadMoreEnabled = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean overScrollBounce = true;
    private float dragRate = 0.5f;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float startY;
    private boolean dragging;
    /**
     * The scroll boundary test is fixed here, while the library lets setScrollBoundaryDecider swap
     * in another one.
     */
    private final ScrollBoundaryDecider decider = new ScrollBoundaryDecider() {
        @Override
        public boolean canRefresh(View content) {
            return !content.canScrollVertically(-1);
        }

        @Override
        public boolean canLoadMore(View content) {
            if (!loadMoreWhenContentNotFull && !content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                return false;
            }
            return !content.canScrollVertically(1);
        }
    };
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel setEnableRefresh(boolean enabled) {
            setRefreshEnabled(enabled);
            return this;
        }

        @Override
        public RefreshKernel setEnableLoadMore(boolean enabled) {
            setLoadMoreEnabled(enabled);
            return this;
        }

        @Override
        public RefreshKernel setState(RefreshState newState) {
            changeState(newState);
            return this;
        }

        @Override
        public RefreshKernel setStateFinished() {
            if (state == RefreshState.Loading) {
                finishLoadMore();
            } else {
                finishRefresh();
            }
            return this;
        }

        @Override
        public RefreshKernel resetStatus() {
            moveTo(0);
            changeState(RefreshState.None);
            return this;
        }

        @Override
        public RefreshKernel setHeaderHeight(int height) {
            headerHeight = height;
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel setFooterHeight(int height) {
            footerHeight = height;
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel requestRefresh() {
            autoRefresh();
            return this;
        }

        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only reaches the base view and none of the library's srl attributes is
     * read, so each setting keeps its field default until a setter changes it.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = footerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        newHeader.onInitialized(this, headerHeight, maxDrag());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        newFooter.onInitialized(this, footerHeight, maxDrag());
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        setLoadMoreEnabled(true);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** With auto load-more on, any pull up at the end loads more; otherwise it must pass the footer's height. */
    public SmartRefreshLayout setAutoLoadMoreEnabled(boolean enabled) {
        autoLoadMoreEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Without bounce the content can't be pulled past its ends except to refresh or load more. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        overScrollBounce = enabled;
        return this;
    }

    /** How far the content moves for each pixel the finger moves. */
    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout autoRefresh() {
        return autoRefresh(0, 0, dragRate);
    }

    @Override
    public SmartRefreshLayout autoRefreshWithDelay(int delay) {
        return autoRefresh(delay, 0, dragRate);
    }

    /** Starts a refresh after delayed milliseconds; the content moves at once, so duration and dragRate change nothing. */
    public SmartRefreshLayout autoRefresh(int delayed, int duration, float dragRate) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && refreshEnabled) {
                    startRefresh();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
            finish(header(), RefreshState.RefreshFinish);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefreshWithDelay(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delay);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
            finish(footer(), RefreshState.LoadFinish);
        }
        return this;
    }

    private void finish(RefreshComponent component, RefreshState finished) {
        int delay = component.onFinish(this, true);
        changeState(finished);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0);
                changeState(RefreshState.None);
            }
        }, delay);
    }

    private void startRefresh() {
        RefreshHeader h = header();
        changeState(RefreshState.Refreshing);
        moveTo(headerHeight);
        h.onStartAnimator(this, headerHeight, maxDrag());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        RefreshFooter f = footer();
        changeState(RefreshState.Loading);
        moveTo(-footerHeight);
        f.onStartAnimator(this, footerHeight, maxDrag());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private RefreshHeader header() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return header;
    }

    private RefreshFooter footer() {
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return footer;
    }

    private int maxDrag() {
        return headerHeight * 3;
    }

    private void changeState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (newOffset >= 0 && header != null) {
            header.onPullingDown(newOffset / (float) headerHeight, newOffset, headerHeight, maxDrag());
            header.onMoving(kernel, newOffset, maxDrag());
        }
        if (newOffset <= 0 && footer != null) {
            footer.onPullingDown(-newOffset / (float) footerHeight, -newOffset, footerHeight, maxDrag());
            footer.onMoving(kernel, -newOffset, maxDrag());
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (dy > touchSlop && refreshEnabled && decider.canRefresh(content)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnabled && decider.canLoadMore(content)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == RefreshState.None && content != null) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    drag((int) ((ev.getY() - startY) * dragRate));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void drag(int distance) {
        if (distance > 0 && refreshEnabled) {
            header();
            changeState(distance >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveTo(overScrollBounce ? Math.min(distance, maxDrag()) : Math.min(distance, headerHeight));
        } else if (distance < 0 && loadMoreEnabled) {
            footer();
            changeState(-distance >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveTo(overScrollBounce ? Math.max(distance, -maxDrag()) : Math.max(distance, -footerHeight));
        } else {
            changeState(RefreshState.None);
            moveTo(0);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            header.onReleased(offset / (float) headerHeight, offset, headerHeight);
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad || (state == RefreshState.PullUpToLoad && autoLoadMoreEnabled)) {
            footer.onReleased(-offset / (float) footerHeight, -offset, footerHeight);
            startLoadMore();
        } else {
            moveTo(0);
            changeState(RefreshState.None);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                int h = header != null && child == header.getView() ? headerHeight : footerHeight;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            content.layout(0, offset, w, offset + h);
        }
        if (header != null) {
            header.getView().layout(0, offset - headerHeight, w, offset);
        }
        if (footer != null) {
            footer.getView().layout(0, h + offset, w, h + offset + footerHeight);
        }
    }
}
