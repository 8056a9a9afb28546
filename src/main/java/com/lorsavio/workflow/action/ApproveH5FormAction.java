/*
 * Starts WorkApproveH5FormActivity from a menu item, passing the item's name as EXTRA_TITLE and
 * its guid under the key param, and returns null because the activity is already launched.
 */
package com.lorsavio.workflow.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.workflow.activity.WorkApproveH5FormActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "workflow/work_approve_h5form")
public class ApproveH5FormAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Intent intent = new Intent(baseActivity, WorkApproveH5FormActivity.class);
        intent.putExtra("EXTRA_TITLE", menuItem.getName());
        // The guid travels here, not the menu params string.
        intent.putExtra("param",menuItem.getGuid());
        baseActivity.startActivity(intent);
        return null;
    }
}
