/*
 * Registers a menu action under sale/association_userlist_area_store. It opens a user list titled
 * with the menu item's name, and picking a user opens the area store list for that user's guid.
 */
package com.lorsavio.brivolio.association.action;

import android.content.Intent;

import com.lorsavio.brivolio.association.view.AssociationAreaStoreListActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAssociationUserListActivity;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/association_userlist_area_store")
public class AreaAssociationUserListAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        HgjtAssociationUserListClickListener listener = new HgjtAssociationUserListClickListener();
        HgjtAssociationUserListActivity.start(activity, menuItem.getName(), listener, null);
        // Returns null because the list activity is started directly above rather than handed back
        // as an Intent.
        return null;
    }

    /**
     * Being static, it holds no reference to the enclosing action; the chosen user's guid travels
     * under the EXTRA_DATA key.
     */
    private static class HgjtAssociationUserListClickListener implements OnUserItemClickListener {
        private static final long serialVersionUID = 932436219184765026L;

        @Override
        public void onItemClick(BaseActivity activity, IMUser item) {
            Intent intent = new Intent(activity, AssociationAreaStoreListActivity.class);
            intent.putExtra("EXTRA_DATA", item.getGuid());
            activity.startActivity(intent);
        }
    }
}
