/*
 * Loads every row of the sku_info table as SkuInfo objects on an IO coroutine from getScope() and
 * passes that list to setListResult.
 */
package com.lorsavio.brivolio.product.model

import com.lorsavio.brivolio.bean.SkuInfo
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listmodel.BaseListModel

class CommonProductListModel : BaseListModel(false) {
    override fun loadData() {
        getScope().launch(Dispatchers.IO) {
            val result = DbQueryHelper.queryList<SkuInfo?>(
                SkuInfo::class.java,
                "select * from sku_info",
                null
            )
            setListResult(result)
        }
    }
}
