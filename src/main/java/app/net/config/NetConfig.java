/*
 * Declares what a network layer reads from its host: base URLs, tenant, token, identity and header
 * values, and hooks for building URLs, checking responses, saving submissions, uploading files and
 * posting errors.
 */
package app.net.config;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.net.util.NetPostMgr;
import callback.CompletionCallback;

public interface NetConfig {

    String getBaseUrl();

    String getCloudBaseUrl();

    String getTenantId();

    String getToken();

    Boolean keepAliveConnection();

    JSONObject getCommonHeader();

    String getHeaderContent();

    String getAppKey();

    String getAppSecret();

    String getAcceptLanguage();

    String getUserId();

    String getDeptId();

    String getTag();

    /**
     * The requireToken flag tells the implementation whether the token takes part in the URL built
     * from base, tenant and path.
     */
    String parseCommonUrl(String baseUrl, String tenantId, String token, boolean requireToken, String path);

    boolean parseSpecialErrorInfo(NetPostMgr.ResponseInfo response);

    void saveSubmitRecord(final NetPostMgr.NetWorkParam netWorkParam);

    void saveOfflineTextData(String commconName, NetPostMgr.NetWorkParam param);

    void submitFile(String url, NetPostMgr.NetWorkParam param);

    /**
     * Same upload as the two-argument form, with a callback for completion.
     */
    void submitFile(String url, NetPostMgr.NetWorkParam param, CompletionCallback callback);

    void postError(String tag, String url, String errorCode, String errorMessage,String deviceId);

}
