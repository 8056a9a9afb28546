/*
 * Hosts one NativeWebView that shows a local HTML page found through H5FormMenuAction.getH5ResUrl.
 * onCreate reads an optional "url" extra, splits it into a path and a query, puts a fixed
 * directory segment in front of the path, and then resolves it. Activity results are passed on to
 * the web view's listener. The web view is released both on back and on destroy.
 */
package com.lorsavio.lib.core.html;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.menu.action.H5FormMenuAction;
import com.lorsavio.lib.tool.BaseActivity;

public class WorkSubmitApproveActivity extends BaseActivity {

    private NativeWebView webView;

    @Override
    public void back() {
        webView.release();
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only when the web view has a listener registered, so a result that
        // arrives with no page waiting for it is dropped.
        if(webView.getOnActivityResultListener() != null){
            webView.getOnActivityResultListener().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_views);
        webView = (NativeWebView) findViewById(R.id.nativewebview);

        String url = getIntent().getStringExtra("url");
        String params = null;
        // With no extra, or an empty one, the default index.html under the fixed directory is
        // loaded with no query.
        if(TextUtils.isEmpty(url)){
            url = "/B836F706024B4F3CA547B45227A4AA98/index.html";
        }else{
            String path = null;
            // Only the first two pieces of the split are used: "form/a.html?id=3" gives path
            // "form/a.html" and params "?id=3", and any second "?" and the text after it are not
            // kept.
            String[] result = url.split("\\?");
            if(result.length == 1){
                path = result[0];
            }else{
                path = result[0];
                params = "?"+result[1];
            }
            url = "/B836F706024B4F3CA547B45227A4AA98/"+path;
        }
        String realUrl = H5FormMenuAction.getH5ResUrl(this, url, params);
        // A null resolution returns without loading anything, so the web view stays blank.
        if (realUrl == null)
        {
            return;
        }
        webView.loadUrl(realUrl);
    }

    @Override
    protected void onDestroy() {
        webView.release();
        super.onDestroy();
    }


}
