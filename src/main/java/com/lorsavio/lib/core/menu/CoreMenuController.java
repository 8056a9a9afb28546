/*
 * Registers five menu actions under string keys in the inherited static maps table when the class
 * is first initialized, so lookups see them only after this class has loaded.
 */
package com.lorsavio.lib.core.menu;

import com.lorsavio.lib.core.menu.action.FileShareMenuAction;
import com.lorsavio.lib.core.menu.action.H5CustomMenuAction;
import com.lorsavio.lib.core.menu.action.H5FormMenuAction;
import com.lorsavio.lib.core.menu.action.NoticesAction;
import com.lorsavio.lib.core.menu.action.WorkMomentsAction;

public class CoreMenuController extends MenuActionRegistry
{
	static
	{
		maps.put("form", new H5FormMenuAction());

		maps.put("html", new H5CustomMenuAction());

		maps.put("fileshare", new FileShareMenuAction());

		maps.put("notice", new NoticesAction());

		maps.put("workmoments", new WorkMomentsAction());

	}
}
