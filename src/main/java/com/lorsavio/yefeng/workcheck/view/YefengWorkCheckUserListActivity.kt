/*
 * Opens the work time line for a user picked from the inherited user list, for the current date,
 * as an HTML page. onCreate swaps in WorkCheckUserClickListener, which resolves time_line.html
 * with the user's guid, today's date and fromNative=true as its query. An asset URL opens directly
 * in the web view; any other URL opens with a zip resource loadable.
 */
package com.lorsavio.yefeng.workcheck.view

import android.os.Bundle
import app.html.resources.HtmlResourceHelper
import com.lorsavio.html.view.NvWebViewActivity
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.IMUser
import com.lorsavio.utils.DateUtil
import com.lorsavio.yefeng.userlist.view.YefengUserListActivity

/**
 * 工作查看：人员树中选人，打开其当天的工作时间轴
 */
class YefengWorkCheckUserListActivity : YefengUserListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = WorkCheckUserClickListener()
    }

    class WorkCheckUserClickListener : OnUserItemClickListener {

        override fun onItemClick(activity: BaseActivity, user: IMUser) {
            val path = "/D5437101EBD149F4ADF071084D085BFD/time_line.html"
            val loadUrl = HtmlResourceHelper.resolveHtmlUrl(activity, path,
                "?guid=" + user.guid + "&date=" + DateUtil.getCurrentDate() + "&fromNative=true")
            // A null URL means the page could not be resolved, so the user is asked to log in
            // again.
            if (loadUrl == null) {
                activity.alertError("资源加载失败，请重新登录")
                return
            }
            if (loadUrl.startsWith("file:///android_asset")) {
                NvWebViewActivity.start(activity, loadUrl, false)
                return
            }
            val loadable = CommonHtmlZipResLoadable()
            // The key is the same segment that begins path, so the two must change together.
            loadable.setKey("D5437101EBD149F4ADF071084D085BFD")
            loadable.setPath(path)
            NvWebViewActivity.startWithLoadable(activity, loadUrl, false, false, loadable)
        }

        companion object {
            private const val serialVersionUID = 1L
        }
    }
}
