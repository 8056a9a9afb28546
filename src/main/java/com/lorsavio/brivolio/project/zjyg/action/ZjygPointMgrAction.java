/*
 * Menu action registered as "sale/zjyg_point_manage" that starts the point management screen
 * directly from the calling activity.
 */
package com.lorsavio.brivolio.project.zjyg.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.zjyg.activity.ZjygPointMgrActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        name = {"sale/zjyg_point_manage"},
        value = {MenuActionService.class}
)
public class ZjygPointMgrAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem item) {
        baseActivity.startActivity(new Intent(baseActivity, ZjygPointMgrActivity.class));
        // The screen is already started above, so no Intent is handed back.
        return null;
    }
}
