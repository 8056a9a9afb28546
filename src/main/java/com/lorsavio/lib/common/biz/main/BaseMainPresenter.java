/*
 * Base fragment of the work tab, holding its activity and a MainWorkHelper with the menu. When its
 * activity is created it builds the UI and registers on the event bus; on destroy it unregisters.
 * Each resume reapplies unread marks and redraws the menu, and unread events from the bus update
 * single menu items.
 */
package com.lorsavio.lib.common.biz.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.common.event.IMUserIconChangeEvent;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * 工作页的基类：持有所在的activity和菜单，负责界面初始化、头像变化和菜单刷新
 */
public abstract class BaseMainPresenter extends Fragment implements MainView {
    public BaseActivity activity;
    /**
     * Each presenter has its own helper; MainPageActivity reloads it after module data updates.
     */
    public MainWorkHelper workHelper = new MainWorkHelper();

    public abstract void initUI(View view);

    public abstract void onIMUserIconChangeEvent(IMUserIconChangeEvent event);

    /**
     * 根据菜单设置未读标记，key为菜单的action
     */
    public void handleUnreadIcon(HashMap<String, MenuItem> map) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cast assumes the host is a BaseActivity; initUI runs before registration, so events
        // arrive only after the views exist.
        activity = (BaseActivity) getActivity();
        initUI(getView());
        EventBusUtil.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread marks are applied before the redraw so the menu shows them at once.
        handleUnreadIcon(workHelper.getMenuMap());
        refreshMenu();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * 推送等带来的菜单未读标记
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuUnreadEvent(MenuUnreadEvent event) {
        // The map is rebuilt from the menu list each time; an action with no menu item is ignored.
        MenuItem item = workHelper.getMenuMap().get(event.getMenuAction());
        if (item != null) {
            item.setShowUnreadIcon(event.isShowIcon());
            refreshMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIconChanged(IMUserIconChangeEvent event) {
        onIMUserIconChangeEvent(event);
    }
}
