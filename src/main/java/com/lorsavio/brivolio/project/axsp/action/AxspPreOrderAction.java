/*
 * Opens the pre-order store list screen when its menu entry is chosen; it starts the activity
 * itself, returns null instead of an Intent and does not read the menu item.
 */
package com.lorsavio.brivolio.project.axsp.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.axsp.preorder.view.AxspPreOrderStoreListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/axsp_preorder_manage")
public class AxspPreOrderAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity fromActivity, MenuItem menuItem) {
        Intent intent = new Intent(fromActivity,AxspPreOrderStoreListActivity.class);
        fromActivity.startActivity(intent);
        return null;
    }

}
