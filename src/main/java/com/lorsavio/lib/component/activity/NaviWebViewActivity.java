/*
 * Hosts a web page in a NativeWebView under an optional native top bar, with static helpers that
 * build the page URL and the launching intent. Each helper puts the url and flags such as
 * EXTRA_NATIVEBACK, EXTRA_ONEBACK, EXTRA_SHOWTOPBAR and EXTRA_DRAWWATERMARK into extras. onCreate
 * copies these into fields that initUI, initTopBar, handleBack and setTitle read. loadPage loads
 * the url field, or the url extra while the field is empty. Back handling either closes the
 * screen, walks the web history or hands control to the page's goBack script, and closing also
 * queues the page's onSave script.
 */
package com.lorsavio.lib.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.component.web.FileChooserWebChromeClient;
import com.lorsavio.lib.component.web.WebViewJsBridge;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;
import watermark.WatermarkHelper;

import java.util.Set;

public class NaviWebViewActivity extends NvWebViewActivity {

    /**
     * nativeTitle true keeps page titles out of the top bar. nativeBack and oneBack choose the
     * back mode used in handleBack.
     */
    public boolean nativeTitle;
    public boolean nativeBack;
    public boolean oneBack;
    public boolean drawWatermark;

    public String url;
    public String rightText;
    public TopBar topBar;

    public boolean showTopBar;

    /**
     * Stays true until the first page-load callback closes the wait dialog.
     */
    public boolean loading = true;

    public static String appendTenantParams(String url) {
        String tenantId = BaseApplication.getTenantId();
        String deptId = DbEditor.INSTANCE.getString("deptGuid", "");
        String accountId = BaseApplication.getUserGuid();
        String distributorGuid = DbEditor.INSTANCE.getString("distributorGuid", "");
        return url + "?tenant_id=" + tenantId + "&dept_guid=" + deptId + "&emp_guid=" + accountId + "&distributor_guid=" + distributorGuid;
    }

    public static String appendToken(String url, boolean isForce) {
        if (isForce || (!TextUtils.isEmpty(url) && url.contains("pssing-biz") && !url.contains("token"))) {
            return url + "&token=" + DbEditor.INSTANCE.getString("token", "");
        }
        return url;
    }

    public static void startWebPage(Context context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack) {
        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", appendToken(url, false));
        intent.putExtra("EXTRA_TITLE", title);
        if (hasBottomMenu)
            intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("EXTRA_NATIVEBACK", nativeBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        context.startActivity(intent);
    }

    /**
     * Same as startWebPage, but it also sets EXTRA_NATIVETITLE, which makes setTitle leave the top
     * bar title alone.
     */
    public static void startNativeTitlePage(Context context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack) {
        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", appendToken(url, false));
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_NATIVETITLE", true);
        if (hasBottomMenu) {
            intent.putExtra("EXTRA_TYPE", 1);
        }
        intent.putExtra("EXTRA_NATIVEBACK", nativeBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        context.startActivity(intent);
    }

    public static void startNaviPage(Context context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack, boolean showTopbar) {
        Intent intent = buildIntent(context, url, title, hasBottomMenu, nativeBack, oneBack, showTopbar);
        context.startActivity(intent);
    }

    /**
     * A null requestCode starts the page without waiting for a result.
     */
    public static void startActivityForResult(Activity context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack, boolean showTopbar, Integer requestCode) {
        Intent intent = buildIntent(context, url, title, hasBottomMenu, nativeBack, oneBack, showTopbar);
        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds the mobile report page URL. distributor_guid is added only when a value is stored,
     * while the other ids are added even when they are empty.
     */
    public static String buildReportUrl(String guid) {
        String baseUrl = BaseApplication.getCloudBaseUrl();
        String tenantId = BaseApplication.getTenantId();
        String deptId = DbEditor.INSTANCE.getString("deptGuid", "");
        String accountId = BaseApplication.getUserGuid();
        String rtnUrl = baseUrl + "/data-service/m-report-page/index.html?guid=" + guid + "&tenant_id=" + tenantId + "&dept_guid=" + deptId + "&emp_guid=" + accountId;
        String distributorGuid = DbEditor.INSTANCE.getString("distributorGuid", "");
        if (!TextUtils.isEmpty(distributorGuid)) {
            rtnUrl = rtnUrl + "&distributor_guid=" + distributorGuid;
        }
        return rtnUrl;
    }

    public static void startReportUrlPage(Context context, String reportGuid, String title, boolean type, boolean naviBack, boolean oneBack, boolean isPortrait) {
        String reportUrl = buildReportUrl(reportGuid);

        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", reportUrl);
        intent.putExtra("EXTRA_TITLE", title);
        if (type) {
            intent.putExtra("EXTRA_TYPE", 1);
        }
        intent.putExtra("EXTRA_NATIVEBACK", naviBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        intent.putExtra("EXTRA_PORTRAIT", isPortrait);

        context.startActivity(intent);
    }

    /**
     * Joins non-empty values as key=value pairs, encoding values but not keys, in the keySet's
     * iteration order. {a:"x y", b:""} gives "&a=x%20y", or "?a=x%20y" with needQuestion. Null or
     * all-empty input gives "".
     */
    public static String buildQueryString(JSONObject paramJson, boolean needQuestion) {
        if (paramJson == null) {
            return "";
        }
        StringBuilder param = new StringBuilder();
        Set<String> paramKeys = paramJson.keySet();
        for (String key : paramKeys) {
            String value = paramJson.getString(key);
            if (!TextUtils.isEmpty(value)) {
                param.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        if (param.length() > 0) {
            // Removes the trailing & left by the last pair.
            param.deleteCharAt(param.length() - 1);
            return needQuestion ? "?" + param.toString() : "&" + param.toString();
        }
        return "";
    }

    public static void startReportPage(Context context, String reportGuid, String title, JSONObject paramJson, boolean type, boolean naviBack, boolean oneBack, boolean isPortrait, boolean isAdd, boolean drawWatermark) {
        String reportUrl;
        // isAdd selects the full set of user ids; otherwise only guid and tenant_id are sent. Both
        // base URLs already contain a ?, so extra parameters are joined with &.
        if (isAdd) {
            reportUrl = buildReportUrl(reportGuid);
        } else {
            String baseUrl = BaseApplication.getCloudBaseUrl();
            String tenantId = BaseApplication.getTenantId();
            reportUrl = baseUrl + "/data-service/m-report-page/index.html?guid=" + reportGuid + "&tenant_id=" + tenantId;
        }
        reportUrl = reportUrl + buildQueryString(paramJson, false);

        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", reportUrl);
        intent.putExtra("EXTRA_TITLE", title);
        if (type) {
            intent.putExtra("EXTRA_TYPE", 1);
        }
        intent.putExtra("EXTRA_NATIVEBACK", naviBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        intent.putExtra("EXTRA_PORTRAIT", isPortrait);
        intent.putExtra("EXTRA_DRAWWATERMARK", drawWatermark);
        context.startActivity(intent);
    }

    public static void startWorkflowForm(Context context, String taskId, String bizId, String processInstanceId, boolean isCc) {
        // The query follows the # route, so it is read by the page in the browser rather than sent
        // to the server.
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "/plugins/mobi/index.html" + "#/wf-form-m?taskId=" + taskId + "&bizGuid=" + bizId + "&processInstanceId=" + processInstanceId + "&bizKey=" + "AE51F0C2BADFC398E050840A06396D46" + "&isCC=" + isCc);
        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_NATIVEBACK", true);
        intent.putExtra("EXTRA_ONEBACK", false);
        // Workflow forms hide the top bar and use the web history for back.
        intent.putExtra("EXTRA_SHOWTOPBAR", false);
        context.startActivity(intent);
    }

    /**
     * Shared by startNaviPage and startActivityForResult. The url gets the same token check as
     * startWebPage.
     */
    public static Intent buildIntent(Context context, String url, String title, boolean hasBottomMenu, boolean nativeBack, boolean oneBack, boolean showTopbar) {
        Intent intent = new Intent(context, NaviWebViewActivity.class);
        intent.putExtra("url", appendToken(url, false));
        intent.putExtra("EXTRA_TITLE", title);
        if (hasBottomMenu)
            intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("EXTRA_NATIVEBACK", nativeBack);
        intent.putExtra("EXTRA_ONEBACK", oneBack);
        intent.putExtra("EXTRA_SHOWTOPBAR", showTopbar);
        return intent;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_web_views_navi);

    }

    @Override
    public void loadPage(NativeWebView webView) {
        // Once the url field is set it takes priority, so a reload from onActivityResult reuses
        // it. On the first load the field is filled from the url extra.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (this.loadType == 0) {
            webView.loadUrl(url);
        } else {
            webView.loadTypedUrl(url);
        }
        DebugLog.debug("NvWebViewActivity", "loadUrl-->" + url);
    }

    /**
     * oneBack closes at once. nativeBack walks the web history and closes only when no history is
     * left. With neither flag set, the page's goBack script decides what happens.
     */
    public void handleBack() {
        if (this.oneBack) {
            back();
        } else if (this.nativeBack) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                back();
            }
        } else {
            this.webView.loadUrl("javascript:goBack()");
        }
    }

    @Override
    public void back() {
        // The runnable is queued on the web view and runs after super.back() returns. prepareBack
        // and the page's onSave script therefore follow the close request rather than delaying it.
        this.webView.post(new Runnable() {
            public void run() {
                NaviWebViewActivity.this.webView.prepareBack();
                NaviWebViewActivity.this.webView.loadUrl("javascript:onSave()");
            }
        });
        super.back();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void initUI() {
        final View rootLayout = findViewById(R.id.rootLayout);
        topBar = (TopBar) findViewById(R.id.panel_top);
        webView = (NativeWebView) findViewById(R.id.panel_webview);

        initTopBar();

        // The web view is made transparent and 60% opaque so the watermark drawn on rootLayout
        // shows through it.
        if (this.drawWatermark) {
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            this.webView.setAlpha(0.6f);

            WatermarkHelper.applyWatermark(this, rootLayout, 0x50f2f0eb);

            Drawable drawable =  webView.getBackground();
            if(null != drawable) {
                // Drawable alpha runs from 0 to 255, so a value of 2 leaves the background nearly
                // invisible.
                drawable.setAlpha(2);
            }
        }
        this.webView.setUsePlugin(true);
        this.webView.addJavascriptInterface(new SimpleNaviWebViewActivity.JSImageNativeClass(this), "__NativeImg__");
        this.webView.addJavascriptInterface(new WebViewJsBridge(this), "__NativeNavigation__");
        webView.setWebChromeClient(new FileChooserWebChromeClient(this, webView));
        this.webView.setInitPluginOnce(true);
        // Runs on each page load. Only the first call closes the wait dialog opened in onCreate,
        // while the right text is set again every time.
        this.webView.setLoadListener(new Runnable() {
            public void run() {
                if (NaviWebViewActivity.this.loading) {
                    NaviWebViewActivity.this.loading = false;
                    NaviWebViewActivity.this.closeWaitDialog();
                }
                if (!TextUtils.isEmpty(NaviWebViewActivity.this.rightText)) {
                    NaviWebViewActivity.this.topBar.setRightText(NaviWebViewActivity.this.rightText);
                }
            }
        });
    }

    public void initTopBar() {
        // The title is first set to a blank and then to the extra. A hidden bar still receives the
        // click listener below.
        if (showTopBar) {
            topBar.setTitle(" ");
            String title = getIntent().getStringExtra("EXTRA_TITLE");
            topBar.setTitle(title);
        } else {
            topBar.setVisibility(View.GONE);
        }
        // The left button follows the chosen back mode, while the right button always closes
        // through back().
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                NaviWebViewActivity.this.handleBack();
            }

            @Override
            public void rightBtnClick() {
                NaviWebViewActivity.this.back();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are read before super.onCreate so they are set before any base creation step
        // that uses them. nativeBack and showTopBar default to true. The wait dialog opened here
        // is closed by the first load callback set in initUI.
        this.rightText = getIntent().getStringExtra("EXTRA_RIGHTTEXT");
        this.nativeBack = getIntent().getBooleanExtra("EXTRA_NATIVEBACK", true);
        this.oneBack = getIntent().getBooleanExtra("EXTRA_ONEBACK", false);
        this.drawWatermark = getIntent().getBooleanExtra("EXTRA_DRAWWATERMARK", false);
        this.showTopBar = getIntent().getBooleanExtra("EXTRA_SHOWTOPBAR", true);
        this.nativeTitle = getIntent().getBooleanExtra("EXTRA_NATIVETITLE", false);
        showWaitDialog("加载界面中...");
        super.onCreate(savedInstanceState);
        boolean isPortrait = getIntent().getBooleanExtra("EXTRA_PORTRAIT", true);
        if (!isPortrait) {
            // 0 is SCREEN_ORIENTATION_LANDSCAPE. Portrait is the default, so no orientation is
            // requested in that case.
            setRequestedOrientation(0);
        }
    }

    /**
     * Page titles reach the top bar only when nativeTitle is false; null titles are ignored.
     */
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (!isNativeTitle() && title != null) {
            topBar.setTitle(title.toString());
        }
    }

    public boolean isNativeTitle() {
        return this.nativeTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1908 reloads the current url in place, but only when the web view exists.
        if (resultCode == 1908) {
            if (this.webView != null) {
                loadPage(this.webView);
                return;
            }
        }
        // Request 99 reopens the same url in a new instance, without the bottom
        // menu, and closes this one.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String title = getIntent().getStringExtra("EXTRA_TITLE");
            startNaviPage(this, this.url, title, false, this.nativeBack, this.oneBack, this.showTopBar);
            back();
        }
    }
}
