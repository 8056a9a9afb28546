/*
 * Takes one JSON response holding two row lists, one for each query id, and publishes each list
 * with its own sum and with the sum of both. loadData only sets the dealer guid on the task, and
 * refresh runs the task. The task calls onLoadJson with the response. While each row's amount is
 * summed, it is rewritten as text with two decimals.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener;
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import java.util.List;

import app.store.CustomerQueryTask;

/**
 * 经销商的预收款明细（经销商收款、所属门店收款）及各自合计；预收款总金额为两者之和
 */
public class JgsDealerAdvanceDetailViewModel extends NoModelViewModel implements IBaseQueryModelListener<JSONObject> {
    /** CustomerQueryTask 同时查询的两个查询：经销商收款，所属门店收款 */
    public static final String QUERY_DEALER_RECEIPT = "C0DBE7E7B73D34D2E050A8C0DA00108A";
    public static final String QUERY_STORE_RECEIPT = "C0DBE7E7B73D34D2E050A8C0FB00108A";

    public final MutableLiveData<List<JSONObject>> receiptList = new MutableLiveData<>();
    public final MutableLiveData<List<JSONObject>> storeReceiptList = new MutableLiveData<>();
    public final MutableLiveData<Double> receiptTotal = new MutableLiveData<>();
    public final MutableLiveData<Double> storeReceiptTotal = new MutableLiveData<>();
    public final MutableLiveData<Double> totalAmount = new MutableLiveData<>();
    private final CustomerQueryTask task = new CustomerQueryTask();

    public JgsDealerAdvanceDetailViewModel() {
        // Registers this view model as the task's listener, so that responses reach onLoadJson.
        task.setModelListener(this);
    }

    public void loadData(String dealerGuid) {
        task.setCustomerGuid(dealerGuid);
    }

    public boolean refresh(boolean resetPage) {
        return task.refresh(resetPage);
    }

    @Override
    public void onLoadJson(JSONObject response) {
        task.setLoading(false);
        // Under each query id, the response holds a JSON string of rows.
        List<JSONObject> dealerRows = JsonUtils.parseJsonObjectList(response.getString(QUERY_DEALER_RECEIPT));
        List<JSONObject> storeRows = JsonUtils.parseJsonObjectList(response.getString(QUERY_STORE_RECEIPT));
        // The sums run before the lists are published, because sum rewrites each row's amount into
        // its display form.
        double dealerSum = sum(dealerRows);
        double storeSum = sum(storeRows);
        receiptList.setValue(dealerRows);
        storeReceiptList.setValue(storeRows);
        receiptTotal.setValue(dealerSum);
        storeReceiptTotal.setValue(storeSum);
        // totalAmount is the plain sum of both totals; for example, 100.0 from the dealer plus
        // 50.5 from stores gives 150.5.
        totalAmount.setValue(dealerSum + storeSum);
        onLoadFinished();
    }

    private static double sum(List<JSONObject> rows) {
        double total = 0;
        for (JSONObject row : rows) {
            // The number is read before it is overwritten; fastjson's getDoubleValue gives 0 when
            // amount is missing, so such a row adds nothing to the total.
            double amount = row.getDoubleValue("amount");
            row.put("amount", StringUtils.formatDecimalPlaces(amount, 2));
            total += amount;
        }
        return total;
    }
}
