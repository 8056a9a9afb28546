package com.lorsavio.lib.net.handle;

import callback.FailCallback;

/**
 * The older name of {@link FailCallback}; its doWhenFail is called the same way.
 */
public interface FailHandler extends FailCallback {
}
