/*
 * Shows a menu screen for one store, with the parent menu id and the selected store guid passed as
 * intent extras. onCreate hands the full menu data from MenuDataProvider to the menu view under
 * that parent id. loadTitle then looks up the store by guid and puts its name in the top bar,
 * whose left button goes back.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;

import com.lorsavio.brivolio.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.menu.MenuDataProvider;
import com.lorsavio.lib.core.menu.MenuView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.sfa.R;
import com.lorsavio.utils.StatusBarUtil;

public class ChildActivity extends BaseActivity implements TopBarClickListener{
	private String selectId;
	
	private void loadTitle() {
		// Looks up the store whose guid column equals selectId.
		StoreInfo store = SqlExecutor.queryOne(StoreInfo.class, "guid", selectId);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTopBarClickListener(this);
		// If no store matches, the bar keeps its layout title; the click listener is attached in
		// either case.
		if (store != null) {
			topBar.setTitle(store.getName());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and menu ids come from brivolio R. The top bar id used in loadTitle comes from
		// the imported sfa R.
		setContentView(com.lorsavio.brivolio.R.layout.activity_child);
		StatusBarUtil.setColor(this, -12866335);
		final String parentId = this.getIntent().getStringExtra("parentid");

		selectId = this.getIntent().getStringExtra("select_id");
		MenuView menuview = (MenuView) this.findViewById(com.lorsavio.brivolio.R.id.menuview);
		menuview.setParentid(parentId);
		menuview.setDatas(MenuDataProvider.getMenus(this));

		loadTitle();
	}

	@Override
	public void leftBtnClick() {
		back();
	}

	@Override
	public void rightBtnClick() {

	}
}
