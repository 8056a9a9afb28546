/*
 * Handles the "core/exam" menu entry. It builds the exam page URL from the tenant and user details
 * held by BaseApplication plus an optional stored role id, joins it onto the base URL, and opens
 * it in NvWebViewActivity. The menu item itself is not read, and null is returned after the page
 * is started.
 */
package com.lorsavio.lib.core.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(name = "core/exam", value = MenuActionService.class)
public class ExamAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity currentActivity, MenuItem item) {

        String baseUrl = BaseApplication.getBaseUrl();
        // Name values are percent-encoded before being appended. The role id is added only when stored, and the
        // #/ExamList fragment must stay last. Example: ...&tenant_name=X&role_guid=R#/ExamList.
        String viewUrl ="exam_service/app.html" + "?tenantId=" + BaseApplication.getTenantId()
                + "&emp_guid=" +BaseApplication.getUserGuid()
                + "&emp_name=" +Uri.encode(BaseApplication.getUserName())
                + "&tenant_name=" +Uri.encode(BaseApplication.getTenantName());
        // An absent roleId comes back as the empty default, which leaves out the role_guid
        // parameter entirely.
        String roleViewId = DbEditor.INSTANCE.getString("roleId", "");
        viewUrl += TextUtils.isEmpty(roleViewId)?"":"&role_guid="+roleViewId;
        viewUrl+="#/ExamList";
        String url = StringUtils.joinPaths(baseUrl,viewUrl);
        NvWebViewActivity.start(currentActivity, url, false);
        return null;
    }
}
