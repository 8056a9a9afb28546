/*
 * Bridges a location callback to a suspended coroutine, recording the location on the model before
 * resuming.
 */
package com.lorsavio.lib.common.storelist.model

import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.locate.support.LocationReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 拉取定位数据的接收类
 */
internal class FetchLocateReceiver(private val model: CommonStoreListModel, private val continuation:Continuation<LocationInfo>) :LocationReceiver{
    override fun onReceive(locInfo: LocationInfo) {
        model.updateLocation(locInfo)
        // A continuation may be resumed only once.
        continuation.resume(locInfo)
    }
}
