/*
 * Holds an order's header details, line items and amounts as strings, and print writes them to a
 * ThermalPrinter as a receipt. The receipt has a scaled title, customer and order lines, an item
 * table, promotions, the amount due and a print timestamp. Optional header lines are skipped when
 * empty, and the item table and its subtotal appear only when products is non-empty. Promotions
 * come from OrderMgr by warehouse name, separately from products. print rewrites oldTotalAmount,
 * discountAmount and totalAmount as two-decimal strings and fills tenantName when it is null, so a
 * second call sees the reformatted values.
 */
package com.lorsavio.brivolio.printer;

import app.device.ThermalPrinter;

import android.text.TextUtils;

import com.lorsavio.bluetoothprinter.support.IBluetoothPrinter;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单打印信息
 */
public class OrderInfoPrinter implements IBluetoothPrinter {
    private static final long serialVersionUID = 7727491977295708541L;

    /**
     * 租户名称
     */
    public String tenantName;

    /**
     * 客户名称
     */
    public String storeName;

    /**
     * 客户电话
     */
    public String storeMobile;

    /**
     * 客户地址
     */
    public String storeAddr;

    /**
     * 订单编号
     */
    public String orderNo;

    /**
     * 订单时间
     */
    public String orderTime;

    /**
     * 业务员名称
     */
    public String empName;

    /**
     * 业务员电话
     */
    public String empMobile;

    /**
     * 仓库名称
     */
    public String warehouseName;

    /**
     * 订单类型
     */
    public String type;

    /**
     * 原价钱额
     */
    public String oldTotalAmount;

    /**
     * 优惠金额
     */
    public String discountAmount;

    /**
     * 合计金额
     */
    public String totalAmount;

    /**
     * Raw list; print casts each element to SkuInfo, so any other element type throws
     * ClassCastException.
     */
    public List products;


    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public String getEmpName() {
        return empName;
    }

    public String getOldTotalAmount() {
        return oldTotalAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Returns the raw list as List<SkuInfo> without checking its elements.
     */
    public List<SkuInfo> getProducts() {
        return products;
    }

    public String getStoreMobile() {
        return storeMobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getType() {
        return type;
    }

    public String getWareHouseName() {
        return warehouseName;
    }

    @Override
    public void print(ThermalPrinter printer) throws IOException {
        printer.setScale(0,1.5f);
        printer.setAlignment(1);
        // The default is stored back into the field, not just printed.
        if(tenantName==null){
            tenantName="xxx";
        }
        printer.printLine(tenantName);
        printer.newLine();
        printer.setAlignment(0);
        // Store name, order number and order time are printed even when null, and string
        // concatenation then shows the text "null".
        printer.printLine("客户信息:"+storeName);
        if(!TextUtils.isEmpty(storeMobile)){
            printer.printLine("客户电话:"+storeMobile);
        }
        if(!TextUtils.isEmpty(storeAddr)){
            printer.printLine("客户地址:"+storeAddr);
        }
        if(!TextUtils.isEmpty(type)){
            printer.printLine("订单类型:"+type);
        }
        printer.printLine("订单编号:"+orderNo);
        if(!TextUtils.isEmpty(warehouseName)){
            printer.printLine("仓库:"+warehouseName);
        }
        printer.printLine("订单时间:"+orderTime);
        if(!TextUtils.isEmpty(empName)){
            printer.printLine("业务员:"+empName);
        }
        if(!TextUtils.isEmpty(empMobile)){
            printer.printLine("联系电话:"+empMobile);
        }
        printer.printDashLine();
        if(products!=null&&!products.isEmpty()){
            printer.printColumns("名称"," 数量","单价","金额");
            // Item numbers start at 1 and are prefixed to each name.
            int i=1;
            for(Object o:products){
                SkuInfo skuInfo=(SkuInfo)o;
                String name=skuInfo.getName();
                String sn=skuInfo.getSingle_sn();
                int packQuantity=skuInfo.getPack_quantity();
                int singleQuantity=skuInfo.getSingle_quantity();
                String packUom=skuInfo.getPack_uom();
                // Empty units fall back to the default box and piece labels.
                if(TextUtils.isEmpty(packUom)){
                    packUom="箱";
                }
                String singleUom=skuInfo.getSingle_uom();
                if(TextUtils.isEmpty(singleUom)){
                    singleUom="支";
                }
                String quantity;
                // Zero parts are dropped. With pack 2 and single 0 this gives "2箱", and with pack
                // 1 and single 3 it gives "1箱3支". With both zero the first branch wins and gives
                // "0支".
                if(packQuantity==0) {
                    quantity= singleQuantity+singleUom;
                } else if(singleQuantity==0){
                    quantity=packQuantity+packUom;
                } else {
                    quantity=(packQuantity+packUom)+(singleQuantity+singleUom);
                }

                String singlePrice="￥"+StringUtils.formatDecimalPlaces(skuInfo.getSale_single_price(),2);
                String totalAmount="￥"+StringUtils.formatDecimalString(skuInfo.getTotal_amount(),2);
                String skuName=(i++)+"、"+name;
                if(!TextUtils.isEmpty(sn)){
                    skuName+=" "+sn;
                }
                // The leading space lines the quantity column up with the " 数量" header.
                printer.printColumns(skuName," "+quantity,singlePrice,totalAmount);
            }
            printer.printDashLine();
            // The subtotal is reformatted in place and printed only inside the item table.
            oldTotalAmount= StringUtils.formatDecimalString(oldTotalAmount,2);
            printer.printRowLine("合计","￥"+oldTotalAmount);
            printer.printDashLine();
        }
        // Promotions are read by warehouse name, and the LinkedHashMap keeps their insertion order
        // on the receipt.
        LinkedHashMap<String,PromotionInfo> proms= OrderMgr.INSTANCE.getPromotionMap(warehouseName);
        if(proms!=null&&!proms.isEmpty()){
            printer.printRowLine("活动","优惠");
            Set<Map.Entry<String,PromotionInfo>> promValues=proms.entrySet();
            for(Map.Entry<String,PromotionInfo> prom:promValues){
                PromotionInfo promotionInfo=prom.getValue();
                String act_type =promotionInfo.getAct_type();
                String act_title = promotionInfo.getAct_title();
                String quota_num = "" + promotionInfo.getQuota_num();
                String giftName=null;
                String promoAmount;
                int giftQty=0;
                // Gift promotions print a zero discount and use quota_num, truncated by the int
                // cast, as the gift count. Other types print quota_num as the discount amount.
                if("MAN_ZENG".equals(act_type)||"MAI_ZENG".equals(act_type)){
                    giftName=promotionInfo.getGiftName();
                    giftQty=(int)promotionInfo.getQuota_num();
                    promoAmount="￥ -0.00";
                } else {
                    promoAmount="￥ -"+StringUtils.formatDecimalString(quota_num,2);
                }
                printer.printRowLine(act_title,promoAmount);
                // Only gift promotions get the extra indented line with gift name and count.
                if(giftName!=null){
                    printer.printRowLine("  "+giftName,"x"+giftQty);
                }
            }
            printer.printDashLine();
            // The discount total is printed only when at least one promotion exists.
            discountAmount=StringUtils.formatDecimalString(discountAmount,2);
            printer.printRowLine("优惠合计","￥-"+discountAmount);
            printer.printDashLine();
        }
        // The amount due is always printed, whether or not there are items or promotions.
        totalAmount=StringUtils.formatDecimalString(totalAmount,2);
        printer.printRowLine("应收总额","￥"+totalAmount);
        printer.printDashLine();
        // Feeds blank lines and switches alignment before the print time and closing star line.
        printer.feedLines(6);
        printer.setAlignment(2);
        String printTime="打印时间:"+ DateUtil.getCurrentDateTime();
        printer.printLine(printTime);
        printer.newLine();
        printer.printStarLine();
        printer.newLine();
        printer.newLine();
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setOldTotalAmount(String oldTotalAmount) {
        this.oldTotalAmount = oldTotalAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setProducts(List<SkuInfo> products) {
        this.products = products;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public void setStoreMobile(String storeMobile) {
        this.storeMobile = storeMobile;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores into warehouseName, which print also uses as the promotion lookup key.
     */
    public void setWareHouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
