/*
 * Handles the sale/wtn_store_stoped menu entry by opening StoreDataListActivity, the store picker
 * whose ticked stores are sent into the wtn_store_stoped_apply approval workflow.
 */
package com.lorsavio.brivolio.project.wtn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.wtn.activity.StoreDataListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/wtn_store_stoped")
public class WtnStoreStopedAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Intent intent = new Intent(baseActivity, StoreDataListActivity.class);
        // The menu item's name becomes the list screen's title through EXTRA_TITLE.
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        baseActivity.startActivity(intent);
        return null;
    }
}
