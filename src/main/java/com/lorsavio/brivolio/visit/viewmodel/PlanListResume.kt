/*
 * A fallback Runnable that, when run, resumes a suspended list continuation with a new empty list.
 */
package com.lorsavio.brivolio.visit.viewmodel

import kotlin.coroutines.Continuation

/*
 * 容错处理
 */
class PlanListResume(
    private val continuation: Continuation<List<Any>>
) : Runnable {
    override fun run() {
        continuation.resumeWith(kotlin.Result.success(ArrayList<Any>()))
    }
}
