/*
 * Registers a menu action that lists users and, on a tap, opens an HTML timeline page for that
 * user in the in-app web view. The query carries the user's guid, the current date from DateUtil
 * and fromNative=true. The resolved URL decides how the page opens: null gives an error alert, a
 * bundled asset URL opens directly, and any other URL opens with a loadable that describes the
 * packaged resource.
 */
package com.lorsavio.brivolio.project.hgjt.action;

import android.content.Intent;

import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAssociationUserListActivity;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = {MenuActionService.class}, name = {"sale/hgjt_gzck"})
public class HgjtGzckAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        HgjtGzckUserListClickListener listener = new HgjtGzckUserListClickListener();
        HgjtAssociationUserListActivity.start(activity, menuItem.getName(), listener, null);
        return null;
    }

    public static class HgjtGzckUserListClickListener implements OnUserItemClickListener {
        private static final long serialVersionUID = 5160278081721766553L;

        private HgjtGzckUserListClickListener() {
        }

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            // For a user whose guid is abc, the query passed in is ?guid=abc&date= followed by the
            // current date and &fromNative=true.
            String loadUrl = HtmlResourceHelper.resolveHtmlUrl(activity, "/D5437101EBD149F4ADF071084D085BFD/time_line.html", "?guid=" + user.getGuid() + "&date=" + DateUtil.getCurrentDate() + "&fromNative=true");
            if (loadUrl == null) {
                activity.alertError("资源加载失败，请重新登录");
                return;
            }
            // Asset URLs need no loadable, so this branch returns before one is built.
            if (loadUrl.startsWith("file:///android_asset")) {
                NvWebViewActivity.start(activity, loadUrl, false);
                return;
            }
            // The loadable's key and path repeat the folder and page passed to resolveHtmlUrl
            // above, so both refer to the same packaged resource.
            CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
            loadable.setKey("D5437101EBD149F4ADF071084D085BFD");
            loadable.setPath("/D5437101EBD149F4ADF071084D085BFD/time_line.html");
            NvWebViewActivity.startWithLoadable(activity, loadUrl, false, false, loadable);
        }
    }
}
