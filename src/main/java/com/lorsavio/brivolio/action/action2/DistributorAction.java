/*
 * Menu action for the "sale/jxsbf" route: when the pending-visit check for "DEALER" passes, it
 * opens the terminal visit screen with a "type" extra of 1; otherwise nothing opens.
 */
package com.lorsavio.brivolio.action.action2;

import android.content.Intent;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

import com.lorsavio.brivolio.activity2.TerminalVisitMainActivity;
import com.lorsavio.brivolio.utils.VisitUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(value = MenuActionService.class, name = "sale/jxsbf")
public class DistributorAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        if (!VisitUtils.checkPendingVisit(context, "DEALER")) {
            return null;
        }
        Intent intent = new Intent(context, TerminalVisitMainActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
        // The screen is started here, so no Intent is handed back to the caller in either path.
        return null;
    }
}
