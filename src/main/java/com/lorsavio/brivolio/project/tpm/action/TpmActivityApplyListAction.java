/*
 * Opens the activity-apply list screen, either as a menu action or from another screen through
 * gotoAction. The list itself comes from ActionRouter.openQueryList, driven by
 * TpmActivityCreateListQueryCreator. A custom UI hook adds a right-hand top-bar button that starts
 * the "tpm_activity_apply" approval workflow. menuAction returns null because gotoAction already
 * does the navigation itself.
 */
package com.lorsavio.brivolio.project.tpm.action;

import android.content.Intent;

import app.dispatch.ActionRouter;
import com.lorsavio.brivolio.project.tpm.querycreator.TpmActivityCreateListQueryCreator;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;

import java.io.Serializable;

import com.lorsavio.lib.core.menu.MenuAction;
import workflow.navigation.WorkflowApproveNavigator;

public class TpmActivityApplyListAction extends MenuAction implements Serializable {


    private static final long serialVersionUID = 8607377683605037895L;


    /**
     * The anonymous ICustomUI uses only the activity handed to customUI, which shadows this
     * method's parameter. So the object keeps no reference to the launching BaseActivity.
     */
    public static void gotoAction(final BaseActivity activity) {
        CommonQueryModuleDataListActivity.ICustomUI customUI = new CommonQueryModuleDataListActivity.ICustomUI() {
            private static final long serialVersionUID = 7285708228221747479L;
            @Override
            public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment fragment) {
                // The right button is hidden unless made visible, so it is turned on before its
                // text is set.
                topBar.setRightVisible(true);
                topBar.setRightText("活动申请");
                topBar.setTopBarClickListener(new TopBarClickListener() {
                    @Override
                    public void leftBtnClick() {
                        activity.back();
                    }

                    @Override
                    public void rightBtnClick() {
                        // Starts the default approval flow for "tpm_activity_apply", with
                        // WFParams.SelectType.ALL and the fixed title shown on the button.
                        WorkflowApproveNavigator.startApproveDefault(activity, "活动申请", "tpm_activity_apply", 0, WFParams.SelectType.ALL, null);
                    }
                });
            }
        };
        // The null second argument and the customUI hook are passed through unchanged; the query
        // creator decides which rows the list loads.
        ActionRouter.openQueryList(activity, null, new TpmActivityCreateListQueryCreator(), customUI);
    }







    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        gotoAction(activity);
        return null;
    }
}
