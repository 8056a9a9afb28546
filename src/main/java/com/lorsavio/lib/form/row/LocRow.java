/*
 * Binds a location picker view to a form row and keeps the picked latitude, longitude, address and
 * region details in plain string fields rather than in the base value. initWithInfo must run
 * before createView, because it sets rowInfo6 and derives the column keys that every other method
 * writes under. createView builds the LocateFrameView and registers a listener that copies each
 * located LocationInfo into the fields. appendSummary and appendJson then build SQL insert and
 * update fragments from those fields, writeToJson and readFromJson put them into JSON, and
 * saveState and restoreState keep only latitude, longitude and address.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.locate.bean.LocationInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocRow extends Row
{
    public String lat;
    public String lng;
    public String address;
    public String province;
    public String city;
    public String cityCode;
    public String geohash;
    public String street;
    public String district;
    public String locateType;
    /**
     * Column name for the geohash in the SQL fragments from appendSummary and appendJson; when it
     * is null or empty, the geohash is left out of both.
     */
    public String insertGeohashKey;

    public LocateFrameView locateView;
    /**
     * These defaults hold only until initWithInfo runs, which always replaces the latitude,
     * longitude and address keys with a configured key or with one built from the row key.
     */
    public String latKey="lat";
    public String lngKey="lon";
    public String addrKey="address";
    /**
     * Acts only as a switch in writeToJson and readFromJson: when non-empty they add fixed
     * province, city and county entries, and the key text itself is never used as a JSON key.
     */
    public String provinceKey="";
    public String cityCodeKey;
    public String geohashKey;
    /**
     * Set by initWithInfo; createView, isEmpty, writeToJson and readFromJson read it without a
     * null check.
     */
    public LocateViewRowInfo rowInfo6;
    public LocRow() {
    }

    /**
     * These static setters are what the locate listener in createView calls to store each field of
     * a LocationInfo on the row.
     */
    public static void setGeohash(LocRow row, String geohash) {
        row.geohash = geohash;
    }

    public static void setLat(LocRow row, String lat) {
        row.lat = lat;
    }

    public static void setLng(LocRow row, String lng) {
        row.lng = lng;
    }

    public static void setProvince(LocRow row, String province) {
        row.province = province;
    }

    public static void setStreet(LocRow row, String street) {
        row.street = street;
    }

    public static void setLocateType(LocRow row, String locateType) {
        row.locateType = locateType;
    }

    public static void setAddress(LocRow row, String address) {
        row.address = address;
    }

    public static void setCity(LocRow row, String city) {
        row.city = city;
    }

    public static void setCityCode(LocRow row, String cityCode) {
        row.cityCode = cityCode;
    }

    public static void setDistrict(LocRow row, String district) {
        row.district = district;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setAddrKey(String addrKey) {
        this.addrKey = addrKey;
    }

    public void setCityCodeKey(String cityCodeKey) {
        this.cityCodeKey = cityCodeKey;
    }

    public void setLatKey(String latKey) {
        this.latKey = latKey;
    }

    public void setLngKey(String lngKey) {
        this.lngKey = lngKey;
    }

    /**
     * Appends the latitude, longitude and address columns, one placeholder each, and the three
     * values in the same order, each piece ending in a comma. With keys shop_lat, shop_lng and
     * shop_address, the key builder gains "shop_lat,shop_lng,shop_address," and the value builder
     * gains "?,?,?,"; a configured insertGeohashKey adds a fourth column, placeholder and geohash
     * value.
     */
    public void appendSummary(StringBuilder insertKey, StringBuilder insertVal, List args) {
        insertKey.append(this.latKey);
        insertKey.append(",");
        insertKey.append(this.lngKey);
        insertKey.append(",");
        insertKey.append(this.addrKey);
        insertKey.append(",");
        insertVal.append("?,");
        insertVal.append("?,");
        insertVal.append("?,");
        args.add(this.lat);
        args.add(this.lng);
        args.add(this.address);
        if (!TextUtils.isEmpty(this.insertGeohashKey)) {
            insertKey.append(this.insertGeohashKey);
            insertKey.append(",");
            insertVal.append("?,");
            args.add(this.geohash);
        }

    }

    public View createView(Context context) {
        // Kept in a field because getView, isEmpty, fillFromMap, writeToJson, readFromJson and
        // onActivityResult all reach the view through locateView.
        this.locateView = new LocateFrameView(context);
        this.locateView.setReadOnly(this.rowInfo6.isReadOnly());
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.locateView.setBackgroundColor(-1);
        // Each located result overwrites all ten location fields with whatever the LocationInfo
        // holds, nulls included.
        this.locateView.setmListener(new LocateFrameView.AfterLocateListener() {
            public void onLocated(LocationInfo info) {
                LocRow.setLat(LocRow.this,info.getLat());
                LocRow.setLng(LocRow.this,info.getLng());
                LocRow.setAddress(LocRow.this,info.getAddress());
                LocRow.setLocateType(LocRow.this,info.getType());
                LocRow.setProvince(LocRow.this,info.getProvince());
                LocRow.setDistrict(LocRow.this,info.getDistrict());
                LocRow.setStreet(LocRow.this,info.getStreet());
                LocRow.setCity(LocRow.this,info.getCity());
                LocRow.setCityCode(LocRow.this,info.getCityCode());
                LocRow.setGeohash(LocRow.this,info.getGeohash());
            }
        });
        this.locateView.setShowMap(this.rowInfo6.isShowMap());
        this.locateView.setAutoLocate(this.rowInfo6.isAutoLocate());
        // The row id becomes the request code, so a result forwarded through onActivityResult
        // carries the same code the view was given here.
        this.locateView.setRequestCode(this.getId());
        this.locateView.setDefaultLat(this.rowInfo6.getDefaultLat());
        this.locateView.setDefaultLng(this.rowInfo6.getDefaultLng());
        return this.locateView;
    }

    /**
     * setValue ignores its argument in this row, so the base value field is never set here and the
     * location lives only in the string fields.
     */
    public Object getValue() {
        return super.getValue();
    }

    public void setValue(Object value) {
    }

    public View getView() {
        return this.locateView;
    }

    /**
     * Builds the SET part of an update: with keys shop_lat, shop_lng and shop_address it appends
     * "shop_lat=?,shop_lng=?,shop_address=?," and adds lat, lng and address to args in that order.
     * The geohash pair follows only when insertGeohashKey is non-empty.
     */
    public void appendJson(StringBuilder updateKey, List args) {
        updateKey.append(this.latKey);
        updateKey.append("=?,");
        updateKey.append(this.lngKey);
        updateKey.append("=?,");
        updateKey.append(this.addrKey);
        updateKey.append("=?,");
        args.add(this.lat);
        args.add(this.lng);
        args.add(this.address);
        if (!TextUtils.isEmpty(this.insertGeohashKey)) {
            updateKey.append(this.insertGeohashKey);
            updateKey.append("=?,");
            args.add(this.geohash);
        }

    }

    /**
     * Both branches ask the view rather than the lat and lng fields, so createView must have run.
     * When the row info needs a detailed address, a valid location without one still counts as
     * empty.
     */
    public boolean isEmpty() {
        if (this.rowInfo6.isNeedDetailAddr()) {
            return this.locateView.isLocationInvalid()||!this.locateView.isHasDetailAddr();
        } else {
            return this.locateView.isLocationInvalid();
        }
    }

    /**
     * Each field changes only when its key is present, and a key that is present with a null value
     * sets the field to null.
     */
    public void fillFromMap(Map params) {
        if (params.containsKey(this.latKey)) {
            this.lat = (String)params.get(this.latKey);
        }

        if (params.containsKey(this.lngKey)) {
            this.lng = (String)params.get(this.lngKey);
        }

        if (params.containsKey(this.addrKey)) {
            this.address = (String)params.get(this.addrKey);
            // The view is refreshed only when the address key is present. It uses whatever
            // latitude and longitude the row holds at that point, which the two checks above have
            // already taken from the same map.
            this.locateView.setLocationText(this.lng, this.lat, this.address);
        }

    }

    /**
     * Since && binds tighter than ||, the body runs when the row info does not ask for
     * changed-only submission, or when the view has located and its location is valid; otherwise
     * nothing is written.
     */
    public void writeToJson(JSONObject parent, JSONObject jsonObject) {
        if (!this.rowInfo6.isSubmitOnlyChanged() || this.locateView.isLocated() && !this.locateView.isLocationInvalid()) {
            // Latitude, longitude and address are skipped when null or empty, so an unset field
            // never overwrites an existing entry in jsonObject.
            if (!TextUtils.isEmpty(this.lat)) {
                jsonObject.put(this.latKey, this.lat);
            }

            if (!TextUtils.isEmpty(this.lng)) {
                jsonObject.put(this.lngKey, this.lng);
            }

            if (!TextUtils.isEmpty(this.address)) {
                jsonObject.put(this.addrKey, this.address);
            }

            if (!TextUtils.isEmpty(this.provinceKey)) {
                jsonObject.put("province", this.province);
                jsonObject.put("city", this.city);
                jsonObject.put("county", this.district);
            }

            // For key "shop" this writes shop_province, shop_type, shop_district, shop_street and
            // shop_county, and the last two both hold the district.
            if (!TextUtils.isEmpty(this.getKey()) && this.rowInfo6.isSubmitDetail()) {
                jsonObject.put(this.key + "_province", this.province);
                jsonObject.put(this.key + "_type", this.locateType);
                jsonObject.put(this.key + "_district", this.district);
                jsonObject.put(this.key + "_street", this.street);
                jsonObject.put(this.key + "_county", this.district);
            }

            // cityCode and geohash are written even when null, as long as their keys are
            // configured.
            if (!TextUtils.isEmpty(this.cityCodeKey)) {
                jsonObject.put(this.cityCodeKey, this.cityCode);
            }

            if (!TextUtils.isEmpty(this.geohashKey)) {
                jsonObject.put(this.geohashKey, this.geohash);
            }

        }
    }

    /**
     * Puts the same entries into the given object under the same condition as writeToJson.
     */
    public void readFromJson(JSONObject jsonObject) {
        if (!this.rowInfo6.isSubmitOnlyChanged() || this.locateView.isLocated() && !this.locateView.isLocationInvalid()) {
            if (!TextUtils.isEmpty(this.lat)) {
                jsonObject.put(this.latKey, this.lat);
            }

            if (!TextUtils.isEmpty(this.lng)) {
                jsonObject.put(this.lngKey, this.lng);
            }

            if (!TextUtils.isEmpty(this.address)) {
                jsonObject.put(this.addrKey, this.address);
            }

            if (!TextUtils.isEmpty(this.provinceKey)) {
                jsonObject.put("province", this.province);
                jsonObject.put("city", this.city);
                jsonObject.put("county", this.district);
            }

            if (!TextUtils.isEmpty(this.getKey()) && this.rowInfo6.isSubmitDetail()) {
                jsonObject.put(this.key + "_province", this.province);
                jsonObject.put(this.key + "_type", this.locateType);
                jsonObject.put(this.key + "_district", this.district);
                jsonObject.put(this.key + "_street", this.street);
                jsonObject.put(this.key + "_county", this.district);
            }

            if (!TextUtils.isEmpty(this.cityCodeKey)) {
                jsonObject.put(this.cityCodeKey, this.cityCode);
            }

            if (!TextUtils.isEmpty(this.geohashKey)) {
                jsonObject.put(this.geohashKey, this.geohash);
            }

        }
    }

    /**
     * The map holds all three keys even when the bundle has no value for them, so fillFromMap
     * assigns every field, possibly to null, and always refreshes the view, which must therefore
     * already exist.
     */
    public void restoreState(CommonSavedState stateBundle) {
        Map<String, String> map = new HashMap();
        map.put(this.latKey, stateBundle.getString(this.latKey));
        map.put(this.lngKey, stateBundle.getString(this.lngKey));
        map.put(this.addrKey, stateBundle.getString(this.addrKey));
        this.fillFromMap(map);
    }

    /**
     * Only latitude, longitude and address are saved; the region, type and geohash fields are not
     * part of the saved state.
     */
    public void saveState(CommonSavedState stateBundle) {
        stateBundle.putValue(this.latKey, this.lat);
        stateBundle.putValue(this.lngKey, this.lng);
        stateBundle.putValue(this.addrKey, this.address);
    }

    /**
     * Cancelled results never reach the view.
     */
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        if (aResultCode == Activity.RESULT_OK) {
            this.locateView.onActivityResult(aRequestCode, aResultCode, aData);
        }

    }

    /**
     * super.initWithInfo runs first so getKey() below returns the row info key used in the fallbacks. For
     * key "shop" with no keys configured, the columns become shop_lng, shop_lat and shop_address.
     */
    public void initWithInfo(FormView form, AbstractRowInfo rowInfo) {
        super.initWithInfo(form, rowInfo);
        this.rowInfo6 = (LocateViewRowInfo)rowInfo;
        if (!TextUtils.isEmpty(this.rowInfo6.getLngKey())) {
            this.setLngKey(this.rowInfo6.getLngKey());
        } else {
            this.setLngKey(this.getKey() + "_lng");
        }

        if (!TextUtils.isEmpty(this.rowInfo6.getLatKey())) {
            this.setLatKey(this.rowInfo6.getLatKey());
        } else {
            this.setLatKey(this.getKey() + "_lat");
        }

        if (!TextUtils.isEmpty(this.rowInfo6.getAddrKey())) {
            this.setAddrKey(this.rowInfo6.getAddrKey());
        } else {
            this.setAddrKey(this.getKey() + "_address");
        }

        // When no province key is configured, provinceKey keeps its empty default, which turns off
        // the province block in writeToJson and readFromJson.
        if (!TextUtils.isEmpty(this.rowInfo6.getProvinceKey())) {
            this.provinceKey = this.rowInfo6.getProvinceKey();
        }

        if (!TextUtils.isEmpty(this.rowInfo6.getCityCodeKey())) {
            this.setCityCodeKey(this.rowInfo6.getCityCodeKey());
        }

        // Both geohash keys are copied as given, so a null or empty value here turns off the JSON
        // entry and the SQL column respectively.
        this.geohashKey = this.rowInfo6.getGeohashKey();
        this.insertGeohashKey = this.rowInfo6.getInsertGeohashKey();
    }


}
