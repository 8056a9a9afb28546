/*
 * Shows the check records for one store, whose store_guid and emp_guid arrive as intent extras.
 * onCreate reads the extras, builds the list and top bar in initViews, then fetches records with
 * loadChecks. The adapter is bound to the checks field, so loadChecks updates that same list in
 * place instead of replacing it. The top bar's right button opens AddCheckActivity and tapping a
 * row opens CheckDetailsActivity; whenever either returns RESULT_OK the list is fetched again.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.StoreCheck;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.handle.FailHandler;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AssistStoreCheckActivity extends BaseActivity {
	private String storeGuid;
	private String empGuid;
	
	private ListView listView;
	private View emptyView;
	private CommonAdapter<StoreCheck> adapter;
	
	private ArrayList<StoreCheck> checks = new ArrayList<StoreCheck>();
	
	/**
	 * Queries get_store_check on the mobi2 feature, filtered by store_guid = storeGuid; the
	 * handlers run when the response arrives and switch between the list and the empty view.
	 */
	private void loadChecks(){
		NetRequestHandler handler = new NetRequestHandler(this);
		handler.addSuccessHandler(new SuccessHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void doWhenSucc(String responseBody) {
				List<StoreCheck> list = JSON.parseArray(responseBody, StoreCheck.class);
				// A null or empty result shows the empty view but leaves checks untouched, so rows
				// from an earlier load stay in the adapter while hidden.
				if(list!=null&&list.size()>0){
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// Clearing and then adding keeps the same ArrayList instance the adapter was
					// given in initViews; assigning a new list to the field would leave the
					// adapter showing the old one.
					checks.clear();
					checks.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				
			}
		});
		// A failed request is shown the same way as an empty result; the error code and message
		// are not displayed.
		handler.addFailHandler(new FailHandler() {
			@Override
			public void doWhenFail(String errorcode, String errorMsg) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		});
		
		List<NetWorkMgr.Condition> conditions = new ArrayList<NetWorkMgr.Condition>();
		NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
		condition.setCode("store_guid");
		condition.setOp("=");
		condition.setValue(storeGuid);
		conditions.add(condition);
		// The single store_guid condition is the only filter supplied with this query.
		NetWorkMgr.INSTANCE.queryData("mobi2", "get_store_check", null, null, conditions, handler, null);
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.check_list);
		TopBar topbar = (TopBar) findViewById(R.id.store_check_top);
		emptyView = findViewById(R.id.check_no_data);
		// Each row shows the check title, and its date after a Chinese "Date:" label.
		adapter = new CommonAdapter<StoreCheck>(AssistStoreCheckActivity.this, R.layout.items_store_check, checks) {
			@Override
			public void convert(ViewHolder holder, StoreCheck data, int position) {
				holder.setText(R.id.check_name, data.getTitle());
				holder.setText(R.id.check_data, "日期："+data.getCheck_date());
			}
		};
		listView.setAdapter(adapter);
		
		topbar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				// Forwards the same store and employee ids this activity received; request code 1
				// is not checked when the result comes back.
				Intent add=new Intent(AssistStoreCheckActivity.this,AddCheckActivity.class);
				add.putExtra("store_guid", storeGuid);
				add.putExtra("emp_guid", empGuid);
				startActivityForResult(add, 1);
			}

			@Override
			public void leftBtnClick() {
				AssistStoreCheckActivity.this.back();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(AssistStoreCheckActivity.this, CheckDetailsActivity.class);
				// The click position indexes checks directly, which matches because the adapter
				// renders checks in order and no header rows are added here.
				it.putExtra("guid", checks.get(position).getGuid());
				startActivityForResult(it, 123);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are ignored, so any child that returns RESULT_OK, whether from adding or
		// from details, triggers a fresh load.
		if (resultCode == RESULT_OK) {
			loadChecks();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assist_store_check);
		
		storeGuid = getIntent().getStringExtra("store_guid");
		empGuid = getIntent().getStringExtra("emp_guid");
		
		// initViews must run first, because the handlers in loadChecks touch listView, emptyView
		// and adapter, which stay null until initViews assigns them.
		initViews();
		loadChecks();
	}

}
