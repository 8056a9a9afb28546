/*
 * Menu action registered as sale/yefeng_attendance_manage that reuses the shared attendance
 * management screen, launching it with the menu item's name and the fixed key "yefeng".
 */
package com.lorsavio.brivolio.project.yefeng.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value=MenuActionService.class, name = "sale/yefeng_attendance_manage")
public class YefengAttendanceManageAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        HzwAttendanceManageActivity.launch(activity, item.getName(), "yefeng");
        // The screen is started directly, so no Intent is returned.
        return null;
    }
}
