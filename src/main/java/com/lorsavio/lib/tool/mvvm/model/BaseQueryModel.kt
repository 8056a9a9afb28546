/*
 * Runs a list query page by page. load and loadMore set isLoading and call the subclass's
 * requestData, and the subclass reports back through loadSucc, setResult or notifyError, which
 * clear isLoading again. With paging on, a refreshing load resets page to firstPage. Each full
 * page of pageLoadCount items keeps hasMore true and advances page. Results go to a listener held
 * only weakly, so an unreachable listener receives nothing, but isLoading is still reset.
 */
package com.lorsavio.lib.tool.mvvm.model

import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import callback.SuccessCallback
import java.lang.ref.WeakReference
import request.RequestStatusHandler

abstract class BaseQueryModel<T>(val paging: Boolean) : BaseModel() {
    protected var listenerRef: WeakReference<IBaseQueryModelListener<T>>? = null

    protected val firstPage = 1
    protected var page: Int = firstPage
    protected val pageLoadCount: Int by lazy { getPageSize() }

    protected var hasMore = true

    /**
     * Counts only first-time and refreshing loads; while it is zero, load calls requestData
     * instead of retry.
     */
    private var requestCount = 0

    fun load(refresh: Boolean): Boolean {
        // A call while a request is in flight is refused with false, so the caller knows no load
        // started.
        if (isLoading) {
            return false
        }

        if (paging && refresh) {
            page = firstPage
        }

        isLoading = true
        // 首次请求或刷新时重新请求数据，否则重试
        if (requestCount == 0 || refresh) {
            requestCount++
            requestData()
        } else {
            retry()
        }
        return true
    }

    open fun isLocal(): Boolean {
        return false
    }

    open fun getPageSize(): Int{
        return 20
    }

    protected open fun retry(){
        requestData()
    }

    protected abstract fun requestData()

    fun loadMore(): Boolean {
        // Unlike load, this never resets page, so requestData runs with the page value that the
        // last loadSucc left; once a short page sets hasMore false, this returns false.
        if (!isLoading && hasMore) {
            isLoading = true
            requestData()
            return true
        }

        return false
    }

    fun setListener(listener: IBaseQueryModelListener<T>?) {
        if (listener != null) {
            // A null argument keeps the previous listener rather than clearing it.
            listenerRef = WeakReference(listener)
        }
    }

    protected fun notifyReload() {
        listenerRef?.get()?.onReload()
    }

    protected fun loadSucc(list: List<T>?, keepPaging: Boolean = false, clearCache: Boolean = true) {
        listenerRef?.get()?.apply {
            if (paging) {
                // A keepPaging result is reported as a first page and leaves hasMore and page
                // untouched.
                val isFirst = keepPaging || page == firstPage
                val isEmpty: Boolean
                if (list == null) {
                    isEmpty = true
                    if (!keepPaging) {
                        hasMore = false
                    }
                } else {
                    isEmpty = list.isEmpty()
                    if (!keepPaging) {
                        // With pageLoadCount 20, a page of 20 items keeps hasMore true and moves
                        // page from 1 to 2; a page of 13 sets hasMore false and page stays.
                        hasMore = list.size == pageLoadCount
                    }
                }
                onLoadSucc(this@BaseQueryModel, list, LoadResult(isFirst, isEmpty, hasMore, !keepPaging), clearCache)
                if (!keepPaging && hasMore) {
                    page++
                }
            } else {
                onLoadSucc(this@BaseQueryModel, list, clearCache = clearCache)
            }
        }

        // Reset outside the apply block so a collected listener does not leave the model stuck
        // loading.
        isLoading = false
    }

    protected fun notifyError(data: JSONObject) {
        listenerRef?.get()?.apply {
            onLoadError(data)
        }

        isLoading = false
    }

    protected fun setResult(list: List<T>?) {
        loadSucc(list)
    }

    /**
     * A handler for one request of requestData: it shows its wait and alerts through the owning
     * view model, and a failed, broken or offline request ends the load and tells the listener.
     */
    protected fun listener(): RequestHandler {
        val handler = RequestHandler((modelListener as? NoModelViewModel)?.statusLiveData)
        addListener(handler)
        return handler
    }

    /** The same ending of a failed load, for a query parser that requestData hands out. */
    protected fun addListener(handler: RequestStatusHandler) {
        handler.setUnSuccListener {
            isLoading = false
            listenerRef?.get()?.onLoadError(JSONObject())
        }
    }

    class RequestHandler(statusLiveData: androidx.lifecycle.MutableLiveData<com.lorsavio.lib.tool.mvvm.support.ActivityStatus?>?) :
        RequestStatusHandler(statusLiveData) {
        fun setListener(listener: SuccessCallback) {
            setSuccListener(listener)
        }
    }
}
