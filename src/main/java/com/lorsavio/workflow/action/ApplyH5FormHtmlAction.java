/*
 * Opens a workflow form as a web page from a menu item. The menu params must be a JSON string
 * holding form_guid, which is put into a URL under the app base URL with wfType=apply and opened
 * in NaviWebViewActivity titled with the menu name. Null is returned because the page is already
 * started here.
 */
package com.lorsavio.workflow.action;

import android.content.Intent;
import android.text.TextUtils;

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

// 用 H5 单据填报（网页单据）作为入口
@ServiceAnno(value = MenuActionService.class, name = "workflow/work_apply_h5form")
public class ApplyH5FormHtmlAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menu) {
        String params = menu.getParams();
        // Empty params stop here with an error alert, so JSON parsing is never attempted on an
        // empty string.
        if (TextUtils.isEmpty(params)) {
            context.alertError("菜单参数为空");
            return null;
        }
        JSONObject obj = JSON.parseObject(params);
        String formGuid = obj.getString("form_guid");
        // joinPaths joins the base URL and the relative page path; the form route follows the #
        // fragment, with is_native=true in the query.
        NaviWebViewActivity.startNaviPage(context, StringUtils.joinPaths(BaseApplication.getBaseUrl(), "/plugins/mobi/index.html?is_native=true#/wf-form?wfType=apply&formGuid=" + formGuid), menu.getName(), false, true, false, false);
        return null;
    }
}
