/*
 * Bridges a query result callback to a coroutine. On success, the result array is read as
 * StoreInfo objects and the waiting continuation resumes with that list.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import query.QueryResultCallback

internal class NetNearbyStoreQueryCallback(
    private val continuation: Continuation<List<StoreInfo>>,
) : QueryResultCallback {

    /**
     * Only the success hook is overridden, so this class resumes the continuation only on success.
     */
    override fun doWhenSucc(queryResultInfo: QueryResultInfo) {
        continuation.resume(
            queryResultInfo.fetchArrayResult(StoreInfo::class.java)
        )
    }
}
