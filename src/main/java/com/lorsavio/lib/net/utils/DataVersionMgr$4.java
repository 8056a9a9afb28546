/*
 * Failure handler that discards the error code and message and passes only onError on to the
 * completion callback.
 */
package com.lorsavio.lib.net.utils;

import callback.FailCallback;
import callback.CompletionCallback;

class DataVersionMgr$4 implements FailCallback {
	final CompletionCallback callback;

	public DataVersionMgr$4(CompletionCallback callback) {
		this.callback = callback;
	}

	public void doWhenFail(String code, String msg) {
		this.callback.onError();
	}
}
