/*
 * Gives page JavaScript control over the host activity: going back, starting an activity by intent
 * action, and opening one image in the zoomable image viewer. back and zoomImg post their work to
 * the UI thread, while gotoAction starts its activity directly from the calling thread.
 */
package com.lorsavio.lib.core.html.plugin;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MobileMethod_UI {

    private final static String TAG = "MobileMethod_UI";
    private BaseActivity mActivity;
    private WebView mWebView;

    public MobileMethod_UI(BaseActivity activity, WebView webView){
        mActivity = activity;
        mWebView = webView;
    }


    @JavascriptInterface
    public void back(){
        Logger.log(TAG,"back");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.back();
            }
        });
    }

    @JavascriptInterface
    public void gotoAction(String action, String title, String subTitle){
        // The action string becomes an implicit intent action. The title and subTitle extras are
        // added only when non-null, so the target activity sees no key at all rather than a null
        // value.
        Intent it = new Intent(action);
        if(title != null){
            it.putExtra("title",title);
        }
        if(subTitle != null){
            it.putExtra("subTitle",subTitle);
        }
        mActivity.startActivity(it);
    }

    @JavascriptInterface
    public void zoomImg(final String imgpath){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The viewer takes a list wrapped in DataInfo under "imgpaths", here with a single
                // element, together with a fixed pathType of 1 that ZoomableImgShowActivity reads
                // alongside it.
                List<String> imgPathArr = new ArrayList<String>();
                imgPathArr.add(imgpath);
                Intent it = new Intent(mActivity, ZoomableImgShowActivity.class);
                DataInfo dataInfo = new DataInfo();
                dataInfo.setList(imgPathArr);
                it.putExtra("imgpaths",dataInfo);
                it.putExtra("pathType",1);
                mActivity.startActivity(it);
            }
        });
    }
}
