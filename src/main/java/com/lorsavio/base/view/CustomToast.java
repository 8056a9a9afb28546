package com.lorsavio.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast that may be shown from any thread. duration: 0 short; 1 long; 2 an error, shown long.
 */
public class CustomToast {

	public static void show(final Context context, final String msg, final int duration) {
		if (context == null) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
