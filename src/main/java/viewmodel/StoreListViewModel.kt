package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsavio.lib.common.bean.DistributorInfo
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.common.storelist.model.CommonStoreListModel
import com.lorsavio.lib.common.storelist.model.loadData
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel
import db.DbQueryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 本地门店(type 1)或经销商(其他 type)列表, 可按名称或编码搜索
 */
class StoreListViewModel : NoModelViewModel() {
    private var type = 1
    private var items: List<StoreInfo> = ArrayList()
    private var keyword: String? = null

    val storeLiveData = MutableLiveData<MutableList<StoreInfo>>()

    /** Callers name the list either way. */
    val storeList: MutableLiveData<MutableList<StoreInfo>>
        get() = storeLiveData

    fun setStoreType(type: Int) {
        this.type = type
    }

    fun setType(type: Int) = setStoreType(type)

    /**
     * Reads the list again when reload is set or nothing is loaded yet; the shown list keeps the
     * search text.
     */
    fun refresh(reload: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (reload || items.isEmpty()) {
                if (type == 1) {
                    CommonStoreListModel(false) { items = it }.loadData(this)
                } else {
                    items = DbQueryHelper.queryList(StoreInfo::class.java, "select * from ${DistributorInfo.TABNAME}", null)
                }
            }
            filterItems(keyword)
            onCancel()
        }
    }

    fun filterItems(text: String?) {
        keyword = text
        storeLiveData.postValue(items.filter {
            text.isNullOrEmpty() || it.name?.contains(text) == true || it.code?.contains(text) == true
        }.toMutableList())
    }
}
