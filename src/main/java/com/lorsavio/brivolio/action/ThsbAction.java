/*
 * Menu action for "sale/thsb" that opens ThsbOrderListActivity and returns null after starting it.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity_order.ThsbOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/thsb")
public class ThsbAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        // The menu item is ignored, so the order list gets no title or parameters from the menu.
        context.startActivity(new Intent(context, ThsbOrderListActivity.class));
        return null;
    }
}
