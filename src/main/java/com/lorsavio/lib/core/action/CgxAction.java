/*
 * Registered as the "core/cgx" menu action service. Opening the menu item starts
 * DraftsDataListActivity with the item's name as EXTRA_TITLE; the activity is started here and
 * null is returned instead of an Intent.
 */
package com.lorsavio.lib.core.action;

import android.content.Intent;

import com.lorsavio.lib.core.activity.DraftsDataListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/cgx", value = MenuActionService.class)
public class CgxAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity currentActivity, MenuItem item) {
        Intent intent = new Intent(currentActivity, DraftsDataListActivity.class);
        intent.putExtra("EXTRA_TITLE", item.getName());
        currentActivity.startActivity(intent);
        return null;
    }


}
