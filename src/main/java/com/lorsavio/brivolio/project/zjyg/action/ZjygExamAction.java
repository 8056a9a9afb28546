/*
 * Registers the "sale/zjyg_exam" menu action, which opens the exam questionnaire page in a
 * navigation web view. Tenant and user identity travel to the page as query parameters. The page
 * is started directly, so the method returns null instead of an Intent.
 */
package com.lorsavio.brivolio.project.zjyg.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        name = {"sale/zjyg_exam"},
        value = {MenuActionService.class}
)
public class ZjygExamAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem item) {
        // The relative path is built first and joined to the cloud base URL only at the end. Name
        // values are percent-encoded before being appended.
        String path = BaseApplication.getCloudBaseUrl();
        String url = "exam_service/zjygj_app_exam/index.html?tenant_id=" + BaseApplication.getTenantId() + "&tenant_name=" + Uri.encode(BaseApplication.getTenantName()) + "&emp_guid=" + BaseApplication.getUserGuid() + "&emp_name=" + Uri.encode(BaseApplication.getUserName());
        // The role id comes from local storage and is added as publish_target_guids only when
        // non-empty; unlike the names, it is appended without encoding.
        String empId = DbEditor.INSTANCE.getString("roleId", "");
        if (!TextUtils.isEmpty(empId)) {
            url += "&publish_target_guids=" + empId;
        }

        // The route fragment goes after every query parameter, so the page opens its exam list;
        // anything appended after this point would land in the fragment, not the query.
        url += "#/ExamList";
        url = StringUtils.joinPaths(path, url);
        NaviWebViewActivity.startNaviPage(baseActivity, url, "考试问卷", false, true, false, false);
        return null;
    }
}
