/*
 * Shows one level of the capacity-building catalog, fetched from the cloud service for a given
 * parent guid. onCreate reads the parent guid and the param flag from the launching Intent, builds
 * the list UI, then requests the children. The success callback replaces the contents of the
 * shared items list and refreshes the adapter. An entry whose catalog is 导航 opens another instance
 * of this screen one level deeper, while any other entry opens CapacityBuildingListActivity; both
 * pass the same param flag down unchanged.
 */
package com.lorsavio.brivolio.capacitybuilding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

/*******************
 * 能力建设目录界面
 */
public class CapacityBuildingDirListActivity extends BaseActivity {

	public String parentGuid;
	public CommonAdapter adapter;
	public List<JSONObject> items = new ArrayList<JSONObject>();
	/**
	 * Flag carried from the menu action through each nested screen to the detail activities; this
	 * class only forwards it.
	 */
	public boolean param;

	/**
	 * The extras use the keys EXTRA_TITLE, EXTRA_DATA and param, and onCreate reads EXTRA_DATA and
	 * param back, so the keys must match on both sides.
	 */
	public static void launch(Activity activity, String title, String parentGuid,boolean param) {
		Intent intent = new Intent(activity, CapacityBuildingDirListActivity.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_DATA", parentGuid);
		intent.putExtra("param", param);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_querylist_layout2);
		parentGuid = getIntent().getStringExtra("EXTRA_DATA");
		// Defaults to true when the extra is missing.
		param = getIntent().getBooleanExtra("param", true);	
		initUI();
		initData();
	}

	private void initUI() {
		TopBar topBar = (TopBar) findViewById(R.id.panel_top);
		SearchLayoutView svSearch = (SearchLayoutView) findViewById(R.id.panel_search);
		ListView lvItem = (ListView) findViewById(R.id.panel_listview);
		View emptyview = findViewById(R.id.panel_emptyview);
		topBar.setTitle(title);
		// The search box is hidden on this screen, while the file list screen uses it to filter by
		// name.
		svSearch.setVisibility(View.GONE);
		lvItem.setEmptyView(emptyview);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				back();
			}
		});

		// The adapter wraps the items list itself, so that list must be changed in place and then
		// notified, not reassigned.
		adapter = new CommonAdapter<JSONObject>(this, R.layout.capacitybuilding_list_item_dir, items) {
			@Override
			public void convert(ViewHolder holder, final JSONObject item, int position) {
				ImageView ivIcon = holder.getView(R.id.iconView);
				TextView tvText = holder.getView(R.id.nameView);
				final String name = item.getString("name");
				final String catalog = item.getString("catalog");
				tvText.setText(name);
				// Only the exact catalog value 导航 gets the tab icon; any other value, including
				// null, gets the folder icon.
				if("导航".equals(catalog)) {
					ivIcon.setImageResource(R.drawable.itemicon_tab);
				}else {
					ivIcon.setImageResource(R.drawable.itemicon_dir);					
				}

				holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View arg0) {						
						// The same 导航 test as the icon, so an entry's icon always matches the
						// screen it opens.
						if("导航".equals(catalog)) {
							launch(CapacityBuildingDirListActivity.this, name, item.getString("guid"),param);
						}else {
							CapacityBuildingListActivity.launch(CapacityBuildingDirListActivity.this, name, item.getString("guid"),param);
						}
					}
				});				
			}
		};
		lvItem.setAdapter(adapter);
	}

	private void initData() {
		showWaitDialog("加载数据中...");
		NetResultParser parser = new NetResultParser(this);
		parser.setSuccHandler(new SuccessCallback() {

			@Override
			public void doWhenSucc(String result) {
				List<JSONObject> list = JsonUtils.parseJsonObjectList(result);
				// Clear then add, so the rows shown equal the latest response.
				items.clear();
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
		// The root level is requested with parent_guid "0", as passed by the menu actions, and the
		// tenant id scopes the results.
		String url = "capacity-building-service/training-materials/v1/get-items-by-parent?parent_guid=" + parentGuid
				+ "&tenant_id=" + BaseApplication.getTenantId();
		NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
	}

}
