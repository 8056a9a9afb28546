/*
 * Success handler for an asynchronous fetch: it stores the response text in the code's table in
 * full-replace mode, saves check's version when one is given, and only then calls onCompleted, so
 * a completion listener already sees the stored data.
 */
package com.lorsavio.lib.net.utils;

import callback.SuccessCallback;
import callback.CompletionCallback;

class DataVersionMgr$3 implements SuccessCallback {
	final String code;
	final boolean autoCreate;
	final DataVersionMgr.DataVersion check;
	final CompletionCallback callback;

	public DataVersionMgr$3(String code, boolean autoCreate, DataVersionMgr.DataVersion check, CompletionCallback callback) {
		this.code = code;
		this.autoCreate = autoCreate;
		this.check = check;
		this.callback = callback;
	}

	public void doWhenSucc(String msg) {
		DataVersionMgr.insertDbInNormalMode(this.code, msg, this.autoCreate);
		// A null check means no version is recorded, so the code counts as out of date again on
		// the next version comparison.
		if (this.check != null) {
			DataVersionMgr.saveLocalVersion(this.code, this.check.version);
		}

		this.callback.onCompleted();
	}
}
