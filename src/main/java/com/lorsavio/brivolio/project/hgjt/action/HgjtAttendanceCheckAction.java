/*
 * Registers a menu action that opens the attendance check screen and passes the menu item's name
 * as EXTRA_TITLE.
 */
package com.lorsavio.brivolio.project.hgjt.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceCheckActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = {MenuActionService.class},name = {"sale/hgjt_attendance_check"})
public class HgjtAttendanceCheckAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, HgjtAttendanceCheckActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        // The screen is started directly, so the returned Intent is always null.
        activity.startActivity(intent);
        return null;
    }
}
