package com.lorsavio.lib.net.handle;

import callback.TimeoutCallback;

/**
 * The older name of {@link TimeoutCallback}; its doWhenTimeout is called the same way.
 */
public interface TimeoutHandler extends TimeoutCallback {
}
