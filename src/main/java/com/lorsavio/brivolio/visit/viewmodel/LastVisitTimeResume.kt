/*
 * A fallback Runnable that, when run, resumes a suspended Boolean continuation with false.
 */
package com.lorsavio.brivolio.visit.viewmodel

import kotlin.coroutines.Continuation

/*
 * 容错处理
 */
class LastVisitTimeResume(
    private val continuation: Continuation<Boolean>
) : Runnable {
    override fun run() {
        continuation.resumeWith(kotlin.Result.success(false))
    }
}
