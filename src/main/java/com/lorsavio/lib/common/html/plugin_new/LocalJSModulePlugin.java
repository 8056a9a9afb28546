/*
 * Answers the web page's requests for local data. Key-value entries are read and written through
 * DbEditor, table rows come from DbQueryHelper, and device and user details come from the
 * application. execute dispatches on realMethod, and getData further dispatches on the key field
 * of arg_0. Any key it does not recognise is treated as a name that DataVersionMgr maps to a
 * table. Drafts are JSON strings stored under keys the caller chooses, and deleting a draft also
 * deletes the temp images the caller lists.
 */
package com.lorsavio.lib.common.html.plugin_new;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DeviceIdUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class LocalJSModulePlugin implements BridgeHandler {

    /**
     * Only plain identifiers may be spliced into the SQL as column names: a letter or underscore
     * followed by letters, digits or underscores. So city_id passes, while city;x and a b are
     * rejected.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * Allowed operators, checked after trimming, collapsing inner whitespace and lower-casing, so
     * " NOT   LIKE " matches not like.
     */
    private static final Set<String> CONDITION_OPERATORS = new HashSet<>(Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like", "glob", "is", "is not"));

    /**
     * Returns TRUE for setResult and for getData, except when arg_0 is missing or the visitstep
     * lookup fails. getKeyValue and the three draft methods run but fall through to FALSE, as does
     * an unknown name.
     */
    @Override
    public Object execute(BridgeHost host, String realMethod, JSONObject param, BridgeCallback callback) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("LocalJSModulePlugin", "realMethod-->"+realMethod+",param-->"+JSON.toJSONString(param));
        }
        if("getData".equals(realMethod)){
            JSONObject argsObject = param.getJSONObject("arg_0");
            if(argsObject == null){
                callback.onFailure("参数不可为空");
                return Boolean.FALSE;
            }
            String key = argsObject.getString("key");
            if("deviceinfo".equals(key)){
                //获取设备信息
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("deviceId",DeviceIdUtil.getDeviceId(host.getActivity()));
                deviceInfo.put("screenWidth",BaseApplication.getScreenWidth());
                callback.onSuccess(deviceInfo);
            }else if("userinfo".equals(key)){
                //获取用户信息
                JSONObject mobileValue = DbEditor.INSTANCE.getJson("mobile_store_properties");
                // companyCode stays empty if mobile_store_properties or its companyCode field is
                // missing, so the page never receives null for it.
                String companyCode = "";
                if(mobileValue != null){
                    companyCode = mobileValue.getString("companyCode");
                }
                if(companyCode == null){
                    companyCode = "";
                }
                JSONObject userInfo = new JSONObject();
                userInfo.put("tenantId",DbEditor.INSTANCE.getString("tenantId",""));
                userInfo.put("tenantName",DbEditor.INSTANCE.getString("tenantName",""));
                userInfo.put("userId",DbEditor.INSTANCE.getString("userGuid",""));
                userInfo.put("userName",DbEditor.INSTANCE.getString("userName",""));
                userInfo.put("deptId",DbEditor.INSTANCE.getString("deptGuid",""));
                userInfo.put("deptName",DbEditor.INSTANCE.getString("deptName",""));
                userInfo.put("companyCode",companyCode);
                String mobile = DbEditor.INSTANCE.getString("mobile", "");
                // The icon comes from the IM user matched by the stored mobile number; no match or
                // a blank icon gives an empty string.
                IMUser user = IMUserUtil.getUserByMobile(mobile);
                if(user == null){
                    userInfo.put("icon","");
                }else{
                    String icon = user.getIcon();
                    if(StringUtils.isBlank(icon)){
                        userInfo.put("icon","");
                    }else{
                        userInfo.put("icon",icon);
                    }
                }
                // One trailing slash is dropped, so "x/" becomes "x", while a lone "/" is kept
                // because of the length check.
                String baseUrl = BaseApplication.getBaseUrl();
                if(baseUrl.endsWith("/") && baseUrl.length()>1){
                    baseUrl = baseUrl.substring(0,baseUrl.length()-1);
                }
                userInfo.put("url",baseUrl);
                String fileServiceUrl = ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app, "prop_fileservice_url", "");
                if(fileServiceUrl.endsWith("/") && fileServiceUrl.length()>1){
                    fileServiceUrl = fileServiceUrl.substring(0,fileServiceUrl.length()-1);
                }
                userInfo.put("fileServiceUrl",fileServiceUrl);
                callback.onSuccess(userInfo);
            }else if("visitstep".equals(key)){
//                拜访步骤获取基础信息
                return getVisitStepBaseInfo(argsObject,callback);
            }else if("braun_selfstore".equals(key)){
                //获取自建门店信息
                getBraunSelfStore(callback);
            }else{
                //获取库表中的数据
                getCommonData(key,argsObject,callback);
            }
            return Boolean.TRUE;
        }else if("getKeyValue".equals(realMethod)){
            getKeyValue(param, callback);
        }else if("setResult".equals(realMethod)){
            // Only sets the activity's result to RESULT_OK; the callback is not called.
            host.getActivity().setResult(Activity.RESULT_OK);
            return Boolean.TRUE;
        }else if("saveDraftsData".equals(realMethod)){
            saveDraftsData(param,callback);
        }else if("getDraftsData".equals(realMethod)){
            getDraftsData(param,callback);
        }else if("deleteDraftsData".equals(realMethod)){
            deleteDraftsData(host,param,callback);
        }
        return Boolean.FALSE;
    }

    /**
     * Uses only the value of the first condition entry. Value 42 reads key VISITSTEP_BASE_PRE42,
     * and the stored text is parsed as a JSON object.
     */
    private boolean getVisitStepBaseInfo(JSONObject param,BridgeCallback callback){
        JSONArray conditionArray = param.getJSONArray("condition");
        if(conditionArray == null){
            callback.onFailure("条件参数不可为空");
            return false;
        }
        JSONObject conditionObj = conditionArray.getJSONObject(0);
        if(conditionObj == null){
            callback.onFailure("条件参数不可为空");
            return false;
        }
        String value = conditionObj.getString("value");
        String visitStepJson = DbEditor.INSTANCE.getString("VISITSTEP_BASE_PRE"+value,"");
        if(TextUtils.isEmpty(visitStepJson)){
            callback.onFailure("未找到拜访步骤基础信息:"+value);
            return false;
        }else{
            callback.onSuccess(JSON.parseObject(visitStepJson));
            return true;
        }
    }

    /**
     * Reads the key and default from arg_0 and arg_1 directly as strings, not from a nested
     * object.
     */
    private void getKeyValue(JSONObject param, BridgeCallback callback){
        String key = param.getString("arg_0");
        String defaultValue = param.getString("arg_1");
        String result = DbEditor.INSTANCE.getString(key,defaultValue);
        callback.onSuccess(result);
    }

    /**
     * Builds select * from the table DataVersionMgr maps from key, adding one "and code op ?"
     * clause per non-null condition. Each value is bound as a parameter. For example,
     * [{code:"city",op:"=",value:"X"}] gives "where 1=1 and city = ?" with args ["X"]. A single
     * invalid code or op aborts the whole query with onFailure.
     */
    private void getCommonData(String key,JSONObject param,BridgeCallback callback){
        String tableName = DataVersionMgr.getTableName(key);
        JSONArray conditionArray = param.getJSONArray("condition");
        String[] args = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(tableName);
        if(conditionArray != null && !conditionArray.isEmpty()){
            // where 1=1 lets every condition be appended the same way with " and ".
            sql.append(" where 1=1");
            args = new String[conditionArray.size()];
            int count = 0;
            for(int i= 0;i<conditionArray.size();i++){
                JSONObject conditionObj = conditionArray.getJSONObject(i);
                if(conditionObj != null){
                    String code = conditionObj.getString("code");
                    String op = conditionObj.getString("op");
                    String value = conditionObj.getString("value");
                    String normalizedOp = op == null ? null : op.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
                    if(code == null || !COLUMN_NAME_PATTERN.matcher(code).matches()
                            || normalizedOp == null || !CONDITION_OPERATORS.contains(normalizedOp)){
                        callback.onFailure("条件参数不合法");
                        return;
                    }
                    sql.append(" and ").append(code).append(" ").append(normalizedOp).append(" ?");
                    args[count++] = value;
                }
            }
            // Null entries in condition leave unused slots, so args is cut to the count actually
            // filled. With no conditions, args stays null.
            args = Arrays.copyOf(args, count);
        }
        List<Map<String,Object>> dataList = DbQueryHelper.queryList(sql.toString(),args);
        callback.onSuccess(JSON.toJSON(dataList));
    }

    /**
     * Stores data unchanged under the caller's key via putPromptly. No callback is made, and a
     * missing arg_0 is ignored.
     */
    private void saveDraftsData(JSONObject param,BridgeCallback callback){
        JSONObject parammObject = param.getJSONObject("arg_0");
        if(parammObject != null){
            String key = parammObject.getString("key");
            String data = parammObject.getString("data");
            DbEditor.INSTANCE.putPromptly(key,data);
        }
    }

    /**
     * When no draft is stored, the empty default parses to null and the callback is never called.
     */
    private void getDraftsData(JSONObject param,BridgeCallback callback){
        JSONObject parammObject = param.getJSONObject("arg_0");
        if(parammObject != null){
            String key = parammObject.getString("key");
            String data = DbEditor.INSTANCE.getString(key,"");
            JSONObject dataObject = JSON.parseObject(data);
            if(dataObject != null){
                callback.onSuccess(dataObject);
            }
        }
    }

    /**
     * Removes the draft key, then deletes id.jpg in bm_image_tempdir for each comma-separated id
     * in imageIds. That folder differs from the image_common_tempdir read by the cloud upload. No
     * callback is made.
     */
    private void deleteDraftsData(BridgeHost host,JSONObject param,BridgeCallback callback){
        JSONObject parammObject = param.getJSONObject("arg_0");
        if(parammObject != null){
            String key = parammObject.getString("key");
            DbEditor.INSTANCE.removePromptly(key);
            String imageIds = parammObject.getString("imageIds");
            if(imageIds != null){
                File dir = host.getActivity().getExternalFilesDir("bm_image_tempdir");
                String[] imageIdArray = imageIds.split(",");
                if(dir != null){
                    for(String imageId : imageIdArray){
                        FileUtils.deleteFile(new File(dir,imageId+".jpg"));
                    }
                }
            }
        }
    }

    /**
     * Takes the first row of get_ls_store_list with mgr_flag = 1 and returns its guid and name as
     * storeId and storeName. With no such row, both are empty strings.
     */
    private void getBraunSelfStore(BridgeCallback callback){
        JSONObject store = new JSONObject();
        Map<String, Object> data = DbQueryHelper.queryFirst("select guid,name from get_ls_store_list where mgr_flag = 1", null);
        if(data == null){
            store.put("storeId","");
            store.put("storeName","");
        }else{
            store.put("storeId",data.get("guid"));
            store.put("storeName",data.get("name"));
        }
        callback.onSuccess(store);
    }
}
