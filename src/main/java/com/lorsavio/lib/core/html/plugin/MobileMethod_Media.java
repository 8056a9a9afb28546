/*
 * Lets page JavaScript take a photo with the system camera and get back a content URI for it.
 * takeImage saves the callback name and starts the capture intent with REQUESTCODE_IMAGE, which
 * writes to a fixed temp.jpg under IMG_OUTPUTPATH. The host activity must pass the matching result
 * to afterCamera, which calls the saved function with a URI that FileProvider resolves under its
 * "normal" directory. Only one callback is held at a time, so a later takeImage replaces the
 * earlier one.
 */
package com.lorsavio.lib.core.html.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.Logger;

import java.io.File;

public class MobileMethod_Media {

    private BaseActivity mActivity;
    private WebView mWebView;

    public static final int REQUESTCODE_IMAGE = 1225;
    public static final String IMG_OUTPUTPATH = BaseApplication.sdPackagePath + "html/image/";
    private static final String TAG = "MobileMethod_Media";
    private String callback;

    public MobileMethod_Media(BaseActivity activity, WebView webView){
        mActivity = activity;
        mWebView = webView;

        // The image directory is created up front so the camera app has a place to write temp.jpg.
        File localFile = new File(IMG_OUTPUTPATH);
        if(!localFile.exists()){
            localFile.mkdirs();
        }
    }

    /**
     * requestCode is logged but not checked, so the caller must send only REQUESTCODE_IMAGE
     * results here.
     */
    public void afterCamera(int requestCode,int resultCode,Intent data){
        Logger.log(TAG,"afterCamera"+":"+requestCode+"-"+resultCode);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FileProvider maps "normal" to BaseApplication.sdPackagePath, so this URI points
                // at the same IMG_OUTPUTPATH + "temp.jpg" file the camera wrote.
                String resultUrl = FileProvider.PREPATH+ FileProvider.PATHTYPE_NORMAL+"/html/image/temp.jpg";
                // The name must be a dotted JavaScript identifier such as "app.onImage", so only a
                // plain function reference goes before the parentheses; any other name means
                // nothing is called.
                if(callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")){
                    return;
                }
                String url = "javascript:"+callback+"('"+resultUrl+"')";
                mWebView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void takeImage(String fun){
        // The name is stored before the camera starts so that afterCamera, called later from the
        // activity, knows which function to call.
        this.callback = fun;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //action is capture
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMG_OUTPUTPATH+"temp.jpg")));
                mActivity.startActivityForResult(intent,REQUESTCODE_IMAGE);
            }
        });
    }

}
