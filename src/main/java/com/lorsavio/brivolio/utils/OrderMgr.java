/*
 * Keeps the order-entry state for one store in a single shared instance: cart rows from the local
 * currorder_productinfo table, the selected lines and their totals, promotions returned by the
 * order service, chosen discounts, credit redemption and stock levels. getShoppingCartList groups
 * the stored rows under warehouse headers. refreshToCul then recomputes selection, amounts and
 * credits from those headers. calculatePromotionInfo sends the selected lines of one warehouse to
 * the service and passes the reply to initPromotionDetailInfo. turnPromotionSelectStatus reads the
 * parsed quota and exclusion data when a promotion is toggled. All state sits in public mutable
 * fields that persist between calls until clear resets them.
 */
package com.lorsavio.brivolio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import app.config.ServiceNames;
import db.DbQueryHelper;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum, so INSTANCE is the one holder of this state; only refreshToCul(boolean) is
 * synchronized, and every other method reads and writes the same fields without locking.
 */
public enum OrderMgr {

    INSTANCE;

    /**
     * Set by getShoppingCartList, getShoppingCartProductList, initPromotionInfo and
     * calculatePromotionInfo, and used as the storeid value in the delete statements, so deletes
     * act on whichever store was loaded last.
     */
    public String storeId;//门店的id


    /**
     * Item guid to the set of act_type values of promotions that cover it, filled by
     * loadPromotionRecords.
     */
    public final Map<String, HashSet<String>> promotionTypeSets = new HashMap<>();
    /**
     * Promotion guid to a PromotionInfo holding only title, type and guid, built from the first
     * matching record for that guid.
     */
    public final Map<String, PromotionInfo> promotionInfoMap = new HashMap<>();
    /**
     * Promotion guid to the item guids it covers; read by getPromotionProducts.
     */
    public final Map<String, HashSet<String>> promotionProductSets = new HashMap<>();

    /**
     * Warehouse guid to its header, in the order warehouses first appear in the query result; each
     * header's child map is keyed by sku guid.
     */
    public final LinkedHashMap<String, ShoppingCartWareHouseInfo> warehouseMap = new LinkedHashMap<>();

    /**
     * Rebuilt by refreshToCul in warehouse order, so the selected lines of one warehouse sit next
     * to each other; calculatePromotionInfo depends on that grouping.
     */
    public final LinkedHashSet<CurrorderProductinfo> selectProductSet = new LinkedHashSet<>();
    /**
     * Number of rows loaded by getShoppingCartList, lowered by deleteSelectProduct.
     */
    public int totalProductCount = 0;
    /**
     * Sum of the selected lines' amounts before any promotion discount, set by refreshToCul.
     */
    public double selectTotalAmount = 0;
    public long selectTotalSmallCount = 0;//选择的产品 - 小单位数量
    /**
     * Sum over every line, selected or not, set by refreshToCul.
     */
    public double totalAmount = 0;

    /**
     * Per warehouse, the product lines listed under each promotion in the last calculation reply.
     */
    public final HashMap<String, ArrayList<CurrorderProductinfo>> warehouseProductMap = new HashMap<>();

    /**
     * Per warehouse, the promotions of the last calculation reply in response order, keyed by
     * promotion guid.
     */
    public final HashMap<String, LinkedHashMap<String, PromotionInfo>> warehousePromotionMap = new HashMap<>();
    /**
     * Warehouse guid, then promotion guid, to the gift list from the reply's "gift" array.
     */
    public final HashMap<String, HashMap<String, List<GiftInfo>>> promotionGiftMap = new HashMap<>();//赠品

    /**
     * Warehouse guid to the promotions the user has confirmed; turnPromotionSelectStatus adds only
     * non-gift types, and refreshToCul empties it.
     */
    public final HashMap<String, HashMap<String, PromotionInfo>> selectedPromotions = new HashMap<>();
    /**
     * Promotion guid to the guids it cannot be combined with; keyed by promotion only, and
     * initPromotionDetailInfo overwrites entries but never clears the map.
     */
    public final HashMap<String, HashSet<String>> exclusivePromotionMap = new HashMap<>();
    public List<PromotionInfo> unPassedPromotionList;//未通过提交的促销

    public int creditsUnit;       // 积分兑换单位
    public double creditsRatio;     // 积分兑换比例
    public int creditsThreshold;  // 积分兑换门槛
    public int totalPoints;         // 当前拥有积分
    /**
     * Points spent across all warehouses by the last refreshCredits run.
     */
    public int creditsTotalCost;
    /**
     * Discount units granted across all warehouses by the last refreshCredits run.
     */
    public int creditsTotalAmount;
    public final Map<String, Integer> creditsCostMap = new HashMap<>();//积分消耗
    public final Map<String, Integer> creditsAmountMap = new HashMap<>();//折扣金额
    /**
     * "warehouseGuid_skuGuid" keys of selected lines; getShoppingCartList does not clear it, so a
     * reload re-marks lines that were selected before.
     */
    public final HashSet<String> selectedProductKeys = new HashSet<>();

    /**
     * Created on first putOrderParamValue and dropped by clear.
     */
    public JSONObject orderParams;

    /**
     * Becomes the istemp column value, 1 or 0, in every query and delete on currorder_productinfo.
     */
    public boolean temp;
    /**
     * Raw map from order type to order id string; getOrderId casts the value back to String.
     */
    public HashMap orderIdMap;
    public boolean showDelayDelivery;//是否显示延迟交付 默认否
    /**
     * Pushed onto each product before its count is read, in loading, refreshing, calculation and
     * parsing.
     */
    public boolean forceSingleUom;
    public StoreInfo storeInfo;

    /**
     * Item guid to inventory quantity from the last initStockSync.
     */
    public final HashMap<String, Integer> stockMap = new HashMap<>();


    /**
     * Waits on execCloudInterfaceSync for its response, so the caller blocks until the inventory
     * reply arrives. The map is cleared before the request, so a failed call leaves it empty and
     * getStock returns 0 for every item. With no storeInfo nothing runs and the previous map is
     * kept.
     */
    public void initStockSync() {
        if (storeInfo != null) {
            String warehouse_guid = storeInfo.getCustomer_guid();

            this.stockMap.clear();
            // For stores whose type name equals this label, a missing customer guid ends the call
            // with the stock map already empty.
            if ("门店类型".equals(storeInfo.getType_name())) {
                if (TextUtils.isEmpty(warehouse_guid)) {
                    return;
                }
            }

            String url = ServiceNames.getServiceName()+"/v2/order/get-inventory";
            JSONObject params = new JSONObject();
            params.put("tenant_id", BaseApplication.getTenantId());
            // Only stores of that type send warehouse_guid; any other type sends the tenant id
            // alone.
            if ("门店类型".equals(storeInfo.getType_name())) {
                if (warehouse_guid != null) {
                    params.put("warehouse_guid", warehouse_guid);
                }
            }

            NetPostMgr.ResponseInfo response = NetWorkMgr.INSTANCE.execCloudInterfaceSync(url, params);
            // State 1 is treated as success, and the message body is parsed as a JSON array; if an
            // item guid repeats, the later row's inventory wins.
            if (response != null && response.getState() == 1) {
                String msg = response.getMsg();
                List<JSONObject> stockList = JsonUtils.parseJsonObjectList(msg);
                for (JSONObject stock : stockList) {
                    String item_guid = stock.getString("item_guid");
                    int qty = stock.getIntValue("inventory");
                    this.stockMap.put(item_guid, qty);
                }
            }
        }
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public void setShowDelayDelivery(Boolean b) {
        this.showDelayDelivery = b;
    }

    public boolean isShowDelayDelivery() {
        return showDelayDelivery;
    }


    /**
     * Creates the parameter object on first use, so callers need no setup step.
     */
    public void putOrderParamValue(String key, Object value) {
        if (this.orderParams == null) {
            this.orderParams = new JSONObject();
        }
        this.orderParams.put(key, value);
    }

    /**
     * Lazily creates the map; a second id for the same type replaces the first.
     */
    public void putOrderId(String type, String orderId) {
        if (orderIdMap == null) {
            orderIdMap = new HashMap();
        }
        orderIdMap.put(type, orderId);
    }

    public String getOrderId(String type) {
        if (orderIdMap == null) {
            return null;
        }
        return (String) orderIdMap.get(type);
    }

    /**
     * Returns false when no parameters exist yet or, through fastjson's getBooleanValue, when the
     * key is absent.
     */
    public boolean getOrderParamBooleanValue(String key) {
        if (this.orderParams == null) {
            return false;
        }
        return this.orderParams.getBooleanValue(key);
    }

    public String getOrderParamValue(String key) {
        if (this.orderParams == null) {
            return null;
        }
        return this.orderParams.getString(key);
    }

    /**
     * Key format joins the two guids with an underscore, e.g. warehouse "W1" and sku "S9" give
     * "W1_S9".
     */
    public void addSelectProduct(String warehouseId, String skuId) {
        this.selectedProductKeys.add(warehouseId + "_" + skuId);
    }

    /**
     * Creates the warehouse's map on demand; a promotion with the same guid replaces the earlier
     * entry.
     */
    public void addSelectPromotion(String wareHourseId, PromotionInfo promotionInfo) {
        HashMap<String, PromotionInfo> promotionMap = this.selectedPromotions.get(wareHourseId);
        if (null == promotionMap) {
            promotionMap = new HashMap<>();
            this.selectedPromotions.put(wareHourseId, promotionMap);
        }
        promotionMap.put(promotionInfo.getGuid(), promotionInfo);
    }

    public LinkedHashMap<String, ShoppingCartWareHouseInfo> getShoppingCartMap() {
        return this.warehouseMap;
    }

    /**
     * Removes every line in selectProductSet, so refreshToCul must have run first. Each line
     * leaves its warehouse child map, and a warehouse left with no children is dropped from
     * warehouseMap and from itemList. The matching database rows are then deleted in one batch and
     * totalProductCount is lowered by the number removed. Selection sets are emptied, but totals
     * stay stale until refreshToCul runs again.
     */
    public void deleteSelectProduct(List<ShoppingCartItemInfo> itemList) {
        int istemp = temp ? 1 : 0;
        List<Object[]> params = new ArrayList<>();
        // Taken before the loop because the set is cleared at the end and the count is needed
        // afterwards.
        int size = selectProductSet.size();
        for (CurrorderProductinfo item : selectProductSet) {
            String warehouseId = item.getWarehouse_guid();
            String promotionId = item.getPromotionid();
            String skuId = item.getSku_guid();

            ShoppingCartWareHouseInfo warehouseInfo = warehouseMap.get(warehouseId);
            if (warehouseInfo != null) {
                LinkedHashMap<String, ShoppingCartItemInfo> infoChildMap = warehouseInfo.getChildMap();
                if (infoChildMap != null && !infoChildMap.isEmpty()) {
                    // Child maps built by addShoppingCartItem are keyed by sku guid, so this
                    // lookup finds plain lines.
                    ShoppingCartItemInfo skuMatched = infoChildMap.get(skuId);
                    if (skuMatched != null) {
                        infoChildMap.remove(skuId);
                    } else {
                        // Fallback when the child is keyed by promotion id: the entry is cast to
                        // PromotionInfo, the sku is removed from its product map, and the group
                        // itself goes once that map is empty or was empty to begin with.
                        ShoppingCartItemInfo promotionInfo = infoChildMap.get(promotionId);
                        if (promotionInfo != null) {
                            PromotionInfo curPromotionInfo = (PromotionInfo) promotionInfo;
                            Map<String, CurrorderProductinfo> promotionProductInfoMap = curPromotionInfo.getProductMap();
                            if (promotionProductInfoMap != null && !promotionProductInfoMap.isEmpty()) {
                                promotionProductInfoMap.remove(skuId);
                                if (promotionProductInfoMap.isEmpty()) {
                                    infoChildMap.remove(promotionId);
                                }
                            } else {
                                infoChildMap.remove(promotionId);
                            }
                        }
                    }
                    // A header with no children left is removed both from the state and from the
                    // flat list shown to the user.
                    if (infoChildMap.isEmpty()) {
                        warehouseMap.remove(warehouseId);
                        itemList.remove(warehouseInfo);
                    }
                } else {
                    warehouseMap.remove(warehouseId);
                    itemList.remove(warehouseInfo);
                }
            }

            // itemList holds headers and product lines side by side, as addShoppingCartItem builds
            // it, so the line is removed here as well.
            itemList.remove(item);
            // Values are in the same order as the placeholders of the delete statement below.
            params.add(new Object[]{storeId, warehouseId, promotionId, skuId, istemp});
        }
        selectProductSet.clear();
        selectedProductKeys.clear();
        DbQueryHelper.execBatchSql("delete from currorder_productinfo where storeid=? and warehouse_guid=? and promotionid=? and sku_guid=? and istemp=?", params);
        //刷新数据，将商品总数减去size
        this.totalProductCount = totalProductCount - size;
    }

    /**
     * Deletes only the database rows for the given lines; warehouseMap, the selection sets and
     * totalProductCount are left untouched.
     */
    public void deleteSelectProduct2(List<CurrorderProductinfo> productList) {
        int istemp = temp ? 1 : 0;
        List<Object[]> params = new ArrayList<>();
        for (CurrorderProductinfo item : productList) {
            String warehouseId = item.getWarehouse_guid();
            String promotionId = item.getPromotionid();
            String skuId = item.getSku_guid();
            params.add(new Object[]{storeId, warehouseId, promotionId, skuId, istemp});
        }
        DbQueryHelper.execBatchSql("delete from currorder_productinfo where storeid=? and warehouse_guid=? and promotionid=? and sku_guid=? and istemp=?", params);
    }

    /**
     * Sums quota_num over the warehouse's chosen promotions, skipping MAN_ZENG and MAI_ZENG.
     * Example: chosen promotions with quota_num 5 and 3 plus one MAN_ZENG give 8. As a side effect
     * an empty map is stored for a warehouse that had none.
     */
    public double getTotalDisAmountByOrder(String wareHouseId) {
        HashMap<String, PromotionInfo> promotionMap = this.selectedPromotions.get(wareHouseId);
        if (null == promotionMap) {
            promotionMap = new HashMap<>();
            this.selectedPromotions.put(wareHouseId, promotionMap);
        }

        double totalDisAmount = 0;
        for (PromotionInfo promotionInfo : promotionMap.values()) {
            String type = promotionInfo.getAct_type();
            if (!"MAN_ZENG".equals(type) && !"MAI_ZENG".equals(type)) {
                totalDisAmount += promotionInfo.getQuota_num();
            }
        }
        return totalDisAmount;
    }

    /**
     * True only when the warehouse has at least one chosen promotion.
     */
    public boolean isOrderSelectedPromotion(String wareHouseId) {
        HashMap<String, PromotionInfo> selectedPromotionMap = this.selectedPromotions.get(wareHouseId);
        return null != selectedPromotionMap && !selectedPromotionMap.isEmpty();
    }

    public void removeSelectPromotion(String wareHouseId, String promotionId) {
        HashMap<String, PromotionInfo> map = this.selectedPromotions.get(wareHouseId);
        if (null != map) {
            map.remove(promotionId);
        }
    }

    public int getTotalProductCount() {
        return totalProductCount;
    }

    public double getSelectTotalAmount() {
        return selectTotalAmount;
    }

    public long getSelectTotalSmallCount() {
        return selectTotalSmallCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Uses per-unit pricing; pass true to price whole packs at the box price.
     */
    public int refreshToCul() {
        return refreshToCul(false);
    }

    /**
     * Rebuilds everything derived from the cart: totals, selectProductSet, selectedProductKeys and
     * chosen promotions are reset, and each warehouse's discount and promotion display are
     * cleared. Every child is then priced and its selection counted, the header totals and flags
     * are set, and credits are redistributed. Returns the number of selected lines. Every child is
     * cast to CurrorderProductinfo, so child maps must hold only product lines when this runs.
     */
    public synchronized int refreshToCul(boolean isCalPriceByPack) {
        this.selectTotalAmount = 0;
        this.selectTotalSmallCount = 0;
        this.totalAmount = 0;
        this.selectProductSet.clear();
        this.selectedProductKeys.clear();
        // Chosen promotions are discarded along with their discounts, so they must be chosen again
        // after a refresh.
        this.selectedPromotions.clear();
        for (ShoppingCartWareHouseInfo warehouseInfo : warehouseMap.values()) {
            warehouseInfo.setDisAmount(0);
            warehouseInfo.setShowPromotion(false);
            warehouseInfo.setPromotionList(null);//重置促销
            int count = 0;
            int rawCount = 0;
            double amount = 0;
            double amount_old = 0;
            LinkedHashMap<String, ShoppingCartItemInfo> infoChildMap = warehouseInfo.getChildMap();
            int size = infoChildMap.size();
            int i = 0;
            for (ShoppingCartItemInfo item : infoChildMap.values()) {
                CurrorderProductinfo currorderProductinfo = (CurrorderProductinfo) item;
                currorderProductinfo.setForceSingleUom(forceSingleUom);
                double todoPrice = currorderProductinfo.getPrice();
                // The last child of a warehouse gets 2 and every other child 3, which replaces the
                // 1 that addShoppingCartItem gives to lines followed by the same promotion.
                if (i == (infoChildMap.size() - 1)) {
                    currorderProductinfo.setBottomSegmentType(2);
                } else {
                    currorderProductinfo.setBottomSegmentType(3);
                }

                double boxprice = currorderProductinfo.getBoxprice();
                double todoAmount;
                // Pack pricing applies only when a positive box price exists. Example: box price
                // 24, big 2, price 1.5, small 3 gives 48 + 4.5 = 52.5. Otherwise price times
                // fetchCount, e.g. 1.5 × 51 = 76.5.
                if (isCalPriceByPack && boxprice > 0) {
                    todoAmount = boxprice * currorderProductinfo.getBig() + todoPrice * currorderProductinfo.getSmall();
                } else {
                    int todoCount = currorderProductinfo.fetchCount();
                    todoAmount = todoPrice * todoCount;
                }
                if (currorderProductinfo.isSelected()) {
                    count++;
                    this.selectProductSet.add(currorderProductinfo);
                    this.addSelectProduct(currorderProductinfo.getWarehouse_guid(), currorderProductinfo.getSku_guid());

                    // The header's tax total uses single_price times count, while amount_old uses
                    // the line amount computed above, so the two totals can differ.
                    double tax_price = currorderProductinfo.getSingle_price();
                    int qty = currorderProductinfo.fetchCount();
                    currorderProductinfo.setTotal_amount_old(todoAmount);
                    currorderProductinfo.setTotal_amount(todoAmount);

                    amount += tax_price * qty;
                    amount_old += todoAmount;
                    this.selectTotalSmallCount += currorderProductinfo.fetchCount();
                } else {
                    rawCount++;
                }
                // Added for every line, selected or not, so totalAmount is the whole cart value.
                this.totalAmount += todoAmount;
                i++;
            }
            // A warehouse counts as selected when every child is selected and as empty-selected
            // when none is; a header with no children gets both flags.
            warehouseInfo.setSelected(size == count);
            warehouseInfo.setEmptySelect(size == rawCount);

            warehouseInfo.setTotal_amount_tax(amount);
            warehouseInfo.setTotal_amount_old(amount_old);

            // Pre-discount amounts only; discounts are applied later through disAmount.
            this.selectTotalAmount += amount_old;
        }

        // Must follow the loop because refreshCredits reads each header's total_amount_old and
        // disAmount, and disAmount was reset to 0 above.
        this.refreshCredits();

        return this.selectProductSet.size();
    }

    /**
     * Sums each warehouse's pre-discount total minus its discount. Example: 100 with discount 8
     * and 50 with no discount give 142.
     */
    public double getLatestTotalAmount() {
        double latestTotalAmount = 0;
        Collection<ShoppingCartWareHouseInfo> warehouseInfoList = this.warehouseMap.values();
        for (ShoppingCartWareHouseInfo warehouseInfo : warehouseInfoList) {
            double oldTotalAmount = warehouseInfo.getTotal_amount_old();
            double promotionAmount = warehouseInfo.getDisAmount();
            latestTotalAmount += (oldTotalAmount - promotionAmount);
        }
        return latestTotalAmount;
    }

    public void setAllChecked(boolean checked) {
        for (ShoppingCartWareHouseInfo warehouseInfo : this.warehouseMap.values()) {
            warehouseInfo.setAllChecked(checked);
        }
    }

    /**
     * Returns the stored list itself, so changes to it change the state; an unknown warehouse gets
     * a new empty list that is not stored.
     */
    public ArrayList<CurrorderProductinfo> getProductList(String warehouse_guid) {
        ArrayList<CurrorderProductinfo> productList = warehouseProductMap.get(warehouse_guid);
        if (productList == null) {
            return new ArrayList<>();
        }
        return productList;
    }

    public PromotionInfo getPromotionById(String promotionId) {
        return this.promotionInfoMap.get(promotionId);
    }

    /**
     * Returns an empty, unstored list when either the warehouse or the promotion has no gifts.
     */
    public List<GiftInfo> getPromotionGiftList(String warehouseId, String promotionId) {
        List<GiftInfo> giftList = null;
        HashMap<String, List<GiftInfo>> _promotionGiftMap = this.promotionGiftMap.get(warehouseId);
        if (null != _promotionGiftMap) {
            giftList = _promotionGiftMap.get(promotionId);
        }
        if (null == giftList) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    /**
     * Returns a copy, so changes to the list leave promotionInfoMap unchanged.
     */
    public List<PromotionInfo> getPromotionList() {
        return new ArrayList<>(this.promotionInfoMap.values());
    }

    public boolean isPromotionEmpty() {
        return this.promotionInfoMap.isEmpty();
    }

    /**
     * The empty fallback map is not stored, so entries added to it are lost.
     */
    public LinkedHashMap<String, PromotionInfo> getPromotionMap(String warehouseId) {
        LinkedHashMap<String, PromotionInfo> promotionMap = warehousePromotionMap.get(warehouseId);
        if (null == promotionMap) {
            promotionMap = new LinkedHashMap<>();
        }
        return promotionMap;
    }

    /**
     * Joins the item guids of the given promotions as single-quoted, comma-separated values.
     * Example: one promotion covering A and B gives "'A','B'" in HashSet order. An item shared by
     * two promotions appears twice, and an empty id list gives "".
     */
    public String getPromotionProducts(List<String> promotionIds) {
        StringBuilder products = new StringBuilder();
        for (String promotionId : promotionIds) {
            HashSet<String> productList = this.promotionProductSets.get(promotionId);
            for (String product : productList) {
                products.append("'");
                products.append(product);
                products.append("'");
                products.append(",");
            }
        }
        if (products.length() > 0) {
            products.deleteCharAt(products.length() - 1);
        }
        return products.toString();
    }

    /**
     * Returns an empty, unstored set for an item with no promotions.
     */
    public HashSet<String> getPromotionTypeSet(String productId) {
        HashSet<String> types = this.promotionTypeSets.get(productId);
        if (types == null) {
            types = new HashSet<>();
        }
        return types;
    }

    public int getSelectProductCount() {
        return this.selectProductSet.size();
    }

    public LinkedHashSet<CurrorderProductinfo> getSelectProductSet() {
        return this.selectProductSet;
    }

    /**
     * Returns an empty, unstored map when the warehouse has no chosen promotions.
     */
    public HashMap<String, PromotionInfo> getSelectPromotionMap(String wareHouseId) {
        HashMap<String, PromotionInfo> map = this.selectedPromotions.get(wareHouseId);
        if (null == map) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Rebuilds warehouseMap from the database and returns a flat list in which each warehouse
     * header comes just before its first line. Only totalProductCount is set here; the amount
     * totals stay zero until refreshToCul runs.
     */
    public List<ShoppingCartItemInfo> getShoppingCartList(String storeId) {
        this.storeId = storeId;
        String isTemp = this.temp ? "1" : "0";
        this.warehouseMap.clear();
        this.selectTotalAmount = 0;
        this.selectTotalSmallCount = 0;
        this.totalAmount = 0;
        this.totalProductCount = 0;
        String[] params = {storeId, isTemp};
        // Sorting by warehouse, then promotion, then time keeps each warehouse's rows together,
        // which addShoppingCartItem relies on when it compares a row with the next one.
        List<CurrorderProductinfo> productList = DbQueryHelper.queryList(CurrorderProductinfo.class, "select * from currorder_productinfo where storeid = ? and istemp=? order by warehouse_guid,promotionid,datatime", params);
        List<ShoppingCartItemInfo> itemInfoList = new ArrayList<>();
        if (!productList.isEmpty()) {
            this.totalProductCount = productList.size();
            for (int i = 0; i < this.totalProductCount; i++) {
                CurrorderProductinfo productinfo = productList.get(i);
                this.addShoppingCartItem(itemInfoList, productinfo, i, this.totalProductCount, productList);
            }
        }
        return itemInfoList;
    }

    /**
     * Marks selection from selectedProductKeys and sets the bottom segment type by comparing with
     * the next row: 2 when the next row is in another warehouse or there is none, 1 when it shares
     * the promotion id, 3 otherwise. Example rows (W1,P1), (W1,P1), (W1,none), (W2,P2) get 1, 3,
     * 2, 2. Two rows that both lack a promotion id get 3.
     */
    public final void addShoppingCartItem(List<ShoppingCartItemInfo> itemInfoList, CurrorderProductinfo productinfo, int index, int size, List<CurrorderProductinfo> productList) {
        //追加单位控制
        productinfo.setForceSingleUom(forceSingleUom);

        String wareHouseId = productinfo.getWarehouse_guid();
        String skuId = productinfo.getSku_guid();
        if (this.selectedProductKeys.contains(wareHouseId + "_" + skuId)) {
            productinfo.setSelected(true);
        }
        if (index < size - 1) {
            CurrorderProductinfo nextProductInfo = productList.get(index + 1);
            String nextWareHouseId = nextProductInfo.getWarehouse_guid();
            if (nextWareHouseId == null || !nextWareHouseId.equals(wareHouseId)) {
                productinfo.setBottomSegmentType(2);
            } else {
                String promotionId = productinfo.getPromotionid();
                String nextPromotionId = nextProductInfo.getPromotionid();
                if (nextPromotionId != null && nextPromotionId.equals(promotionId)) {
                    productinfo.setBottomSegmentType(1);
                } else {
                    productinfo.setBottomSegmentType(3);
                }
            }
        } else {
            productinfo.setBottomSegmentType(2);
        }
        // The first row of a warehouse creates its header and adds it to the list ahead of that
        // row.
        ShoppingCartWareHouseInfo wareHouseInfo = warehouseMap.get(wareHouseId);
        if (null == wareHouseInfo) {
            wareHouseInfo = new ShoppingCartWareHouseInfo();
            wareHouseInfo.setGuid(wareHouseId);
            String wareHouseName = productinfo.getWarehousename();
            wareHouseInfo.setName(wareHouseName);
            itemInfoList.add(wareHouseInfo);

            warehouseMap.put(wareHouseId, wareHouseInfo);
        }
        LinkedHashMap<String, ShoppingCartItemInfo> wareHouseChildMap = wareHouseInfo.getChildMap();
        if (null == wareHouseChildMap) {
            wareHouseChildMap = new LinkedHashMap<>();
            wareHouseInfo.setChildMap(wareHouseChildMap);
        }
        productinfo.setShowPromotion(false);
        itemInfoList.add(productinfo);

        // A second row with the same sku in the same warehouse replaces the first in the child
        // map, though both stay in the flat list.
        wareHouseChildMap.put(productinfo.getSku_guid(), productinfo);
        productinfo.setParent(wareHouseInfo);
    }

    /**
     * Runs the same query as getShoppingCartList but only records the store id; no cart state is
     * rebuilt.
     */
    public List<CurrorderProductinfo> getShoppingCartProductList(String storeId) {
        this.storeId = storeId;
        String istemp = this.temp ? "1" : "0";
        String[] params = {storeId, istemp};
        List<CurrorderProductinfo> productList = DbQueryHelper.queryList(CurrorderProductinfo.class, "select * from currorder_productinfo where storeid = ? and istemp=? order by warehouse_guid,promotionid,datatime", params);
        return productList;
    }

    /**
     * Asynchronous: the success handler stores the reply through loadPromotionRecords, and the
     * given callback is handed to the parser as its finally callback. Alerts are off and the wait
     * dialog is kept open.
     */
    public void initPromotionInfo(Context context, final String storeId, Runnable callback) {
        this.storeId = storeId;
        NetResultParser parse = new NetResultParser(context);
        parse.setShowAlert(false);
        parse.setKeepWaitDialog(true);
        parse.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                OrderMgr.INSTANCE.loadPromotionRecords(storeId, result);
            }
        });
        parse.setFinallyCallback(callback);
        List<NetWorkMgr.Condition> conds = new ArrayList<>();
        NetWorkMgr.Condition userTypeCon = new NetWorkMgr.Condition();
        userTypeCon.setCode("user_type");
        userTypeCon.setOp("=");
        userTypeCon.setValue("DSR,ALL");
        conds.add(userTypeCon);
        String promotionQueryUrl = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR&store_guid=" + storeId;
        NetWorkMgr.INSTANCE.execCloudInterface(promotionQueryUrl, "get_items_promotion", null, null, conds, parse);
    }

    /**
     * Replaces the promotion eligibility maps with the reply's records, keeping only those
     * matching this store and the current user. The maps are cleared only when the reply parses to
     * an object.
     */
    public final void loadPromotionRecords(String storeId, String result) {
        JSONObject resultInfo = JSON.parseObject(result);
        if (resultInfo != null) {
            this.promotionTypeSets.clear();
            this.promotionInfoMap.clear();
            this.promotionProductSets.clear();
            JSONArray recordList = resultInfo.getJSONArray("records");
            HashSet<String> parsedPromotions = new HashSet<>();
            for (int i = 0; i < recordList.size(); ++i) {
                JSONObject record = recordList.getJSONObject(i);
                String itemGuid = record.getString("item_guid");
                String promotionGuid = record.getString("promotion_guid");
                String actType = record.getString("act_type");
                String storeGuid = record.getString("store_guid");
                String empGuid = record.getString("emp_guid");
                // contains is a substring match, so a store or employee field holding several
                // comma-joined guids passes when it includes the current one.
                if (storeGuid != null && storeGuid.contains(storeId) && empGuid != null && empGuid.contains(BaseApplication.getUserGuid())) {
                    HashSet<String> typeSet = this.promotionTypeSets.get(itemGuid);
                    if (null == typeSet) {
                        typeSet = new HashSet<>();
                        this.promotionTypeSets.put(itemGuid, typeSet);
                    }
                    typeSet.add(actType);
                    //活动map
                    if (!parsedPromotions.contains(promotionGuid)) {
                        parsedPromotions.add(promotionGuid);
                        PromotionInfo promotionInfo = new PromotionInfo();
                        promotionInfo.setAct_title(record.getString("act_title"));
                        promotionInfo.setAct_type(actType);
                        promotionInfo.setGuid(promotionGuid);
                        this.promotionInfoMap.put(promotionGuid, promotionInfo);
                    }
                    HashSet<String> promotionProducts = this.promotionProductSets.get(promotionGuid);
                    if (null == promotionProducts) {
                        promotionProducts = new HashSet<>();
                        this.promotionProductSets.put(promotionGuid, promotionProducts);
                    }
                    promotionProducts.add(itemGuid);
                }
            }
        }
    }

    /**
     * Returns every field to its starting value, including store info, stock, order parameters and
     * credit rules, so a new store starts from empty state.
     */
    public void clear() {
        this.storeId = null;
        this.promotionTypeSets.clear();
        this.promotionInfoMap.clear();
        this.promotionProductSets.clear();
        this.warehouseMap.clear();
        this.selectProductSet.clear();
        this.selectedProductKeys.clear();
        this.totalProductCount = 0;
        this.selectTotalAmount = 0;
        this.selectTotalSmallCount = 0;
        this.totalAmount = 0;
        this.warehousePromotionMap.clear();
        this.warehouseProductMap.clear();
        this.promotionGiftMap.clear();
        this.selectedPromotions.clear();
        this.exclusivePromotionMap.clear();
        unPassedPromotionList = null;

        creditsUnit = 0;
        creditsRatio = 0;
        creditsThreshold = 0;
        totalPoints = 0;
        creditsTotalCost = 0;
        creditsTotalAmount = 0;
        creditsCostMap.clear();
        creditsAmountMap.clear();

        if (this.orderIdMap != null) {
            this.orderIdMap.clear();
            this.orderIdMap = null;
        }
        this.temp = false;
        this.showDelayDelivery = false;
        if (this.orderParams != null) {
            this.orderParams.clear();
            this.orderParams = null;
        }

        this.storeInfo = null;

        this.stockMap.clear();

        this.forceSingleUom = false;
    }

    /**
     * Sends the selected lines of one warehouse to the promotion calculation service. On success
     * the reply is parsed for that warehouse and the runnable runs. A null warehouse id returns
     * silently, and no selected line in it shows a toast instead. By-pack mode uses the v2
     * endpoint and adds each line's pack content.
     */
    public void calculatePromotionInfo(BaseActivity context, String storeId, final String wareHouseId, boolean multiGift, boolean isCalByPack, Runnable runnable) {
        this.storeId = storeId;
        if (wareHouseId == null) {
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray itemList = new JSONArray();
        params.put("items", itemList);

        double totalAmount = 0.0;
        boolean isFound = false;
        // The break after leaving the warehouse's group relies on selectProductSet holding each
        // warehouse's lines together, as refreshToCul fills it.
        for (CurrorderProductinfo item : this.selectProductSet) {
            item.setForceSingleUom(forceSingleUom);

            if (wareHouseId.equals(item.getWarehouse_guid())) {
                isFound = true;
                int count = item.fetchCount();
                double price = item.getPrice();

                JSONObject itemParams = new JSONObject();
                itemParams.put("guid", item.getSku_guid());
                itemParams.put("quantity", count);
                itemParams.put("after_price", price);

                if (isCalByPack) {
                    itemParams.put("packing_quantity", item.getPack_content());
                }

                itemList.add(itemParams);

                // Always price times count, even in by-pack mode. Example: 3.0 × 10 plus 5.0 × 4
                // gives a count_amount of 50.
                totalAmount += price * count;
            } else if (isFound) {
                break;
            }
        }
        if (itemList.isEmpty()) {
            CommonTools.showErrorToast(context, "请选择产品！");
            return;
        }

        params.put("count_amount", totalAmount);

        context.showWaitDialog("计算促销中...");
        NetResultParser parse = new NetResultParser(context);

        parse.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Results are stored unconfirmed, and multiGift is passed as notCount, so when it
                // is true gift counts are not set from quota_num.
                OrderMgr.INSTANCE.initPromotionDetailInfo(wareHouseId, result, false, multiGift);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        String promotionAccountUrl = "";
        if (isCalByPack) {
            promotionAccountUrl = ServiceNames.getServiceName() + "/v2/order/promotionAccount?store_guid=" + storeId + "&user_type=DSR";
        } else {
            promotionAccountUrl = ServiceNames.getServiceName() + "/v1/order/promotionAccount?store_guid=" + storeId + "&user_type=DSR";
        }
        NetWorkMgr.INSTANCE.execCloudInterface(promotionAccountUrl, params, parse);
    }

    /**
     * Clears and refills the warehouse's promotion map, product list and gift map, reusing
     * existing objects so earlier references see the new contents. A reply that does not parse to
     * an array leaves all three empty.
     */
    public void initPromotionDetailInfo(String wareHouseId, String result, boolean isConfirmed, boolean notCount) {
        LinkedHashMap<String, PromotionInfo> promotionMap = this.warehousePromotionMap.get(wareHouseId);
        if (promotionMap == null) {
            promotionMap = new LinkedHashMap<>();
            this.warehousePromotionMap.put(wareHouseId, promotionMap);
        } else {
            promotionMap.clear();
        }
        ArrayList<CurrorderProductinfo> productList = this.warehouseProductMap.get(wareHouseId);
        if (productList == null) {
            productList = new ArrayList<>();
            this.warehouseProductMap.put(wareHouseId, productList);
        } else {
            productList.clear();
        }

        HashMap<String, List<GiftInfo>> giftListMap = this.promotionGiftMap.get(wareHouseId);
        if (null == giftListMap) {
            giftListMap = new HashMap<>();
            this.promotionGiftMap.put(wareHouseId, giftListMap);
        } else {
            giftListMap.clear();
        }

        JSONArray resultList = JSON.parseArray(result);
        if (resultList != null) {
            String guid;
            String title;
            String type;
            double store_quota;
            double emp_quota;
            double quota_num;
            String clientClac;
            String giftUnit;
            for (int i = 0; i < resultList.size(); i++) {
                JSONObject actObj = resultList.getJSONObject(i);
                guid = actObj.getString("promotion_guid");
                title = actObj.getString("act_title");
                type = actObj.getString("act_type");

                store_quota = actObj.getDoubleValue("store_quota");
                emp_quota = actObj.getDoubleValue("emp_quota");
                // quota_num serves as the discount amount in getTotalDisAmountByOrder and as the
                // gift count below.
                quota_num = actObj.getDoubleValue("quota_num");
                clientClac = actObj.getString("client_clac");
                giftUnit = actObj.getString("gift_unit");

                PromotionInfo promotion = new PromotionInfo();
                promotion.setGuid(guid);
                promotion.setAct_title(title);
                promotion.setConfirmed(isConfirmed);//是否已经确认
                promotion.setAct_type(type);
                promotion.setStore_quota(store_quota);
                promotion.setEmp_quota(emp_quota);
                promotion.setQuota_num(quota_num);
                promotion.setWareHouseId(wareHouseId);
                promotion.setClient_clac(clientClac);
                promotion.setGift_unit(giftUnit);
                promotion.setGiftName(actObj.getString("item_name"));
                promotionMap.put(guid, promotion);

                {
                    //赠品
                    JSONArray giftsJsonArray = actObj.getJSONArray("gift_item_json");
                    // Gifts from gift_item_json are attached to the promotion itself with their
                    // item_quantity; code, price and units are filled only when the sku is known
                    // locally.
                    if (giftsJsonArray != null) {
                        for (int j = 0; j < giftsJsonArray.size(); j++) {

                            JSONObject giftItemJson = giftsJsonArray.getJSONObject(j);
                            GiftInfo giftInfo = new GiftInfo();

                            String item_guid = giftItemJson.getString("item_guid");
                            SkuInfo skuInfo = SkuInfo.getSkuWithGuid(item_guid);
                            if (skuInfo != null) {
                                giftInfo.setItem_code(skuInfo.getCode());
                                giftInfo.setPrice(skuInfo.getSale_ref_price_tax());

                                giftInfo.setPack_uom(skuInfo.getPack_uom());
                                giftInfo.setSingle_uom(skuInfo.getSingle_uom());
                            }

                            giftInfo.setItem_guid(item_guid);
                            giftInfo.setItem_name(giftItemJson.getString("item_name"));
                            int quantity = giftItemJson.getIntValue("item_quantity");
                            giftInfo.setCount(quantity);
                            promotion.addGift(giftInfo);
                        }
                    }
                }

                {
                    JSONArray productsArray = actObj.getJSONArray("items");
                    // Each entry becomes a product line tagged with this promotion and warehouse
                    // and collected in the warehouse's product list.
                    if (productsArray != null) {
                        for (int j = 0; j < productsArray.size(); j++) {
                            JSONObject productJson = productsArray.getJSONObject(j);
                            CurrorderProductinfo productinfo = new CurrorderProductinfo();
                            productinfo.setForceSingleUom(forceSingleUom);
                            productinfo.setSku_guid(productJson.getString("guid"));
                            productinfo.setSku_name(productJson.getString("name"));
                            productinfo.setSku_code(productJson.getString("code"));
                            double total_amount = productJson.getDoubleValue("total_amount");
                            productinfo.setTotal_amount(total_amount);
                            productinfo.setPromotionid(guid);
                            productinfo.setWarehouse_guid(wareHouseId);
                            productList.add(productinfo);
                        }
                    }
                }

                {
                    JSONArray giftArray = actObj.getJSONArray("gift");
                    // These gifts go to promotionGiftMap under the promotion guid, with big-unit
                    // use taken from the gift_unit label.
                    if (giftArray != null) {
                        ArrayList<GiftInfo> giftInfoList = new ArrayList<>();
                        for (int j = 0; j < giftArray.size(); j++) {
                            JSONObject giftJson = giftArray.getJSONObject(j);
                            GiftInfo giftInfo = new GiftInfo();
                            String item_guid = giftJson.getString("guid");
                            SkuInfo skuInfo = SkuInfo.getSkuWithGuid(item_guid);
                            if (skuInfo != null) {
                                giftInfo.setItem_code(skuInfo.getCode());
                                giftInfo.setPrice(skuInfo.getSale_ref_price_tax());

                                giftInfo.setPack_uom(skuInfo.getPack_uom());
                                giftInfo.setSingle_uom(skuInfo.getSingle_uom());
                            }

                            giftInfo.setItem_guid(item_guid);
                            giftInfo.setItem_name(giftJson.getString("name"));
                            int quantity = giftJson.getIntValue("packing_quantity");
                            giftInfo.setPacking_quantity(quantity);
                            giftInfo.setBigUnit("大单位".equals(giftUnit));

                            if (!notCount) {
                                // The cast truncates, e.g. quota_num 2.9 gives a count of 2.
                                int qty = (int) quota_num;
                                giftInfo.setCount(qty);
                            }
                            giftInfoList.add(giftInfo);
                        }
                        giftListMap.put(guid, giftInfoList);
                    }
                }

                {
                    //排斥活动
                    JSONArray exclusiveArray = actObj.getJSONArray("exclusive");
                    // Replaces any earlier exclusion set for this promotion guid, and the set
                    // applies across warehouses.
                    if (exclusiveArray != null) {
                        HashSet<String> hashSet = new HashSet<>();
                        for (int j = 0; j < exclusiveArray.size(); j++) {
                            JSONObject exclusiveJson = exclusiveArray.getJSONObject(j);
                            String promotion_guid = exclusiveJson.getString("promotion_guid");
                            hashSet.add(promotion_guid);
                        }

                        this.exclusivePromotionMap.put(guid, hashSet);
                    }
                }
            }
        }
    }

    /**
     * Returns whether the toggle was accepted. Quota checks run only when calculated is false.
     * With stockNotEnough, a non-negative store or employee quota smaller than quota_num rejects
     * the promotion. Otherwise rejection needs both quotas at zero or below. Accepted non-gift
     * promotions are stored and the warehouse discount is recomputed; gift types return true
     * without being stored.
     */
    public boolean turnPromotionSelectStatus(Context context, ShoppingCartWareHouseInfo wareHouseInfo, PromotionInfo promotion, boolean isSelected, boolean stockNotEnough, boolean calculated) {
        String wareHouseId = promotion.getWareHouseId();
        HashMap<String, PromotionInfo> selectedPromotionMap = this.selectedPromotions.get(wareHouseId);
        if (null == selectedPromotionMap) {
            selectedPromotionMap = new HashMap<>();
            this.selectedPromotions.put(wareHouseId, selectedPromotionMap);
        }
        if (isSelected) {

            double store_quota = promotion.getStore_quota();
            double emp_quota = promotion.getEmp_quota();
            double quota_num = promotion.getQuota_num();
            if (!calculated) {
                if (stockNotEnough) {
                    //配额不足时不可选
                    if (store_quota >= 0 && quota_num - store_quota > 0.0000001) {
                        promotion.setConfirmed(false);
                        selectedPromotionMap.remove(promotion.getGuid());

                        CommonTools.showSimplePromptDialog(context, "活动配额不足", "当前活动需消耗配额:" + StringUtils.formatDecimalPlaces(quota_num, 2) + "\n当前剩余门店配额:" + store_quota, false, null);
                        return false;
                    }

                    if (emp_quota >= 0 && quota_num - emp_quota > 0.0000001) {
                        promotion.setConfirmed(false);
                        selectedPromotionMap.remove(promotion.getGuid());

                        CommonTools.showSimplePromptDialog(context, "活动配额不足", "当前活动需消耗配额:" + StringUtils.formatDecimalPlaces(quota_num, 2) + "\n当前剩余人员配额:" + emp_quota, false, null);
                        return false;
                    }
                } else {
                    // Without stockNotEnough, one positive quota is enough to allow the selection.
                    if (store_quota <= 0 && emp_quota <= 0) {
                        CommonTools.showSimplePromptDialog(context, "活动配额不足", null, false, null);
                        return false;
                    }
                }
            }

            String promotionType = promotion.getAct_type();
            boolean isGiftPromotion = "MAN_ZENG".equals(promotionType) || "MAI_ZENG".equals(promotionType);

            //排斥活动
            Collection<PromotionInfo> promotionCollection = selectedPromotionMap.values();
            boolean isOK = true;
            String promotionTitle = "已选";
            // Only the exclusion sets of promotions already chosen are searched for the new guid;
            // the new promotion's own exclusion set is not consulted.
            for (PromotionInfo promotionInfo : promotionCollection) {
                if (promotion.getGuid().equals(promotionInfo.getGuid())) {
                    continue;
                }
                HashSet<String> excPromotionSet = this.exclusivePromotionMap.get(promotionInfo.getGuid());
                if (excPromotionSet != null && excPromotionSet.contains(promotion.getGuid())) {
                    isOK = false;
                    promotionTitle = promotionInfo.getAct_title();
                    break;
                }
            }
            if (isOK) {
                if (!isGiftPromotion) {
                    promotion.setConfirmed(true);
                    selectedPromotionMap.put(promotion.getGuid(), promotion);

                    wareHouseInfo.setDisAmount(getTotalDisAmountByOrder(wareHouseInfo.getGuid()));
                }
                return true;
            } else {
                promotion.setConfirmed(false);
                selectedPromotionMap.remove(promotion.getGuid());
                CommonTools.showAlertDialog(context, "该活动不能与\"" + promotionTitle + "\"同时选择！");
                return false;
            }
        } else {
            // Deselecting always succeeds and recomputes the warehouse discount from what remains.
            promotion.setConfirmed(false);
            selectedPromotionMap.remove(promotion.getGuid());

            wareHouseInfo.setDisAmount(getTotalDisAmountByOrder(wareHouseInfo.getGuid()));
            return true;
        }
    }

    /**
     * Returns 0 for items missing from the last stock reply, and for all items before
     * initStockSync or after it fails.
     */
    public int getStock(String item_guid) {
        Integer qty = stockMap.get(item_guid);
        if (qty == null) {
            return 0;
        }
        return qty;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    /**
     * The ratio arrives as an integer percentage and is stored as a fraction, e.g. 50 becomes 0.5.
     */
    public void setStoreCreditsRules(int creditsUnit, int creditsRatio, int creditsThreshold) {
        this.creditsUnit = creditsUnit;
        this.creditsRatio = creditsRatio / 100.0d;
        this.creditsThreshold = creditsThreshold;
    }

    public void setTotal_points(int total_points) {
        this.totalPoints = total_points;
    }


    /**
     * Spends the user's points across warehouses in warehouseMap order. Each warehouse may take up
     * to (pre-discount total minus discount) × ratio units, truncated, and no more than remaining
     * points divided by the unit. Example: unit 100, ratio 0.5, threshold 500, 1050 points, first
     * warehouse 30 with no discount: cap 15, available 10, cost 1000. The 50 points left fall
     * below the threshold, so later warehouses get no entry.
     */
    public void refreshCredits() {
        this.creditsTotalCost = 0;
        this.creditsTotalAmount = 0;
        this.creditsCostMap.clear();
        this.creditsAmountMap.clear();
        if (this.creditsUnit <= 0 || this.creditsRatio <= 0 || this.totalPoints <= 0) {
            return;
        }

        int points = this.totalPoints;

        Collection<ShoppingCartWareHouseInfo> wareHouses = this.warehouseMap.values();
        for (ShoppingCartWareHouseInfo warehouseInfo : wareHouses) {
            // The threshold is tested against the points still left before each warehouse, not
            // only against the starting balance.
            if (points < this.creditsThreshold || points == 0) {
                break;
            }
            String warehouse_guid = warehouseInfo.getGuid();

            double totalAmount = warehouseInfo.getTotal_amount_old();
            double disAmount = warehouseInfo.getDisAmount();
            // Truncates toward zero, e.g. 45.8 × 0.5 = 22.9 gives 22 units.
            int creditsWHAmount = (int) ((totalAmount - disAmount) * this.creditsRatio);

            int unit = this.creditsUnit;
            int creditsWHCount = points / unit;
            creditsWHCount = creditsWHCount <= creditsWHAmount ? creditsWHCount : creditsWHAmount;
            int cost = creditsWHCount * unit;
            this.creditsCostMap.put(warehouse_guid, cost);

            this.creditsAmountMap.put(warehouse_guid, creditsWHCount);

            this.creditsTotalCost += cost;
            this.creditsTotalAmount += creditsWHCount;

            points -= cost;
        }
    }

    public int getCreditsTotalAmount() {
        return this.creditsTotalAmount;
    }

    public int getCreditsTotalCost() {
        return this.creditsTotalCost;
    }

    /**
     * Returns 0 for warehouses that got no credit entry, including those after the points ran out.
     */
    public int getCreditsAmount(String warehouse_guid) {
        Integer amount = this.creditsAmountMap.get(warehouse_guid);
        if (amount == null) {
            amount = 0;
        }
        return amount;
    }

    /**
     * Returns 0 for warehouses that got no credit entry.
     */
    public int getCreditsCost(String warehouse_guid) {
        Integer amount = this.creditsCostMap.get(warehouse_guid);
        if (amount == null) {
            amount = 0;
        }
        return amount;
    }

    /**
     * Takes effect on the next load, refresh, calculation or parse, which copy it onto each
     * product.
     */
    public void setForceSingleUom(boolean forceSingleUom) {
        this.forceSingleUom = forceSingleUom;
    }
}
