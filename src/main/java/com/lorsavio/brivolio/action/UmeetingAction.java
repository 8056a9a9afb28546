/*
 * Menu action for "sale/umeeting" that builds the meeting web page URL from the app's base URL
 * plus the stored tenant id, then opens it in NvWebViewActivity.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/umeeting")
public class UmeetingAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        // When no tenantId is stored, the empty default leaves "tenant_id=" blank in the query
        // instead of stopping the launch.
        String tenantId = DbEditor.INSTANCE.getString("tenantId","");
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "umeetingweb/umeeting/umeeting_web/index.html?&tenant_id=" + tenantId);
        NvWebViewActivity.start(context, url, false);
        return null;
    }
}
