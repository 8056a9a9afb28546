/*
 * Menu action for "sale/zt": after the pending-visit check for "ONROAD" passes, it opens the work
 * submit screen with "other" false, the counterpart of OhterWorkAction, which passes true.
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

@ServiceAnno(value = MenuActionService.class, name = "sale/zt")
public class WorkIngAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        if (!VisitUtils.checkPendingVisit(context, "ONROAD")) {
            return null;
        }
        Intent intent = new Intent(context, WorkSubmitActivity.class);
        intent.putExtra("other", false);
        context.startActivity(intent);
        // Null is returned because the screen was already started above.
        return null;
    }
}
