/*
 * Hosts the offline data screen: a top bar, two tabs and a content area where one of two fragments
 * is shown at a time. init registers for EventBus, builds the UI, opens a wait dialog and passes
 * the handler to CachingMgr.clearExpired. A message on that handler refreshes the unsent-count
 * badge, closes the dialog and shows currentTab, and StringHolder events refresh the badge as
 * well. showFragment adds each fragment on first use and afterwards only hides and shows it, so
 * both keep their state while switching.
 */
package com.lorsavio.lib.core.offline.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.offline.fragment.AreadySubmitFragment;
import com.lorsavio.lib.core.offline.fragment.NoSubmitFragment;
import com.lorsavio.lib.net.offline.CachingMgr;
import com.lorsavio.lib.net.offline.StringHolder;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.BadgeUtil;
import com.lorsavio.lib.tool.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineCachingMainActivity extends BaseActivity implements TopBarClickListener {
	
	//当前页面序号
	public int currentTab = 1;
	
	public static String ONLY_SHOW_OFFLINE_EXTRA = "EXTRA_ISONLYSHOWOFFLINE";
	
	public Context context = this;

	public LinearLayout draftsTab = null;
	public LinearLayout submittingTab = null;
	public ImageView draftsIndicator = null;
	public ImageView submittingIndicator = null;

	public NoSubmitFragment noSubmitFragment;
	public AreadySubmitFragment alreadySubmitFragment;
	
	/**
	 * 数据准备完成后更新计数并显示当前页面
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The badge and dialog are handled before the fragment transaction. currentTab
			// defaults to 1, which selects NoSubmitFragment.
			updateCount();
			closeWaitDialog();
			showFragment(currentTab);
			return true;
		}
		
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_offlinecaching_main);
		
		init();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// init registers with EventBus again on each new intent; unregistering happens in back,
		// onDestroy and finalize.
		init();
	}

	private void init() {
		EventBusUtil.register(this);
		initUI();
		showWaitDialog("界面准备中...", true);
		CachingMgr.clearExpired(handler);
	}
	
	@Override
	public void finalize() throws Throwable {
		EventBusUtil.unregister(this);
		super.finalize();
	}

	@Override
	public void onDestroy() {
		EventBusUtil.unregister(this);
		super.onDestroy();
	}

	@Override
	public void leftBtnClick() {
		back();
	}

	@Override
	public void rightBtnClick() {

	}

	/**
	 * 监听到达接收数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StringHolder holder) {
		log("onEventMainThread");
		
		updateCount();
	}

	private void initUI() {
		TopBar topBar = (TopBar) findViewById(R.id.offline_topbar);
		draftsTab = (LinearLayout) findViewById(R.id.tab_draftsData);
		submittingTab = (LinearLayout) findViewById(R.id.tab_submittingData);

		draftsIndicator = (ImageView) findViewById(R.id.radio_button1);
		submittingIndicator = (ImageView) findViewById(R.id.radio_button);

		topBar.setTopBarClickListener(this);
		
		String title = getIntent().getStringExtra("EXTRA_TITLE");
		topBar.setTitle(TextUtils.isEmpty(title) ? "数据同步" : title);
		
		// With the tab strip gone, only index 0, AreadySubmitFragment, can be picked by tapping,
		// but the handler's later showFragment(currentTab) call still runs.
		boolean hideTab = getIntent().getBooleanExtra(ONLY_SHOW_OFFLINE_EXTRA, false);
		if (hideTab){
			findViewById(R.id.main_tab).setVisibility(View.GONE);
			this.showFragment(0);
		}
		
		draftsIndicator.setEnabled(true);
		submittingIndicator.setEnabled(false);
		
		draftsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 maps to AreadySubmitFragment. The tapped tab's indicator is disabled and
				// the other is enabled, matching the initial state above where currentTab 1 leaves
				// the submitting indicator disabled.
				showFragment(0);
				draftsIndicator.setEnabled(false);
				submittingIndicator.setEnabled(true);
			}
			
		});
		
		submittingTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFragment(1);
				draftsIndicator.setEnabled(true);
				submittingIndicator.setEnabled(false);
			}
			
		});
	}
	
	private void showFragment(int whichFragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
		// Any index other than 1 selects AreadySubmitFragment, and index 1 selects
		// NoSubmitFragment. For example, a first showFragment(1) adds NoSubmitFragment to
		// offlinecaching_content. A later showFragment(0) hides it and adds AreadySubmitFragment,
		// and after that both are only hidden or shown.
		if (whichFragment != 1) {
			if (noSubmitFragment != null){
				transaction.hide(noSubmitFragment);
			}
			if (alreadySubmitFragment != null){
				transaction.show(alreadySubmitFragment);
			}
			else{
				alreadySubmitFragment = new AreadySubmitFragment();
				transaction.add(R.id.offlinecaching_content, alreadySubmitFragment);
			}
		}
		else if (noSubmitFragment != null){
			if (alreadySubmitFragment != null){
				transaction.hide(alreadySubmitFragment);
			}
			transaction.show(noSubmitFragment);
		}
		else{
			if (alreadySubmitFragment != null){
				transaction.hide(alreadySubmitFragment);
			}
			noSubmitFragment = new NoSubmitFragment();
			transaction.add(R.id.offlinecaching_content, noSubmitFragment);
		}
		transaction.commit();
	}
	
	/**
	 * 更新未提交数据
	 */
	public void updateCount(){
		// Counts records flagged "cache". Integer.parseInt throws NumberFormatException unless the
		// string is a plain integer, and parsing then reformatting turns "007" into "7" before it
		// reaches the badge on the submitting tab.
		String count = CachingMgr.countByFlags(new String[]{"cache"});
		int countInt = Integer.parseInt(count);
		count = String.valueOf(countInt);

		BadgeUtil.setBadge(context, submittingTab, count);
	}
	
	@Override
	public void back(){
		EventBusUtil.unregister(this);
		super.back();
	}

}
