/*
 * Hosts a configurable query list screen: onCreate builds a QueryModuleInfo from the intent,
 * initUI titles the top bar, and initFragment attaches CommonQueryModuleDataListFragment with that
 * config, the ICreateQuery and the search parameters. Activity results are forwarded to the
 * fragment, resumes after the first ask it to refresh, and leaving clears the ActionRouter render
 * cache.
 */
package com.lorsavio.querymodule.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.dispatch.ActionRouter;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.R;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import com.lorsavio.utils.FileUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CommonQueryModuleDataListActivity extends BaseActivity{
	public TopBar topBar;

	public ICustomUI customUI;
	public ICreateQuery createQuery;
	public QueryModuleInfo queryModuleInfo;
	public HashMap searchParams;
	public CommonQueryModuleDataListFragment dataListFragment;

	/**
	 * Serializable so an implementation can arrive as the "EXTRA_CUSTOMUI" extra; called once from
	 * initFragment after the fragment is attached.
	 */
	public static interface ICustomUI extends Serializable{
		public void customUI(CommonQueryModuleDataListActivity activity, TopBar topBar, CommonQueryModuleDataListFragment datalistFragment);
	}

	private void initFragment() {
		dataListFragment = new CommonQueryModuleDataListFragment();
		dataListFragment.init(this, queryModuleInfo, createQuery, searchParams);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.panel_frame, dataListFragment);
		// commitNow rather than commit, so the transaction has run before customUI receives the
		// fragment.
		fragmentTransaction.commitNow();
		if(customUI != null){
			customUI.customUI(this, topBar, dataListFragment);
		}
	}
	
	@Override
	public void back() {
		ActionRouter.clearRenderCache();
		super.back();
	}

	public void initUI() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle(queryModuleInfo.getTitle());
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				
			}
			
			@Override
			public void leftBtnClick() {
				CommonQueryModuleDataListActivity.this.back();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null when onCreate closed the screen before initFragment ran.
		if(dataListFragment != null){
			dataListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querymodule_activity_datalist);
		try{
			String param = getIntent().getStringExtra("param");// json配置文件
			createQuery = (ICreateQuery)getIntent().getSerializableExtra("EXTRA_DATA"); // 直接传递的配置代码
			if(createQuery != null){
				queryModuleInfo = createQuery.create();
			}
			// The JSON asset is only a fallback, read when no ICreateQuery extra was given or its
			// create() returned null.
			if(queryModuleInfo == null && param != null){
				String json = FileUtils.readAssetFile(this, "querymodule/" + param);
				if(json != null){
					queryModuleInfo = JSON.parseObject(json, QueryModuleInfo.class);
				}
			}
			customUI = (ICustomUI)getIntent().getSerializableExtra("EXTRA_CUSTOMUI");
			searchParams = (HashMap)getIntent().getSerializableExtra("EXTRA_SEARCHPARAM");
		}catch(Exception e){
			// Any failure here, including a bad cast of an extra, drops a queryModuleInfo that was
			// already built, so the screen closes below.
			e.printStackTrace();
			queryModuleInfo = null;
		}
		// Shows an error and leaves without setting up the top bar or the fragment.
		if(queryModuleInfo == null){
			alertError("界面加载异常！");
			back();
			return;
		}
		initUI();
		initFragment();
	}

	/**
	 * The first onResume comes right after onCreate has just loaded the fragment, so only later
	 * resumes call refreshIfNeeded.
	 */
	public boolean firstResume = true;
	@Override
	public void onResume() {
		super.onResume();
		if(firstResume){
			firstResume = false;
			return;
		}else{
			if(dataListFragment != null){
				dataListFragment.refreshIfNeeded();
			}
		}
	}
}
