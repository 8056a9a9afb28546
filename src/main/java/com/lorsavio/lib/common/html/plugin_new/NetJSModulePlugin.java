/*
 * Serves network requests that web pages make through a JavaScript bridge. execute maps a method
 * name to a handler, which reads its fields from the arg_0 object of param, builds a request and
 * reports the outcome through the BridgeCallback. get and post first check connectivity and show a
 * shared wait dialog. They then register a NetResultParser whose success, fail, timeout and
 * finally callbacks become onSuccess, onEvent or timeout calls and then close the dialog. post
 * also attaches local image files and runs an after action before replying, postBM calls a cloud
 * interface whose path depends on a sale flag, and delete, patch and put always fail.
 */
package com.lorsavio.lib.common.html.plugin_new;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.view.MyProgressDialog;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.afteraction.AfterActionDispatcher;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

import config.SaleExtraInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetJSModulePlugin implements BridgeHandler {
    /**
     * Wait dialog shared by every request on this plugin, created on the UI thread by
     * showWaitDialog and dismissed by closeWaitDialog; when requests overlap they share one
     * dialog, and the first one to finish dismisses it.
     */
    private MyProgressDialog progressDialog;
    /**
     * Returns true for each of the six known names, including the three that only report failure,
     * and false for any other name, in which case no callback is called.
     */
    @Override
    public Object execute(BridgeHost bridgeHost, String methodName, JSONObject param, BridgeCallback bridgeCallback) {
        if(DebugLog.debugEnabled) DebugLog.logMessage("NetJSModulePlugin","param-->"+JSON.toJSONString(param));
        switch (methodName){
            case "get":this.get(bridgeHost,param,bridgeCallback);return true;
            case "post":this.post(bridgeHost,param,bridgeCallback);return true;
            case "patch":this.patch(bridgeHost,param,bridgeCallback);return true;
            case "postBM":this.postBM(bridgeHost,param,bridgeCallback);return true;
            case "delete":this.delete(bridgeHost,param,bridgeCallback);return true;
            case "put":this.put(bridgeHost,param,bridgeCallback);return true;
            default: break;
        }
        return false;
    }

    private static final String TAG = "NetJSModulePlugin";

    /**
     * Sends url, code, data and serviceCode from arg_0 through NetWorkMgr.post with false as the
     * last argument; when offline it calls timeout without showing a dialog or sending anything.
     */
    private void get(final BridgeHost host, JSONObject param, final BridgeCallback bridgeCallback){
        if(param == null) {
            bridgeCallback.onFailure("param参数为空！");
            return;
        }
        if(BaseApplication.isNetConnect()) {//有网时
            JSONObject dataJ = param.getJSONObject("arg_0");
            String url = dataJ.getString("url");
            String code = dataJ.getString("code");
            NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
            netParam.setUrl(url);
            netParam.setCode(code);
            netParam.setJson(dataJ.getString("data"));
            netParam.setFeatureCode(dataJ.getString("serviceCode"));
            // The dialog is shown before the request starts and closed only from the finally
            // callback registered below.
            showWaitDialog(host);
            NetResultParser getParser = new NetResultParser(host.getActivity());
            getParser.setKeepWaitDialog(true);
            getParser.setShowAlert(false);
            getParser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String s) {
                    try {
                        // A body that fastjson can parse goes back as the parsed object, such as a
                        // JSONObject for an object body; if parsing throws, the raw string goes
                        // back instead.
                        Object responseJson = JSON.parse(s);
                        bridgeCallback.onSuccess(responseJson);
                    }catch (Exception e){
                        DebugLog.debug(TAG,"返回值不是json格式");
                        bridgeCallback.onSuccess(s);
                    }
                }
            });
            getParser.setFailHandler(new FailCallback() {
                @Override
                public void doWhenFail(String code, String desc) {
                    // A null or empty description becomes a generic message asking the user to log
                    // in again and retry; the string code is turned into an int by
                    // NumberUtils.toIntOrZero before both go to onEvent.
                    String errorDesc = TextUtils.isEmpty(desc)?"系统异常，请重新登录后再尝试操作！":desc;
                    int errorCode = NumberUtils.toIntOrZero(code);
                    bridgeCallback.onEvent(errorCode,errorDesc);
                }
            });
            getParser.setTimeoutHandler(new TimeoutCallback() {
                @Override
                public void doWhenTimeout() {
                    bridgeCallback.timeout();
                }
            });
            getParser.setFinallyCallback(new Runnable() {
                @Override
                public void run() {
                    closeWaitDialog(host);
                }
            });
            NetWorkMgr.INSTANCE.post(netParam,getParser,false);
        }else{ // 无网
            // With no connection the page gets the same timeout callback as a request that timed
            // out.
            bridgeCallback.timeout();
        }
    }

    /**
     * Differs from get by reading after, attaching images, marking the request as not cached and
     * not visible with a fixed show name, passing true as the last argument to NetWorkMgr.post,
     * and registering an offline callback.
     */
    private void post(final BridgeHost host, JSONObject param, final BridgeCallback bridgeCallback){
        if(param == null) {
            bridgeCallback.onFailure("param参数为空！");
            return;
        }
        JSONObject dataJ = param.getJSONObject("arg_0");
        if(BaseApplication.isNetConnect()) {//有网时
            final Activity activity = host.getActivity();
            // Names the action handed to AfterActionDispatcher both on success and when the
            // request goes offline; it is null when the page sends no after field.
            final String after = dataJ.getString("after");
            final NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
            netParam.setUrl(dataJ.getString("url"));
            netParam.setCode(dataJ.getString("code"));
            netParam.setJson(dataJ.getString("data"));
            netParam.setFeatureCode(dataJ.getString("serviceCode"));
            netParam.setCaching(false);
            netParam.setVisible(false);
            netParam.setShowName("离线数据");
            netParam.setComments("");
            // Each element of images is a comma-separated list of ids, and each id maps to
            // <id>.jpg in the app's image_common_tempdir directory; for example ["a,b","c"] looks
            // up a.jpg, b.jpg and c.jpg and keeps only those that exist.
            JSONArray imageJs = dataJ.getJSONArray("images");
            //图片
            if (imageJs != null && !imageJs.isEmpty()) {
                List<File> files = new ArrayList<>();
                // getExternalFilesDir returns null when shared storage is unavailable, which ends
                // the request with a failure object holding a result message before any dialog is
                // shown.
                File picDir = activity.getExternalFilesDir("image_common_tempdir");
                if (picDir != null) {//图片路径不为null
                    for (int i = 0; i < imageJs.size(); i++) {
                        String imageGuids = imageJs.getString(i);
                        if (imageGuids != null) {
                            String[] imageArr = imageGuids.split(",");
                            for (String guid : imageArr) {
                                File fileGuid = new File(picDir.getPath() + File.separator + guid + ".jpg");
                                // isInsideDir drops any id whose resolved path leaves picDir; for
                                // example "../x" resolves to a sibling of picDir and is skipped
                                // even if that file exists.
                                if (fileGuid.exists() && isInsideDir(picDir, fileGuid)) {
                                    files.add(fileGuid);
                                }
                            }
                        }
                    }
                    // Set even when no id matched, so the list can be empty.
                    netParam.setFiles(files);
                }else{//图片路径为null
                    JSONObject data = new JSONObject();
                    data.put("result", "图片数据解析失败，请检查SD卡！");
                    bridgeCallback.onFailure(data);
                    return;
                }
            }
            showWaitDialog(host);
            NetResultParser postParser = new NetResultParser(activity);
            postParser.setKeepWaitDialog(true);
            postParser.setShowAlert(false);
            postParser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(final String result) {
                    // The bridge is answered only when AfterActionDispatcher runs the given
                    // Runnable, so the page gets the result after the after action has received
                    // the raw result and the request parameters.
                    AfterActionDispatcher.dispatchAfterAction(activity, after, result, netParam, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Object responseJson = JSON.parse(result);
                                bridgeCallback.onSuccess(responseJson);
                            }catch (Exception e){
                                DebugLog.debug(TAG,"返回值不是json格式");
                                bridgeCallback.onSuccess(result);
                            }
                        }
                    });
                }
            });
            postParser.setFailHandler(new FailCallback() {
                @Override
                public void doWhenFail(String code, String desc) {
                    String errorDesc = TextUtils.isEmpty(desc)?"系统异常，请重新登录后再尝试操作！":desc;
                    int errorCode = NumberUtils.toIntOrZero(code);
                    bridgeCallback.onEvent(errorCode,errorDesc);
                }
            });
            postParser.setTimeoutHandler(new TimeoutCallback() {
                @Override
                public void doWhenTimeout() {
                    bridgeCallback.timeout();
                }
            });
            // On the offline path the after action runs with a null result, and the page then gets
            // onError saying the data went into the offline store, will be submitted automatically
            // once online, and can be viewed under the offline cache settings.
            postParser.setOfflineCallback(new Runnable() {
                @Override
                public void run() {
                    // 离线数据
                    AfterActionDispatcher.dispatchAfterAction(activity, after, null, netParam, new Runnable() {
                        @Override
                        public void run() {
                            bridgeCallback.onError("数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据");
                        }
                    });
                }
            });
            postParser.setFinallyCallback(new Runnable() {
                @Override
                public void run() {
                    closeWaitDialog(host);
                }
            });
            NetWorkMgr.INSTANCE.post(netParam,postParser,true);
        }else{ // 无网
            bridgeCallback.timeout();
        }
    }

    /**
     * delete, patch and put are not implemented and answer every call with onFailure and a
     * not-yet-available message.
     */
    private void delete(final BridgeHost host,JSONObject param,final BridgeCallback bridgeCallback) {
        bridgeCallback.onFailure("暂未开放");
    }

    private void patch(final BridgeHost host,JSONObject param,final BridgeCallback bridgeCallback){
        bridgeCallback.onFailure("暂未开放");
    }

    private void put(final BridgeHost host,JSONObject param,final BridgeCallback bridgeCallback){
        bridgeCallback.onFailure("暂未开放");
    }
    
    /**
     * Requires param, arg_0 and its value object, and fails with the same empty-param message if
     * any of them is missing; it then puts the current user guid into value as emp_guid and sends
     * the whole arg_0 to a cloud interface.
     */
    private void postBM(final BridgeHost host, JSONObject param, final BridgeCallback bridgeCallback){
        if(param == null) {
            bridgeCallback.onFailure("param参数为空！");
            return;
        }
        JSONObject dataJ = param.getJSONObject("arg_0");
        if(dataJ == null) {
            bridgeCallback.onFailure("param参数为空！");
            return;
        }
        JSONObject value = dataJ.getJSONObject("value");
        if(value == null){
            bridgeCallback.onFailure("param参数为空！");
            return;
        }
        value.put("emp_guid", BaseApplication.getUserGuid());
        String url = "";
        // This parser gets no wait dialog and no finally callback, and setKeepWaitDialog and
        // setShowAlert are not called here.
        NetResultParser getParser = new NetResultParser(host.getActivity());
        getParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String s) {
                try {
                    Object responseJson = JSON.parse(s);
                    bridgeCallback.onSuccess(responseJson);
                }catch (Exception e){
                    DebugLog.debug(TAG,"返回值不是json格式");
                    bridgeCallback.onSuccess(s);
                }
            }
        });
        getParser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String code, String desc) {
                String errorDesc = TextUtils.isEmpty(desc)?"系统异常，请重新登录后再尝试操作！":desc;
                int errorCode = NumberUtils.toIntOrZero(code);
                bridgeCallback.onEvent(errorCode,errorDesc);
            }
        });

        getParser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                bridgeCallback.timeout();
            }
        });
        JSONObject json=null;
        // The sales activity flag selects the sfa2 activity service with tenant, user and
        // department ids as query parameters, plus a json object holding a token key; for example
        // tenant t1, user u1 and dept d1 give
        // sfa2-activity-service/question/mobile-fn?tenant_id=t1&emp_guid=u1&dept_guid=d1.
        // Otherwise the h5 activity service path is used and json stays null.
        if ("sale/market_activity_sfa".equals(SaleExtraInfoUtil.flag)){
            // The department id comes from DbEditor and falls back to an empty string when it is
            // not stored.
            String dep_guid = DbEditor.INSTANCE.getString("deptGuid","");
            url = "sfa2-activity-service"+"/question/mobile-fn"+"?tenant_id="+ BaseApplication.getTenantId();
            url += "&emp_guid="+BaseApplication.getUserGuid() + "&dept_guid=" + dep_guid;
            json = new JSONObject();
            json.put("token","");
        }else{
            url = "h5-activity-service"+"/question/mobile-fn";
        }
        NetWorkMgr.INSTANCE.execCloudInterface(url,dataJ,json,getParser);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first, and the
     * trailing separator stops a sibling such as tempdir2 from matching tempdir; an IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Dialogs are touched only on the UI thread. The dialog is built once from the first host's
     * activity and then reused, shown only if it is not already showing, and any exception is
     * printed and ignored.
     */
    private void showWaitDialog(final BridgeHost host) {
        final Activity activity = host.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog == null) {
                        progressDialog = MyProgressDialog.create(activity);
                    }
                    progressDialog.setCancelable(true);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses on the UI thread but keeps the object so the next showWaitDialog reuses it; a null
     * dialog means none was ever created, and nothing happens.
     */
    private void closeWaitDialog(final BridgeHost host) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
