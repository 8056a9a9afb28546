/*
 * Menu action for "sale/shop_goods" that passes the menu item's name to ShopGoodsActivity.start.
 * It returns null because the activity is launched directly, not returned as an Intent.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.ShopGoodsActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/shop_goods")
public class ShopGoodsAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        ShopGoodsActivity.start(activity, menuItem.getName());
        return null;
    }
}
