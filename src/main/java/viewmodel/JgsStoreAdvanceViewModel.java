/*
 * Gets a store's advance rows through StoreAmountTask into listLiveData, and its total into
 * totalLiveData, which callers can only read. loadStoreAdvance sets the store guid, and refresh
 * runs the task. The rows arrive through onLoadSucc and the total through onLoadJson.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener;
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel;

import java.util.List;

import app.store.StoreAmountTask;
import listmodel.BaseListModel;
import paging.PageState;

/**
 * 门店的预收款明细及合计
 */
public class JgsStoreAdvanceViewModel extends NoModelViewModel implements IBaseQueryModelListener<JSONObject> {
    public final MutableLiveData<List<JSONObject>> listLiveData = new MutableLiveData<>();
    private final MutableLiveData<Double> totalLiveData = new MutableLiveData<>();
    private final StoreAmountTask task = new StoreAmountTask();

    public JgsStoreAdvanceViewModel() {
        task.setModelListener(this);
    }

    public void loadStoreAdvance(String storeGuid) {
        task.setStoreGuid(storeGuid);
    }

    public boolean refresh(boolean resetPage) {
        return task.refresh(resetPage);
    }

    public LiveData<Double> getTotalLiveData() {
        return totalLiveData;
    }

    @Override
    public void onLoadJson(JSONObject response) {
        // fastjson's getDouble returns null when total_amount is absent, so observers may receive
        // null.
        totalLiveData.setValue(response.getDouble("total_amount"));
    }

    @Override
    public void onLoadSucc(BaseListModel sender, List<?> dataList, PageState acParams, boolean bLoadTheEnd) {
        listLiveData.setValue((List<JSONObject>) dataList);
        // onLoadFinished follows only the list, not the total.
        onLoadFinished();
    }
}
