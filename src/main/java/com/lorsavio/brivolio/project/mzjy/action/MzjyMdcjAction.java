/*
 * Menu action for the store-creation entry. It opens a form built by MzjyAddStoreFormCreator,
 * seeded with the current user's department name and GUID from DbEditor, and starts it for a
 * result. It then returns null, so the activity is launched directly from context rather than
 * through a returned Intent.
 */
package com.lorsavio.brivolio.project.mzjy.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.project.mzjy.formcreator.MzjyAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.HashMap;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/mzjy_mdcj")
public class MzjyMdcjAction extends MenuAction {

    @Override
    public Intent menuAction(BaseActivity context, MenuItem item) {
        MzjyAddStoreFormCreator creator = new MzjyAddStoreFormCreator();
        HashMap<String, String> params = new HashMap<>();
        // These keys are the parameters handed to the form; missing values fall back to an empty
        // string.
        params.put("dept_name", DbEditor.INSTANCE.getString("deptName", ""));
        params.put("dept_guid", DbEditor.INSTANCE.getString("deptGuid", ""));
        FormActivity.startFormForResult(context, creator, params, null);
        return null;
    }
}
