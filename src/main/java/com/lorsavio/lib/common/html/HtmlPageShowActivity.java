/*
 * Shows one HTML page in a WebView and exposes native objects to its script: navigation, title and
 * dialogs, local SQL through DbQueryHelper, server requests through NetWorkMgr, and the UI,
 * database, location and media plugins. onCreate builds the page URL from the launching intent's
 * DataInfo map; initUI then finds the views, and configureWebView installs the clients and bridges
 * and loads the URL. Bridge calls arrive off the main thread, so view work is posted to the shared
 * handler. Results go back to the page by loading a javascript: URL that calls the callback name
 * the page supplied. The hardware back key walks WebView history before closing the screen.
 */
package com.lorsavio.lib.common.html;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.html.plugin.MobileMethod_Database;
import com.lorsavio.lib.common.html.plugin.MobileMethod_Locate;
import com.lorsavio.lib.common.html.plugin.MobileMethod_Media;
import com.lorsavio.lib.common.html.plugin.MobileMethod_UI;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.SuccessCallback;
import db.DbQueryHelper;

@SuppressLint("JavascriptInterface")
public class HtmlPageShowActivity extends BaseActivity {

	public final String TAG = "HtmlPageShowActivity";

	public ImageView backButton;
	public TextView titleView;
	public WebView webView;
	public String pageUrl;	//待显示页面的url
	public String selfTitle;
	public SharedPreferences preferences;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * bridge threads run on the main thread.
	 */
	public Handler handler = new Handler();
	public MobileMethod_Media mediaMethod;
	public HtmlPageShowActivity activity;

	public String questionId;
	/**
	 * Intent map key for the question id that MobileMethodMgr later uses as the guid condition in
	 * requestQuestionItems.
	 */
	public static String QUESTION_ID_KEY="question_id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_webview);
		activity = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The trailing separator lets an sdcard pathinfo be appended directly.
		String htmlDirPath = "file://" + getExternalFilesDir("html").getAbsolutePath() + File.separator;
		try {
			Intent intent = getIntent();
			// Any failure while reading the map, such as a missing param extra, shows a toast and
			// returns before initUI, leaving webView null.
			DataInfo params = (DataInfo) intent.getParcelableExtra("param");
			Map<String, ?> paramInfo = params.getMap();
			String pathType = (String) paramInfo.get("pathtype");
			pageUrl = (String) paramInfo.get("pathinfo");
			String needParse = (String) paramInfo.get("needparse");
			selfTitle = (String)paramInfo.get("selftitle");
			questionId = (String)paramInfo.get(QUESTION_ID_KEY);

			if (StringUtils.isBlank(selfTitle)) {
				// A blank selftitle defaults to true, so the TopBar shows the intent's title
				// extra. Only false lets onReceivedTitle put the page title there instead.
				selfTitle="true";
			}
			// 如果是inner的，则视为根目录
			if ("inner".equals(pathType)) {
				pageUrl = "file:///android_asset/" + pageUrl;
			} else if ("outer".equals(pathType)) {
				pageUrl = "http://" + pageUrl;
			} else if ("sdcard".equals(pathType)) {
				pageUrl = htmlDirPath + pageUrl;
			}
			if ("true".equals( needParse ) ) {
				// Placeholders are filled after the prefix is added, so the whole URL is scanned.
				pageUrl =  replacePlaceholders( pageUrl ) ;
			}
		} catch (Exception e){
			e.printStackTrace();
			DebugLog.debug(TAG, "解析菜单传递参数异常");
			CommonTools.showToastWithDuration(activity, "系统异常，请联系管理员！", 2);
			return ;
		}

		initUI();
	}

	private void initUI() {
		TopBar topBar = ((TopBar)findViewById(R.id.html_topbar));
		titleView = topBar.titleText;
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		webView = (WebView) findViewById(R.id.main_webview);
		
		configureWebView();
		if("true".equals(selfTitle)) {
			topBar.setTitle(getIntent().getStringExtra("title"));
		}
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				back();
			}
		});
	}

	public final void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Every load bypasses the cache and goes to the network or files.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing tel: anywhere is dialed; other URLs load in this view only if
				// isOwnPage accepts them. Returning true in every case means the WebView never
				// follows a link by itself.
				if (url.indexOf("tel:") < 0 && isOwnPage(url)) {
					view.loadUrl(url);
				} else if (url.indexOf("tel:") < 0) {
					// a page from elsewhere gets no page objects: the phone's browser shows it
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				}
				return true;
			}

		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				// Not cancelable, so the only way out confirms the JsResult, and the page's
				// blocked script then resumes.
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   final JsResult result) {
				// OK and cancel map to confirm() and cancel(), which the page's confirm() call
				// receives as true and false.
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								result.confirm();
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};

			// Example: WebView progress 50 of 100 becomes 5000 on the window's 0 to 10000 progress
			// scale.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different scales.
				activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
				super.onProgressChanged(view,  progress);
			}

			@Override
			public void onReceivedTitle(WebView view, final String title) {
				DebugLog.debug(TAG, "onReceivedTitle");
				activity.setTitle(title);
				// The activity title is set in every mode, but the TopBar shows the page title
				// only when selftitle is false.
				if("false".equals(selfTitle)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							titleView.setText(title);
						}
					});
				}
				super.onReceivedTitle(view, title);
			}
		});

		// Each object is reachable from page script under the given global name. questionId is
		// read here, after onCreate has set it.
		webView.addJavascriptInterface(new MobileMethodMgr(questionId), "mobile");
		webView.addJavascriptInterface(new MobileMethod_UI(activity, webView), "mobile_ui");
		webView.addJavascriptInterface(new MobileMethod_Database(activity, webView), "mobile_database");
		webView.addJavascriptInterface(new MobileMethod_Locate(activity, webView), "mobile_locate");
		mediaMethod = new MobileMethod_Media(activity, webView);
		webView.addJavascriptInterface(mediaMethod, "mobile_media");

		DebugLog.debug(TAG, "url to show:" + pageUrl);
		if(!StringUtils.isBlank(pageUrl)) {
			webView.loadUrl(pageUrl);
		}
	}
	
	/** A page of the program's own, its files or its server's: only these are shown with the page objects. */
	private boolean isOwnPage(String url) {
		// A page counts as own when its scheme and encoded authority (host, port and any user
		// info) equal the server base URL's. A different port, or http versus https, makes it
		// foreign, while any file: URL counts as own.
		Uri page = Uri.parse(url), server = Uri.parse(NetWorkMgr.INSTANCE.getBaseUrl());
		return "file".equals(page.getScheme()) || (TextUtils.equals(page.getScheme(), server.getScheme())
				&& TextUtils.equals(page.getEncodedAuthority(), server.getEncodedAuthority()));
	}

	/**
	 * webView is null if onCreate returned early, and in that case the screen simply closes.
	 */
	private void handleBackPress() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			back() ;
		}
	}

	public class MobileMethodMgr {
		/**
		 * Fixed at construction and used as the guid condition in requestQuestionItems.
		 */
		private String idString = null;
		public MobileMethodMgr(String idString) {
			this.idString = idString;
		}

		@JavascriptInterface
		public void alert(String text) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void backToLast(final String title) {
			log("backToLast");
			handler.post(new Runnable() {
				@Override
				public void run() {
					// With no history, the screen closes and the title argument is ignored.
					if (webView.canGoBack()) {
						webView.goBack();
						// 设置页面标题
						if(!TextUtils.isEmpty(title)) {
							titleView.setText(title);
						}
					} else {
						activity.back();
					}
				}
			});
		}

		@JavascriptInterface
		public void backToMain() {
			log("backToMain");
			handler.post(new Runnable(){

				@Override
				public void run() {
					activity.back();
				}

			});
		}

		@JavascriptInterface
		public void back() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					activity.back();
				}
			});
		}

		@JavascriptInterface
		public void closeWaitDialog() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					activity.closeWaitDialog();
				}
			});
		}

		@JavascriptInterface
		public void execMultiSqls(String params) {
			DebugLog.debug(TAG, "execMultiSqls");
			List<String> sqlList = new ArrayList<String>();
			List<Object[]> valueList = new ArrayList<Object[]>();
			try {
				JSONArray array = JSON.parseArray(params);
				int num = array.size();
				for (int i = 0; i < num; i++) {
					JSONObject statement = array.getJSONObject(i);
					String sql = statement.getString("sql");
					sqlList.add(sql);
					JSONArray values = statement.getJSONArray("value");
					int valueNum = values.size();
					Object[] valueArray = new Object[valueNum];
					for (int j = 0; j < valueNum; j++) {
						valueArray[j] = values.get(j);
					}
					valueList.add(valueArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			DbQueryHelper.executeMulti(sqlList, valueList);
		}

		@JavascriptInterface
		public void execQuery(String sql, String[] values, final String callback) {
			DebugLog.debug(TAG, "execQuery");
			// The query runs on the bridge thread and the rows are serialised to a JSON array. For
			// example, callback show with one row yields javascript:show([{...}]).
			List<Map<String, Object>> list = DbQueryHelper.query(sql, values);
			final String result = JsonUtils.listToJsonString(list);
			handler.post(new Runnable() {
				@Override
				public void run() {
					String script = "javascript:" + callback + "(" + result + ")";
					if(DebugLog.debugEnabled)
						DebugLog.debug(TAG, "execQuery result:" + result);
					webView.loadUrl(script);
				}
			});
		}

		@JavascriptInterface
		public void execSimpleMultiSqls(String params) {
			DebugLog.debug(TAG, "execMultiSqls");
			List<Object[]> valueList = new ArrayList<Object[]>();
			String sql = null;
			try {
				JSONObject obj  = JSON.parseObject(params);
				sql = obj.getString("sql");
				JSONArray array = obj.getJSONArray("values");
				int num = array.size();
				for (int i = 0; i < num; i++) {
					JSONArray values = array.getJSONArray(i);
					int valueNum = values.size();
					Object[] valueArray = new Object[valueNum];
					for (int j = 0; j < valueNum; j++) {
						valueArray[j] = values.get(j);
					}
					valueList.add(valueArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			DbQueryHelper.executeBatch(sql,valueList);

		}

		@JavascriptInterface
		public void execSql(String sql, String[] values) {
			DebugLog.debug(TAG, "execSql");

			DbQueryHelper.execute(sql, values);
		}

		@JavascriptInterface
		public void getUniqueResult(String sql, String[] values, final String callback) {
			DebugLog.debug(TAG, "getUniqueResult");
			// queryUnique's row map becomes one JSON object passed to the callback.
			final String result = JsonUtils.mapToJsonString(DbQueryHelper.queryUnique(sql, values));
			handler.post(new Runnable() {
				@Override
				public void run() {
					String script = "javascript:" + callback + "(" + result + ")"; //回调javascript
					if(DebugLog.debugEnabled)
						DebugLog.debug(TAG, "getUniqueResult:" + result);
					webView.loadUrl(script);
				}
			});
		}

		@JavascriptInterface
		public void gotoAction(String action, String params, String q) {
			// Opens whatever activity handles the action. params and q become the title and
			// visitItem extras only when they are non-null.
			Intent intent = new Intent(action);
			if(params != null)
				intent.putExtra("title", params);
			if(q != null) 
				intent.putExtra("visitItem", q);
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void requestJson(String methodCode, String json, final String callback) {
			NetResultParser parser = new NetResultParser(activity);
			parser.setSuccHandler(new SuccessCallback() {

				@Override
				public void doWhenSucc(String result) {
					String script = "javascript:" + callback + "(" + result + ")";
					if(DebugLog.debugEnabled)
						DebugLog.debug(TAG, "requestJson result:" + result);
					webView.loadUrl(script);				
				}
			});
            NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
            param.setFeatureCode("mobi2");
            param.setJson(json);
            param.setCode(methodCode);

			NetWorkMgr.INSTANCE.post(param, parser, true);
		}

		@JavascriptInterface
		public void requestQuestionItems(final String callback){
			NetResultParser parser = new NetResultParser(activity);
			parser.setSuccHandler(new SuccessCallback(){

				@Override
				public void doWhenSucc(String result) {
					// The response is re-serialised through fastjson before it is passed to the
					// callback.
					JSONObject jsonObject= JSON.parseObject(result);
					String script = "javascript:" + callback + "(" + jsonObject + ")";
					if(DebugLog.debugEnabled)
						DebugLog.debug(TAG, "requestJson result:" + result);
						webView.loadUrl(script);
				}
			});

			List<NetWorkMgr.Condition> list=new ArrayList<>();
			NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
			condition.setCode("guid");
			condition.setOp("=");
			condition.setValue(idString);
			list.add(condition);

			// Asks get_exam_info for rows whose guid equals the question id given at construction.
			NetWorkMgr.INSTANCE.queryDataMt("mobi2","get_exam_info",list,parser,null);
		}

		@JavascriptInterface
		public void setTitle(final String title) {
			log("setTitle:" + title);
			// Empty or null titles are ignored.
			if(!TextUtils.isEmpty(title)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						titleView.setText(title);
					}
				});
			}
		}

		@JavascriptInterface
		public void showGrade(final String grade){
			AbstractBasicActivity.showAlertDialog(activity,"结果",grade,true);
		}

		@JavascriptInterface
		public void updateDataByVersion(String updateTableName, String jsonData) {
		}

		@JavascriptInterface
		public void showWaitDialog(final String msg) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					activity.showWaitDialog(msg, true);
				}
			});
		}

		@JavascriptInterface
		public void zoomImg(final String imgPath) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					List<String> imgPathList=new ArrayList<String>();
					imgPathList.add(imgPath);
					Intent intent = new Intent(activity, ZoomableImgShowActivity.class);
					DataInfo pathData=new DataInfo();
					pathData.setList(imgPathList);
					intent.putExtra("imgpaths", pathData);
					intent.putExtra("pathType", 1);
					activity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * {xx} -> SharedPreference 中 的 xx值
	 */
	public final String replacePlaceholders( String pageUrl2) {
		// Example: a/{uid}/b with preference uid set to 7 gives a/7/b, and a missing key becomes
		// an empty string. The matcher keeps scanning the original string, while replace swaps
		// every copy of a placeholder, so later repeats find nothing left to change.
		Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
		Matcher matcher = pattern.matcher(pageUrl2);
		boolean rs =  matcher.find()  ;
		while(rs){
			String group = matcher.group(0);
			String key = matcher.group(1);
			String newStr = preferences.getString( key, "") ;
			pageUrl2 = pageUrl2.replace(group, newStr) ;
			rs =  matcher.find()  ;
		}
		return pageUrl2 ;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult");
		// Only request code 1225 is forwarded to the media plugin's onCameraResult. Other results
		// are dropped, as are all results when configureWebView never ran.
		if (mediaMethod != null) {
			if (requestCode == 1225) {
				mediaMethod.onCameraResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here in every case; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress() ;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
