/*
 * Registers this work fragment as the MainView service named main/unicom_workfragment, overriding
 * only the status bar setup, which passes null to StatusBarUtil.
 */
package com.lorsavio.lib.main.fragment;

import android.app.Activity;

import com.lorsavio.lib.common.biz.main.MainView;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(name = "main/unicom_workfragment", value = MainView.class)
public class UnicomWorkFragment extends Director_WorkFragment {

    @Override
    public void initStatusBar(Activity activity) {
        StatusBarUtil.setStatusBar(activity, null);
    }
}
