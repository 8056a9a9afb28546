/*
 * Lays out its content in code rather than from a resource: a horizontal row of a spinner and a
 * message text, padded on all sides, with the message indented from the spinner. setMessage
 * changes only that text, and create is a plain constructor call.
 */
package com.lorsavio.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wait dialog: a spinner and a message, not dismissed by a touch outside.
 */
public class WaitDialog extends Dialog {
	private final TextView messageView;

	public WaitDialog(Context context) {
		super(context);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels, truncated: density 1.5 gives 24, density 2.75 gives 44.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public static WaitDialog create(Context context) {
		return new WaitDialog(context);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}
