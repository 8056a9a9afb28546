/*
 * Serves the web bridge's cloud calls, and only get and post send a request; put, patch and delete
 * answer with a fixed failure message. Both read their options from the arg_0 object of param and
 * build a NetWorkParam whose address joins url with cloudUrl. When url is empty the application's
 * cloud base URL is used instead. The request goes to NetWorkMgr together with a NetResultParser,
 * whose success, fail and timeout handlers relay the outcome to the BridgeCallback.
 */
package com.lorsavio.lib.common.html.plugin_new;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.afteraction.AfterActionDispatcher;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import callback.FailCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudJSModulePlugin implements BridgeHandler {

    private static final String TAG = "CloudJSModulePlugin";

    /**
     * Returns Boolean.TRUE as soon as a known method name has been dispatched, whatever the
     * request later yields. Any other name returns Boolean.FALSE without touching the callback.
     */
    @Override
    public Object execute(final BridgeHost host, String realMethod, final JSONObject param, final BridgeCallback callback) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "param-->"+JSON.toJSONString(param));
        }
        switch (realMethod){
            case "get":
                get(host,param, callback);
                break;
            case "put":
                put(host,param, callback);
                break;
            case "post":
                post(host,param,callback);
                break;
            case "patch":
                patch(host,param, callback);
                break;
            case "delete":
                delete(host,param, callback);
                break;
            default:
                return Boolean.FALSE ;
        }
        return Boolean.TRUE;
    }

    /**
     * Answers at once if param is null (onFailure) or the device has no network (timeout), so
     * nothing is sent in those cases. arg_0 must be present, because its fields are read without a
     * null check.
     */
    private void get(final BridgeHost host,final JSONObject param, final BridgeCallback callback){
        if(param == null){
            callback.onFailure("param参数为空！");
            return;
        }
        if(!BaseApplication.isNetConnect()){
            callback.timeout();
            return;
        }
        JSONObject argsObject = param.getJSONObject("arg_0");
        String baseUrl = argsObject.getString("url");
        String cloudUrl = argsObject.getString("cloudUrl");
        // StringUtils.joinPaths combines the base with cloudUrl, and a non-empty url replaces the
        // cloud base entirely.
        String url = StringUtils.joinPaths(TextUtils.isEmpty(baseUrl) ? BaseApplication.getCloudBaseUrl() : baseUrl,cloudUrl);
        String data = argsObject.getString("data");
        NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
        netParam.setCloudUrl(url);
        // data is passed through unchanged as the request's JSON text; a missing field leaves it
        // null.
        netParam.setJson(data);
        netParam.setVisible(true);
        NetResultParser parser = new NetResultParser(host.getActivity());
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                Object dataObject;
                try{
                    // A body that parses becomes a JSON value such as a JSONObject or JSONArray. A
                    // body that fails to parse is sent back as the raw string, so the page gets a
                    // success either way.
                    dataObject = JSON.parse(result);
                    callback.onSuccess(dataObject);
                }catch (Exception e){
                    DebugLog.debug(TAG,"返回值不是json格式");
                    callback.onSuccess(result);
                }
            }
        });
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String status, String errMsg) {
                // An empty error message is replaced with a fixed generic one. The status string
                // is turned into an int by NumberUtils.toIntOrZero before it reaches onEvent.
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = "系统异常，请重新登录后再尝试操作！";
                }
                callback.onEvent(NumberUtils.toIntOrZero(status), errMsg);
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                callback.timeout();
            }
        });
        // Unlike post, this call passes false as the last argument and installs no offline
        // callback.
        NetWorkMgr.INSTANCE.execCloudInterface(netParam,parser,false);
    }

    /**
     * Sends no request; the page always gets onFailure with a fixed message.
     */
    private void put(final BridgeHost host,final JSONObject param, final BridgeCallback callback){
        callback.onFailure("暂未开放");
    }

    /**
     * Works like get, but it may attach image files and keeps the wait dialog open. It runs the
     * after action named in arg_0 before answering the page, and it passes true to
     * execCloudInterface along with an offline callback.
     */
    private void post(final BridgeHost host,final JSONObject param, final BridgeCallback callback){
        if(param == null){
            callback.onFailure("param参数为空！");
            return;
        }
        if(!BaseApplication.isNetConnect()){
            callback.timeout();
            return;
        }
        JSONObject argsObject = param.getJSONObject("arg_0");
        final Activity activity = host.getActivity();
        String baseUrl = argsObject.getString("url");
        String cloudUrl = argsObject.getString("cloudUrl");
        String url = StringUtils.joinPaths(TextUtils.isEmpty(baseUrl) ? BaseApplication.getCloudBaseUrl() : baseUrl,cloudUrl);
        // fileCategory falls back to IMG_STORE when it is missing or empty.
        String category = argsObject.getString("fileCategory");
        if(TextUtils.isEmpty(category)){
            category ="IMG_STORE";
        }
        String data = argsObject.getString("data");
        final String after = argsObject.getString("after");
        final NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
        netParam.setCloudUrl(url);
        netParam.setJson(data);
        netParam.setVisible(true);
        netParam.setFileCategory(category);
        // Each entry of images is a comma-separated list of ids, and id a1 maps to a1.jpg in the
        // activity's image_common_tempdir folder. Ids whose file does not exist are skipped
        // silently, so the upload may carry fewer files than ids, or none.
        JSONArray imagesArray = argsObject.getJSONArray("images");
        if(imagesArray != null && !imagesArray.isEmpty()){
            List<File> files = new ArrayList<>();
            File dir = activity.getExternalFilesDir("image_common_tempdir");
            // getExternalFilesDir returns null when external storage is unavailable. The request
            // is then dropped, with an error object whose result field holds the message.
            if(dir == null){
                JSONObject error = new JSONObject();
                error.put("result", "图片数据解析失败，请检查SD卡！");
                callback.onFailure(error);
                return;
            }
            for(int i= 0;i<imagesArray.size();i++){
                String imageIds = imagesArray.getString(i);
                if(imageIds != null){
                    String[] imageIdArray = imageIds.split(",");
                    for(String imageId : imageIdArray){
                        File imgFile = new File(dir.getPath()+ File.separator+imageId+".jpg");
                        if(imgFile.exists()){
                            files.add(imgFile);
                        }
                    }
                }
            }
            netParam.setFiles(files);
        }
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String result) {
                // The raw result, the after value and netParam go to AfterActionDispatcher. The
                // page hears of success only when the dispatcher runs the given Runnable.
                AfterActionDispatcher.dispatchAfterAction(activity, after, result, netParam, new Runnable() {
                    @Override
                    public void run() {
                        Object dataObject;
                        try {
                            dataObject = JSON.parse(result);
                            callback.onSuccess(dataObject);
                        } catch (Exception e) {
                            DebugLog.debug(TAG, "返回值不是json格式");
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String status, String errMsg) {
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = "系统异常，请重新登录后再尝试操作！";
                }
                callback.onEvent(NumberUtils.toIntOrZero(status), errMsg);
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                callback.timeout();
            }
        });
        // Offline handling also goes through the after action, with a null result. It then reports
        // onError saying the data was queued offline and will be submitted once the network
        // returns.
        parser.setOfflineCallback(new Runnable() {
            @Override
            public void run() {
                AfterActionDispatcher.dispatchAfterAction(activity, after, null, netParam, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据");
                    }
                });
            }
        });
        NetWorkMgr.INSTANCE.execCloudInterface(netParam,parser,true);
    }

    /**
     * Like put, this sends no request and only reports a fixed failure.
     */
    private void patch(final BridgeHost host,final JSONObject param, final BridgeCallback callback){
        callback.onFailure("暂未开放");
    }

    /**
     * Like put, this sends no request and only reports a fixed failure.
     */
    private void delete(final BridgeHost host,final JSONObject param, final BridgeCallback callback){
        callback.onFailure("暂未开放");
    }

}
