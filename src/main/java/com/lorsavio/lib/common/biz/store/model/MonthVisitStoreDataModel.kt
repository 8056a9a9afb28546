/*
 * Loads store records for the current user through suspend functions that wrap a callback-based
 * query executor. The list lookups build a QueryInfo with the user guid parameter, add filters on
 * geo hash prefix, guid, keyword or visit count, and pass it to execQuery. execQuery suspends
 * until the result parser reports success or failure. Failures resolve to an empty list, null or
 * zero rather than throwing. getStoreCount repeats the same callback wrapping on its own but reads
 * a single count from a JSON row.
 */
package com.lorsavio.lib.common.biz.store.model

import androidx.lifecycle.MutableLiveData
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.bean.Pager
import com.lorsavio.lib.net.querymodule.bean.QueryCnd
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo
import com.lorsavio.lib.tool.BaseApplication
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import query.QueryResultCallback
import query.QueryResultParser
import app.mivatra.QueryExecutor

object MonthVisitStoreDataModel {
    
    /**
     * 通用查询方法
     */
    suspend fun execQuery(queryInfo: QueryInfo, data: MutableLiveData<ActivityStatus?>?): List<StoreInfo> =
        suspendCoroutine { continuation ->
            val listener = QueryResultParser(data)
            // The loading flag is set before the query is sent; the parser also holds the optional
            // LiveData, so status reporting is left to it.
            listener.loading = true
            listener.setQuerySuccListener(object : QueryResultCallback {
                override fun doWhenSucc(resultInfo: QueryResultInfo) {
                    val storeInfos =
                        resultInfo.fetchArrayResult(StoreInfo::class.java)
                    // Resumes with the rows mapped to StoreInfo.
                    continuation.resume(storeInfos)
                }
            })
            listener.setUnSuccListener(Runnable {
                // An unsuccessful result resumes with an empty list, so callers see failure the
                // same way as no matches.
                continuation.resume(ArrayList())
            })
            // Runs only after both listeners are attached, so either outcome can resume the
            // coroutine.
            QueryExecutor.execute(queryInfo, listener)
        }

    /**
     * 按geoHash查询已（未）拜访终端
     */
    suspend fun getStoresByGeoHash(
        type: Int,
        geoHash: String,
        data: MutableLiveData<ActivityStatus?>?
    ): List<StoreInfo> {
        val builder = QueryInfo.Builder("E94FD4E7B757A985E050A8C0DA0021D5")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("geo_hash", "startwith", geoHash))
        // Type 1 keeps stores with visit_num 0 and type 2 keeps those above 0; any other value
        // adds no visit filter and returns both.
        when (type) {
            1 -> {
                // 未拜访
                builder.addCondition(QueryCnd("visit_num", "=", 0))
            }
            2 -> {
                // 已拜访
                builder.addCondition(QueryCnd("visit_num", ">", 0))
            }
        }
        
        val queryInfo = builder.build()
        return execQuery(queryInfo, data)
    }
    
    /**
     * 按guid查询终端
     */
    suspend fun getStoreById(guid: String, data: MutableLiveData<ActivityStatus?>?): StoreInfo? {
        val builder = QueryInfo.Builder("E94FD4E7B757A985E050A8C0DA0021D5")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("guid", "=", guid))
        
        val queryInfo = builder.build()
        val stores = execQuery(queryInfo, data)
        // If several rows match, only the first is returned; an empty or failed query gives null.
        if (!stores.isNullOrEmpty()) {
            return stores[0]
        }
        return null
    }
    
    /**
     * 获取终端数量
     */
    suspend fun getStoreCount(type: Int, keyword: String?, data: MutableLiveData<ActivityStatus?>?): Int =
        suspendCoroutine { continuation ->
            val listener = QueryResultParser(data)
            listener.loading = true
            listener.setQuerySuccListener(object : QueryResultCallback {
                override fun doWhenSucc(resultInfo: QueryResultInfo) {
                    val list =
                        resultInfo.fetchJsonListResult()
                    if (!list.isNullOrEmpty()) {
                        // The count comes from the store_num field of the first row only; for
                        // example, a row with store_num 12 resumes with 12.
                        continuation.resume(list[0].getIntValue("store_num"))
                    } else {
                        continuation.resume(0)
                    }
                }
            })
            listener.setUnSuccListener(Runnable {
                // A failure resumes with 0, the same value as an empty result.
                continuation.resume(0)
            })
            
            // Uses a different query identifier from the list lookups, with the same user
            // parameter and visit filters.
            val builder =
                QueryInfo.Builder("E94FD4E7B758A985E050A8C0DA0021D5")
                    .addParameter("dsr_guid", BaseApplication.getUserGuid())
            
            // A null keyword counts all stores; otherwise the keyword is matched with like against
            // both code and name.
            keyword?.let {
                builder.addCondition(QueryCnd("code,name", "like", it))
            }
            
            when (type) {
                1 -> {
                    // 未拜访
                    builder.addCondition(QueryCnd("visit_num", "=", 0))
                }
                2 -> {
                    // 已拜访
                    builder.addCondition(QueryCnd("visit_num", ">", 0))
                }
            }
            
            QueryExecutor.execute(builder.build(), listener)
        }
    
    /**
     * 搜索终端
     */
    suspend fun searchStores(
        type: Int,
        keyword: String,
        pageIndex: Int,
        pageSize: Int,
        data: MutableLiveData<ActivityStatus?>?
    ): List<StoreInfo> {
        val builder = QueryInfo.Builder("E94FD4E7B757A985E050A8C0DA0021D5")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("code,name", "like", keyword))
            .setPager(Pager(pageIndex, pageSize))
        
        when (type) {
            1 -> {
                // 未拜访
                builder.addCondition(QueryCnd("visit_num", "=", 0))
            }
            2 -> {
                // 已拜访
                builder.addCondition(QueryCnd("visit_num", ">", 0))
            }
        }
        
        val queryInfo = builder.build()
        return execQuery(queryInfo, data)
    }
    
    
    /**
     * 分页查询geo_hash不以指定前缀开头的未拜访或已拜访终端列表
     */
    suspend fun getStoresExcludingGeoHash(
        type: Int,
        pageIndex: Int,
        pageSize: Int,
        geoHash: String?,
        data: MutableLiveData<ActivityStatus?>?
    ): List<StoreInfo> {
        val builder = QueryInfo.Builder("E94FD4E7B757A985E050A8C0DA0021D5")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .setPager(Pager(pageIndex, pageSize))
        
        // A null prefix adds no geo condition and pages through all of the user's stores;
        // otherwise stores inside the prefix area are left out, the opposite of
        // getStoresByGeoHash.
        geoHash?.let {
            builder.addCondition(QueryCnd("geo_hash", "notstartwith", it))
        }
        
        when (type) {
            1 -> {
                // 未拜访
                builder.addCondition(QueryCnd("visit_num", "=", 0))
            }
            2 -> {
                // 已拜访
                builder.addCondition(QueryCnd("visit_num", ">", 0))
            }
        }
        
        val queryInfo = builder.build()
        return execQuery(queryInfo, data)
    }
}
