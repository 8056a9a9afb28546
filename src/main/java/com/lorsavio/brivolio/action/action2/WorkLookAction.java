/*
 * Opens the work-view web page for the "sale/gzck" route, choosing between a boss page and a
 * personal work log. menuAction posts a query for the employee list, and the success callback
 * counts the returned entries and calls launchWorkLook, which forwards to gotoWorkLookAction. That
 * method builds the HTML path, resolves it to a URL and opens the web view, using the same
 * asset-or-loadable split as KqLookAction.
 */
package com.lorsavio.brivolio.action.action2;

import android.content.Context;
import android.content.Intent;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;
import callback.SuccessCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.xiaojinzi.component.anno.ServiceAnno;

/**
 * desc:  工作查看, 根据员工是否为老板动态展示不同的处理
 */
@ServiceAnno(value = MenuActionService.class, name = "sale/gzck")
public class WorkLookAction extends MenuAction {

    @Override
    public Intent menuAction(final BaseActivity context, MenuItem item) {
        NetResultParser resultParser = new NetResultParser(context);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String res) {
                JSONArray jsonArray = JSON.parseArray(res);
                // Stored user guid, or an empty string when none is stored; it only reaches the
                // URL on the employee path.
                String curUserGuid = DbEditor.INSTANCE.getString("userGuid", "");
                // More than one entry in the list marks the user as a superior: 3 entries give
                // true, while 1 or 0 give false.
                boolean isSuperior = jsonArray.size() > 1 ;
                launchWorkLook(WorkLookAction.this, context, isSuperior, curUserGuid);
            }
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", "get_employee_list");
        String value = JSON.toJSONString(jsonObject);
        // Sends the request; the page opens only when it succeeds, through the handler above,
        // while menuAction returns null right away.
        NetWorkMgr.INSTANCE.postJson("mobi2", "query_biz_data", value, resultParser, null, false);
        return null;
    }

    static public void launchWorkLook(final WorkLookAction action, final Context context, boolean isBoss, String userGuid)
    {
        action.gotoWorkLookAction(context, isBoss, userGuid);
    }

    private void gotoWorkLookAction(Context context, boolean isBoss, String userGuid) {

        String htmlResId = "EC4A64703EBB442C814B87357633C1E1";
        // Taken from the local date and used only in the employee query string.
        final String serverDate = TimeUtil.getLocalDate();

        String htmlPath;
        String url;
        if (isBoss) {
            // 老板
            htmlPath = "/" + htmlResId + "/boss_view.html";
            url = HtmlResourceHelper.resolveHtmlUrl(context, htmlPath, null);
        } else {
            // 员工
            String query = "?guid=" + userGuid + "&date=" + serverDate;
            htmlPath = "/" + htmlResId + "/work_log.html";
            url = HtmlResourceHelper.resolveHtmlUrl(context, htmlPath, query);
        }

        // Null means the resource could not be resolved, so an error toast is shown and nothing
        // opens.
        if (url == null) {
            CommonTools.showErrorToast(context, "资源加载失败，请重新登录");
            return;
        }

        if (url.startsWith("file:///android_asset")) {
            NvWebViewActivity.start(context, url, false);
        } else {
            CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
            // Key and path match the ones used to build the URL, so the loadable names the same
            // resource.
            loadable.setKey(htmlResId);
            loadable.setPath(htmlPath);
            NvWebViewActivity.startWithLoadable(context, url, false, false, loadable);
        }
    }
}
