/*
 * A menu action that opens TpmMarketingManageActivity and passes the menu item's name as the
 * screen title.
 */
package com.lorsavio.brivolio.project.tpm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.tpm.activity.TpmMarketingManageActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * Registers this class as a MenuActionService implementation under the name
 * "sale/tpm_marketing_manage", so it can be looked up by that key.
 */
@ServiceAnno(value = MenuActionService.class, name = "sale/tpm_marketing_manage")
public class TpmMarketingManageAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        Intent intent = new Intent(activity, TpmMarketingManageActivity.class);
        // TpmMarketingManageActivity reads "EXTRA_TITLE" and falls back to its own title when this
        // value is null.
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        activity.startActivity(intent);
        return null;
    }
}
