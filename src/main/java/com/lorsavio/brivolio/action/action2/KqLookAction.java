/*
 * Menu action for the "sale/kqck" route that resolves a packaged HTML page to a URL and opens it
 * in the web view activity, or alerts an error and opens nothing when no URL can be resolved.
 */
package com.lorsavio.brivolio.action.action2;

import android.content.Intent;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(value = MenuActionService.class, name = "sale/kqck")
public class KqLookAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        String resourcePath = "/75FAA2DC47124E7BBE07C2AAB9DEC27A/index.html";
        String url = HtmlResourceHelper.resolveHtmlUrl(context, resourcePath, null);
        if (url == null) {
            context.alertError("资源加载失败，请重新登录");
            return null;
        }

        // A URL under the app's bundled assets is opened directly; any other URL is passed to the
        // web view together with a loadable that records the resource key and path.
        if (url.startsWith("file:///android_asset")) {
            NvWebViewActivity.start(context, url, false);
        } else {
            CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
            // Same value as the first segment of resourcePath, so the loadable names the resource
            // the URL was built from.
            loadable.setKey("75FAA2DC47124E7BBE07C2AAB9DEC27A");
            loadable.setPath(resourcePath);
            NvWebViewActivity.startWithLoadable(context, url, false, false, loadable);
        }
        return null;
    }
}
