/*
 * Keeps one shared, in-memory allocation-order cart for a store, together with the promotion, gift
 * and store-credit state built around it. getShoppingCartList loads the store's cart rows from the
 * local table into a flat display list of warehouse headers, each followed by its products, and
 * cartWarehouseMap indexes the same objects by warehouse and SKU. refreshToCul rebuilds the
 * selected set and the totals from each product's selected flag, then recomputes credits.
 * calculatePromotionInfo and initPromotionInfo send the selection or a store query to the server
 * and fill the per-warehouse and store-level promotion maps. turnPromotionSelectStatus checks
 * quotas and exclusions before a promotion enters selectedPromotionMap, whose sum becomes each
 * warehouse's discount, and clear empties or zeroes every field.
 */
package com.lorsavio.brivolio.project.btq.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import app.config.ServiceNames;
import db.DbQueryHelper;
import callback.SuccessCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 分货订货购物车管理对象
 */
public enum BtqAllocateOrderMgr {
    /**
     * The single enum constant gives one process-wide instance. All public fields are shared
     * mutable state, and refreshToCul is the only synchronized method.
     */
    INSTANCE;

    /**
     * Store whose cart is held. It is set by getShoppingCartList, calculatePromotionInfo and
     * initPromotionInfo, and it is the first key in every delete row built by deleteSelectProduct.
     */
    public String storeGuid;

    // 产品对应的促销类型集合
    public Map promotionTypeMap = new HashMap();

    // 促销活动信息map
    public Map promotionMap = new HashMap();

    // 促销活动对应的产品集合
    public Map promotionProductMap = new HashMap();

    /**
     * String -> warehouseGuid
     */
    public LinkedHashMap<String,ShoppingCartWareHouseInfo> cartWarehouseMap = new LinkedHashMap<>();

    /**
     * 选择项
     */
    public LinkedHashSet<CurrAllocateOrderProductinfo> selectedProductSet = new LinkedHashSet<>();

    /**
     * Number of cart rows loaded by getShoppingCartList, lowered by deleteSelectProduct by the
     * number of rows it removes.
     */
    public int totalProductCount = 0;  // 总数
    /**
     * Sum of price times count over the selected products, rebuilt by refreshToCul; promotion
     * discounts are not subtracted.
     */
    public double selectedTotalAmount = 0; // 已选择项总额
    /**
     * Sum of price times count over every product in the cart, selected or not, rebuilt by
     * refreshToCul.
     */
    public double totalAmount = 0; // 购物车总额

    // 计算活动结果
    public HashMap promotionMapByWarehouse = new HashMap();
    /**
     * Warehouse guid to the flat list of products returned by the promotion calculation, each
     * tagged with its promotion guid; filled by initPromotionDetailInfo.
     */
    public HashMap productListByWarehouse = new HashMap();
    /**
     * Warehouse guid to an inner map from promotion guid to its gift list, taken from the gift
     * array of the last calculation.
     */
    public HashMap promotionGiftMap = new HashMap();
    // 选中的保存promotionguid
    public HashMap selectedPromotionMap = new HashMap();
    // 互斥活动
    public HashMap exclusivePromotionMap = new HashMap();
    // 未通过的活动
    public List<PromotionInfo> unPassedPromotionList;

    // 门店积分规则
    // 每xx积分
    public int creditsPerUnit;
    // 积分抵扣比例（百分比的形式）
    public double creditsRate;
    // 最低积分数量
    public int creditsMinPoints;
    // 用户总积分
    public int totalPoints;
    // 积分总消耗
    public int totalCreditsCost;
    // 可用折扣总额
    public int totalCreditsAmount;
    /**
     * Warehouse guid to the credits refreshCredits spends there, stored as Integer; getCreditsCost
     * reads 0 for a warehouse with no entry.
     */
    public Map creditsCostMap = new HashMap<>();
    /**
     * Warehouse guid to the whole amount the spent credits deduct there, filled in step with
     * creditsCostMap.
     */
    public Map creditsAmountMap = new HashMap<>();

    /**
     * Keys of the form warehouseGuid_skuGuid for selected products. getShoppingCartList does not
     * clear them, so addCartProduct can restore selection when the cart is rebuilt from the table.
     */
    public HashSet selectedProductKeys = new HashSet();


    /**
     * Builds the same warehouse_sku key that addCartProduct checks, so one SKU in two warehouses
     * is tracked as two entries.
     */
    public void addSelectProduct(String warehouseGuid, String skuGuid) {
        selectedProductKeys.add(warehouseGuid + "_" + skuGuid);
    }


    /**
     * Records a promotion as chosen for one warehouse, creating the inner guid-keyed map on first
     * use; adding the same guid again replaces the earlier entry. Unlike
     * turnPromotionSelectStatus, it runs no quota or exclusion check and leaves the warehouse
     * discount unchanged.
     */
    public void addSelectPromotion(String warehouseGuid, PromotionInfo promotionInfo) {
        HashMap promotionMap = (HashMap) selectedPromotionMap.get(warehouseGuid);
        if (promotionMap == null) {
            promotionMap = new HashMap();
            selectedPromotionMap.put(warehouseGuid, promotionMap);
        }
        promotionMap.put(promotionInfo.getGuid(), promotionInfo);
    }

    /**
     * Appends one product row to the flat display list, inserting its warehouse header first when
     * that warehouse is new, and indexes the product in the header's child map by SKU. Rows must
     * arrive sorted by warehouse and then promotion, as the getShoppingCartList query orders them,
     * because the divider type compares each row with the next one. A repeated SKU in one
     * warehouse replaces the earlier child-map entry but is still added to the list.
     */
    public final void addCartProduct(List list, CurrAllocateOrderProductinfo product, int i, int totalCount, List<CurrAllocateOrderProductinfo> list_product) {
        String warehouseGuid = product.getWarehouse_guid();
        String productkey = warehouseGuid + "_" + product.getSku_guid();
        // Restores selection for a product chosen before the reload; this method only sets the
        // flag and does not clear it.
        if (selectedProductKeys.contains(productkey))
            product.setSelected(true);

        // 设置底部分割线类型
        if (i < totalCount - 1) {
            // Divider type is 1 when the next row has the same warehouse and promotion id, 3 when
            // it has the same warehouse but a different promotion, and 2 when it starts another
            // warehouse or there is no next row. Example: rows A(w1,p1), B(w1,p1), C(w1,p2),
            // D(w2,p2) get 1, 3, 2, 2. Two null promotion ids count as different and give 3.
            CurrAllocateOrderProductinfo nextProduct = list_product.get(i + 1);
            String nextWarehouseGuid = nextProduct.getWarehouse_guid();
            if (nextWarehouseGuid != null && nextWarehouseGuid.equals(warehouseGuid)) {
                String promotionId = product.getPromotionid();
                String nextPromotionId = nextProduct.getPromotionid();
                if (nextPromotionId != null && nextPromotionId.equals(promotionId))
                    product.setBottomSegmentType(1);
                else
                    product.setBottomSegmentType(3);
            } else
                product.setBottomSegmentType(2);

        } else
            product.setBottomSegmentType(2);

        // A header is created once per warehouse and placed just before that warehouse's first
        // product, so the list reads header, products, header, products.
        ShoppingCartWareHouseInfo shoppingPlazaWareHouseInfo = cartWarehouseMap.get(warehouseGuid);
        if (shoppingPlazaWareHouseInfo == null) {
            shoppingPlazaWareHouseInfo = new ShoppingCartWareHouseInfo();
            shoppingPlazaWareHouseInfo.setGuid(warehouseGuid);
            shoppingPlazaWareHouseInfo.setName(product.getWarehousename());

            list.add(shoppingPlazaWareHouseInfo);
            cartWarehouseMap.put(warehouseGuid, shoppingPlazaWareHouseInfo);
        }

        LinkedHashMap<String, ShoppingCartItemInfo> map = shoppingPlazaWareHouseInfo.getChildMap();
        if (map == null) {
            map = new LinkedHashMap<>();
            shoppingPlazaWareHouseInfo.setChildMap(map);
        }
        product.setShowPromotion(false);
        // The same product object is both a list row and a child-map value, so a change made
        // through either view shows in the other; setParent links it back to its header.
        list.add(product);
        map.put(product.getSku_guid(), product);
        product.setParent(shoppingPlazaWareHouseInfo);
    }


    /**
     * 计算所有活动的配额
     *
     * @param activity
     * @param storeGuid
     * @param wareHouseId
     */
    public void calculatePromotionInfo(final BaseActivity activity, String storeGuid, String wareHouseId, final boolean isMultiGift, final Runnable runnable) {
        // The store guid is stored before the null check, so it is updated even when nothing is
        // sent.
        this.storeGuid = storeGuid;
        if (wareHouseId == null)
            return;
        // Request body has the form {items:[{guid, quantity}, ...]}, built from the selected
        // products of the given warehouse.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonProductList = new JSONArray();
        jsonObject.put("items", jsonProductList);
        boolean searchedFlag = false;
        // Scans the selected set in insertion order and stops at the first non-matching product
        // after a run of matches, so the selected products of one warehouse must be contiguous.
        // refreshToCul adds them warehouse by warehouse, which keeps them contiguous. For example,
        // selections w1, w1, w2, w1 send only the first two w1 items.
        for (CurrAllocateOrderProductinfo product : selectedProductSet) {
            if (wareHouseId.equals(product.getWarehouse_guid())) {
                JSONObject productObj = new JSONObject();
                productObj.put("guid", product.getSku_guid());
                productObj.put("quantity", product.fetchCount());
                jsonProductList.add(productObj);
                searchedFlag = true;
            } else if (searchedFlag) {
                break;
            }
        }
        // When nothing is selected in this warehouse, a toast is shown, and neither the request
        // nor the runnable runs.
        if (jsonProductList.isEmpty()) {
            CommonTools.showErrorToast(activity, "请选择产品！");
            return;
        }

        activity.showWaitDialog("计算促销中...");
        final NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String data) {
                // The response replaces this warehouse's promotion, product and gift entries, with
                // confirmed set to false. The caller's runnable runs after that, so it sees the
                // new data; the runnable is reached only from this success handler.
                initPromotionDetailInfo(wareHouseId, data, false, isMultiGift);
                if (runnable != null)
                    runnable.run();
            }
        });
        // The store guid goes into the query string as given, user_type is fixed to DSR, and the
        // JSON body carries the items.
        String url = ServiceNames.getServiceName() + "/v1/order/promotionAccount?store_guid=" + storeGuid + "&user_type=DSR";
        NetWorkMgr.INSTANCE.execCloudInterface(url, jsonObject, parser);
    }


    /**
     * Empties or zeroes every field of the manager, including selection keys and credit rules, so
     * the next store starts from a blank state.
     */
    public void clear() {
        storeGuid = null;
        promotionTypeMap.clear();
        promotionMap.clear();
        promotionProductMap.clear();
        cartWarehouseMap.clear();
        selectedProductSet.clear();
        selectedProductKeys.clear();

        totalProductCount = 0;
        selectedTotalAmount = 0;
        totalAmount = 0;

        // 初始化促销活动
        promotionMapByWarehouse.clear();
        productListByWarehouse.clear();
        promotionGiftMap.clear();
        selectedPromotionMap.clear();
        exclusivePromotionMap.clear();
        // This list is reset to null rather than emptied, so readers must handle null.
        unPassedPromotionList = null;

        creditsPerUnit = 0;
        creditsRate = 0;
        creditsMinPoints = 0;
        totalPoints = 0;
        totalCreditsCost = 0;
        totalCreditsAmount = 0;
        creditsCostMap.clear();
        creditsAmountMap.clear();
    }

    /**
     * Removes each selected product from the display list, from its warehouse's child map and from
     * the local table, then clears the selection. A product is first looked up by SKU in the child
     * map. If it is not found there, the entry stored under its promotion id is treated as a
     * PromotionInfo whose product map loses the SKU, and that promotion entry is dropped once its
     * map is empty. A warehouse whose child map ends up empty loses its header from both the list
     * and cartWarehouseMap.
     */
    public void deleteSelectProduct(List<ShoppingCartItemInfo> list) {
        List<Object[]> paraList = new ArrayList<>();
        // The count is taken before the set is cleared, because it is later subtracted from
        // totalProductCount.
        int count = selectedProductSet.size();
        for (CurrAllocateOrderProductinfo item : selectedProductSet) {
            String warehouseGuid = item.getWarehouse_guid();
            String promotionId = item.getPromotionid();
            String skuguid = item.getSku_guid();
            ShoppingCartWareHouseInfo shoppingPlazaWareHouseInfo = cartWarehouseMap.get(warehouseGuid);
            if (shoppingPlazaWareHouseInfo != null) {
                LinkedHashMap<String, ShoppingCartItemInfo> map = shoppingPlazaWareHouseInfo.getChildMap();
                if (map != null && !map.isEmpty()) {
                    ShoppingCartItemInfo child = map.get(skuguid);
                    if (child != null) {
                        map.remove(skuguid);
                    } else {
                        ShoppingCartItemInfo promotionInfo = map.get(promotionId);
                        if (promotionInfo != null) {
                            // The cast assumes that any child stored under a promotion id is a
                            // PromotionInfo.
                            AbstractMap productMap = ((PromotionInfo) promotionInfo).getAllocateProductMap();
                            if (productMap != null && !productMap.isEmpty()) {
                                productMap.remove(skuguid);
                                if (productMap.isEmpty())
                                    map.remove(promotionId);
                            } else
                                map.remove(promotionId);
                        }
                    }
                    if (map.isEmpty()) {
                        cartWarehouseMap.remove(warehouseGuid);
                        list.remove(shoppingPlazaWareHouseInfo);
                    }
                } else {
                    cartWarehouseMap.remove(warehouseGuid);
                    list.remove(shoppingPlazaWareHouseInfo);
                }
            }
            list.remove(item);
            // One delete row per product, matched on store, warehouse, promotion and SKU, so a
            // table row goes only when all four values match the ones loaded.
            paraList.add(new Object[]{storeGuid, warehouseGuid, promotionId, skuguid});
        }
        selectedProductSet.clear();
        selectedProductKeys.clear();
        // All deletes reach the table in one batch call, after the in-memory updates are done.
        DbQueryHelper.execBatch("delete from currorder_productinfo_allocate where storeid=? and warehouse_guid=? and promotionid=? and sku_guid=?", paraList);
        // Example: 10 rows loaded and 3 selected leave a count of 7, assuming every selected
        // product was counted at load time.
        totalProductCount -= count;
    }


    /**
     * 根据仓库id获取积分可抵扣金额
     *
     * @return
     */
    public int getCreditsAmount(String warehouseGuid) {
        // Reads the Integer amount stored by refreshCredits; a warehouse that refreshCredits
        // skipped or never reached gives 0.
        Integer amount = (Integer) creditsAmountMap.get(warehouseGuid);
        return amount == null ? 0 : amount;
    }


    /**
     * 根据仓库id获取门店积分消耗
     *
     * @return
     */
    public int getCreditsCost(String warehouseGuid) {
        // Credits that refreshCredits assigned to this warehouse, or 0 when it stopped before
        // reaching it.
        Integer cost = (Integer) creditsCostMap.get(warehouseGuid);
        return cost == null ? 0 : cost;
    }


    /**
     * 获取积分可抵扣的总额
     *
     * @return
     */
    public int getCreditsTotalAmount() {
        // Sum of the creditsAmountMap values from the last refreshCredits run.
        return totalCreditsAmount;
    }


    /**
     * 获取积分消耗
     *
     * @return
     */
    public int getCreditsTotalCost() {
        // Sum of the creditsCostMap values from the last refreshCredits run.
        return totalCreditsCost;
    }


    /**
     * 获取最新购物车总金额
     *
     * @return
     */
    public double getLatestTotalAmount() {
        // Sums each warehouse's selected pre-discount total minus its promotion discount; for
        // example, 300 - 20 and 150 - 0 give 430. It reads what refreshToCul and
        // turnPromotionSelectStatus last stored and recalculates nothing itself.
        double total = 0;
        for (ShoppingCartWareHouseInfo item : cartWarehouseMap.values()) {
            total += (item.getTotal_amount_old() - item.getDisAmount());
        }
        return total;
    }


    public ArrayList<CurrAllocateOrderProductinfo> getProductList(String wareHouseId) {
        // Returns the stored list itself when one exists, so caller changes show here. A warehouse
        // with no calculation gets a new empty list that is not stored.
        ArrayList<CurrAllocateOrderProductinfo> allocateList = (ArrayList<CurrAllocateOrderProductinfo>) productListByWarehouse.get(wareHouseId);
        if (allocateList == null)
            allocateList = new ArrayList<>();
        return allocateList;
    }


    public PromotionInfo getPromotionById(String promotionGuid) {
        // Looks up the store-level promotion parsed by parsePromotionInfo, not the per-warehouse
        // calculation results; returns null for an unknown guid.
        return (PromotionInfo) promotionMap.get(promotionGuid);
    }


    public List<GiftInfo> getPromotionGiftList(String warehouseGuid, String promotionGuid) {
        // Gift lists come from the gift array of the last calculation for this warehouse; an
        // unknown warehouse or promotion yields a fresh empty list.
        HashMap giftMap = (HashMap) promotionGiftMap.get(warehouseGuid);
        List<GiftInfo> giftList = null;
        if (giftMap != null)
            giftList = (List<GiftInfo>) giftMap.get(promotionGuid);
        return giftList == null ? new ArrayList<GiftInfo>() : giftList;
    }


    public List<PromotionInfo> getPromotionList() {
        // Returns a new list, so adding or removing entries leaves promotionMap unchanged,
        // although the PromotionInfo objects are shared.
        return new ArrayList<>(promotionMap.values());
    }


    public LinkedHashMap<String, PromotionInfo> getPromotionMap(String wareHouseId) {
        // Falls back to a new empty map, which is not stored, when the warehouse has no
        // calculation.
        LinkedHashMap<String, PromotionInfo> map = (LinkedHashMap<String, PromotionInfo>) promotionMapByWarehouse.get(wareHouseId);
        if (map == null)
            map = new LinkedHashMap<>();
        return map;
    }


    /**
     * Builds a quoted, comma-separated string such as 'p1','p2' from the guid sets stored in
     * promotionProductMap under each given key, then drops the final comma. An empty input list
     * gives an empty string, and a guid found under several keys is repeated.
     */
    public String getPromotionProducts(List<String> skuGuidList) {
        StringBuilder sb = new StringBuilder();
        for (String skuGuid : skuGuidList) {
            HashSet<String> promotionSet = (HashSet<String>) promotionProductMap.get(skuGuid);
            for (String promotionId : promotionSet) {
                sb.append("'").append(promotionId).append("'").append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    public HashSet<String> getPromotionTypeSet(String skuGuid) {
        // Act types collected from the store query for this SKU; a missing SKU yields a fresh
        // empty set that is not stored.
        HashSet<String> typeSet = (HashSet<String>) promotionTypeMap.get(skuGuid);
        return typeSet == null ? new HashSet<String>() : typeSet;
    }


    public int getSelectProductCount() {
        return selectedProductSet.size();
    }


    public LinkedHashSet<CurrAllocateOrderProductinfo> getSelectProductSet() {
        // Returns the live set, not a copy, so a caller that changes it changes the selection used
        // by calculatePromotionInfo and deleteSelectProduct.
        return selectedProductSet;
    }


    public HashMap<String, PromotionInfo> getSelectPromotionMap(String warehouseId) {
        // Returns the stored map when one exists; otherwise it returns a new map that is not
        // stored, so puts into that map are lost.
        HashMap<String, PromotionInfo> promotionMap = (HashMap<String, PromotionInfo>) selectedPromotionMap.get(warehouseId);
        return promotionMap == null ? new HashMap<String, PromotionInfo>() : promotionMap;
    }


    public double getSelectTotalAmount() {
        return selectedTotalAmount;
    }


    /**
     * Reloads the store's cart from the local table and rebuilds cartWarehouseMap and the flat
     * display list. Totals are zeroed here and recomputed by refreshToCul, while
     * selectedProductKeys is kept so earlier selections come back.
     */
    public List<ShoppingCartItemInfo> getShoppingCartList(String storeGuid) {
        this.storeGuid = storeGuid;
        cartWarehouseMap.clear();
        selectedTotalAmount = 0;
        totalAmount = 0;
        totalProductCount = 0;
        // The ordering by warehouse, promotion and time is what the grouping and divider logic in
        // addCartProduct relies on.
        String sql = "select * from currorder_productinfo_allocate where storeid = ? order by warehouse_guid,promotionid,datatime";
        String[] parms = {storeGuid};
        List<CurrAllocateOrderProductinfo> list_product = DbQueryHelper.queryList(CurrAllocateOrderProductinfo.class, sql, parms);
        List<ShoppingCartItemInfo> list = new ArrayList<>();
        if (!list_product.isEmpty()) {
            totalProductCount = list_product.size();
            for (int i = 0; i < totalProductCount; i++) {
                CurrAllocateOrderProductinfo product = list_product.get(i);
                addCartProduct(list, product, i, totalProductCount, list_product);
            }
        }
        return list;
    }


    public LinkedHashMap<String, ShoppingCartWareHouseInfo> getShoppingCartMap() {
        return cartWarehouseMap;
    }


    public double getTotalAmount() {
        return totalAmount;
    }


    public double getTotalDisAmountByOrder(String warehouseId) {
        // Reading the discount also creates and stores an empty selection map for the warehouse
        // when none exists.
        HashMap promotionMap = (HashMap) selectedPromotionMap.get(warehouseId);
        if (promotionMap == null) {
            promotionMap = new HashMap();
            selectedPromotionMap.put(warehouseId, promotionMap);
        }
        double amount = 0;
        Collection<PromotionInfo> collection = promotionMap.values();
        // Sums quota_num over the selected promotions, skipping the MAN_ZENG and MAI_ZENG types.
        // For example, selected quotas of 10 (another type) and 5 (MAN_ZENG) give 10.
        for (PromotionInfo info : collection) {
            String activeType = info.getAct_type();
            if (!"MAN_ZENG".equals(activeType) && !"MAI_ZENG".equals(activeType))
                amount += info.getQuota_num();
        }
        return amount;
    }


    public int getTotalProductCount() {
        return totalProductCount;
    }


    /**
     * 初始化订货促销明细信息
     *
     * @param resultData
     */
    public void initPromotionDetailInfo(String wareHouseId, String resultData, boolean confirmed, boolean isMultiGift) {
        // 初始化促销活动

        // 活动map
        LinkedHashMap<String, PromotionInfo> promotionMap = (LinkedHashMap<String, PromotionInfo>) promotionMapByWarehouse.get(wareHouseId);
        // The existing containers are cleared in place rather than replaced, so maps and lists
        // handed out earlier by getPromotionMap and getProductList see the new contents. The local
        // promotionMap shadows the store-level field, which stays untouched. exclusivePromotionMap
        // is only added to here, so exclusions from earlier responses remain until clear.
        if (promotionMap == null) {
            promotionMap = new LinkedHashMap<>();
            promotionMapByWarehouse.put(wareHouseId, promotionMap);
        } else
            promotionMap.clear();

        // 活动对应产品列表
        ArrayList<CurrAllocateOrderProductinfo> productList = (ArrayList<CurrAllocateOrderProductinfo>) productListByWarehouse.get(wareHouseId);
        if (productList == null) {
            productList = new ArrayList<>();
            productListByWarehouse.put(wareHouseId, productList);
        } else
            productList.clear();

        // 赠品map
        HashMap giftMap = (HashMap) promotionGiftMap.get(wareHouseId);
        if (giftMap == null) {
            giftMap = new HashMap();
            promotionGiftMap.put(wareHouseId, giftMap);
        } else
            giftMap.clear();

        // When parsing yields null, the three containers for this warehouse are left empty.
        JSONArray dataList = JSON.parseArray(resultData);
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject json = dataList.getJSONObject(i);
                String promotionId = json.getString("promotion_guid");
                String promotionName = json.getString("act_title");
                String type = json.getString("act_type");

                // 门店配额
                double store_quota = json.getDoubleValue("store_quota");
                // 人员配额
                double emp_quota = json.getDoubleValue("emp_quota");
                // 配额数量
                double quota_num = json.getDoubleValue("quota_num");

                // getDoubleValue gives 0 for a missing quota field, so a missing quota reads as 0
                // in the later quota checks.
                PromotionInfo promotionInfo = new PromotionInfo();
                promotionInfo.setGuid(promotionId);
                promotionInfo.setAct_title(promotionName);
                promotionInfo.setConfirmed(confirmed);
                promotionInfo.setAct_type(type);
                promotionInfo.setStore_quota(store_quota);
                promotionInfo.setEmp_quota(emp_quota);
                promotionInfo.setQuota_num(quota_num);
                promotionInfo.setWareHouseId(wareHouseId);
                promotionInfo.setGiftName(json.getString("item_name"));
                // A repeated promotion_guid in the response replaces the earlier PromotionInfo in
                // the map.
                promotionMap.put(promotionId, promotionInfo);

                // 赠品数据
                JSONArray giftisOrdered = json.getJSONArray("gift_item_json");
                // Gifts from gift_item_json are attached to the PromotionInfo itself with their
                // own quantities, separate from the gift lists kept in giftMap.
                if (giftisOrdered != null) {
                    for (int j = 0; j < giftisOrdered.size(); j++) {
                        JSONObject giftJson = giftisOrdered.getJSONObject(j);
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.setItem_guid(giftJson.getString("item_guid"));
                        giftInfo.setItem_name(giftJson.getString("item_name"));
                        giftInfo.setCount(giftJson.getIntValue("item_quantity"));
                        promotionInfo.addGift(giftInfo);
                    }
                }

                // 促销商品数据
                JSONArray productLists = json.getJSONArray("items");
                // Every promotion's items go into one flat list for the warehouse, each carrying
                // its promotion id, so a SKU in two promotions appears twice.
                if (productLists != null) {
                    for (int j = 0; j < productLists.size(); j++) {
                        JSONObject productJson = productLists.getJSONObject(j);
                        CurrAllocateOrderProductinfo product = new CurrAllocateOrderProductinfo();
                        product.setSku_guid(productJson.getString("guid"));
                        product.setSku_name(productJson.getString("name"));
                        product.setSku_code(productJson.getString("code"));
                        product.setTotal_amount(productJson.getDoubleValue("total_amount"));
                        product.setPromotionid(promotionId);
                        product.setWarehouse_guid(wareHouseId);
                        productList.add(product);
                    }
                }

                // 赠品数据
                JSONArray giftLists = json.getJSONArray("gift");
                if (giftLists != null) {
                    List<GiftInfo> giftList = new ArrayList<>();
                    for (int j = 0; j < giftLists.size(); j++) {
                        JSONObject giftJsonObject = giftLists.getJSONObject(j);
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.setItem_guid(giftJsonObject.getString("guid"));
                        giftInfo.setItem_name(giftJsonObject.getString("name"));
                        // For single-gift promotions, the count is quota_num truncated to an int,
                        // so 2.9 becomes 2; for multi-gift promotions, the count is not set here.
                        if (!isMultiGift) {
                            // 如果非多赠品类型，赠品数量和活动配额保持一致
                            giftInfo.setCount((int) quota_num);
                        }
                        giftList.add(giftInfo);
                    }
                    // A promotion without a gift array gets no giftMap entry, so
                    // getPromotionGiftList returns an empty list for it.
                    giftMap.put(promotionId, giftList);
                }

                // 互斥的促销活动
                JSONArray exclusiveArr = json.getJSONArray("exclusive");
                if (exclusiveArr != null) {
                    HashSet<String> exclusiveAttrSet = new HashSet<>();
                    for (int j = 0; j < exclusiveArr.size(); j++) {
                        exclusiveAttrSet.add(exclusiveArr.getJSONObject(j).getString("promotion_guid"));
                    }
                    // Each response replaces the set for its own promotion, but sets belonging to
                    // promotions absent from this response remain.
                    exclusivePromotionMap.put(promotionId, exclusiveAttrSet);
                }
            }
        }
    }


    /**
     * Queries the store's promotions and, on success, parses them into promotionTypeMap,
     * promotionMap and promotionProductMap. The parser keeps the wait dialog open and shows no
     * alert. The runnable is handed to it as the finally callback rather than run from the success
     * handler.
     */
    public void initPromotionInfo(Context context, String storeGuid, final Runnable runnable) {
        this.storeGuid = storeGuid;
        final NetResultParser parser = new NetResultParser(context);
        parser.setShowAlert(false);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String data) {
                parsePromotionInfo(data);
            }
        });
        parser.setFinallyCallback(runnable);

        // The single condition passes user_type = 'DSR,ALL' along with the named query
        // get_items_promotion.
        List<NetWorkMgr.Condition> conditionList = new ArrayList<>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("user_type");
        condition.setOp("=");
        condition.setValue("DSR,ALL");
        conditionList.add(condition);

        String url = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR&store_guid=" + storeGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, "get_items_promotion", null, null, conditionList, parser);

    }


    /**
     * True when at least one promotion is selected for the warehouse; unlike
     * getTotalDisAmountByOrder, it creates no map.
     */
    public boolean isOrderSelectedPromotion(String wareHouseId) {
        HashMap promotionMap = (HashMap) selectedPromotionMap.get(wareHouseId);
        return promotionMap != null && !promotionMap.isEmpty();
    }


    /**
     * Reflects the store-level query result, not the per-warehouse calculations.
     */
    public boolean isPromotionEmpty() {
        return promotionMap.isEmpty();
    }


    /**
     * 解析返回的促销信息
     *
     * @param result 服务接口返回的结果
     */
    public void parsePromotionInfo(String result) {
        // Rebuilds three store-level maps from the records array: SKU to its set of act types,
        // promotion guid to one PromotionInfo, and promotion guid to the SKUs it covers. A null
        // parse leaves the old maps untouched.
        JSONObject retObj = JSON.parseObject(result);
        if (retObj != null) {
            promotionTypeMap.clear();
            promotionMap.clear();
            promotionProductMap.clear();
            JSONArray records = retObj.getJSONArray("records");
            HashSet<String> temp = new HashSet();
            // Each record pairs one SKU with one promotion, so a promotion covering three SKUs
            // spans three records.
            for (int i = 0; i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                String skuGuid = record.getString("item_guid");
                String promierguid = record.getString("promotion_guid");
                String pifs = record.getString("act_type");
                HashSet<String> promierguids = (HashSet<String>) promotionTypeMap.get(skuGuid);
                if (promierguids == null) {
                    promierguids = new HashSet<>();
                    promotionTypeMap.put(skuGuid, promierguids);
                }
                // Types collect per SKU, so a SKU in two promotions of different types ends up
                // with both types in its set.
                promierguids.add(pifs);

                // temp keeps the title and type from the first record of each promotion guid;
                // later records with the same guid only add SKUs.
                if (!temp.contains(promierguid)) {
                    temp.add(promierguid);
                    PromotionInfo promotion = new PromotionInfo();
                    promotion.setAct_title(record.getString("act_title"));
                    promotion.setAct_type(pifs);
                    promotion.setGuid(promierguid);
                    promotionMap.put(promierguid, promotion);
                }

                HashSet<String> products = (HashSet<String>) promotionProductMap.get(promierguid);
                if (products == null) {
                    products = new HashSet<>();
                    promotionProductMap.put(promierguid, products);
                }
                products.add(skuGuid);
            }
        }
    }


    /**
     * Spreads the user's points across warehouses in cartWarehouseMap order. Each warehouse's
     * amount is capped both by its selected total minus discount, times creditsRate, and by what
     * the remaining points can buy; its cost is that amount times creditsPerUnit. Example: 5000
     * points, 100 per unit, rate 0.1 and minimum 200, with totals of 300 and 500, give amounts of
     * 30 and 20, costs of 3000 and 2000, and totals of 50 and 5000.
     */
    public void refreshCredits() {
        totalCreditsCost = 0;
        totalCreditsAmount = 0;
        creditsCostMap.clear();
        creditsAmountMap.clear();

        // Missing or non-positive rules or points leave both maps empty and both totals at 0.
        if (creditsPerUnit <= 0 || creditsRate <= 0 || totalPoints <= 0)
            return;

        int creditsCount = totalPoints;
        for (ShoppingCartWareHouseInfo item : cartWarehouseMap.values()) {
            // Stops once the remaining points fall below the store minimum or reach 0; later
            // warehouses get no map entry and read 0 from the getters.
            if (creditsCount < creditsMinPoints || creditsCount == 0)
                break;

            String warehouseGuid = item.getGuid();
            // The cast truncates; for example, 95.5 * 0.1 = 9.55 becomes 9.
            int creditsAmount = (int) ((item.getTotal_amount_old() - item.getDisAmount()) * creditsRate);
            // Integer division rounds down, so 250 points at 100 per unit buy 2 units.
            int amount = creditsCount / creditsPerUnit;
            amount = Math.min(amount, creditsAmount);
            int cost = amount * creditsPerUnit;
            creditsCostMap.put(warehouseGuid, cost);
            creditsAmountMap.put(warehouseGuid, amount);
            totalCreditsCost += cost;
            totalCreditsAmount += amount;
            creditsCount -= cost;
        }
    }


    /**
     * Rebuilds selection and totals from each product's selected flag, resets every warehouse's
     * discount and promotion display, and returns the number of selected products. It clears
     * selectedPromotionMap, so chosen promotions must be picked again afterwards, and it ends by
     * recomputing credits. Being synchronized keeps two callers from interleaving the clears and
     * sums.
     */
    public synchronized int refreshToCul() {
        selectedTotalAmount = 0;
        totalAmount = 0;
        selectedProductSet.clear();
        selectedProductKeys.clear();
        selectedPromotionMap.clear();

        Collection<ShoppingCartWareHouseInfo> collection = cartWarehouseMap.values();
        for (ShoppingCartWareHouseInfo item : collection) {
            // The discount goes to 0 because the selected promotions it was built from were
            // cleared above.
            item.setDisAmount(0);
            item.setShowPromotion(false);
            item.setPromotionList(null);

            // 判断仓库下产品是否全选、全不选，用于仓库列表是否全选、全不选的设置

            LinkedHashMap<String, ShoppingCartItemInfo> map = item.getChildMap();
            // Each header needs a child map here; addCartProduct creates one for every header it
            // builds.
            int oldSum = map.size();
            int selectCount = 0, emptyCount = 0, len = 0;

            double old_total_amount_tax = 0;
            double old_total_amount = 0;

            Collection<ShoppingCartItemInfo> collection2 = map.values();
            for (ShoppingCartItemInfo shoppingPlazaProductModel : collection2) {
                CurrAllocateOrderProductinfo info = (CurrAllocateOrderProductinfo) shoppingPlazaProductModel;
                //单个产品分割线的显示控制
                if (len == map.size() - 1) {
                    info.setBottomSegmentType(2);
                } else {
                    info.setBottomSegmentType(3);
                }
                len++;

                double price = info.getPrice();
                // The line total is price times count for every product and counts toward
                // totalAmount; selected products also add single_price times count to the tax
                // total.
                double money = price * info.fetchCount();
                //点击flag为true时，为已选中；
                if (info.isSelected()) {
                    ++selectCount;
                    selectedProductSet.add(info);
                    addSelectProduct(info.getWarehouse_guid(), info.getSku_guid());
                    double tax_price = info.getSingle_price();
                    int fetchCount = info.fetchCount();
                    // Both the old and current totals of a selected product are reset to the
                    // undiscounted line total.
                    info.setTotal_amount_old(money);
                    info.setTotal_amount(money);
                    old_total_amount_tax += tax_price * fetchCount;
                    old_total_amount += money;
                } else {
                    ++emptyCount;
                }
                totalAmount += money;
            }
            // A header counts as fully checked when all its children are selected and as
            // empty-selected when none are; an empty child map counts as both.
            item.setSelected(oldSum == selectCount);
            item.setEmptySelect(oldSum == emptyCount);

            item.setTotal_amount_tax(old_total_amount_tax);
            // The header's old total covers only its selected products; getLatestTotalAmount and
            // refreshCredits subtract the discount from it.
            item.setTotal_amount_old(old_total_amount);
            selectedTotalAmount += old_total_amount;
        }

        // 重算门店积分
        refreshCredits();
        return selectedProductSet.size();
    }


    /**
     * Leaves the warehouse discount unchanged; turnPromotionSelectStatus is the path that also
     * recomputes it.
     */
    public void removeSelectPromotion(String wareHouseId, String promotionId) {
        HashMap promotionMap = (HashMap) selectedPromotionMap.get(wareHouseId);
        if (promotionMap != null) {
            promotionMap.remove(promotionId);
        }
    }


    /**
     * Applies the flag through each warehouse header; selectedTotalAmount and the selected set are
     * recomputed by refreshToCul, not here.
     */
    public void setAllChecked(boolean isChecked) {
        Collection<ShoppingCartWareHouseInfo> collection = cartWarehouseMap.values();
        for (ShoppingCartWareHouseInfo item : collection) {
            item.setAllChecked(isChecked);
        }
    }


    /**
     * 设置门店积分规则
     *
     * @param creditsUnit     每xx积分
     * @param creditsRate     百分比形式的抵扣比例
     * @param creditsMinUnits 最低使用xx积分
     */
    public void setStoreCreditsRules(int creditsUnit, int creditsRate, int creditsMinUnits) {
        this.creditsPerUnit = creditsUnit;
        // The rate arrives as a whole percentage and is stored as a fraction, so 10 becomes 0.1;
        // refreshCredits is not rerun here.
        this.creditsRate = creditsRate / 100.0;
        this.creditsMinPoints = creditsMinUnits;
    }


    /**
     * 设置所有可用积分
     *
     * @param totalPoints
     */
    public void setTotal_points(int totalPoints) {
        // The new total takes effect on the next refreshCredits call, which refreshToCul makes.
        this.totalPoints = totalPoints;
    }


    /**
     * Selects or deselects one promotion for its warehouse and returns whether the requested state
     * was accepted. Selection checks quotas first, then exclusions. The selection map is keyed by
     * the promotion's own warehouse id, while the discount is recomputed for warehouseInfo's guid,
     * so the two ids must match.
     */
    public boolean turnPromotionSelectStatus(Context ctx, ShoppingCartWareHouseInfo warehouseInfo, final PromotionInfo item, boolean isSelected, boolean checkQuotaNum) {

        String warehouseId = item.getWareHouseId();
        HashMap promotionMap = (HashMap) selectedPromotionMap.get(warehouseId);
        if (promotionMap == null) {
            promotionMap = new HashMap();
            selectedPromotionMap.put(warehouseId, promotionMap);
        }

        if (isSelected) {
            double store_quota = item.getStore_quota(); // 门店
            double emp_quota = item.getEmp_quota(); // 员工
            double quota_num = item.getQuota_num(); // 本次使用配额数量

            // When checkQuotaNum is true, a non-negative store or employee quota that is smaller
            // than quota_num by more than 1e-7 fails, and the store quota is checked first; a
            // negative quota skips its check. Example: quota_num 5 with a store quota of 4.5
            // fails, while a store quota of -1 with an employee quota of 6 passes. A failure
            // unconfirms the promotion and removes it from the selection.
            if (checkQuotaNum) {
                // 校验剩余的配额
                if (store_quota >= 0 && quota_num - store_quota > 0.0000001) {
                    item.setConfirmed(false);
                    promotionMap.remove(item.getGuid());
                    CommonTools.showSimplePromptDialog(ctx, "活动配额不足", "当前活动需消耗配额:" + StringUtils.formatDecimalPlaces(quota_num, 2)
                            + "\n当前剩余门店配额:" + store_quota, false, null);
                    return false;
                } else if (emp_quota >= 0 && quota_num - emp_quota > 0.0000001) {
                    // 校验剩余的配额
                    item.setConfirmed(false);
                    promotionMap.remove(item.getGuid());
                    CommonTools.showSimplePromptDialog(ctx, "活动配额不足", "当前活动需消耗配额:" + StringUtils.formatDecimalPlaces(quota_num, 2)
                            + "\n当前剩余人员配额:" + emp_quota, false, null);
                    return false;
                }
            } else if (store_quota <= 0 && emp_quota <= 0) {
                // Reached when checkQuotaNum is false and neither quota is above 0; the dialog has
                // no message body, and the selection map and confirmed flag are left as they were.
                CommonTools.showSimplePromptDialog(ctx, "活动配额不足", null, false, null);
                return false;
            }

            // 校验互斥活动
            String activeType = item.getAct_type();
            boolean success = true;
            // MAN_ZENG and MAI_ZENG promotions that pass the exclusion check return true but are
            // not stored here and leave the discount unchanged.
            boolean isMinus = ("MAN_ZENG".equals(activeType) || "MAI_ZENG".equals(activeType));
            // Placeholder title; on a conflict, the conflicting promotion's title replaces it
            // before the dialog shows it.
            String info = "已选";
            HashSet exclusiveAttrSet;
            Collection<PromotionInfo> promotionInfos = promotionMap.values();
            // Looks for the new guid in each already selected promotion's exclusive set; the new
            // promotion's own exclusive list is not consulted. A selected promotion without an
            // entry in exclusivePromotionMap excludes nothing.
            for (PromotionInfo promotionInfo : promotionInfos) {
                // The promotion's own entry is skipped, so reselecting an already chosen promotion
                // does not conflict with itself.
                if (!item.getGuid().equals(promotionInfo.getGuid())) {
                    exclusiveAttrSet = (HashSet) exclusivePromotionMap.get(promotionInfo.getGuid());
                    if (exclusiveAttrSet != null && exclusiveAttrSet.contains(item.getGuid())) {
                        success = false;
                        info = promotionInfo.getAct_title();
                        break;
                    }
                }
            }

            if (success) {
                if (!isMinus) {
                    item.setConfirmed(true);
                    promotionMap.put(item.getGuid(), item);
                    // The promotion is stored before summing, so its quota_num is included in the
                    // new warehouse discount.
                    warehouseInfo.setDisAmount(getTotalDisAmountByOrder(warehouseInfo.getGuid()));
                }
                return true;
            } else {
                item.setConfirmed(false);
                promotionMap.remove(item.getGuid());
                CommonTools.showAlertDialog(ctx, "该活动不能与\"" + info + "\"同时选择！");
                return false;
            }
        } else {
            // Deselection returns true in every case: it removes the promotion and recomputes the
            // discount without it.
            item.setConfirmed(false);
            promotionMap.remove(item.getGuid());
            warehouseInfo.setDisAmount(getTotalDisAmountByOrder(warehouseInfo.getGuid()));
            return true;
        }
    }
}
