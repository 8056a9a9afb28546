/*
 * Chooses the fund change record screen from the stored system_versiontype setting. A value of 2
 * goes straight to the detail screen for the locally saved distributor; any other value opens the
 * dealer list first.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity_order.ChangeRecordDealerDetail;
import com.lorsavio.brivolio.activity_order.DealerListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/changerecord_fund")
public class FundChangeRecordAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        // Defaults to 1 when unset, so a fresh install takes the dealer list branch. Only exactly
        // 2 selects the detail branch.
        int versiontype = DbEditor.INSTANCE.getInt("system_versiontype", 1);
        if (versiontype == 2) {
            Intent intent = new Intent(baseActivity, ChangeRecordDealerDetail.class);
            // An unsaved distributorGuid is sent as an empty string rather than being left out.
            intent.putExtra("EXTRA_DATA", DbEditor.INSTANCE.getString("distributorGuid", ""));
            baseActivity.startActivity(intent);
        } else {
            baseActivity.startActivity(new Intent(baseActivity, DealerListActivity.class));
        }
        return null;
    }
}
