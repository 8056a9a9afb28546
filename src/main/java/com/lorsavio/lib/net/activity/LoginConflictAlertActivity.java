/*
 * Shows a blocking alert that the account has logged in elsewhere. It is opened from the
 * application context, and the static isVisible flag suppresses repeat starts while it is shown.
 * Lifecycle callbacks set the flag to true on create, resume or a new intent, and to false on
 * pause or destroy. Confirming either clears local data on a background thread and then finishes
 * all activities, or just closes this screen, depending on the isLogout extra.
 */
package com.lorsavio.lib.net.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;

public class LoginConflictAlertActivity extends BaseActivity {
	public static String extraAlertMsg = "EXTRA_ALERTMSG";
	public static String extraIsLogout = "EXTRA_ISLOGOUT";
	
	public boolean isLogout;
	/**
	 * Static, so it is shared by every caller of canShow. While it is true, canShow starts
	 * nothing.
	 */
	public static boolean isVisible = false;
	
	/**
	 * 打开提示(已在显示时不再打开)，isLogout为true时确认后清除本地数据
	 */
	public static boolean canShow(String alert, boolean isLogout){
		if(!isVisible){
			// Setting the flag before startActivity stops a second call that arrives before
			// onCreate from starting another copy.
			isVisible = true;
			Intent intent = new Intent(AbstractBasicApplication.app, LoginConflictAlertActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(extraAlertMsg, alert);
			intent.putExtra(extraIsLogout, isLogout);
			AbstractBasicApplication.app.startActivity(intent);
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isVisible = true;
		super.onCreate(savedInstanceState);
		StatusBarUtil.setPaddingForStatusBar(this, findViewById(R.id.panel_frame));
		setContentView(R.layout.blank_activity);
		initUI();
	}
	
	@Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isVisible = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        isVisible = false;
        super.onDestroy();
	}

	@Override
    public void onNewIntent(Intent intent){
    	isVisible = true;
    	super.onNewIntent(intent);
    	setIntent(intent);
    	initUI();
    }

	private void initUI() {
		String msg = getIntent().getStringExtra(extraAlertMsg);
		// A missing extra defaults to true, so confirming clears local data unless the caller
		// passed false.
		isLogout = getIntent().getBooleanExtra(extraIsLogout, true);
		
		AbstractBasicActivity.showAlertDialog(LoginConflictAlertActivity.this, null, TextUtils.isEmpty(msg) ? "您的账号在另一台手机登录！" : msg, false,
				new Runnable() {
					
					@Override
					public void run() {
						if(isLogout){
							AsyncTask.execute(new Runnable() {
								
								@Override
								public void run() {
									RegUtils.clearLocalData(AbstractBasicApplication.app);
									// finishAllActivity works on activities, so it is posted back
									// to the UI thread once the clearing has finished.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											activityMgr.finishAllActivity();
										}
									});
								}
							});
						} else {
							back();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming BACK keeps the user from dismissing the alert without confirming it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
