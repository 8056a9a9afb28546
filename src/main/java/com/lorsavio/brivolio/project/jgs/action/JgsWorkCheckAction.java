/*
 * Menu action registered under "sale/jgs_gzck" that opens a work-check web page in the navigation
 * web view. The page URL is built from the cloud base address plus the current user, tenant and
 * device identifiers as query parameters.
 */
package com.lorsavio.brivolio.project.jgs.action;

import android.content.Intent;

import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name="sale/jgs_gzck")
public class JgsWorkCheckAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {

        // The relative page path and its query string are joined onto the cloud base URL. The
        // query is sent as one string, for example "...index.html?emp_guid=U&tenant_id=T&dc=D".
        String webURL = StringUtils.joinUrl(BaseApplication.getCloudBaseUrl(),"data-service/work-check-emp/index.html?emp_guid=" + BaseApplication.getUserGuid()+"&tenant_id="+BaseApplication.getTenantId()
                +"&dc="+BaseApplication.getCustomDeviceId());

        NaviWebViewActivity.startNaviPage(baseActivity, webURL, null, false, true, false, false);

        // No Intent is returned because the web page has already been started above.
        return null;
    }
}
