/*
 * Outward controls of a refresh container for starting, delaying and finishing refreshes and
 * toggling refresh or load-more, returning the layout for chaining.
 */
package refresh.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishRefreshWithDelay(int delay);

    RefreshLayout setRefreshEnabled(boolean enabled);

    boolean isRefreshing();

    RefreshLayout setLoadMoreEnabled(boolean enabled);

    RefreshLayout autoRefresh();

    RefreshLayout autoRefreshWithDelay(int delay);

    ViewGroup getLayout();
}
