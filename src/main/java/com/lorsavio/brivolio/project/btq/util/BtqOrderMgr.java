/*
 * Rebuilds a stored shopping order as a fresh cart. loadOrderDetail shows a wait dialog, fetches
 * the order detail from the cloud service and hands the JSON to startShoppingOrder on a background
 * thread, going through openOrder. startShoppingOrder converts each detail line with
 * toProductInfo, inserts the lines into the local database, then resets the shared
 * OrderMgr.INSTANCE and fills it with this order's parameters. The cart screen opens only after
 * OrderMgr finishes loading promotion info, and that callback also closes the dialog. If parsing
 * fails, the catch block in loadOrderDetail closes the dialog instead.
 */
package com.lorsavio.brivolio.project.btq.util;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.activity_order.ShoppingCartActivity;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;

import app.config.ServiceNames;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import db.DbQueryHelper;

/**
 * Being abstract, the class cannot be instantiated, and every member is static.
 */
public abstract class BtqOrderMgr {
    /**
     * Passes its arguments straight to startShoppingOrder; result is the raw JSON body returned
     * for the detail request.
     */
    public static void openOrder(final BaseActivity context,final String orderId, final String result,final boolean showDelayDelivery,final String stockoutId,final boolean fromMessage) {
        startShoppingOrder(context,orderId,result,showDelayDelivery,stockoutId,fromMessage);
    }

    public static void loadOrderDetail(final BaseActivity context, final String orderId, final boolean showDelayDelivery, final String stockoutId, final boolean fromMessage)
    {
        context.showWaitDialog("加载数据中...");
        NetResultParser result = new NetResultParser(context);
        // Asks the parser to leave the wait dialog open on success, so it stays up while the cart
        // is built; it is closed later in the promotion callback or in the catch block below.
        result.setKeepWaitDialog(true);
        result.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String returnValue) {
                // Parsing and database inserts run on the shared AsyncTask thread pool, off the
                // main thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            openOrder(context,orderId,returnValue,showDelayDelivery,stockoutId,fromMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    context.closeWaitDialog();
                                }
                            });
                        }
                    }
                });
            }
        });
        // The request body carries only the order id, under the key order_guid.
        JSONObject param = new JSONObject();
        param.put("order_guid",orderId);
        String api = ServiceNames.getServiceName()+"/v1/order/getShoppingOrderDetail";
        NetWorkMgr.INSTANCE.execCloudInterface(api,param,result);
    }

    /**
     * Maps one detail line to a cart product. fastjson's getDoubleValue and getIntValue return 0
     * for absent keys, so missing prices or quantities become zero instead of throwing.
     */
    public static CurrorderProductinfo toProductInfo(JSONObject jsonObject){
        CurrorderProductinfo productinfo = new CurrorderProductinfo();
        productinfo.setIstemp(1);
        productinfo.setPrice(jsonObject.getDoubleValue("sale_single_price"));//终端单价
        productinfo.setPreprice(jsonObject.getDoubleValue("preprice"));//预售单价
        productinfo.setSku_guid(jsonObject.getString("item_id"));//商品id
        productinfo.setSku_name(jsonObject.getString("item_name"));//商品名称
        productinfo.setSku_code(jsonObject.getString("item_num"));//商品编码
        productinfo.setItem_uom(jsonObject.getString("item_uom"));//计量单位
        // The rate is divided by 100, so an incoming 13 is stored as 0.13.
        productinfo.setTax_rate(jsonObject.getDoubleValue("tax_rate")/100);//税率
        productinfo.setBig(jsonObject.getIntValue("pack_quantity"));//包装数量
        productinfo.setSmall(jsonObject.getIntValue("single_quantity"));//单品数量
        productinfo.setSingle_price(jsonObject.getDoubleValue("purchase_price_ti"));//单品采购价
        productinfo.setPack_content(jsonObject.getString("pack_contents"));//包装规格
        productinfo.setPromotionid("-1");
        // Each product is stamped with the local time at the moment it is converted.
        productinfo.setDatatime(TimeUtil.getLocalTimeMillis());
        productinfo.setPack_uom(jsonObject.getString("pack_uom"));//包装单位
        return productinfo;
    }

    /**
     * orderDetail must be a JSON object with a detail array. Warehouse, store and remark are
     * order-level values and are copied onto every line; goods_package and orderId go into
     * OrderMgr.
     */
    public static void startShoppingOrder(final BaseActivity context,final String orderId, String orderDetail, boolean showDelayDelivery, String stockoutId, boolean fromMessage) {
        // With null or malformed input, an exception is thrown here or on the next read; when
        // called from loadOrderDetail, that exception is caught and the dialog is closed.
        JSONObject orderObj = JSON.parseObject(orderDetail);
        String inventory_id = orderObj.getString("inventory_id");//出货库房id
        String inventory_name = orderObj.getString("warehouse_name");//出货库房名称
        final String store_guid = orderObj.getString("store_guid");//客户id
        final String store_name = orderObj.getString("store_name");//客户名称
        String goods_package = orderObj.getString("goods_package");//商品包信息
        String remark = orderObj.getString("remark");//备注

        List<CurrorderProductinfo> shoppingProductInfos = new ArrayList<>();

        JSONArray productArray = orderObj.getJSONArray("detail");//订单商品列表
        for (int i = 0; i < productArray.size(); i++) {
            CurrorderProductinfo productinfo = toProductInfo(productArray.getJSONObject(i));
            productinfo.setWarehouse_guid(inventory_id);
            productinfo.setWarehousename(inventory_name);
            productinfo.setStoreid(store_guid);
            productinfo.setRemark(remark);
            shoppingProductInfos.add(productinfo);
        }

        //插入sku商品
        if (!shoppingProductInfos.isEmpty()) {
            // An order with no lines skips the insert but still resets OrderMgr and opens the cart
            // below.
            DbQueryHelper.insertRows(shoppingProductInfos, 3);
        }
        OrderMgr orderMgr = OrderMgr.INSTANCE;
        // OrderMgr.INSTANCE is shared, so values from any earlier order are cleared before this
        // order's values are put.
        orderMgr.clear();
        // The order id is stored under the outgoing warehouse id read above.
        orderMgr.putOrderId(inventory_id,orderId);
        orderMgr.setShowDelayDelivery(showDelayDelivery);
        orderMgr.putOrderParamValue("goods_package",goods_package);
        orderMgr.putOrderParamValue("orderId",orderId);

        // stockoutId and fromMessage are put only when they are set, so after clear() a missing
        // key means stockoutId was null or fromMessage was false.
        if(stockoutId!=null){
            orderMgr.putOrderParamValue("stockoutId",stockoutId);
        }
        if(fromMessage){
            orderMgr.putOrderParamValue("fromMessage",true);
        }
        // Nothing further happens until promotion loading calls back; the wait dialog stays
        // visible until then.
        orderMgr.initPromotionInfo(context,store_guid,new Runnable(){
            @Override
            public void run() {
                // Closes the dialog that has been open since loadOrderDetail, then opens the cart
                // for the order's customer store.
                context.closeWaitDialog();
                ShoppingCartActivity.start(context,store_guid,store_name,0,true);
            }
        });
    }
}
