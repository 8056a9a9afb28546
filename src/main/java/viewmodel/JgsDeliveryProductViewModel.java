/*
 * Loads an order's products as a paged list through the model, and its gifts from a JSON response,
 * into two LiveData lists. sourceType, orderId and dealerId have to be set before createModel
 * builds the model, because they are copied into it there. submitPhotos gathers every product and
 * gift with a positive delivery quantity into one request, together with the photo files. On
 * success it reports a message and shows the empty state.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.jgs.delivery.model.JgsDeliveryProductListModel;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener;
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus;
import com.lorsavio.lib.tool.mvvm.viewmodel.BaseViewModel;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.ServiceNames;
import listmodel.BaseListModel;
import paging.PageState;
import request.RequestStatusHandler;

/**
 * 待配送订单的商品（本品、赠品）及库存；发货提交本次发货数量与发货凭证照片
 */
public class JgsDeliveryProductViewModel extends BaseViewModel<JgsDeliveryProductListModel> implements IBaseQueryModelListener<JSONObject> {
    public final MutableLiveData<List<SkuInfo>> listLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<SkuInfo>> giftLiveData = new MutableLiveData<>();
    /**
     * Passed to the model's constructor; it stays 1 unless it is set.
     */
    private int sourceType = 1;
    private String orderId;
    /**
     * Sent as the warehouse guid, both to the model and in the delivery request.
     */
    private String dealerId;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    @Override
    public JgsDeliveryProductListModel createModel() {
        JgsDeliveryProductListModel model = new JgsDeliveryProductListModel(sourceType);
        model.setOrderGuid(orderId);
        model.setWarehouseGuid(dealerId);
        return model;
    }

    public boolean refresh(boolean resetPage) {
        return getModel().refresh(resetPage);
    }

    public int getStock(String itemGuid) {
        return getModel().getInventory(itemGuid);
    }

    @Override
    public void onLoadSucc(BaseListModel sender, List<?> dataList, PageState acParams, boolean bLoadTheEnd) {
        // postValue lets this callback come from any thread; observers see the latest posted list.
        listLiveData.postValue((List<SkuInfo>) dataList);
        onLoadFinished();
    }

    @Override
    public void onLoadJson(JSONObject response) {
        // Gifts arrive as a JSON array string under "gift"; addItems skips the list if it is still
        // null.
        giftLiveData.postValue(JSON.parseArray(response.getString("gift"), SkuInfo.class));
    }

    /**
     * 提交本次发货：每个商品（含赠品）本次发货的支数（箱数 × 箱装数量 + 支数）及发货凭证照片，成功后返回
     */
    public void submitPhotos(ImageOperateView photoView) {
        JSONArray items = new JSONArray();
        // Products and gifts go into one items array, products first.
        addItems(items, listLiveData.getValue());
        addItems(items, giftLiveData.getValue());
        JSONObject data = new JSONObject();
        data.put("order_guid", orderId);
        data.put("tenant_id", BaseApplication.getTenantId());
        data.put("emp_guid", BaseApplication.getUserGuid());
        data.put("warehouse_guid", dealerId);
        // images carries the photos' file names; the files themselves are passed as the upload
        // list in the call below.
        data.put("images", photoView.getAllFileNameList());
        data.put("items", items);
        RequestStatusHandler handler = getStatusAdapter();
        // Runs only on success: it posts a success status with its message, then switches the
        // screen to its empty state.
        handler.setSuccListener(result -> {
            ActivityStatus status = new ActivityStatus(ActivityStatus.TYPE_SUCCESS);
            status.setMessage("发货成功");
            onStatusChanged(status);
            showEmpty();
        });
        String interfaceName = ServiceNames.getServiceName() + "/v2/order/delivery-jgs"; // 提交订单发货
        NetWorkMgr.INSTANCE.execCloudInterface(interfaceName, data, new ArrayList<>(photoView.getAllFileList1()), NetPostMgr.NetWorkParam.FILETYPE_NORMAL, handler);
    }

    private static void addItems(JSONArray items, List<SkuInfo> list) {
        if (list == null) {
            return;
        }
        for (SkuInfo sku : list) {
            // Units delivered = packs × pack content + single units; for example, 2 packs with a
            // content of 12 plus 3 singles gives 27.
            int quantity = sku.getPack_quantity_delivery() * NumberUtils.toIntOrZero(sku.getPack_content()) + sku.getSingle_quantity_delivery();
            // Items with nothing to deliver this time (0 or less) are left out of the request.
            if (quantity > 0) {
                JSONObject item = new JSONObject();
                item.put("item_guid", sku.getGuid());
                item.put("quantity", quantity);
                items.add(item);
            }
        }
    }
}
