/*
 * Menu action for "sale/salereport" that opens SaleReportActivity and returns null, since it
 * starts the screen itself instead of handing back an Intent.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.brivolio.activity.SaleReportActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/salereport")
public class SaleReportAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        // The menu item is ignored, so the report screen gets no title or parameters from the
        // menu.
        context.startActivity(new Intent(context, SaleReportActivity.class));
        return null;
    }
}
