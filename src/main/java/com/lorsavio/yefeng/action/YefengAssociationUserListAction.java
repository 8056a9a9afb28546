/*
 * Registers a menu action that opens a user list titled with the menu item's name; picking a user
 * there opens the line list for that user's guid and name. The click listener is a static nested
 * class with a serialVersionUID, so it holds no reference to the action and can be serialized.
 */
package com.lorsavio.yefeng.action;

import android.content.Intent;

import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.yefeng.association.view.YefengLineListActivity;
import com.lorsavio.yefeng.userlist.view.YefengUserListActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "yefeng/yefeng_association_userlist")
public class YefengAssociationUserListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        YefengAssociationUserListClickListener listener = new YefengAssociationUserListClickListener();
        YefengUserListActivity.gotoAction(baseActivity, menuItem.getName(), listener);
        // The screen is already started by gotoAction, so no intent is handed back to the caller.
        return null;
    }

    public static class YefengAssociationUserListClickListener implements OnUserItemClickListener {
        private static final long serialVersionUID = 932436219184765026L;

        @Override
        public void onItemClick(BaseActivity baseActivity, IMUser imUser) {
            YefengLineListActivity.gotoAction(baseActivity, imUser.getGuid(), imUser.getName());
        }

    }
}
