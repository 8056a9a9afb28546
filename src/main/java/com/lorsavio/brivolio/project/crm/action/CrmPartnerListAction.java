/*
 * Registers the sale/crm_partner_list menu action, which opens the partner query list with the
 * crm/partner_list.json path. An anonymous ICustomUI adds a 新建 button that starts the add-partner
 * form and makes the left button go back. menuAction returns null because ActionRouter opens the
 * list directly.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddPartnerFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmPartnerListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_partner_list")
public class CrmPartnerListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = 5388244077062143838L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		CrmPartnerListQueryCreator creator=new CrmPartnerListQueryCreator();
		// The .json path passed here differs from the null used by several sibling actions in this
		// package.
		ActionRouter.openQueryList(activity, "crm/partner_list.json", creator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = 6645579145000178219L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				// Unlike the contract and customer actions, no title is set here.
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// The listener handles both buttons, so back navigation is wired here as
						// well.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// A new CrmAddPartnerFormCreator is created on each tap.
						FormActivity.startForm(activity, new CrmAddPartnerFormCreator());
					}
				});
			}});
		// null: the partner list was already started through ActionRouter.
		return null;
	}

}
