/*
 * Forwards BaseWebLoader load callbacks to a CommonWebView. setWebView must be called first,
 * because both load paths dereference webView.
 */
package app.web.loader;

import android.os.Bundle;

import com.lorsavio.html.view.CommonWebView;

import java.util.HashMap;

import web.BaseWebLoader;

public class WebViewLoader extends BaseWebLoader {

    public CommonWebView webView;

    @Override
    public void onLoadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap headers) {
        // The headers map is not passed on; only the five loadDataWithBaseURL arguments are.
        loadData(baseUrl,data,mimeType,encoding,historyUrl);
    }

    @Override
    public void onLoadUrl(String url, Bundle headers) {
        // The headers bundle is ignored and the URL is loaded as given.
        webView.loadUrl(url);
    }

    public void setWebView(CommonWebView webView){
        this.webView = webView;
    }

    public void loadData(String baseUrl,String data,String mimeType,String encoding,String historyUrl){
        webView.loadDataWithBaseURL(baseUrl,data,mimeType,encoding,historyUrl);
    }
}
