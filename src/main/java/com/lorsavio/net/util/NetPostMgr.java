/*
 * Routes HTTP requests through one enum singleton. It builds request URLs, picks an OkHttpMgr
 * client, sends JSON, form, multipart or file requests, and turns the response text into a
 * ResponseInfo that is dispatched to a RequestCallback. Identity, base URLs, offline saving, file
 * submission and error reporting are delegated to the NetConfig held in postable, and each
 * delegating method falls back to a fixed value or does nothing while postable is null, so
 * setPostable should run before the first request. Asynchronous calls go post, then optionally
 * submitFile, then sendRequest, getUrl, OkHttpMgr, handleWhenReceiveResult, parseResult and
 * handleResponseInfo; blocking calls go through postSync and dispatchResponse instead.
 */
package com.lorsavio.net.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DeviceIdUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import callback.RequestCallback;
import app.net.config.ClientFactory;
import app.net.config.NetConfig;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import callback.CompletionCallback;

/**
 * Enum with the single constant INSTANCE, so the manager and its postable configuration form one
 * shared object; methods refer to it both as this and as NetPostMgr.INSTANCE, which are the same
 * object.
 */
public enum NetPostMgr
{
    /**
     * Single instance; its only mutable state is postable.
     */
    INSTANCE;

    /**
     * Default feature code: getUrl uses it when featureCode is blank, NetWorkParam.getFeatureCode
     * returns it when none was set, and postSync compares against it to decide whether a POST also
     * carries the JSON in the URL.
     */
    public static final String FEATURECODE_SFA = "mobi2";

    /**
     * Holds the same text as FEATURECODE_SFA, so anything defaulted or compared with one matches
     * the other, including the equals check in postSync.
     */
    public static final String FEATURECODE_IM = "mobi2";

    /**
     * Configuration and hook object supplying identity, base URLs and the save, submit, URL and
     * error hooks; it may be null, and every method below that reads it checks for null first.
     */
    public NetConfig postable;

    /**
     * Installs or replaces the configuration; later lookups, including ones made from response
     * callbacks of requests already sent, see the new value.
     */
    public void setPostable(NetConfig postable)
    {
        this.postable = postable;
    }

    /**
     * Returns the configured tenant id, or the literal "unknown" with no configuration; getUrl and
     * uploadFileToCloudSync put this value into requests as is, so an unset configuration sends
     * "unknown" rather than failing.
     */
    public String getTenantId()
    {
        if (postable != null)
            return postable.getTenantId();
        return "unknown";
    }

    public String getDeptId()
    {
        if (postable != null)
            return postable.getDeptId();
        return "unknown";
    }

    public String getAppKey()
    {
        if (postable != null)
            return postable.getAppKey();
        return "unknown";
    }

    /**
     * The "unknown" fallback is not empty, so without a configuration the checkUser tests in
     * getUrl, sendRequest and postSync still pass and emp_guid becomes "unknown".
     */
    public String getUserId()
    {
        if (postable != null)
            return postable.getUserId();
        return "unknown";
    }

    public String getAppSecret()
    {
        if (postable != null)
            return postable.getAppSecret();
        return "unknown";
    }

    /**
     * Used by getUrl when a request gives no base URL of its own; without a configuration
     * "unknown" becomes the leading part of the built URL.
     */
    public String getBaseUrl()
    {
        if (postable != null)
            return postable.getBaseUrl();
        return "unknown";
    }

    /**
     * Default base for the execCloudInterface family, execCloudInterfaceSync and the multipart and
     * form helpers when they receive no base of their own.
     */
    public String getCloudBaseUrl()
    {
        if (postable != null)
            return postable.getCloudBaseUrl();
        return "unknown";
    }

    /**
     * Returns null, not "unknown", when there is no configuration.
     */
    public String getToken()
    {
        if (postable != null)
            return postable.getToken();
        return null;
    }

    /**
     * Null without a configuration, so callers must handle a missing header object.
     */
    public JSONObject getCommonHeader()
    {
        if (postable != null)
            return postable.getCommonHeader();
        return null;
    }

    /**
     * Log tag for every DebugLog message written by this class; without a configuration it is the
     * text "NetPostMgr".
     */
    public String getTag()
    {
        if (postable != null)
            return postable.getTag();
        return "NetPostMgr";
    }

    /**
     * Falls back to the same text as the default tag.
     */
    public String getHeaderContent()
    {
        if (postable != null)
            return postable.getHeaderContent();
        return "NetPostMgr";
    }

    /**
     * Delegates storing of a request that could not be sent; sendRequest calls it from onFailure
     * when the parameter has caching enabled, keyed by the request id. Without a configuration
     * nothing is stored.
     */
    public void saveOfflineTextData(String requestId, NetWorkParam networkParam)
    {
        if (postable != null)
            postable.saveOfflineTextData(requestId, networkParam);
    }

    /**
     * Called by handleResponseInfo on a successful response, and only for parameters marked
     * visible; without a configuration no record is kept.
     */
    public void saveSubmitRecord(NetWorkParam networkParam)
    {
        if (postable != null)
            postable.saveSubmitRecord(networkParam);
    }

    /**
     * Maps both a missing configuration and a null Boolean from it to false, so callers always get
     * a plain boolean.
     */
    public boolean keepAliveConnection()
    {
        if (postable == null)
            return false;

        Boolean keepAliveConnection = postable.keepAliveConnection();
        if (keepAliveConnection == null)
            return false;
        return keepAliveConnection;
    }


    public String getAcceptLanguage()
    {
        if (postable != null)
            return postable.getAcceptLanguage();
        return null;
    }

    /**
     * Hands the parameter's files to the configuration without waiting for the upload; used after
     * the text request on the caching path, before it in postSync, and after a successful form
     * post. Does nothing without a configuration.
     */
    public void submitFile(final String guid, NetWorkParam networkParam)
    {
        if (postable != null)
            postable.submitFile(guid, networkParam);
    }

    /**
     * Variant with a completion callback that post waits on before sending the text part; without
     * a configuration it does nothing and onCompleted is not called.
     */
    public void submitFile(final String guid, NetWorkParam networkParam, @NonNull CompletionCallback onCompleted)
    {
        if (postable != null)
            postable.submitFile(guid, networkParam, onCompleted);
    }

    /**
     * Reports a business failure; handleResponseInfo calls it with the cloud URL or interface code
     * as code and the request JSON as json. Does nothing without a configuration.
     */
    public void postError(final String requestId, final String featureCode, final String code, final String json, String tag)
    {
        if (postable != null)
            postable.postError(requestId, featureCode, code, json, tag);
    }

    /**
     * Shorthand for the full overload with no custom user id and checkUser false, so it never
     * returns null.
     */
    public String getUrl(String baseUrl, final String requestId, String featureCode, String code, String json, boolean isPost, String cloudUrl, String async_type)
    {
        return getUrl(baseUrl, null, requestId, featureCode, code, json, isPost, cloudUrl, async_type, false);
    }

    /**
     * Builds the request URL by one of three routes: a non-empty cloudUrl is used whole, with
     * tenant and user appended when it names neither; otherwise the configuration's parseCommonUrl
     * may supply a path joined to the base; otherwise a featureCode/code.m? path with query
     * parameters is built. Returns null only when checkUser is true and both customUserId and the
     * configured user id are empty.
     */
    public String getUrl(String baseUrl, String customUserId,
                         String requestId, String featureCode, String code, String json, boolean isPost, String cloudUrl, String async_type, boolean checkUser)
    {
        String url, tenantId;

        // A missing id is replaced by a fresh UUID so the guid parameter and the log line carry
        // some id; sendRequest and postSync pass their own so the URL and the response logs share
        // it.
        if (TextUtils.isEmpty(requestId))
            requestId = StringUtils.generateUuid();
        tenantId = NetPostMgr.INSTANCE.getTenantId();
        // A caller's custom user id wins; the configured one is used only when it is null or
        // empty.
        String empGuid = customUserId;
        if (TextUtils.isEmpty(empGuid))
            empGuid = NetPostMgr.INSTANCE.getUserId();

        // This is the only null return, and it comes before both branches, so it applies to cloud
        // URLs as well.
        if (checkUser && TextUtils.isEmpty(empGuid))
            return null;

        // A non-empty cloudUrl bypasses baseUrl, featureCode, code and json entirely; none of them
        // reaches the URL on that route.
        if (TextUtils.isEmpty(cloudUrl))
        {
            // NetWorkParam.url arrives here as baseUrl, so a per-request base overrides the
            // configured one.
            if (TextUtils.isEmpty(baseUrl))
                baseUrl = getBaseUrl();

            // A blank feature code falls back to the default FEATURECODE_SFA before it is used in
            // the path or passed to parseCommonUrl.
            if (StringUtils.isBlank(featureCode))
                featureCode = FEATURECODE_SFA;

            // The configuration may supply the whole path and query; a non-null result skips every
            // parameter built below, including guid, data and flag.
            String m_do_url = parseCommonUrl(featureCode, code, json, isPost, async_type);
            if (m_do_url == null)
            {
                // Example: featureCode "mobi2" and code "order" give the path mobi2/order.m?
                // joined to the base, and the query parameters follow directly after the question
                // mark.
                url = StringUtils.joinPaths(baseUrl, featureCode + "/" + code + ".m?");

                // Only POST URLs carry guid; GET URLs identify the request only in the log lines.
                if (isPost)
                    url += "guid=" + requestId + "&";

                // timestamp is milliseconds since the epoch at build time, sign is sent with no
                // value, dc comes from the device id helper for the application, and emp_guid is
                // the user chosen above.
                url += "timestamp=" + new Date().getTime() + "&sign=&tenant_id=" + tenantId + "&dc=" + DeviceIdUtil.getDeviceId(AbstractBasicApplication.app) + "&emp_guid=" + empGuid;
                // JSON goes into the query only when non-empty; callers that send JSON as a POST
                // body pass null here to keep it out of the URL.
                if (!TextUtils.isEmpty(json))
                {
                    try
                    {
                        // Encodes the JSON as a query value, for example {"a":1} becomes
                        // %7B%22a%22%3A1%7D; if encoding throws, the raw JSON is appended instead.
                        json = URLEncoder.encode(json, "utf-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    url += "&data=" + json;
                }
                // flag is added only for a non-empty async_type; every call to getUrl inside this
                // class passes null for it.
                if (!TextUtils.isEmpty(async_type))
                    url += "&flag=" + async_type;
            }
            else
                url = StringUtils.joinPaths(baseUrl, m_do_url);
        }
        else
        {
            // contains matches the name anywhere in the URL, so one of the two names already
            // present suppresses both. Example: X/list?page=1 becomes
            // X/list?page=1&tenant_id=T&emp_guid=U, and X/list becomes
            // X/list?tenant_id=T&emp_guid=U.
            if (!cloudUrl.contains("emp_guid") && !cloudUrl.contains("tenant_id"))//拼上tenantId和userId
            {
                if (cloudUrl.contains("?"))
                    url = cloudUrl + "&tenant_id=" + tenantId + "&emp_guid=" + empGuid;
                else
                    url = cloudUrl + "?tenant_id=" + tenantId + "&emp_guid=" + empGuid;
            }
            else
                url = cloudUrl;
        }

        // Logged with the request id so the response lines written by parseResult can be matched
        // to this URL.
        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + requestId + ", post url: " + url);

        return url;
    }

    //-----------------------------------------------------------------------------------------------------//

    public static class NetWorkParam
    {
        /**
         * File type values stored in fileType for the configuration's submitFile; this class sets
         * only FILETYPE_FORM, in submitByFormBody, and FILETYPE_AUTO is the default.
         */
        public static int FILETYPE_AUTO = 1;  //自动判断
        public static int FILETYPE_NORMAL = 2;
        public static int FILETYPE_MICROSERVICE = 3;
        public static int FILETYPE_OLD = 4;
        public static int FILETYPE_FORM = 5;

        /**
         * post treats SUBMITTYPE_FILE_BACKGROUND like caching and sends the text first; the
         * default 0 equals SUBMITTYPE_FILE_FOREGROUND, which uploads files before the text.
         */
        public static int SUBMITTYPE_FILE_FOREGROUND = 0;
        public static int SUBMITTYPE_FILE_BACKGROUND = 2;

        /**
         * Interface code; getUrl turns it into the path segment code.m, and postSync requires it
         * or cloudUrl to be non-empty.
         */
        private String code;

        /**
         * Full URL that, when non-empty, replaces the featureCode/code path in getUrl; post also
         * treats a non-empty value as a reason to send the text request even without JSON.
         */
        private String cloudUrl;

        /**
         * Request payload text: asynchronous POSTs send it only as the body, GETs put it
         * URL-encoded into the data query parameter, and postSync with the default feature code
         * puts it in both the URL and the body.
         */
        private String json;

        /**
         * When set, its build() supplies the client and takes precedence over useCommonHeader in
         * sendRequest and postSync.
         */
        private ClientFactory builder;

        /**
         * Extra headers passed to the asynchronous sends in sendRequest and logged per key in
         * debug mode; postSync does not pass them on.
         */
        private JSONObject header;

        /**
         * Files uploaded through the configuration's submitFile; post uploads them before the text
         * request when the list is non-empty and neither caching nor background submission is set.
         */
        private List<File> files;

        /**
         * Decides whether a successful response is recorded through saveSubmitRecord, and is the
         * flag handed to onOffline; the cloud helpers set it true.
         */
        private boolean isVisible;

        private String fileCategory;

        private String showName;

        private String showClass;

        /**
         * When true, post sends the text first, and on a network failure sendRequest stores it
         * through saveOfflineTextData and calls onOffline instead of onTimeout.
         */
        private boolean isCaching;

        private int fileType = FILETYPE_AUTO;

        private String comments;

        /**
         * Passed as the tag argument to the OkHttpMgr send calls, and as the tag given to
         * postError on a business failure.
         */
        private String postTag;

        /**
         * Separate from postTag; only postH5 passes this one to OkHttpMgr.
         */
        private String tag;

        /**
         * Selects OkHttpMgr.commonHeaderInstance() instead of getInstance(), but only when no
         * builder is set.
         */
        private boolean useCommonHeader;

        /**
         * Not a full URL: getUrl receives it as baseUrl, replacing the configured base for this
         * request, and submitByFormBody stores the cloud base here.
         */
        private String url;

        private int http_type = 0;

        /**
         * Only SUBMITTYPE_FILE_BACKGROUND changes behaviour, in post.
         */
        private int submitType;

        private String featureCode;

        private String fileFlag;
        /**
         * Overrides the configured user id both in the emp_guid parameter and in the checkUser
         * test.
         */
        private String customUserId;

        /**
         * Read by sendRequest and postSync before sending, and passed on to getUrl, which applies
         * the same test.
         */
        private boolean checkUser;//为true时，用户id为空则不发送请求

        public ClientFactory getBuilder()
        {
            return builder;
        }

        public void setBuilder(ClientFactory builder)
        {
            this.builder = builder;
        }

        public String getCloudUrl()
        {
            return cloudUrl;
        }

        public void setCloudUrl(String cloudUrl)
        {
            this.cloudUrl = cloudUrl;
        }

        public String getCode()
        {
            return code;
        }

        public void setCode(String code)
        {
            this.code = code;
        }

        public String getJson()
        {
            return json;
        }

        public void setJson(String json)
        {
            this.json = json;
        }

        public JSONObject getHeader()
        {
            return header;
        }

        public void setHeader(JSONObject header)
        {
            this.header = header;
        }

        public List<File> getFiles()
        {
            return files;
        }

        public void setFiles(List<File> files)
        {
            this.files = files;
        }

        public boolean isVisible()
        {
            return isVisible;
        }

        public void setVisible(boolean visible)
        {
            isVisible = visible;
        }

        public String getFileCategory()
        {
            return fileCategory;
        }

        public void setFileCategory(String fileCategory)
        {
            this.fileCategory = fileCategory;
        }

        /**
         * 是否支持断网离线情况下缓存
         *
         * @return
         */
        public boolean isCaching()
        {
            return isCaching;
        }

        /**
         * 是否支持断网离线情况下缓存
         */
        public void setCaching(boolean caching)
        {
            isCaching = caching;
        }

        public int getFileType()
        {
            return fileType;
        }

        public void setFileType(int fileType)
        {
            this.fileType = fileType;
        }

        public String getShowName()
        {
            return showName;
        }

        public void setShowName(String showName)
        {
            this.showName = showName;
        }

        public String getShowClass()
        {
            return showClass;
        }

        public void setShowClass(String showClass)
        {
            this.showClass = showClass;
        }

        public String getComments()
        {
            return comments;
        }

        public void setComments(String comments)
        {
            this.comments = comments;
        }

        public String getPostTag()
        {
            return postTag;
        }

        public void setPostTag(String postTag)
        {
            this.postTag = postTag;
        }

        public String getTag()
        {
            return tag;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }

        public boolean isUseCommonHeader()
        {
            return useCommonHeader;
        }

        public void setUseCommonHeader(boolean useCommonHeader)
        {
            this.useCommonHeader = useCommonHeader;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public int getHttp_type()
        {
            return http_type;
        }

        public void setHttp_type(int http_type)
        {
            this.http_type = http_type;
        }

        public int getSubmitType()
        {
            return submitType;
        }

        public void setSubmitType(int submitType)
        {
            this.submitType = submitType;
        }

        /**
         * Never returns null: an unset value yields FEATURECODE_SFA, which postSync relies on when
         * it calls equals on the result; an empty string is returned as is and only replaced later
         * by getUrl's blank check.
         */
        public String getFeatureCode()
        {
            String featureCode = this.featureCode;
            return featureCode == null ? FEATURECODE_SFA : featureCode;
        }

        public void setFeatureCode(String featureCode)
        {
            this.featureCode = featureCode;
        }

        public String getFileFlag()
        {
            return fileFlag;
        }

        public void setFileFlag(String fileFlag)
        {
            this.fileFlag = fileFlag;
        }

        public String getCustomUserId()
        {
            return customUserId;
        }

        public void setCustomUserId(String customUserId)
        {
            this.customUserId = customUserId;
        }

        public boolean isCheckUser()
        {
            return checkUser;
        }

        public void setCheckUser(boolean checkUser)
        {
            this.checkUser = checkUser;
        }
    }

    /**
     * Parsed outcome of a response: state selects which RequestCallback method handleResponseInfo
     * calls, while code, errorCode and msg copy the server's code, errorCode and message fields.
     */
    public static class ResponseInfo
    {
        /**
         * parseResult sets STATE_SUCC for code 0 and STATE_FAIL for other codes or unreadable
         * text; no method here sets STATE_BREAK, so it can only come from outside this class, such
         * as through parseSpecialErrorInfo.
         */
        public static final int STATE_SUCC = 1;
        public static final int STATE_FAIL = 2;//请求到后台处理后，返回错误的情况
        public static final int STATE_BREAK = 3;

        /**
         * Zero until set; zero matches no constant and lands in the default branch of
         * handleResponseInfo.
         */
        private int state;

        /**
         * Server's integer code, where 0 means success.
         */
        private int code;

        private String msg;

        /**
         * Server's errorCode text, handed to onFail and onBreak.
         */
        private String errorCode;

        public int getState()
        {
            return state;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        public int getCode()
        {
            return code;
        }

        public void setCode(int code)
        {
            this.code = code;
        }

        public String getMsg()
        {
            return msg;
        }

        public void setMsg(String msg)
        {
            this.msg = msg;
        }

        public String getErrorCode()
        {
            return errorCode;
        }

        public void setErrorCode(String errorCode)
        {
            this.errorCode = errorCode;
        }
    }

    /**
     * Lets the configuration supply a ready path for a request; null, which is also the result
     * without a configuration, means getUrl builds the standard .m URL.
     */
    public String parseCommonUrl(String featureCode, String code, String data, boolean isPost, String async_type)
    {
        return postable == null ? null : postable.parseCommonUrl(featureCode, code, data, isPost, async_type);
    }

    //--------------------------------------------------------native--------------------------------------------------------

    /**
     * 本地接口
     *
     * @param code
     * @param param
     * @param callback
     */
    public void execGet(final String featureCode, final String code, JSON param, final RequestCallback callback, int timeout)
    {
        // The id is created before the URL so the URL log line and the response log lines share
        // it.
        final String requestId = StringUtils.generateUuid();
        String paramJson;
        // A null param leaves json null, so getUrl adds no data parameter; otherwise the
        // serialized JSON goes URL-encoded into the query.
        if (param == null)
            paramJson = null;
        else
            paramJson = JSON.toJSONString(param);

        final String json = paramJson;
        String url = getUrl(null, requestId, featureCode, code, json, false, null, null);
        // The same timeout value is given for both withTimeout arguments and the tag is null; any
        // onFailure is passed to callback.onTimeout with the OkHttpMgr code and message.
        OkHttpMgr.withTimeout(timeout, timeout).getAsync(url, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                // No NetWorkParam is passed, so success records nothing and a business failure
                // does not call postError.
                handleWhenReceiveResult(requestId, json, result, null, callback);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + requestId + ", return--> responseCode = " + errorCode);

                if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        }, null);
    }

    /**
     * Same flow as the timeout variant but with the default client, and postTag is forwarded to
     * OkHttpMgr.
     */
    public void execGet(String featureCode, String code, JSON param, final RequestCallback callback, String postTag)
    {
        String requestId = StringUtils.generateUuid();
        String paramJson;
        if (param == null)
            paramJson = null;
        else
            paramJson = JSON.toJSONString(param);
        final String json = paramJson;
        final String guid = requestId;
        String url = getUrl(null, requestId, featureCode, code, json, false, null, null);

        OkHttpMgr.getInstance().getAsync(url, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                handleWhenReceiveResult(guid, json, result, null, callback);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", return--> responseCode = " + errorCode);

                if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        }, postTag);
    }

    /**
     * 本地接口，直接获取接口信息，处理放到内部处理了
     *
     * @param code
     * @param param
     */
    public ResponseInfo execGetSync(String featureCode, String code, JSON param, String postTag)
    {
        String requestId = StringUtils.generateUuid();
        String paramJson;
        if (param == null)
            paramJson = null;
        else
            paramJson = JSON.toJSONString(param);
        final String json = paramJson;
        String url = getUrl(null, requestId, featureCode, code, json, false, null, null);

        // Blocks the calling thread on getSync and returns the parsed info, or null for an empty
        // response, without calling any callback.
        String rtnStr = OkHttpMgr.getInstance().getSync(url, postTag);
        return parseResult(requestId, rtnStr);
    }

    //----------------------------------------------------------------------------json-----------------------------------------------------------

    public void postJson(String url, String featureCode, final String code, final String param, final RequestCallback callback, String postTag, boolean isPost, boolean useCommonHeader)
    {
        // Wraps the arguments in a NetWorkParam with url as the per-request base, so the routing
        // and file rules of post apply, with caching and files left off.
        NetWorkParam networkParam = new NetWorkParam();
        networkParam.setUrl(url);
        networkParam.setFeatureCode(featureCode);
        networkParam.setCode(code);
        networkParam.setJson(param);
        networkParam.setPostTag(postTag);
        networkParam.setUseCommonHeader(useCommonHeader);
        post(networkParam, callback, isPost);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param url      接口路径
     * @param isPost   是否为post请求
     * @param useCommonHeader
     * @param callback
     */
    public void execCloudInterface(final String url, final boolean isPost, final boolean useCommonHeader, final RequestCallback callback)
    {
        execCloudInterface(null, url, isPost, useCommonHeader, callback);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param baseUrl 指定要使用的baseUrl,若该值为空，则默认使用cloudBaseUrl
     * @param url     接口路径
     * @param isPost  是否为post请求
     * @param useCommonHeader
     * @param callback
     */
    public void execCloudInterface(String baseUrl, String url, final boolean isPost, final boolean useCommonHeader, final RequestCallback callback)
    {
        execCloudInterface(baseUrl, url, isPost, useCommonHeader, null, callback);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param baseUrl 指定要使用的baseUrl,若该值为空，则默认使用cloudBaseUrl
     * @param url     接口路径
     * @param isPost  是否为post请求
     * @param useCommonHeader
     * @param header
     * @param callback
     */
    public void execCloudInterface(String baseUrl, String url, final boolean isPost, final boolean useCommonHeader, JSONObject header, final RequestCallback callback)
    {
        // Falls back only for a null or empty baseUrl; the path is joined without tenant or user
        // parameters, unlike the NetWorkParam cloud routes that pass through getUrl.
        baseUrl = TextUtils.isEmpty(baseUrl) ? getCloudBaseUrl() : baseUrl;
        final String fullUrl = StringUtils.joinPaths(baseUrl, url);

        final String guid = StringUtils.generateUuid();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post url: " + fullUrl);
        // Success is parsed and dispatched without a NetWorkParam, so no submit record or error
        // report follows; a failure goes straight to onTimeout.
        OkHttpMgr.ResultCallback responseCallback = new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                handleWhenReceiveResult(guid, null, result, null, callback);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        };

        // POST passes null for the two arguments between the URL and the header; GET passes the
        // header through getAsyncWithHeader with a null tag.
        OkHttpMgr mgr = useCommonHeader ? OkHttpMgr.commonHeaderInstance() : OkHttpMgr.getInstance();
        if (isPost)
            mgr.postAsync(fullUrl, null, null, header, responseCallback);
        else
            mgr.getAsyncWithHeader(fullUrl, responseCallback, null, header);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param url             接口路径
     * @param param           参数
     * @param useCommonHeader
     * @param callback
     */
    public void execCloudInterface(String url, JSON param, boolean useCommonHeader, RequestCallback callback)
    {
        execCloudInterface(url, param, useCommonHeader, null, callback);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param url             接口路径
     * @param param           参数
     * @param useCommonHeader
     * @param header
     * @param callback
     */
    public void execCloudInterface(String url, JSON param, boolean useCommonHeader, JSONObject header, RequestCallback callback)
    {
        // Goes through post and sendRequest with cloudUrl set, so getUrl appends tenant_id and
        // emp_guid unless the URL already names one of them, and visible true makes a success be
        // recorded.
        String cloudUrl = StringUtils.joinPaths(getCloudBaseUrl(), url);

        final NetWorkParam networkParam = new NetWorkParam();
        networkParam.setCloudUrl(cloudUrl);
        if (param != null)
            networkParam.setJson(param.toJSONString());
        networkParam.setVisible(true);
        networkParam.setUseCommonHeader(useCommonHeader);
        networkParam.setHeader(header);
        execCloudInterface(networkParam, callback, true);
    }

    /**
     * 发送申请云端处理的请求
     *
     * @param baseUrl         指定要使用的baseUrl,若该值为空，则默认使用cloudBaseUrl
     * @param url             接口路径
     * @param param           参数
     * @param useCommonHeader
     * @param callback
     */
    public void execCloudInterface(String baseUrl, String url, JSON param, boolean useCommonHeader, RequestCallback callback)
    {
        // Same as the previous overload but with a selectable base and no extra header.
        String cloudUrl = StringUtils.joinPaths(TextUtils.isEmpty(baseUrl) ? getCloudBaseUrl() : baseUrl, url);

        final NetWorkParam networkParam = new NetWorkParam();
        networkParam.setCloudUrl(cloudUrl);
        if (param != null)
            networkParam.setJson(param.toJSONString());
        networkParam.setVisible(true);
        networkParam.setUseCommonHeader(useCommonHeader);
        execCloudInterface(networkParam, callback, true);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请云端处理的请求
     *
     * @param baseUrl 指定要使用的baseUrl,若该值为空，则默认使用cloudBaseUrl
     * @param url     接口路径
     * @return service返回的响应体信息
     */
    public ResponseInfo execCloudInterfaceSync(String baseUrl, String url, boolean useCommonHeader)
    {
        // Blocking GET with a null tag; the URL does not pass through getUrl, so no tenant or user
        // is added.
        String fullUrl = StringUtils.joinPaths(TextUtils.isEmpty(baseUrl) ? getCloudBaseUrl() : baseUrl, url);

        String guid = StringUtils.generateUuid();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post url: " + fullUrl);

        OkHttpMgr mgr = useCommonHeader ? OkHttpMgr.commonHeaderInstance() : OkHttpMgr.getInstance();
        // parseResult returns null for an empty response, so callers must handle null as well as
        // STATE_FAIL.
        return parseResult(guid, mgr.getSync(fullUrl, null));
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请云端处理的请求
     *
     * @param url     接口路径
     * @return service返回的响应体信息
     */
    public ResponseInfo execCloudInterfaceSync(String url, boolean useCommonHeader)
    {
        return execCloudInterfaceSync(null, url, useCommonHeader);
    }

    public ResponseInfo execCloudInterfaceSync(NetWorkParam networkParam, boolean isPost)
    {
        // Delegates to postSync with no callback, so the result is only returned.
        return postSync(networkParam, isPost);
    }

    //---------------------------------------------网络请求------------------------------------------

    public final void sendRequest(String requestId, final NetWorkParam networkParam, final RequestCallback callback, final boolean isPost, boolean isRetry)
    {
        // A null parameter returns without calling the callback.
        if (networkParam == null)
            return;

        String featureCode = networkParam.getFeatureCode();
        // featureCode is never null here because getFeatureCode supplies the default.
        String cloudUrl = networkParam.getCloudUrl();

        final String json = networkParam.getJson();
        final String guid = requestId;

        JSONObject header = networkParam.getHeader();
        // In debug mode the body and each header key with its value are logged under the request
        // id.
        if (DebugLog.debugEnabled)
        {
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post:" + json);
            if (header != null)
            {
                Set<String> strings = header.keySet();
                for (String key : strings)
                {
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", header-" + key + ":" + header.getString(key));
                }
            }
        }

        // Shared by the POST and GET sends below.
        OkHttpMgr.ResultCallback responseCallback = new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                // isRetry marks the text-first path from post: files are submitted only after a
                // STATE_SUCC response, so a business failure or an empty response leaves them
                // unsent.
                ResponseInfo info = handleWhenReceiveResult(guid, json, result, networkParam, callback);
                if (isRetry && info != null && info.getState() == ResponseInfo.STATE_SUCC)
                {
                    submitFile(guid, networkParam);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", return--> responseCode = " + errorCode);

                // With caching, a network failure is stored for later and reported as offline, and
                // on the text-first path the files are still handed to submitFile; without caching
                // the caller gets onTimeout.
                if (networkParam.isCaching())
                {
                    saveOfflineTextData(guid, networkParam);
                    if (callback != null)
                        callback.onOffline(networkParam.isVisible);
                    if (isRetry)
                        submitFile(guid, networkParam);
                }
                else if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        };

        OkHttpMgr okHttpMgr;
        // A custom builder wins over the common-header flag, and otherwise the shared default
        // client is used; postSync makes the same choice in the same order.
        ClientFactory factory = networkParam.builder;
        if (factory != null)
            okHttpMgr = factory.build();
        else if (networkParam.isUseCommonHeader())
            okHttpMgr = OkHttpMgr.commonHeaderInstance();
        else
            okHttpMgr = OkHttpMgr.getInstance();

        final boolean checkUser = networkParam.isCheckUser();
        // Custom id first, configured id second, the same choice getUrl makes.
        final String userId = TextUtils.isEmpty(networkParam.getCustomUserId()) ? NetPostMgr.INSTANCE.getUserId() : networkParam.getCustomUserId();
        String url = null;

        // The request is skipped when checkUser is set and there is no user id (custom id first,
        // then the configured one), or when the callback reports itself cancelled. Once this
        // passes, getUrl cannot return null, because it picks the same non-empty value.
        if ((!checkUser || !TextUtils.isEmpty(userId)) && (callback == null || !callback.checkCancelState()))
        {
            if (isPost) //如果是post操作
            {
                String code = networkParam.getCode();

                // POST passes null json to getUrl so the JSON travels only in the body, and the
                // guid query parameter is added because isPost is true.
                url = getUrl(networkParam.getUrl(), networkParam.getCustomUserId(), requestId, featureCode, code, null, true, cloudUrl, null, checkUser);
                if (url != null)
                    okHttpMgr.postJsonAsync(url, json, null, responseCallback, networkParam.getPostTag(), header, true);
            }
            else
            {
                String code = networkParam.getCode();

                // GET has no body, so the JSON goes URL-encoded into the data query parameter.
                url = getUrl(networkParam.getUrl(), networkParam.getCustomUserId(), requestId, featureCode, code, json, false, cloudUrl, null, checkUser);
                if (url != null)
                    okHttpMgr.getAsyncWithHeader(url, responseCallback, networkParam.getPostTag(), header);
            }
        }
        // Any case above that leaves url null ends here, and onBreak receives a fixed code and
        // message instead of a parsed response.
        if (url == null && callback != null)
            callback.onBreak("10086", "用户id为空");
    }

    /**
     * 统一使用这个方法来进行post
     */
    public void post(NetWorkParam networkParam, final RequestCallback callback, final boolean isPost)
    {
        // A null parameter returns without calling the callback.
        if (networkParam == null)
            return;

        networkParam.getFeatureCode();
        String cloudUrl = networkParam.getCloudUrl();
        // One id is used for both the file submission and the text request.
        final String requestId = StringUtils.generateUuid();
        final String json = networkParam.getJson();

        int submitType = networkParam.getSubmitType();
        // Text-first path: caching or background submission sends the request with isRetry true,
        // leaving the files to sendRequest's callbacks.
        if (networkParam.isCaching() || submitType == NetWorkParam.SUBMITTYPE_FILE_BACKGROUND)
        {
            // With neither JSON nor a cloud URL there is no text request: success is reported at
            // once with a fixed message and the files are submitted without waiting for the
            // upload.
            if (TextUtils.isEmpty(json) && TextUtils.isEmpty(cloudUrl))
            {
                if (callback != null)
                    callback.onSucc("auto upload file");
                submitFile(requestId, networkParam);
            }
            else
                sendRequest(requestId, networkParam, callback, isPost, true);
            // Returning here keeps the file-first path below from also running.
            return;
        }

        // Example: caching off, submitType 0, files [a.jpg] and JSON present means a.jpg is
        // uploaded first, then sendRequest sends the JSON with isRetry false.
        List<File> files = networkParam.getFiles();

        // File-first path: the text request is sent only after the upload reports completion; an
        // upload error becomes onTimeout with code 0 and the text is not sent.
        if (files != null && !files.isEmpty())
        {
            submitFile(requestId, networkParam, new CompletionCallback()
            {
                @Override
                public void onCompleted()
                {
                    // When there was only a file to send, the upload's completion is itself the
                    // success.
                    if (TextUtils.isEmpty(json) && TextUtils.isEmpty(cloudUrl))
                    {
                        if (callback != null)
                            callback.onSucc("upload file succ");
                    }
                    else
                        sendRequest(requestId, networkParam, callback, isPost, false);
                }

                @Override
                public void onError()
                {
                    if (callback != null)
                        callback.onTimeout(0, "submitFile fail");
                }
            });
        }
        else
            sendRequest(requestId, networkParam, callback, isPost, false);
    }

    //----------------------------------------------------------------------------IM-----------------------------------------------------------

    public void postIM(String featureCode, final String code, final String param, File file, final RequestCallback callback, String postTag)
    {
        // Always sends as POST.
        post(featureCode, code, param, file, callback, postTag, true);
    }

    /**
     * post 操作
     */
    public void post(String featureCode, String code, final String param, File file, final RequestCallback callBack, String postTag, boolean isPost)
    {
        // Builds a standard .m URL carrying the JSON as the data query parameter and, for POST,
        // the guid; the JSON is not sent as a body, since postFileAsync receives null before the
        // file.
        final String guid = StringUtils.generateUuid();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post:" + param);

        String url = getUrl(null, guid, featureCode, code, param, isPost, null, null);

        // Only the file is given as content; the response is dispatched without a NetWorkParam.
        OkHttpMgr.getInstance().postFileAsync(url, null, file, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", return--> responseCode = " + errorCode);

                if (callBack != null)
                    callBack.onTimeout(errorCode, failureMsg);
            }

            @Override
            public void onSuccess(String result)
            {
                handleWhenReceiveResult(guid, null, result, null, callBack);
            }
        }, postTag, isPost);
    }

    public void postH5(NetWorkParam networkParam, final OkHttpMgr.ResultCallback call)
    {
        // Returns without calling call when the parameter or its code is missing.
        if (networkParam == null || TextUtils.isEmpty(networkParam.getCode()))
            return;

        String featureCode = networkParam.getFeatureCode();
        final String guid = StringUtils.generateUuid();
        String json = networkParam.getJson();
        // json is kept out of the URL and passed to postFileAsync instead; a cloud URL is never
        // considered here.
        String url = getUrl(networkParam.getUrl(), guid, featureCode, networkParam.getCode(), null, true, null, null);

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post:" + json);

        // Uses the parameter's tag rather than postTag, and hands the raw response text to call
        // without parseResult, so business codes are left to the caller.
        OkHttpMgr.getInstance().postFileAsync(url, json, null, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                if (call != null)
                    call.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", return--> responseCode = " + errorCode);

                if (call != null)
                    call.onFailure(errorCode, failureMsg);
            }
        }, networkParam.getTag(), true);
    }

    //---------------------------------------------processResponse----------------------------------------


    public ResponseInfo handleWhenReceiveResult(String requestId, String param, String result, NetWorkParam networkParam, RequestCallback callback)
    {
        // Parses and dispatches on the current thread, then returns the info so callers such as
        // sendRequest and submitByFormBody can act on its state after the callback has run.
        ResponseInfo info = parseResult(requestId, result);

        handleResponseInfo(requestId, param, info, networkParam, callback);

        return info;
    }

    /**
     * Maps one ResponseInfo to exactly one RequestCallback method, plus the record or error side
     * effects through the configuration.
     */
    public void handleResponseInfo(String requestId, String requestJson, ResponseInfo info, NetWorkParam networkParam, RequestCallback callback)
    {
        // parseResult returns null only for an empty response, which is reported as onTimeout with
        // code 0.
        if (info == null)
        {
            if (callback != null)
                callback.onTimeout(0, "handleResponseInfo:info == null");
            return;
        }

        switch (info.getState())
        {
            case ResponseInfo.STATE_SUCC:
            {
                // Recorded before the callback runs, and only when the request was marked visible.
                if (networkParam != null && networkParam.isVisible)
                    saveSubmitRecord(networkParam);

                if (callback != null)
                    callback.onSucc(info.getMsg());
                break;
            }
            case ResponseInfo.STATE_FAIL:
            {
                if (callback != null)
                    callback.onFail(info.getErrorCode(), info.getMsg());

                // Error reporting needs both the request JSON and the parameter; callers that pass
                // null for either, such as the cloud helpers' success handlers, report nothing.
                if (requestJson != null && networkParam != null)
                {
                    String url = networkParam.getCloudUrl();
                    // Example: an empty cloudUrl and code "order" report "order"; a set cloudUrl
                    // is reported in its place.
                    url = TextUtils.isEmpty(url) ? networkParam.getCode() : url;

                    postError(requestId, networkParam.getFeatureCode(), url, requestJson, networkParam.getPostTag());
                }
                break;
            }
            case ResponseInfo.STATE_BREAK:
            {
                if (callback != null)
                    callback.onBreak(info.getErrorCode(), info.getMsg());
                break;
            }
            default:
            {
                // Any other state, including the initial 0 left when parseSpecialErrorInfo returns
                // true without setting one, gives onFail with a null error code.
                if (callback != null)
                    callback.onFail(null, "未知的返回值:" + info.getState());
            }
        }
    }

    /**
     * Reuses a given info or parses result, then runs handleResponseInfo directly or, when
     * isUiThread, as a Runnable on the main looper. The info is returned at once either way, so
     * with isUiThread the callback may run after the caller already holds the result.
     */
    public final ResponseInfo dispatchResponse(ResponseInfo info, Handler mainHandler, String requestId, String requestJson, String result,
                                               final NetWorkParam networkParam, final RequestCallback callback, boolean isUiThread)
    {
        ResponseInfo responseInfo = (info == null ? parseResult(requestId, result) : info);

        // Without a callback nothing is dispatched, so the submit record and error report made by
        // handleResponseInfo are skipped too.
        if (callback != null)
        {
            if (isUiThread)
            {
                // A missing handler is replaced with one bound to the main looper.
                if (mainHandler == null)
                    mainHandler = new Handler(Looper.getMainLooper());

                // url holds the request id and requestUrl the request JSON, captured as finals for
                // the Runnable.
                final String url = requestId;
                final String requestUrl = requestJson;

                final ResponseInfo finalInfo = responseInfo;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleResponseInfo(url, requestUrl, finalInfo, networkParam, callback);
                    }
                });
            }
            else
                handleResponseInfo(requestId, requestJson, responseInfo, networkParam, callback);
        }

        return responseInfo;
    }

    /**
     * Turns raw response text into a ResponseInfo: null for null or empty text, STATE_FAIL with a
     * fixed message when the text is not a JSON object, otherwise the server fields with a state
     * derived from code.
     */
    public ResponseInfo parseResult(String requestId, String result)
    {
        if (TextUtils.isEmpty(result))
        {
            if (DebugLog.debugEnabled)
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", return--> null");

            return null;
        }

        if (DebugLog.debugEnabled)
        {
            // Debug output is cut to the first 10000 characters; a 12000-character body logs a
            // notice and then its first 10000 characters.
            int max_log = 10000;
            if (result.length() < max_log)
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", return--> " + result);
            else
            {
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", return str is too large");
                DebugLog.logMessage(getTag(), "requestId:" + requestId + ", return--> " + result.substring(0, max_log));
            }
        }

        JSONObject jo = null;
        try
        {
            // A parse exception is printed and leaves jo null, which is reported as a format error
            // below.
            jo = JSONObject.parseObject(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ResponseInfo info = new ResponseInfo();
        if (jo == null)
        {
            info.setState(ResponseInfo.STATE_FAIL);
            info.setMsg("返回数据格式异常！");
        }
        else
        {
            // getIntValue gives 0 when the field is absent, so a JSON object without code counts
            // as success; for example {"message":"ok"} yields STATE_SUCC with msg "ok".
            int code = jo.getIntValue("code");
            info.setCode(code);
            info.setErrorCode(jo.getString("errorCode"));
            info.setMsg(jo.getString("message"));

            switch (code)
            {
                case 0:
                {
                    info.setState(ResponseInfo.STATE_SUCC);
                    break;
                }
                default:
                {
                    // Non-zero codes go first to the configuration hook, and only when it returns
                    // false, or there is no configuration, is the state set to STATE_FAIL.
                    // Example: {"code":500,"errorCode":"E1","message":"x"} without a configuration
                    // gives STATE_FAIL, code 500 and errorCode E1.
                    if (!parseSpecialErrorInfo(info))
                        info.setState(ResponseInfo.STATE_FAIL);
                }
            }
        }

        return info;
    }

    /**
     * Returns the hook's answer, or false without a configuration, which makes parseResult mark
     * the response as failed.
     */
    public boolean parseSpecialErrorInfo(ResponseInfo info)
    {
        if (postable != null)
            return postable.parseSpecialErrorInfo(info);
        return false;
    }

    //----------------------------------------------------------------------------json-----------------------------------------------------------

    public void postJson(String featureCode, final String code, final String param, final RequestCallback callback, String postTag, boolean isPost, boolean useCommonHeader)
    {
        // Same as the url overload minus the per-request base, so the configured base URL is used.
        NetWorkParam networkParam = new NetWorkParam();
        networkParam.setFeatureCode(featureCode);
        networkParam.setCode(code);
        networkParam.setJson(param);
        networkParam.setPostTag(postTag);
        networkParam.setUseCommonHeader(useCommonHeader);
        post(networkParam, callback, isPost);
    }

    public ResponseInfo postJsonSync(String featureCode, String code, String param, String postTag, boolean isPost, ClientFactory builder)
    {
        // Passes checkUser false and uses the given builder for the client.
        return postJsonSync(featureCode, code, param, postTag, isPost, false, builder);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请业务平台接口处理的请求，并且同步返回请求结果
     *
     * @param featureCode
     * @param code        接口code
     * @param param       接口参数
     * @param postTag
     * @param isPost      是否post操作
     * @param useCommonHeader
     * @return service返回的接口信息
     */
    public ResponseInfo postJsonSync(String featureCode, String code, String param, String postTag, boolean isPost, boolean useCommonHeader)
    {
        // No builder, and checkUser false.
        return postJsonSync(featureCode, code, param, postTag, isPost, useCommonHeader, false);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请业务平台接口处理的请求，并且同步返回请求结果
     *
     * @param featureCode
     * @param code            接口code
     * @param param           接口参数
     * @param postTag
     * @param isPost          是否post操作
     * @param useCommonHeader
     * @param checkUser       为true时，用户id为空则不发送请求
     * @return service返回的接口信息
     */
    public ResponseInfo postJsonSync(String featureCode, String code, String param, String postTag, boolean isPost, boolean useCommonHeader, boolean checkUser)
    {
        // Runs postSync on the calling thread with no callback, so the result is only returned.
        NetWorkParam networkParam = new NetWorkParam();
        networkParam.setFeatureCode(featureCode);
        networkParam.setCode(code);
        networkParam.setJson(param);
        networkParam.setPostTag(postTag);

        networkParam.setUseCommonHeader(useCommonHeader);

        networkParam.setCheckUser(checkUser);

        //返回请求结果
        return postSync(networkParam, null, false, isPost);
    }

    /**
     * The builder, when not null, takes precedence over the common-header client, which this
     * overload never enables.
     */
    public ResponseInfo postJsonSync(String featureCode, String code, String param, String postTag, boolean isPost, boolean checkUser, ClientFactory builder)
    {
        NetWorkParam networkParam = new NetWorkParam();
        networkParam.setFeatureCode(featureCode);
        networkParam.setCode(code);
        networkParam.setJson(param);
        networkParam.setPostTag(postTag);
        networkParam.setCheckUser(checkUser);
        networkParam.setBuilder(builder);
        //返回请求结果
        return postSync(networkParam, null, false, isPost);
    }

    /**
     * 离线数据同步
     *
     * @param requestId
     * @param networkParam
     * @param isPost
     * @return
     */
    public ResponseInfo postOfflineDataSync(String requestId, NetWorkParam networkParam, boolean isPost)
    {
        //返回请求结果
        return postSync(requestId, networkParam, null, false, isPost);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请业务平台接口处理的请求，usingMultiThead = true 时callback在主线程回调
     *
     * @param networkParam   网络请求对象
     * @param callback       回调
     * @param usingMultiThead callback内的方法是否需要在ui线程里执行
     * @return service返回的接口信息
     */
    public ResponseInfo postSync(NetWorkParam networkParam, RequestCallback callback, boolean usingMultiThead, boolean isPost)
    {
        // Passes a null request id, so postSync generates a new one.
        return postSync(null, networkParam, callback, usingMultiThead, isPost);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送申请业务平台接口处理的请求，usingMultiThead = false
     *
     * @param networkParam   网络请求对象
     * @param isPost         是否post操作
     * @return service返回的接口信息
     */
    public ResponseInfo postSync(NetWorkParam networkParam, boolean isPost)
    {
        //返回请求结果
        return postSync(networkParam, null, false, isPost);
    }

    /**
     * Blocking send for one NetWorkParam: submits its files, sends the text through the chosen
     * client, then parses and dispatches the result, optionally on the main looper. Returns null
     * when the parameter is null or has neither a code nor a cloud URL.
     */
    public ResponseInfo postSync(String requestId, NetWorkParam networkParam, RequestCallback callback, boolean usingMultiThead, boolean isPost)
    {
        if (networkParam == null)
            return null;

        String json;
        String result = null;

        String urlCode = networkParam.getCode();
        String url = networkParam.getCloudUrl();
        if (TextUtils.isEmpty(urlCode) && TextUtils.isEmpty(url))
            return null;

        String guid;
        // A given request id is reused, so a stored offline request sent through
        // postOfflineDataSync keeps its own id.
        if (TextUtils.isEmpty(requestId))
            guid = StringUtils.generateUuid();
        else
            guid = requestId;


        String featureCode = networkParam.getFeatureCode();
        String postTag = networkParam.getPostTag();
        json = networkParam.getJson();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post:" + json);

        // Files are handed to submitFile before the text is sent and without waiting, and this
        // happens even when the user check below blocks the text request.
        submitFile(guid, networkParam);

        List<File> files = networkParam.getFiles();
        // With files but no JSON, a synthetic success with code 0 is returned without any request
        // or callback; with no files and no JSON the request is still sent.
        if (TextUtils.isEmpty(json) && files != null && !files.isEmpty())
        {
            ResponseInfo info = new ResponseInfo();
            info.setState(ResponseInfo.STATE_SUCC);
            info.setCode(0);
            info.setMsg("auto upload file");
            return info;
        }

        OkHttpMgr okHttpMgr;
        ClientFactory factory = networkParam.builder;
        if (factory != null)
            okHttpMgr = factory.build();
        else if (networkParam.isUseCommonHeader())
            okHttpMgr = OkHttpMgr.commonHeaderInstance();
        else
            okHttpMgr = OkHttpMgr.getInstance();

        final boolean checkUser = networkParam.isCheckUser();
        final String userId = TextUtils.isEmpty(networkParam.getCustomUserId()) ? NetPostMgr.INSTANCE.getUserId() : networkParam.getCustomUserId();
        // Same gate as sendRequest: a failed user check or a cancelled callback leaves result
        // null, which dispatchResponse turns into a null info and, with a callback, onTimeout with
        // code 0.
        if ((!checkUser || !TextUtils.isEmpty(userId)) && (callback == null || !callback.checkCancelState()))
        {
            if (isPost) //如果是post操作
            {
                // getFeatureCode never returns null, so equals cannot throw here; with the default
                // code, which FEATURECODE_IM also equals, the JSON is put in the URL as well as
                // the body, otherwise only in the body.
                if (featureCode.equals(NetPostMgr.FEATURECODE_SFA))
                    url = getUrl(networkParam.getUrl(), networkParam.getCustomUserId(), guid, featureCode, urlCode, json, true, networkParam.getCloudUrl(), null, checkUser);
                else
                    url = getUrl(networkParam.getUrl(), networkParam.getCustomUserId(), guid, featureCode, urlCode, null, true, networkParam.getCloudUrl(), null, checkUser);
                if (url != null)
                    result = okHttpMgr.postJsonSync(url, json, null, networkParam.getPostTag(), true);
            }
            else
            {
                url = getUrl(networkParam.getUrl(), networkParam.getCustomUserId(), guid, featureCode, urlCode, json, false, networkParam.getCloudUrl(), null, checkUser);
                if (url != null)
                    result = okHttpMgr.getSync(url, postTag);//同步方法，在异步线程中调用
            }
        }

        //返回请求结果
        return dispatchResponse(null, new Handler(Looper.getMainLooper()), guid, json, result, networkParam, callback, usingMultiThead);
    }

    //----------------------------------------------------------------------------json-----------------------------------------------------------

    /**
     * @param featureCode
     * @param code
     * @param param
     * @param files
     * @param callback
     * @param postTag
     * @param isPost
     * @param useCommonHeader
     */
    public void postJson(String featureCode, final String code, final String param, List<File> files, final RequestCallback callback, String postTag, boolean isPost, boolean useCommonHeader)
    {
        // The file list is copied, so later changes to the caller's list do not alter this
        // request; an empty list behaves like no files in post.
        NetWorkParam networkParam = new NetWorkParam();

        networkParam.setFeatureCode(featureCode);

        networkParam.setCode(code);
        networkParam.setJson(param);
        if (files != null)
            networkParam.setFiles(new ArrayList<>(files));
        networkParam.setPostTag(postTag);
        networkParam.setUseCommonHeader(useCommonHeader);
        post(networkParam, callback, isPost);
    }

    //----------------------------------------------------------------------------------------------

    /**
     * 发送申请云端处理的请求
     *
     * @param url      接口路径
     * @param files
     * @param useCommonHeader
     * @param callback
     */
    public void execCloudInterface(String url, List<File> files, final boolean useCommonHeader, final RequestCallback callback)
    {
        // Goes through post: with files they are uploaded first under category IMG_STORE, and
        // because cloudUrl is set a POST without JSON is still sent to it afterwards; without
        // files that POST is sent directly.
        String cloudUrl = StringUtils.joinPaths(getCloudBaseUrl(), url);

        final NetWorkParam networkParam = new NetWorkParam();
        networkParam.setCloudUrl(cloudUrl);
        networkParam.setVisible(true);
        networkParam.setFileCategory("IMG_STORE");

        if (files != null)
            networkParam.setFiles(new ArrayList<>(files));
        networkParam.setUseCommonHeader(useCommonHeader);
        execCloudInterface(networkParam, callback, true);
    }

    /**
     * 同步方法，在异步线程中调用
     * 发送新云端文件明细写入接口的请求
     *
     * @param url     接口路径
     * @return service返回的接口信息
     */
    public ResponseInfo uploadFileToCloudSync(@NonNull String url, @Nullable String fileName, @NonNull File file, String date)
    {
        String result = null;

        String guid = StringUtils.generateUuid();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post url: " + url);


        // url is used as given, without a base; tenantId and empGuid come from the configuration
        // or are "unknown", and date defaults to DateUtil's current date when null or empty.
        OkHttpMgr okHttpMgr = OkHttpMgr.getInstance();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        String tenantId = NetPostMgr.INSTANCE.getTenantId();
        String empGuid = NetPostMgr.INSTANCE.getUserId();
        if (TextUtils.isEmpty(date))
            date = DateUtil.getCurrentDate();

        multipartBodyBuilder.addFormDataPart("tenantId", tenantId);
        multipartBodyBuilder.addFormDataPart("empGuid", empGuid);
        multipartBodyBuilder.addFormDataPart("date", date);

        // The part name is fixed to file; fileName may be null, leaving its handling to
        // OkHttpMgr.addFilePart.
        OkHttpMgr.addFilePart(multipartBodyBuilder, "file", fileName, file);

        // Blocks until the response arrives; an empty result gives null from parseResult.
        result = okHttpMgr.postMultipartSync(url, multipartBodyBuilder, null);

        //返回请求结果
        return parseResult(guid, result);
    }


    public void execCloudInterface(final NetWorkParam networkParam, final RequestCallback callback, boolean isPost)
    {
        // Entry point for the NetWorkParam-based cloud helpers; the caching, file and routing
        // rules of post apply.
        post(networkParam, callback, isPost);
    }

    public void execCloudInterfaceWithFile(String url, final List<File> files, RequestCallback callback)
    {
        // Uses the default cloud base and no common header.
        execCloudInterfaceWithFile(null, url, files, false, callback);
    }

    public void execCloudInterfaceWithFile(String cloudBaseUrl, String url, final List<File> files, boolean useCommonHeader, RequestCallback callback)
    {
        // Without files this becomes a POST with no body through execCloudInterface.
        if (files == null || files.isEmpty())
        {
            execCloudInterface(cloudBaseUrl, url, true, useCommonHeader, callback);
            return;
        }

        // A null or empty base falls back to the configured cloud base.
        cloudBaseUrl = TextUtils.isEmpty(cloudBaseUrl) ? getCloudBaseUrl() : cloudBaseUrl;
        final String fullUrl = StringUtils.joinPaths(cloudBaseUrl, url);

        final String guid = StringUtils.generateUuid();

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post url: " + fullUrl);

        OkHttpMgr okHttpMgr = OkHttpMgr.getInstance();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        for (File file : files)
        {
            // Null or missing files are skipped without notice.
            if (file != null && file.exists())
            {
                // Each part's form name and filename are the file name without its extension, so
                // photo.jpg becomes a part named photo; two files with the same base name give two
                // parts with the same name.
                String fileName = FileUtils.getFileNameWithoutExtension(file.getName());
                OkHttpMgr.addFilePart(multipartBodyBuilder, fileName, fileName, file);
            }
        }
        // Result handling matches execCloudInterface: no NetWorkParam, and failures go to
        // onTimeout.
        okHttpMgr.postMultipartAsync(fullUrl, multipartBodyBuilder, null, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                handleWhenReceiveResult(guid, null, result, null, callback);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        });
    }

    public void submitByFormBody(String cloudBaseUrl, final String url, final JSONObject parameters, final List<File> files, final RequestCallback callback)
    {
        final String guid = StringUtils.generateUuid();

        if (parameters != null && DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post:" + parameters.toJSONString());

        // Only null falls back here, unlike the isEmpty checks elsewhere, so an empty base is
        // joined as is.
        cloudBaseUrl = cloudBaseUrl == null ? getCloudBaseUrl() : cloudBaseUrl;
        final String baseUrl = cloudBaseUrl;
        final String fullUrl = StringUtils.joinPaths(cloudBaseUrl, url);

        if (DebugLog.debugEnabled)
            DebugLog.logMessage(getTag(), "requestId:" + guid + ", post url: " + fullUrl);

        FormBody.Builder builder = new FormBody.Builder();

        // Each key with a non-null string value becomes one form field; a key whose value is null
        // is not sent.
        if (parameters != null)
        {
            Set<String> objects = parameters.keySet();
            String value;
            for (String key : objects)
            {
                value = parameters.getString(key);
                if (key != null && value != null)
                    builder.add(key, value);
            }
        }

        OkHttpMgr okHttpMgr = OkHttpMgr.getInstance();
        okHttpMgr.postForm(fullUrl, builder.build(), null, new OkHttpMgr.ResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                ResponseInfo info = NetPostMgr.INSTANCE.handleWhenReceiveResult(guid, null, result, null, callback);
                // Files are submitted only after a successful business response, as FILETYPE_FORM
                // with the cloud base in url; the caller's list is stored without copying, and an
                // empty non-null list still reaches submitFile.
                if (info != null && info.getState() == ResponseInfo.STATE_SUCC && files != null)
                {
                    NetWorkParam networkParam = new NetWorkParam();
                    networkParam.setFileType(NetWorkParam.FILETYPE_FORM);
                    networkParam.setUrl(baseUrl);

                    networkParam.setFiles(files);
                    submitFile(guid, networkParam);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg)
            {
                // Network failures go to onTimeout, and the files are not submitted.
                if (DebugLog.debugEnabled)
                    DebugLog.logMessage(getTag(), "requestId:" + guid + ", return--> responseCode = " + errorCode);

                if (callback != null)
                    callback.onTimeout(errorCode, failureMsg);
            }
        });
    }
}
