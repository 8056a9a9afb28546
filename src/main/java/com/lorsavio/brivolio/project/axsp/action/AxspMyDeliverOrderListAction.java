/*
 * Opens the list of the current user's delivery orders, using the menu entry's name as the screen
 * title.
 */
package com.lorsavio.brivolio.project.axsp.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.axsp.activity.AxspMyDeliverOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/axsp_deliver_order_list")
public class AxspMyDeliverOrderListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity fromActivity, MenuItem menuItem) {
        Intent intent = new Intent(fromActivity, AxspMyDeliverOrderListActivity.class);
        // A null or empty name makes the list screen fall back to its default title.
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        fromActivity.startActivity(intent);
        // The activity is started here, so null is returned instead of an Intent.
        return null;
    }
}
