/*
 * Opens StopOutOrderActivity. Before that, it writes this menu's route name into the shared static
 * OrderUtils.currentStoreId, and it passes an in_store flag of 0.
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

@ServiceAnno(value = MenuActionService.class, name = "sale/dwdd")
public class DwddAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // This write must happen before startActivity so the value is already set when the new
        // screen runs. Any other code reading currentStoreId afterwards also sees "sale/dwdd".
        OrderUtils.currentStoreId = "sale/dwdd";
        Intent intent = new Intent(baseActivity, StopOutOrderActivity.class);
        // Passed as an int extra, not a boolean.
        intent.putExtra("in_store", 0);
        baseActivity.startActivity(intent);
        return null;
    }
}
