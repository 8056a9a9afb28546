/*
 * Uploads a location log file to a log-gather endpoint as a multipart form post and reports
 * whether the server accepted it. The base URL comes from the constructor's custom setting or from
 * NetPostMgr's cloud base URL. A fixed service path is joined onto it, and the response is parsed
 * against a per-call request id.
 */
package com.lorsavio.locatesupport.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.io.File;

import okhttp3.MultipartBody;

public class DefaultLocateLogSubmitableImpl implements ILocateLogSubmitable {

    private static final long serialVersionUID = -2837324129408461384L;
    public final boolean useCustomUrl;
    public final String customUrl;

    public DefaultLocateLogSubmitableImpl(boolean useCustomUrl, String customUrl) {
        this.useCustomUrl = useCustomUrl;
        this.customUrl = customUrl;
    }

    @Override
    public boolean submitFile(@NonNull File file, String reason) {
        NetPostMgr netPostMgr = NetPostMgr.INSTANCE;
        final String tag = netPostMgr.getTag();
        // With useCustomUrl set, a null or empty customUrl falls back to a built-in default host;
        // with it cleared, customUrl is never read.
        String postUrl = useCustomUrl 
                ? (TextUtils.isEmpty(customUrl) ? "http://support.vendor.example" : customUrl) 
                : netPostMgr.getCloudBaseUrl();
        postUrl = StringUtils.joinPaths(postUrl, "log-gather-service/v2/log-loc");
        // A fresh id per call ties the debug log lines to the parsed response.
        String transId = StringUtils.generateUuid();
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(tag, "requestId:" + transId + ", post url: " + postUrl);
            DebugLog.logMessage(tag, "requestId:" + transId + ", post file: " + file.getPath());
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        OkHttpMgr.addFormFilePart(builder, "file", reason, file);

        NetPostMgr.ResponseInfo ri = netPostMgr.parseResult(transId, OkHttpMgr.getInstance().postMultipartSync(postUrl, builder, null));
        // Success needs a parsed response whose state is exactly 1; a null parse result or any
        // other state yields false.
        return ri != null && ri.getState() == 1;
    }
}
