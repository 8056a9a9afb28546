/*
 * Copies the server's store list into the local store_info and store_priceset_mappinginfo tables
 * page by page and answers local queries on it. initStoreData checks the data version, asks for
 * the total store count, then loops on paged requests. handleStorePage writes each page in one
 * transaction and tells the listener about it. The version is saved only after the last page
 * succeeds. Callers should set the listener before starting a load to get per-page updates, and
 * can poll isStoreDataReady, which is false while a load runs.
 */
package com.lorsavio.brivolio.visit.util

import android.database.sqlite.SQLiteDatabase
import com.alibaba.fastjson.JSON
import com.lorsavio.database.util.DbMgr.INSTANCE as DbMgr
import com.lorsavio.database.util.DbEntityUtil
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.lib.net.querymodule.bean.QueryInfo
import com.lorsavio.lib.net.utils.DataVersionMgr
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.bean.MenuItem
import com.lorsavio.net.util.NetPostMgr
import com.lorsavio.net.util.OkHttpMgr
import com.lorsavio.utils.DebugLog
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mivatra.QueryExecutor

/**
 * Singleton: one shared state per process, written from the IO coroutine in initStoreData.
 */
object StoreDataMgr {

    /**
     * Held as a strong reference by the process-wide object until it is replaced or set to null.
     */
    private var listener:OnStoreDataChangedListener? = null
    /**
     * Created on the first page request and reused for every later page and load.
     */
    private var httpMgr:OkHttpMgr? = null
    /**
     * -1 means not yet computed; the getters fill this and storeSize lazily from the local table.
     */
    private var totalPage = -1
    private var storeSize = -1
    private var storeDataReady = false
    private var initStoreFail = false

    fun initStoreData(runnable: Runnable?, force: Boolean){
        GlobalScope.launch(Dispatchers.IO){
            try {
                setStoreDataReady(false)
                val storeVersion = DataVersionMgr.checkVersion("get_sfa_store")
                // The network path runs when forced or when checkVersion returns -1 or more;
                // otherwise the count comes from the local table and no request is made.
                if (force || storeVersion >= -1){
                    //准备查询获取总门店数量
                    val toSizeQuery = QueryInfo.Builder("B7A71FF44E7B831AE050840A06391CC4").addParameter("emp_guid", BaseApplication.getUserGuid()).build()
                    val sizeResponse = QueryExecutor.execute(toSizeQuery)
                    if (sizeResponse != null && sizeResponse.getState() == 1){
                        val sync = sizeResponse.getMsg()
                        val obj = JSON.parseObject(sync)
                        if (obj != null){
                            storeSize = obj.getIntValue("store_num")
                            // Example: 4500 stores gives 4500 / 2000 = 2, plus 1, so 3 pages.
                            totalPage = (storeSize / SIZE) + 1
                        }
                    }
                    // An unforced reload empties both tables first, so the pages below replace the
                    // old rows instead of adding to them.
                    if (!force){
                        DbQueryHelper.clearTable("store_info")
                        DbQueryHelper.clearTable("store_priceset_mappinginfo")
                    }
                    var page = 1
                    var succ: Boolean
                    while (true){
                        val response = NetWorkMgr.queryDataSync("mobi2", "get_sfa_store", page.toString() + "", SIZE.toString() + "", null, null, true){
                            if (httpMgr == null){
                                httpMgr = OkHttpMgr.newInstance(20, 40)
                            }
                            httpMgr!!
                        }
                        // -1 for a failed page also ends the loop, because it is below SIZE.
                        val size = handleStorePage(page, response)
                        // succ reflects only the most recent page, since each pass overwrites it.
                        succ = size >= 0
                        if (page == 1){
                            // The callback runs once, after the first page, whether or not that
                            // page succeeded.
                            runnable?.run()
                        }
                        // A short page marks the end. Example: 4500 stores loads pages of 2000,
                        // 2000 and 500, and the loop stops after the third.
                        if (size < SIZE){
                            break
                        }
                        page++
                        delay(50)
                    }
                    setInitStoreFail(!succ)
                    if (succ){
                        //查询成功，更新版本号
                        DataVersionMgr.saveVersion("get_sfa_store", storeVersion)
                    }
                }else{
                    storeSize = StoreInfo.getStoreSize()
                    totalPage = (storeSize / SIZE) + 1
                    runnable?.run()
                }
            } finally {
                // Runs even if an exception escapes, so the ready flag is set to true after a
                // failed load as well.
                setStoreDataReady(true)
            }
        }
    }

    /**
     * Returns the page's row count, or -1 for a missing or failed response. All rows go into one
     * transaction. A thrown insert leaves it unmarked, so endTransaction rolls it back and -1 is
     * returned. The listener is told once per page: before writing, during the
     * loop, or after endTransaction.
     */
    private fun handleStorePage(page:Int, response: NetPostMgr.ResponseInfo?):Int{
        with(response){
            var size = -1
            // Only state 1 counts as success; a null response or any other state reports onFail
            // and returns -1.
            if (this != null && state == 1){
                val sync = msg
                val list = JSON.parseArray(sync, StoreInfo::class.java)
                var hasNotified = notifyListener(false, page, list)
                var db:SQLiteDatabase? = null
                try {
                    db = DbMgr.beginTransaction()
                    list.forEach {
                        if (!hasNotified){
                            hasNotified = notifyListener(hasNotified, page, list)
                        }
                        val c = DbEntityUtil.buildInsertModelData(it, 3)
                        // Each store adds one row to store_info and one row to the price-set
                        // mapping table, both inside the same transaction.
                        db.execSQL(c.insertSql, c.valueArray)
                        val insertPriceSetSql = "insert into store_priceset_mappinginfo (storeid,storename,price_set_no,parent_pricesetno) values (?,?,?,?)"
                        val args = arrayOf(it.guid, it.name, it.price_set_no, it.parent_pricesetno)
                        db.execSQL(insertPriceSetSql, args)
                    }
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return -1
                }finally {
                    try {
                        db?.endTransaction()
                        if (!hasNotified){
                            hasNotified = notifyListener(hasNotified, page, list)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                DebugLog.log("DataVersionMgr", "StoreDataMgr succ, page=$page")
                size = list.size
            }else{
                DebugLog.log("DataVersionMgr", "StoreDataMgr error, page=$page")
                notifyFail()
            }
            return size
        }
    }

    private fun notifyListener(hasNotified: Boolean, page: Int, list: List<StoreInfo>?): Boolean {
        var hasNotified1 = hasNotified
        // Returns true once a notice has been sent. With no listener set it keeps returning false,
        // so the later calls in handleStorePage try again.
        if (!hasNotified1 && list != null && listener != null){
            // Example: a page of 1500 rows is below 2000, so it is flagged as the last page.
            val isLastPage = list.size < SIZE
            listener?.onChanged(page, isLastPage, list)
            hasNotified1 = true
        }
        return hasNotified1
    }

    private fun notifyFail(){
        listener?.onFail()
    }

    fun setListener(listener: OnStoreDataChangedListener?) {
        this.listener = listener
    }

    fun getTotalPage(): Int {
        // Computed from getStoreSize on the first call and cached after that, until initStoreData
        // overwrites it.
        if (totalPage < 0){
            totalPage = (getStoreSize() / SIZE) + 1
        }
        return totalPage
    }

    fun isStoreDataReady(): Boolean {
        return storeDataReady
    }

    fun setStoreDataReady(storeDataReady: Boolean) {
        this.storeDataReady = storeDataReady
    }

    fun getStoreSize(): Int {
        // When no load has set it, the count comes from the local table once and is cached.
        if (storeSize < 0){
            storeSize = StoreInfo.getStoreSize()
        }
        return storeSize
    }

    /**
     * 1 when the data-version getter GetStoreData2 loads the stores: not when the area/month visits
     * fetch them online. The common store visit's menu names get_sfa_store, so its data update
     * loads them too (initStoreData only loads them at the login).
     */
    fun enableGetStoreData2(): Int {
        return if (MenuItem.hasMenuByAction("sale/storevisit_area")
                || MenuItem.hasMenuByAction("sale/storevisit_month")) 0 else 1
    }

    /** The stores of the local table in the location's 5-character geohash cell; none without a fix. */
    fun getNearbyStoreList(location: LocationInfo): List<StoreInfo> {
        if (location.isEmptyLocate) return ArrayList()
        return DbQueryHelper.queryList(StoreInfo::class.java,
            "select * from store_info where status=0 and geohash like ?", arrayOf("${location.getGeohash(5)}%"))
    }

    /** The other stores: outside that cell or without a geohash; all of them without a fix. */
    fun getRemainStoreList(location: LocationInfo): List<StoreInfo> {
        if (location.isEmptyLocate) return getStoreList()
        return DbQueryHelper.queryList(StoreInfo::class.java,
            "select * from store_info where status=0 and (geohash not like ? or geohash is null)", arrayOf("${location.getGeohash(5)}%"))
    }

    /**
     * All rows with status 0, with no geohash filter; getRemainStoreList returns this when the
     * location has no fix.
     */
    fun getStoreList(): MutableList<StoreInfo> {
        return DbQueryHelper.queryList(StoreInfo::class.java, "select * from store_info where status=0", null)
    }

    fun isInitStoreFail(): Boolean {
        return initStoreFail
    }

    fun setInitStoreFail(initStoreFail: Boolean) {
        this.initStoreFail = initStoreFail
    }

    /**
     * onChanged fires once per successfully parsed page with its page number and last-page flag.
     * onFail fires for each page whose response is missing or not in state 1.
     */
    interface OnStoreDataChangedListener{
        fun onChanged(page:Int,isLastPage:Boolean, list: List<StoreInfo>)
        fun onFail()
    }

    /**
     * The same value sets the requested page size, the page-count arithmetic and the last-page
     * test, so changing it changes all three.
     */
    const val SIZE = 2000
}
