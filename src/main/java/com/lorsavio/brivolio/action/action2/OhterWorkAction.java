/*
 * Menu action for "sale/qtgz": after the pending-visit check for "OTHER" passes, it opens the work
 * submit screen with the "other" extra set to true, while WorkIngAction opens the same screen with
 * false.
 */
package com.lorsavio.brivolio.action.action2;

import android.content.Intent;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

import com.lorsavio.brivolio.activity2.WorkSubmitActivity;
import com.lorsavio.brivolio.utils.VisitUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(value = MenuActionService.class, name = "sale/qtgz")
public class OhterWorkAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        if (!VisitUtils.checkPendingVisit(context, "OTHER")) {
            return null;
        }
        Intent intent = new Intent(context, WorkSubmitActivity.class);
        intent.putExtra("other", true);
        context.startActivity(intent);
        // Null is returned because the screen was already started above.
        return null;
    }
}
