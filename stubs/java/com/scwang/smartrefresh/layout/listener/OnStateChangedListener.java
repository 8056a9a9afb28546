// Stand-in for com.scwang.smartrefresh.layout.listener.OnStateChangedListener of SmartRefreshLayout
// 1.x (not served by any registry): told of each state change of the refresh layout.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.api.RefreshLayout;

public interface OnStateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
