package com.lorsavio.brivolio.project.ybyn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ybyn.activity.YBYNZTActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/ybyn_zt")
public class YBYNZTAction  extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity mActivity, MenuItem menuItem) {
        Intent intent = new Intent(mActivity, YBYNZTActivity.class);
        mActivity.startActivity(intent);
        return null;
    }

}
