/*
 * Registers a menu handler for sale/wtn_realtime_apply that opens the shared form screen, built by
 * WTNRealtimeApplyFormCreator, from the activity that received the tap.
 */
package com.lorsavio.brivolio.project.wtn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.wtn.formcreator.WTNRealtimeApplyFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/wtn_realtime_apply")
public class WtnRealtimeApplyAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        FormActivity.startForm(baseActivity, new WTNRealtimeApplyFormCreator());
        // The form screen is already started here, so no Intent is returned for the caller to
        // launch.
        return null;
    }
}
