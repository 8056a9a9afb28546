package com.lorsavio.brivolio.project.ybyn.action;

import android.content.Intent;

import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;
import workflow.navigation.WorkflowApproveNavigator;

@ServiceAnno(value = MenuActionService.class, name = "sale/ybyn_addactivity")
public class YBYNAddActivityAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        WorkflowApproveNavigator.startApprove(activity,menuItem.getName(),"75D1A3289750434FAEE099B181CBC771", 0, WFParams.SelectType.ALL, null);
        return null;
    }
}
