/*
 * Menu action registered under "core/notice_add_list" that starts NoticeAddListActivity with the
 * menu item's name as the title extra.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.lorsavio.lib.core.activity.NoticeAddListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/notice_add_list", value = MenuActionService.class)
public class NoticeAddListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        Intent intent = new Intent(activity, NoticeAddListActivity.class);
        intent.putExtra("EXTRA_TITLE", app.getName());
        activity.startActivity(intent);
        // The activity starts here, so null is returned rather than the intent.
        return null;
    }

}
