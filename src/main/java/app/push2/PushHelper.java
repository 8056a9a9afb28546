/*
 * Prepares and starts the MPush client service from app configuration. init copies the log flag
 * into the shared static logEnabled, fills the config with server settings through
 * applyServerConfig and then starts MPushService. initForUser builds a fresh config for a user id
 * and goes through init, while stopPush stops the service. log writes debug output only while the
 * shared flag is set.
 */
package app.push2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.mpush.bean.MPushBaseCfgInfo;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DeviceIdUtil;
import com.lorsavio.utils.NumberUtils;
import com.mpush.android.MPushService;

public abstract class PushHelper {
    public static boolean logEnabled = false;
    /**
     * fastjson serialization options: no $ref circular-reference markers and dates written in a
     * date format. Fields with null values are kept, with null lists, numbers, booleans and
     * strings written as [], 0, false and "".
     */
    public static final SerializerFeature[] serializeFeatures =new SerializerFeature[]{ SerializerFeature.DisableCircularReferenceDetect,
            SerializerFeature.WriteDateUseDateFormat, SerializerFeature.WriteMapNullValue,
            SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullNumberAsZero,
            SerializerFeature.WriteNullBooleanAsFalse, SerializerFeature.WriteNullStringAsEmpty
    };

    /**
     * 获取唤起自定义事件的权限
     */
    public static String getGotoActionPermission(Context context) {
        ApplicationInfo info;
        try {
            // The permission name comes from the application meta-data in the manifest. A
            // NameNotFoundException for this app's own package falls through to return null.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("com.itek.permission.gotoaction");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void applyServerConfig(Context context, MPushBaseCfgInfo pushBaseCfgInfo){
        // The fixed key, client version and device id are set first and replace whatever the
        // caller put in these fields.
        pushBaseCfgInfo.setPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCghPCWCobG8nTD24juwSVataW7iViRxcTkey/B792VZEhuHjQvA3cAJgx2Lv8GnX8NIoShZtoCg3Cx6ecs+VEPD2fBcg2L4JK7xldGpOJ3ONEAyVsLOttXZtNXvyDZRijiErQALMTorcgi79M5uVX9/jMv2Ggb2XAeZhlLD28fHwIDAQAB");
        pushBaseCfgInfo.setClientVersion("1.0.17");
        pushBaseCfgInfo.setDeviceId(DeviceIdUtil.getDeviceId(context));

        // The allot server is resolved in order: the shared config key wins when present,
        // otherwise isUseReleaseUrl picks the release or debug key, and the result can still be
        // null.
        String allotServer = ConfigResourceUtils.getConfigValue(context, "propurl_mpush_connect_allotserver", null);
        if(allotServer==null){
            if(pushBaseCfgInfo.isUseReleaseUrl()){
                allotServer = ConfigResourceUtils.getConfigValue(context, "propurl_mpush_connect_allotserver_release", null);
            }else {
                allotServer = ConfigResourceUtils.getConfigValue(context, "propurl_mpush_connect_allotserver_debug", null);
            }
        }
        String serverHost = ConfigResourceUtils.getConfigValue(context, "propurl_mpush_connect_host", null);
        // Only the port has a default: "80" when the config key is absent, converted to an int
        // with toIntOrZero. The host stays null if it is not configured.
        String serverPort = ConfigResourceUtils.getConfigValue(context, "propurl_mpush_connect_port", "80");

        pushBaseCfgInfo.setAllotServer(allotServer);
        pushBaseCfgInfo.setServerHost(serverHost);
        pushBaseCfgInfo.setServerPort(NumberUtils.toIntOrZero(serverPort));
    }
    public static void log(String msg){
        if(logEnabled){
            Log.d("MPUSH",msg);
        }
    }


    public static void init(Context context, MPushBaseCfgInfo pushBaseCfgInfo){
        // The log flag and server settings must be applied before the config is handed to
        // MPushService.start.
        logEnabled = pushBaseCfgInfo.isLogEnabled();
        applyServerConfig(context,pushBaseCfgInfo);
        MPushService.start(context, pushBaseCfgInfo);
    }
    /**
     * The logEnabled parameter shadows the static field and reaches that field only through the
     * config object, when init copies it.
     */
    public static void initForUser(Context context,String userId,boolean logEnabled){
        MPushBaseCfgInfo pushBaseCfgInfo = new MPushBaseCfgInfo();
        pushBaseCfgInfo.setUserId(userId);
        pushBaseCfgInfo.setLogEnabled(logEnabled);
        init(context,pushBaseCfgInfo);
    }
    /**
     * Stops the service that init started, and leaves logEnabled as it was.
     */
    public static void stopPush(Context context){
        MPushService.stop(context);
    }
}
