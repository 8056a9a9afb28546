/*
 * Menu handler registered under the key sale/market_activity_dealer. It opens MarketActActivity
 * titled with the menu item's name and passes typeThird as the param extra.
 */
package com.lorsavio.brivolio.project.bm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.bm.activity.MarketActActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/market_activity_dealer")
public class DealerMarketActivityAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        Intent intent = new Intent(activity, MarketActActivity.class);
        intent.putExtra("EXTRA_TITLE", item.getName());
        intent.putExtra("param", MarketActActivity.typeThird);
        activity.startActivity(intent);
        // The screen is already started here, so no intent is handed back.
        return null;
    }
}
