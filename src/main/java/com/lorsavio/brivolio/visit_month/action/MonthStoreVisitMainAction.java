/*
 * Registers a menu handler under the key "sale/storevisit_month". When the item is selected, it
 * starts MonthStoreVisitMainActivity with the menu item's name as its title.
 */
package com.lorsavio.brivolio.visit_month.action;

import android.content.Intent;

import com.lorsavio.brivolio.visit_month.view.MonthStoreVisitMainActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = {
        "sale/storevisit_month"
})
public class MonthStoreVisitMainAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, MonthStoreVisitMainActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        activity.startActivity(intent);
        // null stands in for the Intent, because startActivity above has already opened the
        // screen.
        return null;
    }

}
