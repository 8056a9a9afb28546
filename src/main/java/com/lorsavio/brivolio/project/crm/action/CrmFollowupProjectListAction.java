/*
 * Registers the sale/crm_followup_project_list menu action, which opens the follow-up project
 * query list. The creator is built with CrmFollowupProjectListQueryCreator.TYPE_FROMMENU, and an
 * anonymous ICustomUI gives the top bar a 新建 button that starts the add follow-up project form and
 * routes the left button back. menuAction returns null because the list is launched here.
 */
package com.lorsavio.brivolio.project.crm.action;

import android.content.Intent;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAddFollowupProjectFormCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmFollowupProjectListQueryCreator;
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

@ServiceAnno(value= MenuActionService.class, name="sale/crm_followup_project_list")
public class CrmFollowupProjectListAction extends MenuAction implements Serializable {

	private static final long serialVersionUID = -2208475581535489768L;

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem menuItem) {
		// TYPE_FROMMENU is passed to the creator, mirroring the follow-up chance action;
		// openQueryList receives null as its second argument.
		CrmFollowupProjectListQueryCreator creator=new CrmFollowupProjectListQueryCreator(CrmFollowupProjectListQueryCreator.TYPE_FROMMENU);
		ActionRouter.openQueryList(activity, null, creator, new CommonQueryModuleDataListActivity.ICustomUI(){

			private static final long serialVersionUID = 154104280264715543L;

			@Override
			public void customUI(final CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment listFragment) {
				// Only the right label is changed, and the list screen's title is not touched.
				topBar.setRightText("新建");
				topBar.setTopBarClickListener(new TopBarClickListener(){
					@Override
					public void leftBtnClick() {
						// Because this listener replaces handling for both buttons, the back
						// action is repeated here.
						activity.back();
					}

					@Override
					public void rightBtnClick() {
						// Each tap builds a new CrmAddFollowupProjectFormCreator for the form.
						FormActivity.startForm(activity, new CrmAddFollowupProjectFormCreator());
					}
				});
			}});
		// null: the list screen is already open, so no Intent is returned.
		return null;
	}

}
