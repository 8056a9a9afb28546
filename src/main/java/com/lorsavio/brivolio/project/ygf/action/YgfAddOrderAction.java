/*
 * Menu action registered as a MenuActionService under the key sale/ygf_order_add; it opens
 * YgfAddOrderActivity with the menu item's name as title. The activity is started here and null is
 * returned, so the caller gets no Intent to launch.
 */
package com.lorsavio.brivolio.project.ygf.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ygf.activity.YgfAddOrderActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/ygf_order_add"
)
public class YgfAddOrderAction extends MenuAction{
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity,YgfAddOrderActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        activity.startActivity(intent);
        return null;
    }
}
