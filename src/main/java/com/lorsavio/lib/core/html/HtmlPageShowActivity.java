/*
 * Shows an HTML page whose address comes from the "param" DataInfo extra, and gives that page's
 * scripts access to the device. onCreate builds the URL from a path type, a path and optionally
 * {key} placeholders filled from default shared preferences, then initViews sets up the WebView,
 * which registers the JavaScript objects and loads the page. Page scripts call the "mobile" object
 * and the plugin objects to toast, set the title, run local SQL or post network requests, and get
 * results back through a named callback run with a javascript: URL. The fields activity, url,
 * selfTitle and questionId must be set before initViews, because setupWebView reads all four.
 */
package com.lorsavio.lib.core.html;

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
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.html.plugin.MobileMethod_Database;
import com.lorsavio.lib.core.html.plugin.MobileMethod_Locate;
import com.lorsavio.lib.core.html.plugin.MobileMethod_Media;
import com.lorsavio.lib.core.html.plugin.MobileMethod_Net;
import com.lorsavio.lib.core.html.plugin.MobileMethod_UI;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("JavascriptInterface")
public class HtmlPageShowActivity extends BaseActivity{
	private SharedPreferences preferences;
	/**
	 * Self reference assigned in onCreate and used by inner classes and plugin constructors; it is
	 * null until then.
	 */
	private HtmlPageShowActivity activity;
	/**
	 * "true" (also the default when empty) keeps the intent's "title" extra in the top bar;
	 * "false" lets the page's own title replace it; any other value does neither.
	 */
	private String selfTitle;
	private ImageView backButton;
	private WebView webView;
	
	private TextView titleView;
	
	private String url;
	
	private final String TAG = "HtmlPageShowActivity";
	
	/**
	 * Created while the activity is constructed, so it posts to the main thread; JavaScript
	 * interface methods run off that thread, which is why their view changes are posted through
	 * it.
	 */
	private Handler handler = new Handler();

	/**
	 * Captured by MobileMethodMgr when the bridge is registered, so later changes to this field do
	 * not reach it.
	 */
	private String questionId;
	
	public static String QUESTION_ID_KEY = "question_id";
	
	/**
	 * Kept so onActivityResult can hand camera results back to the same plugin instance.
	 */
	private MobileMethod_Media media;

	/**
	 * setupWebView already starts the page load before the title is set, so a page title arriving
	 * early may be overwritten here when selfTitle is "true".
	 */
	private void initViews() {
		TopBar bar = (TopBar) findViewById(R.id.html_topbar);
		titleView = bar.titleText;
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		
		webView = (WebView) findViewById(R.id.main_webview);
		
		setupWebView();
		
		if ("true".equals(selfTitle)) {
			String title = getIntent().getStringExtra("title");
			bar.setTitle(title);
		}
		
		bar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				back();
			}

			@Override
			public void rightBtnClick() {
			}
		});
	}
	
	/**
	 * The back key first walks the WebView history and leaves the activity only when there is
	 * none.
	 */
	private void handleBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			back();
		}
	}
	
	/**
	 * Replaces each {key} with the preference string stored under key, or with "" when absent;
	 * e.g. "q.html?u={userId}" with userId="42" gives "q.html?u=42". The matcher keeps scanning
	 * the original string while url is rewritten, and String.replace removes every copy of a
	 * placeholder at its first match. A later repeat of that placeholder then just replaces
	 * nothing. "{}" does not match, because at least one character is required.
	 */
	private String resolvePlaceholders(String url) {
		Pattern p = Pattern.compile("\\{([^\\}]+)\\}");
		Matcher m = p.matcher(url);
		while(m.find()) {
		    String ph = m.group(0);
		    String key = m.group(1);
		    url = url.replace(ph, preferences.getString(key, ""));
		}
		return url;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// No cache, so every load fetches the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case stops the WebView's own navigation. A URL
				// containing "tel:" anywhere opens the dialer, an own page loads here with the
				// script objects, and anything else goes to an ACTION_VIEW intent.
				if (url.indexOf("tel:") < 0 && isOwnPage(url))
					view.loadUrl(url);
				else if (url.indexOf("tel:") < 0)
					// a page from elsewhere gets no page objects: the phone's browser shows it
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				else
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			// Replaces the default alert with a dialog that cannot be cancelled, so OK, which
			// confirms the result, is the only way out and the waiting script resumes.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};

			// OK confirms, so the script's confirm() returns true; Cancel cancels it, so it
			// returns false.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						result.cancel();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// The window progress feature counts 0 to 10000, so the WebView's 0 to 100 is
				// scaled by 100; e.g. 45 becomes 4500.
				activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, final String title)
			{
				Logger.log("HtmlPageShowActivity","onReceivedTitle");
				activity.setTitle(title);
				// The top bar follows the page title only when selfTitle is "false"; the activity
				// title is always updated.
				if ("false".equals(selfTitle)) {
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							titleView.setText(title);
						}
					});
				}
				
				super.onReceivedTitle(view, title);
			}
		});
		
		// These are the global names page scripts use; they are registered before loadUrl below,
		// so the first page load already sees them.
		webView.addJavascriptInterface(new MobileMethodMgr(questionId), "mobile");
		webView.addJavascriptInterface(new MobileMethod_UI(activity,webView), "mobile_ui");
		webView.addJavascriptInterface(new MobileMethod_Net(activity,webView), "mobile_net");
		webView.addJavascriptInterface(new MobileMethod_Database(activity,webView), "mobile_database");
		webView.addJavascriptInterface(new MobileMethod_Locate(activity,webView), "mobile_locate");
		
		media = new MobileMethod_Media(activity,webView);
		webView.addJavascriptInterface(media, "mobile_media");
		
		Logger.log("HtmlPageShowActivity", "url to show:"+url);
		
		if (!StringUtils.isEmpty(url))
			webView.loadUrl(url);
	}

	/** A page of the program's own, its files or its server's: only these are shown with the page objects. */
	private boolean isOwnPage(String url) {
		Uri page = Uri.parse(url), server = Uri.parse(NetWorkMgr.INSTANCE.getBaseUrl());
		return "file".equals(page.getScheme()) || (TextUtils.equals(page.getScheme(), server.getScheme())
				&& TextUtils.equals(page.getEncodedAuthority(), server.getEncodedAuthority()));
	}

	private class MobileMethodMgr
	{
		private String idString;

		public MobileMethodMgr(String idString)
		{
			this.idString = idString;
		}

		@JavascriptInterface
		public void alert(String msg)
		{
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void setTitle(final String title)
		{
			log("setTitle:" + title);
			// An empty or null title leaves the bar unchanged.
			if (!TextUtils.isEmpty(title))
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						titleView.setText(title);
					}
				});
			}
		}
		
		@JavascriptInterface
		public void zoomImg(final String paths){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// A single path is wrapped in a one-item list for the image viewer.
					List<String> list = new ArrayList<String>();  
					list.add(paths);
							
					Intent intent = new Intent(activity, ZoomableImgShowActivity.class);
					DataInfo dataInfo = new DataInfo();
					dataInfo.setList(list);
					intent.putExtra("imgpaths", dataInfo);
					intent.putExtra("pathType", 1);
					activity.startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void showWaitDialog(final String msg)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					activity.showWaitDialog(msg, true);
					
				}
			});
		}

		@JavascriptInterface
		public void closeWaitDialog()
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					activity.hideWaitDialog();
				}
			});
		}

		/**
		 * Posts with feature code "mobi2", then splices the raw response text in as the callback's
		 * argument. For example, callback "onData" and response {"a":1} give
		 * "javascript:onData({"a":1})". The local handler shadows the main-thread handler field.
		 */
		@JavascriptInterface
		public void requestJson(String code, String jsonParam, final String callback)
		{
			NetRequestHandler handler = new NetRequestHandler(activity);
			handler.setSuccessHandler(new SuccessHandler()
			{

				@Override
				public void doWhenSucc(String json)
				{
					String param = "javascript:"+callback+"("+json+")";
					if(Logger.DEBUG)
						Logger.log("HtmlPageShowActivity", "requestJson result:"+json);	
					webView.loadUrl(param);
				}
			});
			
			NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
			netParam.setFeatureCode("mobi2");
			netParam.setJson(jsonParam);
			netParam.setCode(code);
			
			NetWorkMgr.INSTANCE.post(netParam, handler, true);
		}

		// 答题列表
		@JavascriptInterface
		public void requestQuestionItems(final String callback)
		{
			NetRequestHandler handler = new NetRequestHandler(activity);
			handler.setSuccessHandler(new SuccessHandler()
			{
				@Override
				public void doWhenSucc(String json)
				{
					com.alibaba.fastjson.JSONObject extraObj = JSON.parseObject(json);
					String param = "javascript:"+callback+"("+extraObj+")";
					if(Logger.DEBUG)
						Logger.log("HtmlPageShowActivity", "requestJson result:"+json);	
					webView.loadUrl(param);
				}
			});
			
			List<NetWorkMgr.Condition> conditions = new ArrayList<NetWorkMgr.Condition>();
			NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
			condition.setCode("guid");
			condition.setOp("=");
			condition.setValue(idString);
			
			conditions.add(condition);
			NetWorkMgr.INSTANCE.queryDataMt("mobi2", "get_exam_info", conditions, handler, null);
		}

		@JavascriptInterface
		public void updateDataByVersion(String featureCode, String version) {
			
		}

		@JavascriptInterface
		public void gotoAction(String actionName, String title, String visitItem)
		{
			// Starts an implicit intent for the given action string; title and visitItem are added
			// only when non-null.
			Intent intent = new Intent(actionName);
			if (title != null)
			{
				intent.putExtra("title", title);
			}
			if (visitItem != null)
			{
				intent.putExtra("visitItem", visitItem);
			}
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void execSql(String sql, String[] values)
		{
			Logger.log("HtmlPageShowActivity", "execSql");
			SqlExecutor.execSql(sql, (Object[]) values);
		}

		/**
		 * Expects a JSON array such as [{"sql":"insert into t values(?)","value":[1]}], keeping
		 * statements and value arrays aligned by index. Any parse error, including a missing
		 * "value", returns before SqlExecutor runs, so no statement in the batch is executed.
		 */
		@JavascriptInterface
		public void execMultiSqls(String sqlListStr)
		{
			Logger.log("HtmlPageShowActivity", "execMultiSqls");

			final List<String> sqlList = new ArrayList<String>();
			final List<Object[]> valueList = new ArrayList<Object[]>();
			try
			{
				JSONArray jsonArray = JSON.parseArray(sqlListStr);
				int sqlCount = jsonArray.size();
				for (int i = 0; i < sqlCount; i++)
				{
					JSONObject sqlObj = jsonArray.getJSONObject(i);
					String sql = sqlObj.getString("sql");
					sqlList.add(sql);

					JSONArray valsArray = sqlObj.getJSONArray("value");
					int valsCount = valsArray.size();
					Object[] vals = new Object[valsCount];
					for (int j = 0; j < valsCount; j++)
					{
						vals[j] = valsArray.get(j);
					}

					valueList.add(vals);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}

			SqlExecutor.execSqls(sqlList, valueList);

		}

		/**
		 * Expects one statement with rows of values, e.g. {"sql":"insert into t
		 * values(?,?)","values":[[1,"a"],[2,"b"]]}, and hands it to execBatch. As above, a parse
		 * error runs nothing.
		 */
		@JavascriptInterface
		public void execSimpleMultiSqls(String sqlListStr)
		{
			Logger.log("HtmlPageShowActivity", "execMultiSqls");

			String sql = null;
			final List<Object[]> valueList = new ArrayList<Object[]>();
			try
			{
				JSONObject dataObj = JSON.parseObject(sqlListStr);
				sql = dataObj.getString("sql");

				JSONArray jsonArray = dataObj.getJSONArray("values");
				int sqlCount = jsonArray.size();
				for (int i = 0; i < sqlCount; i++)
				{
					JSONArray valsArray = jsonArray.getJSONArray(i);
					int valsCount = valsArray.size();
					Object[] vals = new Object[valsCount];
					for (int j = 0; j < valsCount; j++)
					{
						vals[j] = valsArray.get(j);
					}

					valueList.add(vals);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			SqlExecutor.execBatch(sql, valueList);

		}

		/**
		 * Leaves the activity directly, without walking WebView history; backToMain does the same.
		 */
		@JavascriptInterface
		public void back()
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					activity.back();
				}
			});
		}

		@JavascriptInterface
		public void backToMain()
		{
			log("backToMain");
			
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					activity.back();
				}
			});
		}

		@JavascriptInterface
		public void backToLast(final String webViewTitle)
		{
			log("backToLast");
			
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (webView.canGoBack())
					{
						webView.goBack();
						// 更新标题
						if(!TextUtils.isEmpty(webViewTitle))
							titleView.setText(webViewTitle);
					}
					else
					{
						activity.back();
					}
				}
			});
		}

		@JavascriptInterface
		public void getUniqueResult(String sql, String[] values, final String callback)
		{
			Logger.log("HtmlPageShowActivity", "getUniqueResult");
			// The query runs on the bridge thread; only the callback load is posted to the main
			// thread.
			Map<String, Object> queryResult = SqlExecutor.queryUnique(sql, values);

			final String resultStr = JsonUtils.mapToJson(queryResult);

			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					String param = "javascript:"+callback+"("+resultStr+")";
					if(Logger.DEBUG)
						Logger.log("HtmlPageShowActivity", "getUniqueResult:"+resultStr);
					webView.loadUrl(param);
				}
			});
		}

		@JavascriptInterface
		public void execQuery(String sql, String[] values, final String callback)
		{
			Logger.log("HtmlPageShowActivity", "execQuery");
			// Rows become a JSON array passed to the callback, e.g. javascript:cb([{"id":1}]).
			List<Map<String, Object>> queryResult = SqlExecutor.query(sql, values);

			final String resultStr = JsonUtils.listToJson(queryResult);

			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					String param = "javascript:"+callback+"("+resultStr+")";
					if(Logger.DEBUG)
						Logger.log("HtmlPageShowActivity", "execQuery result:"+resultStr);
					webView.loadUrl(param);
				}
			});
		}

		@JavascriptInterface
		public void showGrade(final String grade)
		{
			showResultDialog(activity, "结果", grade, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_imagenews);
		activity = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Base for "sdcard" paths: the app's external "html" files directory as a file: URL,
		// ending in a separator.
		String sdCardPath = "file://"+getExternalFilesDir("html").getAbsolutePath()+File.separator;
		
		Intent intent = getIntent();
		String pathType="";
		
		try {
			DataInfo dataInfo = intent.getParcelableExtra("param");
			Map<String, ?> map = dataInfo.getMap();
			//路径类型：inner 内部文件，outer 网络路径，sdcard sd卡路径
			pathType = (String) map.get("pathtype");
			url = (String) map.get("pathinfo");
			//是否需要解析问卷路径的 { }中的数据字段
			String parse = (String)map.get("needparse");
			//是否使用自己的标题 （注意）标题栏展示
			selfTitle = (String)map.get("selftitle");
			questionId = (String)map.get(QUESTION_ID_KEY);
			
			if(StringUtils.isEmpty(selfTitle)){
				selfTitle = "true";
			}
			
			if("inner".equals(pathType)){
				url = "file:///android_asset/" + url;
			}else if("outer".equals(pathType)){
				url = "http://"+url;
			}else if("sdcard".equals(pathType)){
				url = sdCardPath+url;
			}
			
			//解析路径
			if("true".equals(parse)){
				// Placeholders are resolved after the prefix is added, so they may appear in any
				// part of the path.
				url = resolvePlaceholders(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("HtmlPageShowActivity","解析菜单传递参数异常");
			CommonTools.showToastWithDuration(activity, "系统异常，请联系管理员！", 2);
			return;
		}
		
		initViews();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
               handleBack();
               return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		log("onActivityResult");
		
		// Only the media plugin's camera request code is forwarded; other results are ignored.
		if (media != null && requestCode == MobileMethod_Media.REQUESTCODE_IMAGE) {
			media.afterCamera(requestCode, resultCode, data);
			return;
		}
	};

}
