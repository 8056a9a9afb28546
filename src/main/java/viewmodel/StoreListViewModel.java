/*
 * Lists stores through a StoreListTask built from storeType, and filters the loaded rows in memory
 * rather than with a new query. A row matches when its name, code or address contains the filter
 * text, with case counted; a null field never matches.
 */
package viewmodel;

import androidx.lifecycle.LiveData;

import com.lorsavio.lib.common.bean.StoreInfo;
import listmodel.BaseListModel;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import java.util.List;

import app.store.StoreListTask;

/**
 * 门店（1）或经销商（其他）列表，按名称、编码或地址在本地筛选
 */
public class StoreListViewModel extends ListQueryViewModel {
    private int storeType = 1;

    /**
     * 须在第一次加载前设置
     */
    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public LiveData<List<StoreInfo>> getStoreLiveData() {
        return (LiveData) listLiveData;
    }

    @Override
    public BaseListModel newModel() {
        // storeType is read only here, when the model is built.
        return new StoreListTask(storeType);
    }

    @Override
    public boolean isLocalFilter() {
        return true;
    }

    @Override
    public boolean matchFilter(String filter, Object item) {
        StoreInfo info = (StoreInfo) item;
        return contains(info.getName(), filter) || contains(info.getCode(), filter) || contains(info.getAddress(), filter);
    }

    private static boolean contains(String text, String filter) {
        return text != null && text.contains(filter);
    }
}
