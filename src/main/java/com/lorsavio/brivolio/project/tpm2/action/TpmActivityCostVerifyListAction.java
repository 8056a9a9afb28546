/*
 * Registers, through the component service annotation, a menu action for the route
 * sale/tpm_activitycost_verify_list. Choosing that entry opens the cost-verification list screen,
 * titled with the menu item's name.
 */
package com.lorsavio.brivolio.project.tpm2.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.tpm2.activity.TpmActivityCostVerifyListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = {"sale/tpm_activitycost_verify_list"}
)
public class TpmActivityCostVerifyListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        Intent listIntent = new Intent(activity,TpmActivityCostVerifyListActivity.class);

        listIntent.putExtra("EXTRA_TITLE",item.getName());
        activity.startActivity(listIntent);
        // The screen has already been started here, so no Intent is handed back.
        return null;
    }
}
