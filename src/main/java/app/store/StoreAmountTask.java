/*
 * Loads the amount rows for one store, set through setStoreGuid before loadData, and passes them
 * on as the list result. Each row's amount is rewritten through StringUtils.formatDecimalPlaces
 * with 2, and the sum goes into extra data as total_amount.
 */
package app.store;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import java.util.List;

import listmodel.BaseListModel;

import kotlin.jvm.internal.Intrinsics;

import request.RequestStatusHandler;

public final class StoreAmountTask extends BaseListModel {

    public String storeGuid;


    @Override
    public void loadData() {
        final RequestStatusHandler handler = getRequestHandler();
        handler.setSuccListener(response -> {
            List<JSONObject> list = JsonUtils.parseJsonObjectList(response);
            Intrinsics.checkNotNull(list);
            // The total adds the raw doubles read before each row is rewritten, so it is not built
            // from the formatted values. For rows of 1.5 and 2.25 it is 3.75.
            double total_amount = 0.0;
            for (JSONObject amount_info : list) {
                // getDoubleValue yields 0 for a missing amount, so such rows add nothing to the
                // total.
                double amount = amount_info.getDoubleValue("amount");
                Intrinsics.checkNotNull(amount_info);
                amount_info.put("amount", StringUtils.formatDecimalPlaces(amount, 2));
                total_amount += amount;
            }

            JSONObject temp = new JSONObject();
            temp.put("total_amount", total_amount);
            setExtraData(temp);

            setListResult$default(StoreAmountTask.this, list, false, false, 6, null);
        });

        JSONObject params = new JSONObject();
        params.put("store_guid", storeGuid);

        NetWorkMgr.INSTANCE.execNormalDataQuery(
            "C0DBE7E7B73E34D2E050A8C0DA00108A",
            null,
            null,
            params,
            null,
            null,
            handler);
    }

    public StoreAmountTask() {
        super(false);
    }

    public final void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }
}
