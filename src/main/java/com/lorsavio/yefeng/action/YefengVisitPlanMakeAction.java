/*
 * Registers a menu action that opens the visit-plan screen, titled with the menu item's name.
 */
package com.lorsavio.yefeng.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.yefeng.visitplan.view.YefengVisitPlanMakeActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "yefeng/yefeng_visitplan_make")
public class YefengVisitPlanMakeAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        // gotoAction starts the screen itself, so null is returned.
        YefengVisitPlanMakeActivity.gotoAction(activity, menuItem.getName());
        return null;
    }
}
