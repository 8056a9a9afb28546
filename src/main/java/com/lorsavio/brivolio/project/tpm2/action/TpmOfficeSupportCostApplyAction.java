/*
 * Registers a menu action for the route sale/tpm_officesupport_cost_apply. It opens the
 * office-support cost-type list screen, titled with the chosen menu item's name.
 */
package com.lorsavio.brivolio.project.tpm2.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.tpm2.activity.TpmOfficeSupportActivityCostTypeListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = {"sale/tpm_officesupport_cost_apply"}
)
public class TpmOfficeSupportCostApplyAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        Intent listIntent = new Intent(activity, TpmOfficeSupportActivityCostTypeListActivity.class);

        listIntent.putExtra("EXTRA_TITLE",item.getName());
        activity.startActivity(listIntent);
        // Returns null because the screen is launched here rather than by the caller.
        return null;
    }
}
