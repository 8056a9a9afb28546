/*
 * Models one promotion as a cart item: title, type code, start and end times, quotas, gifts,
 * warehouse choice, confirmation flags and the products it covers. Products are gathered into two
 * maps keyed by SKU guid through addProductMap and addAllocateProductMap, gifts into a list
 * through addGift, and getConfirmGifts and getPromotion turn that state into display strings.
 * transPromotionList builds a list of promotions from a comma-separated id string by looking each
 * one up through OrderMgr.INSTANCE.
 */
package com.lorsavio.brivolio.bean;

import android.text.TextUtils;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.brivolio.utils.OrderMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

@DatabaseTable(tableName = "get_dms_promotions")
public class PromotionInfo extends ShoppingCartItemInfo {
	private static final long serialVersionUID = 4969486600403156893L;

	// 满赠
	public static final String PROMOTIONTYPE_ZENG = "MAN_ZENG";
	// 买赠
	public static final String PROMOTIONTYPE_ZENG2 = "MAI_ZENG";
	// 特价
	public static final String PROMOTIONTYPE_TE = "TE_JIA";
	// 返现
	public static final String PROMOTIONTYPE_FAN = "FAN_XIAN";
	// 折扣
	public static final String PROMOTIONTYPE_ZHE = "ZHE_KOU";




	/**
	 * Unlike the guid in PriceSetDetailsBean, this one is not marked as id; it is a plain column.
	 */
	@DatabaseField(columnName = "guid")
	private String guid;

	@DatabaseField(columnName = "act_title")
	private String act_title;

	@DatabaseField(columnName = "act_type")
	private String act_type;

	/**
	 * The end_date and start_date columns fill these long fields; the String end_date and
	 * start_date fields below carry no column annotation.
	 */
	@DatabaseField(columnName = "end_date")
	private long end_date_mills;

	@DatabaseField(columnName = "start_date")
	private long start_date_mills;



	private String end_date;


	private String start_date;

	private String client_clac;

	private double emp_quota;

	private double store_quota;

	private double quota_num;

	private HashSet<String> excludeSet;

	/**
	 * Both product maps start empty, yet their add methods still rebuild them if a setter stored
	 * null.
	 */
	private LinkedHashMap<String, CurrorderProductinfo> productMap = new LinkedHashMap<String, CurrorderProductinfo>();
	private LinkedHashMap<String, CurrAllocateOrderProductinfo> allocateProductMap = new LinkedHashMap<String, CurrAllocateOrderProductinfo>();
	/**
	 * Null until the first addGift or setGiftList, which is why hasGifts checks for null before
	 * emptiness.
	 */
	private List<GiftInfo> giftList;
	private String giftName;
	private String giftId;

	private String gift_unit;
	private String wareHouseName;
	private String wareHouseId;
	private boolean isConfirmed = false;
	private boolean isShowWareHouse = false;

	private boolean isPromotionAchieved = false;
	/**
	 * Keys each entry by its SKU guid, so adding a second entry with the same guid replaces the
	 * first while keeping its original insertion position; a null info is ignored.
	 */
	public void addAllocateProductMap(CurrAllocateOrderProductinfo info) {
		if (allocateProductMap == null) {
			allocateProductMap = new LinkedHashMap<String, CurrAllocateOrderProductinfo>();
		}
		if (info != null) {
			allocateProductMap.put(info.getSku_guid(), info);
		}
	}

	/**
	 * Appends in call order with no key, so the same gift added twice appears twice.
	 */
	public void addGift(GiftInfo info) {
		if (giftList == null) {
			giftList = new ArrayList<GiftInfo>();
		}
		giftList.add(info);
	}

	/**
	 * Same rules as addAllocateProductMap: null is ignored and a repeated SKU guid overwrites the
	 * earlier entry in place.
	 */
	public void addProductMap(CurrorderProductinfo info) {
		if (productMap == null) {
			productMap = new LinkedHashMap<String, CurrorderProductinfo>();
		}
		if (info != null) {
			productMap.put(info.getSku_guid(), info);
		}
	}

	public String getAct_title() {
		return act_title;
	}


	public String getAct_type() {
		return act_type;
	}

	public LinkedHashMap<String, CurrAllocateOrderProductinfo> getAllocateProductMap() {
		return allocateProductMap;
	}

	public String getClient_clac() {
		return client_clac;
	}

	public double getEmp_quota() {
		return emp_quota;
	}

	public String getEnd_date() {
		return end_date;
	}

	public long getEnd_date_mills() {
		return end_date_mills;
	}

	public HashSet<String> getExcludeSet() {
		return excludeSet;
	}

	public String getGiftId() {
		return giftId;
	}

	public List<GiftInfo> getGiftList() {
		return giftList;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGift_unit() {
		return gift_unit;
	}

	public String getGuid() {
		return guid;
	}

	public LinkedHashMap<String, CurrorderProductinfo> getProductMap() {
		return productMap;
	}

	public double getQuota_num() {
		return quota_num;
	}

	public String getStart_date() {
		return start_date;
	}

	public long getStart_date_mills() {
		return start_date_mills;
	}

	public double getStore_quota() {
		return store_quota;
	}

	public String getWareHouseId() {
		return wareHouseId;
	}

	public String getWareHouseName() {
		return wareHouseName;
	}

	/** The name a cart shows for the promotion: its title. */
	public String getName() {
		return act_title;
	}

	/** What the promotion gives: the gift and its quota for the gift types, else the discount total. */
	public String getPromotion() {
		// Both gift types show quota_num truncated to an int, so 2.9 prints as 2; every other
		// type, including an unset act_type, prints the raw double, so 50 prints as 50.0.
		if (PROMOTIONTYPE_ZENG.equals(act_type) || PROMOTIONTYPE_ZENG2.equals(act_type)) {
			return "赠品数量:" + (int) quota_num;
		}
		return "促销总额:" + quota_num;
	}

	/** The gifts confirmed for the promotion: the picked ones with their counts, else the one gift's name. */
	public String getConfirmGifts() {
		// With no gift list this falls back to giftName, which may be null.
		if (!hasGifts()) {
			return giftName;
		}
		StringBuilder gifts = new StringBuilder();
		for (GiftInfo gift : giftList) {
			// Gifts with a zero or negative count are skipped; for gifts A x2, B x0, C x1 the
			// result is "Ax2,Cx1", and if every count is zero the result is an empty string, not
			// giftName.
			if (gift.getCount() > 0) {
				// A comma is written only when the builder already holds text, so there is no
				// leading or trailing separator.
				gifts.append(gifts.length() > 0 ? "," : "").append(gift.getItem_name()).append("x").append(gift.getCount());
			}
		}
		return gifts.toString();
	}

	public boolean hasGifts(){
		return giftList!=null&&!giftList.isEmpty();
	}

	public boolean isConfirmed() {
		return isConfirmed;
	}

	public boolean isPromotionAchieved() {
		return isPromotionAchieved;
	}

	public boolean isShowWareHouse() {
		return isShowWareHouse;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}

	public void setAllocateProductMap(LinkedHashMap<String, CurrAllocateOrderProductinfo> allocateProductMap) {
		this.allocateProductMap = allocateProductMap;
	}

	public void setClient_clac(String client_clac) {
		this.client_clac = client_clac;
	}

	public void setConfirmed(boolean confirmed) {
		isConfirmed = confirmed;
	}

	public void setEmp_quota(double emp_quota) {
		this.emp_quota = emp_quota;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setEnd_date_mills(long end_date_mills) {
		this.end_date_mills = end_date_mills;
	}

	public void setExcludeSet(HashSet<String> excludeSet) {
		this.excludeSet = excludeSet;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGiftList(List<GiftInfo> giftList) {
		this.giftList = giftList;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGift_unit(String gift_unit) {
		this.gift_unit = gift_unit;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setProductMap(LinkedHashMap<String, CurrorderProductinfo> productMap) {
		this.productMap = productMap;
	}

	public void setPromotionAchieved(boolean promotionAchieved) {
		isPromotionAchieved = promotionAchieved;
	}

	public void setQuota_num(double quota_num) {
		this.quota_num = quota_num;
	}

	public void setShowWareHouse(boolean showWareHouse) {
		isShowWareHouse = showWareHouse;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setStart_date_mills(long start_date_mills) {
		this.start_date_mills = start_date_mills;
	}

	public void setStore_quota(double store_quota) {
		this.store_quota = store_quota;
	}

	public void setWareHouseId(String wareHouseId) {
		this.wareHouseId = wareHouseId;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	/**
	 * Always reports item type 3, whatever the promotion's state.
	 */
	@Override
	public int getItemType() {
		return 3;
	}

	public static List<PromotionInfo> transPromotionList(String promotion_befores){
		// Null or empty input yields null rather than an empty list.
		if(TextUtils.isEmpty(promotion_befores)) return null;
		// String.split drops trailing empty pieces, so "a,b," gives two ids, but spaces are not
		// trimmed and a leading comma passes an empty id to the lookup.
		String[] ids = promotion_befores.split(",");
		List<PromotionInfo> list = new ArrayList<>();
		for(String id : ids){
			PromotionInfo info = OrderMgr.INSTANCE.getPromotionById(id);
			// Ids the lookup cannot resolve are dropped silently, so the result can be shorter
			// than the id list, or empty; a repeated id is looked up and added once per
			// occurrence.
			if(info != null){
				list.add(info);
			}
		}
		return list;
	}
}
