/*
 * Opens the customer list screen when the self-service statement menu entry is chosen, starting
 * that activity directly from the calling activity.
 */
package com.lorsavio.brivolio.project.axsp.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.axsp.activity.CustomerListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * 对账单自助
 */
@ServiceAnno(value = MenuActionService.class, name = "sale/account_axsp")
public class AccountAxspAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity fromActivity, MenuItem menuItem) {
        Intent intent = new Intent(fromActivity, CustomerListActivity.class);
        fromActivity.startActivity(intent);
        // Returns null rather than an Intent, since the screen was already started above.
        return null;
    }

}
