package com.lorsavio.brivolio.project.ybyn.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ybyn.activity.YBYNActivityQueryActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/ybyn_queryactivity")
public class YBYNQueryActivityAction  extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity mActivity, MenuItem menuItem) {
        Intent intent = new Intent(mActivity, YBYNActivityQueryActivity.class);
        mActivity.startActivity(intent);
        return  null;
    }
}
