/*
 * Menu action registered as sale/hzw_attendance_manage; it launches HzwAttendanceManageActivity
 * with the menu item's name and returns no Intent, since the screen is started directly.
 */
package com.lorsavio.brivolio.project.hzw.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/hzw_attendance_manage")
public class HzwAttendanceManageAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        HzwAttendanceManageActivity.launch(activity, item.getName(), null);
        return null;
    }
}
