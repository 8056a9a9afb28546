/*
 * Registers the sale/crm_customer_list menu action, which opens the customer query list with the
 * crm/customer_list.json path. An anonymous ICustomUI titles the top bar 客户列表, adds a 新建 button
 * that starts the add-customer form, and routes the left button back. menuAction returns null
 * because ActionRouter starts the list itself.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddCustomerFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmCustomerListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_customer_list")
public class CrmCustomerListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = 8252586939698044767L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		CrmCustomerListQueryCreator customerListCreator=new CrmCustomerListQueryCreator();
		// The .json path passed here differs from the actions in this package that pass null in
		// this position.
		ActionRouter.openQueryList(activity, "crm/customer_list.json", customerListCreator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = -962828299193716313L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				topBar.setTitle("客户列表");
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// Both buttons are handled by this listener, so back navigation is wired
						// explicitly here.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// Each tap builds a new CrmAddCustomerFormCreator, so no form state
						// carries over from an earlier form.
						FormActivity.startForm(activity, new CrmAddCustomerFormCreator());
					}
				});
			}});
		// null: the customer list was already opened through ActionRouter.
		return null;
	}

}
