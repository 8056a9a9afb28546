/*
 * Starts OutboundBillHistoryActivity directly when this menu entry is chosen, ignoring the menu
 * item.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.OutboundBillHistoryActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/history_outbound_mgr")
public class HistoryOutboundMgrAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // No extras are attached; the activity is started here, so null is returned instead of an
        // Intent.
        baseActivity.startActivity(new Intent(baseActivity, OutboundBillHistoryActivity.class));
        return null;
    }
}
