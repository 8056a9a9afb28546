/*
 * Overwrites the reference's element with the list from StoreInfo.getAllStore.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.lib.common.bean.StoreInfo
import kotlin.jvm.internal.Ref

fun CommonStoreVisitMainViewModel.loadAllStores(dataList: Ref.ObjectRef<List<StoreInfo>>) {
    dataList.element = StoreInfo.getAllStore()
}
