/*
 * Menu action registered under the key sale/ygf_kqsb that opens the attendance sign-in screen,
 * passing the menu item's name as its title. It starts the activity itself and returns null,
 * leaving nothing for the caller to launch.
 */
package com.lorsavio.brivolio.project.ygf.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ygf.activity.YgfKqsbActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/ygf_kqsb"
)
public class YgfKqsbAction extends MenuAction{
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, YgfKqsbActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        activity.startActivity(intent);
        return null;
    }
}
