/*
 * Manages cached requests and files in the offlinedatainfo table. It queues new entries, marks
 * failures, deletes rows one at a time or by age, counts visible rows and locates photo files.
 * cacheRequest copies a NetWorkParam into an OfflineInfo flagged "cache" and hands it to
 * OfflineCachingService, and markFailed later switches that row's flag to "fail".
 * deleteOfflineInfo also removes the photo that getPhotoFile resolves when the entry is a file.
 * All table access goes through DbQueryHelper SQL, and the class keeps no state of its own.
 */
package com.lorsavio.lib.net.offline;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.Map;

import db.DbQueryHelper;
import eventbus.EventBusHelper;

/**
 * 连网缓存数据的管理工具
 *
 */

public abstract class CachingMgr {
    /**
     * 清除一个已缓存的数据
     *
     * @param offlineInfo 缓存数据
     */
    public static void deleteOfflineInfo(OfflineInfo offlineInfo) {
        // A null argument is ignored; the row is deleted first, and the file only for file
        // entries.
        if (offlineInfo != null) {
            DbQueryHelper.execSql("delete from offlinedatainfo where id = ?", new Object[]{offlineInfo.getId()});
            //2.根据类型,分别处理(删除资源)
            if (offlineInfo.isIsfile()) {
                FileUtils.deleteFile(getPhotoFile(offlineInfo.getFilenames()));
            }
        }
    }

    public static void deleteById(String id) {
        // An empty or null id does nothing; unlike deleteOfflineInfo, this never removes photo
        // files.
        if (TextUtils.isEmpty(id))
            return;
        DbQueryHelper.execSql("delete from offlinedatainfo where id = ?", new Object[]{id});
    }

    /**
     * 清除已缓存的过期的数据
     *
     * @param handler 成功发送1，失败发送2
     */
    public static void clearExpired(final Handler handler) {
        // Number of days to keep entries, defaulting to 7 when unset.
        int expiredDayCount = DbEditor.INSTANCE.getInt("offlinedata_dayNumBeforeDel", 7);
        // The delete runs on AsyncTask's background executor; the result reaches the caller only
        // through the handler messages.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The cutoff is now minus days × 86,400,000 ms; with 7 days that is 604,800,000 ms
                // earlier. The 24L keeps the product in long arithmetic.
                if (DbQueryHelper.execSql("delete from offlinedatainfo where offlinetime < ?;",
                        new Object[]{System.currentTimeMillis() - expiredDayCount * 24L * 60 * 60 * 1000})) {
                    // Listeners are notified only when the delete succeeds.
                    EventBusHelper.getDefault().post(new StringHolder("TYPE_CACHING"));
                    DebugLog.info("CachingMgr", "清除过期数据成功。");
                    handler.sendEmptyMessage(1);
                } else {
                    DebugLog.error("CachingMgr", "清除过期数据失败！");
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }


    /**
     * 根据类型数组统计缓存数据的个数
     *
     * @param flagArray 类型数组，为空时统计所有非临时数据
     * @return 个数
     */
    public static String countByFlags(String[] flagArray) {
        StringBuilder sb = new StringBuilder();
        // With no flags given, counts every visible row except temporary ones.
        if (flagArray == null || flagArray.length == 0) {
            sb.append("select count(*) num from offlinedatainfo where visible = '1' and flag <> 'temporary'");
        } else {
            sb.append("select count(*) num from offlinedatainfo where visible = '1' and flag in (");
            for (String s : flagArray) {
                sb.append("'" + s + "',");
            }
            // Each flag is quoted and followed by a comma, and the trailing comma is dropped
            // before closing, e.g. {"cache","fail"} gives in ('cache','fail');
            sb.deleteCharAt(sb.length() - 1).append(");");

        }
        Map data = DbQueryHelper.queryMap(sb.toString(), null);
        if (data != null) {
            // Returns the num column cast to String; "0" when the query yields no map.
            return (String) data.get("num");
        }
        return "0";
    }


    /**
     * Looks for photoId.jpg first under external caching/photos (internal when external is
     * unavailable), then under internal files/caching/photos, then external again. When none
     * exists, the returned path is the external one if available, else the internal one.
     */
    public static File getPhotoFile(String photoId) {
        File externalFilesDir = AbstractBasicApplication.app.getExternalFilesDir("caching");
        String cachePath;
        if (externalFilesDir != null) {
            cachePath = externalFilesDir.getPath()
                    + File.separator
                    + "photos/";
        } else {
            cachePath = AbstractBasicApplication.app.getFilesDir().getPath()
                    + File.separator
                    + "caching"
                    + File.separator
                    + "photos/";
        }
        File file = new File(cachePath + photoId + ".jpg");
        if (!file.exists()) {
            cachePath = AbstractBasicApplication.app.getFilesDir().getPath()
                    + File.separator
                    + "caching"
                    + File.separator
                    + "photos/";
            file = new File(cachePath + photoId + ".jpg");
            if (!file.exists()) {
                File externalDir = AbstractBasicApplication.app.getExternalFilesDir("caching");
                if (externalDir != null) {
                    cachePath = externalDir.getPath()
                            + File.separator
                            + "photos/";
                }
                file = new File(cachePath + photoId + ".jpg");
            }
        }
        return file;
    }

    public static void cacheRequest(String id, NetPostMgr.NetWorkParam netWorkParam) {
        // A missing id is replaced by a new UUID so every cached row has a key.
        if (TextUtils.isEmpty(id)) {
            id = StringUtils.generateUuid();
        }
        OfflineInfo offlineInfo = new OfflineInfo();
        offlineInfo.setId(id);
        offlineInfo.setFlag("cache");
        offlineInfo.setCloudurl(netWorkParam.getCloudUrl());
        offlineInfo.setUrl(netWorkParam.getUrl());
        offlineInfo.setFilecategory(netWorkParam.getFileCategory());
        offlineInfo.setOfflinetime(TimeUtil.getLocalTimeMillis());
        offlineInfo.setComments(netWorkParam.getComments());
        // Marked as not a file, so deleteOfflineInfo never deletes a photo for these rows.
        offlineInfo.setIsfile(false);
        offlineInfo.setJsondata(netWorkParam.getJson());
        offlineInfo.setFeaturecode(netWorkParam.getFeatureCode());
        offlineInfo.setModelcode(netWorkParam.getCode());
        offlineInfo.setShowname(netWorkParam.getShowName());
        offlineInfo.setVisible(netWorkParam.isVisible());
        offlineInfo.setShowclass(netWorkParam.getShowClass());
        offlineInfo.setOfflinedate(DateUtil.getCurrentDate());
        OfflineCachingService.startCacheData(AbstractBasicApplication.app, offlineInfo);
    }

    public static void markFailed(String id, String failmessage) {
        // Sets the flag to "fail" with the message and keeps the row rather than deleting it.
        DbQueryHelper.execSql("update offlinedatainfo set flag = ? , failmessage = ? where id = ?", new Object[]{"fail", failmessage, id});
    }
}
