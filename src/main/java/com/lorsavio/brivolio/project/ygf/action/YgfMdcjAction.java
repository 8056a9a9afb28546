/*
 * Menu action registered under the key sale/ygf_mdcj that opens the shared form activity driven by
 * a new YgfAddStoreFormCreator. Unlike its sibling actions it passes no title from the menu item,
 * and it returns null.
 */
package com.lorsavio.brivolio.project.ygf.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.ygf.formcreator.YgfAddStoreFormCreator;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(
        value = MenuActionService.class,
        name = "sale/ygf_mdcj"
)
public class YgfMdcjAction extends MenuAction {
    @Override
    public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
        FormActivity.startForm(activity,new YgfAddStoreFormCreator());
        return null;
    }
}
