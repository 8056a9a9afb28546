package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.MyOrderActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/ddzt")
public class OrderState extends MenuAction {

    /**
     * Opens the order status list directly without reading menuItem; null is returned once the
     * activity is started.
     */
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        baseActivity.startActivity(new Intent(baseActivity, MyOrderActivity.class));
        return null;
    }
}
