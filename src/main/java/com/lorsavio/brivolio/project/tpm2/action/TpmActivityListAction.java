/*
 * Registers a menu action for the route sale/tpm_activity_list. It opens the activity list screen
 * and passes the menu item's name under EXTRA_TITLE.
 */
package com.lorsavio.brivolio.project.tpm2.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.tpm2.activity.TpmActivityListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = {"sale/tpm_activity_list"}
)
public class TpmActivityListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        Intent listIntent = new Intent(activity,TpmActivityListActivity.class);

        listIntent.putExtra("EXTRA_TITLE",item.getName());
        activity.startActivity(listIntent);
        // Null is returned because the screen is started directly above.
        return null;
    }
}
