/*
 * Menu action registered as "sale/btq_order_list". It opens BtqOrderListActivity without extras
 * and returns null, since it starts the activity itself.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.btq.activity.BtqOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_order_list"
)
public class BtqOrderListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity origin, MenuItem item) {
        Intent intent = new Intent(origin, BtqOrderListActivity.class);
        origin.startActivity(intent);
        return null;
    }
}
