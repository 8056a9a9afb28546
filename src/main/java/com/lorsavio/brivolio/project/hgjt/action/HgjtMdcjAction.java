/*
 * Registers a menu action under sale/hgjt_mdcj that launches the add-store activity.
 */
package com.lorsavio.brivolio.project.hgjt.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.hgjt.activity.HgjtAddStoreActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = {MenuActionService.class},name = {"sale/hgjt_mdcj"})
public class HgjtMdcjAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        // The screen is launched here, so no Intent goes back to the caller.
        HgjtAddStoreActivity.launch(activity);
        return null;
    }
}
