/*
 * Singleton that records menu clicks in the local table and uploads them in batches.
 * addMenuClickData stores one row on a background thread. submitMenuClickData later loads all
 * stored rows off the main thread and hands them to postMenuClickData, which sends them as a JSON
 * array. Only the success callback deletes rows, up to the newest uploaded time. The enabled flag
 * gates every entry point, and the URL fields choose the upload base address.
 */
package com.lorsavio.statistic.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.statistic.bean.MenuClickInfo;
import com.lorsavio.utils.DebugLog;

import java.util.List;

import callback.SuccessCallback;

public enum StatisticMgr {

    INSTANCE;

    public static final String TAG = "StatisticMgr";

    /**
     * Base address used when useIndependentBaseUrl is true. When it is null or empty, the built-in
     * default is used instead.
     */
    public String independentBaseUrl;
    public boolean enabled = true;
    /**
     * MyApplication sets this from the debug-mode switch at start-up.
     */
    public boolean useIndependentBaseUrl = true;


    /**
     * The insert runs on AsyncTask's shared executor and its result is dropped.
     */
    public void addMenuClickData(final String module_guid, final String module_name, final long used_time) {
        if (!enabled) return;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                addMenuClickDataSync(module_guid, module_name, used_time);
            }
        });
    }

    /**
     * Returns false when disabled, otherwise whatever MenuClickInfo.insertData reports.
     */
    public boolean addMenuClickDataSync(String module_guid, String module_name, long used_time) {
        if (!enabled) return false;
        MenuClickInfo menuClickInfo = new MenuClickInfo();
        menuClickInfo.setModule_guid(module_guid);
        menuClickInfo.setModule_name(module_name);
        menuClickInfo.setUsed_time(used_time);
        return MenuClickInfo.insertData(menuClickInfo);
    }

    public final void postMenuClickData(Context context, List<MenuClickInfo> menuClickList) {
        if (!enabled) return;
        if (menuClickList.isEmpty()) return;

        JSONArray arr = new JSONArray();
        for (MenuClickInfo m : menuClickList) {
            JSONObject json = new JSONObject();
            json.put("module_guid", m.getModule_guid());
            json.put("module_name", m.getModule_name());
            json.put("used_time", m.getUsed_time());
            arr.add(json);
        }
        // getDataList returns rows in ascending used_time order, so the last element has the
        // largest time. For example, times 100, 250 and 400 give a cutoff of 400.
        long lastTime = menuClickList.get(menuClickList.size() - 1).getUsed_time();
        NetResultParser netResultParser = new NetResultParser(context);
        netResultParser.setKeepWaitDialog(true);
        netResultParser.setShowAlert(false);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resp) {
                DebugLog.debug(TAG, "菜单统计表数据提交成功");
                // Rows are deleted only in the success callback, so a failed upload keeps them for
                // the next submit.
                if (MenuClickInfo.deleteData(lastTime)) {
                    DebugLog.debug(TAG, "菜单统计表删除已提交数据");
                }
            }
        });
        // With useIndependentBaseUrl true, the base is independentBaseUrl if it is non-empty,
        // otherwise the built-in default. With it false, null is passed to execCloudInterface.
        String url = "http://support.example";
        if (useIndependentBaseUrl) {
            if (!TextUtils.isEmpty(independentBaseUrl)) url = independentBaseUrl;
        } else {
            url = null;
        }
        NetPostMgr.INSTANCE.execCloudInterface(url, "log-gather-service/v2/app-hits-log", arr, true, netResultParser);
    }

    /**
     * Static bridge that forwards to the given instance's postMenuClickData.
     */
    public static void uploadMenuClickData(StatisticMgr mgr, Context context, List<MenuClickInfo> menuClickList) {
        mgr.postMenuClickData(context, menuClickList);
    }

    /**
     * postMenuClickData checks enabled again on the worker thread, so disabling after this call
     * but before the task runs stops the upload.
     */
    public void submitMenuClickData(final Context context) {
        if (!enabled) return;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<MenuClickInfo> dataList = MenuClickInfo.getDataList();
                // An empty table ends the task without a network call.
                if (dataList.size() <= 0) {
                    DebugLog.debug(TAG, "submitMenuClickData 菜单统计表数据为空");
                    return;
                }
                uploadMenuClickData(StatisticMgr.this, context, dataList);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndependentBaseUrl(String independentBaseUrl) {
        this.independentBaseUrl = independentBaseUrl;
    }

    public void setUseIndependentBaseUrl(boolean useIndependentBaseUrl) {
        this.useIndependentBaseUrl = useIndependentBaseUrl;
    }
}
