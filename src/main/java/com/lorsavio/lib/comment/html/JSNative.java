/*
 * Bridge object exposed to a WebView's JavaScript, letting a page query local database tables,
 * read stored user info, open native screens, send HTTP posts and take photos. Most methods answer
 * asynchronously by building a "javascript:callback(json)" URL and loading it in the WebView on
 * the main thread. Activity results for photo capture and contact selection reach the page through
 * the activity's result listener, which takeImag and selectUser each replace before starting their
 * screens. imagePath is state shared between takeImag and the photo listener.
 */
package com.lorsavio.lib.comment.html;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.activity.ContactsSelectActivity;
import com.lorsavio.lib.component.activity.CommonTakeImgActivity;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

public class JSNative {
    /**
     * Photos are written under the application's SD package path, not under the JSNative directory
     * created by the constructor.
     */
    public static final String PHOTO_DIR = BaseApplication.getSdPackagePath() + "photos/";

    public BaseActivity activity;
    public WebView webView;
    /**
     * Path of the most recent photo request; a second takeImag before the first result arrives
     * overwrites it.
     */
    public String imagePath;
    private AbstractBasicActivity.ActivityResultListener photoListener;

    public JSNative(BaseActivity activity, final WebView webView) {
        this.activity = activity;
        this.webView = webView;
        File file = new File(activity.getFilesDir().getAbsolutePath() + "/JSNative/");
        if (!file.exists())
            file.mkdirs();

        photoListener = new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Serializing the path with JSON.toJSONString turns it into a quoted
                    // JavaScript string literal; the result is ignored unless it is RESULT_OK, and
                    // the request code is not checked.
                    String js = "javascript:setImg(" + JSON.toJSONString(imagePath) + ")";
                    Log.i("jsNativeQuery_url", js);
                    webView.loadUrl(js);
                }
            }
        };
        activity.setListenr(photoListener);
    }


    /**
     * 获取审批菜单
     *
     */
    @JavascriptInterface
    public void getApprovalMenu(final String callBack) {
        // JavascriptInterface methods are called on a background bridge thread, so the query runs
        // on the AsyncTask executor and the reply is posted to the main looper, where WebView
        // calls must run.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String sql = "select * from html_examine_menu";
                final List<Map<String, String>> list = DbQueryHelper.queryList(sql, null);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback name from the page is inserted verbatim as the function to
                        // call, with the rows as a JSON array argument.
                        String js = "javascript:" + callBack + "(" + JSON.toJSONString(list) + ")";
                        Log.i("jsNativeQuery_url", js);
                        webView.loadUrl(js);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void getFormInfo(final String guid, final String callBack) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String sql = "select * from html_mobile_form where guid=?";
                final Map<String, String> map = DbQueryHelper.queryUniqueResult(sql, new String[]{guid});
                // When no form row has this guid, the page's callback is never called.
                if (map == null) return;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String js = "javascript:" + callBack + "(" + JSON.toJSONString(map) + ")";
                        Log.i("jsNativeQuery_url", js);
                        webView.loadUrl(js);
                    }
                });
            }
        });
    }

    /**
     * 获取登录用户基本信息
     */
    @JavascriptInterface
    public void getUserInfo( final String callBack) {

        // Each of the four values falls back to an empty string when not stored, so the page
        // always receives all four keys.
        DbEditor dbEditor = DbEditor.INSTANCE;
        final String deptGuid = dbEditor.getString("deptGuid", "");
        final String userGuid = dbEditor.getString("userGuid", "");
        final String userName = dbEditor.getString("userName", "");
        final String deptName = dbEditor.getString("deptName", "");
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("deptGuid",deptGuid);
        jsonObject.put("userGuid",userGuid);
        jsonObject.put("userName",userName);
        jsonObject.put("deptName",deptName);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String js = "javascript:" + callBack + "(" + jsonObject.toJSONString() + ")";
                Log.i("jsNativeQuery_url", js);
                webView.loadUrl(js);
            }
        });
    }


    /**
     * 回到上一级页面
     */

    @JavascriptInterface
    public void goBack() {
        // Navigation touches the activity's UI, so it is moved off the bridge thread onto the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.back();
            }
        });

    }

    /**
     * 更新该用户角标的值
     *
     */

    @JavascriptInterface
    public void delectMenuItemCount(final String name) {
        // Runs synchronously on the bridge thread and sends nothing back to the page.
        DbQueryHelper.execSql("update work_flow_index set count=0 where name=?", new Object[]{name});
    }

    /**
     * 查看图片
     */
    @JavascriptInterface
    public void showImage(final String imgItemList) {
        try {
            // Expects an object such as {"defaultNum":0,"urls":[...]}; any parse or field error is
            // caught below and no viewer opens.
            JSONObject param = JSON.parseObject(imgItemList);
            if (param == null)
                return;

            int defaultIndex = param.getIntValue("defaultNum");
            JSONArray urls = param.getJSONArray("urls");

            List<String> imgUrlList = new ArrayList<String>();
            String curUrl = null;
            String urlBaseDir = null;
            for (int i = 0; i < urls.size(); i++) {
                curUrl = urls.getString(i);
                // Absolute URLs, including https ones, are used as given; a relative one such as
                // "img/a.png" is joined to the application's base URL, which is looked up once.
                if (curUrl.startsWith("http")) {
                    imgUrlList.add(curUrl);
                } else {
                    if (urlBaseDir == null) {
                        urlBaseDir = BaseApplication.getBaseUrl();
                    }

                    imgUrlList.add(StringUtils.joinPaths(urlBaseDir, curUrl));
                }
            }

            ZoomableImgShowActivity.launchWithOptions(activity, imgUrlList, defaultIndex, false, 1, ZoomableImgShowActivity.PATHTYPE_NET, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST方式请求
     * @param requestUrl 请求路径
     * @param param      请求参数
     * @param callBack   回调函数
     */
    @JavascriptInterface
    public void post(final String requestUrl, final String param, final String callBack, ArrayList<String> headInfo, boolean isResendModel) {
        OkHttpMgr.ResultCallback resultCallback = new OkHttpMgr.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures reach the page as an object literal with code 1 and an empty message,
                // whatever the error code was.
                String js = "javascript:" + callBack + "({code:1,message:\"\"})";
                Log.i("jsNativeQuery_url", js);
                webView.loadUrl(js);
            }

            @Override
            public void onSuccess(String respStr) {
                // The response body is inserted raw as the argument expression, so it must itself
                // be valid JavaScript such as a JSON value.
                String js = "javascript:" + callBack + "(" + respStr + ")";
                Log.i("jsNativeQuery_url", js);
                webView.loadUrl(js);
            }
        };

        // 带请求头信息时直接返回，不发送请求
        if (headInfo != null && headInfo.size() != 0) {
            return;
        }

        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
        netWorkParam.setCode(requestUrl);
        // isResendModel is passed through as the caching flag of the request.
        netWorkParam.setCaching(isResendModel);
        netWorkParam.setFeatureCode("mobi2");
        netWorkParam.setJson(param);

        NetWorkMgr.INSTANCE.postH5(netWorkParam, resultCallback);
    }

    /**
     * 选择联系人
     */
    @JavascriptInterface
    public void selectUser(final String callBack) {
        Intent intent = new Intent(activity, ContactsSelectActivity.class);
        // This listener replaces whatever listener the activity held, including photoListener,
        // until takeImag registers that again.
        activity.setListenr(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    String userInfo = data.getStringExtra("userinfo");
                    if (!TextUtils.isEmpty(userInfo)) {
                        // userinfo is passed to the page raw, as the argument expression, and an
                        // empty or missing value produces no callback.
                        String js = "javascript:" + callBack + "(" + userInfo + ")";
                        Log.i("jsNativeQuery_url", js);
                        webView.loadUrl(js);
                    }
                }
            }
        });

        activity.startActivityForResult(intent, 0);
    }

    /**
     * 获取消息提示数量
     *
     */
    @JavascriptInterface
    public void getMsgCount(final String name, final String callback) {
        Map<String, String> runCountMap = null;
        final int counts;

        String sqlStr = "select * from work_flow_index where name=?";
        // This lookup runs on the bridge thread itself; only the callback is posted to the main
        // looper.
        runCountMap = DbQueryHelper.queryUniqueResult(sqlStr, new String[]{name});

        // A missing row gives 0; otherwise the stored count is converted through
        // NumberUtils.toIntOrZero.
        counts = runCountMap != null ? NumberUtils.toIntOrZero(runCountMap.get("count")) : 0;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String js = "javascript:" + callback + "(" + counts + ")";
                Log.i("jsNativeQuery_url", js);
                webView.loadUrl(js);
            }
        });
    }

    /**
     * 获取一个uuid
     *
     */
    @JavascriptInterface
    public String getUUID() {
        // Unlike the callback methods, this returns its value synchronously to the calling
        // JavaScript.
        return StringUtils.generateUuid();
    }

    @JavascriptInterface
    public void takeImag(final boolean useCustomCamera, final int requestCode) {
        // Re-registered on every call because selectUser installs a different listener through the
        // same method.
        activity.setListenr(photoListener);
        imagePath = PHOTO_DIR + StringUtils.generateUuid()+ ".jpg";
        if (useCustomCamera) {
            Intent intent = new Intent(activity, CommonTakeImgActivity.class);
            // The in-app camera gets a plain file path, while the system camera below gets a Uri
            // built by FileOpenUtils for the same file.
            intent.putExtra("output", imagePath);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = new File(imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpenUtils.getFileUri(activity,photoFile));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
