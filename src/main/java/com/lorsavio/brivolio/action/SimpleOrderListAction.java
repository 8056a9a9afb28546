/*
 * Menu action for "sale/orderlist_simple" that opens SimpleOrderListActivity and returns null
 * after starting it.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity_order.SimpleOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/orderlist_simple")
public class SimpleOrderListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        // No extras are added, so the order list screen gets neither the menu title nor its
        // params.
        context.startActivity(new Intent(context, SimpleOrderListActivity.class));
        return null;
    }
}
