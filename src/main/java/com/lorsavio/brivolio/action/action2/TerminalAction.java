/*
 * Menu action for "sale/zdbf": after the pending-visit check for "STORE" passes, it opens the
 * terminal visit screen with no "type" extra, unlike DistributorAction, which sets 1.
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

@ServiceAnno(value = MenuActionService.class, name = "sale/zdbf")
public class TerminalAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        // A failed check returns here without opening anything.
        if (!VisitUtils.checkPendingVisit(context, "STORE")) {
            return null;
        }
        Intent intent = new Intent(context, TerminalVisitMainActivity.class);
        context.startActivity(intent);
        return null;
    }
}
