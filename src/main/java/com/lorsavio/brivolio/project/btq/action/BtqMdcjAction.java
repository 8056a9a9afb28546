/*
 * Menu action registered as "sale/btq_mdcj". It opens FormActivity with a new
 * BtqAddStoreFormCreator, which supplies the form shown there, and returns null after starting it.
 */
package com.lorsavio.brivolio.project.btq.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.btq.formcreator.BtqAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/btq_mdcj"
)
public class BtqMdcjAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        FormActivity.startForm(activity, new BtqAddStoreFormCreator());
        return null;
    }
}
