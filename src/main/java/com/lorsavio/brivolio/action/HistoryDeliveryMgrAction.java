/*
 * Starts DeliveryBillHistoryMgrActivity directly when this menu entry is chosen, without reading
 * anything from the menu item.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.DeliveryBillHistoryMgrActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/history_delivery_mgr")
public class HistoryDeliveryMgrAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // Started here instead of returned, so the method always yields null.
        baseActivity.startActivity(new Intent(baseActivity, DeliveryBillHistoryMgrActivity.class));
        return null;
    }
}
