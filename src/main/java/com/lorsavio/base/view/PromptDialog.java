package com.lorsavio.base.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's prompt dialog: a title, a message and up to two buttons.
 */
public class PromptDialog {

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
