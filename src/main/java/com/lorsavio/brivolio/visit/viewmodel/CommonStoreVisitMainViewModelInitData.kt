/*
 * Starts the plan, location, state, store-type and optional last-visit-time loads at the same time
 * inside one coroutineScope, so the function returns only after every child has finished. Once the
 * last visit times arrive, it picks a path from the state of the local store data: not ready,
 * failed to initialise, or ready. Each path gets the shared deferreds.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.brivolio.visit.util.StoreDataMgr
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private suspend fun CommonStoreVisitMainViewModel.initDataBody(
    //是否显示上次拜访时间
    showLastVisitTime: Boolean
) = coroutineScope {
    val checkPlanDeferred = async {
        checkPlanDeferred()
    }
    val locateDeferred = async {
        locateDeferred()
    }
    val checkStateDeferred = async(Dispatchers.IO) {
        checkStateDeferred()
    }
    val storeTypeDeferred = async(Dispatchers.IO) {
        storeTypeDeferred()
    }
    val lastVisitTimeDeferred = if (showLastVisitTime) async(Dispatchers.IO) {
        lastVisitTimeDeferred()
    } else null
    // Holds back the join and the branch below until last visit times are loaded; there is nothing
    // to wait for when showLastVisitTime is false.
    lastVisitTimeDeferred?.await()
    // initDataJoin runs as its own child, alongside the branch below.
    launch {
        initDataJoin(checkPlanDeferred, locateDeferred,
            checkStateDeferred, storeTypeDeferred)
    }
    if(!StoreDataMgr.isStoreDataReady()) {
        setLoadDone(false)
        invokeLoadWithNotReady(
            checkPlanDeferred,
            locateDeferred,
            checkStateDeferred,
            storeTypeDeferred
        )
    }
    else if(StoreDataMgr.isInitStoreFail()) {
            setLoadDone(false)
            progressLiveData.postValue(-2)
            // Both store tables are emptied before initStoreData rebuilds them. After that,
            // loading follows the not-ready path.
            DbQueryHelper.clearTable("store_info")
            DbQueryHelper.clearTable("store_priceset_mappinginfo")
            StoreDataMgr.initStoreData(null,true)
            invokeLoadWithNotReady(
            checkPlanDeferred,
            locateDeferred,
            checkStateDeferred,
            storeTypeDeferred
        )
    }
    else {
            setLoadDone(true)
            // The ready path is not given checkStateDeferred.
            invokeLoadWithReady(
                checkPlanDeferred,
                locateDeferred,
                storeTypeDeferred
            )
    }
}
