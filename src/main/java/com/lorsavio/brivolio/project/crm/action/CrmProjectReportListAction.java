/*
 * Registers a menu action under "sale/crm_project_report_list" that starts the project report list
 * screen directly from the calling activity and returns null, so no intent is passed back.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.activity.CrmProjectReportListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import menu.MenuActionService;
import com.lorsavio.lib.core.menu.MenuAction;

@ServiceAnno(value = MenuActionService.class,name = "sale/crm_project_report_list")
public class CrmProjectReportListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
       Intent intent=new Intent(context, CrmProjectReportListActivity.class);
       context.startActivity(intent);
        return null;
    }
}
