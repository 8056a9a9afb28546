/*
 * Configures a location row that reports RowType.LocateView. It names the keys for submitting
 * latitude, longitude, address, city code, geohash and the administrative codes. It also holds
 * fallback coordinates and flags for automatic locating, map display, a detailed address,
 * submitting details and submitting only changes. The constructor adds vertical margins of 10 on
 * top of the inherited defaults.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class LocateViewRowInfo  extends AbstractRowInfo {
	
	/**
	 * Starts true, unlike showMap, needDetailAddr and submitOnlyChanged, which start false.
	 */
	public boolean autoLocate=true;
	
	/**
	 * 是否需要详细地址，需要设置岗位信息
	 */
	public boolean needDetailAddr=false;
	
	/**
	 * These three default to empty strings, while the other key fields below default to null, so
	 * an empty check and a null check give different answers for them.
	 */
	public String provinceKey="";//对应静态信息表的代码uid，一般为行政编码
	public String countyKey="";
	public String districtKey="";
	
	/**
	 * 上传纬度
	 */
	public String latKey;
	/**
	 * 上传经度
	 */
	public String lngKey;
	/**
	 * 上传地址
	 */
	public String addrKey;
	
	
	/***
	 * 城市编码
	 */
	public String cityCodeKey;
	
	
	
	/**
	 * 默认纬度，当定位失败时默认使用该坐标
	 */
	public double defaultLat;
	/**
	 * 默认经度
	 */
	public double defaultLng;
	
	/**
	 * 显示地图定位
	 */
	public boolean showMap=false;
	
	
	/**
	 * 上传geohash
	 */
	public String geohashKey;
	
	/**
	 * Kept separate from geohashKey; both start as null and are set independently.
	 */
	public String insertGeohashKey;
	
	/**
	 * 提交明细
	 */
	public boolean submitDetail=true;
	
	
	/**
	 * 是否只提交修改的地址
	 */
	public boolean submitOnlyChanged;
	
	/**
	 * The implicit super call takes the next id from the shared counter. Then the top and bottom
	 * margins are set to 10 through the setters, while the left and right margins stay 0.
	 */
	public LocateViewRowInfo (){
		this.setMarginTop(10);
		this.setMarginBottom(10);
	}
	
	@Override
	public RowType getRowType() {
		return RowType.LocateView;
	}

	public String getProvinceKey() {
		return provinceKey;
	}

	public String getCountyKey() {
		return countyKey;
	}

	public String getDistrictKey() {
		return districtKey;
	}

	public String getLatKey() {
		return latKey;
	}

	public String getLngKey() {
		return lngKey;
	}

	public String getAddrKey() {
		return addrKey;
	}

	public String getCityCodeKey() {
		return cityCodeKey;
	}

	/**
	 * Returns 0.0 unless setDefaultLat was called, because a double field starts at zero;
	 * defaultLng behaves the same way.
	 */
	public double getDefaultLat() {
		return defaultLat;
	}

	public double getDefaultLng() {
		return defaultLng;
	}
	
	public boolean isShowMap() {
		return showMap;
	}

	public String getGeohashKey() {
		return geohashKey;
	}

	public String getInsertGeohashKey() {
		return insertGeohashKey;
	}

	public boolean isSubmitDetail() {
		return submitDetail;
	}

	public boolean isAutoLocate() {
		return autoLocate;
	}

	public boolean isNeedDetailAddr() {
		return needDetailAddr;
	}

	public boolean isSubmitOnlyChanged() {
		return submitOnlyChanged;
	}

	public void setProvinceKey(String provinceKey) {
		this.provinceKey = provinceKey;
	}

	public void setCountyKey(String countyKey) {
		this.countyKey = countyKey;
	}

	public void setDistrictKey(String districtKey) {
		this.districtKey = districtKey;
	}

	public void setLatKey(String latKey) {
		this.latKey = latKey;
	}

	public void setLngKey(String lngKey) {
		this.lngKey = lngKey;
	}

	public void setAddrKey(String addrKey) {
		this.addrKey = addrKey;
	}

	public void setCityCodeKey(String cityCodeKey) {
		this.cityCodeKey = cityCodeKey;
	}

	public void setDefaultLat(double defaultLat) {
		this.defaultLat = defaultLat;
	}

	public void setDefaultLng(double defaultLng) {
		this.defaultLng = defaultLng;
	}

	public void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}
	
	public void setShowMap(boolean showMap) {
		this.showMap = showMap;
	}

	public void setGeohashKey(String geohashKey) {
		this.geohashKey = geohashKey;
	}

	public void setInsertGeohashKey(String insertGeohashKey) {
		this.insertGeohashKey = insertGeohashKey;
	}

	public void setSubmitDetail(boolean submitDetail) {
		this.submitDetail = submitDetail;
	}

	public void setNeedDetailAddr(boolean needDetailAddr) {
		this.needDetailAddr = needDetailAddr;
	}
	
	public void setSubmitOnlyChanged(boolean submitOnlyChanged) {
		this.submitOnlyChanged = submitOnlyChanged;
	}

	/**
	 * Declared last but still the class's serialization version, since the order of fields does
	 * not affect it.
	 */
	private static final long serialVersionUID = 7883872132289926776L;

}
