/*
 * Binds a form row to a LocateFrameView that locates the device, shows an optional map and records
 * coordinates, address and region. Location values come either from the view's located callback or
 * from readFrom. initSubmitData writes them under names that setData derives from the row key. The
 * row forwards the host's lifecycle calls and activity results to the view, and shows a location
 * permission dialog when created and before each locate. setData must run before createView,
 * because the view setup reads the typed row info that setData stores.
 */
package com.lorsavio.lib.formsupport;

import android.Manifest;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.bean.FormLocateViewRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.locate.bean.LocationInfo;

public class FormLocateViewRow extends Row {
    private static final int REQUESTCODE_LOCATEVIEW = 2123;

    private LocateFrameView locateFrameView;

    /**
     * Latitude, longitude and address as strings, filled by the located callback or by readFrom;
     * empty ones are left out of the submission.
     */
    private String lat;
    private String lng;
    private String addr;

    /**
     * Built in setData from key; for example, key "site" gives "site_lat", "site_lon" and
     * "site_address".
     */
    private String latKey;
    private String lngKey;
    private String addrKey;

    /**
     * Set only by the located callback, and submitted as key plus "_province", "_city" and
     * "_county".
     */
    private String province;
    private String city;
    private String district;

    /**
     * This typed field hides the inherited rowInfo, and every use in this class reads it; it stays
     * null until setData runs.
     */
    private FormLocateViewRowInfo rowInfo;

    @Override
    public View createView(Context context) {
        locateFrameView = new LocateFrameView(context);
        locateFrameView.setReadOnly(rowInfo.isReadonly());
        locateFrameView.setBackgroundColor(Color.WHITE);
        locateFrameView.setShowMap(rowInfo.isShowMap());
        locateFrameView.setRequestCode(REQUESTCODE_LOCATEVIEW);
        locateFrameView.setVerticalMargin(15);
        // The permission dialog is shown before each locate started from the view.
        locateFrameView.setBeforeLocateListener(new LocateFrameView.BeforeLocateListener() {
            @Override
            public void beforeLocate() {
                requestLocatePermission(FormLocateViewRow.this, null);
            }
        });
        // Copies all six values from the located info; each one replaces the previous value, even
        // when the new value is null.
        locateFrameView.setmListener(new LocateFrameView.AfterLocateListener() {
            @Override
            public void onLocated(LocationInfo info) {
                setLat(FormLocateViewRow.this, info.getLat());
                setLng(FormLocateViewRow.this, info.getLng());
                setAddr(FormLocateViewRow.this, info.getAddress());

                setProvince(FormLocateViewRow.this, info.getProvince());
                setCity(FormLocateViewRow.this, info.getCity());
                setDistrict(FormLocateViewRow.this, info.getDistrict());
            }
        });
        locateFrameView.setGotoActionListener(new LocateFrameView.OnGotoActionListener() {
            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                formView.startItemActivityForResult(FormLocateViewRow.this, intent, requestCode);
            }
        });
        locateFrameView.setAutoLocate(true);
        locateFrameView.setMapContainerView(formView);
        return locateFrameView;
    }

    @Override
    public View getView() {
        return locateFrameView;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject submitData) {
        // 只读不提交模式
        if (rowInfo.isReadonly() && !rowInfo.isSubmitOnReadonly()) {
            return;
        }

        // Each location part is written only when non-empty, so a partly filled location still
        // submits the parts it has.
        if (!TextUtils.isEmpty(lat)) {
            submitData.put(latKey, lat);
        }

        if (!TextUtils.isEmpty(lng)) {
            submitData.put(lngKey, lng);
        }

        if (!TextUtils.isEmpty(addr)) {
            submitData.put(addrKey, addr);
        }

        // The test uses getKey() while the names are built from the key field; the three region
        // values are written even when null.
        if (!TextUtils.isEmpty(getKey())) {
            submitData.put(key + "_province", province);
            submitData.put(key + "_city", city);
            submitData.put(key + "_county", district);
        }
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is decided by the view's own location check, not by the lat, lng and addr
        // fields.
        return locateFrameView.isLocationInvalid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionUtil.onActivityResult(requestCode, resultCode, data);
        // PermissionUtil sees every result, but the view only sees
        // successful ones.
        if (resultCode == Activity.RESULT_OK) {
            locateFrameView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map receives the saved state here, ahead of the pause, resume, save and destroy
        // calls below, which also forward only to it.
        locateFrameView.onCreateMap(savedInstanceState);

        // 预先提醒获取定位权限
        checkLocatePermission(null);
    }

    @Override
    public void onDestroy() {
        locateFrameView.onDestroyMap();
    }

    @Override
    public void onPause() {
        locateFrameView.onPauseMap();
    }

    @Override
    public void onResume() {
        locateFrameView.onResumeMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        locateFrameView.onSaveMapState(outState);
    }

    @Override
    public void readFrom(JSONObject formData) {
        // lat and lng are read before the address so that the location text below uses any new
        // values from the same data.
        if (formData.containsKey(latKey)) {
            lat = formData.getString(latKey);
        }

        if (formData.containsKey(lngKey)) {
            lng = formData.getString(lngKey);
        }

        // The shown text is refreshed only when the address key is present; lat or lng alone
        // update the fields but not the view. The view is passed longitude first, and it must
        // already exist from createView.
        if (formData.containsKey(addrKey)) {
            addr = formData.getString(addrKey);
            locateFrameView.setLocationText(lng, lat, addr);
        }
    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isLinkLifecycle() {
        // Returns true, so the row is treated as lifecycle-linked; its lifecycle overrides only
        // forward to the map view.
        return true;
    }

    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo rowInfo) {
        super.setData(formView, rowInfo);
        this.rowInfo = (FormLocateViewRowInfo) rowInfo;
        latKey = key + "_lat";
        // The longitude suffix is "_lon", not "_lng".
        lngKey = key + "_lon";
        addrKey = key + "_address";
    }

    /**
     * Does nothing unless there is a form view whose context is an AbstractBasicActivity; in that
     * case it shows the dialog for fine and coarse location together.
     */
    private void checkLocatePermission(final Runnable task) {
        if (null != formView) {
            Context context = formView.getContext();
            if (context != null && context instanceof AbstractBasicActivity) {
                AbstractBasicActivity activity = (AbstractBasicActivity) context;
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                PermissionUtil.showPermissionDeniedDialog(activity, permissions);
            }
        }
    }

    public void startLocate() {
        locateFrameView.startLocate();
    }

    /**
     * These static setters let the anonymous listeners in createView write the private fields
     * through an explicit row reference.
     */
    public static void setLat(FormLocateViewRow formLocateViewRow, String lat) {
        formLocateViewRow.lat = lat;
    }

    public static void setLng(FormLocateViewRow formLocateViewRow, String lng) {
        formLocateViewRow.lng = lng;
    }

    public static void setAddr(FormLocateViewRow formLocateViewRow, String addr) {
        formLocateViewRow.addr = addr;
    }

    public static void setProvince(FormLocateViewRow formLocateViewRow, String province) {
        formLocateViewRow.province = province;
    }

    public static void setCity(FormLocateViewRow formLocateViewRow, String city) {
        formLocateViewRow.city = city;
    }

    public static void setDistrict(FormLocateViewRow formLocateViewRow, String district) {
        formLocateViewRow.district = district;
    }

    /**
     * Delegates to checkLocatePermission; the before-locate listener in createView calls it.
     */
    public static void requestLocatePermission(FormLocateViewRow formLocateViewRow, Runnable task) {
        formLocateViewRow.checkLocatePermission(task);
    }
}
