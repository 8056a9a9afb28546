// Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter of SmartRefreshLayout 1.x (not
// served by any registry): a footer that says what a pull up does.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.LabelIndicator;

public class ClassicsFooter extends LabelIndicator {

    public ClassicsFooter(Context context) {
        super(context);
    }

    @Override
    protected String label(RefreshState state) {
        switch (state) {
            case PullUpToLoad: return "上拉加载";
            case ReleaseToLoad: return "释放加载";
            case Loading: return "正在加载";
            case LoadFinish: return "加载完成";
            default: return null;
        }
    }
}
