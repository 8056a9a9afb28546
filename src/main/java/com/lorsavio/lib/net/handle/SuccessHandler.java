package com.lorsavio.lib.net.handle;

import callback.SuccessCallback;

/**
 * The older name of {@link SuccessCallback}; its doWhenSucc is called the same way.
 */
public interface SuccessHandler extends SuccessCallback {
}
