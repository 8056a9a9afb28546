/*
 * Menu action registered as "sale/btq_delivery_list". It opens BtqDeliveryListActivity without
 * extras and returns null, because it starts the activity itself instead of returning an intent.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.btq.activity.BtqDeliveryListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_delivery_list"
)
public class BtqDeliveryListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity origin, MenuItem item) {
        Intent intent = new Intent(origin, BtqDeliveryListActivity.class);
        origin.startActivity(intent);
        return null;
    }
}
