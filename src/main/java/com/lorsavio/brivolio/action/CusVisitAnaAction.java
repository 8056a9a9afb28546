/*
 * Opens CustomerVisitAnalysisActivity for this menu entry. It passes the item's name as
 * EXTRA_TITLE and returns null because the activity is started directly.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.CustomerVisitAnalysisActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/gkbffx")
public class CusVisitAnaAction extends MenuAction{
	
	@Override
	public Intent menuAction(BaseActivity activity, MenuItem item) {
		
		Intent intent = new Intent(activity, CustomerVisitAnalysisActivity.class);
		// The menu item's name is the only data forwarded to the screen.
		intent.putExtra("EXTRA_TITLE", item.getName());
		activity.startActivity(intent);
		return null;
	}
}
