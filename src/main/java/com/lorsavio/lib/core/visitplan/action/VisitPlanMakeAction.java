/*
 * Registers a menu action under the service name core/visitplan_make that opens the multi-style
 * visit plan screen. It passes the menu item's name as that screen's title.
 */
package com.lorsavio.lib.core.visitplan.action;

import android.content.Intent;

import com.lorsavio.lib.core.visitplan.activity.VisitPlanAddMultiStyleActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "core/visitplan_make")
public class VisitPlanMakeAction extends MenuAction
{
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent i = new Intent(activity, VisitPlanAddMultiStyleActivity.class);
        i.putExtra("EXTRA_TITLE", menuItem.getName());
        activity.startActivity(i);
        // It starts the screen itself and returns null instead of an Intent.
        return null;
    }
}
