/*
 * Registers a menu handler under the key "sale/storevisit_area". It opens
 * AreaStoreVisitMainActivity and passes the menu item's name through as the screen title.
 */
package com.lorsavio.brivolio.visit2.action;

import android.content.Intent;

import com.lorsavio.brivolio.visit2.view.AreaStoreVisitMainActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = {
        "sale/storevisit_area"
})
public class AreaStoreVisitMainAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, AreaStoreVisitMainActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        activity.startActivity(intent);
        // Returns null because the screen was already launched directly here rather than through a
        // returned Intent.
        return null;
    }
}
