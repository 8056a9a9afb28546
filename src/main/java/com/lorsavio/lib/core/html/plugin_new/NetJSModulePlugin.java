/*
 * Bridges script network calls to the app's request layer. execute maps the action name to a
 * handler; post and get both read their request from the "arg_0" object of param, copy url, code,
 * data and serviceCode into a NetWorkParam, and hand it to NetWorkMgr with a NetRequestHandler
 * whose success, fail and timeout hooks each end in one callback call. post adds offline caching,
 * image attachments and an after-action step run through AfterActionDispatcher before the script
 * is answered, while get requires a live connection. put, delete and patch answer with an error at
 * once.
 */
package com.lorsavio.lib.core.html.plugin_new;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.html.plugin.PluginCallback;
import com.lorsavio.html.plugin.PluginHost;
import com.lorsavio.html.plugin.JSModulePlugin;
import com.lorsavio.lib.net.afteraction.AfterActionDispatcher;
import com.lorsavio.lib.net.handle.FailHandler;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.handle.TimeoutHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.ErrorCodes;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 网络请求插件
 */

public class NetJSModulePlugin implements JSModulePlugin {
    private static final String TAG = "NetJSModulePlugin";
    /**
     * 提交请求，支持离线缓存及图片上传
     */
    private void post(final PluginHost hostAct,JSONObject param, final PluginCallback callback){
        if(param == null){
            callback.onError("param参数为空！");
            return;
        }

        JSONObject jso = param.getJSONObject("arg_0");
        String cache = jso.getString("cache");
        // cache arrives as a string flag; it decides both whether the request may proceed while
        // offline and what NetWorkParam.setCaching receives.
        boolean isCache = StringUtils.parseBoolean(cache);

        // 若没网，没缓存直接请求失败
        if(!BaseApplication.isNetConnect() && !isCache){
            callback.onNetworkError();
            return;
        }

        final Activity activity = hostAct.getActivity();
        String after = jso.getString("after");
        NetPostMgr.NetWorkParam nwp = new NetPostMgr.NetWorkParam();
        nwp.setUrl(jso.getString("url"));
        nwp.setCode(jso.getString("code"));
        nwp.setJson(jso.getString("data"));
        nwp.setFeatureCode(jso.getString("serviceCode"));
        nwp.setCaching(isCache);
        nwp.setVisible(true);
        nwp.setShowName("离线数据");
        nwp.setComments("");

        JSONArray images = jso.getJSONArray("images");
        // Each images entry may hold several names joined by commas; "a,b" becomes
        // camera_html/a.jpg and camera_html/b.jpg under the app's external files directory, and
        // names whose file does not exist are dropped without error, so the attached list can be
        // shorter than requested or empty.
        if(images != null && ! images.isEmpty()){
            List<File> fileList = new ArrayList<File>();
            File targetAlbum = activity.getExternalFilesDir("camera_html");
            // getExternalFilesDir returns null when external storage is unavailable; this error
            // payload is an object with a "result" message rather than a plain string.
            if (targetAlbum == null) {
                JSONObject o = new JSONObject();
                o.put("result","图片数据解析失败，请检查SD卡！");
                callback.onError(o);
                return;
            }
            for (int i = 0; i < images.size(); ++i) {
                String imageStr = images.getString(i);
                if(imageStr !=null){
                    String[] arr = imageStr.split(",");
                    for (String s : arr){
                        File file = new File(targetAlbum.getPath() + File.separator + s+".jpg");
                        if (file.exists()){
                            fileList.add(file);
                        }
                    }
                }
            }
            nwp.setFiles(fileList);
        }

        NetRequestHandler netHandler = new NetRequestHandler(activity);


        // Progress display is turned off for post; get leaves the handler's default.
        netHandler.setShowProgress(false);
        netHandler.setSuccessHandler(new SuccessHandler() {
            @Override
            public void doWhenSucc(String result) {
                // The result is first handed to the after-action step named by "after"; the script
                // is answered only from the Runnable the dispatcher runs afterwards.
                AfterActionDispatcher.dispatchAfterAction(activity, after, result, nwp, new Runnable() {
                    @Override
                    public void run() {
                        // Responses that parse as JSON reach the script as parsed values and
                        // anything else as the raw string, so the script must accept both shapes;
                        // get behaves the same way.
                        try {
                            Object o = JSON.parse(result);
                            callback.onSuccess(o);
                        } catch (Exception e) {
                            Logger.warn(TAG, "返回值不是json格式");
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });

        netHandler.setFailHandler(new FailHandler() {
            @Override
            public void doWhenFail(String errorCode, String msg) {
                // An empty server message is replaced with a generic one asking the user to log in
                // again, and the error code string is converted by ErrorCodes.parse.
                msg = TextUtils.isEmpty(msg) ? "系统异常，请重新登录后再尝试操作！":msg;
                callback.onFail(ErrorCodes.parse(errorCode), msg);
            }
        });
        netHandler.setTimeoutHandler(new TimeoutHandler() {
            @Override
            public void doWhenTimeout() {
                callback.onNetworkError();
            }
        });

        // Runs when the request is stored for later submission; the after-action still runs, with
        // a null result, before the script is told the data was queued.
        netHandler.setOfflineCallback(new Runnable() {

            @Override
            public void run() {
                // 数据进入离线缓存时回调
                AfterActionDispatcher.dispatchAfterAction(activity, after, null, nwp, new Runnable() {

                    @Override
                    public void run() {
                        callback.onSuccess("数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据");
                    }
                });
            }
        });

        NetWorkMgr.INSTANCE.post(nwp, netHandler, true);
    }

    /**
     * 发起请求，无网时直接失败
     */
    private void get(PluginHost host,JSONObject param, final PluginCallback callback){
        if(param == null){
            callback.onError("param参数为空！");
            return;
        }
        // get has no cache fallback, so without a connection it reports onNetworkError before
        // reading "arg_0".
        if(BaseApplication.isNetConnect()){
            JSONObject jso = param.getJSONObject("arg_0");
            String url = jso.getString("url");
            String code = jso.getString("code");
            NetPostMgr.NetWorkParam nwp = new NetPostMgr.NetWorkParam();
            nwp.setUrl(url);
            nwp.setCode(code);
            nwp.setJson(jso.getString("data"));
            nwp.setFeatureCode(jso.getString("serviceCode"));

            NetRequestHandler netHandler = new NetRequestHandler(host.getActivity());
            netHandler.setSuccessHandler(new SuccessHandler() {
                @Override
                public void doWhenSucc(String result) {
                    try {
                        callback.onSuccess(JSON.parse(result));
                    } catch (Exception e) {
                        Logger.warn(TAG,"返回值不是json格式");
                        callback.onSuccess(result);
                    }
                }
            });

            netHandler.setFailHandler(new FailHandler() {
                @Override
                public void doWhenFail(String errorCode, String msg) {
                    msg = TextUtils.isEmpty(msg) ? "系统异常，请重新登录后再尝试操作！":msg;
                    callback.onFail(ErrorCodes.parse(errorCode), msg);
                }
            });
            netHandler.setTimeoutHandler(new TimeoutHandler() {
                @Override
                public void doWhenTimeout() {
                    callback.onNetworkError();
                }
            });
            NetWorkMgr.INSTANCE.post(nwp, netHandler, false);
        }else{
            callback.onNetworkError();
        }
    }

    /**
     * put, delete and patch are recognized by execute but each answers immediately with a
     * not-supported error.
     */
    private void delete(PluginHost host,JSONObject param, PluginCallback callback){
        callback.onError("暂不支持");
    }

    private void put(PluginHost host,JSONObject param, PluginCallback callback){
        callback.onError("暂不支持");
    }

    private void patch(PluginHost host,JSONObject param, PluginCallback callback){
        callback.onError("暂不支持");

    }

    @Override
    public Object execute(PluginHost host, String action, JSONObject param, PluginCallback callback) {
        if(Logger.DEBUG)Logger.debug("NetJSModulePlugin","param-->"+ JSON.toJSONString(param));
        // action must not be null, since a switch on a String throws NullPointerException for
        // null. Each known case returns true once its handler has started; the real outcome
        // arrives later through the callback, and false means the action is unknown.
        switch (action){
            case "post":
                post(host,param,callback);
                return true;
            case "get":
                get(host,param,callback);
                return true;
            case "put":
                put(host,param,callback);
                return true;
            case "delete":
                delete(host,param,callback);
                return true;
            case "patch":
                patch(host,param,callback);
                return true;
            default:
                return false;
        }
    }
}
