/*
 * Starts the order main flow for the distributor saved in local settings, by delegating entirely
 * to OrderUtils.startOrderMain.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/dhsb")
public class DhsbAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // The second argument is fixed at 0. The distributorGuid falls back to an empty string
        // when it was never stored.
        OrderUtils.startOrderMain(baseActivity,  0, DbEditor.INSTANCE.getString("distributorGuid", ""));
        return null;
    }
}
