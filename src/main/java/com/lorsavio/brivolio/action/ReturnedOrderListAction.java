/*
 * Starts ReturnedOrderListActivity directly when this menu entry is chosen, with no extras.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity_order.ReturnedOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/returnedorder_list")
public class ReturnedOrderListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // The menu item is not used, and the method returns null because the activity has already
        // been started here.
        baseActivity.startActivity(new Intent(baseActivity, ReturnedOrderListActivity.class));
        return null;
    }
}
