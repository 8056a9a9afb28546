/*
 * Menu action registered under the route name sale/hsj_attendance_check; it opens a fixed report
 * page in NaviWebViewActivity, labelled with the menu item's name.
 */
package com.lorsavio.brivolio.project.hsj.action;

import android.content.Intent;

import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/hsj_attendance_check")
public class HsjAttendanceCheckAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        String reportId="c16e966a219c42caaf52b794c741359b";
        NaviWebViewActivity.startReportPage(
                activity, reportId, item.getName(), null, false,
                true, false, true, false, false);
        // The page is started directly above, so no Intent is returned to the caller.
        return null;
    }
}
