/*
 * Registers a menu action that starts the store-visit main screen, passing the menu item's name as
 * its title under EXTRA_TITLE.
 */
package com.lorsavio.yefeng.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.yefeng.visit.view.YefengStoreVisitMainActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "yefeng/yefeng_storevisit")
public class YefengStoreVisitAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Intent intent=new Intent(baseActivity, YefengStoreVisitMainActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        baseActivity.startActivity(intent);
        // The activity is started directly here, so null is returned instead of an intent.
        return null;
    }
}
