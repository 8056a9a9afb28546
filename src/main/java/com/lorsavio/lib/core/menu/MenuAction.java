package com.lorsavio.lib.core.menu;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import menu.MenuActionService;

/**
 * Base of the menu actions. An action overrides menuAction(BaseActivity, MenuItem), or, in the older
 * form, menuAction(Context, MenuItem), which the first one calls.
 */
public abstract class MenuAction implements MenuActionService {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        return menuAction((Context) activity, item);
    }

    public Intent menuAction(Context context, MenuItem item) {
        return null;
    }

    /**
     * Refreshes the unread mark of the action's menu row, then runs refresher. Actions without
     * unread counts have nothing to refresh.
     */
    public void refreshUnread(BaseActivity activity, MenuItem item, Runnable refresher) {
    }
}
