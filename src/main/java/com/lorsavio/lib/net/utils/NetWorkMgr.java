/*
 * Provides the network configuration that NetPostMgr reads, and a large set of request helpers
 * that turn table operations, queries, cloud service calls, IM messages and file uploads into JSON
 * or multipart payloads. Most helpers only build a JSONObject or a NetPostMgr.NetWorkParam and
 * pass it to NetPostMgr, FilePostMgr or OkHttpMgr, which handle transport, dialogs and result
 * parsing. User, tenant, department and token values are read from BaseApplication and DbEditor on
 * every call, so each request follows the current login state. The one stateful loop is
 * incremental sync: getAdderDataSync pages through query_inc_update responses, parseAdderPage
 * writes each page through an IParseAdderData handler, and the server's gtime is saved in DbEditor
 * as the starting timestamp for the next run.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.activity.LoginConflictAlertActivity;
import com.lorsavio.lib.net.bean.HistorySubInfo;
import com.lorsavio.lib.net.offline.CachingMgr;
import com.lorsavio.lib.net.okhttp.LargeFileUploadTask;
import com.lorsavio.lib.net.okhttp.UploadCallback;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.AesUtil;
import com.lorsavio.lib.tool.util.DownloadUI;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import callback.RequestCallback;
import db.DbQueryHelper;
import app.net.config.ClientFactory;
import app.net.config.NetConfig;
import callback.CompletionCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Enum singleton: INSTANCE is the only value, so the constructor runs once, during class
 * initialization, and every caller shares the same configuration object.
 */
public enum NetWorkMgr implements NetConfig {

    INSTANCE;

    public static String TAG = "NetWorkMgr";

    public static final String FEATURECODE_SFA = "mobi2";
    public static final String FEATURECODE_IM = "mobi2";

    /**
     * Registers this instance with NetPostMgr as its postable configuration. Because this runs
     * during enum initialization, NetPostMgr only gets this configuration after NetWorkMgr is
     * first referenced.
     */
    NetWorkMgr() {
        NetPostMgr.INSTANCE.setPostable(this);
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAppSecret() {
        return null;
    }

    /**
     * The URL, user and tenant getters delegate to BaseApplication on every call instead of
     * caching the values, so a change of server or login takes effect on the next request.
     */
    @Override
    public String getBaseUrl() {
        return BaseApplication.getBaseUrl();
    }

    @Override
    public String getCloudBaseUrl() {
        return BaseApplication.getCloudBaseUrl();
    }

    @Override
    public String getUserId() {
        return BaseApplication.getUserGuid();
    }

    /**
     * Department id and token are read from DbEditor under deptGuid and token, and the default
     * makes an unset value come back as an empty string.
     */
    @Override
    public String getDeptId() {
        return DbEditor.INSTANCE.getString("deptGuid", "");
    }

    @Override
    public String getTenantId() {
        return BaseApplication.getTenantId();
    }

    @Override
    public String getToken() {
        return DbEditor.INSTANCE.getString("token","");
    }

    @Override
    public String getHeaderContent() {
        return BaseApplication.getHeaderContent();
    }

    @Override
    public String getAcceptLanguage() {
        return null;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Boolean keepAliveConnection() {
        return null;
    }

    @Override
    public String parseCommonUrl(String url, String requestCode, String version, boolean canConfig, String showName) {
        return null;
    }


    /**
     * Handler that writes one page of incremental rows into the local table and reports a
     * RESULT_HANDLEADDER_* code. parseAdderPage passes the caller's firstPage flag for page 1 or
     * the unpaged request, and false for every later page.
     */
    public static interface IParseAdderData {
        int parseAdderData(JSONArray adderArray, String tableName, String keyFieldName, boolean firstPage);
    }

    /**
     * Base handler where a subclass only sorts rows into objects to insert and key tuples to
     * delete. The base then runs the inserts and one batched delete against tableName, and maps
     * the outcome to CONTINUE or FAIL.
     */
    public static abstract class HandleAdderData implements IParseAdderData {
        public abstract void handleAdderData(JSONArray adderArray, List<Object> insertList, List<Object[]> deleteList);

        @Override
        public int parseAdderData(JSONArray adderArray, String tableName, String keyFieldName, boolean firstPage) {
            List<Object> insertList = new ArrayList<>();
            List<Object[]> deleteList = new ArrayList<>();

            // The subclass fills both lists in place. Each Object[] in deleteList is one set of
            // bind arguments for the single ? placeholder, so it should hold just the key value.
            handleAdderData(adderArray, insertList, deleteList);

            // 执行组装的 insert 和 delete
            boolean insertResult = DbQueryHelper.saveObjects(insertList, 3);
            // Delete counts as successful by default, so an empty delete list skips execBatch
            // entirely. The insert call above runs even when insertList is empty.
            boolean deleteResult = true;
            if (!deleteList.isEmpty()) {
                deleteResult = DbQueryHelper.execBatch("delete from " + tableName + " where " + keyFieldName + " = ?", deleteList);
            }
            // Both steps must succeed for paging to continue. If either fails, the table name is
            // logged and FAIL is returned, which makes getAdderDataSync return false.
            if (insertResult && deleteResult) {
                return RESULT_HANDLEADDER_CONTINUE;
            } else {
                DebugLog.error(TAG, "增量更新失败:" + tableName);
            }
            return RESULT_HANDLEADDER_FAIL;
        }
    }

    /**
     * Codes shared by the handlers, parseAdderPage and getAdderDataSync: CONTINUE asks for the
     * next page, COMPLETE ends with success, RESTART resets the stored timestamp and fetches
     * again, and FAIL ends with false.
     */
    public static final int RESULT_HANDLEADDER_CONTINUE = 1;
    public static final int RESULT_HANDLEADDER_COMPLETE = 2;
    public static final int RESULT_HANDLEADDER_RESTART = 3;
    public static final int RESULT_HANDLEADDER_FAIL = 4;

    /**
     * 解析一页增量数据
     * @return 1：该页数据插入成功，继续请求 2：插入完毕 3：重新取所有数据 4：失败
     */
    public final int parseAdderPage(String key, String altTimestampKey, int page, int pageSize,
            String tableName, String keyFieldName, String subResponseText, IParseAdderData parseAdderData, boolean firstPage) {
        // Any exception here, such as a body that is not a JSON object or a handler that throws,
        // is caught below and reported as FAIL, so the caller never gets an exception from a bad
        // page.
        try {
            JSONObject responseJson = JSON.parseObject(subResponseText);
            // gtime is the server timestamp of this response. It is saved only when a run reaches
            // COMPLETE, so a run that stops partway leaves the previous timestamp in place.
            String gTimeStr = responseJson.getString("gtime");
            String dataStr = responseJson.getString("data");
            JSONArray dataArray = JSON.parseArray(dataStr);
            // A missing data field ends the run as COMPLETE without saving gtime, so the next run
            // asks again from the same timestamp.
            if (dataArray == null) {
                return RESULT_HANDLEADDER_COMPLETE;
            }
            int dataSize = dataArray.size();
            // An empty page means nothing changed since the timestamp. gtime is stored under
            // altTimestampKey when one is given, otherwise under key, and is committed before
            // COMPLETE is returned.
            if (dataSize == 0) {
                if (TextUtils.isEmpty(altTimestampKey)) {
                    DbEditor.INSTANCE.put(key, gTimeStr);
                } else {
                    DbEditor.INSTANCE.put(altTimestampKey, gTimeStr);
                }
                DbEditor.INSTANCE.commit();
                // 没有更多增量数据
                return RESULT_HANDLEADDER_COMPLETE;
            }
            // firstPage is forwarded only for page 1 or the unpaged request with page -1; from
            // page 2 onward the handler always gets false.
            int parseResult = parseAdderData.parseAdderData(dataArray, tableName, keyFieldName, page > 1 ? false : firstPage);
            // In paged mode a full page means more rows may follow. With pageSize 2000, a page of
            // 2000 rows returns CONTINUE and the caller asks for the next page; a later page of
            // 350 rows stores gtime and returns COMPLETE.
            if (page > 0) {
                if (parseResult == RESULT_HANDLEADDER_CONTINUE) {
                    if (pageSize == dataSize) {
                        //返回的数据数量和分页大小一致，需要再请求下一页
                        return RESULT_HANDLEADDER_CONTINUE;
                    } else {
                        //没有更多增量数据
                        if (TextUtils.isEmpty(altTimestampKey)) {
                            DbEditor.INSTANCE.put(key, gTimeStr);
                        } else {
                            DbEditor.INSTANCE.put(altTimestampKey, gTimeStr);
                        }
                        DbEditor.INSTANCE.commit();
                        return RESULT_HANDLEADDER_COMPLETE;
                    }
                }
            } else if (parseResult == RESULT_HANDLEADDER_CONTINUE) {
                // 不分页，保存gTimeStr，用于下次请求增量数据
                if (TextUtils.isEmpty(altTimestampKey)) {
                    DbEditor.INSTANCE.put(key, gTimeStr);
                } else {
                    DbEditor.INSTANCE.put(altTimestampKey, gTimeStr);
                }
                DbEditor.INSTANCE.commit();
                return RESULT_HANDLEADDER_COMPLETE;

            }
            // Any non-CONTINUE result from the handler (FAIL, RESTART or COMPLETE) is returned
            // unchanged for the caller to act on.
            return parseResult;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_HANDLEADDER_FAIL;
        }
    }

    /**
     * 取增量数据
     */
    public boolean getAdderDataSync(String featureCode, String key, String altTimestampKey, ArrayList<Condition> conditionList, String tableName, IParseAdderData parseAdderData) {
        // Uses guid as the key column and turns off firstPage, ignoreTimestamp and
        // clearTableFirst.
        return getAdderDataSync(featureCode, key, altTimestampKey, conditionList, tableName, "guid", parseAdderData, false, false, false);
    }

    /**
     * 取增量数据
     */
    public boolean getAdderDataSync(String featureCode, String key, String altTimestampKey, ArrayList<Condition> conditionList, String tableName, String keyFieldName, IParseAdderData parseAdderData, boolean firstPage) {
        // Keeps the stored timestamp and paged requests; only the key column and the firstPage
        // flag come from the caller.
        return getAdderDataSync(featureCode, key, altTimestampKey, conditionList, tableName, keyFieldName, parseAdderData, firstPage, false, false);
    }

    /**
     * 取增量数据
     */
    public boolean getAdderDataSync(String featureCode, String key, String altTimestampKey, ArrayList<Condition> conditionList, String tableName, String keyFieldName, IParseAdderData parseAdderData, boolean firstPage, boolean ignoreTimestamp) {
        // Adds the ignoreTimestamp choice but keeps paged requests and leaves the table in place.
        return getAdderDataSync(featureCode, key, altTimestampKey, conditionList, tableName, keyFieldName, parseAdderData, firstPage, ignoreTimestamp, false);
    }

    /**
     * 取增量数据
     * @param ignoreTimestamp 为true时不取本地保存的时间戳，从0开始
     * @param clearTableFirst 为true时取到数据后先清除表，且不传分页参数
     */
    public boolean getAdderDataSync(String featureCode, String key, String altTimestampKey, ArrayList<Condition> conditionList, String tableName, String keyFieldName, IParseAdderData parseAdderData, boolean firstPage, boolean ignoreTimestamp, boolean clearTableFirst) {
        // A timestamp of 0 asks the server for all rows. Page -1 marks unpaged mode: no page
        // parameter is sent, and parseAdderPage turns a successful handler result straight into
        // COMPLETE.
        long timestamp = 0;
        int page = 1;
        if (clearTableFirst) {
            page = -1;
        }
        if (!ignoreTimestamp) {
            // 取本地保存的时间戳，没有则为0，代表取所有数据
            if (TextUtils.isEmpty(altTimestampKey)) {
                timestamp = DbEditor.INSTANCE.getLong(key, 0);
            } else {
                timestamp = DbEditor.INSTANCE.getLong(altTimestampKey, 0);
            }
        }
        // pageSize is never sent in the request. It is only compared with the row count of each
        // response, and a page of exactly 2000 rows is taken to mean more rows follow.
        Integer pageSize = 2000;
        while (true) {
            // A fresh params object is built for each request, so the only thing that changes
            // between iterations is the page number.
            JSONObject params = new JSONObject();
            params.put("key", key);
            params.put("timestamp", timestamp);
            if (page > 0) {
                params.put("page", page);
            }
            // Conditions are attached only when altTimestampKey is non-empty, and in that case
            // conditionList must not be null because its elements are copied into the array. With
            // an empty altTimestampKey the list is never read.
            if (!TextUtils.isEmpty(altTimestampKey)) {
                JSONArray condition = new JSONArray();
                condition.addAll(conditionList);
                params.put("condition", condition);
            }

            String json = JSON.toJSONString(params);
            NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
            // Each page is posted synchronously under query_inc_update with user checking on, so
            // the calling thread blocks for every page of the run.
            netWorkParam.setCode("query_inc_update");
            netWorkParam.setJson(json);
            netWorkParam.setFeatureCode(featureCode);
            netWorkParam.setCheckUser(true);

            NetPostMgr.ResponseInfo response = NetPostMgr.INSTANCE.postSync(netWorkParam, false);
            // A missing response or any state other than 1 breaks the loop and falls through to
            // the failure log, returning false. Rows written by earlier pages stay, and the
            // timestamp is not advanced.
            if (response == null || response.getState() != 1) {
                break;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logMessage(TAG, "获取增量数据信息成功:" + key + ",page = " + page);
            }
            // In clear-first mode the local table is emptied after a successful response and
            // before parsing, so a failed request leaves the existing rows in place.
            // DataVersionMgr.tableNames maps tableName to the table to clear, and tableName itself
            // is used when there is no entry.
            if (clearTableFirst) {
                // 清除表后再写入
                String fTableName = DataVersionMgr.tableNames.get(tableName);
                if (TextUtils.isEmpty(fTableName)) {
                    fTableName = tableName;
                }
                DbQueryHelper.clearTable(fTableName);
            }
            // 解析
            int ret2 = parseAdderPage(key, altTimestampKey, page, pageSize, tableName, keyFieldName, response.getMsg(), parseAdderData, firstPage);
            if (ret2 == RESULT_HANDLEADDER_COMPLETE) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(TAG, "获取增量数据信息完毕:" + key + ",page = " + page);
                }
                return true;
            } else if (ret2 == RESULT_HANDLEADDER_RESTART) {
                // RESTART stores 0 under the active timestamp key, then re-enters getAdderDataSync
                // through the nine-argument overload and returns whatever that run returns.
                DebugLog.debug(TAG, "getAdderDataSync:表结构有变化，重新请求所有数据");
                //表结构有变化，重置时间戳后重新取所有数据
                if (TextUtils.isEmpty(altTimestampKey)) {
                    DbEditor.INSTANCE.put(key, Integer.valueOf(0));
                } else {
                    DbEditor.INSTANCE.put(altTimestampKey, Integer.valueOf(0));
                }
                return getAdderDataSync(featureCode, key, altTimestampKey, conditionList, tableName, keyFieldName, parseAdderData, firstPage, clearTableFirst);
            } else if (ret2 == RESULT_HANDLEADDER_FAIL) {
                if (DebugLog.debugEnabled) {
                    DebugLog.error(TAG, "获取增量数据信息失败:" + key + ",page = " + page);
                }
                return false;
            }
            // Reached for CONTINUE and for any code not handled above. The next request keeps the
            // same timestamp and only moves the page forward, for example from 1 to 2.
            page++;
        }
        // Reached only through the break above, when a request returns nothing or a state other
        // than 1.
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "获取增量数据信息失败:" + key + ",page = " + page);
        }
        return false;
    }

    /**
     * 缓存离线文本数据
     */
    @Override
    public void saveOfflineTextData(String featureCode, NetPostMgr.NetWorkParam netWorkParam) {
        // Hands the whole request param and its feature code to CachingMgr.
        CachingMgr.cacheRequest(featureCode, netWorkParam);
    }

    @Override
    public void saveSubmitRecord(NetPostMgr.NetWorkParam netWorkParam) {
        // Only the param's show name and comments are recorded in the history entry; the JSON body
        // and the files are not.
        HistorySubInfo.insert(netWorkParam.getShowName(), netWorkParam.getComments());
    }

    @Override
    public void submitFile(String featureCode, NetPostMgr.NetWorkParam param) {
        if (param != null) {
            List<File> files = param.getFiles();
            if (files != null && !files.isEmpty()) {
                dispatchFilesByType(featureCode, param, null);
            }
        }
    }

    @Override
    public void submitFile(String featureCode, NetPostMgr.NetWorkParam param, @NonNull final CompletionCallback callback) {
        if (param == null) {
            callback.onCompleted();
        } else {
            List<File> files = param.getFiles();
            if (files != null && !files.isEmpty()) {
                dispatchFilesByType(featureCode, param, callback);
            } else {
                callback.onCompleted();
            }
        }
    }

    /**
     * Chooses an upload route from the param's file type: form, image-data and H5 form types each
     * have their own FilePostMgr method. FILETYPE_NORMAL uploads with the file flag and
     * FILETYPE_MICROSERVICE with the file category. Requires a non-null param.
     */
    public final void dispatchFilesByType(String featureCode, NetPostMgr.NetWorkParam param, CompletionCallback callback) {
        List<File> files = param.getFiles();
        int fileType = param.getFileType();
        if (fileType == NetPostMgr.NetWorkParam.FILETYPE_FORM) {
            String url = param.getUrl();
            FilePostMgr.INSTANCE.submitFilesByForm(files, url, featureCode, callback);
        } else if (fileType == FilePostMgr.FILETYPE_IMGDT) {
            String url = param.getUrl();
            FilePostMgr.INSTANCE.submitFilesByImgdtService(files, url, featureCode, callback);
        } else if (fileType == FilePostMgr.FILETYPE_H5FORM) {
            String url = param.getUrl();
            FilePostMgr.INSTANCE.submitFilesByH5Form(files, url, featureCode, callback);
        } else {
            boolean isCloudShare = false;
            if (fileType == NetPostMgr.NetWorkParam.FILETYPE_NORMAL) {
                isCloudShare = true;
            } else if (fileType == NetPostMgr.NetWorkParam.FILETYPE_MICROSERVICE) {
                isCloudShare = false;
            } else {
                // Any other type counts as normal when the param has no cloud URL and goes through
                // submitFilesByNormal; with a cloud URL it goes through submitFilesByMicroService.
                isCloudShare = TextUtils.isEmpty(param.getCloudUrl());
            }
            String url = param.getUrl();
            if (isCloudShare) {
                FilePostMgr.INSTANCE.submitFilesByNormal(files, url, featureCode, param.getFileFlag(), callback);
            } else {
                FilePostMgr.INSTANCE.submitFilesByMicroService(files, url, featureCode, param.getFileCategory(), callback);
            }
        }
    }

    @Override
    public void postError(String requestId, String featureCode, String json, String showName, String comments) {
    }

    /**
     * Posts error data under the except_data_upload code, generating a UUID when requestId is
     * empty. The cached entry is removed only after a successful upload, and only when caching is
     * true, so a failed upload leaves any cached copy in place.
     */
    public void postError(String requestId, String featureCode, String json, boolean caching, String showName) {
        String realRequestId = requestId;
        if (TextUtils.isEmpty(requestId)) {
            realRequestId = StringUtils.generateUuid();
        }
        String url = NetPostMgr.INSTANCE.getUrl(null, realRequestId, featureCode, "except_data_upload", null, true, null, null);
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "requestId:" + requestId + ", postError:" + json);
        }
        // guid is a separate final copy so the anonymous callback can use the resolved id. The log
        // lines still print the original requestId, which may be empty.
        final String guid = realRequestId;
        OkHttpMgr.getJsonInstance().executePost(url, json, null, new OkHttpMgr.ResultCallback() {
            @Override
            public void onFailure(int responseCode, String ex) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(TAG, "requestId:" + requestId + ", return--> responseCode = " + responseCode);
                }
            }

            @Override
            public void onSuccess(String responseText) {
                if (caching) {
                    CachingMgr.deleteById(guid);
                }
            }

        }, showName, true);
    }

    /**
     * 发送json请求
     */
    public void postJson(String featureCode, String code, String json, RequestCallback callback, String showName, boolean pkgLog) {
        // The trailing false selects the plain header, while the postCommonHeader methods below
        // pass true for the common header.
        NetPostMgr.INSTANCE.postJson(featureCode, code, json, callback, showName, pkgLog, false);
    }

    /**
     * 发送json请求，带文件
     */
    public void postJson(String featureCode, String code, String json, List<File> files, RequestCallback callback, String showName, boolean pkgLog) {
        NetPostMgr.INSTANCE.postJson(featureCode, code, json, files, callback, showName, pkgLog, false);
    }

    /**
     * 同步发送json请求
     */
    public NetPostMgr.ResponseInfo postJsonSync(String featureCode, String code, String json, String showName, boolean pkgLog) {
        return NetPostMgr.INSTANCE.postJsonSync(featureCode, code, json, showName, pkgLog, false);
    }

    /**
     * 发送json请求，公共表头
     */
    public void postCommonHeaderJson(String featureCode, String code, String json, RequestCallback callback, String showName, boolean pkgLog) {
        NetPostMgr.INSTANCE.postJson(featureCode, code, json, callback, showName, pkgLog, true);
    }

    /**
     * 发送json请求，带文件，公共表头
     */
    public void postCommonHeaderJson(String featureCode, String code, String json, List<File> files, RequestCallback callback, String showName, boolean pkgLog) {
        NetPostMgr.INSTANCE.postJson(featureCode, code, json, files, callback, showName, pkgLog, true);
    }

    /**
     * 同步发送json请求，公共表头
     */
    public NetPostMgr.ResponseInfo postCommonHeaderJsonSync(String featureCode, String code, String json, String showName, boolean pkgLog) {
        return NetPostMgr.INSTANCE.postJsonSync(featureCode, code, json, showName, pkgLog, true);
    }

    public void post(String featureCode, String code, String json, File file, RequestCallback callback, String showName, boolean pkgLog) {
        NetPostMgr.INSTANCE.post(featureCode, code, json, file, callback, showName, pkgLog);
    }

    public void post(NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback, boolean isShowDialog) {
        NetPostMgr.INSTANCE.post(netWorkParam, callback, isShowDialog);
    }

    public void postH5(NetPostMgr.NetWorkParam netWorkParam, OkHttpMgr.ResultCallback callback) {
        NetPostMgr.INSTANCE.postH5(netWorkParam, callback);
    }

    /**
     * Passes the caller's requestId with no callback and no dialog, so the outcome is available
     * only from the returned ResponseInfo; handleResult is forwarded unchanged.
     */
    public NetPostMgr.ResponseInfo postOfflineDataSync(String requestId, NetPostMgr.NetWorkParam netWorkParam, boolean handleResult) {
        return NetPostMgr.INSTANCE.postSync(requestId, netWorkParam, null, false, handleResult);
    }

    public NetPostMgr.ResponseInfo postSync(NetPostMgr.NetWorkParam netWorkParam, boolean handleResult) {
        return NetPostMgr.INSTANCE.postSync(netWorkParam, null, false, handleResult);
    }

    /**
     * Same as the five-argument overload with a null requestId.
     */
    public NetPostMgr.ResponseInfo postSync(NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback, boolean isShowDialog, boolean handleResult) {
        return NetPostMgr.INSTANCE.postSync(null, netWorkParam, callback, isShowDialog, handleResult);
    }

    public NetPostMgr.ResponseInfo postSync(String requestId, NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback, boolean isShowDialog, boolean handleResult) {
        return NetPostMgr.INSTANCE.postSync(requestId, netWorkParam, callback, isShowDialog, handleResult);
    }

    /**
     * 同步取查询数据
     */
    public NetPostMgr.ResponseInfo queryDataSync(String featureCode, String key, String pageNo, String pageSize, List<Condition> conditionList, String showName) {
        return queryDataSync(featureCode, key, pageNo, pageSize, conditionList, showName, false, null);
    }

    /**
     * 同步取查询数据
     */
    public NetPostMgr.ResponseInfo queryDataSync(String featureCode, String key, String pageNo, String pageSize, List<Condition> conditionList, String showName, boolean pkgLog) {
        return queryDataSync(featureCode, key, pageNo, pageSize, conditionList, showName, pkgLog, null);
    }

    /**
     * Builds the query_data body {key, condition, pager}. An empty key returns a local
     * ResponseInfo with state 2 and makes no request. For key k, pageNo 1 and pageSize 20 the body
     * is {"key":"k","pager":{"page":"1","size":"20"}}.
     */
    public NetPostMgr.ResponseInfo queryDataSync(String featureCode, String key, String pageNo, String pageSize, List<Condition> conditionList, String showName, boolean pkgLog, ClientFactory factory) {
        // 增加处理条件
        JSONObject datas = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            NetPostMgr.ResponseInfo retInfo = new NetPostMgr.ResponseInfo();
            retInfo.setState(2);
            retInfo.setMsg("请求接口为空");
            return retInfo;
        }
        datas.put("key", key);
        JSONObject conditions = null;
        // pager is added only when pageNo is non-empty, and its size is whatever pageSize holds,
        // even null, in which case fastjson drops it.
        if (!TextUtils.isEmpty(pageNo)) {
            conditions = new JSONObject();
            conditions.put("page", pageNo);
            conditions.put("size", pageSize);
        }
        // The conditions are copied into a JSONArray, and fastjson serializes each Condition
        // through its getters.
        if (conditionList != null && conditionList.size() > 0) {
            JSONArray condition = new JSONArray();
            condition.addAll(conditionList);
            datas.put("condition", condition);
        }
        if (conditions != null) {
            datas.put("pager", conditions);
        }
        String json = JSON.toJSONString(datas);
        // factory is forwarded as given and may be null, which is what the shorter overloads pass.
        return NetPostMgr.INSTANCE.postJsonSync(featureCode, "query_data", json, showName, false, pkgLog, factory);
    }

    /**
     * Same body and the same empty-key result as queryDataSync, posted under query_biz_data with
     * both trailing flags false, so pkgLog is not offered here.
     */
    public NetPostMgr.ResponseInfo queryBizDataSync(String featureCode, String key, String pageNo, String pageSize, List<Condition> conditionList, String showName) {
        // 增加处理条件
        JSONObject datas = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            NetPostMgr.ResponseInfo retInfo = new NetPostMgr.ResponseInfo();
            retInfo.setState(2);
            retInfo.setMsg("请求接口为空");
            return retInfo;
        }
        datas.put("key", key);
        JSONObject conditions = null;
        if (!TextUtils.isEmpty(pageNo)) {
            conditions = new JSONObject();
            conditions.put("page", pageNo);
            conditions.put("size", pageSize);
        }
        if (conditionList != null && conditionList.size() > 0) {
            JSONArray condition = new JSONArray();
            condition.addAll(conditionList);
            datas.put("condition", condition);
        }
        if (conditions != null) {
            datas.put("pager", conditions);
        }
        String json = JSON.toJSONString(datas);
        return NetPostMgr.INSTANCE.postJsonSync(featureCode, "query_biz_data", json, showName, false, false);
    }

    /**
     * 取查询数据
     */
    public void queryData(String featureCode, String key, String pageNo, String pageSize, List<Condition> conditionList, RequestCallback callback, String showName) {
        // 增加处理条件
        JSONObject datas = new JSONObject();
        // An empty key returns without calling the callback, so a caller waiting on it never gets
        // a response.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        datas.put("key", key);
        JSONObject conditions = null;
        if (!TextUtils.isEmpty(pageNo)) {
            conditions = new JSONObject();
            conditions.put("page", pageNo);
            conditions.put("size", pageSize);
        }
        if (conditionList != null && conditionList.size() > 0) {
            JSONArray condition = new JSONArray();
            condition.addAll(conditionList);
            datas.put("condition", condition);
        }
        if (conditions != null) {
            datas.put("pager", conditions);
        }
        String json = JSON.toJSONString(datas);
        postJson(featureCode, "query_data", json, callback, showName, false);
    }

    /**
     * 取查询数据第二版，可附加额外参数
     */
    public void queryData2(String featureCode, String key, String pageNo, String pageSize, Map<String, String> addMap, List<Condition> conditionList, RequestCallback callback, String showName) {
        // 增加处理条件
        JSONObject datas = new JSONObject();
        // An empty key ends silently, as in queryData.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        datas.put("key", key);
        // The extra entries are written after key, so an addMap entry named key replaces it. A
        // condition or pager written later replaces an addMap entry of the same name.
        if (addMap != null) {
            for (String mapKey : addMap.keySet()) {
                datas.put(mapKey, addMap.get(mapKey));
            }
        }
        JSONObject conditions = null;
        if (!TextUtils.isEmpty(pageNo)) {
            conditions = new JSONObject();
            conditions.put("page", pageNo);
            conditions.put("size", pageSize);
        }
        if (conditionList != null && conditionList.size() > 0) {
            JSONArray condition = new JSONArray();
            condition.addAll(conditionList);
            datas.put("condition", condition);
        }
        if (conditions != null) {
            datas.put("pager", conditions);
        }
        String json = JSON.toJSONString(datas);
        postJson(featureCode, "query_data2", json, callback, showName, false);
    }

    /**
     * 取主从表查询数据
     */
    public void queryDataMt(String featureCode, String key, List<Condition> conditionList, RequestCallback callback, String showName) {
        // No paging here: only key and any conditions go to query_data_mt, and an empty key ends
        // without calling the callback.
        JSONObject datas = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        datas.put("key", key);
        if (conditionList != null && conditionList.size() > 0) {
            JSONArray condition = new JSONArray();
            condition.addAll(conditionList);
            datas.put("condition", condition);
        }
        String json = JSON.toJSONString(datas);
        postJson(featureCode, "query_data_mt", json, callback, showName, false);
    }

    /**
     * 插入主从表数据
     */
    public void insert_mt(String featureCode, String codeMain, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback) {
        // Online-only entry point with no number prefix, no caching and no show name or comments.
        insert_mt_offline(featureCode, codeMain, null, codeSub, dataMain, dataSub, filePaths, beforeArray, afterArray, callback, false, null, null);
    }

    /**
     * 批量插入主从表数据
     */
    public void insert_mt_batch(String featureCode, String codeMain, String codeSub, JSONObject dataMain, JSONArray dataSub, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback) {
        insert_mt_batch_offline(featureCode, codeMain, codeSub, dataMain, dataSub, beforeArray, afterArray, callback, false, null, null);
    }

    /**
     * 批量插入主从表数据，可离线缓存
     */
    public void insert_mt_batch_offline(String featureCode, String codeMain, String codeSub, JSONObject dataMain, JSONArray dataSub, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, boolean isOffline, String showName, String comments) {
        // The batch variant differs only in the request code insert_table_mt_batch, and it never
        // carries files.
        insert_mt_withcode(featureCode, "insert_table_mt_batch", codeMain, null, codeSub, dataMain, dataSub, null, beforeArray, afterArray, callback, isOffline, showName, comments);
    }

    /**
     * 插入主从表数据，可离线缓存
     */
    public void insert_mt_offline(String featureCode, String codeMain, String mainPrefix, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, boolean isOffline, String showName, String comments) {
        // The single master/detail insert uses insert_table_mt and may carry files.
        insert_mt_withcode(featureCode, "insert_table_mt", codeMain, mainPrefix, codeSub, dataMain, dataSub, filePaths, beforeArray, afterArray, callback, isOffline, showName, comments);
    }

    /**
     * 插入主从表数据，指定请求code
     */
    public void insert_mt_withcode(String featureCode, String code, String codeMain, String mainPrefix, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback) {
        insert_mt_withcode(featureCode, code, codeMain, mainPrefix, codeSub, dataMain, dataSub, filePaths, beforeArray, afterArray, callback, false, null, null);
    }

    /**
     * 插入主从表数据，指定请求code，可离线缓存
     */
    public void insert_mt_withcode(String featureCode, String code, String codeMain, String mainPrefix, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, boolean isOffline, String showName, String comments) {
        // Always takes the asynchronous path by passing false for isSync.
        insert_mt_withcode_sync(featureCode, code, codeMain, mainPrefix, codeSub, dataMain, dataSub, filePaths, beforeArray, afterArray, callback, isOffline, showName, comments, false);
    }

    public void insert_mt_withcode_sync(String featureCode, String code, String codeMain, String mainPrefix, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, boolean isOffline, String showName, String comments, boolean isSync) {
        // Body layout: {"m":{code, auto_num_prefix, data}, "t":{code, data}, "before":...,
        // "after":...}. Null entries such as a missing prefix are left out by fastjson when it
        // serializes.
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        JSONObject object = new JSONObject();
        JSONObject objectMain = new JSONObject();
        JSONObject objectSub = new JSONObject();
        // 生成主表的数据
        objectMain.put("code", codeMain);
        objectMain.put("auto_num_prefix", mainPrefix);
        objectMain.put("data", dataMain);
        // 生成子表数据
        objectSub.put("code", codeSub);
        objectSub.put("data", dataSub);
        // 将子对象加入到父对象中
        object.put("m", objectMain);
        object.put("t", objectSub);
        // 将前置函数组合到json中
        object.put("before", beforeArray);
        // 将后置函数组合到json中
        object.put("after", afterArray);
        // 将参数进行 json 格式化
        String json = JSON.toJSONString(object);
        netWorkParam.setCode(code);
        // Files are copied into a new list, so later changes to the caller's list do not alter the
        // request. With null filePaths no files are set.
        if (filePaths != null) {
            List<File> files = new ArrayList<>();
            files.addAll(filePaths);
            netWorkParam.setFiles(files);
        }
        netWorkParam.setJson(json);
        netWorkParam.setFeatureCode(featureCode);
        netWorkParam.setCaching(isOffline);
        netWorkParam.setVisible(true);
        netWorkParam.setShowName(showName);
        netWorkParam.setComments(comments);
        // isSync chooses between a blocking postSync with dialog and result handling on, whose
        // returned ResponseInfo is not used here, and an asynchronous post with dialog.
        if (isSync) {
            NetPostMgr.INSTANCE.postSync(netWorkParam, callback, true, true);
        } else {
            NetPostMgr.INSTANCE.post(netWorkParam, callback, true);
        }
    }

    /**
     * 提交form请求
     */
    public void submitByFormBody(String featureCode, String url, JSONObject data, List<File> files, RequestCallback callback) {
        NetPostMgr.INSTANCE.submitByFormBody(featureCode, url, data, files, callback);
    }

    /**
     * 提交表单数据，guid不为空时为更新
     */
    public void form_insert(String featureCode, String code, String version, String guid, JSONObject data, JSONArray beforeArray, JSONArray afterArray, List<File> filePaths, boolean isOffline, boolean pkgLog, NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback) {
        // When the caller supplies a param it is reused and changed in place, so fields set
        // beforehand survive. Code, JSON, files, caching, visibility and feature code are
        // overwritten here.
        if (netWorkParam == null) {
            netWorkParam = new NetPostMgr.NetWorkParam();
        }
        netWorkParam.setVisible(pkgLog);
        JSONObject object = new JSONObject();
        object.put("code", code);
        if (!TextUtils.isEmpty(version)) {
            object.put("version", version);
        }
        // A non-empty guid turns the request into update_table_row and puts the guid in the body;
        // otherwise it is insert_table_row with no guid. version is added only when non-empty.
        if (!TextUtils.isEmpty(guid)) {
            object.put("guid", guid);
            netWorkParam.setCode("update_table_row");
        } else {
            netWorkParam.setCode("insert_table_row");
        }
        object.put("data", data);
        // 将前置函数组合到json中
        object.put("before", beforeArray);
        // 将后置函数组合到json中
        object.put("after", afterArray);

        // filePaths is set directly, without the copy used elsewhere, so the param shares the
        // caller's list.
        netWorkParam.setFiles(filePaths);
        // 将参数进行 json 格式化
        String json = JSON.toJSONString(object);
        netWorkParam.setJson(json);
        netWorkParam.setCaching(isOffline);
        netWorkParam.setVisible(true);
        netWorkParam.setFeatureCode(featureCode);
        NetPostMgr.INSTANCE.post(netWorkParam, callback, true);
    }

    /**
     * 提交表单数据，指定请求code
     */
    public void form_submit(String featureCode, String codeUrl, String code, String version, String guid, JSONObject data,
                            String arrayKey, JSONObject arrayJSON,
                            JSONArray beforeArray, JSONArray afterArray, List<File> filePaths, boolean isOffline, boolean pkgLog, RequestCallback callback) {
        // Like form_insert, except the request code comes from codeUrl and a guid does not change
        // it.
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCode(codeUrl);
        netWorkParam.setVisible(pkgLog);
        JSONObject object = new JSONObject();
        object.put("code", code);
        if (!TextUtils.isEmpty(version)) {
            object.put("version", version);
        }
        if (!TextUtils.isEmpty(guid)) {
            object.put("guid", guid);
        }
        object.put("data", data);
        // 将前置函数组合到json中
        object.put("before", beforeArray);
        // 将后置函数组合到json中
        object.put("after", afterArray);
        // A non-null arrayKey adds arrayJSON under that name after every other field, so it
        // replaces a field of the same name, such as data.
        if (arrayKey != null) {
            object.put(arrayKey, arrayJSON);
        }
        // 将参数进行 json 格式化
        String json = JSON.toJSONString(object);
        netWorkParam.setJson(json);
        netWorkParam.setFiles(filePaths);
        netWorkParam.setCaching(isOffline);
        netWorkParam.setVisible(true);
        netWorkParam.setFeatureCode(featureCode);
        NetPostMgr.INSTANCE.post(netWorkParam, callback, true);
    }

    /**
     * 插入数据
     */
    public String insert(String featureCode, String code, JSONObject data, boolean pkgLog, RequestCallback callback) {
        // Delegates with no files and no before or after functions.
        return insert(featureCode, code, data, null, null, null, pkgLog, callback);
    }

    /**
     * 插入数据，可指定前后置函数，返回生成的guid
     */
    public String insert(String featureCode, String code, JSONObject data, List<File> files, JSONArray beforeArray, JSONArray afterArray, boolean pkgLog, RequestCallback callback) {
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        // In this method the pkgLog argument drives setCaching.
        netWorkParam.setCaching(pkgLog);
        netWorkParam.setVisible(true);
        JSONObject object = new JSONObject();
        object.put("code", code);
        // A fresh UUID is written into the caller's data object as guid, replacing any guid
        // already there, and is returned before the request completes. data must therefore be
        // non-null.
        String guid = StringUtils.generateUuid();
        data.put("guid", guid);
        object.put("data", data);
        // 将前置函数组合到json中
        object.put("before", beforeArray);
        // 将后置函数组合到json中
        object.put("after", afterArray);
        // 将参数进行 json 格式化
        String json = JSON.toJSONString(object);
        netWorkParam.setCode("insert_table_row");
        if (files != null) {
            List<File> fileList = new ArrayList<>();
            fileList.addAll(files);
            netWorkParam.setFiles(fileList);
        }
        netWorkParam.setJson(json);
        netWorkParam.setFeatureCode(featureCode);
        NetPostMgr.INSTANCE.post(netWorkParam, callback, true);
        return guid;
    }

    /**
     * 插入多条数据
     */
    public void insert_multi(String featureCode, String code, JSONArray data, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, String showName) {
        // data is an array of rows for insert_multi_table_row. before and after are put even when
        // null, and fastjson then leaves them out. pkgLog is always true.
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("data", data);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, "insert_multi_table_row", json, callback, showName, true);
    }

    /**
     * 插入多条数据，带文件
     */
    public void insert_multi(String featureCode, String code, JSONArray data, JSONArray beforeArray, JSONArray afterArray, ArrayList<File> files, RequestCallback callback, String showName) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("data", data);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, "insert_multi_table_row", json, files, callback, showName, true);
    }

    /**
     * 删除数据
     */
    public void delete(String featureCode, String code, String guid, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, String showName) {
        // Deletes one row by guid through delete_table_row, with pkgLog on.
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("guid", guid);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, "delete_table_row", json, callback, showName, true);
    }

    /**
     * 更新数据
     */
    public void update(String featureCode, String code, String guid, String version, JSONObject data, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, String showName) {
        // The update sends the row's version together with its guid to update_table_row, with
        // pkgLog on.
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("guid", guid);
        object.put("version", version);
        object.put("data", data);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, "update_table_row", json, callback, showName, true);
    }

    /**
     * 更新数据,带文件
     */
    public void updateWithFile(String featureCode, String code, String guid, String version, JSONObject data, List<File> files, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, String showName) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("guid", guid);
        object.put("version", version);
        object.put("data", data);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, "update_table_row", json, files, callback, showName, true);
    }

    /**
     * 更新数据,带文件,自定义code
     */
    public void updateWithFileByCode(String featureCode, String requestCode, String code, String guid, String version, JSONObject data, List<File> files, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback, String showName) {
        // Same body as update, with requestCode used in place of update_table_row.
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("guid", guid);
        object.put("version", version);
        object.put("data", data);
        object.put("before", beforeArray);
        object.put("after", afterArray);
        String json = JSON.toJSONString(object);
        postJson(featureCode, requestCode, json, files, callback, showName, true);
    }

    /**
     * 执行get请求
     */
    public void execGet(String featureCode, String url, JSONObject requestData, RequestCallback callback, String showName) {
        NetPostMgr.INSTANCE.execGet(featureCode, url, requestData, callback, showName);
    }

    /**
     * 执行get请求
     */
    public void execGet(String featureCode, String url, JSONObject requestData, RequestCallback callback, int mode) {
        NetPostMgr.INSTANCE.execGet(featureCode, url, requestData, callback, mode);
    }

    /**
     * 同步执行get请求
     */
    public NetPostMgr.ResponseInfo execGetSync(String featureCode, String url, JSONObject requestData, String showName) {
        return NetPostMgr.INSTANCE.execGetSync(featureCode, url, requestData, showName);
    }

    /**
     * 同步执行云端接口
     */
    public NetPostMgr.ResponseInfo execCloudInterfaceSync(String path) {
        return NetPostMgr.INSTANCE.execCloudInterfaceSync(null, path, false);
    }

    /**
     * 同步执行云端接口，指定基础地址
     */
    public NetPostMgr.ResponseInfo execCloudInterfaceSync(String baseUrl, String path) {
        return NetPostMgr.INSTANCE.execCloudInterfaceSync(baseUrl, path, false);
    }

    public NetPostMgr.ResponseInfo execCloudInterfaceSync(NetPostMgr.NetWorkParam netWorkParam, boolean isShowDialog) {
        // A synchronous call driven entirely by the given param; the cloud helpers below use it
        // after setting the cloud URL.
        return NetPostMgr.INSTANCE.postSync(netWorkParam, isShowDialog);
    }

    /**
     * 同步执行云端post接口
     */
    public NetPostMgr.ResponseInfo execCloudPostInterfaceSync(String path) {
        // Joins path onto the cloud base URL and posts it synchronously with no JSON body and a
        // dialog shown.
        String url = StringUtils.joinPaths(getCloudBaseUrl(), path);
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCloudUrl(url);
        netWorkParam.setVisible(true);
        return execCloudInterfaceSync(netWorkParam, true);
    }

    public void execCloudInterface(NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback, boolean isShowDialog) {
        NetPostMgr.INSTANCE.post(netWorkParam, callback, isShowDialog);
    }

    /**
     * 执行指定云端接口，增加相对路径
     */
    public void execCloudInterface(String notificationAwait, String path, JSON paramData, RequestCallback callback) {
        // An empty notificationAwait falls back to the cloud base URL, and path is joined onto
        // whichever base is used. paramData is serialized only when non-null.
        String baseUrl = notificationAwait;
        if (TextUtils.isEmpty(notificationAwait)) {
            baseUrl = getCloudBaseUrl();
        }
        String url = StringUtils.joinPaths(baseUrl, path);
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCloudUrl(url);
        if (paramData != null) {
            String json = paramData.toJSONString();
            netWorkParam.setJson(json);
        }
        netWorkParam.setVisible(true);
        NetPostMgr.INSTANCE.execCloudInterface(netWorkParam, callback, true);
    }

    /**
     * 执行指定云端接口
     */
    public void execCloudInterface(String path, JSON paramData, RequestCallback callback) {
        // The false flag keeps the plain header, while execCommonHeaderCloudInterface passes true
        // for the same call.
        NetPostMgr.INSTANCE.execCloudInterface(path, paramData, false, callback);
    }

    /**
     * 执行指定云端接口，附加请求头
     */
    public void execCloudInterface(String path, JSON paramData, JSONObject header, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(path, paramData, false, header, callback);
    }

    /**
     * 执行指定云端接口，参数为字符串
     */
    public void execCloudInterface(String path, String paramData, boolean visible, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(path, paramData, visible, false, callback);
    }

    /**
     * 执行指定云端接口
     * @param visible 页面是否显示
     */
    public void execCloudInterface(String path, boolean visible, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(null, path, visible, false, callback);
    }

    /**
     * 执行指定云端接口
     * @param visible 页面是否显示
     */
    public void execCloudInterface(String path, boolean visible, JSONObject paramData, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(null, path, visible, false, paramData, callback);
    }

    /**
     * 执行指定云端接口，带文件
     */
    public void execCloudInterface(String path, List<File> files, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(path, files, false, callback);
    }


    /**
     * 执行云端接口，带参数，需要指定相对路径
     */
    public void execCloudInterface(String path, JSON paramData, List<File> files, Integer fileType, RequestCallback callback) {
        // Builds the cloud call by hand: files are copied into a new list, and fileType is applied
        // only when non-null, otherwise the param keeps its default. The call is sent
        // asynchronously with a dialog.
        String url = StringUtils.joinPaths(getCloudBaseUrl(), path);
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCloudUrl(url);
        if (paramData != null) {
            String json = paramData.toJSONString();
            netWorkParam.setJson(json);
        }
        if (files != null) {
            List<File> sendFiles = new ArrayList<>();
            sendFiles.addAll(files);
            netWorkParam.setFiles(sendFiles);
        }
        if (fileType != null) {
            netWorkParam.setFileType(fileType);
        }
        netWorkParam.setVisible(true);
        execCloudInterface(netWorkParam, callback, true);
    }

    /**
     * 执行云端查询接口，可分页
     * @param pageNo 如果为null, 不作分页
     * @param pageSize 每页最大数据条数，为空或0时取20
     */
    public void execCloudInterface(String path, String key, Integer pageNo, Integer pageSize, List<Condition> conditionList, RequestCallback callback) {
        JSONObject datas = new JSONObject();
        // An empty key returns without calling the callback.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        datas.put("key", key);
        JSONObject pager = null;
        // Paging is optional, and a null pageNo sends no pager. A pageSize of null or 0 becomes
        // 20, so pageNo 3 with pageSize 0 sends {"page":3,"size":20}.
        if (pageNo != null) {
            if (pageSize == null || pageSize == 0) {
                pageSize = 20;
            }
            pager = new JSONObject();
            pager.put("page", pageNo);
            pager.put("size", pageSize);
        }
        if (conditionList != null && conditionList.size() > 0) {
            // conditionList is put into the body as it is, not copied into a JSONArray as the
            // query_data helpers do.
            datas.put("condition", conditionList);
        }
        if (pager != null) {
            datas.put("pager", pager);
        }
        NetPostMgr.INSTANCE.execCloudInterface(path, datas, false, callback);
    }

    /**
     * 执行云端接口，带文件
     */
    public void execCloudInterfaceWithFile(String path, List<File> files, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterfaceWithFile(null, path, files, false, callback);
    }

    /**
     * 执行云端接口，带文件，指定基础地址
     */
    public void execCloudInterfaceWithFile(String notificationAwait, String path, List<File> paramData, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterfaceWithFile(notificationAwait, path, paramData, false, callback);
    }

    /**
     * 执行云端接口
     */
    public void execCloudInterface(String url, final RequestCallback callback) {
        // Bypasses NetPostMgr: a new OkHttpClient posts an empty form body to the absolute url, so
        // no common header, dialog or NetPostMgr result handling is applied.
        MediaType contentType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, "");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, so UI work
        // in the RequestCallback needs its own switch to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                DebugLog.debug(NetPostMgr.INSTANCE.getTag(), "http execCall fail:" + e.toString());
                if (callback != null) {
                    // Network failures, including timeouts, reach the callback as onTimeout with
                    // code 0.
                    callback.onTimeout(0, "execCall onFailure:" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On HTTP 200 the body is read as a JSON object with result and data. A result of
                // success sends data to onSucc, and any other result sends it to onFail with code
                // 1. Other status codes are passed to onFail with the response message.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    ResponseBody body = response.body();
                    // bytes() reads the whole body into memory, and the text is decoded with the
                    // platform default charset.
                    byte[] bytes = (body == null) ? null : body.bytes();
                    String result = (bytes == null) ? null : new String(bytes);
                    JSONObject jobj = JSON.parseObject(result);
                    String resultStatus = jobj.getString("result");
                    String resultMsg = jobj.getString("data");
                    if ("success".equals(resultStatus)) {
                        if (callback != null) {
                            callback.onSucc(resultMsg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("1", resultMsg);
                        }
                    }
                } else {
                    DebugLog.exception(NetPostMgr.INSTANCE.getTag(), "http execCall error code:" + response.code(), null);
                    if (callback != null) {
                        callback.onFail(String.valueOf(response.code()), response.message());
                    }
                }

            }
        });
    }

    /**
     * 执行云端接口，使用公共请求头
     */
    public void execCommonHeaderCloudInterface(String path, JSON paramData, RequestCallback callback) {
        NetPostMgr.INSTANCE.execCloudInterface(path, paramData, true, callback);
    }


    /**
     * 公共请求头信息
     */
    @Override
    public JSONObject getCommonHeader() {
        // A new header is built on each call. data_time is the current millisecond clock, and
        // secret_key is AesUtil.encryptJoined over the app key, the app id, the app type, that
        // same time, the user id and the tenant id, so the key changes with every call and always
        // matches its data_time.
        String appId = AbstractBasicApplication.app.getString(R.string.project_appid);
        long currentTimeMillis = System.currentTimeMillis();
        String userId = getUserId();
        String tenantId = getTenantId();
        String appKey = "YOUR_SECRET_KEY";
        String secretKey = AesUtil.encryptJoined(appKey, appId, "Android", currentTimeMillis, userId, tenantId);
        JSONObject commonHeader = new JSONObject();
        commonHeader.put("app_id", appId);
        commonHeader.put("app_type", "Android");
        commonHeader.put("tenant_id", tenantId);
        commonHeader.put("emp_guid", userId);
        commonHeader.put("data_time", currentTimeMillis);
        commonHeader.put("secret_key", secretKey);
        return commonHeader;
    }

    /**
     * 插入数据，使用新的云端接口
     * @param tableName 表名
     * @param guidParam 主键
     */
    public void execCloudInsert(String tableName, String guidParam, JSONObject values, RequestCallback callback) {
        // Plain insert with no after function and no files.
        execCloudInsert(tableName, guidParam, null, values, null, callback);
    }

    /**
     * 插入数据，使用新的云端接口
     * @param tableName 表名
     * @param guidParam 主键
     */
    public void execCloudInsert(String tableName, String guidParam, String afterFuncKey, JSONObject values, List<File> files, RequestCallback callback) {
        // Body for data-service/persist/v1/insert: tableName, guid, empGuid, tenantId,
        // afterFuncKey and values. Files go as FILETYPE_NORMAL, and a null guidParam or
        // afterFuncKey is left out by fastjson.
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guidParam);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        paramData.put("afterFuncKey", afterFuncKey);
        paramData.put("values", values);
        execCloudInterface("data-service/persist/v1/insert", paramData, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, callback);
    }

    /**
     * 插入数据，使用新的云端接口，指定文件类型
     */
    public void execCloudInsert(String tableName, String guidParam, JSONObject values, List<File> files, Integer fileType, RequestCallback callback) {
        // Same body without afterFuncKey, and the caller chooses the file type.
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guidParam);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        paramData.put("values", values);
        execCloudInterface("data-service/persist/v1/insert", paramData, files, fileType, callback);
    }

    /**
     * 插入数据并附带流程信息，使用新的云端接口
     * @param tableName 表名
     * @param guidParam 主键，为空时自动生成
     */
    public void execCloudInsertForWorkflow(String tableName, String guidParam, JSONObject values, JSONObject beforeArray, List<File> files, RequestCallback callback) {
        // Generates a UUID when guidParam is empty. values is added only when non-null, and the
        // workflow object is sent as wf only when it has at least one key, so an empty JSONObject
        // sends no wf.
        String guid = guidParam;
        if (TextUtils.isEmpty(guidParam)) {
            guid = StringUtils.generateUuid();
        }
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guid);
        paramData.put("tenantId", getTenantId());
        paramData.put("empGuid", getUserId());
        if (values != null) {
            paramData.put("values", values);
        }
        if (beforeArray != null && beforeArray.keySet().size() > 0) {
            paramData.put("wf", beforeArray);
        }
        execCloudInterface("data-service/persist/v1/insert", paramData, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, callback);
    }

    /**
     * Passes a body built by the caller to insert_all unchanged.
     */
    public void execCloudMultiInsert(final JSON paramData, final List<File> files, final Integer fileType,  RequestCallback callback) {
        execCloudInterface("data-service/persist/v1/insert_all", paramData, files, fileType, callback);
    }

    /**
     * Update without files, sent through the asynchronous cloud call with the plain header.
     */
    public void execCloudUpdate (String tableName, String guid, final JSONObject values, RequestCallback callback) {
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guid);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        paramData.put("values", values);
        execCloudInterface("data-service/persist/v1/update", paramData, callback);
    }

    public void execCloudUpdate(String tableName, String guid, final JSONObject values, List<File> files, Integer fileType, RequestCallback callback) {
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guid);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        paramData.put("values", values);
        execCloudInterface("data-service/persist/v1/update", paramData, files, fileType, callback);
    }

    /**
     * Master row plus detail rows: each entry of subValues becomes {tableName: subTable, tenantId,
     * values}, so three detail objects give a subObjects array of three. The workflow goes in
     * under workflow, not wf as in execCloudInsertForWorkflow.
     */
    public void execMultiCloudInsert(String tableName, String guidParam, final JSONObject values
            , String subTable, final Collection<JSONObject> subValues, final JSONObject workflow, List<File> files, Integer fileType, RequestCallback callback) {
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guidParam);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        if (values != null) {
            paramData.put("values", values);
        }
        if (subValues != null) {
            JSONArray subObjects = new JSONArray();
            for (JSONObject subValue : subValues) {
                JSONObject subObject = new JSONObject();
                subObject.put("tableName", subTable);
                subObject.put("tenantId", getTenantId());
                subObject.put("values", subValue);
                subObjects.add(subObject);
            }
            paramData.put("subObjects", subObjects);
        }
        if (workflow != null) {
            paramData.put("workflow", workflow);
        }
        execCloudInterface("data-service/persist/v1/insert", paramData, files, fileType, callback);
    }

    /**
     * Each value becomes its own insert_all entry. A null collection returns without calling the
     * callback.
     */
    public void execSimpleMultiCloudInsert(String tableName, String keyField, final Collection<JSONObject> values, final List<File> files, final Integer fileType, RequestCallback callback) {
        if (values == null) {
            return;
        }
        JSONArray paramArr = new JSONArray();
        for (JSONObject value : values) {
            JSONObject paramData = new JSONObject();
            paramData.put("tableName", tableName);
            paramData.put("tenantId", getTenantId());
            paramData.put("empGuid", getUserId());
            paramData.put("values", value);
            // When keyField is set, that field is removed from the caller's object and, if it was
            // present, sent as guid. For example {"code":"A1","qty":2} with keyField code gives
            // values {"qty":2} and guid A1.
            if (keyField != null) {
                Object code = value.remove(keyField);
                if (code != null) { // 将 key 转换为 guid
                    paramData.put("guid", code.toString());
                }
            }
            paramArr.add(paramData);
        }
        execCloudInterface("data-service/persist/v1/insert_all", paramArr, files, fileType, callback);
    }

    /**
     * Every entry carries the same guidParam, so all rows target the same guid. A null collection
     * returns without calling the callback.
     */
    public void execSimpleMultiCloudUpdate(String tableName, String guidParam, final Collection<JSONObject> values, final List<File> files, final Integer fileType, RequestCallback callback) {
        if (values == null) {
            return;
        }
        JSONArray paramArr = new JSONArray();
        for (JSONObject value : values) {
            JSONObject paramData = new JSONObject();
            paramData.put("tableName", tableName);
            paramData.put("guid", guidParam);
            paramData.put("tenantId", getTenantId());
            paramData.put("empGuid", getUserId());
            paramData.put("values", value);
            paramArr.add(paramData);
        }
        execCloudInterface("data-service/persist/v1/update_all", paramArr, files, fileType, callback);
    }

    /**
     * Takes ready-made subObjects instead of building them, and always uploads files as
     * FILETYPE_NORMAL.
     */
    public void execCloudInsert(String tableName, String guidParam, final JSONArray subObjects, final JSONObject values, final JSONObject workflow, List<File> files, RequestCallback callback) {
        JSONObject paramData = new JSONObject();
        paramData.put("tableName", tableName);
        paramData.put("guid", guidParam);
        paramData.put("empGuid", getUserId());
        paramData.put("tenantId", getTenantId());
        if (values != null) {
            paramData.put("values", values);
        }
        if (subObjects != null) {
            paramData.put("subObjects", subObjects);
        }
        if (workflow != null) {
            paramData.put("workflow", workflow);
        }
        execCloudInterface("data-service/persist/v1/insert", paramData, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, callback);
    }

    /**
     * 执行普通查询列表数据（云端）
     * @param pageIndex 如果为null, 不作分页
     * @param pageSize 每页最大数据条数，为空或0时取20
     */
    public void execNormalDataQuery(String guid,
                                    Integer pageIndex, Integer pageSize, JSONObject condition,
                                    JSONObject conditionMap, JSONArray conditionArray,
                                    RequestCallback callback) {
        // Queries data-service/normal-data/list-data, adding tenant, employee and department ids
        // from the current login. An empty guid returns without calling the callback.
        JSONObject paramData = new JSONObject();
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        paramData.put("guid", guid);
        paramData.put("tenant_id", getTenantId());
        paramData.put("emp_guid", getUserId());
        paramData.put("dept_guid", getDeptId());
        JSONObject pager = null;
        // The asynchronous query names the pager fields pageIndex and pageSize, while
        // execNormalDataQuerySync uses page and size. In both, a pageSize of null or 0 becomes 20.
        if (pageIndex != null) {
            if (pageSize == null || pageSize == 0) {
                pageSize = 20;
            }
            pager = new JSONObject();
            pager.put("pageIndex", pageIndex);
            pager.put("pageSize", pageSize);
        }
        if (pager != null) {
            paramData.put("pager", pager);
        }
        if (condition != null) {
            paramData.put("params", condition);
        }
        if (conditionMap != null) {
            paramData.put("conditionMap", conditionMap);
        }
        // conditionArray is sent only when it has elements, while condition and conditionMap are
        // sent whenever they are non-null, even if empty.
        if (conditionArray != null && conditionArray.size() > 0) {
            paramData.put("conditionArray", conditionArray);
        }
        NetPostMgr.INSTANCE.execCloudInterface("data-service/normal-data/list-data",
                paramData, false, callback);
    }

    /**
     * 同步执行普通查询列表数据（云端）
     * @param pageIndex 如果为null, 不作分页
     * @param pageSize 每页最大数据条数，为空或0时取20
     */
    public NetPostMgr.ResponseInfo execNormalDataQuerySync(String guid,
                                                           Integer pageIndex, Integer pageSize, JSONObject condition,
                                                           JSONObject conditionMap, JSONArray conditionArray) {
        JSONObject paramData = new JSONObject();
        // Synchronous version: an empty guid returns null instead of a ResponseInfo, so callers
        // need a null check.
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        paramData.put("guid", guid);
        paramData.put("tenant_id", getTenantId());
        paramData.put("emp_guid", getUserId());
        paramData.put("dept_guid", getDeptId());
        JSONObject pager = null;
        if (pageIndex != null) {
            if (pageSize == null || pageSize == 0) {
                pageSize = 20;
            }
            pager = new JSONObject();
            pager.put("page", pageIndex);
            pager.put("size", pageSize);
        }
        if (pager != null) {
            paramData.put("pager", pager);
        }
        if (condition != null) {
            paramData.put("params", condition);
        }
        if (conditionMap != null) {
            paramData.put("conditionMap", conditionMap);
        }
        if (conditionArray != null && conditionArray.size() > 0) {
            paramData.put("conditionArray", conditionArray);
        }
        return execCloudInterfaceSync("data-service/normal-data/list-data", paramData);
    }

    public NetPostMgr.ResponseInfo execCloudInterfaceSync(String path, JSON json) {
        // Joins path to the cloud base, serializes json when present and posts synchronously with
        // a dialog.
        String url = StringUtils.joinPaths(getCloudBaseUrl(), path);
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCloudUrl(url);
        if (json != null) {
            netWorkParam.setJson(json.toJSONString());
        }
        netWorkParam.setVisible(true);
        return execCloudInterfaceSync(netWorkParam, true);
    }

    /**
     * 执行云端上传图片
     */
    public void execCloudForImage(File file, final RequestCallback callback) {
        // The upload URL comes from the prop_fileservice_url config value, not the cloud base URL.
        // The tenant is read from the DbEditor key tenantId, and the file name without extension
        // becomes the name parameter. file must be non-null.
        String relativeUrl = "file-service/v1/upload?category=IMG_STORE&tenant_id=" + DbEditor.INSTANCE.getString("tenantId", "") + "&name=" + FileUtils.getFileNameWithoutExtension(file.getName());
        String executeUrl = ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app, "prop_fileservice_url", "");
        String url = StringUtils.joinPaths(executeUrl, relativeUrl);
        // requestId stays empty and is used only in the log line.
        String requestId = "";
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        OkHttpMgr.addFilePart(multipartBuilder, "file", null, file);
        OkHttpMgr.getUploadInstance().postMultipart(url, multipartBuilder, getTag(), new OkHttpMgr.ResultCallback() {
            @Override
            public void onSuccess(String responseText) {
                if (callback != null) {
                    callback.onSucc(responseText);
                }
            }

            @Override
            public void onFailure(int responseCode, String ex) {
                // Every failure becomes onFail with code -1 and message error; responseCode and ex
                // are not passed on.
                if (callback != null) {
                    callback.onFail("-1", "error");
                }
            }
        });
    }

    /**
     * 发送IM二进制消息
     */
    public void sendIMBytes(String msgType, JSONObject data, File file, final RequestCallback callback) {
        // Posts a multipart message to im-send-byte. The query string carries msgType, the IM
        // tenant id and mobile from DbEditor, and the current user guid.
        final String requestId = StringUtils.generateUuid();
        if (data != null && DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post:" + data.toJSONString());
        }
        DbEditor dbEditor = DbEditor.INSTANCE;
        String imTenantId = dbEditor.getString("imTenantId", "");
        String mobile = dbEditor.getString("mobile", "");
        String relativeUrl = "message-service/im-send-byte?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
        String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The JSON data goes in a part named data and the file in a part named body.
        if (data != null) {
            multipartBuilder.addFormDataPart("data", "json",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString()));
        }
        if (file != null) {
            OkHttpMgr.addFilePart(multipartBuilder, "body", FileUtils.getFileNameWithoutExtension(file.getName()), file);
        }
        // Failures become onTimeout with the HTTP code. Success text goes to
        // NetPostMgr.handleWhenReceiveResult together with this request id and the callback.
        OkHttpMgr.getUploadInstance().postMultipart(url, multipartBuilder, null, new OkHttpMgr.ResultCallback() {
            @Override
            public void onFailure(int responseCode, String ex) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(NetWorkMgr.this.getTag(), "requestId:" + requestId + ", return--> responseCode = " + responseCode);
                }
                if (callback != null) {
                    callback.onTimeout(responseCode, ex);
                }
            }

            @Override
            public void onSuccess(String responseText) {
                NetPostMgr.INSTANCE.handleWhenReceiveResult(requestId, null, responseText, null, callback);
            }
        });
    }

    /**
     * 创建发送IM文件的上传任务，使用自定义弹框
     */
    public LargeFileUploadTask sendIMFileWithCusDialog(Context context, String msgType, String dialogMessage, JSONObject data, File file, UploadCallback uploadCallback) {
        // Builds the same kind of multipart request for im-send-msg but returns it wrapped in a
        // LargeFileUploadTask with the given dialog message, so upload progress and results go
        // through uploadCallback.
        String requestId = StringUtils.generateUuid();
        if (data != null && DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post:" + data.toJSONString());
        }
        DbEditor dbEditor = DbEditor.INSTANCE;
        String imTenantId = dbEditor.getString("imTenantId", "");
        String mobile = dbEditor.getString("mobile", "");
        String relativeUrl = "message-service/im-send-msg?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
        String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (data != null) {
            multipartBuilder.addFormDataPart("data", "json",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString()));
        }
        // The file uses the part name data, the same name as the JSON part above.
        if (file != null) {
            OkHttpMgr.addFilePart(multipartBuilder, "data", FileUtils.getFileNameWithoutExtension(file.getName()), file);
        }
        LargeFileUploadTask uploadTask = new LargeFileUploadTask(context, url, multipartBuilder, uploadCallback, true);
        uploadTask.setDialogMessage(dialogMessage);
        return uploadTask;
    }

    /**
     * 发送IM消息，没有文件且不强制使用表单时以json发送
     */
    public void sendIMMessage(String msgType, JSONObject data, List<File> files, final RequestCallback callback, String showName, boolean forceMultipart) {
        final String requestId = StringUtils.generateUuid();
        if (data != null && DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post:" + data.toJSONString());
        }
        DbEditor dbEditor = DbEditor.INSTANCE;
        String imTenantId = dbEditor.getString("imTenantId", "");
        String mobile = dbEditor.getString("mobile", "");
        // Transport choice: when forceMultipart is false and there are no files, data is posted as
        // JSON to im-send-json. Otherwise it goes as multipart to im-send-msg, with every file
        // added under the part name data. Both paths report failure as onTimeout and pass success
        // text to handleWhenReceiveResult.
        if (!forceMultipart && (files == null || files.isEmpty())) {
            String relativeUrl = "message-service/im-send-json?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                    + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
            String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
            if (DebugLog.debugEnabled) {
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
            }
            String json = data == null ? null : data.toJSONString();
            OkHttpMgr.getJsonInstance().executePost(url, json, null, new OkHttpMgr.ResultCallback() {
                @Override
                public void onFailure(int responseCode, String ex) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logMessage(NetWorkMgr.this.getTag(), "requestId:" + requestId + ", return--> responseCode = " + responseCode);
                    }
                    if (callback != null) {
                        callback.onTimeout(responseCode, ex);
                    }
                }

                @Override
                public void onSuccess(String responseText) {
                    NetPostMgr.INSTANCE.handleWhenReceiveResult(requestId, null, responseText, null, callback);
                }
            }, showName, true);
            // This return keeps the JSON path from also sending the multipart request below.
            return;
        }
        String relativeUrl = "message-service/im-send-msg?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
        String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (data != null) {
            multipartBuilder.addFormDataPart("data", "json",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString()));
        }
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                OkHttpMgr.addFilePart(multipartBuilder, "data", FileUtils.getFileNameWithoutExtension(file.getName()), file);
            }
        }
        OkHttpMgr.getUploadInstance().postMultipart(url, multipartBuilder, showName, new OkHttpMgr.ResultCallback() {
            @Override
            public void onFailure(int responseCode, String ex) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logMessage(NetWorkMgr.this.getTag(), "requestId:" + requestId + ", return--> responseCode = " + responseCode);
                }
                if (callback != null) {
                    callback.onTimeout(responseCode, ex);
                }
            }

            @Override
            public void onSuccess(String responseText) {
                NetPostMgr.INSTANCE.handleWhenReceiveResult(requestId, null, responseText, null, callback);
            }
        });
    }

    /**
     * 同步发送IM消息，没有文件且不强制使用表单时以json发送
     */
    public NetPostMgr.ResponseInfo sendIMMessageSync(String msgType, JSONObject data, List<File> files, String showName, boolean forceMultipart) {
        String requestId = StringUtils.generateUuid();
        if (data != null && DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post:" + data.toJSONString());
        }
        DbEditor dbEditor = DbEditor.INSTANCE;
        String imTenantId = dbEditor.getString("imTenantId", "");
        String mobile = dbEditor.getString("mobile", "");
        // Same transport choice as sendIMMessage, but blocking: NetPostMgr.parseResult turns the
        // raw response text from either path into a ResponseInfo.
        if (!forceMultipart && (files == null || files.isEmpty())) {
            String relativeUrl = "message-service/im-send-json?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                    + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
            String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
            if (DebugLog.debugEnabled) {
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
            }
            String json = data == null ? null : data.toJSONString();
            String responseText = OkHttpMgr.getJsonInstance().executePostSync(url, json, null, showName, true);
            return NetPostMgr.INSTANCE.parseResult(requestId, responseText);
        }
        String relativeUrl = "message-service/im-send-msg?msg-type=" + msgType + "&t-guid=" + imTenantId + "&from="
                + BaseApplication.getUserGuid() + "&client-type=Native&mobile=" + mobile;
        String url = StringUtils.joinPaths(getCloudBaseUrl(), relativeUrl);
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (data != null) {
            multipartBuilder.addFormDataPart("data", "json",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString()));
        }
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                OkHttpMgr.addFilePart(multipartBuilder, "data", FileUtils.getFileNameWithoutExtension(file.getName()), file);
            }
        }
        String responseText = OkHttpMgr.getUploadInstance().postMultipartSync(url, multipartBuilder, showName);
        return NetPostMgr.INSTANCE.parseResult(requestId, responseText);
    }

    /**
     * 上传单张图片
     */
    public void uploadForImage(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        // No callback is involved; the single file is wrapped in a one-element list.
        FilePostMgr.INSTANCE.submitFilesByNormal(files);
    }

    /**
     * 上传通知附件，同步
     */
    public NetPostMgr.ResponseInfo uploadAttachment(String noticeGuid, File file) {

        // A null file returns null and makes no request.
        if (file == null)
            return null;

        String requestId = StringUtils.generateUuid();
        String url = BaseApplication.getBaseUrl();
        String json = "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", noticeGuid);
        jsonObject.put("name", file.getName());
        json = jsonObject.toJSONString();

        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post:" + json);
            DebugLog.logMessage(TAG, "requestId:" + requestId + ", uploadAttachment: " + file.getPath());
        }
        // The JSON with guid and file name goes into the URL that getUrl builds for
        // upload_notice_attachment, and the file is sent as the request body. The reply is parsed
        // with the same requestId.
        url = NetPostMgr.INSTANCE.getUrl(url, requestId, null, "upload_notice_attachment", json, true, null, null);
        String responseText = OkHttpMgr.getAttachmentInstance().executePostSync(url, null, file, null, true);

        NetPostMgr.ResponseInfo retInfo = NetPostMgr.INSTANCE.parseResult(requestId, responseText);
        return retInfo;
    }

    /**
     * 上传附件，同步
     */
    public NetPostMgr.ResponseInfo uploadAttachment2(String guid, File file) {

        if (file == null)
            return null;
        String requestId = StringUtils.generateUuid();
        String url = BaseApplication.getBaseUrl();
        String json = "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", guid);
        jsonObject.put("name", file.getName());
        json = jsonObject.toJSONString();

        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "requestId:" + requestId + ", post:" + json);
            DebugLog.logMessage(TAG, "requestId:" + requestId + ", uploadAttachment: " + file.getPath());
        }
        // Same flow as uploadAttachment, under the upload_attachment code.
        url = NetPostMgr.INSTANCE.getUrl(url, requestId, null, "upload_attachment", json, true, null, null);

        String responseText = OkHttpMgr.getAttachmentInstance().executePostSync(url, null, file, null, true);

        NetPostMgr.ResponseInfo retInfo = NetPostMgr.INSTANCE.parseResult(requestId, responseText);

        return retInfo;
    }

    public NetPostMgr.ResponseInfo uploadFileToCloudSync(@NonNull String category, @Nullable String name, @NonNull File file, String showName) {
        return NetPostMgr.INSTANCE.uploadFileToCloudSync(category, name, file, showName);
    }

    public void recordSuccNetTimes(Response response, Call call, String showName) {

    }

    public void recordErrorNetTimes(Call call) {

    }

    /**
     * Static shortcut to NetPostMgr.parseResult for callers that do not hold the instance.
     */
    public static NetPostMgr.ResponseInfo parseResult(String requestId, String resultStr) {
        return NetPostMgr.INSTANCE.parseResult(requestId, resultStr);
    }

    //H5 表单上传附件，同步

    public NetPostMgr.ResponseInfo uploadH5FormAttachment(String noticeGuid, File file) {

        if (file == null)
            return null;

        // Uses the plain base URL, not the cloud one. noticeGuid is both image_guid in the query
        // and the requestId used to parse the reply, and the file is the single part named data.
        String url = BaseApplication.getBaseUrl();
        String uri = "data-service/h5-form/biz/upload-file?tenant_id=" + BaseApplication.getTenantId() + "&image_guid=" + noticeGuid;
        url = StringUtils.joinPaths(url, uri);

        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "requestId:" + noticeGuid + ", uploadAttachment: " + file.getPath());
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // 添加文件
        OkHttpMgr.addFilePart(multipartBuilder, "data", null, file);
        String responseText = OkHttpMgr.getAttachmentInstance().postMultipartSync(url, multipartBuilder, null);

        NetPostMgr.ResponseInfo retInfo = NetPostMgr.INSTANCE.parseResult(noticeGuid, responseText);
        return retInfo;

    }

    /**
     * One query condition. When the query helpers put a condition list into a request body,
     * fastjson serializes each instance through these getters into code, op, type, value and
     * value2.
     */
    public static class Condition {
        private String code; // code
        private String op; // op
        private String type; // 值类型
        private String value; // 值
        private String value2; // 值2

        public void setCode(String code) {
            this.code = code;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getCode() {
            return code;
        }

        public String getOp() {
            return op;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getValue2() {
            return value2;
        }
    }

    public static void downloadFileByCloud(BaseActivity activity, String category, String fileId, String tenantId, String user, File saveFile, DownloadUI.IDownload progress) {
        // Builds a file-service client_download URL from category, tenant, file id and user.
        String url = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), "file-service/ui/client_download?category=" + category + "&tenant_id=" + tenantId + "&file_id=" + fileId + "&user=" + user);
        // The file is downloaded asynchronously into saveFile's parent directory under its own
        // name, with a dialog titled by that name and progress reported to the IDownload listener.
        // saveFile needs a parent directory.
        String downloadDir = saveFile.getParent();
        String fileName = saveFile.getName();
        DownloadUI downloadUI = new DownloadUI(activity, "正在下载" + fileName);
        downloadUI.setDownloadListener(progress);
        downloadUI.downloadAsync(url, downloadDir, fileName);
    }

    public static void downloadFileByCloud(BaseActivity activity, String saveName, File saveFile, DownloadUI.IDownload progress) {
        // Here saveName is a path relative to the cloud base URL.
        String url = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), saveName);
        String downloadDir = saveFile.getParent();
        String fileName = saveFile.getName();
        DownloadUI downloadUI = new DownloadUI(activity, "正在下载" + fileName);
        downloadUI.setDownloadListener(progress);
        downloadUI.downloadAsync(url, downloadDir, fileName);
    }

    @Override
    public boolean parseSpecialErrorInfo(NetPostMgr.ResponseInfo response) {
        // Only result codes 10001 and 10002 get special handling: both set state 3 and return
        // LoginConflictAlertActivity.canShow for the message, with false for 10001 and true for
        // 10002. Any other code leaves the state unchanged and returns false.
        int resultCode = response.getCode();
        String msg = response.getMsg();

        if (resultCode == 10001) {
            response.setState(3);
            return LoginConflictAlertActivity.canShow(msg, false);
        } else if (resultCode == 10002) {
            response.setState(3);
            return LoginConflictAlertActivity.canShow(msg, true);
        }

        return false;
    }

    public void form_insert(String featureCode, String code, String guid, JSONObject data, JSONArray beforeArray, JSONArray afterArray, List<File> filePaths, boolean isOffline, boolean pkgLog, NetPostMgr.NetWorkParam netWorkParam, RequestCallback callback) {
        // Overload without version; passes null, so no version field is sent.
        form_insert(featureCode, code, null, guid, data, beforeArray, afterArray, filePaths, isOffline, pkgLog, netWorkParam, callback);
    }

    public void insert_mt(String featureCode, String codeMain, String mainPrefix, String codeSub, JSONObject dataMain, JSONArray dataSub, List<File> filePaths, JSONArray beforeArray, JSONArray afterArray, RequestCallback callback) {
        // Stays in online mode and only adds the number prefix for the main table.
        insert_mt_offline(featureCode, codeMain, mainPrefix, codeSub, dataMain, dataSub, filePaths, beforeArray, afterArray, callback, false, null, null);
    }
}
