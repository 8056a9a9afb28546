/*
 * Registers a menu action under "sale/crm_project_list" that starts the project list screen itself
 * from the calling activity and then returns null, so the menu framework launches nothing further.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.activity.CrmProjectListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import menu.MenuActionService;
import com.lorsavio.lib.core.menu.MenuAction;

@ServiceAnno(value = MenuActionService.class,name = "sale/crm_project_list")
public class CrmProjectListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
       Intent intent=new Intent(context, CrmProjectListActivity.class);
       context.startActivity(intent);
        return null;
    }
}
