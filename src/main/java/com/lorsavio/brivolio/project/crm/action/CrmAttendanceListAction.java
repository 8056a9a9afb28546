/*
 * Registers a menu action that opens the attendance query list and adds a 足迹 button to its top
 * bar, which leads to the attendance history list. menuAction starts the list itself through
 * ActionRouter and returns null instead of an Intent. The inner CrmAttendanceHistoryListCustomUI
 * is handed to the list screen to set up its top bar, and it wires both the right and left
 * buttons.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.querycreator.CrmAttendanceHistoryListQueryCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmAttendanceListQueryCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.io.Serializable;

import app.dispatch.ActionRouter;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

/**
 * ServiceAnno registers this class as a MenuActionService implementation under the name
 * sale/crm_attendance_list.
 */
@ServiceAnno(value = MenuActionService.class, name = "sale/crm_attendance_list")
public class CrmAttendanceListAction extends MenuAction implements Serializable
{

    private static final long serialVersionUID = 2412173569035374930L;

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem)
    {
        // null goes in the second openQueryList argument, where the contract, customer and partner
        // actions pass a .json path.
        CrmAttendanceListQueryCreator creator = new CrmAttendanceListQueryCreator();
        ActionRouter.openQueryList(activity, null, creator, new CrmAttendanceHistoryListCustomUI());
        // Returns null because the screen has already been opened above.
        return null;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to the enclosing
     * action, which is also Serializable.
     */
    public class CrmAttendanceHistoryListCustomUI implements CommonQueryModuleDataListActivity.ICustomUI
    {

        private static final long serialVersionUID = 1390074997916849086L;

        /**
         * The constructor is private, so only the enclosing action creates this object.
         */
        private CrmAttendanceHistoryListCustomUI() {}

        @Override
        public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment)
        {
            topBar.setRightText("足迹");
            topBar.setTopBarClickListener(new TopBarClickListener()
            {

                @Override
                public void rightBtnClick()
                {
                    // Opens the history list from the current list screen and passes no custom UI
                    // object.
                    CrmAttendanceHistoryListQueryCreator queryCreator1 = new CrmAttendanceHistoryListQueryCreator();
                    ActionRouter.openQueryListFromActivity(activity, null, queryCreator1);
                }

                @Override
                public void leftBtnClick()
                {
                    // The listener handles both buttons, so back navigation is wired here together
                    // with the new right-button action.
                    activity.back();
                }
            });
        }

    }

}
