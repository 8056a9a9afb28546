/*
 * Menu action registered under "h5/report" that opens a report page using the report guid stored
 * in the menu item's JSON params. It hands unread-count refreshing to MenuUnreadRefresher.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuUnreadRefresher;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "h5/report", value = MenuActionService.class)
public class H5ReportMenuAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        JSONObject params = JSON.parseObject(app.getParams());
        // If the params parse to null, no page opens and the user gets no message.
        if(params != null) {
            NaviWebViewActivity.startReportUrlPage(activity, params.getString("reportguid"), app.getName(), true, false, false, true);
        }
        return null;
    }

    @Override
    public void refreshUnread(BaseActivity activity, MenuItem app, Runnable refresher) {
        // The refresher callback is passed through unchanged.
        MenuUnreadRefresher.refreshUnread(activity, app, refresher);
    }
}
