/*
 * Registers the sale/crm_followup_chance_list menu action, which opens the follow-up chance query
 * list. The creator is built with CrmFollowupChanceListQueryCreator.TYPE_FROMMENU, and an
 * anonymous ICustomUI adds a 新建 button that starts the add follow-up chance form and routes the
 * left button back. menuAction returns null because the list is started directly.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupChanceFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmFollowupChanceListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_followup_chance_list")
public class CrmFollowupChanceListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = -3136207398411137521L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		// The creator receives the TYPE_FROMMENU constant, the same pattern
		// CrmFollowupProjectListAction uses; null goes in the second openQueryList argument.
		CrmFollowupChanceListQueryCreator creator=new CrmFollowupChanceListQueryCreator(CrmFollowupChanceListQueryCreator.TYPE_FROMMENU);
		ActionRouter.openQueryList(activity, null, creator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = 7375795222480086457L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				// No title is set, so the list screen's own title is left unchanged.
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// The listener covers both buttons, so back navigation has to be wired
						// here.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// A fresh CrmAddFollowupChanceFormCreator is created on each tap of 新建.
						FormActivity.startForm(activity, new CrmAddFollowupChanceFormCreator());
					}
				});
			}});
		// null: ActionRouter has already opened the list, so there is no Intent to return.
		return null;
	}

}
