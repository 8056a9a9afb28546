/*
 * Hosts a NativeWebView showing a custom visit-step HTML page. onCreate builds the url from intent
 * extras: by default an index page, or, when EXTRA_ISCONFIG is false, a page named by the action
 * guid, both given the step item guid as a query parameter. showPageContent loads asset urls
 * directly. Other urls load only if the matching file exists under the external "html_res_zip"
 * directory; otherwise an alert view is shown. Tapping the alert downloads the resource zips on a
 * background thread and then runs showPageContent again on the UI thread.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.tool.BaseActivity;
import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;

/**
 * 拜访流程自定义步骤加载html用的WebView
 *
 */
public class VisitStepHtmlActivity extends BaseActivity {

    public NativeWebView webView;
    public View alertView;
    public String url;
    public boolean isConfig;
    public String actionGuid;

    public VisitStepHtmlActivity() {
    }

    /**
     * Hides the web view and shows the tappable alert used to retry the resource download.
     */
    private void showAlertView() {
        this.webView.setVisibility(View.GONE);
        this.alertView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the web view visible and loads the url; this is the only path that calls
     * loadUrlInWebView.
     */
    private void showWebView() {
        this.webView.setVisibility(View.VISIBLE);
        this.alertView.setVisibility(View.GONE);
        this.loadUrlInWebView();
    }

    private void initUI() {
        this.webView = (NativeWebView)this.findViewById(R.id.nativewebview);
        this.alertView = this.findViewById(R.id.alertView);
        this.alertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                VisitStepHtmlActivity.this.showWaitDialog("加载资源中...");
                // Both checkAndDownloadZip calls run one after the other on a pool thread, off the
                // UI thread. Closing the dialog and recomputing the page are posted back to the UI
                // thread because they change views.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        String base_url = HtmlResourceHelper.getBaseUrl();
                        HtmlResourceHelper.checkAndDownloadZip(base_url + "/resources", "resources", true);
                        HtmlResourceHelper.checkAndDownloadZip(base_url + File.separator + "e891e159a5254a578f739a4a3edf2017", "e891e159a5254a578f739a4a3edf2017", true);
                        VisitStepHtmlActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                VisitStepHtmlActivity.this.closeWaitDialog();
                                VisitStepHtmlActivity.this.showPageContent();
                            }
                        });
                    }
                });
            }
        });
    }

    public final void showPageContent() {
        // Asset urls are packaged with the app, so no file check is needed.
        if (this.url.startsWith("file:///android_asset")) {
            this.showWebView();
        } else {
            // The file checked here follows the same relative path passed to resolveHtmlUrl in
            // onCreate, chosen by the same isConfig test.
            File resDir = this.getExternalFilesDir("html_res_zip");
            File pageFile;
            if (this.isConfig) {
                pageFile = new File(resDir, "/e891e159a5254a578f739a4a3edf2017/index.html");
            } else {
                pageFile = new File(resDir, "/e891e159a5254a578f739a4a3edf2017/" + this.actionGuid + ".html");
            }

            if (pageFile.exists()) {
                this.showWebView();
            } else {
                // Also reached after a retry whose download still left the file missing, so the
                // alert stays available for another try.
                this.alertError("资源加载失败");
                this.showAlertView();
            }
        }

    }

    public final void loadUrlInWebView() {
        this.webView.loadUrl(this.url);
        this.log("url-->" + this.url);
    }

    @Override
    public void back() {
        // The web view is released before the base class handles the back action.
        this.webView.release();
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to whatever listener the web view has registered; none registered
        // means nothing is forwarded.
        if (this.webView.getOnActivityResultListener() != null) {
            this.webView.getOnActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_views);
        String stepItemGuid = this.getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        this.actionGuid = this.getIntent().getStringExtra("EXTRA_ACTIONGUID");
        // Defaults to true, so a caller that passes no flag gets the index page.
        this.isConfig = this.getIntent().getBooleanExtra("EXTRA_ISCONFIG", true);
        this.log("stepItemGuid:" + stepItemGuid);
        this.log("isConfig:" + this.isConfig);
        if (this.isConfig) {
            this.url = HtmlResourceHelper.resolveHtmlUrl(this, "/e891e159a5254a578f739a4a3edf2017/index.html", "?step_item_guid=" + stepItemGuid);
        } else {
            this.url = HtmlResourceHelper.resolveHtmlUrl(this, "/e891e159a5254a578f739a4a3edf2017/" + this.actionGuid + ".html", "?step_item_guid=" + stepItemGuid);
        }

        // initUI must run before showPageContent, which uses webView and alertView.
        this.initUI();
        this.showPageContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.resumeTimers();
    }
}
