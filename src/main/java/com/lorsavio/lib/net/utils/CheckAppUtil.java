/*
 * Builds JSON reports about the app and the logged-in user and posts them to two cloud log
 * endpoints: run status at start-up, and install, upgrade or logout events. The setup report
 * compares the version stored in DbEditor with the current one, so it is sent once per version
 * change or on logout. saveUpgradeTime and saveOfflineDataCount store values that the next setup
 * report reads.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.offline.OfflineInfo;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;
import db.DbQueryHelper;

import java.util.List;

/**
 * @desc: 设备状态信息上报
 */
public abstract class CheckAppUtil {
    public static void reportRunStatus(Context context) {
        sendRunStatus(context);
    }

    /**
     * finallyCallback runs on every early return. When a request is sent, the callback is handed
     * to the result parser instead of being run here.
     */
    public static void reportSetupInfo(Context context, boolean isLogout, Runnable finallyCallback) {
        if(context == null) {
            if(finallyCallback != null) {
                finallyCallback.run();
            }
            return;
        }

        if(TextUtils.isEmpty(BaseApplication.getUserGuid())) {
            if(finallyCallback != null) {
                finallyCallback.run();
            }
            return;
        }


        String newVersion = BaseApplication.getVersionName(); //新版本
        String oldVersion = DbEditor.INSTANCE.getString("app_setup_currversion", ""); //当前版本
        // For example, stored "2.1" and current "2.1" with no logout return early. Stored "" gives
        // an install report, and stored "2.0" gives an upgrade report.
        if(!isLogout && !TextUtils.isEmpty(oldVersion) && oldVersion.equals(newVersion)) {
            if(finallyCallback != null) {
                finallyCallback.run();
            }
            return;
        }


        // The new version is stored before the request is sent, so a later call with the same
        // version returns early even if this post fails.
        DbEditor.INSTANCE.putPromptly("app_setup_currversion", newVersion);

        // Reads the count last written by saveOfflineDataCount, or 0 if it was never written.
        int offlineDataCount = DbEditor.INSTANCE.getInt("app_setup_offlineDataCount", 0); //数据数

        JSONObject bodyData = new JSONObject();
        bodyData.put("appName", getAppName(context));
        bodyData.put("appType", "Android");
        // The version, phone type and system type are joined with pipes, as in sendRunStatus.
        bodyData.put("appVersion", newVersion + "|"+BaseApplication.getPhoneType() + "|" + BaseApplication.getSystemType());
        bodyData.put("tenantId", BaseApplication.getTenantId());
        bodyData.put("empGuid", BaseApplication.getUserGuid());
        bodyData.put("mobile", DbEditor.INSTANCE.getString("mobile", ""));
        if(isLogout) {
            bodyData.put("status", "注销注册");
            bodyData.put("dataTime", DateUtil.getCurrentDateTime());
        }else if(TextUtils.isEmpty(oldVersion)) {
            bodyData.put("status", "安装");
            bodyData.put("dataTime", DateUtil.getCurrentDateTime());
        }else {
            bodyData.put("status", "升级");
            // The upgrade time comes from saveUpgradeTime rather than the current time, and is an
            // empty string if it was never saved.
            bodyData.put("dataTime", DbEditor.INSTANCE.getString("app_setup_upgradeTime", ""));
        }
        bodyData.put("newVersion", newVersion);
        bodyData.put("oldVersion", oldVersion);

        bodyData.put("offlineDataCount", offlineDataCount);

        //上报
        NetResultParser resultParser = new NetResultParser(context);
        // Keeps this background report from showing an alert.
        resultParser.setShowAlert(false);
        resultParser.setFinallyCallback(finallyCallback);

        String strUrl = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), "app-service/log/v1/setup-info");
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCloudUrl(strUrl);
        param.setJson(bodyData.toJSONString());
        param.setVisible(false);
        NetWorkMgr.INSTANCE.execCloudInterface(param, resultParser, true);
    }

    public static void saveUpgradeTime() {
        String time = DateUtil.getCurrentDateTime();
        DbEditor.INSTANCE.putPromptly("app_setup_upgradeTime", time);
    }

    public static int saveOfflineDataCount() {
        // Counts offline records whose flag is "cache" or "errordata". The ordering does not
        // affect the count.
        List<OfflineInfo> list = DbQueryHelper.queryList(OfflineInfo.class, "select * from offlinedatainfo where flag = ? or flag = ? order by offlinetime", new String[]{"cache","errordata"});
        int count = list.size();
        DbEditor.INSTANCE.putPromptly("app_setup_offlineDataCount", count);
        return count;
    }

    public static String getAppName(Context context) {
        String appCode = context.getString(R.string.project_app_name);
        // Falls back to app_name when project_app_name is empty or the literal "undefined".
        if(TextUtils.isEmpty(appCode) || "undefined".equals(appCode)) {
            appCode = context.getString(R.string.app_name);
        }
        return appCode;
    }

    /**
     * Returns without reporting when the context is null or no user GUID is set. Otherwise it runs
     * on AsyncTask's executor, where exceptions are printed rather than propagated.
     */
    public static void reportRunStatusAsync(final Context context) {
        if(context == null || TextUtils.isEmpty(BaseApplication.getUserGuid())) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    reportRunStatus(context);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Makes no null or login checks of its own; reportRunStatusAsync makes them before calling
     * here through reportRunStatus.
     */
    public static void sendRunStatus(Context context) {

        JSONObject jo = new JSONObject();
        jo.put("appName", getAppName(context));
        jo.put("appType", "Android");
        jo.put("appVersion", BaseApplication.getVersionName()+"|"+BaseApplication.getPhoneType() + "|" + BaseApplication.getSystemType());
        jo.put("dataTime", DateUtil.getCurrentDateTime());
        jo.put("tenantId",BaseApplication.getTenantId());
        jo.put("empGuid",BaseApplication.getUserGuid());
        jo.put("mobile", DbEditor.INSTANCE.getString("mobile", ""));
        jo.put("status", "start");
        final String strUrl = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), "app-service/log/v1/run-status");
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCloudUrl(strUrl);
        param.setJson(jo.toJSONString());
        param.setVisible(false);
        // No result parser is passed, so the response is not handled by this class.
        NetWorkMgr.INSTANCE.execCloudInterface(param, null,true);
    }


}
