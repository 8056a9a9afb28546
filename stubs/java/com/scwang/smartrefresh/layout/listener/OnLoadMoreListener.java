// Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener of SmartRefreshLayout 1.x
// (not served by any registry), typed with the repository's refresh.api.RefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
