/*
 * Registers the sale/crm_businesschance_report_list menu action, which starts
 * CrmBusinessChanceReportListActivity with a plain explicit Intent instead of a query list.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.activity.CrmBusinessChanceReportListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * Unlike the other actions in this package, this class does not implement Serializable.
 */
@ServiceAnno(value= MenuActionService.class, name="sale/crm_businesschance_report_list")
public class CrmBusinessChanceReportListAction extends MenuAction
{
	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem)
	{
		activity.startActivity(new Intent(activity,CrmBusinessChanceReportListActivity.class));
		// Returns null because the activity was already started above.
		return null;
	}

}
