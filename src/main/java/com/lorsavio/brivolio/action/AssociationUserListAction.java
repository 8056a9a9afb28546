/*
 * Handles the association user list menu entry. It records the menu item's action code in a shared
 * static field, reads a permission string from the stored emplist_cfginfo JSON config, and
 * launches AssociationUserListActivity with that permission.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity.AssociationUserListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/association_userlist")
public class AssociationUserListAction extends MenuAction {

    /**
     * Public and static, so it holds the action code of the most recently handled menu item and is
     * overwritten on every call.
     */
    public static String funcCode;

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        funcCode = menuItem.getAction();
        JSONObject cfg= DbEditor.INSTANCE.getJson("emplist_cfginfo");
        // A missing config gives a null permission instead of an error.
        String permission = cfg != null ? cfg.getString("permission_association_userlist") : null;
        AssociationUserListActivity.launch(baseActivity, permission);
        // The screen is launched here, so no Intent is handed back.
        return null;
    }
}
