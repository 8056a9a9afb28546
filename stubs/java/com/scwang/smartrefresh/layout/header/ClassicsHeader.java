// Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader of SmartRefreshLayout 1.x (not
// served by any registry): a header that says what a pull does.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.LabelIndicator;

public class ClassicsHeader extends LabelIndicator {

    public ClassicsHeader(Context context) {
        super(context);
    }

    @Override
    protected String label(RefreshState state) {
        switch (state) {
            case PullDownToRefresh: return "下拉刷新";
            case ReleaseToRefresh: return "释放刷新";
            case Refreshing: return "正在刷新";
            case RefreshFinish: return "刷新完成";
            default: return null;
        }
    }
}
