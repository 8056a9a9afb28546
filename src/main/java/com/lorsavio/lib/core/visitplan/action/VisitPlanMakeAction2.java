/*
 * Registers a menu action under the service name core/hgjt_visitplan_make that opens the simple
 * visit plan add screen. It passes the menu item's name as the title.
 */
package com.lorsavio.lib.core.visitplan.action;

import android.content.Intent;

import com.lorsavio.lib.core.visitplan.activity.VisitPlanSimpleAddActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "core/hgjt_visitplan_make")
public class VisitPlanMakeAction2 extends MenuAction
{
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent i = new Intent(activity, VisitPlanSimpleAddActivity.class);
        i.putExtra("EXTRA_TITLE", menuItem.getName());
        // It also passes the simple plan mode constant under the "param" key, which the
        // multi-style action does not send.
        i.putExtra("param", VisitPlanDayDetailInfo.PLANMODE_SIMPLE);
        activity.startActivity(i);
        return null;
    }
}
