/*
 * Registers a menu action under the key "sale/crm_project_distribute_list" that opens a query list
 * described by a JSON file and built by a query creator, instead of starting a dedicated activity.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import app.dispatch.ActionRouter;
import com.lorsavio.brivolio.project.crm.querycreator.CrmProjectDistributeListQueryCreator;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import menu.MenuActionService;
import com.lorsavio.lib.core.menu.MenuAction;

@ServiceAnno(value = MenuActionService.class,name = "sale/crm_project_distribute_list")
public class CrmProjectDistributeListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        ActionRouter.openQueryListFromActivity(context,"crm/project_distribute_list.json",new CrmProjectDistributeListQueryCreator());
        // The list is opened by the router call above, so no intent is handed back to the menu
        // framework.
        return null;
    }
}
