/*
 * Handles the sale/wtn_store_visit menu entry. It first sets the static OrderUtils.currentStoreId
 * field, then opens WTNStoreVisitListActivity titled with the tapped item's name.
 */
package com.lorsavio.brivolio.project.wtn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.wtn.activity.WTNStoreVisitListActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/wtn_store_visit")
public class WtnStoreVisitAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // This static field is written before the list opens, so code that reads
        // OrderUtils.currentStoreId afterwards sees this fixed key instead of a value left from an
        // earlier action.
        OrderUtils.currentStoreId = "sale/wtn_dwdd";
        Intent intent = new Intent(baseActivity, WTNStoreVisitListActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        baseActivity.startActivity(intent);
        return null;
    }
}
