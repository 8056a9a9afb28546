/*
 * Registers a menu handler under the key "sale/storevisit_random". It launches
 * RandomStoreVisitActivity and carries the menu item's name into the screen as its title.
 */
package com.lorsavio.brivolio.visit_random.action;

import android.content.Intent;

import com.lorsavio.brivolio.visit_random.view.RandomStoreVisitActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = {
        "sale/storevisit_random"
})
public class RandomStoreVisitAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, RandomStoreVisitActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        activity.startActivity(intent);
        // Nothing is returned to launch, since the activity was started directly on the line
        // above.
        return null;
    }

}
