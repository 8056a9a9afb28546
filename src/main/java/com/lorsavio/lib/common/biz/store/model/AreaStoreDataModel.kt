/*
 * Fetches store records for a user from a remote query service and hands them to coroutine
 * callers. Each function builds a QueryInfo from a fixed query id and a dsr_guid parameter, which
 * is taken either from BaseApplication.getUserGuid() or from an explicit uid, plus optional
 * conditions or paging. It then runs the query through execQuery, or an equivalent callback
 * bridge, that suspends until QueryResultParser reports success or failure. The object keeps no
 * state of its own, and the optional retMsg LiveData is only handed to the parser. Three functions
 * also reshape StoreInfo rows into JSONObject maps with a fixed key set.
 */
package com.lorsavio.lib.common.biz.store.model

import androidx.lifecycle.MutableLiveData
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.net.bean.Pager
import com.lorsavio.lib.net.querymodule.bean.QueryCnd
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.tool.BaseApplication
import org.jetbrains.annotations.Nullable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import query.QueryResultParser
import app.mivatra.QueryExecutor

object AreaStoreDataModel {
    // Runs the query and resumes with the parsed stores, or with an empty list when the query fails.
    suspend fun execQuery(queryInfo: QueryInfo, retMsg: MutableLiveData<ActivityStatus?>?): MutableList<StoreInfo> {
        // suspendCoroutine parks the caller until one of the two listeners calls resume, so a
        // failed query reaches the caller as an empty list and never as an exception.
        return suspendCoroutine<MutableList<StoreInfo>> { cot ->
            val qr = QueryResultParser(retMsg)
            // Loading is switched on and both listeners are registered before the query is handed
            // to QueryExecutor, so the callbacks are in place when execution starts.
            qr.setLoading(true)
            // fetchArrayResult maps the result rows into StoreInfo objects, and that list becomes
            // the return value of execQuery.
            qr.setQuerySuccListener { objs -> cot.resume(objs.fetchArrayResult(StoreInfo::class.java)) }
            qr.setUnSuccListener { cot.resume(mutableListOf<StoreInfo>()) }
            QueryExecutor.execute(queryInfo, qr)
        }
    }

    /**
     * Returns a store count for the current user, optionally narrowed by a code/name like filter.
     * It builds its own suspendCoroutine bridge because it reads a single JSON row instead of
     * mapping StoreInfo objects.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFreeStoreCount(cnd: String?,retMsg: MutableLiveData<ActivityStatus?>?):Int{
        return suspendCoroutine<Int> { cot ->
            val qr = QueryResultParser(retMsg)
            qr.setLoading(true)
            qr.setQuerySuccListener { objs ->
                val result = objs.fetchJsonListResult()
                // A null or empty row list yields 0, the same value the failure listener gives, so
                // 0 covers both an empty result and a failed query.
                if (result.isNullOrEmpty()){
                    cot.resume(0)
                }else{
                    // Only the first row is read, and its store_num field is the count; for
                    // example, a first row carrying store_num 12 makes the function return 12.
                    val countObj = result.first()
                    cot.resume( countObj.getIntValue("store_num"))
                }
            }
            qr.setUnSuccListener {cot.resume(0)}
            val builder = QueryInfo.Builder("E1A074FADCD90472E050A8C0DA0032DA")
                .addParameter("dsr_guid", BaseApplication.getUserGuid())
            // The like condition over both code and name is added only when cnd is non-null, so an
            // empty string still adds it.
            cnd?.let {
                builder.addCondition(QueryCnd("code,name","like",cnd));
            }
            QueryExecutor.execute(builder.build(), qr)
        }
    }
    /**
     * Pages through the current user's stores whose code or name matches name, with pageIndex and
     * pageSize passed straight into Pager.
     */
    suspend fun getStoresByNameWithPager(
        name: String, pageIndex: Int, pageSize: Int,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ): MutableList<StoreInfo> {
        val qi = QueryInfo.Builder("E14E9F2BE790FEF0E050A8C0DA006AE8")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("code,name", "like", name))
            .setPager(Pager(pageIndex, pageSize))
            .build()
        return execQuery(qi, retMsg)
    }

    /**
     * Lists a page of the current user's stores, dropping those whose geo_hash starts with
     * geoHash. A null geoHash adds no condition, leaving the page unfiltered.
     */
    suspend fun getStoresExcludingGeoHashWithPager(
        pageIndex: Int, pageSize: Int, geoHash: String?,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ): MutableList<StoreInfo> {
        val query =  QueryInfo.Builder("E14E9F2BE790FEF0E050A8C0DA006AE8")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .setPager(Pager(pageIndex, pageSize))
        geoHash?.let {  query.addCondition(QueryCnd("geo_hash","notstartwith",geoHash)) }
        val qi = query.build()
        return execQuery(qi, retMsg)
    }



    /**
     * Returns the current user's stores whose geo_hash begins with geoHash, so a shorter prefix
     * matches more rows.
     */
    suspend fun getStoresByGeoHash(
        geoHash: String,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<StoreInfo>{
        val qi  = QueryInfo.Builder("E14E9F2BE790FEF0E050A8C0DA006AE8")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("geo_hash","startwith",geoHash))
            .build()
        return execQuery(qi,retMsg)
    }

    /**
     * Maps the prefix-matched stores of user uid into JSONObjects keyed guid, name, code, address,
     * lng, lat and storeType. Here lon becomes lng, and allowDelete is set to 1 on every row.
     */
    suspend fun getNearbyStoreJsonList(
        uid: String,
        geoHash: String,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<JSONObject>{
        return getStoresByGeoHashOfUser(uid,geoHash,retMsg).map {
            JSONObject().apply {
                this["guid"] = it.guid
                this["name"] = it.name
                this["code"]=it.code
                this["address"]=it.address
                this["lng"]=it.lon
                this["lat"]=it.lat
                this["storeType"] =it.store_type_name
                this["allowDelete"]=1
            }
        }.toMutableList()
    }

    /**
     * Same prefix filter as getStoresByGeoHash, but it uses a different query id and is scoped to
     * the given uid instead of the signed-in user.
     */
    suspend fun getStoresByGeoHashOfUser(
        uid: String,
        geoHash: String,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<StoreInfo>{
        val qi  = QueryInfo.Builder("E114A70B7B019C2CE050A8C0DA006CD5")
            .addParameter("dsr_guid", uid)
            .addCondition(QueryCnd("geo_hash","startwith",geoHash))
            .build()
        return execQuery(qi,retMsg)
    }


    /**
     * Fetches the current user's stores with no condition and no Pager attached.
     */
    suspend fun getAllStores(@Nullable retMsg: MutableLiveData<ActivityStatus?>?):MutableList<StoreInfo>{
        val qi  = QueryInfo.Builder("E14E75572EDE85A4E050A8C0DA0067D8")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .build()
        return execQuery(qi,retMsg)
    }

    /**
     * Looks up one store by guid through the query id shared with the uid-scoped functions, scoped
     * to the current user. An empty result, including a failed query, gives null; when several
     * rows match, only the first is returned.
     */
    suspend fun getStoreById(
        guid: String,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):StoreInfo?{
        val qi  = QueryInfo.Builder("E114A70B7B019C2CE050A8C0DA006CD5")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .addCondition(QueryCnd("guid","=",guid))
            .build()
        return execQuery(qi,retMsg).run{
            if (this.isNotEmpty()){
                first()
            }else{
                null
            }
        }
    }

    /**
     * Name-filtered page for user uid, mapped to the same JSON shape as getNearbyStoreJsonList.
     */
    suspend fun getStoreJsonListByFilter(
        uid: String,
        name: String,
        pageIndex: Int,
        pageSize: Int,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<JSONObject>{

        return getStoresByNameWithPagerOfUser(uid,name,pageIndex,pageSize,retMsg).map {
            JSONObject().apply {
                this["guid"] = it.guid
                this["name"] = it.name
                this["code"]=it.code
                this["address"]=it.address
                this["lng"]=it.lon
                this["lat"]=it.lat
                this["storeType"] =it.store_type_name
                this["allowDelete"]=1
            }
        }.toMutableList()
    }


    /**
     * Page of stores for user uid that skips the excludeGeoHash prefix, mapped to the same JSON
     * shape. A null excludeGeoHash leaves the page unfiltered.
     */
    suspend fun getStoreJsonListByPage(
        uid: String,
        pageIndex: Int,
        pageSize: Int,
        excludeGeoHash: String?,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<JSONObject>{

        return getStoresExcludingGeoHashWithPagerOfUser(uid,pageIndex,pageSize,excludeGeoHash,retMsg).map {
            JSONObject().apply {
                this["guid"] = it.guid
                this["name"] = it.name
                this["code"]=it.code
                this["address"]=it.address
                this["lng"]=it.lon
                this["lat"]=it.lat
                this["storeType"] =it.store_type_name
                this["allowDelete"]=1
            }
        }.toMutableList()
    }

    /**
     * Uid-scoped counterpart of getStoresByNameWithPager, built on the query id that
     * getStoresByGeoHashOfUser uses.
     */
    suspend fun getStoresByNameWithPagerOfUser(
        uid: String, name: String, pageIndex: Int, pageSize: Int,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ): MutableList<StoreInfo> {
        val qi = QueryInfo.Builder("E114A70B7B019C2CE050A8C0DA006CD5")
            .addParameter("dsr_guid", uid)
            .addCondition(QueryCnd("code,name", "like", name))
            .setPager(Pager(pageIndex, pageSize))
            .build()
        return execQuery(qi, retMsg)
    }

    /**
     * Uid-scoped counterpart of getStoresExcludingGeoHashWithPager, where a null geoHash again
     * skips the notstartwith condition.
     */
    suspend fun getStoresExcludingGeoHashWithPagerOfUser(
        uid: String,
        pageIndex: Int, pageSize: Int, geoHash: String?,
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ): MutableList<StoreInfo> {
        val query =  QueryInfo.Builder("E114A70B7B019C2CE050A8C0DA006CD5")
            .addParameter("dsr_guid", uid)
            .setPager(Pager(pageIndex, pageSize))
        geoHash?.let {  query.addCondition(QueryCnd("geo_hash","notstartwith",geoHash)) }
        val qi = query.build()
        return execQuery(qi, retMsg)
    }


    /**
     * Another query for the signed-in user with no condition or Pager, using its own query id,
     * distinct from the one in getAllStores.
     */
    suspend fun getStoresOfCurrentUser(
        @Nullable retMsg: MutableLiveData<ActivityStatus?>?,
    ):MutableList<StoreInfo>{
        val qi  = QueryInfo.Builder("E14F21AFC4F9D444E050A8C0DA00763D")
            .addParameter("dsr_guid", BaseApplication.getUserGuid())
            .build()
        return execQuery(qi,retMsg)
    }


}
