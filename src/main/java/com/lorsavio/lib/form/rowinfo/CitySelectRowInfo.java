/*
 * Configures a district selection row that reports RowType.DistrictSelectView. It holds an initial
 * province value and the three keys for province, city and county, which default to "province",
 * "city" and "county" until their setters replace them.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

/**
 * 城市选择
 */
public class CitySelectRowInfo extends AbstractRowInfo {

	private static final long serialVersionUID = -6904746067320434714L;
	
	/**
	 * Null unless setProvinceValue is called or the public field is assigned directly.
	 */
	public String provinceValue;
	
	public String proKey="province";
	public String cityKey="city";
	public String countyKey="county";
	public String getCityKey() {
		return cityKey;
	}
	public String getCountyKey() {
		return countyKey;
	}
	public String getProKey() {
		return proKey;
	}
	/**
	 * 获取初始省行政ID
	 * @return
	 */
	public String getProvinceValue() {
		return provinceValue;
	}
	
	@Override
	public RowType getRowType() {
		return RowType.DistrictSelectView;
	}
	public void setCityKey(String cityKey) {
		this.cityKey = cityKey;
	}
	public void setCountyKey(String countyKey) {
		this.countyKey = countyKey;
	}
	public void setProKey(String proKey) {
		this.proKey = proKey;
	}
	/**
	 * 设置初始化省行政ID
	 * @param provinceValue
	 */
	public void setProvinceValue(String provinceValue) {
		this.provinceValue = provinceValue;
	}
	
}
