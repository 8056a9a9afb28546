/*
 * Registers the sale/crm_contact_list menu action, which opens the contact query list through
 * ActionRouter. An anonymous ICustomUI sets the right top-bar button to 新建, which starts the
 * add-contact form, and makes the left button go back. menuAction returns null because the list is
 * launched directly.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddContactFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmContactListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_contact_list")
public class CrmContactListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = -66079281821105021L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		// The creator is constructed with false, and null goes in openQueryList's second argument,
		// where other actions pass a .json path.
		CrmContactListQueryCreator creator=new CrmContactListQueryCreator(false);
		ActionRouter.openQueryList(activity, null, creator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = 4456064062088390424L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				// No title is set here, unlike the contract and customer actions, which call
				// setTitle.
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// The listener replaces handling for both buttons, so back navigation must
						// be wired here as well.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// A new CrmAddContactFormCreator is built on each tap.
						FormActivity.startForm(activity, new CrmAddContactFormCreator());
					}
				});
			}});
		// null: the list screen was already started by ActionRouter.
		return null;
	}

}
