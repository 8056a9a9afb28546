/*
 * Holds one process-wide return order in progress as an enum singleton. It keeps the selected
 * products grouped by source order id and then by product guid, plus store, warehouse, date,
 * remark and cached totals. Screens add and delete products and call refreshToCul or getOrderList
 * to recompute the totals. submit then builds a header-and-details JSON body through
 * fillOrderHeader and fillOrderItems and posts it to the commSave service. The totals are only as
 * current as the last refresh, so a refresh should precede submit; clear resets the state for the
 * next return.
 */
package com.lorsavio.brivolio.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import callback.RequestCallback;
import app.config.ServiceNames;

public enum OrderCancelMgr {
    INSTANCE;
    public String date;
    public int totalProductCount = 0;
    public double totalAmount = 0.0;
    public double totalTaxAmount = 0.0;
    public String storeId;
    public String warehouseId;
    /**
     * The outer key is the source order id and the inner key the product guid; insertion order
     * decides the order of getOrderList and of the submitted detail rows.
     */
    public LinkedHashMap<String, LinkedHashMap<String, SkuInfo>> selectedProductsByOrder = new LinkedHashMap<>();
    public String remark;

    private OrderCancelMgr() {
    }

    /**
     * Returns the live inner map for the order, creating and registering an empty one on first
     * access, so edits to the result change the selection itself.
     */
    @NonNull
    public LinkedHashMap<String, SkuInfo> getSelectedProductByOrder(String orderId) {
        LinkedHashMap<String, SkuInfo> selectedProducts = this.selectedProductsByOrder.get(orderId);
        if (selectedProducts == null) {
            selectedProducts = new LinkedHashMap<>();
            this.selectedProductsByOrder.put(orderId, selectedProducts);
        }

        return selectedProducts;
    }

    /**
     * A product whose guid is already selected under the same order replaces the earlier entry, so
     * each product appears at most once per order; totals are not touched here.
     */
    public void addProductData(SkuInfo pData) {
        String orderId = pData.getOrderId();
        LinkedHashMap<String, SkuInfo> productMap = this.selectedProductsByOrder.get(orderId);
        if (productMap == null) {
            productMap = new LinkedHashMap<>();
            this.selectedProductsByOrder.put(orderId, productMap);
        }

        productMap.put(pData.getGuid(), pData);
    }

    /**
     * Resets all three totals, then sums them over every selected product, also appending each
     * product to productList when it is non-null. For example, two products at sale price 2.5 with
     * quantities 4 and 2 give totalAmount 15.0 and totalProductCount 2. The tax total multiplies
     * purchase_price_tax, not the sale price, by the same quantity.
     */
    public synchronized void refreshToCul(List<SkuInfo> productList) {
        this.totalAmount = 0.0;
        this.totalTaxAmount = 0.0;
        this.totalProductCount = 0;
        Iterator<LinkedHashMap<String, SkuInfo>> orderIterator = this.selectedProductsByOrder.values().iterator();

        while(orderIterator.hasNext()) {
            LinkedHashMap<String, SkuInfo> selectedMap = orderIterator.next();
            double orderTotalAmount = 0.0;
            double orderTotalTaxAmount = 0.0;
            Iterator<SkuInfo> productIterator = selectedMap.values().iterator();

            while(productIterator.hasNext()) {
                SkuInfo pData = productIterator.next();
                ++this.totalProductCount;
                if (productList != null) {
                    productList.add(pData);
                }

                double price = pData.getSale_single_price() * (double)pData.getQuantity_thsb();
                double price_tax = pData.getPurchase_price_tax() * (double)pData.getQuantity_thsb();
                orderTotalAmount += price;
                orderTotalTaxAmount += price_tax;
            }

            this.totalAmount += orderTotalAmount;
            this.totalTaxAmount += orderTotalTaxAmount;
        }
    }

    /**
     * Only the count is adjusted here, and it is decremented whether or not the product was
     * present; amounts stay as they were until the next refreshToCul recomputes everything.
     */
    public void deleteSelectProduct(SkuInfo pData) {
        String orderId = pData.getOrderId();
        String productId = pData.getGuid();
        LinkedHashMap<String, SkuInfo> productMap = this.selectedProductsByOrder.get(orderId);
        if (productMap != null) {
            productMap.remove(productId);
        }

        --this.totalProductCount;
    }

    public int getTotalProductCount() {
        return this.totalProductCount;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public double getTotalTaxAmount() {
        return this.totalTaxAmount;
    }

    public String getWareHouseId() {
        return this.warehouseId;
    }

    public void setWareHouseId(String pWareHouseId) {
        this.warehouseId = pWareHouseId;
    }

    public void setStoreId(String storeid) {
        this.storeId = storeid;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setRemark(String pRemark) {
        this.remark = pRemark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setDate(String pDate) {
        this.date = pDate;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * With clearBase false the store and warehouse survive; products, totals, date and remark are
     * reset either way.
     */
    public void clear(boolean clearBase) {
        if (clearBase) {
            this.warehouseId =null;
            this.storeId = null;
        }
        this.totalProductCount = 0;
        this.totalAmount = 0.0;
        this.totalTaxAmount = 0.0;
        this.selectedProductsByOrder.clear();
        this.date = null;
        this.remark = null;
    }

    /**
     * The Runnable only calls context.back(); it leaves this manager's state untouched.
     */
    public void showCancelDialog(final BaseActivity context) {
        CommonTools.showDualButtonDialog(context, "是否放弃本次退货？", null, "放弃退货", "继续退货", false, new Runnable() {
            @Override
            public void run() {
                context.back();
            }
        }, null);
    }

    /**
     * The body has an "m" part for the header (table code dms_order_tfh, auto-number prefix TFH)
     * and a "t" part for the detail rows. One fresh guid ties them together as the header guid and
     * every row's main_guid. pDate is sent as return_date, independent of the date field.
     */
    public void submit(String pDate, RequestCallback requestCallback) {
        JSONObject object = new JSONObject();
        JSONObject mdata = new JSONObject();
        JSONObject mhead = new JSONObject();
        JSONObject tdata = new JSONObject();
        final JSONArray items = new JSONArray();
        object.put("m", mdata);
        object.put("t", tdata);
        mdata.put("code", "dms_order_tfh");
        mdata.put("auto_num_prefix", "TFH");
        mdata.put("data", mhead);
        tdata.put("code", "dms_order_tfh_dt");
        tdata.put("data", items);
        final String m_guid = StringUtils.generateUuid();
        this.fillOrderHeader(m_guid, pDate, mhead);
        this.fillOrderItems(m_guid, items);
        String url = ServiceNames.getServiceName() + "/v1/order/commSave";
        NetWorkMgr.INSTANCE.execCloudInterface(url, object, requestCallback);
    }

    /**
     * Amounts are read from the cached totals, so they reflect the last refreshToCul call rather
     * than the current selection.
     */
    public final void fillOrderHeader(final String pOrderId, String date, final JSONObject pHead) {
        pHead.put("guid", pOrderId);
        pHead.put("return_date", date);
        DbEditor dbEditor = DbEditor.INSTANCE;
        pHead.put("dept_id", dbEditor.getString("deptGuid", ""));
        pHead.put("customer_id", this.getStoreId());
        pHead.put("inventory_id", this.getWareHouseId());
        pHead.put("user_id", BaseApplication.getUserGuid());
        pHead.put("total_amount", this.getTotalAmount());
        pHead.put("remark", this.getRemark());
        pHead.put("tax_amount", this.getTotalTaxAmount());
        String userName = BaseApplication.getUserName();
        pHead.put("user_name", userName);
        pHead.put("creator_name", userName);
        pHead.put("user_mobile", dbEditor.getString("mobile", ""));
    }

    /**
     * Appends one row per selected product in map order, each with a new guid of its own. The
     * amount is quantity_thsb times sale_single_price, the same product that feeds totalAmount,
     * and source_guid records the order the product came from.
     */
    public final void fillOrderItems(String pOrderId, JSONArray pItems) {
        Iterator<LinkedHashMap<String, SkuInfo>> orderIterator = this.selectedProductsByOrder.values().iterator();

        while(orderIterator.hasNext()) {
            LinkedHashMap<String, SkuInfo> value = orderIterator.next();
            Iterator<SkuInfo> productIterator = value.values().iterator();

            while(productIterator.hasNext()) {
                SkuInfo skuInfo = productIterator.next();
                JSONObject jtdataChild = new JSONObject();
                pItems.add(jtdataChild);
                jtdataChild.put("guid", StringUtils.generateUuid());
                jtdataChild.put("source_guid", skuInfo.getOrderId());
                jtdataChild.put("auto_num", skuInfo.getOrderNo());
                jtdataChild.put("main_guid", pOrderId);
                jtdataChild.put("item_id", skuInfo.getGuid());
                jtdataChild.put("item_name", skuInfo.getName());
                jtdataChild.put("item_num", skuInfo.getCode());
                jtdataChild.put("item_uom", skuInfo.getSingle_uom());
                jtdataChild.put("pack_contents", skuInfo.getPack_content());
                jtdataChild.put("pack_quantity", skuInfo.getPack_quantity_thsb());
                jtdataChild.put("single_quantity", skuInfo.getSingle_quantity_thsb());
                jtdataChild.put("pack_quantity_r", skuInfo.getPack_quantity());
                jtdataChild.put("single_quantity_r", skuInfo.getSingle_quantity());
                jtdataChild.put("sale_single_price", skuInfo.getSale_single_price());
                jtdataChild.put("total_amount", (double)skuInfo.getQuantity_thsb() * skuInfo.getSale_single_price());
                jtdataChild.put("tax_rate", skuInfo.getTax_rate());
                jtdataChild.put("quantity", skuInfo.getQuantity_thsb());
                jtdataChild.put("pack_uom", skuInfo.getPack_uom());
            }
        }

    }

    /**
     * Returns a new list of all selected products and, as a side effect, recomputes every total.
     */
    public List<SkuInfo> getOrderList() {
        ArrayList<SkuInfo> skuArray = new ArrayList<>();
        this.refreshToCul(skuArray);
        return skuArray;
    }
}
