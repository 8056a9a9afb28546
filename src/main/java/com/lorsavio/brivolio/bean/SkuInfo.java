/*
 * Maps one row of the sku_info table (a product) to a serializable object, and also carries
 * per-order, stock, promotion, pre-order and return state that is set only through setters. The
 * static queries read rows into SkuInfo lists or single objects through DbQueryHelper. The
 * interface methods expose code as the link code and write a link price into sale_ref_price_tax.
 * fetchQuantity combines three unit counts into one base-unit total using the pack sizes.
 * getPack_content changes that total's inputs: it writes a "1" default into the field the first
 * time it sees null.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.NumberUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import db.DbQueryHelper;

/**
 * Rows of the table named by tabname bind to the annotated fields below; fields without an
 * annotation are not declared as columns.
 */
@DatabaseTable(tableName = SkuInfo.tabname)
public class SkuInfo implements Serializable, ISkuPriceSetInit {

    private static final long serialVersionUID = -4346288852627203801L;
    /**
     * The SQL strings in the static queries spell out sku_info rather than using this constant, so
     * renaming the table means editing them as well.
     */
    public static final String tabname = "sku_info";

    /**
     * The id column, matched by getSkuWithGuid's lookup.
     */
    @DatabaseField(columnName = "guid", id = true)
    private String guid;
    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "brand_id")
    private String brand_id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "item_category")
    private String item_category;
    @DatabaseField(columnName = "item_speci")
    private String item_speci;
    @DatabaseField(columnName = "pack_uom")
    private String pack_uom;
    /**
     * Pack sizes are held as text and turned into numbers only inside fetchQuantity.
     */
    @DatabaseField(columnName = "pack_content")
    private String pack_content;
    @DatabaseField(columnName = "single_uom")
    private String single_uom;
    @DatabaseField(columnName = "big_pack_content")
    private String big_pack_content;
    @DatabaseField(columnName = "tax_rate")
    private double tax_rate;
    /**
     * This price is also the value that setLink_price writes, so the interface and
     * setSale_ref_price_tax change the same field.
     */
    @DatabaseField(columnName = "sale_ref_price_tax")
    private double sale_ref_price_tax;
    @DatabaseField(columnName = "purchase_price_tax")
    private double purchase_price_tax;
    @DatabaseField(columnName = "package_price")
    private double package_price;
    @DatabaseField(columnName = "single_sn")
    private String single_sn;
    @DatabaseField(columnName = "images")
    private String images;
    @DatabaseField(columnName = "modify_flag")
    private String modify_flag;


    /**
     * The only column mapped with readOnly = true; the other columns carry no such flag.
     */
    @DatabaseField(columnName = "stock_num", readOnly = true)
    private int stock_num;

    /**
     * From here on no field has a DatabaseField annotation, so these values come only from setters
     * and are not part of the sku_info mapping.
     */
    private String brand_name;

    private String dmsId;
    private String storeId;
    /**
     * Counts in single, pack and big-pack units that fetchQuantity folds into one total.
     */
    private int single_quantity, pack_quantity, big_pack_quantity;
    private String orderId;// 该SKU关联的订单

    private int quantity;
    private double sale_single_price;
    private String item_id;
    private String order_num;
    private String total_amount;
    /**
     * Starting at -1 rather than the default 0 lets a stock value that was never set be told apart
     * from a real zero.
     */
    private long open_quantity = -1;// 期初库存数
    private long stock2 = -1;
    private long stock3 = -1;

    private boolean hasZhePromotion;// 商品是否有折扣促销
    private boolean hasZengPromotion;// 商品是否有赠送促销
    private int tfh_quantity;
    private boolean use_discount;// 是否使用折扣信息

    private String remark;

    private boolean hasFanPromotion;//商品是否有返利促销
    private boolean hasPreOrder;//商品是否有预定促销
    private boolean hasTePromotion;//商品是否有特价促销

    /**
     * 对应的预定促销编号
     */
    private String preOrderNo;
    /**
     * 相应预订促销DetailId
     */
    private String preOrderDtGuid;
    private String preOrderGuid;

    private String preOrderName;
    private int preOrderTotalCount;
    /**
     * Like the stock fields, the remaining count and price start at -1, so 0 stays a real value
     * and -1 means not set.
     */
    private int preOrderRemainCount = -1;
    private double preOrderPrice = -1;
    private List<File> returnImages;
    private String returnReason;
    private int rn;

    /**
     * Flags kept alongside the price fields; nothing in this class reads them except their
     * getters.
     */
    private boolean modifyedPrice;
    private boolean modifyedBoxPrice;

    private boolean initedPrice;//是否已经定价
    private boolean initedStock;//是否已经确认库存
    private boolean isSelected;

    /**
     * A separate set of unit counts; fetchQuantity does not include them in its total.
     */
    private int single_quantity_thsb;
    private int quantity_thsb;
    private int pack_quantity_thsb;
    private int single_quantity_delivery;
    private int pack_quantity_delivery;
    private int delivered;
    private int cost_apply_count;

    private String orderNo;
    private String warehousename;

    private String datetime;

    /**
     * Returns every SKU whose brand_id equals the argument, sorted by name, with the id bound as a
     * parameter.
     */
    public static List<SkuInfo> fetchProduct(String brand_id) {
        String sql = "select * from sku_info "
                + "where brand_id = ? order by name";
        return DbQueryHelper.queryList(SkuInfo.class, sql, new String[]{brand_id});
    }

    /**
     * Wraps the keyword in % on both sides for a contains match. A null keyword becomes the text
     * null inside the pattern, and any % or _ typed by the user acts as a LIKE wildcard.
     */
    public static List<SkuInfo> filterProduct(String keyword) {
        String sql = "select * from sku_info "
                + "where name like ? order by name";
        return DbQueryHelper.queryList(SkuInfo.class, sql, new String[]{"%" + keyword + "%"});
    }

    /**
     * Passes null as the argument array because the statement has no placeholders.
     */
    public static List<SkuInfo> getProducts() {
        String sql = "select * from sku_info order by name";
        return DbQueryHelper.queryList(SkuInfo.class, sql, null);
    }

    /**
     * Looks up at most one SKU by its id column.
     */
    public static SkuInfo getSkuWithGuid(String guid) {
        String sql = "select * from sku_info where guid=?";
        SkuInfo info = DbQueryHelper.queryOne(SkuInfo.class, sql, new String[]{guid});
        return info;
    }

    /**
     * Uses the product code as the link code for ISkuPriceSetInit.
     */
    @Override
    public String getLink_code() {
        return code;
    }

    @Override
    public boolean isInitedPrice() {
        return initedPrice;
    }

    @Override
    public void setInitedPrice(boolean initedPrice) {
        this.initedPrice = initedPrice;
    }

    /**
     * Writing a link price overwrites sale_ref_price_tax, the same value that
     * getSale_ref_price_tax returns.
     */
    @Override
    public void setLink_price(double link_price) {
        this.sale_ref_price_tax = link_price;
    }

    public String getImages() {
        return images;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Gives the total in single units: big packs times big-pack size, plus packs times pack size,
     * plus loose singles. For example, 2 big packs of 24, 3 packs of 6 and 5 singles give 48 + 18
     * + 5 = 71.
     */
    public int fetchQuantity() {
        // Reads the raw field, not getPack_content, so a null here does not get the "1" default.
        // Any parsed size at or below zero is set to 0, so a bad size removes that unit from the
        // total and cannot subtract from it.
        int p_cnt = NumberUtils.toIntOrZero(pack_content);
        if (p_cnt <= 0) {
            p_cnt = 0;
        }
        int bp_cnt = NumberUtils.toIntOrZero(big_pack_content);
        if (bp_cnt <= 0) {
            bp_cnt = 0;
        }
        // Quantities are multiplied as int, and nothing here clamps a negative quantity.
        return big_pack_quantity * bp_cnt + pack_quantity * p_cnt
                + single_quantity;
    }

    public String getBig_pack_content() {
        return big_pack_content;
    }

    public int getBig_pack_quantity() {
        return big_pack_quantity;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCode() {
        return code;
    }

    public int getCost_apply_count() {
        return cost_apply_count;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getDelivered() {
        return delivered;
    }

    public String getDmsId() {
        return dmsId;
    }

    public String getGuid() {
        return guid;
    }

    public String getItem_category() {
        return item_category;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_speci() {
        return item_speci;
    }

    public String getModify_flag() {
        return modify_flag;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -1 when no value has been set.
     */
    public long getOpen_quantity() {
        return open_quantity;
    }

    public String getOrder_num() {
        return order_num;
    }

    /**
     * Writes "1" into the field on the first call that sees null, so the getter changes state.
     * After that call, fetchQuantity parses "1" instead of null, and a pack quantity of 3 then
     * adds 3 singles.
     */
    public String getPack_content() {
        if (pack_content == null)
            pack_content = "1";
        return pack_content;
    }

    public int getPack_quantity() {
        return pack_quantity;
    }

    public int getPack_quantity_delivery() {
        return pack_quantity_delivery;
    }

    public int getPack_quantity_thsb() {
        return pack_quantity_thsb;
    }

    public String getPack_uom() {
        return pack_uom;
    }

    public double getPackage_price() {
        return package_price;
    }

    public String getPreOrderDtGuid() {
        return preOrderDtGuid;
    }

    public String getPreOrderGuid() {
        return preOrderGuid;
    }

    public String getPreOrderName() {
        return preOrderName;
    }

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public double getPreOrderPrice() {
        return preOrderPrice;
    }

    /**
     * Returns -1 until a count is set, so callers need to treat -1 differently from an empty count
     * of 0.
     */
    public int getPreOrderRemainCount() {
        return preOrderRemainCount;
    }

    public int getPreOrderTotalCount() {
        return preOrderTotalCount;
    }

    public double getPurchase_price_tax() {
        return purchase_price_tax;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantity_thsb() {
        return quantity_thsb;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list.
     */
    public List<File> getReturnImages() {
        return returnImages;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public int getRn() {
        return rn;
    }

    public double getSale_ref_price_tax() {
        return sale_ref_price_tax;
    }

    public double getSale_single_price() {
        return sale_single_price;
    }

    public int getSingle_quantity() {
        return single_quantity;
    }

    public int getSingle_quantity_delivery() {
        return single_quantity_delivery;
    }

    public int getSingle_quantity_thsb() {
        return single_quantity_thsb;
    }

    public String getSingle_sn() {
        return single_sn;
    }

    public String getSingle_uom() {
        return single_uom;
    }

    public long getStock2() {
        return stock2;
    }

    public long getStock3() {
        return stock3;
    }

    public int getStock_num() {
        return stock_num;
    }

    public String getStoreId() {
        return storeId;
    }

    public double getTax_rate() {
        return tax_rate;
    }

    public int getTfh_quantity() {
        return tfh_quantity;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getWarehousename() {
        return warehousename;
    }

    public boolean isHasFanPromotion() {
        return hasFanPromotion;
    }

    public boolean isHasPreOrder() {
        return hasPreOrder;
    }

    public boolean isHasTePromotion() {
        return hasTePromotion;
    }

    public boolean isHasZengPromotion() {
        return hasZengPromotion;
    }

    public boolean isHasZhePromotion() {
        return hasZhePromotion;
    }

    public boolean isInitedStock() {
        return initedStock;
    }

    public boolean isModifyedBoxPrice() {
        return modifyedBoxPrice;
    }

    public boolean isModifyedPrice() {
        return modifyedPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isUse_discount() {
        return use_discount;
    }

    public void setBig_pack_content(String big_pack_content) {
        this.big_pack_content = big_pack_content;
    }

    public void setBig_pack_quantity(int big_pack_quantity) {
        this.big_pack_quantity = big_pack_quantity;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCost_apply_count(int cost_apply_count) {
        this.cost_apply_count = cost_apply_count;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setDmsId(String dmsId) {
        this.dmsId = dmsId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHasFanPromotion(boolean hasFanPromotion) {
        this.hasFanPromotion = hasFanPromotion;
    }

    public void setHasPreOrder(boolean hasPreOrder) {
        this.hasPreOrder = hasPreOrder;
    }

    public void setHasTePromotion(boolean hasTePromotion) {
        this.hasTePromotion = hasTePromotion;
    }


    public void setHasZengPromotion(boolean hasZengPromotion) {
        this.hasZengPromotion = hasZengPromotion;
    }

    public void setHasZhePromotion(boolean hasZhePromotion) {
        this.hasZhePromotion = hasZhePromotion;
    }


    public void setImages(String images) {
        this.images = images;
    }

    public void setInitedStock(boolean initedStock) {
        this.initedStock = initedStock;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_speci(String item_speci) {
        this.item_speci = item_speci;
    }

    public void setModify_flag(String modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setModifyedBoxPrice(boolean modifyedBoxPrice) {
        this.modifyedBoxPrice = modifyedBoxPrice;
    }

    public void setModifyedPrice(boolean modifyedPrice) {
        this.modifyedPrice = modifyedPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_quantity(long open_quantity) {
        this.open_quantity = open_quantity;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    /**
     * Setting null here brings back the "1" default on the next getPack_content call.
     */
    public void setPack_content(String pack_content) {
        this.pack_content = pack_content;
    }

    public void setPack_quantity(int pack_quantity) {
        this.pack_quantity = pack_quantity;
    }

    public void setPack_quantity_delivery(int pack_quantity_delivery) {
        this.pack_quantity_delivery = pack_quantity_delivery;
    }

    public void setPack_quantity_thsb(int pack_quantity_thsb) {
        this.pack_quantity_thsb = pack_quantity_thsb;
    }

    public void setPack_uom(String pack_uom) {
        this.pack_uom = pack_uom;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public void setPreOrderDtGuid(String preOrderDtGuid) {
        this.preOrderDtGuid = preOrderDtGuid;
    }

    public void setPreOrderGuid(String preOrderGuid) {
        this.preOrderGuid = preOrderGuid;
    }

    public void setPreOrderName(String preOrderName) {
        this.preOrderName = preOrderName;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.preOrderNo = preOrderNo;
    }

    public void setPreOrderPrice(double preOrderPrice) {
        this.preOrderPrice = preOrderPrice;
    }

    public void setPreOrderRemainCount(int preOrderRemainCount) {
        this.preOrderRemainCount = preOrderRemainCount;
    }

    public void setPreOrderTotalCount(int preOrderTotalCount) {
        this.preOrderTotalCount = preOrderTotalCount;
    }

    public void setPurchase_price_tax(double purchase_price_tax) {
        this.purchase_price_tax = purchase_price_tax;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantity_thsb(int quantity_thsb) {
        this.quantity_thsb = quantity_thsb;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnImages(List<File> returnImages) {
        this.returnImages = returnImages;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }

    public void setSale_ref_price_tax(double sale_ref_price_tax) {
        this.sale_ref_price_tax = sale_ref_price_tax;
    }

    public void setSale_single_price(double sale_single_price) {
        this.sale_single_price = sale_single_price;
    }

    /**
     * The parameter shadows the field, so this. is needed to assign the field.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSingle_quantity(int single_quantity) {
        this.single_quantity = single_quantity;
    }

    public void setSingle_quantity_delivery(int single_quantity_delivery) {
        this.single_quantity_delivery = single_quantity_delivery;
    }

    public void setSingle_quantity_thsb(int single_quantity_thsb) {
        this.single_quantity_thsb = single_quantity_thsb;
    }

    public void setSingle_sn(String single_sn) {
        this.single_sn = single_sn;
    }

    public void setSingle_uom(String single_uom) {
        this.single_uom = single_uom;
    }

    public void setStock2(long stock2) {
        this.stock2 = stock2;
    }

    public void setStock3(long stock3) {
        this.stock3 = stock3;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTax_rate(double tax_rate) {
        this.tax_rate = tax_rate;
    }

    public void setTfh_quantity(int tfh_quantity) {
        this.tfh_quantity = tfh_quantity;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUse_discount(boolean use_discount) {
        this.use_discount = use_discount;
    }

    public void setWarehousename(String warehousename) {
        this.warehousename = warehousename;
    }

}
