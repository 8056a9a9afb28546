/*
 * Menu action registered as a MenuActionService under "sale/jgs_placeorder_manage". It opens the
 * place-order main screen and uses the menu item's name as its title.
 */
package com.lorsavio.brivolio.project.jgs.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.jgs.placeorder.view.JgsPlaceOrderMainActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name="sale/jgs_placeorder_manage")
public class JgsPlaceOrderManageAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        JgsPlaceOrderMainActivity.gotoAction(baseActivity,menuItem.getName());
        // No Intent is returned because gotoAction has already opened the screen.
        return null;
    }
}
