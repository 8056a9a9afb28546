/*
 * Holds one promotion rule: its name, guid and type, the required amount, the discount, a gift
 * list, and special prices keyed by guid. The special-price map starts null and is created on the
 * first addSpecialPrice call or replaced whole by setSpecialPriceMap. Callers of
 * getSpecialPriceMap must handle null when neither has run.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionRuleInfo implements Serializable {
    /**
     * Deserializing data written with a different value fails, so changing this breaks previously
     * serialized rule objects.
     */
    private static final long serialVersionUID = -1571570426750435207L;

    private double discount;
    private List<GiftInfo> gift_items;
    private String promotion_guid;
    private String promotion_name;
    private String promotion_type;
    private double required_amount;

    /**
     * Keyed by each entry's getGuid(), so two special prices with the same guid keep only the one
     * added last.
     */
    private Map<String, SpecialPriceInfo> specialPriceMap;

    /**
     * Creates the map before checking the argument, so even addSpecialPrice(null) turns a null map
     * into an empty one. A non-null price is put under its guid and overwrites any earlier entry
     * with that key. HashMap accepts a null key, so a price whose guid is null is stored under
     * null.
     */
    public void addSpecialPrice(SpecialPriceInfo specialPrice) {
        if (specialPriceMap == null) {
            specialPriceMap = new HashMap<String, SpecialPriceInfo>();
        }
        if (specialPrice != null) {
            specialPriceMap.put(specialPrice.getGuid(), specialPrice);
        }
    }

    public double getDiscount() {
        return discount;
    }

    public List<GiftInfo> getGift_items() {
        return gift_items;
    }

    public String getPromotion_guid() {
        return promotion_guid;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public double getRequired_amount() {
        return required_amount;
    }

    /**
     * Returns the live map rather than a copy, so changes by the caller show up in this rule.
     */
    public Map<String, SpecialPriceInfo> getSpecialPriceMap() {
        return specialPriceMap;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setGift_items(List<GiftInfo> gift_items) {
        this.gift_items = gift_items;
    }

    public void setPromotion_guid(String promotion_guid) {
        this.promotion_guid = promotion_guid;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public void setRequired_amount(double required_amount) {
        this.required_amount = required_amount;
    }

    /**
     * Later addSpecialPrice calls write into the map passed here, and passing null lets the next
     * addSpecialPrice start a fresh empty map.
     */
    public void setSpecialPriceMap(Map<String, SpecialPriceInfo> specialPriceMap) {
        this.specialPriceMap = specialPriceMap;
    }
}
