/*
 * Registers the sale/crm_contract_list menu action, which opens the contract query list with the
 * crm/contract_list.json path. An anonymous ICustomUI titles the top bar 合同列表, adds a 新建 button
 * that starts the add-contract form, and routes the left button back. menuAction returns null
 * because ActionRouter has already opened the list.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddContractFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmContractListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_contract_list")
public class CrmContractListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = 8893185171789987829L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		CrmContractListQueryCreator creator=new CrmContractListQueryCreator();
		// The .json path passed here differs from the null used by the attendance, contact,
		// business chance and follow-up actions.
		ActionRouter.openQueryList(activity, "crm/contract_list.json", creator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = -2664044679960663431L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				// The title is set explicitly here; the actions that skip setTitle leave the top
				// bar's title to the list screen.
				topBar.setTitle("合同列表");
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// The listener handles both buttons, so the back action has to be restated
						// here.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// Each tap creates a fresh CrmAddContractFormCreator for the new form.
						FormActivity.startForm(activity, new CrmAddContractFormCreator());
					}
				});
			}});
		// null: no Intent is returned, because the list was already opened.
		return null;
	}

}
