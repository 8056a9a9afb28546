/*
 * Opens an HTML page for the selected user. The page URL is resolved with the user's map "id"
 * passed as the guid query parameter. If no URL resolves, an error asks the user to log in again.
 * An asset URL is opened directly; any other URL is opened with a zip-resource loadable keyed by
 * the page's first directory segment.
 */
package com.lorsavio.brivolio.activity;

import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.activity.AbstractUserSelectActivity;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;

import java.util.Map;

import app.html.resources.HtmlResourceHelper;

public class WorkCheckActivity extends AbstractUserSelectActivity {
    @Override
    public void onUserSelected(Map map) {
        String path = "/D5437101EBD149F4ADF071084D085BFD/index.html";
        String extraUrl = "?guid=" + (String) map.get("id");
        String url = HtmlResourceHelper.resolveHtmlUrl(this, path, extraUrl);
        if (url == null) {
            alertError("资源加载失败，请重新登录");
            return;
        }

        if (url.startsWith("file:///android_asset")) {
            NvWebViewActivity.start(this, url, false);
            return;
        }
        CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
        // For "/X/index.html", split("/") gives ["", "X", "index.html"], so index 1 is the
        // directory segment.
        loadable.setKey(path.split("/")[1]);
        loadable.setPath(path);
        NvWebViewActivity.startWithLoadable(this, url, false, false, loadable);
    }
}
