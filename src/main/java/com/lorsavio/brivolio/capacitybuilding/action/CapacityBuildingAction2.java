/*
 * Registered as the menu action for sale/capacity_building_3. Selecting it opens the directory
 * list at root parent "0" with param false, titled with the menu item's name, and returns null
 * because it starts the activity itself.
 */
package com.lorsavio.brivolio.capacitybuilding.action;

import android.content.Intent;

import com.lorsavio.brivolio.capacitybuilding.activity.CapacityBuildingDirListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/capacity_building_3")
public class CapacityBuildingAction2 extends MenuAction {

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		CapacityBuildingDirListActivity.launch(activity, menuItem.getName(), "0",false);
		return null;
	}

}
