/*
 * Registers the sale/crm_businesschance_list menu action, which opens the business chance query
 * list through ActionRouter. An anonymous ICustomUI labels the top bar's right button 新建; that
 * button starts CrmAddBusinessChanceFormCreator's form, and the left button goes back. menuAction
 * returns null because the list is started directly rather than through a returned Intent.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddBusinessChanceFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmBusinessChanceListQueryCreator;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.io.Serializable;

import app.dispatch.ActionRouter;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/crm_businesschance_list")
public class CrmBusinessChanceListAction extends MenuAction implements Serializable
{

    private static final long serialVersionUID = 1139417628163688051L;

    @Override
    public Intent menuAction(final BaseActivity activity, MenuItem menuItem)
    {
        // null goes in the second openQueryList argument, unlike the actions in this package that
        // pass a .json path.
        CrmBusinessChanceListQueryCreator creator = new CrmBusinessChanceListQueryCreator();
        // A new anonymous ICustomUI is created on each menu call; it is an inner class of this
        // Serializable action and declares its own serialVersionUID.
        ActionRouter.openQueryList(activity, null, creator, new CommonQueryModuleDataListActivity.ICustomUI()
        {

            private static final long serialVersionUID = 974505891452366124L;

            @Override
            public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment)
            {
                topBar.setRightText("新建");
                topBar.setTopBarClickListener(new TopBarClickListener()
                {
                    @Override
                    public void rightBtnClick()
                    {
                        // Each tap builds a new creator, so every add form starts from a fresh
                        // creator object.
                        FormActivity.startForm(activity, new CrmAddBusinessChanceFormCreator());
                    }

                    @Override
                    public void leftBtnClick()
                    {
                        // Back navigation is routed here because this listener takes over both
                        // top-bar buttons.
                        activity.back();
                    }
                });
            }
        });
        // null: the list was already opened through ActionRouter.
        return null;
    }

}
