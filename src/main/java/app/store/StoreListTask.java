/*
 * Loads the store list, using storeType to pick both the query id and the type_name label set on
 * every returned StoreInfo. The JSON array is parsed into StoreInfo objects, labelled, and then
 * passed on as the list result.
 */
package app.store;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import java.util.List;

import listmodel.BaseListModel;

import kotlin.jvm.internal.Intrinsics;

import request.RequestStatusHandler;

public final class StoreListTask extends BaseListModel {

    // 1：门店，其他：客户
    public final int storeType;

    public StoreListTask(int storeType) {
        super(false);
        this.storeType = storeType;
    }

    @Override
    public void loadData() {
        RequestStatusHandler handler = getRequestHandler();
        handler.setSuccListener(jsonStr -> {
            List list = JSON.parseArray(jsonStr, StoreInfo.class);
            Intrinsics.checkNotNull(list);
            for (StoreInfo storeInfo : (List<StoreInfo>) list) {
                // Only storeType 1 takes the first label and the first query id, and any other
                // value takes the second of each. This keeps the label matched to the query chosen
                // below.
                if (storeType == 1) {
                    storeInfo.setType_name("门店类型");
                } else {
                    storeInfo.setType_name("客户类型");
                }
            }

            setListResult$default(StoreListTask.this, list, false, false, 6, null);
        });
        String queryGuid;
        if (storeType == 1) {
            queryGuid = "C0DBE7E7B73834D2E050A8C0DA00108A";
        } else {
            queryGuid = "C0DBE7E7B73934D2E050A8C0DA00108A";
        }

        NetWorkMgr.INSTANCE.execNormalDataQuery(queryGuid, null,
                null, null, null, null, handler);
    }
}
