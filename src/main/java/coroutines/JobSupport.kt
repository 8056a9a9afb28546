/*
 * Small helpers for creating, cancelling and checking Job instances and for attaching completion
 * handlers.
 */
package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

fun createJob(parent: Job? = null): CompletableJob = JobImpl(parent)

/**
 * Does nothing when the context holds no Job.
 */
fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

@PublishedApi
internal fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(handler = DisposeOnCompletion(handle))

public fun Job.ensureActiveJob() {
    // An inactive job throws its own cancellation exception, so the caller stops here.
    if (!isActive) throw getCancellationException()
}

fun CoroutineContext.ensureActive() {
    this[Job]?.ensureActiveJob()
}

internal fun Job.invokeOnCompletion(invokeImmediately: Boolean = true, handler: JobNode): DisposableHandle {
    // JobSupport receives the handler node directly; other Job types go through the public
    // invokeOnCompletion, using the node's onCancelling flag and its invoke function.
    if (this is JobSupport) {
        return invokeOnCompletionInternal(invokeImmediately, handler)
    }
    return invokeOnCompletion(handler.onCancelling, invokeImmediately, handler::invoke)
}
