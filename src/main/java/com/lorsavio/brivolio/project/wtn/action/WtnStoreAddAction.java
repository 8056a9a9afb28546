/*
 * Handles the sale/wtn_store_add menu entry by opening the shared form screen with the form built
 * by WTNAddStoreFormCreator_storecode.
 */
package com.lorsavio.brivolio.project.wtn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.wtn.formcreator.WTNAddStoreFormCreator_storecode;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/wtn_store_add")
public class WtnStoreAddAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        FormActivity.startForm(baseActivity,new WTNAddStoreFormCreator_storecode());
        // The form is started directly, so there is no Intent for the caller to launch.
        return null;
    }
}
