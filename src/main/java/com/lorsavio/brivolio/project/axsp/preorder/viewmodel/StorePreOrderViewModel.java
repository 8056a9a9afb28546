/*
 * Fetches a store's pre-orders from the cloud service and publishes them as a name-filterable
 * list. setStoreId has to be called before loadOrderList, because the request body reads the
 * storeId field at call time. Request status reaches the view model's status LiveData through
 * RequestStatusHandler, and the parsed rows reach the list through onLoadSuccess.
 */
package com.lorsavio.brivolio.project.axsp.preorder.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import request.RequestStatusHandler;

public final class StorePreOrderViewModel extends PagingListViewModel<IdName> {
    public String storeId;

    @Override
    public boolean isFilterEnabled() {
        return true;
    }

    @Override
    public boolean matchFilter(String filter, IdName data) {
        String name = data.getName();
        // Case-sensitive substring match; rows whose name is null never match.
        return name != null && name.contains(filter);
    }

    /**
     * 设置门店ID
     *
     * @param storeId 门店ID
     */
    public final void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 加载门店预订单列表
     */
    public final void loadOrderList() {
        RequestStatusHandler handler = new RequestStatusHandler(getStatusLiveData());
        handler.setSuccListener(str -> {
            List<IdName> dataList = JsonUtils.parseJsonArrayAs(str, IdName.class);
            // If the response does not parse to a list, the load still completes, with no rows.
            onLoadSuccess(dataList != null ? dataList : new ArrayList<>(), false, null, false);
        });
        JSONObject json = new JSONObject();
        json.put("storeId", storeId);
        // Only the first page is requested, and its rows are handed over in one load.
        json.put("pageNumber", 1);
        json.put("userId", BaseApplication.getUserGuid());
        NetWorkMgr.INSTANCE.execCloudInterface("monitor-service/pre-order/order-list-by-store", json, handler);
    }
}
