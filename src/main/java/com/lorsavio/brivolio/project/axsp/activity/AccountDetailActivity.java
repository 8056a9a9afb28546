/*
 * Shows a customer's account statement as a web page for a date range picked on screen. The
 * customer code and name come from the launching Intent, and buildStatementUrl combines them with
 * the picker's dates into the page URL. That URL is used for the first load, for each query and
 * for sharing.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.os.Bundle;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.html.view.CommonWebView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.StringUtils;

import share.ShareUtils;

public class AccountDetailActivity extends BaseActivity {

    private DateTimeSelectionView dateTimeView;
    private CommonWebView webView;

    private String customerCode;
    private String customerName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axsp_activity_accountdetail);

        // Read before the first URL is built, since buildStatementUrl encodes these two fields.
        customerCode = getIntent().getStringExtra("EXTRA_STORECODE");
        customerName = getIntent().getStringExtra("EXTRA_STORENAME");

        // Must run before buildStatementUrl, which reads its dates from the dateTimeView assigned
        // here.
        initUI();

        // 对账单服务器地址
        String url = buildStatementUrl();
        log("loadUrl->" + url);
        webView.loadUrl(url);

    }

    private void initUI() {
        final TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        dateTimeView = (DateTimeSelectionView) findViewById(R.id.panel_timeview);
        webView = (CommonWebView) findViewById(R.id.panel_webview);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Sharing rebuilds the URL, so the shared link carries the dates now in the
                // picker, not those of the last load.
                String url = buildStatementUrl();
                ShareUtils.showShareMenu(AccountDetailActivity.this, "对账单详情", url, customerName, null, "http://share.example/pub/shareicon.jpg");
            }
        });

        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                // The callback's startDate and endDate go unused; the URL takes the dates again
                // from the view.
                String url = buildStatementUrl();
                log("loadUrl->" + url);
                webView.loadUrl(url);
            }
        });

    }

    private String buildStatementUrl() {
        // The timestamp makes every load a new URL. Customer and date parameters come after "#",
        // so the page reads them from its hash route. In the customer values the characters that
        // would end or split a value there (%, &, #, + and space) are percent-encoded; others stay.
        String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "forum-service/pages/index.html?&timestamp=" + System.currentTimeMillis()
                + "#/ox-account-statement?customer_code=" + encodeRouteValue(customerCode)
                + "&customer_name=" + encodeRouteValue(customerName)
                + "&start_date=" + dateTimeView.getFormatStartDate() + "&end_date=" + dateTimeView.getFormatEndDate());
        return url;
    }

    private static String encodeRouteValue(String value) {
        // Percent signs are replaced first so the escapes added by the later replacements are not
        // encoded twice; for example "A&B C" becomes "A%26B%20C" and "50%" becomes "50%25". A null
        // value stays null.
        return value == null ? null : value.replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replace(" ", "%20");
    }

}
