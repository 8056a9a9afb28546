/*
 * Keeps the work tab's menu items: children of the menu stored under root_guid, read from the
 * database. The list object stays the same across reloads, so an adapter holding it only needs
 * redrawing. Menus can be indexed by action, and their actions asked to refresh unread marks.
 */
package com.lorsavio.lib.common.biz.main;

import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import menu.MenuActionService;
import menuresolver.MenuActionResolver;

/**
 * 工作页的菜单：根菜单(root_guid)下的菜单项，以及最近点击的菜单
 */
public class MainWorkHelper {
    /**
     * Cleared and refilled in place, never replaced.
     */
    private final List<MenuItem> menuList = new ArrayList<>();
    private MenuItem currentItem;
    private MenuActionService currentAction;

    /**
     * 同一个列表对象，重新加载后adapter刷新即可
     */
    public List<MenuItem> getMenuList() {
        // An empty list triggers a reload, so a menu with no rows is read again on each call.
        if (menuList.isEmpty()) {
            reload();
        }
        return menuList;
    }

    /**
     * 重新从数据库读取菜单（模块数据更新后，菜单的更新标记随之刷新）。
     * 菜单行的count是其未读数查询的编码，即菜单的unreadCode
     */
    public void reload() {
        // A missing root_guid is passed as "".
        List<MenuItem> items = MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", ""));
        menuList.clear();
        // A null result leaves the list empty.
        if (items != null) {
            for (MenuItem item : items) {
                if (!TextUtils.isEmpty(item.getCount())) {
                    // A non-empty count becomes the unread code; an empty count leaves the unread
                    // code as it was.
                    item.setUnreadCode(item.getCount());
                }
            }
            menuList.addAll(items);
        }
    }

    /**
     * 按action索引的菜单，用于未读标记
     */
    public HashMap<String, MenuItem> getMenuMap() {
        // Two items with the same action: the later one wins.
        HashMap<String, MenuItem> map = new HashMap<>();
        for (MenuItem item : getMenuList()) {
            map.put(item.getAction(), item);
        }
        return map;
    }

    /**
     * 请各菜单的action刷新其未读标记，标记变化时action执行refresher重画菜单。
     * onResume为false时刷新菜单显示时即刷新的菜单，为true时刷新标为在onResume刷新的菜单
     */
    public void refreshUnread(BaseActivity activity, boolean onResume, Runnable refresher) {
        // Iterates a copy, so a reload while actions run does not disturb the loop.
        for (MenuItem item : new ArrayList<>(getMenuList())) {
            if (item.isRefreshUnreadOnResume() == onResume) {
                MenuActionService action = MenuActionResolver.resolve(item);
                // Only actions that are MenuAction can refresh marks; others are skipped.
                if (action instanceof MenuAction) {
                    ((MenuAction) action).refreshUnread(activity, item, refresher);
                }
            }
        }
    }

    /**
     * 记录刚打开的菜单
     */
    public void addMenuItem(MenuActionService action, MenuItem item) {
        // Only the most recent menu and its action are kept.
        currentAction = action;
        currentItem = item;
    }
}
