/*
 * Adapter that binds each SkuInfo of an order screen to a SkuItemView. On each bind it initialises
 * the linked price against the store and decides whether and where stock comes from. It also flags
 * the promotion types OrderMgr reports for that product. Clicks either go to a caller-supplied
 * listener or open ProductSelectActivity. Each row's stock refresh queries the server and writes
 * the first returned amount into that row through the parser from getStockParser. The warehouse,
 * price-preview and stock switches are mutable, and they take effect on the next bind.
 */
package com.lorsavio.brivolio.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity_order.ProductSelectActivity;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.bean.StockInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;
import callback.TimeoutCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderMainAdapter extends com.zhy.adapter.abslistview.CommonAdapter<SkuInfo> {
    public final BaseActivity activity;
    public final StoreInfo store;
    public OnItemClickListener itemClickListener;
    /**
     * Mutable through setWarehouseGuid. The refresh listener reads this field at click time, so a
     * refresh uses the warehouse current then, not the one present at bind time.
     */
    public String warehouseGuid;
    public final boolean allowStockQuery;
    public final boolean allowEdit;
    public boolean pricePreview;
    public final boolean forceStockQuery;
    public final boolean canSelect;
    public final String orderType;
    public final boolean forceSingleUom;
    /**
     * Master switch for the cached stock lookup in convert; when false the stock view is hidden
     * unless the store-enabled branch turns it back on.
     */
    public boolean stockEnabled = true;

    public interface OnItemClickListener{
        void onClick(SkuInfo sku,int position);
    }

    public OrderMainAdapter(BaseActivity activity, List<SkuInfo> data, StoreInfo store, String warehouseGuid, boolean allowStockQuery, boolean allowEdit, boolean forceStockQuery, boolean canSelect, String orderType, boolean forceSingleUom) {
        super(activity, R.layout.item_order_mainframe, data);
        this.activity = activity;
        this.store = store;
        this.warehouseGuid = warehouseGuid;
        this.allowStockQuery = allowStockQuery;
        this.allowEdit = allowEdit;
        this.forceStockQuery = forceStockQuery;
        this.canSelect = canSelect;
        this.orderType = orderType;
        this.forceSingleUom = forceSingleUom;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPricePreview(boolean pricePreview) {
        this.pricePreview = pricePreview;
    }

    public void setStockEnabled(boolean enabled){
        this.stockEnabled = enabled;
    }

    public void setWarehouseGuid(String warehouseGuid){
        this.warehouseGuid = warehouseGuid;
    }

    @Override
    public void convert(ViewHolder viewHolder, final SkuInfo info, final int position) {
        // The linked price is initialised before setData so the view shows prices already resolved
        // for this store.
        SkuPriceUtils.initLinkPrice(store, info);
        final SkuItemView skuView = (SkuItemView) viewHolder.getView(R.id.panel_sku);
        skuView.setForceSingleUom(forceSingleUom);
        skuView.setCheckPrice(!pricePreview);
        // 强制要查询库存 || (不允许显示商品库存 && 允许编辑)，需要查询库存
        if(stockEnabled && (forceStockQuery || (!allowStockQuery && allowEdit))){
            StockInfo stockInfo = StockInfo.getStockInof(info.getGuid(), warehouseGuid);
            if(stockInfo != null) {
                info.setTotal_amount(stockInfo.getAmount());
            }else{
                // When the cache has no row for this product and warehouse, zero is shown rather
                // than a stale amount left on the SkuInfo.
                info.setTotal_amount("0");
            }
            skuView.setStockViewVisible(true);
        } else {
            skuView.setStockViewVisible(false);
        }
        // This check runs after the branch above, so for store-enabled order types it overrides
        // that outcome. The stock view is always shown, manual refresh is turned off, and the
        // amount comes from OrderMgr.
        if(OrderUtils.checkStoreEnabled(orderType)){
            skuView.setStockViewVisible(true);
            skuView.setStockRefreshAble(false);
            info.setTotal_amount(OrderMgr.INSTANCE.getStock(info.getGuid()) + "");
        }
        //查询当前产品的促销类型，设置赠、折、返、特标记
        final HashSet<String> promotionTypeSet = OrderMgr.INSTANCE.getPromotionTypeSet(info.getGuid());
        // Either gift promotion code sets the same gift flag. Every flag is written true or false
        // on each bind, so flags from an earlier bind do not linger.
        if (promotionTypeSet.contains("MAN_ZENG") || promotionTypeSet.contains("MAI_ZENG")) {
            info.setHasZengPromotion(true);
        } else {
            info.setHasZengPromotion(false);
        }
        if (promotionTypeSet.contains("ZHE_KOU")) {
            info.setHasZhePromotion(true);
        } else {
            info.setHasZhePromotion(false);
        }
        if (promotionTypeSet.contains("FAN_XIAN")) {
            info.setHasFanPromotion(true);
        } else {
            info.setHasFanPromotion(false);
        }
        if (promotionTypeSet.contains("TE_JIA") ) {
            info.setHasTePromotion(true);
        } else {
            info.setHasTePromotion(false);
        }
        skuView.setCanClick(true);
        skuView.setData(info);
        // The preview views are only switched on here; showing the second price reads the SKU's
        // package price.
        if(pricePreview) {
            skuView.setPricePreViewVisible(true);
            skuView.setPricePreView2Visible(true);
            skuView.setPrice2(info.getPackage_price());
            skuView.setPriceView2Visible(true);
        }

        skuView.setItemClickListener(new SkuItemView.OnItemClickListener() {
            @Override
            public void onClick(SkuInfo skuInfo) {
                // Without a caller-supplied listener the default is to open ProductSelectActivity.
                // The store guid stays null when no store was given, and the remaining arguments
                // are fixed.
                if(itemClickListener == null){
                    String storeGuid = null;
                    if(store != null){
                        storeGuid = store.getGuid();
                    }
                    ProductSelectActivity.start(activity,
                            storeGuid,
                            info,
                            allowEdit,
                            false,
                            canSelect,
                            0,
                            0,
                            2341);
                }else{
                    itemClickListener.onClick(info, position);
                }
            }
        });
        skuView.setRefreshStockListener(new SkuItemView.OnRefreshStockListener() {
            @Override
            public void onRefresh(SkuInfo skuInfo) {
                // The request uses the row's captured SkuInfo guid and the warehouse field as it
                // is now. The parser writes its result back into this same skuView.
                requestWarehouseSku(activity, info.getGuid(), warehouseGuid, getStockParser(skuView));
            }
        });
    }

    /**
     * The wait dialog is shown first, then a query is built with two equality conditions, sku_guid
     * and warehouse_guid. Both must match for a row to return. Any outcome of the query is handled
     * by the parser passed in.
     */
    public static void requestWarehouseSku(BaseActivity activity, String skuGuid, String warehouseGuid, NetResultParser parser) {
        activity.showWaitDialog("");
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();
        NetWorkMgr.Condition cond1 = new NetWorkMgr.Condition();
        cond1.setCode("sku_guid");
        cond1.setOp("=");
        cond1.setValue(skuGuid);
        NetWorkMgr.Condition cond2 = new NetWorkMgr.Condition();
        cond2.setCode("warehouse_guid");
        cond2.setOp("=");
        cond2.setValue(warehouseGuid);
        conditions.add(cond1);
        conditions.add(cond2);
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_warehouse_sku", null, null, conditions, parser, null);
    }

    /**
     * Builds a parser bound to one row's view. On success the first row's "amount" becomes the
     * stock text. A null or empty array shows "0". On timeout an error toast is shown. Both paths
     * stop the refresh animation.
     */
    public final NetResultParser getStockParser(final SkuItemView skuView) {
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String response) {
                JSONArray data = JSON.parseArray(response);
                if (data != null && data.size() > 0) {
                    JSONObject firstRow = data.getJSONObject(0);
                    // If the first element is null, the stock text is left unchanged, though the
                    // animation is still cancelled below.
                    if (firstRow != null) {
                        String stock = firstRow.getString("amount");
                        skuView.setStockText(stock);
                    }
                } else {
                    skuView.setStockText("0");
                }
                skuView.cancelAnimation();
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                skuView.cancelAnimation();
                CommonTools.showErrorToast(activity, "网络异常，查询库存失败！");
            }
        });
        return parser;
    }
}
