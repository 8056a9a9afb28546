/*
 * Menu action for "sale/visit_plan" that opens VisitPlanAddActivity with the menu item's name as
 * its title and returns null.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.VisitPlanAddActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name="sale/visit_plan")
public class VisitPlanAction extends MenuAction {

	@Override
	public Intent menuAction(BaseActivity context, MenuItem menuItem) {
		Intent visitPlanIntent=new Intent(context, VisitPlanAddActivity.class);
        // "EXTRA_TITLE" is the only extra, so the add screen's title follows whatever name the
        // menu item carries.
        visitPlanIntent.putExtra("EXTRA_TITLE",menuItem.getName());
		context.startActivity(visitPlanIntent);
		return null;
	}

}
