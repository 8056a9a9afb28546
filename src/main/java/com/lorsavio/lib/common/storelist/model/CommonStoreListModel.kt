/*
 * Holds the store list's location state and passes loaded lists to the listener given at
 * construction. fetchLocate returns the cached fix at once; otherwise it suspends until a
 * FetchLocateReceiver resumes the coroutine. Subclasses can override onDataLoaded to handle a list
 * before, or instead of, the listener.
 */
package com.lorsavio.lib.common.storelist.model

import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocateManager.INSTANCE as LocateManager
import kotlin.coroutines.suspendCoroutine

/**
 * 本地门店列表: 有定位时附近门店在前、其余门店在后 (loadData), 无定位时全部门店; 结果交给 listener
 */
open class CommonStoreListModel(
    private val locationEnabled: Boolean,
    private val listener: (List<StoreInfo>) -> Unit
) {
    /**
     * The last fix, set by FetchLocateReceiver; later loads reuse it.
     */
    var location: LocationInfo? = null
        private set

    /**
     * Reports the constructor flag, not whether a fix has been stored.
     */
    fun hasLocation() = locationEnabled

    fun updateLocation(locInfo: LocationInfo) {
        location = locInfo
    }

    suspend fun fetchLocate(): LocationInfo = location ?: suspendCoroutine { cont ->
        LocateManager.startMainLocationClient(FetchLocateReceiver(this, cont))
    }

    open fun onDataLoaded(list: List<StoreInfo>) {
        listener(list)
    }
}
