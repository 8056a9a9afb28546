/*
 * Fills the dealer list by reading DistributorInfo records through DbQueryHelper on the IO
 * dispatcher and passing them to the base list model.
 */
package com.lorsavio.lib.common.dealerlist.model

import com.lorsavio.lib.common.bean.DistributorInfo
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listmodel.BaseListModel

class CommonDealerListModel : BaseListModel(false) {
    override fun loadData() {
        // Keeps the database read off the main thread, inside the model's own scope.
        getScope().launch(Dispatchers.IO) {
            val distributors = DbQueryHelper.queryList(DistributorInfo::class.java)
            setListResult(distributors)
        }
    }
}
