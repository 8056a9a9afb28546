/*
 * Groups cart rows under one warehouse, keeping its child items in insertion order with its
 * promotion list and delivery addresses. The default address comes from the local table
 * get_dms_store_delivery_address_inc through fetchDefaultDisAddress. initDefaultDisAddress runs
 * that lookup once and copies the result into the current address, and setAllChecked pushes one
 * selection state down to every child.
 */
package com.lorsavio.brivolio.bean;

import android.text.TextUtils;

import com.lorsavio.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

public class ShoppingCartWareHouseInfo extends ShoppingCartItemInfo {
    private static final long serialVersionUID = -6833068681425490404L;

    /**
     * LinkedHashMap keeps children in the order they were put, so the cart lists them that way.
     * Re-putting an existing key keeps its original position. setChildMap may set it to null,
     * which setAllChecked guards against.
     */
    private LinkedHashMap<String, ShoppingCartItemInfo> childMap = new LinkedHashMap<String, ShoppingCartItemInfo>();
    private double disAmount;
    /**
     * Null means no lookup has happened yet; initDefaultDisAddress relies on this to run the query
     * only once.
     */
    private String defaultDisAddress;
    private String disAddress;
    private String guid;
    private String name;
    private List<PromotionInfo> promotionList;
    private boolean showPromotion;

    /**
     * Tries the row flagged is_default = 1 first. Only when that gives no row or a blank address
     * does it run the second query, ordered by delivery_address. A blank result becomes the empty
     * string, and with no rows at all the method returns "".
     */
    public static String fetchDefaultDisAddress(String storeGuid) {
        String defaultAddress = "";
        String sql = "select * from get_dms_store_delivery_address_inc where store_guid=? and is_default = 1";
        Map<String, Object> info = DbQueryHelper.queryMap(sql, new String[]{storeGuid});
        if (null != info) {
            // The cast throws ClassCastException if the column yields a non-String value.
            defaultAddress = (String) info.get("delivery_address");
            if (StringUtils.isBlank(defaultAddress)) {
                defaultAddress = "";
            }
        }

        // no default address: fall back to the first address of the store
        if (TextUtils.isEmpty(defaultAddress)) {
            sql = "select * from get_dms_store_delivery_address_inc where store_guid=? order by delivery_address";
            info = DbQueryHelper.queryMap(sql, new String[]{storeGuid});
            if (null != info) {
                defaultAddress = (String) info.get("delivery_address");
                if (StringUtils.isBlank(defaultAddress)) {
                    defaultAddress = "";
                }
            }
        }
        return defaultAddress;
    }

    public LinkedHashMap<String, ShoppingCartItemInfo> getChildMap() {
        return childMap;
    }

    public String getDefaultDisAddress() {
        return defaultDisAddress;
    }

    public String getDisAddress() {
        return disAddress;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public String getGuid() {
        return guid;
    }

    @Override
    public int getItemType() {
        return ShoppingCartItemInfo.TYPE_WAREHOUSE;
    }

    public String getName() {
        return name;
    }

    public List<PromotionInfo> getPromotionList() {
        return promotionList;
    }

    /**
     * Only looks up when defaultDisAddress is null, so later calls do nothing even with a
     * different storeGuid; setDefaultDisAddress(null) forces a new lookup. When the lookup runs it
     * also overwrites any disAddress set earlier.
     */
    public void initDefaultDisAddress(String storeGuid) {
        if (defaultDisAddress == null) {
            defaultDisAddress = fetchDefaultDisAddress(storeGuid);
            disAddress = defaultDisAddress;
        }
    }

    public boolean isShowPromotion() {
        return showPromotion;
    }

    /**
     * Sets this warehouse's own flag first, then copies the same value to each child.
     * isEmptySelect is left unchanged.
     */
    public void setAllChecked(boolean isSelected) {
        setSelected(isSelected);
        if (childMap != null) {
            for (ShoppingCartItemInfo product : childMap.values()) {
                product.setSelected(isSelected);
            }
        }
    }

    public void setChildMap(LinkedHashMap<String, ShoppingCartItemInfo> childMap) {
        this.childMap = childMap;
    }

    public void setDefaultDisAddress(String defaultDisAddress) {
        this.defaultDisAddress = defaultDisAddress;
    }

    public void setDisAddress(String disAddress) {
        this.disAddress = disAddress;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotionList(List<PromotionInfo> promotionList) {
        this.promotionList = promotionList;
    }

    public void setShowPromotion(boolean isShow) {
        this.showPromotion = isShow;
    }
}
