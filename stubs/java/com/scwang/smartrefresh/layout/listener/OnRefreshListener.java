// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener of SmartRefreshLayout 1.x
// (not served by any registry), typed with the repository's refresh.api.RefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import refresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
