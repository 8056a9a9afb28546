// Stand-in for Baidu's location SDK (not served by any registry): one location result, with the
// result codes the app checks.
package com.baidu.location;

/**
 * Unlike Baidu's class, which has public setters, this stub's fields are package-private and only
 * LocationClient.readFix sets them.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeCriteriaException = 62;

	int locType = TypeCriteriaException;
	double latitude;
	double longitude;
	float radius;
	float speed;
	String addrStr;
	String province;
	String city;
	String cityCode;
	String district;
	String street;
	String locationDescribe;

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public float getSpeed() { return speed; }
	public String getAddrStr() { return addrStr; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getCityCode() { return cityCode; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getLocationDescribe() { return locationDescribe; }
}
