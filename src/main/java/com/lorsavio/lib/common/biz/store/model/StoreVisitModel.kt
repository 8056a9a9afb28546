/*
 * A process-wide singleton that holds one mutable value, which stays 0 until something sets it.
 */
package com.lorsavio.lib.common.biz.store.model

/**
 * 门店拜访的页面类型，登录后按菜单设定：1普通，2门店拜访(已同步门店)，3区域拜访，4月度拜访
 */
object StoreVisitModel {
    var visitPageType: Int = 0
}
