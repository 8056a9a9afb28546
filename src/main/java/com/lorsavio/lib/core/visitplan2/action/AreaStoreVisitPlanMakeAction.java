/*
 * Menu action that opens VisitPlanSimpleAddActivity in simple plan mode, with stores chosen by
 * area and the menu item's name as the screen title.
 */
package com.lorsavio.lib.core.visitplan2.action;

import android.content.Intent;

import com.lorsavio.lib.core.visitplan.activity.VisitPlanSimpleAddActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * 功能：按区域选择门店拜访计划制定
 */
@ServiceAnno(name = "core/visitplan_make_area_store", value = MenuActionService.class)
public class AreaStoreVisitPlanMakeAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, VisitPlanSimpleAddActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        intent.putExtra("param", VisitPlanDayDetailInfo.PLANMODE_SIMPLE);
        intent.putExtra("EXTRA_GETSTOREBYAREA", true);
        activity.startActivity(intent);
        // The activity is started here, so the caller gets null instead of an intent to launch.
        return null;
    }
}
