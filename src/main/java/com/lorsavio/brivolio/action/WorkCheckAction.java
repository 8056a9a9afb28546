/*
 * Menu action for "sale/gzck_common" that resolves a fixed HTML resource path through
 * HtmlResourceHelper and opens it in NvWebViewActivity. An asset URL is opened directly; any other
 * URL is opened with a zip-resource loadable for the same key and path. A null result shows an
 * error alert instead.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * 工作查看
 */
@ServiceAnno(value = MenuActionService.class,name = "sale/gzck_common")
public class WorkCheckAction  extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        String url = HtmlResourceHelper.resolveHtmlUrl(context, "/D5437101EBD149F4ADF071084D085BFD/index.html", null);
        // A null URL means the resource could not be resolved. The user gets an error alert and no
        // web view is started.
        if (url == null) {
            context.alertError("资源加载失败，请重新登录");
            return null;
        }

        // 内置 assets 页面直接打开，否则按压缩包资源加载
        if (url.startsWith("file:///android_asset")) {
            NvWebViewActivity.start(context, url, false);
        } else {
            // The key and path set here repeat the values passed to resolveHtmlUrl above, so they
            // must be changed together.
            CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
            loadable.setKey("D5437101EBD149F4ADF071084D085BFD");
            loadable.setPath("/D5437101EBD149F4ADF071084D085BFD/index.html");
            NvWebViewActivity.startWithLoadable(context, url, false, false, loadable);
        }

        return null;
    }
}
