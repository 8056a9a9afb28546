/*
 * Fetches one customer's data through NetWorkMgr using the customer_guid set beforehand, and
 * stores the parsed JSON object as the model's extra data rather than as list rows.
 * setCustomerGuid must be called before loadData, otherwise the parameter holds null.
 */
package app.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import listmodel.BaseListModel;

import kotlin.jvm.internal.Intrinsics;

import request.RequestStatusHandler;

public final class CustomerQueryTask extends BaseListModel {
    public String customerGuid;

    public CustomerQueryTask() {
        super(false);
    }

    @Override
    public void loadData() {
        final RequestStatusHandler handler = getRequestHandler();
        handler.setSuccListener(str -> {
            JSONObject object = JSON.parseObject(str);
            // A response that parses to null stops here with an exception, before setExtraData
            // runs.
            Intrinsics.checkNotNull(object);
            setExtraData(object);
        });

        JSONObject params = new JSONObject();
        params.put("customer_guid", customerGuid);

        NetWorkMgr.INSTANCE.execNormalDataQuery(
                "C0DBE7E7B73D34D2E050A8C0DA00108A,C0DBE7E7B73D34D2E050A8C0FB00108A",
                null,
                null,
                params,
                null,
                null,
                handler);
    }

    public final void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }
}
