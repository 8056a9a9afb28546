/*
 * Registers a menu action that opens the association user list. When a user is tapped, it opens
 * the store list for that user and passes the user's guid under EXTRA_DATA.
 */
package com.lorsavio.brivolio.project.hgjt.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.AssociationStoreListActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAssociationUserListActivity;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = {MenuActionService.class}, name = {"sale/hgjt_association_userlist"})
public class HgjtAssociationUserListAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        HgjtAssociationUserListClickListener listener = new HgjtAssociationUserListClickListener();
        // The activity is started here, so menuAction returns null and gives the caller no Intent.
        HgjtAssociationUserListActivity.start(activity, menuItem.getName(), listener, null);
        return null;
    }

    // Handed to the list activity as a serializable listener; the private constructor means only
    // the enclosing action can create one.
    public static class HgjtAssociationUserListClickListener implements OnUserItemClickListener {
        private static final long serialVersionUID = 932436219184765026L;

        private HgjtAssociationUserListClickListener() {
        }

        @Override
        public void onItemClick(BaseActivity activity, IMUser user) {
            Intent intent = new Intent(activity, AssociationStoreListActivity.class);
            intent.putExtra("EXTRA_DATA", user.getGuid());
            activity.startActivity(intent);
        }
    }
}
