/*
 * Shows a web page in a NativeWebView under a top bar titled 详情, taking the url, a guid and a
 * can_be_comment flag from the launching Intent. The page can call native code through the _Native
 * JavaScript object, link clicks are handed to openElsewhere, and a wait dialog covers each page
 * load. The bar's right button opens comments for the guid, and leaving through back releases the
 * web view first.
 */
package com.lorsavio.lib.core.html;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.comment.activity.CommentActivity;
import com.lorsavio.lib.comment.html.JSNative;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.WindowUtil;

public class HtmlInfoActivity extends BaseActivity implements TopBarClickListener
{
    private NativeWebView webView;
	private String url;
	private String guid;
	private String canBeComment;
	
	
	@Override
	public void back()
	{
		// Frees the web view's resources before the activity itself goes away through
		// super.back().
		webView.release();
		super.back();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_info);
        WindowUtil.setOrientation(this, -1);
        
        final TopBar topBar = (TopBar) findViewById(R.id.work_top_bar);
        topBar.setTitle("详情");
        topBar.setTopBarClickListener(this);
        
        webView = (NativeWebView) findViewById(R.id.webView);
        webView.setUsePlugin(false);
        webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength)
			{
				// Warns that an SD card is needed whenever external storage is not mounted at the
				// moment a download starts.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					AbstractBasicActivity.showAlert(HtmlInfoActivity.this, "提示", "需要安装SD卡", false);
					
				}
			}
		});
        webView.addJavascriptInterface(new JSNative(this, webView), "_Native");
        
        url = getIntent().getStringExtra("url");
        guid = getIntent().getStringExtra("guid");
        canBeComment = getIntent().getStringExtra("can_be_comment");
		
    	// A missing extra is null and also fails this check, so the right button is hidden unless
    	// the flag is exactly "1".
    	if (!"1".equals(canBeComment)) {
			topBar.setRightTextVisible(false);
		}
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true tells the WebView not to load the link itself, so openElsewhere's
				// result decides whether the page navigates here.
				return webView.openElsewhere(url);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				closeWaitDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap arg2)
			{
				showWaitDialog("请稍候！");
			}

		});
    }

    @Override
    public void leftBtnClick() {
		back();
	}

	@Override
	public void rightBtnClick() {
		CommentActivity.launchForCategory(this, false, "notice", guid);
	}
    
    
}
