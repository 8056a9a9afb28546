/*
 * A Runnable that resumes the given continuation with an empty store list when it runs.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.lib.common.bean.StoreInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NetNearbyStoreEmptyRunnable(
    private val continuation: Continuation<List<StoreInfo>>,
) : Runnable {

    override fun run() {
        // A continuation resumed twice throws, so run this at most once.
        continuation.resume(arrayListOf())
    }
}
