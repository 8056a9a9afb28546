/*
 * Lets page JavaScript take a photo and get back its content URL. takeImage stores the callback
 * name and starts the camera app, which writes to a fixed temp.jpg under the image directory. When
 * onCameraResult receives a successful result, it calls the stored callback with a fixed content
 * URL.
 */
package com.lorsavio.lib.common.html.plugin;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.utils.DebugLog;

import java.io.File;

public class MobileMethod_Media {
	public static final String imageDir = BaseApplication.getSdPackagePath() + "html/image/";
	public BaseActivity activity;
	public WebView webView;
	public String callback;
	
	public MobileMethod_Media(BaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// The image directory is created when each instance is constructed, so the camera has a
		// place to write.
		File imgFileDir = new File(imageDir);
		if(!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}
	}
	
	@JavascriptInterface
	public void takeImage(final String callback) {
		// Only one callback is held, so a second takeImage before the result replaces the first.
		this.callback = callback;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(imageDir + "temp.jpg");
				Uri tempUri_image = FileOpenUtils.getFileUri(activity, file);
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri_image);
				activity.startActivityForResult(imageCaptureIntent, 1225);
			}
		});
	}
	
	public void onCameraResult(int requestCode, int resultCode, Intent data) {
		DebugLog.debug("MobileMethod_Media", "afterCamera:" + requestCode + "-" + resultCode);
		if(resultCode != activity.RESULT_OK) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String url =  "content://mobile.plugin.fileprovider/normal/html/image/temp.jpg";
				// the url is passed to the callback as a JS string literal
				if(callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
					return;
				}
				String jsUrl = "javascript:" + callback + "('" + url + "')";
				webView.loadUrl(jsUrl);
			}
		});
	}
}
