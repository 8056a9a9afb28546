/*
 * Menu action for "sale/bfjh" that opens VisitPlanActivity titled with the menu item's name and
 * flagged with in_store = 1.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.VisitPlanActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/bfjh")
public class VisiPlanAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        Intent planIntent = new Intent(context, VisitPlanActivity.class);
        // Stored as an int extra, so the receiving screen must read "in_store" with getIntExtra to
        // see the value 1.
        planIntent.putExtra("in_store",1);
        planIntent.putExtra("EXTRA_TITLE",menuItem.getName());
        context.startActivity(planIntent);
        return null;
    }
}
