/*
 * Holds one location fix as a serializable, cloneable value object: coordinates kept as strings,
 * address parts, provider type and error codes, accuracy, speed, timing and a geohash. There are
 * three filling constructors, taking raw coordinate strings, an AMap fix or a Baidu fix. Each
 * stamps the current time, computes a geohash only when GeoUtil accepts the coordinates, and
 * substitutes a fallback address text when the address is blank or the coordinates are rejected.
 * Each then logs its JSON form through LocateManager. The field locatableType records the source
 * (0 strings, 1 AMap, 2 Baidu), and isGpsLocate branches on it.
 */
package com.lorsavio.locate.bean;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.locate.support.AmapLocationProvider;
import com.lorsavio.locate.support.BDLocatable;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.io.Serializable;

/**
 * super.clone gives a shallow copy, but every field is a primitive or a String, so a clone shares
 * only immutable values with its source.
 */
public class LocationInfo implements Serializable, Cloneable {
    public static final String TAG_DELAYED = "TAG_DELAYED";
    public static final String TAG_MAIN = "TAG_MAIN";
    private static final long serialVersionUID = 5530064069958369638L;
    private String district;
    private String cityCode;
    private String address;
    private String lat;
    private String lng;
    /**
     * 详细定位类型数值
     */
    private int typeNum;
    /**
     * Human-readable name that the provider constructors derive from typeNum; the string
     * constructor leaves it null.
     */
    private String type;
    /**
     * Epoch millis set at construction; a value of 0 makes fetchCheckTime fall back to parsing
     * time.
     */
    private long checkTime;
    private int accuracyLevel;
    private float speed;
    private double direction;
    private double sumMileage;
    private boolean isLast;
    private String poi;

    private String city;
    private String province;
    private String time;
    private boolean hasDetailAddr;
    private String geohash;
    private int locatableType;
    /**
     * Stays -1 when the string constructor is used, since only the provider constructors assign a
     * radius.
     */
    private float radius = -1;
    private String errorCodeStr;
    private int errorCode;
    private String locationDetail;
    private String street;
    /**
     * Every new instance is tagged TAG_MAIN until setTag changes it.
     */
    private String tag = TAG_MAIN;

    private static final String TAG = "LocationInfo";

    /**
     * Prefers checkTime when positive, otherwise parses time, so checkTime 0 with time "12345"
     * yields 12345.
     */
    public long fetchCheckTime() {
        if (checkTime > 0) {
            return checkTime;
        } else {
            return NumberUtils.toLongOrZero(time);
        }
    }

    public int getAccuracyLevel() {
        return accuracyLevel;
    }

    public String getAddress() {
        return address;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getDirection() {
        return direction;
    }

    public String getDistrict() {
        return district;
    }

    public double getDoubleLat() {
        return NumberUtils.toDoubleOrZero(lat);
    }

    public double getDoubleLng() {
        return NumberUtils.toDoubleOrZero(lng);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public String getGeohash() {
        return geohash;
    }

    /**
     * Shortens the stored geohash by delegating to the static overload with the same level rules.
     */
    public String getGeohash(int level) {
        return getGeohash(this.geohash, level);
    }

    /**
     * Returns "0" when lat is null or not numeric (the parse throws), and for any value below
     * 0.01, negatives included; for example "-33.9" and "0.005" both give "0", while "30.5" comes
     * back unchanged.
     */
    public String getLat() {
        try {
            if (Double.parseDouble(lat) < 0.01) {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
        return lat;
    }

    /**
     * Same normalisation as getLat, applied to lng; "-0.2" and "abc" both give "0".
     */
    public String getLng() {
        try {
            if (Double.parseDouble(lng) < 0.01) {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
        return lng;
    }

    public int getLocatableType() {
        return locatableType;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getPoi() {
        return poi;
    }

    public String getProvince() {
        return province;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public String getStreet() {
        return street;
    }

    public double getSumMileage() {
        return sumMileage;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    /**
     * Unlike fetchCheckTime, this always parses time and never consults checkTime.
     */
    public long getTimeMills() {
        return NumberUtils.toLongOrZero(time);
    }

    public String getType() {
        return type;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public boolean isEmptyLocate() {
        return GeoUtil.isLowAccuracyStr(lat, lng, address);
    }

    /**
     * Locations from the string constructor (type 0) never count as GPS. AMap compares typeNum
     * with its own GPS constant. Baidu and any other type value compare with 61.
     */
    public boolean isGpsLocate() {
        if (locatableType == 0) {
            return false;
        } else if (locatableType == 1) {
            // 高德定位
            return typeNum == AMapLocation.LOCATION_TYPE_GPS;
        }
        // 百度及其他定位
        return typeNum == 61;
    }

    public boolean isHasDetailAddr() {
        return hasDetailAddr;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAccuracyLevel(int accuracyLevel) {
        this.accuracyLevel = accuracyLevel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Stores the textual form, for example 30.5 becomes "30.5", so string getters and double
     * getters read the same field.
     */
    public void setDoubleLat(double lat) {
        this.lat = String.valueOf(lat);
    }

    public void setDoubleLng(double lng) {
        this.lng = String.valueOf(lng);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCodeStr(String errorCodeStr) {
        this.errorCodeStr = errorCodeStr;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setHasDetailAddr(boolean hasDetailAddr) {
        this.hasDetailAddr = hasDetailAddr;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocatableType(int locatableType) {
        this.locatableType = locatableType;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSumMileage(double sumMileage) {
        this.sumMileage = sumMileage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    @Override
    public String toString() {
        // The constructors call this for their log line, so the whole field set is serialized on
        // every construction.
        return JsonUtils.toJsonString(this);
    }

    public LocationInfo() {
    }

    /**
     * The catch branch can return null only if Object.clone refused the class, which it does not,
     * because the class implements Cloneable.
     */
    @Override
    public LocationInfo clone() {
        try {
            return (LocationInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public LocationInfo(String lat, String lng, String address) {
        // Defaults to the maximum geohash length of 12 characters.
        this(lat, lng, address, 12);
    }

    /**
     * @param lat           纬度
     * @param lng           经度
     * @param address       地址
     * @param geoHashLength geohash长度，长度越大精度越高
     */
    public LocationInfo(String lat, String lng, String address, int geoHashLength) {
        // Unlike the provider constructors, geoHashLength is passed to GeoHash without clamping to
        // 1..12.
        this.locatableType = 0;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        // checkTime and time are taken from the same instant, so fetchCheckTime and getTimeMills
        // agree for these objects.
        this.checkTime = System.currentTimeMillis();
        this.time = String.valueOf(checkTime);
        // When validation fails, geohash stays null, and getGeohash then returns null at every
        // level.
        if (GeoUtil.isValidCoordinateStr(lat, lng)) {
            this.geohash = GeoHash.geoHashStringWithCharacterPrecision(NumberUtils.toDoubleOrZero(lat), NumberUtils.toDoubleOrZero(lng), geoHashLength);
            if (StringUtils.isBlank(address)) {
                hasDetailAddr = false;
                // The fallback address embeds the raw input strings, in longitude-then-latitude
                // order.
                this.address = "经度:" + lng + ",纬度:" + lat;
            } else {
                hasDetailAddr = true;
            }
        } else {
            hasDetailAddr = false;
            this.address = "暂时无法获取地址,请刷新再试";
        }
        LocateManager.INSTANCE.log("定位结果:" + this.toString());
    }

    /**
     * A null geohash yields null. Levels outside 1..12, or not shorter than the hash, return it
     * whole; otherwise the prefix is returned. With "abcdefgh", level 5 gives "abcde", while
     * levels 0, 8 and 13 give "abcdefgh".
     */
    public static String getGeohash(String geohash, int level) {
        if (geohash == null) {
            return null;
        }
        if (level <= 0 || level > 12 || level >= geohash.length()) {
            return geohash;
        } else {
            return geohash.substring(0, level);
        }
    }

    /**
     * 高德定位构造方法
     *
     * @param loc           高德地图定位对象
     * @param geohashlength geohash长度
     */
    public LocationInfo(AMapLocation loc, int geohashlength) {
        this.locatableType = 1;
        // The error code and detail are read first because errorCodeStr is derived from both.
        this.errorCode = loc.getErrorCode();
        this.locationDetail = loc.getLocationDetail();
        this.errorCodeStr = AmapLocationProvider.getErrorMessage(errorCode, locationDetail);
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        this.lng = String.valueOf(lng);
        this.lat = String.valueOf(lat);
        this.typeNum = loc.getLocationType();
        this.type = AmapLocationProvider.getLocationTypeName(typeNum);
        // accuracyLevel is derived from the location type, not from the error code, despite the
        // helper's name.
        this.accuracyLevel = AmapLocationProvider.toErrorCode(typeNum);
        this.radius = loc.getAccuracy();
        this.speed = loc.getSpeed();
        this.city = loc.getCity();
        this.street = loc.getStreet();
        this.district = loc.getDistrict();
        this.province = loc.getProvince();
        this.checkTime = System.currentTimeMillis();
        this.time = String.valueOf(checkTime);
        this.address = loc.getAddress();
        this.cityCode = loc.getCityCode();
        // Only the string fields are zeroed here. The local doubles keep the provider values, and
        // those doubles, not the strings, feed the geohash call below.
        if (errorCode != 0) {
            // 定位错误时,直接将经纬度置为0
            this.lat = "0";
            this.lng = "0";
        }
        // Validation uses the possibly zeroed string fields, so an error fix is judged on "0","0".
        if (GeoUtil.isValidCoordinateStr(this.lat, this.lng)) {
            // Clamps the requested length into 1..12: 0 and negatives become 12, 20 becomes 12,
            // and 8 stays 8.
            this.geohash = GeoHash.geoHashStringWithCharacterPrecision(lat, lng, geohashlength <= 0 ? 12 : (geohashlength > 12 ? 12 : geohashlength));
            if (StringUtils.isBlank(address)) {
                hasDetailAddr = false;
                // The fallback address uses the field strings, which here are the String.valueOf
                // forms of the provider doubles.
                this.address = "经度:" + this.lng + ",纬度:" + this.lat;
            } else {
                hasDetailAddr = true;
            }
        } else {
            hasDetailAddr = false;
            this.address = "暂时无法获取地址,请刷新再试";
        }
        LocateManager.INSTANCE.log("高德定位结果:" + this.toString());
    }

    /**
     * 百度定位构造方法
     *
     * @param loc           百度地图定位对象
     * @param geohashlength geohash长度
     */
    public LocationInfo(BDLocation loc, int geohashlength) {
        super();
        this.locatableType = 2;
        // errorCode and typeNum both come from getLocType, so the same value drives both error
        // reporting and type classification.
        this.errorCode = loc.getLocType();
        this.locationDetail = loc.getLocationDescribe();
        this.errorCodeStr = BDLocatable.describeResultCode(errorCode, locationDetail);
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        this.lng = String.valueOf(lng);
        this.lat = String.valueOf(lat);
        this.typeNum = loc.getLocType();
        this.type = BDLocatable.describeLocationType(typeNum);
        this.accuracyLevel = BDLocatable.codeToSourceType(typeNum);
        this.radius = loc.getRadius();
        this.speed = loc.getSpeed();
        this.city = loc.getCity();
        this.street = loc.getStreet();
        this.district = loc.getDistrict();
        this.province = loc.getProvince();
        this.checkTime = System.currentTimeMillis();
        this.time = String.valueOf(checkTime);
        this.address = loc.getAddrStr();
        this.cityCode = loc.getCityCode();
        // Only GPS, network and offline results keep their coordinates; any other result code
        // zeroes the strings before validation.
        if (errorCode != BDLocation.TypeGpsLocation
                && errorCode != BDLocation.TypeNetWorkLocation
                && errorCode != BDLocation.TypeOffLineLocation) {
            // 其他错误码,则不获取经纬度,直接置为0
            this.lat = "0";
            this.lng = "0";
        }
        if (GeoUtil.isValidCoordinateStr(this.lat, this.lng)) {
            // The same 1..12 clamp as the AMap constructor, again fed by the unzeroed local
            // doubles.
            this.geohash = GeoHash.geoHashStringWithCharacterPrecision(lat, lng, geohashlength <= 0 ? 12 : (geohashlength > 12 ? 12 : geohashlength));
            if (StringUtils.isBlank(address)) {
                hasDetailAddr = false;
                this.address = "经度:" + this.lng + ",纬度:" + this.lat;
            } else {
                hasDetailAddr = true;
            }
        } else {
            // The fallback text replaces whatever getAddrStr returned, even when that value was
            // non-blank.
            hasDetailAddr = false;
            this.address = "暂时无法获取地址,请刷新再试";
        }
        LocateManager.INSTANCE.log("百度定位结果:" + this.toString());
    }
}
