/*
 * Menu action registered under "h5/form" that opens the shared resources page with the menu item's
 * form id as a query. It loads the page the same way as the custom H5 action.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Intent;

import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "h5/form", value = MenuActionService.class)
public class H5FormMenuAction extends MenuAction {
    private static final String TAG = "H5FormMenuAction";

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        // Every form uses the same key and page, and only the query differs between forms.
        String key = "resources";
        String path = "/resources/index.html";
        // Example: form id 12 passes the query "?formid=12" to the resolver.
        String url = HtmlResourceHelper.resolveHtmlUrl(activity, path, "?formid=" + app.getFormid());
        // When no URL can be resolved, the user is asked to log in again and nothing opens.
        if (url == null) {
            activity.alertError("资源加载失败，请重新登录");
            return null;
        }
        if (url.startsWith("file:///android_asset")) {
            NvWebViewActivity.start(activity, url, false);
        } else {
            CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
            loadable.setKey(key);
            loadable.setPath(path);
            NvWebViewActivity.startWithLoadable(activity, url, false, false, loadable);
        }
        return null;
    }
}
