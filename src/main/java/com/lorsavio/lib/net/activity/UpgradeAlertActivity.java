/*
 * Walks the user through an app upgrade: it shows the current and new version with release notes,
 * downloads the APK on a pool thread while a main-looper handler moves the progress bar, then
 * opens the system installer. On Android 8 and later, installing first needs the unknown-sources
 * permission. The flow may therefore detour through settings and pick up again in onActivityResult
 * and onResume, guided by installRequested. Confirm goes straight to the download.
 * showWaiting(true) would instead start and bind OfflineCachingService, whose completion listener
 * then starts the download. Back is swallowed, so the screen is left only through its buttons.
 */
package com.lorsavio.lib.net.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.bean.UpgradeInfo;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.net.utils.CheckAppUtil;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;

import com.lorsavio.base.listener.NoDoubleClickListener;
import marker.NotifyActivityMarker;
import okhttp3.ResponseBody;

public class UpgradeAlertActivity extends BaseActivity implements NotifyActivityMarker{
	
	public boolean forceUpdate;
	public UpgradeInfo upgradeInfo;
	
	public TextView confirmView;
	public TextView cancelView;
	public ImageView waitingView;
	public TextView promptView;
	public ProgressBar progressBar;
	/**
	 * Checked after each chunk in downloadApk. Once it is true, the read loop stops and
	 * downloadApk returns null.
	 */
	public boolean downloadCancelled = false;
	public File apkFile;
	/**
	 * False while a download runs. The prompt click starts a new download only after the previous
	 * one has finished.
	 */
	public boolean downloadDone;
	public IParseUrl urlParser;
	/**
	 * Set when the installer has been launched or the permission granted. It makes onResume retry
	 * the install when the user comes back.
	 */
	public boolean installRequested;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_upgrade_alert);
		// These keys must match the ones written by start2. A missing urlParser makes downloadApk
		// build the URL from config instead.
		forceUpdate = getIntent().getBooleanExtra("param", false);
		upgradeInfo = (UpgradeInfo) getIntent().getSerializableExtra("EXTRA_DATA");
		urlParser = (IParseUrl) getIntent().getSerializableExtra("EXTRA_VALUE");
		initUI();
	}
	
	@Override
	public void onDestroy() {
		DebugLog.debug("UpgradeAlertActivity", "UpgradeAlertActivity onDestroy");
		try{
			if(cachingService != null){
				cachingService.setListener(null);
			}
			// unbindService throws when the service was never bound, as on the default confirm
			// path, so the call sits inside the try.
			unbindService(serviceConnection);
		} catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the installer or the settings screen retries the install as long as the
		// downloaded file still exists.
		if(installRequested){
			if(apkFile != null && apkFile.exists()){
				installOrRequestPermission();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initStatusBar() {
	}

	
	private void initUI() {
		TextView currVersionView = (TextView) this.findViewById(R.id.currVersionView);
		TextView newVersionView = (TextView) this.findViewById(R.id.newVersionView);
		EditText remarkView = (EditText) this.findViewById(R.id.remarkView);
		progressBar = this.findViewById(R.id.progressbar);
		waitingView = this.findViewById(R.id.waitingView);
		promptView = (TextView) this.findViewById(R.id.promptView);
		confirmView = (TextView) this.findViewById(R.id.confirmView);
		cancelView = (TextView) this.findViewById(R.id.cancelView);
		
		// Without upgradeInfo the version and remark views keep their layout text.
		if(upgradeInfo != null){
			currVersionView.setText("当前版本：v" + BaseApplication.getVersionName());
			newVersionView.setText("最新版本：v" + upgradeInfo.getAndroid_version_app());
			remarkView.setText(upgradeInfo.getAndroid_remark());
		}
		
		confirmView.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				onConfirmClicked();
			}
			
		});
		cancelView.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				exitActivity();
			}
			
		});
		promptView.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// Tapping the prompt installs an existing APK. After a finished but failed
				// download it starts another one. While a download is still running it does
				// nothing.
				if(apkFile != null && apkFile.exists()){
					installOrRequestPermission();
				} else {
					if(downloadDone){
						showDownloading();
					}
				}
			}
			
		});
	}
	
	/**
	 * Serializable so it can travel as an intent extra. It maps the file name from UpgradeInfo to
	 * a full download URL.
	 */
	public interface IParseUrl extends Serializable{
		public String parseUrl(String name);
	}
	
	public static void start2(Context context, boolean forceUpdate, UpgradeInfo upgradeInfo, IParseUrl urlParser) {
		try {
			Intent intent = new Intent(context, UpgradeAlertActivity.class);
			intent.putExtra("param", forceUpdate);
			intent.putExtra("EXTRA_DATA", upgradeInfo);
			intent.putExtra("EXTRA_VALUE", urlParser);
			// Unlike the other alert launchers, this adds no NEW_TASK flag, and a failure to start
			// is only logged.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onConfirmClicked() {
		showWaiting(false);
	}

	private void exitActivity(){
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void installOrRequestPermission() {
		try {
			if(this.apkFile != null){
				// API 26 requires per-app permission to install from unknown sources. Older
				// versions install directly.
				if (Build.VERSION.SDK_INT >= 26) {
					boolean unknownSourceAllowed = getPackageManager().canRequestPackageInstalls();
					if(unknownSourceAllowed){
						installApk();
					} else {
						showUnknownSourceDialog();
					}
				} else {
					installApk();
				}
			} else{
				if(!forceUpdate){
					System.exit(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final File downloadApk(String file) {
		// Reset so that a cancel from an earlier run does not abort this one.
		downloadCancelled = false;
		File destDir = this.getExternalFilesDir("upgrade");
		// getExternalFilesDir returns null when shared storage is unavailable, which turns the
		// download into a failure.
		if(destDir == null)
			return null;
		File apkFile = new File(destDir, "upgrade.apk");
		// Any earlier upgrade.apk is removed first, so a file found afterwards comes from this
		// download.
		FileUtils.deleteFile(apkFile);
		try {
			String url = null;
			if (urlParser != null) {
				url = urlParser.parseUrl(file);
			} else {
				// Without a parser, a non-empty prop_upgrade_url config value is used as the full
				// URL exactly as it is. Otherwise the URL is joined from the base URL, "upgrade"
				// and file + ".apk".
				String urlPattern = ConfigResourceUtils.getConfigValue(this, "prop_upgrade_url", "");
				if(TextUtils.isEmpty(urlPattern)){
					url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "upgrade", file + ".apk");
				} else {
					url = urlPattern;
				}
			}
			ResponseBody responseBody = OkHttpMgr.withTimeouts(20L, 300L)
					.download(url, null);
			// A null body counts as a failed download.
			if(responseBody == null)
				return null;
			long fileLength = responseBody.contentLength();
			InputStream is = responseBody.byteStream();

			FileOutputStream output = null;
			try {
			output = new FileOutputStream(apkFile);
			byte data[] = new byte[1024];
			int len;
			int total = 0;
			Message m;
			// Reads in 1 KB chunks and posts a percentage message before the end-of-stream check.
			// For example, 51,200 of 102,400 bytes gives arg1 = 50.
			do {
				len = is.read(data);
				total += len;
				m = Message.obtain();
				m.arg1 = (int) ((float) total / fileLength * 100);
				progressHandler.sendMessage(m);
				if (len <= 0) {
					break;
				}
				output.write(data, 0, len);
			} while (!downloadCancelled);
			} finally {
				// Both streams are closed even when a write throws. The exception is then caught
				// below and the method returns null.
				if (output != null) {
					output.close();
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// A cancelled download returns null even though a partial file stays on disk.
		if (downloadCancelled) {
			return null;
		} else {
			return apkFile;
		}
	}

	public final void downloadInBackground() {
		downloadDone = false;
		// downloadApk blocks on network and disk, so it runs on AsyncTask's shared pool. The
		// result is handed back to the UI thread to update the prompt.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				// upgradeInfo must be set before any download starts.
				apkFile = downloadApk(upgradeInfo.getAndroid_file());
				// Set before the UI update, so a tap on the failure prompt can start a retry.
				downloadDone = true;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(apkFile == null || !apkFile.exists()){
							promptView.setText("下载程序失败，点击重新下载");
						} else {
							promptView.setText("下载完成，点击安装");
							installOrRequestPermission();
						}
					}
				});
			}
		});
	}

	public final void installApk() {
		if(apkFile == null || !apkFile.exists()){
			alertError("文件不存在，请重新下载安装");
			return;
		}
		
		// Lets onResume reopen the installer if the user returns without installing.
		installRequested = true;
		// Resets the ignoreVersion_apkUp entry to 0 and commits it before the installer opens.
		DbEditor.INSTANCE.put("ignoreVersion_apkUp", 0);
		DbEditor.INSTANCE.commit();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final String type = "application/vnd.android.package-archive";
		FileOpenUtils.addFileData(this, intent, type, this.apkFile);
		startActivity(intent);
	}

	/**
	 * Bound to the main looper so the download thread can post progress that is applied on the UI
	 * thread. arg1 carries the percentage from 0 to 100.
	 */
	public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message m) {
			if (m == null)
				return;
			switch (m.arg1) {
			default:
				progressBar.setProgress(m.arg1);
				break;
			}
		};
	};
	
	public OfflineCachingService cachingService;
	/**
	 * Only onComplete acts: whether or not the upload succeeded, it moves on to the download.
	 */
	public OfflineCachingService.CachingDataStatusListener cachingListener = new OfflineCachingService.CachingDataStatusListener() {
		
		@Override
		public void onException() {
		}
		
		@Override
		public void onDataStatusChanged(String type, String status) {
		}
		
		@Override
		public void onComplete(boolean isSuccess) {
			showDownloading();
		}

		@Override
		public void beforeCachingDataSubmit() {
			
		}
	};
	
	/**
	 * Once bound, this keeps the service and registers the listener. onDestroy clears the listener
	 * again before unbinding.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DebugLog.debug("UpgradeAlertActivity", "onServiceConnected");
			cachingService = ((OfflineCachingService.MyBinder)service).getService();
			cachingService.setListener(cachingListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			DebugLog.debug("UpgradeAlertActivity", "onServiceDisconnected");
			cachingService = null;
		}
	};

	public final void showDownloading() {
		confirmView.setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		waitingView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		promptView.setVisibility(View.VISIBLE);
		promptView.setText("请耐心等待升级完成");
		CheckAppUtil.saveUpgradeTime();
		downloadInBackground();
	}

	public final void showUnknownSourceDialog() {
		CommonTools.showSimplePromptDialog(this, null, "需要安装外部来源应用权限，请去设置中开启权限", false, new Runnable() {
			
			@Override
			public void run() {
				openUnknownSourceSettings();
			}
		});
	}
	
	/**
	 * true starts OfflineCachingService with type 1 and binds to it, so its completion triggers
	 * the download. false skips straight to showDownloading.
	 */
	public final void showWaiting(boolean isServiceStarted) {
		confirmView.setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		waitingView.setVisibility(View.VISIBLE);
		promptView.setVisibility(View.VISIBLE);
		promptView.setText("正在上传数据...");

		((AnimationDrawable)waitingView.getDrawable()).start();
		
		CheckAppUtil.saveOfflineDataCount();
		
		try {
			if(isServiceStarted){
				Intent intent = new Intent(this, OfflineCachingService.class);
				intent.putExtra("type", 1);
				// Starting the service before binding keeps it running after this activity
				// unbinds.
				startService(intent);
				bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				showDownloading();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public final void openUnknownSourceSettings(){
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The same request code is matched in onActivityResult to resume the install flow.
        startActivityForResult(intent, 10086);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 10086){
			if(Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls()){
				// onResume, which follows, starts the install once
				installRequested = true;
			} else{
				// Permission is still denied, so the prompt leading back to settings is shown
				// again.
				if (Build.VERSION.SDK_INT >= 26) {
					showUnknownSourceDialog();
				}
			}
		}
	}
}
