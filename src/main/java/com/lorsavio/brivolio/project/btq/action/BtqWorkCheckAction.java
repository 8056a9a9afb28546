/*
 * Menu action registered as "sale/btq_gzck". It opens WorkCheckDeptUserListActivity without
 * extras, ignoring the menu item, and returns null after starting it.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.btq.activity.WorkCheckDeptUserListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_gzck"
)
public class BtqWorkCheckAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        Intent intent = new Intent(activity, WorkCheckDeptUserListActivity.class);
        activity.startActivity(intent);
        return null;
    }
}
