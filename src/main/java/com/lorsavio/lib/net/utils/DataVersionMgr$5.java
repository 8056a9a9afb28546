/*
 * Timeout handler that reports a timeout to the completion callback as onError, the same signal a
 * failure gives.
 */
package com.lorsavio.lib.net.utils;

import callback.TimeoutCallback;
import callback.CompletionCallback;

class DataVersionMgr$5 implements TimeoutCallback {
	final CompletionCallback callback;

	public DataVersionMgr$5(CompletionCallback callback) {
		this.callback = callback;
	}

	public void doWhenTimeout() {
		this.callback.onError();
	}
}
