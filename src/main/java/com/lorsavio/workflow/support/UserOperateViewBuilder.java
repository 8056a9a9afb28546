/*
 * Exposes UserOperateView through the UserSelectView interface and registers it with @ServiceAnno
 * under WorkflowViewService, with the name workflow_view/user_operate, so other modules can look
 * it up. initView creates the view and keeps it, and every other method forwards to that view.
 */
package com.lorsavio.workflow.support;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorsavio.workflow.view.UserOperateView;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.List;

import workflow.UserSelectView;
import workflowview.WorkflowViewService;

/**
 * The workflow module's approver picker for other modules: a UserOperateView built on initView.
 */
@ServiceAnno(value = WorkflowViewService.class, name = "workflow_view/user_operate")
public class UserOperateViewBuilder implements UserSelectView {

    /**
     * This is null until initView runs, so calling any other method first throws a
     * NullPointerException.
     */
    private UserOperateView view;

    @Override
    public View initView(Context context) {
        view = new UserOperateView(context);
        return view;
    }

    @Override
    public void setLabelInfo(String label) {
        view.setLabelInfo(label);
    }

    @Override
    public void setData(int viewId) {
        view.setData(viewId);
    }

    @Override
    public void setMaxImgCount(int maxCount) {
        view.setMaxImgCount(maxCount);
    }

    @Override
    public boolean isEmpty() {
        return view.isEmpty();
    }

    @Override
    public List getAllUserInfoList() {
        return view.getAllUserInfoList();
    }

    /**
     * Forwards the host activity's result to the view's onActivityResult.
     */
    @Override
    public void afterSelectUser(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }
}
