/*
 * Without a location, loads all stores; otherwise one shared location fetch feeds both queries,
 * which run concurrently, and the nearby results are placed before the remaining ones.
 */
package com.lorsavio.lib.common.storelist.model

import com.lorsavio.lib.common.bean.StoreInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CommonStoreListModel.loadData(scope: CoroutineScope){
    if(!hasLocation()){
        val allData = StoreInfo.getAll()
        this.onDataLoaded(allData)
        return
    }

    //拉取定位
    val locateDeferred = scope.async { this@loadData.fetchLocate() }
    //加载门店信息: 附近门店在前, 其余门店在后
    val loadStoreDeferred = fetchLocalNearbyStoreData(scope,locateDeferred)
    val processDeferred = fetchLocalRemainStoreData(scope,locateDeferred)

    val result = ArrayList<StoreInfo>().apply{
      // Awaiting in this order keeps nearby stores first.
      this.addAll(loadStoreDeferred.await())
      this.addAll(processDeferred.await())
    }

    this@loadData.onDataLoaded(result)
}
