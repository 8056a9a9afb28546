/*
 * Menu action registered under "core/notice" that starts NoticeHistoryActivity. Unlike the other
 * screen actions, it passes no title extra, and it returns null after starting the activity.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.lorsavio.lib.core.activity.NoticeHistoryActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/notice", value = MenuActionService.class)
public class NoticesAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        Intent intent = new Intent(activity, NoticeHistoryActivity.class);
        activity.startActivity(intent);
        return null;
    }
}
