/*
 * List model that fetches stockout shortage details for one guid and splits the response into
 * extra data and list items. loadData registers a success listener on the inherited request
 * handler and posts the guid to the getStockoutInfo endpoint. The listener then passes the raw
 * response to parseStockoutInfo. guid must be set before loadData, because it is read when the
 * request parameters are built.
 */
package app.stockout.lack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.btq.stockout.model.BtqStockoutItemInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import app.config.ServiceNames;

import listmodel.BaseListModel;

import request.RequestStatusHandler;

/**
 * 出库管理
 */
public final class StockoutLackPresenter extends BaseListModel {
    public String guid;

    public final String getGuid() {
        return guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Expects a JSON object with lack_date, remark and lack_info. lack_date and remark become the
     * extra data, and lack_info is parsed as a BtqStockoutItemInfo array.
     */
    public static final void parseStockoutInfo(StockoutLackPresenter presenter, String response) {
        JSONObject object = JSON.parseObject(response);

        String lackDate = object.getString("lack_date");
        String remark = object.getString("remark");
        JSONObject remarkField = new JSONObject();
        remarkField.put("lack_date", lackDate);
        remarkField.put("remark", remark);
        presenter.setExtraData(remarkField);
        // mask 6: the last two flags fall back to their default values
        BaseListModel.setListResult$default(presenter, JSON.parseArray(object.getString("lack_info"), BtqStockoutItemInfo.class), false, false, 6, null);
    }

    @Override
    public void loadData() {
        RequestStatusHandler mNetHandler = this.getRequestHandler();
        mNetHandler.setSuccListener(response -> parseStockoutInfo(this, response));
        com.alibaba.fastjson.JSONObject para = new JSONObject();
        para.put("guid", guid);
        String url = ServiceNames.getServiceName() + "/v1/order/getStockoutInfo";
        NetWorkMgr.INSTANCE.execCloudInterface(url, para, mNetHandler);
    }

    public StockoutLackPresenter() {
        super(false);
    }
}
