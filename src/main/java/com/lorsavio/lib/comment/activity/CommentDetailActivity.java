/*
 * Web view screen for a comment detail page, opened through openDetail with a "url" extra. It
 * exposes a JavaScript bridge that lets the page open its images in a zoomable native viewer.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorsavio.html.view.CommonWebView;
import com.lorsavio.lib.component.activity.SimpleNaviWebViewActivity;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.Collections;

//评论详情
@RouterAnno(hostAndPath = "comment_activity/comment_detail")
public class CommentDetailActivity extends SimpleNaviWebViewActivity {
    @Override
    public void addJavascriptInterfaces(CommonWebView webView) {
        // Page scripts reach showImage through window.__mobile__.
        webView.addJavascriptInterface(new JSNativeClass(),"__mobile__");
    }

    public static void openDetail(Context context, String mUrl) {
        Intent data = new Intent(context, CommentDetailActivity.class);
        data.putExtra("url",mUrl);
        context.startActivity(data);
    }



    public class JSNativeClass{

        @JavascriptInterface
        public void showImage(String paramsStr){
            if(TextUtils.isEmpty(paramsStr)){
                return;
            }
            // For example, "a.jpg,b.jpg" splits into two URLs, and the viewer opens at index 0
            // treating them as network paths.
            String[] imgUrls = paramsStr.split(",");
            ArrayList<String> imgUrlsAL = new ArrayList<>();
            Collections.addAll(imgUrlsAL,imgUrls);
            ZoomableImgShowActivity.launchWithRequestCode(CommentDetailActivity.this, imgUrlsAL, 0,false,null,ZoomableImgShowActivity.PATHTYPE_NET);
        }

    }

}
