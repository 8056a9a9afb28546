/*
 * Opens the activity execution list through ActionRouter, using TpmActivityExecListQueryCreator to
 * build the query. It works as a menu action or as a direct call to gotoAction.
 */
package com.lorsavio.brivolio.project.tpm.action;

import android.content.Intent;

import app.dispatch.ActionRouter;
import com.lorsavio.brivolio.project.tpm.querycreator.TpmActivityExecListQueryCreator;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import java.io.Serializable;

import com.lorsavio.lib.core.menu.MenuAction;

public class TpmActivityExecListAction extends MenuAction implements Serializable {


    private static final long serialVersionUID = 8607377683605037895L;


    public static void gotoAction(final BaseActivity activity) {
        // Unlike the apply list, this passes no custom UI hook, so the list shows the router's
        // default top bar.
        ActionRouter.openQueryListFromActivity(activity, null, new TpmActivityExecListQueryCreator());
    }


    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        gotoAction(activity);
        return null;
    }
}
