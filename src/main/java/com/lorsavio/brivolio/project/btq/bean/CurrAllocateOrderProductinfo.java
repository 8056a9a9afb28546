/*
 * Line item of an allocation order, mapped to a database table through annotations and extending
 * ShoppingCartItemInfo. It holds SKU identity, prices, tax, a quantity split into packs and
 * singles, and warehouse, location and promotion references. newInstance copies a SkuInfo plus an
 * order id and number into a new item. getSkuWithGuid reads stored rows by warehouse, and
 * fetchCount turns the pack/single split into a total single-unit count. The order id and number,
 * the promotion-label and segment flags, initedPrice and parent carry no column annotation.
 */
package com.lorsavio.brivolio.project.btq.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.brivolio.bean.IOrderProduct;
import com.lorsavio.brivolio.bean.ISkuPriceSetInit;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.utils.NumberUtils;

import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName = CurrAllocateOrderProductinfo.tabname)
public class CurrAllocateOrderProductinfo extends ShoppingCartItemInfo implements ISkuPriceSetInit, IOrderProduct {
	/**
	 * Used by the table annotation and repeated literally in the SQL of getSkuWithGuid, so a
	 * rename must touch both.
	 */
	public static final String tabname="currorder_productinfo_allocate";

	/**
	 * newInstance fills this from the SKU's sale reference price with tax; setLink_price also
	 * writes here.
	 */
	@DatabaseField(columnName="price")//原价格
	private double price;

	/**
	 * newInstance fills this from the SKU's purchase price with tax, not from the sale price.
	 */
	@DatabaseField(columnName="single_price")//单价
	private double single_price;

	@DatabaseField(columnName="total_amount")//总金额
	private double total_amount;

	@DatabaseField(columnName="sku_guid")//sku的guid
	private String sku_guid;

	@DatabaseField(columnName="sku_name")//sku名字
	private String sku_name;

	@DatabaseField(columnName="sku_code")//sku的code
	private String sku_code;

	/**
	 * Stored as a fraction. newInstance divides the SKU rate by 100, so 13 becomes 0.13.
	 */
	@DatabaseField(columnName="tax_rate")//税率
	private double tax_rate;

	/**
	 * Number of packs; fetchCount multiplies it by the per-pack count.
	 */
	@DatabaseField(columnName="big")//大
	private int big;

	/**
	 * Loose single units added on top of the packs in fetchCount.
	 */
	@DatabaseField(columnName="small")//小
	private int small;

	/**
	 * Kept as text; fetchCount parses it as the number of singles per pack.
	 */
	@DatabaseField(columnName="pack_content")//箱
	private String pack_content;

	@DatabaseField(columnName="item_uom")//单品单位
	private String item_uom;

	@DatabaseField(columnName="pack_uom")//包装单位
	private String pack_uom;

	@DatabaseField(columnName="remark")//备注
	private String remark;

	@DatabaseField(columnName="datatime")
	private long datatime;
	
	@DatabaseField(columnName="stock")//库存
	private int stock;

	//子订单的id
	private String orderId;
	//子订单的编号
	private String orderNo;
	//商品所属仓库名称
	@DatabaseField(columnName="warehousename")
	private String warehousename;
	//商品所属仓库编号
	@DatabaseField(columnName="warehousecode")
	private String warehousecode;
	//商品所属仓库id
	@DatabaseField(columnName="warehouse_guid")
	private String warehouse_guid;
    @DatabaseField(columnName="diff_amount")
    private double diff_amount;
    //套餐类型
	@DatabaseField(columnName="comboset")
	private String comboset;
    //库位id
    @DatabaseField(columnName="storeid")
    private String storeid;
    //促销id
    @DatabaseField(columnName="promotionid")
    private String promotionid;
    //是否显示促销标签
    private boolean isShowPromotion;
	//税额
	@DatabaseField(columnName="tax_amount")
	private String tax_amount;

    /**
     * Allowed values for bottomSegmentType; the setter does not check that a value is one of these
     * three.
     */
    public static final int SEGMENT_TYPE1 = 1;
    public static final int SEGMENT_TYPE2 = 2;
    public static final int SEGMENT_TYPE3 = 3;
    private int bottomSegmentType = SEGMENT_TYPE1;
	/**
	 * Flag from ISkuPriceSetInit, exposed through isInitedPrice and setInitedPrice; it starts
	 * false, and nothing in this class sets it otherwise.
	 */
	private boolean initedPrice;
	
	/**
	 * Returns every stored row whose warehouse_guid matches, each row as a column-to-string map.
	 * The guid is passed as a bound parameter rather than spliced into the SQL.
	 */
	public static List<Map<String, String>> getSkuWithGuid(String guid){
		String sql = "select * from currorder_productinfo_allocate where warehouse_guid=?";
		List<Map<String, String>> retList = DbQueryHelper.query(sql, new String[]{guid});
		return retList;

	}
	/**
	 * Not set by newInstance; it stays null until setParent is called.
	 */
	private ShoppingCartItemInfo parent;

    /**
     * Total singles = big × per-pack count + small. Example: big 2, pack_content "12", small 3
     * gives 2×12+3 = 27. When pack_content converts to 0, the result is just small.
     */
    public int fetchCount() {
        int bigCount = NumberUtils.toIntOrZero(pack_content);
        return big * bigCount + small;
    }
	

	/**
	 * Returns the same value as getSku_code.
	 */
	@Override
	public String getLink_code() {
		return sku_code;
	}
	/**
	 * Writes price, leaving single_price unchanged.
	 */
	@Override
	public void setLink_price(double price) {
		this.price=price;
		
	}
	public int getBig() {
		return big;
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
	public String getItem_uom() {
		return item_uom;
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
		return  initedPrice;
	}

	public boolean isShowPromotion() {
		return isShowPromotion;
	}
	public void setBig(int big) {
		this.big = big;
	}

    public int getBottomSegmentType() {
        return bottomSegmentType;
    }
    public void setBottomSegmentType(int bottomSegmentType) {
        this.bottomSegmentType = bottomSegmentType;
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
	public void setItem_uom(String item_uom) {
		this.item_uom = item_uom;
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
	public void setPrice(double price) {
		this.price = price;
	}
	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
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
	public void setWarehouse_guid(String warehouse_guid) {
		this.warehouse_guid = warehouse_guid;
	}
	public void setWarehousecode(String warehousecode) {
		this.warehousecode = warehousecode;
	}
	public void setWarehousename(String warehousename) {
		this.warehousename = warehousename;
	}
	

	/**
	 * Fixed at 2 for every instance, whatever its fields hold.
	 */
	@Override
	public int getItemType() {
		return 2;
	}
	/**
	 * Copies pack_quantity into big and single_quantity into small, and divides the tax rate by
	 * 100. Total amount, stock, warehouse, location, promotion, remark and tax amount are not set
	 * here and stay at their defaults.
	 */
	public static CurrAllocateOrderProductinfo newInstance(String orderId, String orderNo,SkuInfo skuInfo){
		CurrAllocateOrderProductinfo obj = new CurrAllocateOrderProductinfo();
		obj.setPrice(skuInfo.getSale_ref_price_tax());
		obj.setSku_guid(skuInfo.getGuid());
		obj.setSku_name(skuInfo.getName());
		obj.setItem_uom(skuInfo.getSingle_uom());
		obj.setSku_code(skuInfo.getCode());
		obj.setTax_rate(skuInfo.getTax_rate()/100.0);
		obj.setBig(skuInfo.getPack_quantity());
		obj.setSmall(skuInfo.getSingle_quantity());
		obj.setSingle_price(skuInfo.getPurchase_price_tax());
		obj.setPack_content(skuInfo.getPack_content());
		obj.setPack_uom(skuInfo.getPack_uom());
		obj.setOrderId(orderId);
		obj.setOrderNo(orderNo);
		return obj;
		
	}
    /**
     * Fixed so that serialized items stay readable after changes to the class.
     */
    private static final long serialVersionUID = 1599877748273155742L;
	
}
