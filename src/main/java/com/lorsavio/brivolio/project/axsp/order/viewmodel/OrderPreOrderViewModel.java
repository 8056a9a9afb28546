/*
 * Builds the pre-order choices for a store as a name-filterable list: a leading entry for not
 * using a pre-order, followed by that store's pre-orders from AxspOrderMgr, delivered together
 * through onLoadSuccess.
 */
package com.lorsavio.brivolio.project.axsp.order.viewmodel;

import com.lorsavio.brivolio.project.axsp.order.util.AxspOrderMgr;
import com.lorsavio.lib.tool.bean.IdCode;
import com.lorsavio.lib.tool.mvvm.viewmodel.PagingListViewModel;

import java.util.ArrayList;
import java.util.List;

public final class OrderPreOrderViewModel extends PagingListViewModel<IdCode> {
    @Override
    public boolean isFilterEnabled() {
        return true;
    }

    @Override
    public boolean matchFilter(String filter, IdCode data) {
        String name = data.getName();
        // Case-sensitive substring match on the name; entries with no name never match.
        return name != null && name.contains(filter);
    }

    /**
     * 加载预订单列表
     *
     * @param storeId 门店ID
     */
    public final void loadPreOrders(String storeId) {
        List<IdCode> dataList = new ArrayList<>();
        // The opt-out entry gets only a name, so filtering treats it like any other row by that
        // text.
        IdCode spIdName = new IdCode();
        spIdName.setName("不使用预订单");
        dataList.add(spIdName);
        dataList.addAll(AxspOrderMgr.INSTANCE.getSkuPreOrderList(storeId));
        onLoadSuccess(dataList, false, null, false);
    }
}
