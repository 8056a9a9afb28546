/*
 * Menu action registered for the rally-management key that only shows a "not supported yet" error
 * alert and returns no Intent.
 */
package com.lorsavio.brivolio.project.mbxt.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = {"sale/mbxt_rally_manage"})
public class MbxtRallyNaviAction extends MenuAction {

	@Override
	public Intent menuAction(BaseActivity context, MenuItem item)
	{
		context.alertError("暂不支持");
		return null;
	}
}
