/*
 * Menu action for "sale/market_activity_sfa" that opens MarketActActivity titled with the menu
 * item's name, then returns null.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.bm.activity.MarketActActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * SFA市场活动
 */
@ServiceAnno(value = MenuActionService.class,name = "sale/market_activity_sfa")
public class SfaMarketActivityAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        Intent intent = new Intent(context, MarketActActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        // Both the "param" and "EXTRA_TYPE" extras come from MarketActActivity's own default
        // constants. This entry therefore opens the default catalog and type whatever params the
        // menu item carries.
        intent.putExtra("param", MarketActActivity.defaultCatalogId);
        intent.putExtra("EXTRA_TYPE", MarketActActivity.typeDefault);
        context.startActivity(intent);
        return null;
    }
}
