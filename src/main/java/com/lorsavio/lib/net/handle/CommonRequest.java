/*
 * Sends a few shared requests through the NetWorkMgr singleton and checks password format locally.
 * Each request method builds its payload from stored values (DbEditor) and device details
 * (BaseApplication), then passes it to NetWorkMgr with the caller's RequestCallback, so results
 * arrive through that callback, not a return value. register_login calls createPushTag for the
 * push tag and chooses its password encoding through ProjectCodeUtil. checkPassword makes no
 * network call and picks its rule from the project_code string resource.
 */
package com.lorsavio.lib.net.handle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.CheckResultInfo;
import com.lorsavio.lib.tool.util.AesUtil;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;

import java.util.regex.Pattern;

import callback.RequestCallback;

/**
 * 记录一些公共请求方法
 */

public enum CommonRequest {
    /**
     * The single constant acts as the singleton through which callers reach the instance methods.
     */
    INSTANCE;

    /**
     * 服务器时间，校验用的
     *
     * code: server_info
     */
    public void getServerTime(RequestCallback requestCallback, int reqId) {
        // Issues a GET for code server_info with no extra parameters; reqId is passed through so
        // the callback can tell which request answered.
        NetWorkMgr.INSTANCE.execGet(null, "server_info", null, requestCallback, reqId);
    }

    /**
     * 查询当前用户的考勤
     *
     * code: get_atten_info
     */
    public void query_atten(RequestCallback requestCallback, String url) {
        // Falls back to an empty string when no user GUID is stored, so the request is still sent
        // with emp_guid "".
        String empGuid = DbEditor.INSTANCE.getString("userGuid", "");
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCode("get_atten_info");
        JSONObject jo = new JSONObject();
        jo.put("emp_guid", empGuid);
        param.setJson(JSON.toJSONString(jo));
        // The url argument travels as the request tag, not as the target address.
        param.setTag(url);
        NetWorkMgr.INSTANCE.post(param, requestCallback, false);
    }

    /**
     * 注册登录接口  mobi2
     */
    public void register_login(String usercode, String tenant_code, String pwd, RequestCallback requestCallback, String url) {
        // The stored token is looked up under the user code, so each account keeps its own value;
        // it is an empty string when none is stored.
        String version = DbEditor.INSTANCE.getString(usercode, "");
        long current_timeMillis = System.currentTimeMillis();
        //1,组装请求body数据
        JSONObject bodyJson = new JSONObject();
        //1.1,头部数据
        JSONObject headerJson = new JSONObject();
        headerJson.put("phoneType", BaseApplication.getPhoneType());
        headerJson.put("systemType", BaseApplication.getSystemType());
        headerJson.put("screenType", BaseApplication.getScreenType());
        headerJson.put("appVersion", BaseApplication.getVersionName());
        headerJson.put("deviceType", 1);
        //2,装入数据
        bodyJson.put("regInfo", headerJson);
        bodyJson.put("token", version);
        bodyJson.put("tenantCode", tenant_code);
        bodyJson.put("code", usercode);
        // The same millisecond value feeds the password suffix in the non-AES branch, so the
        // server receives the exact input used for hashing.
        bodyJson.put("timestamp", current_timeMillis + "");
        bodyJson.put("dc", BaseApplication.getCustomDeviceId());
        bodyJson.put("pushTag", createPushTag());
        String password;
        // AES mode sends the MD5 of the password, encrypted with a fixed key and Base64-encoded,
        // and sets validType to name that scheme; otherwise the MD5 covers the password plus a
        // suffix derived from the timestamp sent above.
        if (ProjectCodeUtil.useAesPassword()) {
            bodyJson.put("validType", "VAL_LSB_BRAUN");
            password = AesUtil.encryptToBase64(StringUtils.md5(pwd), "PLACEHOLDER_KEY!");
        } else {
            password = StringUtils.md5(pwd + StringUtils.getTimestampSuffix(current_timeMillis));
        }
        bodyJson.put("pwd", password);
        String body = JSON.toJSONString(bodyJson);
        // Posts the serialized body under module mobi2 with code register_login; url is passed
        // along.
        NetWorkMgr.INSTANCE.postJson("mobi2", "register_login",
                body, requestCallback, url, true);

    }

    /**
     * 创建推送的tag
     * <p>
     * 组成 = 设备id
     * 去掉"-"
     */
    public String createPushTag() {
        String customDeviceId = BaseApplication.getCustomDeviceId();
        // When the device id could not be read, a random UUID is used instead, so the tag then
        // differs on every call.
        if ("error_deviceid".equals(customDeviceId)) {
            customDeviceId = StringUtils.generateUuid();
        }
        // Strips the hyphens, e.g. "ab-12-cd" becomes "ab12cd".
        return customDeviceId.replaceAll("-", "");
    }

    /**
     * Always returns a non-null result. Project code "sfa_passing" accepts any password,
     * "sfa_braun" applies the strict rule and any other code applies the general rule. alert is
     * filled even when the check passes.
     */
    @NonNull
    public static CheckResultInfo checkPassword(String pwd) {
        String code = AbstractBasicApplication.app.getString(R.string.project_code);
        CheckResultInfo checkResultInfo = new CheckResultInfo();
        if ("sfa_passing".equals(code)) {
            checkResultInfo.passed = true;
        } else if ("sfa_braun".equals(code)) {
            //密码应包含大小写字母以及数字
            if (pwd.length() < 8) {
                checkResultInfo.passed = false;
                checkResultInfo.alert = "密码长度不应低于八位！";
            } else {
                // Only letters and digits, at least 8 of them; the lookaheads reject all digits,
                // all letters, lowercase plus digits and uppercase plus digits, so an uppercase
                // letter, a lowercase letter and a digit are all required: "Abcdefg1" passes,
                // "abcdefg1" fails.
                checkResultInfo.passed = Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[a-zA-Z0-9]{8,}", pwd);
                checkResultInfo.alert = "密码应包含大小写字母以及数字！";
            }
        } else {
            //通用: 6到20位的字母与数字的组合
            checkResultInfo.passed = Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,20}", pwd);
            checkResultInfo.alert = "密码格式为6至20位字母与数字的组合，区分大小写！";
        }
        return checkResultInfo;
    }
}
