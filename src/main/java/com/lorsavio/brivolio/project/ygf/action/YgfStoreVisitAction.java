/*
 * Menu action registered under the key sale/ygf_store_visit that opens YgfStoreVisitListActivity
 * titled with the menu item's name. The activity is started directly and null is returned, so the
 * caller has no Intent to start.
 */
package com.lorsavio.brivolio.project.ygf.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ygf.activity.YgfStoreVisitListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/ygf_store_visit"
)
public class YgfStoreVisitAction extends MenuAction{
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity,YgfStoreVisitListActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        activity.startActivity(intent);
        return null;
    }
}
