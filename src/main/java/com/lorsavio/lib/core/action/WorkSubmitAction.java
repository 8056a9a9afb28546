/*
 * Handles the "core/gzsb" menu entry. It starts the main location client, resolves an HTML page
 * under a fixed resource key, and opens it in a file-chooser web view activity. A null URL shows
 * an error asking the user to log in again. A URL inside the APK assets opens directly; any other
 * URL is launched with a CommonHtmlZipResLoadable built from the same key and path.
 */
package com.lorsavio.lib.core.action;

import android.content.Intent;

import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.common.html.NvWebViewFileChooserActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.locate.support.LocateManager;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;
import app.html.resources.HtmlResourceHelper;

@ServiceAnno(name = "core/gzsb", value = MenuActionService.class)
public class WorkSubmitAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity currentActivity, MenuItem item) {
        // Location is started before the page opens, whatever the URL resolution below returns.
        LocateManager.INSTANCE.startMainLocationClient(null);

        String url = HtmlResourceHelper.resolveHtmlUrl(currentActivity, "/B836F706024B4F3CA547B45227A4AA98/index.html", null);
        if (url == null) {
            currentActivity.alertError("资源加载失败，请重新登录");
        } else if (url.startsWith("file:///android_asset")) {
            NvWebViewFileChooserActivity.start(currentActivity, url, false);
        } else {
            CommonHtmlZipResLoadable resLoadable = new CommonHtmlZipResLoadable();
            // The key and path repeat the literals given to resolveHtmlUrl above, so any edit must
            // change both places together.
            resLoadable.setKey("B836F706024B4F3CA547B45227A4AA98");
            resLoadable.setPath("/B836F706024B4F3CA547B45227A4AA98/index.html");
            NvWebViewFileChooserActivity.launch(currentActivity, "工作上报", url, false, false, resLoadable);
        }
        return null;
    }


}
