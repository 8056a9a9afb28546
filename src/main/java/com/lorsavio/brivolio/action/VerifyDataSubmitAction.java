/*
 * Menu action for "sale/verifydata_submit" that opens the verify-data form through FormLauncher.
 * The form's dealer_name field is prefilled from locally stored data.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.formcreator.VerifyDataSubmitFormCreator;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.HashMap;

import form.FormLauncher;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/verifydata_submit")
public class VerifyDataSubmitAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        VerifyDataSubmitFormCreator formCreator = new VerifyDataSubmitFormCreator();
        HashMap<String, String> values = new HashMap<>();
        // The value comes from the stored "distributorName" with an empty-string default, so the
        // prefill map never holds null for dealer_name.
        values.put("dealer_name", DbEditor.INSTANCE.getString("distributorName",""));
        FormLauncher.startFormWithData(context, formCreator, values, null);
        return null;
    }
}
