package com.lorsavio.base.view;

import android.content.Context;

/**
 * Progress dialog of the web pages' plug-ins; the same wait dialog.
 */
public class MyProgressDialog extends WaitDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog create(Context context) {
		return new MyProgressDialog(context);
	}

	public static MyProgressDialog createDialog(Context context) {
		return create(context);
	}
}
