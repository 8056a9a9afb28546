/*
 * Opens the approval list screen with the menu item's name as its title under EXTRA_TITLE, which
 * the list activity receives.
 */
package com.lorsavio.workflow.action;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.workflow.activity.ApproveListActivity;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "workflow/work_approve")
public class ApproveAction extends MenuAction {

    /**
     * Takes any Context, so code without a MenuItem can open the list too; the only extra sent is
     * the title.
     */
    public static void gotoAction(final Context context, final String title){
        Intent intent = new Intent(context, ApproveListActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    public Intent menuAction(BaseActivity context, MenuItem menu) {
        gotoAction(context, menu.getName());
        // The activity is already started inside gotoAction, so no Intent is handed back.
        return null;
    }
}
