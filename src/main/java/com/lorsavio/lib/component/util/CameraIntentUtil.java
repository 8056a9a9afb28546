package com.lorsavio.lib.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.component.activity.CommonTakeImgActivity;

/**
 * Intents for the app's own camera screen, which saves its photos into the given folder.
 */
public class CameraIntentUtil {

	public static Intent createCameraIntent(Context context, String outputDir) {
		Intent intent = new Intent(context, CommonTakeImgActivity.class);
		intent.putExtra("output", outputDir);
		return intent;
	}

	public static void takePhoto(Activity activity, String outputDir, int requestCode) {
		activity.startActivityForResult(createCameraIntent(activity, outputDir), requestCode);
	}
}
