/*
 * Menu action registered as "sale/btq_paymentdate_list". It delegates to
 * BtqPaymentDateListActivity.launch with the menu item's name and true, and returns null after
 * launching.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_paymentdate_list"
)
public class BtqPaymentDateListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        BtqPaymentDateListActivity.launch(activity, item.getName(), true);
        return null;
    }
}
