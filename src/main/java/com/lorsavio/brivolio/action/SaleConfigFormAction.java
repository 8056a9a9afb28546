/*
 * Menu action for the "sale/configform" route. It reads a formCode from the menu item's JSON
 * params, looks that code up in a static table of form creators and opens FormActivity with the
 * match. Empty params, JSON that fails to parse and unknown codes each end in an error alert
 * instead. Every path returns null because the screen is started directly.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.formcreator.AddStoreFormCreator;
import com.lorsavio.brivolio.formcreator.UpStoreFormCreator;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.HashMap;
import java.util.Map;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/configform")
public class SaleConfigFormAction extends MenuAction {

    /**
     * Built once in the static block and shared by all instances. Its keys are the only formCode
     * values accepted; any other code is reported as invalid.
     */
    private static final Map<String, ICreateForm> map = new HashMap<>();

    static {
        map.put("xzmd", new AddStoreFormCreator());
        map.put("xgmd", new UpStoreFormCreator());
    }

    @Override
    public Intent menuAction(BaseActivity context, MenuItem menuItem) {
        String param = menuItem.getParams();
        String formCode = null;
        // TextUtils.isEmpty treats null and "" the same, so JSON parsing is never attempted
        // without text.
        if (TextUtils.isEmpty(param)) {
            context.alertError("菜单参数为空");
            return null;
        }

        try {
            // If parsing throws, or the JSON has no "formCode", formCode stays null. The map holds
            // no null key, so map.get returns null and the invalid-parameter alert follows.
            formCode = JSON.parseObject(param).getString("formCode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ICreateForm form = map.get(formCode);
        if (form == null) {
            context.alertError("菜单参数无效:" + formCode);
        } else {
            FormActivity.startForm(context, form);
        }
        return null;
    }
}
