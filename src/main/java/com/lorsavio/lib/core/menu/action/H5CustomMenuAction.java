/*
 * Menu action registered under "h5/html" that opens a web page from a folder named by the menu
 * item's guid. It resolves the URL through HtmlResourceHelper and then picks how NvWebViewActivity
 * loads it.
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

@ServiceAnno(name = "h5/html", value = MenuActionService.class)
public class H5CustomMenuAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem app) {
        String key = app.getGuid();
        // Example: guid "abc" gives the path "/abc/index.html", which also becomes the loadable's
        // path below.
        String path = "/" + key + "/index.html";
        String url = HtmlResourceHelper.resolveHtmlUrl(activity, path, null);
        if (url == null) {
            activity.alertError("资源加载失败，请重新登录");
            return null;
        }
        // Bundled asset pages open directly, while any other URL gets a loadable keyed by the
        // guid.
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
