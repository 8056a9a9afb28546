/*
 * Menu action registered under "core/html_web" that builds a web page URL from the menu item's
 * JSON params. It opens that URL in NaviWebViewActivity, titled with the item name.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/html_web", value = MenuActionService.class)
public class HtmlWebMenuAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        JSONObject params = JSON.parseObject(app.getParams());
        if (params != null) {
            boolean isFullUrl = params.getBooleanValue("isFullUrl");
            String url;
            url = params.getString("url");
            // A full URL is used as given. Otherwise it is joined to the base URL, then optionally
            // ended with "/", and then either filled in at its placeholders or given tenant
            // parameters.
            if (!isFullUrl) {
                final boolean addEndSeparator = params.getBooleanValue("addEndSeparator");
                final boolean replaceParam = params.getBooleanValue("replaceParam");
                // getBooleanValue yields false for an absent key, so the explicit check is what
                // keeps appending on by default.
                boolean appendParam = true;
                if(params.containsKey("appendParam")) {
                    appendParam = params.getBooleanValue("appendParam");
                }
                url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), url);
                if (addEndSeparator) {
                    url += "/";
                }
                // Placeholders take priority over appending: with replaceParam set, "{tenant_id}"
                // and "{emp_guid}" are substituted and no tenant parameters are appended.
                if (replaceParam) {
                    url = url.replace("{tenant_id}", BaseApplication.getTenantId());
                    url = url.replace("{emp_guid}", BaseApplication.getUserGuid());
                } else if (appendParam) {
                    url = NaviWebViewActivity.appendTenantParams(url);
                }
            }
            // The top bar shows unless the params explicitly turn it off.
            boolean showTopBar = true;
            if(params.containsKey("showTopBar")) {
                showTopBar = params.getBooleanValue("showTopBar");
            }
            NaviWebViewActivity.startNaviPage(activity, url, app.getName(), false, true, false, showTopBar);
        } else {
            activity.alertError("功能地址获取异常");
        }
        return null;
    }

}
