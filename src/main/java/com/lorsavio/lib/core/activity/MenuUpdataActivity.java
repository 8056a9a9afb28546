/*
 * Lists menu modules with a per-item "needs update" flag and preselects those that need it. After
 * confirmation, the update button downloads the selected modules on a worker thread. When
 * MenuManager.needUpdate is false, a data version check runs before the list loads, and the update
 * button is shown. Progress arrives as EventBus events, which redraw the list and bring the button
 * back when the run ends. The subscription starts on the first list load and is removed on back
 * and in onDestroy.
 */
package com.lorsavio.lib.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.adapter.MenuAdapter;
import com.lorsavio.lib.core.menu.MenuManager;
import com.lorsavio.lib.core.menu.event.MenuUpdataStatusMgr;
import com.lorsavio.lib.core.menu.event.UpdataProgressChangeEvent;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuUpdataActivity extends BaseActivity {

	private TextView updateButton;
	private ListView menuListView;
	
	private MenuAdapter menuAdapter;
	
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced. The update thread also reads it.
	 */
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	/**
	 * Filled with the GUIDs of items that need updating. It is never cleared, so selections from
	 * earlier loads remain. getSelectedGuids exposes the live set.
	 */
	private HashSet<String> selectedGuids = new HashSet<String>();
	
	/**
	 * Ensures the activity registers with the event bus at most once.
	 */
	private boolean updating = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_updata);
		initViews();
		// initViews must run first because loadMenuItems uses the adapter it creates.
		if(MenuManager.needUpdate) {
			loadMenuItems();
		}
		else {
			showProgress("界面加载中...");
			// Update status is reset before the version check starts.
			MenuUpdataStatusMgr.INSTANCE.clear();
			DataVersionMgr.checkDataVersion(this, new Runnable() {
				@Override
				public void run() {
					loadMenuItems();
					hideProgress();
				}
			});
		}
	}

	private void showLoading() {
		if(!updating) {
			updating = true;
			EventBusUtil.register(this);
		}
	}

	private void loadMenuItems() {
		menuItems.clear();
		List<MenuItem> myItems = MenuManager.getMenuItems();
		List<MenuItem> datas = new ArrayList<MenuItem>();
		for(MenuItem menuItem : myItems) {
			// The flag is stored on the item itself, so the adapter shows it without a separate
			// lookup.
			boolean isneedup = MenuManager.isNeedUpdate(menuItem);
			menuItem.setIsneedup(isneedup);
			if(isneedup) {
				MenuUpdataActivity.this.selectedGuids.add(menuItem.getGuid());
			}
			datas.add(menuItem);
		}

		menuItems.addAll(datas);
		menuAdapter.notifyDataSetChanged();
		showLoading();
	}

	private void initViews() {
		TopBar updataTitle = (TopBar) findViewById(R.id.menu_up_title);
		updataTitle.setTitle("模块数据更新");
        updataTitle.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

		updateButton = (TextView) findViewById(R.id.updata);
		// The manual update button is hidden when MenuManager.needUpdate is true.
		int visible = View.VISIBLE;
		//是否需要更新菜单
		if(MenuManager.needUpdate) {
			visible = View.GONE;
		}
		updateButton.setVisibility(visible);

		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			     
				if(selectedGuids.isEmpty()) {
					CommonTools.showErrorToast(MenuUpdataActivity.this, "请选择更新模块");
				} else {
					AbstractBasicActivity.showConfirmDialog(MenuUpdataActivity.this, "提示", "是否更新数据？", new Runnable() {

						@Override
						public void run() {
							// The button stays hidden during the update; the progress handler
							// shows it again when the run finishes.
							updateButton.setVisibility(View.GONE);
							new Thread(new Runnable() {

								@Override
								public void run() {
									MenuUpdataStatusMgr.INSTANCE.clear();
									ArrayList<MenuItem> menuItemsToDownload = new ArrayList<MenuItem>();
									// Downloads follow list order, filtered to the selected GUIDs.
									for(MenuItem menuItem : menuItems) {
										if(selectedGuids.contains(menuItem.getGuid())) {
											menuItemsToDownload.add(menuItem);
										}
									}
									MenuManager.updateMenus(menuItemsToDownload,true);
								}
							}).start();
						}
					});
				}
			}
		});
		menuListView = (ListView) findViewById(R.id.menu_up_listview);
		menuAdapter = new MenuAdapter(this, menuItems);
		menuListView.setAdapter(menuAdapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)  
	public void onEventMainThread(UpdataProgressChangeEvent event) {  
		log("onEventMainThread:UpdataProgressChangeEvent");

		if(event!=null) {
			// A new adapter is built over the same list on each event so every row redraws with
			// the latest status.
			menuAdapter = new MenuAdapter(this, menuItems);
			menuListView.setAdapter(menuAdapter);

			// Example: progress 5 of sum 5 with isEnd true shows the button again; 5 of 5 without
			// isEnd keeps it hidden.
			if(event.getProgress()==event.getSum() && event.isEnd()) {
				updateButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public HashSet<String> getSelectedGuids() {
		return selectedGuids;
	}

	@Override
	public void back() {
		// Unregisters before leaving; onDestroy does it again for exits that do not go through
		// back.
		EventBusUtil.unregister(this);
		super.back();
	}
	
	@Override
	protected void onDestroy() {
		EventBusUtil.unregister(this);
		super.onDestroy();
	}
}
