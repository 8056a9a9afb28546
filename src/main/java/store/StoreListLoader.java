/*
 * Loads one of two store lists, chosen by type. It registers a success listener, then runs a data
 * query whose function id depends on type. When the reply arrives, it parses the JSON into
 * StoreInfo items, sets a type label on each item and passes the list to the base model.
 */
package store;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import java.util.Iterator;
import java.util.List;

import listmodel.BaseListModel;
import request.RequestStatusHandler;

public final class StoreListLoader extends BaseListModel {
    public final int type;

    public StoreListLoader(int type) {
        super(false);
        this.type = type;
    }

    @Override
    public void loadData() {
        RequestStatusHandler handler = getRequestHandler();
        // The listener is set before the query runs, so a reply cannot arrive with no listener
        // attached.
        handler.setSuccListener(js -> {
            List<StoreInfo> list = JSON.parseArray(js, StoreInfo.class);
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                StoreInfo item = (StoreInfo)iterator.next();
                // type 1 gives the store-type label; any other value, not only one particular
                // second value, gives the customer-type label.
                if (this.type == 1) {
                    item.setType_name("门店类型");
                } else {
                    item.setType_name("客户类型");
                }
            }

            setListResult$default(this, list, false, false, 6, (Object)null);
        });
        // The function id is the only part of the request that type changes; every other query
        // argument is null in both cases.
        String func = type == 1 ?
                "C0DBE7E7B73834D2E050A8C0DA00108A" : "C0DBE7E7B73934D2E050A8C0DA00108A";
        NetWorkMgr.INSTANCE.execNormalDataQuery(func, null, null, null, null, null, handler);
    }
}
