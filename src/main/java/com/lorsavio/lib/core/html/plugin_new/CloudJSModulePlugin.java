/*
 * Connects web script to the cloud HTTP interface: execute maps the method name to post, get, put,
 * delete or patch, and put, delete and patch only reply with an error. get and post read arg_0,
 * build the full URL from url (or the application's cloud base URL) plus cloudUrl, put the data
 * JSON into a NetWorkParam, and run it through NetWorkMgr with a NetRequestHandler whose success,
 * fail and timeout handlers answer the callback. post also attaches locally stored images by name
 * and passes an after action to AfterActionDispatcher on success or when the request goes to the
 * offline store. Without a connection, get answers an empty success while post reports an error.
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
import java.util.Arrays;
import java.util.List;

/**
 *1、接口说明，调用云端接口进行增删改查操作（支持多图片上传）<br>
 *  云端访问，调用http接口(json结构数据)<br>
 *  接口名称：post/get/put/delete/patch（put/delete/patch暂不支持）<br><br>
 *2、js方调用时传递的screenOptions参数结构为：<br>
 *  {<br>
 *      "arg_0":{<br>
 *          "url": "", // 云端BaseUrl，为空时使用默认地址<br>
 *          "cloudUrl": "/api/v1/doc",      // 接口路径<br>
 *          "fileCategory": "IMG_STORE", // 图片分类，为空时为IMG_STORE<br>
 *          "data": {},       // json数据<br>
 *          "images": [],   // 图片名称，多个以逗号分隔<br>
 *          "after": {}     // 请求完成后执行的动作<br>
 *     },<br>
 *  }
 *
 */
public class CloudJSModulePlugin implements JSModulePlugin {
    private static final String TAG = "CloudJSModulePlugin";

    @Override
    public Object execute(PluginHost pluginHost, String realMethod, JSONObject param, PluginCallback callback) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "param-->" + JSON.toJSONString(param));
        }
        boolean isMethodHandle = false;
        if ("post".equals(realMethod)) {
            post(pluginHost, param,callback);
            isMethodHandle = true;
        } else if ("get".equals(realMethod)) {
            get(pluginHost, param,callback);
            isMethodHandle = true;
        } else if ("put".equals(realMethod)) {
            put(pluginHost, param,callback);
            isMethodHandle = true;
        } else if ("delete".equals(realMethod)) {
            delete(pluginHost, param,callback);
            isMethodHandle = true;
        } else if ("patch".equals(realMethod)) {
            patch(pluginHost, param,callback);
            isMethodHandle = true;
        }
        return isMethodHandle;
    }

    /**
     * Replies with an error at once and sends no request; put and patch behave the same way.
     */
    private void delete(PluginHost pluginHost, JSONObject param,PluginCallback callback) {
        callback.onError("暂不支持");
        return;
    }

    /**
     * Needs a non-null param; when the device reports no connection it calls onSuccess with no
     * value and sends nothing.
     */
    private void get(PluginHost pluginHost, JSONObject param,PluginCallback callback)
    {
        if (param == null) {
            callback.onError("param参数为空！");
            return;
        }
        if (BaseApplication.isNetConnect())
        {
            JSONObject paramMap = param.getJSONObject("arg_0");
            String url = paramMap.getString("url");
            String cloudUrl = paramMap.getString("cloudUrl");
            String[] params = new String[0x2];
            // A missing or empty url falls back to BaseApplication.getCloudBaseUrl(), and cloudUrl
            // such as /api/v1/doc is joined after it by StringUtils.join.
            params[0] = (TextUtils.isEmpty(url) ? BaseApplication.getCloudBaseUrl() : url);
            params[1] = cloudUrl;
            cloudUrl = StringUtils.join(params);

            // data is read as a raw JSON string and handed to setJson unchanged.
            String data = paramMap.getString("data");
            NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
            netParam.setCloudUrl(cloudUrl);
            netParam.setJson(data);
            netParam.setVisible(true);
            NetRequestHandler netHandler = new NetRequestHandler(pluginHost.getActivity());
            netHandler.setSuccessHandler(new SuccessHandler()
            {
                // The reply is parsed with fastjson so that objects and arrays reach JS as JSON;
                // if parsing throws, the raw string is sent instead.
                public void doWhenSucc(final String result)
                {
                    try
                    {
                        callback.onSuccess(JSON.parse(result));
                    }
                    catch (Exception e)
                    {
                        Logger.error(TAG, "返回值不是json格式");
                        callback.onSuccess(result);
                    }
                }
            });
            netHandler.setFailHandler(new FailHandler()
            {
                public void doWhenFail(String code, String message)
                {
                    // An empty server message is replaced by a generic prompt, and the string code
                    // is mapped through ErrorCodes.getCode before onFail.
                    if (TextUtils.isEmpty(message)) {
                        message = "系统异常，请重新登录后再尝试操作！";
                    }
                    callback.onFail(ErrorCodes.getCode(code), message);
                }
            });
            netHandler.setTimeoutHandler(new TimeoutHandler()
            {
                public void doWhenTimeout()
                {
                    callback.onError("请求超时，请稍后重试！");
                }
            });
            NetWorkMgr.INSTANCE.execCloudInterface(netParam, netHandler, false);
        }
        else
        {
            callback.onSuccess();
        }
    }

    private void patch(PluginHost pluginHost, JSONObject param,PluginCallback callback) {
        callback.onError("暂不支持");
        return;

    }

    /**
     * Unlike get, this reports an error when offline, turns off the request dialog, and adds
     * fileCategory, files, an after action and an offline handler.
     */
    private void post(PluginHost pluginHost, JSONObject param, final PluginCallback callback)
    {
        if (param == null)
        {
            callback.onError("param参数为空！");
            return;
        }
        if (BaseApplication.isNetConnect())
        {

            JSONObject paramMap = param.getJSONObject("arg_0");
            Activity activity = pluginHost.getActivity();
            String url = paramMap.getString("url");
            String cloudUrl = paramMap.getString("cloudUrl");

            String[] params = new String[0x2];
            params[0] = (TextUtils.isEmpty(url) ? BaseApplication.getCloudBaseUrl() : url);
            params[1] = cloudUrl;
            cloudUrl = StringUtils.join(params);

            String fileCategory = paramMap.getString("fileCategory");
            // fileCategory defaults to IMG_STORE when it is missing or empty.
            fileCategory = TextUtils.isEmpty(fileCategory) ? "IMG_STORE" : fileCategory;
            String data = paramMap.getString("data");
            // after is read as a JSON string and is only interpreted by AfterActionDispatcher.
            String after = paramMap.getString("after");
            final NetPostMgr.NetWorkParam netParam = new NetPostMgr.NetWorkParam();
            netParam.setCloudUrl(cloudUrl);
            netParam.setJson(data);
            netParam.setVisible(true);
            netParam.setFileCategory(fileCategory);

            // Each entry of images may itself be a comma-separated list, so ["a,b", "c"] gives the
            // names a, b and c; names are not trimmed, so "a, b" gives "a" and " b".
            JSONArray array = paramMap.getJSONArray("images");
            if ((array != null) && (!array.isEmpty()))
            {
                List<String> fileNames = new ArrayList();
                for (int i = 0; i < array.size(); i++)
                {
                    String imageStr = array.getString(i);
                    if (imageStr != null)
                    {
                        String[] images = imageStr.split(",");
                        if (images != null)
                        {
                            fileNames.addAll(Arrays.asList(images));
                        }
                    }
                }
                List<File> files = new ArrayList();
                // Images are looked up in the same camera_html directory the camera plugin writes
                // to; if that directory is unavailable, the call stops with an error object and
                // not a plain string.
                File outDir = activity.getExternalFilesDir("camera_html");
                if (outDir == null)
                {
                    JSONObject object = new JSONObject();
                    object.put("result", "图片数据解析失败，请检查SD卡！");

                    callback.onError(object);
                    return;
                }
                for (String fileName : fileNames)
                {
                    // Each name gets .jpg added, so a becomes camera_html/a.jpg; files that do not
                    // exist are dropped without a message, so the upload may carry fewer files or
                    // none.
                    File file = new File(outDir.getPath() + File.separator + fileName + ".jpg");
                    if (file.exists()) {
                        files.add(file);
                    }
                }
                netParam.setFiles(files);
            }
            NetRequestHandler netHandler = new NetRequestHandler(activity);
            netHandler.setShowDialog(false);
            netHandler.setSuccessHandler(new SuccessHandler()
            {
                public void doWhenSucc(final String result)
                {
                    // On success the after action is dispatched with the server result, and the JS
                    // reply comes from the Runnable handed to the dispatcher, parsed as JSON where
                    // possible.
                    AfterActionDispatcher.dispatchAfterAction(activity, after, result, netParam, new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                callback.onSuccess(JSON.parse(result));
                            }
                            catch (Exception e)
                            {
                                Logger.error(TAG, "返回值不是json格式");
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            });
            netHandler.setFailHandler(new FailHandler()
            {
                public void doWhenFail(String code, String message)
                {
                    if (TextUtils.isEmpty(message)) {
                        message = "系统异常，请重新登录后再尝试操作！";
                    }
                    callback.onFail(ErrorCodes.getCode(code),message);
                }
            });
            netHandler.setTimeoutHandler(new TimeoutHandler()
            {
                public void doWhenTimeout()
                {
                    callback.onError("请求超时，请稍后重试！");
                }
            });
            // When the request is kept offline, the after action is dispatched with a null result,
            // and its continuation tells JS that the data went into the offline store for later
            // automatic submission.
            netHandler.setOfflineHandler(new Runnable()
            {
                public void run()
                {
                    AfterActionDispatcher.dispatchAfterAction(activity, after, null, netParam, new Runnable()
                    {
                        public void run()
                        {
                            String message = "数据已进入离线库,有网时会自动提交,可在系统设置->离线缓存中查看数据";
                            callback.onSuccess(message);
                        }
                    });
                }
            });
            // post passes true as the last argument, where get passes false.
            NetWorkMgr.INSTANCE.execCloudInterface(netParam, netHandler, true);
        }
        else
        {
            // Without a connection nothing is queued, and the script gets an error.
            callback.onError("网络未连接，数据未提交！");
        }
    }


    private void put(PluginHost pluginHost, JSONObject param,PluginCallback callback) {
        callback.onError("暂不支持");
        return;
    }
}
