/*
 * Menu action for "sale/storecredits_query" that opens StoreCreditsQueryActivity and returns null
 * after starting it.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity_order.StoreCreditsQueryActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/storecredits_query")
public class StoreCreditsQueryAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        Intent intent = new Intent(context, StoreCreditsQueryActivity.class);
        // The only extra is the menu item's name under "EXTRA_TITLE", which lets the same screen
        // carry whatever label the menu gives it.
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        context.startActivity(intent);
        return null;
    }
}
