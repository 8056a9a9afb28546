/*
 * Shows a web page from the "url" extra in a NativeWebView under a top bar titled "详情". A wait
 * dialog opens when each page starts loading and closes when it finishes. The right button opens
 * the "notice" comment list for the guid extra, and it stays visible only when "can_be_comment" is
 * exactly "1". When a string resource says "true", the page is made partly transparent and a
 * watermark is applied to the root layout. back releases the web view before the screen closes.
 */
package com.lorsavio.lib.comment.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.html.JSNative;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;

import watermark.WatermarkHelper;

public class CommentHtmlInfoActivity extends BaseActivity implements TopBarClickListener {

    public String url,guid;
    public NativeWebView webView;
    public String canComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity_htmlinfo);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        TopBar topBar = (TopBar)findViewById(R.id.work_top_bar);
        topBar.setTitle("详情");
        topBar.setTopBarClickListener(this);
        webView = (NativeWebView)findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);//显示放大缩小

        // When a download starts, this only checks whether external storage is mounted and shows
        // an alert if it is not.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // SD卡是否存在
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    AbstractBasicActivity.showAlertDialog(CommentHtmlInfoActivity.this, "提示", "需要安装SD卡", false);
                    return;
                }
            }
        });
        // The bridge gets both this activity and the web view, and pages see it as _Native.
        webView.addJavascriptInterface(new JSNative(this, webView), "_Native");
        url = getIntent().getStringExtra("url");
        guid = getIntent().getStringExtra("guid");
        canComment = getIntent().getStringExtra("can_be_comment");
        // A null, empty or any other value hides the right button.
        if(!"1".equals(canComment)){
            topBar.setRightVisible(false);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this web view from loading the URL itself; the decision is
                // left to openElsewhere.
                return webView.openElsewhere(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog that onPageStarted opened, so every load shows and then clears
                // one wait dialog.
                closeWaitDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showWaitDialog("请稍候！");
            }
        });

        // 加水印
        String privacyEnableWatermark = getString(R.string.project_privacyactivity_enablewatermark);
        // The match is exact, so a resource value such as "True" or " true" leaves the watermark
        // off.
        if("true".equals(privacyEnableWatermark)){
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The transparent background and 60% alpha let what the root layout draws show through
            // the page content.
            webView.setAlpha(0.60f);//设置webview透明度
            Drawable background = webView.getBackground();
            if(background != null)
            {
                // An alpha of 2 on the 0 to 255 scale makes any remaining background almost
                // invisible.
                background.setAlpha(2);//0~255透明度值
            }
            View rootView = this.findViewById(R.id.rootLayout);
            // 0xffffffff is opaque white in ARGB.
            WatermarkHelper.applyWatermark(this, rootView, 0xffffffff);
        }
    }

    @Override
    public void back() {
        // Releasing here covers both the top-bar left button and any other path that calls back.
        webView.release();
        super.back();
    }

    @Override
    public void rightBtnClick() {
        // Opens the comment list for the "notice" category and this page's guid.
        CommentActivity.launchForCategory(this, false, "notice", guid);
    }

    @Override
    public void leftBtnClick() {
        back();
    }

}
