package com.lorsavio.brivolio.project.ybyn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/ybyn_mdcj")
public class YBYNMdcjAction  extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity mActivity, MenuItem menuItem) {
        FormActivity.startForm(mActivity, new YBYNAddStoreFormCreator());
        return null;
    }
}
