/*
 * Answers script requests for local data. getData with arg_0.key returns device information, the
 * current user's details, stored visit-step base data, or rows from a local table; getKeyValue
 * returns a stored setting. Values come from DbEditor, BaseApplication, the IM user lookup and
 * SqlExecutor, and the results go straight to the callback. Generic queries accept conditions only
 * after each column name and operator passes fixed checks, and every value is bound as a
 * parameter.
 */
package com.lorsavio.lib.core.html.plugin_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.plugin.PluginCallback;
import com.lorsavio.html.plugin.PluginHost;
import com.lorsavio.html.plugin.JSModulePlugin;
import com.lorsavio.lib.im.entity.IMUser;
import com.lorsavio.lib.im.utils.IMUserUtils;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.DeviceIdUtil;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 *js方调用时传递的screenOptions参数结构为：<br>
 *  {<br>
 *      "arg_0":{<br>
 *          "key": "", // 键值类型(deviceinfo:设备信息；userinfo：用户信息；visitstep:拜访步骤相关基础信息；其他为数据版本号，通用查询)<br>
 *          "condition": [] // 条件查询<br>
 *     },<br>
 *  }<br>
 *
 */
public class LocalJSModulePlugin implements JSModulePlugin {
    private static final String TAG = "LocalJSModulePlugin";
    /**
     * Prefix for DbEditor keys that hold visit-step base data as JSON; the condition value is
     * appended, so the value 12 reads VISITSTEP_BASE_PRE12.
     */
    public static final String VISITSTEP_BASE_PRE = "VISITSTEP_BASE_PRE";
    /**
     * A condition column must be a plain identifier: a letter or underscore, then letters, digits
     * or underscores, so name_1 passes and a.b or name; do not.
     */
    private static final Pattern COLUMN_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Allowed operators in lower case with single spaces, matching the normalised form built in
     * getCommonData.
     */
    private static final Set<String> SQL_OPERATORS = new HashSet<String>(Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like", "glob", "is", "is not"));

    @Override
    public Object execute(PluginHost pluginHost, String realMethod, JSONObject param, PluginCallback callback) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "realMethod-->" + realMethod + ",param-->" + JSON.toJSONString(param));
        }
        boolean isMethodHandle = false;
        if ("getData".equals(realMethod)) {
            JSONObject parameter = param.getJSONObject("arg_0");
            if (parameter == null) {
                callback.onError("参数不可为空");
                return isMethodHandle;
            }
            String key = parameter.getString("key");
            if ("deviceinfo".equals(key)) {
                JSONObject deviceInfo = new JSONObject();
                String deviceId = DeviceIdUtil.getDeviceId(pluginHost.getActivity());
                deviceInfo.put("deviceId", deviceId);
                deviceInfo.put("screenWidth", BaseApplication.screenWidth);
                callback.onSuccess(deviceInfo);
                isMethodHandle = true;
            } else if ("userinfo".equals(key)) {
                JSONObject userInfo = new JSONObject();
                userInfo.put("tenantId", DbEditor.INSTANCE.getString("tenantId", ""));
                userInfo.put("tenantName", DbEditor.INSTANCE.getString("tenantName", ""));
                userInfo.put("userId", DbEditor.INSTANCE.getString("userGuid", ""));
                userInfo.put("userName", DbEditor.INSTANCE.getString("userName", ""));
                userInfo.put("deptId", DbEditor.INSTANCE.getString("deptGuid", ""));
                userInfo.put("deptName", DbEditor.INSTANCE.getString("deptName", ""));
                // The icon comes from the IM user found by the stored mobile number, and is an
                // empty string when there is no user or the icon is blank.
                IMUser imUser = IMUserUtils.findByMobile(DbEditor.INSTANCE.getString("mobile", ""));
                if (imUser != null && !StringUtils.isEmpty(imUser.getIcon())) {
                    userInfo.put("icon", imUser.getIcon());
                } else {
                    userInfo.put("icon", "");
                }
                String url = BaseApplication.getBaseUrl();
                // Removes one trailing slash unless the whole value is a single slash: host/api/
                // becomes host/api, / stays /, and host// becomes host/; fileUrl below is trimmed
                // the same way.
                if (url.endsWith("/")) {
                    if (url.length() > 1) {
                        url = url.substring(0, url.length() - 1);
                    }
                }
                userInfo.put("url", url);

                String fileUrl = ConfigResourceUtils.getConfigValue(BaseApplication.app, "prop_fileservice_url", "");
                if (fileUrl.endsWith("/")) {
                    if (fileUrl.length() > 1) {
                        fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
                    }
                }
                userInfo.put("fileServiceUrl", fileUrl);
                callback.onSuccess(userInfo);
                isMethodHandle = true;
            } else if ("visitstep".equals(key)) {
                isMethodHandle = getVisitStepBaseInfo(parameter,callback);
            } else {
                // Any other key is treated as a data version name that DataVersionMgr maps to a
                // table to query.
                getCommonData(key, parameter,callback);
                isMethodHandle = true;
            }
        } else if ("getKeyValue".equals(realMethod)) {
            getKeyValue(param,callback);
        }
        return isMethodHandle;
    }

    private void getCommonData(String key, JSONObject parameter,PluginCallback callback) {
        String tableName = DataVersionMgr.getTableName(key);
        JSONArray condition = parameter.getJSONArray("condition");
        String sql = "select * from " + tableName;
        String[] strings = null;
        if ((condition != null) && (!condition.isEmpty())) {
            // where 1=1 lets each accepted condition be appended the same way with and.
            sql = sql + " where 1=1";
            // Sized for every entry; null entries are skipped, so count tracks the placeholders
            // actually added.
            strings = new String[condition.size()];
            int count = 0;
            for (int i = 0; i < condition.size(); i++) {
                JSONObject cond = condition.getJSONObject(i);
                if (cond != null) {
                    String code = cond.getString("code");
                    String op = cond.getString("op");
                    String value = cond.getString("value");
                    // The operator is trimmed, its inner whitespace collapsed and lower-cased, so
                    // " NOT   LIKE " becomes "not like".
                    String normalizedOp = op == null ? null : op.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
                    // One invalid entry rejects the whole query with an error, and nothing is run.
                    if (code == null || !COLUMN_PATTERN.matcher(code.trim()).matches()
                            || normalizedOp == null || !SQL_OPERATORS.contains(normalizedOp)) {
                        callback.onError("条件参数不合法");
                        return;
                    }
                    // Values never go into the SQL text; each becomes a ? bound from strings, so
                    // code name, op = and value x give select * from <table> where 1=1 and name =
                    // ? with the argument x.
                    sql = sql + " and " + code.trim() + " " + normalizedOp + " ?";
                    strings[count++] = value;
                }
            }
            // Cut down to count so that the number of arguments matches the placeholders when null
            // entries were skipped; with no conditions, strings stays null.
            strings = Arrays.copyOf(strings, count);
        }
        callback.onSuccess(JSON.toJSON(SqlExecutor.query(sql, strings)));
    }

    private void getKeyValue(JSONObject param,PluginCallback callback) {
        // arg_0 is the key and arg_1 the default; both are read as top-level strings, not from
        // inside an object.
        String key = param.getString("arg_0");
        String defaultValue = param.getString("arg_1");
        String value = DbEditor.INSTANCE.getString(key, defaultValue);
        callback.onSuccess(value);
    }

    private boolean getVisitStepBaseInfo(JSONObject parameter, PluginCallback callback) {
        boolean isSuccess = false;
        JSONArray condition = parameter.getJSONArray("condition");
        if (condition != null && !condition.isEmpty()) {
            // Only the first condition's value is used, and its code and op are ignored.
            JSONObject cond = condition.getJSONObject(0);
            if (cond != null) {
                String value = cond.getString("value");
                String key = VISITSTEP_BASE_PRE + value;
                String res = DbEditor.INSTANCE.getString(key, "");
                if (!TextUtils.isEmpty(res)) {
                    // The stored text is parsed as a JSON object before it is returned, and only
                    // this path makes the method return true.
                    JSONObject resEntity = JSON.parseObject(res);
                    callback.onSuccess(resEntity);
                    isSuccess = true;
                } else {
                    callback.onError("未找到拜访步骤基础信息:" + value);
                }
            } else {
                callback.onError("条件参数不可为空");
            }
        } else {
            callback.onError("条件参数不可为空");
        }
        return isSuccess;
    }
}
