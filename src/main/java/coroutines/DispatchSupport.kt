/*
 * Routes a DispatchedTask either through its dispatcher or straight into its continuation.
 * dispatchTask picks the path from the requested mode, resumeTask turns the stored state into a
 * Result and resumes the delegate, and runUnconfinedTask runs a task on the current thread's event
 * loop when no dispatch is needed.
 */
package coroutines

import id.DispatchedContinuation
import id.safeDispatch
import id.safeIsDispatchNeeded
import kotlin.Result
import kotlin.coroutines.Continuation

internal fun <T> DispatchedTask<T>.dispatchTask(mode: Int) {
    val delegate = delegate
    // mode 4 resumes without dispatching
    val undispatched = mode == 4
    // The task itself is dispatched only when the delegate is a DispatchedContinuation and both
    // modes agree on cancellability; for example, mode 1 with resumeMode 2 takes this path, while
    // mode 0 with resumeMode 1 does not.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.safeIsDispatchNeeded(context)) {
            dispatcher.safeDispatch(context, this)
        } else {
            runUnconfinedTask()
        }
    } else {
        resumeTask(delegate, undispatched)
    }
}

/**
 * Modes 1 and 2 are cancellable; only 2 is also reusable.
 */
internal val Int.isCancellableMode get() = this == 1 || this == 2

internal val Int.isReusableMode get() = this == 2

internal fun <T> DispatchedTask<T>.resumeTask(delegate: Continuation<T>, undispatched: Boolean) {
    // The state is taken once, then split into either a failure or a success value.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(getSuccessfulResult<T>(state))
    if (undispatched)
        (delegate as DispatchedContinuation<T>).resumeUndispatchedWith(result)
    else
        delegate.resumeWith(result)
}

internal fun DispatchedTask<*>.runUnconfinedTask() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // An active unconfined loop means a task is already running further up the stack, so this one
    // is handed to the loop instead of running here.
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resumeTask(delegate, undispatched = true)
            while (eventLoop.processUnconfinedEvent()) {
                // drain the queued unconfined tasks
            }
        } catch (e: Throwable) {
            handleFatalException(e)
        } finally {
            // The use count is decremented even when the task throws.
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}
