/*
 * Opens the add-store form through FormActivity.startForm. It shows a wait dialog first, then
 * picks a CommonAddStoreFormCreator flag from the stored auto_code setting.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;
import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.formcreator.CommonAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/common_mdcj")
public class Mdcj2Action extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // The dialog is shown before the form starts, so the user sees progress while the form is
        // being built.
        baseActivity.showWaitDialog("界面加载中...");
        // An empty or unset auto_code gives CommonAddStoreFormCreator(false), and any non-empty
        // value gives true. For example, "" gives false and "A1" gives true.
        FormActivity.startForm(
                baseActivity, TextUtils.isEmpty(DbEditor.INSTANCE.getString("auto_code", ""))
                        ? new CommonAddStoreFormCreator(false)
                        : new CommonAddStoreFormCreator(true));
        return null;
    }
}
