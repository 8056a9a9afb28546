/*
 * Registers a menu action that starts the work-check user list, passing the menu item's name as
 * its title under EXTRA_TITLE.
 */
package com.lorsavio.yefeng.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.yefeng.workcheck.view.YefengWorkCheckUserListActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "yefeng/yefeng_workcheck")
public class YefengWorkCheckAction extends MenuAction{

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Intent intent=new Intent(baseActivity, YefengWorkCheckUserListActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        baseActivity.startActivity(intent);
        // The activity is already started, so no intent is returned.
        return null;
    }
}
