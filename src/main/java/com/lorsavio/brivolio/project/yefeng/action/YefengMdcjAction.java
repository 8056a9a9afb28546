/*
 * Menu action registered as sale/yefeng_mdcj that opens the add-store form for a result,
 * pre-filled with the department name and guid read from DbEditor.
 */
package com.lorsavio.brivolio.project.yefeng.action;

import android.content.Intent;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.project.yefeng.formcreator.YefengAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.HashMap;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/yefeng_mdcj")
public class YefengMdcjAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem item) {
        YefengAddStoreFormCreator formCreator = new YefengAddStoreFormCreator();

        HashMap<String, String> params = new HashMap<>();

        DbEditor editor = DbEditor.INSTANCE;
        // Absent settings fall back to empty strings, so the form gets blank department fields
        // rather than null.
        String deptName = editor.getString("deptName", "");
        String deptGuid = editor.getString("deptGuid", "");
        params.put("dept_name", deptName);
        params.put("dept_guid", deptGuid);

        FormActivity.startFormForResult(activity, formCreator, params, null);
        // The form is launched directly, so no Intent is returned to the caller.
        return null;
    }
}
