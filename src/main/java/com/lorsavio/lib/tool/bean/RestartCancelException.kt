package com.lorsavio.lib.tool.bean

import java.util.concurrent.CancellationException

/**
 * A CancellationException subtype, so coroutines treat it as cancellation rather than failure.
 */
class RestartCancelException : CancellationException() {
}
