package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.NumberUtils;

import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * 产品订单
 *
 */
@DatabaseTable(tableName = CurrorderProductinfo.tabname)
public class CurrorderProductinfo extends ShoppingCartItemInfo implements ISkuPriceSetInit, IOrderProduct {
    public final static String tabname="currorder_productinfo";
    private static final long serialVersionUID = -8095803738534021251L;

    @DatabaseField(columnName="sku_guid")
    private String sku_guid;
    @DatabaseField(columnName="sku_code")
    private String sku_code;
    @DatabaseField(columnName="sku_name")
    private String sku_name;
    @DatabaseField(columnName="price")
    private double price;
    // 箱品价格
    @DatabaseField(columnName="boxprice")
    private double boxprice;
    @DatabaseField(columnName="pack_uom")
    private String pack_uom;
    @DatabaseField(columnName="pack_content")
    private String pack_content;
    @DatabaseField(columnName="single_price")
    private double single_price;
    @DatabaseField(columnName="small")
    private int small;
    @DatabaseField(columnName="big")
    private int big;
    @DatabaseField(columnName="istemp")
    private int istemp;
    @DatabaseField(columnName="stock")
    private int stock;
    @DatabaseField(columnName="item_uom")
    private String item_uom;
    @DatabaseField(columnName="diff_amount")
    private double diff_amount;
    @DatabaseField(columnName="remark")
    private String remark;
    @DatabaseField(columnName="comboset")
    private String comboset;
    @DatabaseField(columnName="datatime")
    private long datatime;
    @DatabaseField(columnName="promotionid")
    private String promotionid;
    @DatabaseField(columnName="preprice")
    private double preprice;
    @DatabaseField(columnName="preboxprice")
    private double preboxprice;
    // 税额
    @DatabaseField(columnName="tax_amount")
    private String tax_amount;
    // 税率
    @DatabaseField(columnName="tax_rate")
    private double tax_rate;
    // 金额
    @DatabaseField(columnName="total_amount")
    private double total_amount;

    @DatabaseField(columnName="warehouse_guid")
    private String warehouse_guid;
    @DatabaseField(columnName="warehousename")
    private String warehousename;
    @DatabaseField(columnName="warehousecode")
    private String warehousecode;
    @DatabaseField(columnName="storeid")
    private String storeid;

    /**
     	订单guid
     */
    private String orderId;
    private String orderNo;

    private boolean isShowPromotion;
    private boolean forceSingleUom;
    private ShoppingCartItemInfo parent;

    /**
     * Starts at SEGMENT_TYPE1. The setter accepts any int, not only the three constants below.
     */
    private int bottomSegmentType=SEGMENT_TYPE1;
    private boolean initedPrice;//是否已初始化价格
    public static final int SEGMENT_TYPE1=1;
    public static final int SEGMENT_TYPE2=2;
    public static final int SEGMENT_TYPE3=3;

    /**
     * Returns every column of each row for this warehouse, as maps keyed by column name. The guid
     * is bound as a parameter, not concatenated into the SQL.
     */
    public static List<Map<String,String>> getSkuWithGuid(String warehouse_guid){
        List<Map<String,String>> sku=DbQueryHelper.queryList("select * from currorder_productinfo where warehouse_guid=?",new String[]{warehouse_guid});
        return sku;
    }

    /**
     * Builds an unsaved order line from a SKU. Warehouse, store, stock and amounts stay unset, and
     * initedPrice starts false.
     */
    public static CurrorderProductinfo newInstance(String orderId,String orderNo,SkuInfo skuInfo) {
        CurrorderProductinfo orderProduct=new CurrorderProductinfo();
        orderProduct.setPrice(skuInfo.getSale_ref_price_tax());
        orderProduct.setSku_guid(skuInfo.getGuid());
        orderProduct.setSku_name(skuInfo.getName());
        orderProduct.setItem_uom(skuInfo.getSingle_uom());
        orderProduct.setSku_code(skuInfo.getCode());
        // The tax rate is kept as a fraction, so a SKU rate of 13 becomes 0.13. Dividing by 100.0
        // forces floating division whatever numeric type the getter returns.
        orderProduct.setTax_rate(skuInfo.getTax_rate()/100.0);
        orderProduct.setBig(skuInfo.getPack_quantity());
        orderProduct.setSmall(skuInfo.getSingle_quantity());
        orderProduct.setSingle_price(skuInfo.getPurchase_price_tax());
        orderProduct.setPack_content(skuInfo.getPack_content());
        orderProduct.setPack_uom(skuInfo.getPack_uom());
        orderProduct.setOrderId(orderId);
        orderProduct.setOrderNo(orderNo);
        orderProduct.setBoxprice(skuInfo.getPackage_price());
        return orderProduct;
    }

    /**
     * Total count in single units. With forceSingleUom, big is ignored and only small counts.
     * Otherwise it is big boxes times pack_content plus small; for example, big=2, pack_content
     * "12" and small=3 give 27. If pack_content converts to 0, boxes add nothing.
     */
    public int fetchCount(){
        if(forceSingleUom){
            return small;
        }else{
            int pack_content= NumberUtils.toIntOrZero(this.pack_content);
            return big*pack_content+small;
        }
    }

    public boolean isForceSingleUom() {
        return forceSingleUom;
    }

    public void setForceSingleUom(boolean forceSingleUom) {
        this.forceSingleUom = forceSingleUom;
    }

    public int getBig() {
        return big;
    }

    public int getBottomSegmentType() {
        return bottomSegmentType;
    }

    public double getBoxprice() {
        return boxprice;
	}
	public String getComboset() {
        return comboset;
    }
    public long getDatatime() {
        return datatime;
    }
    public double getDiff_amount() {
        return diff_amount;
    }
    public int getIstemp() {
        return istemp;
    }
    public String getItem_uom() {
        return item_uom;
    }
    /**
     * The SKU code is the link code used for price setting on this line.
     */
    @Override
    public String getLink_code(){
        return sku_code;
    }
    /**
     * This class always reports item type 2.
     */
    @Override
    public int getItemType(){
        return 2;
    }
    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPack_content() {
        return pack_content;
    }
    public String getPack_uom() {
        return pack_uom;
    }
    public ShoppingCartItemInfo getParent() {
        return parent;
    }
    public double getPreboxprice() {
        return preboxprice;
    }
    public double getPreprice() {
        return preprice;
    }
    public double getPrice() {
        return price;
    }
    @Override
    public String getPromotionid() {
        return promotionid;
    }
    public String getRemark() {
        return remark;
    }
    public double getSingle_price() {
        return single_price;
    }
    @Override
    public String getSku_code() {
        return sku_code;
    }
    public String getSku_guid() {
        return sku_guid;
    }
    @Override
    public String getSku_name() {
        return sku_name;
    }
    public int getSmall() {
        return small;
    }
    public int getStock() {
        return stock;
    }
    public String getStoreid() {
        return storeid;
    }
    public String getTax_amount() {
        return tax_amount;
    }
    public double getTax_rate() {
        return tax_rate;
    }
    @Override
    public double getTotal_amount() {
        return total_amount;
    }

    public String getWarehouse_guid() {
        return warehouse_guid;
    }
    public String getWarehousecode() {
        return warehousecode;
    }
    public String getWarehousename() {
        return warehousename;
    }
    @Override
    public boolean isInitedPrice() {
        return initedPrice;
    }
    public boolean isShowPromotion() {
        return isShowPromotion;
    }
    public void setBig(int big) {
        this.big = big;
    }
    public void setBottomSegmentType(int bottomSegmentType) {
        this.bottomSegmentType = bottomSegmentType;
    }
    public void setBoxprice(double boxprice) {
		this.boxprice = boxprice;
	}
    public void setComboset(String comboset) {
        this.comboset = comboset;
    }
    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }
    public void setDiff_amount(double diff_amount) {
        this.diff_amount = diff_amount;
    }
    @Override
    public void setInitedPrice(boolean initedPrice) {
        this.initedPrice = initedPrice;
    }
    public void setIstemp(int istemp) {
        this.istemp = istemp;
    }
    public void setItem_uom(String item_uom) {
        this.item_uom = item_uom;
    }
    /**
     * Writes the same price field as setPrice; preprice and boxprice stay as they are.
     */
    @Override
    public void setLink_price(double price){
        this.price= price;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setPack_content(String pack_content) {
        this.pack_content = pack_content;
    }
    public void setPack_uom(String pack_uom) {
        this.pack_uom = pack_uom;
    }
    public void setParent(ShoppingCartItemInfo parent) {
        this.parent = parent;
    }
    public void setPreboxprice(double preboxprice) {
        this.preboxprice = preboxprice;
    }
    public void setPreprice(double preprice) {
        this.preprice = preprice;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * The setter name drops the "is" of the field name isShowPromotion.
     */
    public void setShowPromotion(boolean isShowPromotion) {
        this.isShowPromotion = isShowPromotion;
    }
    public void setSingle_price(double single_price) {
        this.single_price = single_price;
    }
    public void setSku_code(String sku_code) {
        this.sku_code = sku_code;
    }
    public void setSku_guid(String sku_guid) {
        this.sku_guid = sku_guid;
    }
    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }
    public void setSmall(int small) {
        this.small = small;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }
    public void setTax_rate(double tax_rate) {
        this.tax_rate = tax_rate;
    }
    @Override
    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
    public void setWarehouse_guid(String warehouse_guid){
        this.warehouse_guid=warehouse_guid;
    }
    public void setWarehousecode(String warehousecode) {
        this.warehousecode = warehousecode;
    }
    public void setWarehousename(String warehousename) {
        this.warehousename = warehousename;
    }
}
