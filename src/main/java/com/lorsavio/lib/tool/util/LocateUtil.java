/*
 * Picks which location provider the app builds, and re-initialises LocateManager when the
 * effective choice changes; both stored choices go through DbEditor. getLocatableType works out
 * the effective type, each setter writes one key and then calls reinitIfChanged, and
 * createLocatable turns a type into a provider object. The two privacy methods mark the map and
 * search SDK privacy notices as shown and agreed.
 */
package com.lorsavio.lib.tool.util;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.locate.support.AmapLocationProvider;
import com.lorsavio.locate.support.BDLocatable;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationProvider;

/**
 * 定位方式（高德/百度）的选择与地图隐私合规设置。
 * 服务端配置的定位方式存于locate_locatable_type，用户在系统设置中手动选择的存于locate_manual_type，手动选择优先。
 */
public abstract class LocateUtil {
    public static final int LOCATABLE_TYPE_GAODE = 1;
    public static final int LOCATABLE_TYPE_BAIDU = 2;

    /**
     * Fallback used when no server value has been stored yet.
     */
    public static int defaultLocatableType = LOCATABLE_TYPE_GAODE;
    public static int baiduLocatableType = LOCATABLE_TYPE_BAIDU;

    private static final String KEY_TYPE = "locate_locatable_type";
    private static final String KEY_MANUAL_TYPE = "locate_manual_type";

    public static int getLocatableType() {
        // A stored value of 0, which is also the default when nothing was stored, means no manual
        // choice. Any other value besides 1 or 2 means the same, so the server value or
        // defaultLocatableType decides.
        int manual = DbEditor.INSTANCE.getInt(KEY_MANUAL_TYPE, 0);
        if (manual == LOCATABLE_TYPE_GAODE || manual == LOCATABLE_TYPE_BAIDU) {
            return manual;
        }
        return DbEditor.INSTANCE.getInt(KEY_TYPE, defaultLocatableType);
    }

    /** 服务端下发的定位方式，变化时重新初始化定位 */
    public static void setLocatableType(int type) {
        // The old effective type is read before writing so that a change can be detected. While a
        // manual choice is stored, a new server value leaves the effective type and the provider
        // unchanged.
        int old = getLocatableType();
        DbEditor.INSTANCE.putPromptly(KEY_TYPE, type);
        reinitIfChanged(old);
    }

    /** 用户在系统设置中选择的定位方式 */
    public static void setManualLocatableType(int type) {
        int old = getLocatableType();
        DbEditor.INSTANCE.putPromptly(KEY_MANUAL_TYPE, type);
        reinitIfChanged(old);
    }

    private static void reinitIfChanged(int oldType) {
        // Nothing is re-initialised until the application object exists.
        if (oldType != getLocatableType() && AbstractBasicApplication.app != null) {
            LocateManager.INSTANCE.init(AbstractBasicApplication.app, createLocatable(null));
        }
    }

    /** type为null时按当前的定位方式创建 */
    public static LocationProvider createLocatable(Integer type) {
        int locatableType = type == null ? getLocatableType() : type;
        // Any type other than 2, including unknown values, gives the Amap provider.
        if (locatableType == LOCATABLE_TYPE_BAIDU) {
            return new BDLocatable();
        }
        return new AmapLocationProvider();
    }

    public static void updateMapPrivacy(Context context) {
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        AmapLocationProvider.updatePrivacy(context);
    }

    public static void updateServicePrivacy(Context context) {
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }
}
