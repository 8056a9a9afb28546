/*
 * Opens TpmActivityVerifyListActivity with a plain intent and no extras, either from a menu item
 * or from another screen.
 */
package com.lorsavio.brivolio.project.tpm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.tpm.activity.TpmActivityVerifyListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import com.lorsavio.lib.core.menu.MenuAction;

public class TpmActivityCostVerifyListAction extends MenuAction {
    public static void gotoAction(final BaseActivity activity) {
        activity.startActivity(new Intent(activity, TpmActivityVerifyListActivity.class));
    }

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        // Returns null because gotoAction has already started the screen.
        gotoAction(activity);
        return null;
    }
}
