/*
 * Opens CachingOrderListActivity from the menu. It passes the menu item's name under EXTRA_TITLE
 * and starts the activity itself instead of returning an Intent.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity_order.CachingOrderListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/cachingorder_list")
public class CachingOrderListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Intent intent = new Intent(baseActivity, CachingOrderListActivity.class);
        // The title comes from the menu item rather than a fixed string, so renaming the menu
        // entry changes this extra.
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        baseActivity.startActivity(intent);
        return null;
    }
}
