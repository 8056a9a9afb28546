/*
 * Handles the sale/wtn_resignation menu entry by routing to the workflow approval-start page, with
 * the tapped item's name as the title and the fixed key sfa_emp_dimission_apply as the workflow to
 * start.
 */
package com.lorsavio.brivolio.project.wtn.action;

import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.xiaojinzi.component.impl.Router;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/wtn_resignation")
public class WtnResignationAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        Router.with(baseActivity)
                .hostAndPath("workflow_activity/approve_start")
                .putString("EXTRA_TITLE", menuItem.getName())
                .putString("EXTRA_KEY", "sfa_emp_dimission_apply")
                .forward();
        // Null is returned because the router has already performed the navigation.
        return null;
    }
}
