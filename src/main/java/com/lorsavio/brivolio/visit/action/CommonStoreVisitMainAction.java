/*
 * Registers a menu handler under the key "sale/common_storevisit". When the item is chosen, it
 * opens CommonStoreVisitMainActivity itself and passes the menu item's name as the screen title.
 */
package com.lorsavio.brivolio.visit.action;

import android.content.Intent;

import com.lorsavio.brivolio.visit.view.CommonStoreVisitMainActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = {
        "sale/common_storevisit"
})
public class CommonStoreVisitMainAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, CommonStoreVisitMainActivity.class);
        intent.putExtra("EXTRA_TITLE",menuItem.getName());
        activity.startActivity(intent);
        // The activity has already been started above, so null is returned instead of the Intent.
        return null;
    }
}
