/*
 * Menu action registered as a MenuActionService under "core/fileshare"; it starts
 * FileShareLabelActivity directly from the given activity and passes the menu item's name as the
 * title extra.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.lorsavio.lib.core.activity.FileShareLabelActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/fileshare", value = MenuActionService.class)
public class FileShareMenuAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        Intent intent = new Intent(activity, FileShareLabelActivity.class);
        intent.putExtra("EXTRA_TITLE", app.getName());
        activity.startActivity(intent);
        // The activity is already started here, so no intent is returned.
        return null;
    }
}
