/*
 * Menu action for "sale/wtn_dwdd" that records its route in a shared static field, then opens
 * StopOutOrderActivity with in_store = 0.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/wtn_dwdd")
public class WtnDwddAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        // OrderUtils.currentStoreId is static and shared, so this value stays visible to later
        // readers until other code overwrites it.
        OrderUtils.currentStoreId = "sale/wtn_dwdd";
        Intent intent = new Intent(context, StopOutOrderActivity.class);
        // Stored as an int extra, so the order screen must read "in_store" with getIntExtra to see
        // 0.
        intent.putExtra("in_store", 0);
        context.startActivity(intent);
        return null;
    }
}
