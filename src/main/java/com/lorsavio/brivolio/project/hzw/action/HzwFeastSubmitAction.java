/*
 * Menu action registered as sale/hzw_feast_submit that opens the feast report form.
 */
package com.lorsavio.brivolio.project.hzw.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.hzw.activity.HzwFeastSubmitActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.locate.support.LocateManager;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/hzw_feast_submit")
public class HzwFeastSubmitAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        // The main location client is started before the form opens, so locating is already under
        // way while the form is filled in.
        LocateManager.INSTANCE.startMainLocationClient(null);

        HzwFeastSubmitActivity.startFeastForm(activity, item.getName());
        return null;
    }
}
