/*
 * Exposes page-level UI actions to scripts running in the web container: opening pages by intent
 * action or by local HTML path, closing the current page, picking an employee, showing toast,
 * alert and confirm dialogs, and logging out to log in again under a given tenant. execute matches
 * the action name and passes the raw param object to a handler that reads positional keys "arg_0",
 * "arg_1" and so on. Handlers that produce a result answer through the callback, some only after a
 * dialog or a started activity returns; toast, gotoAction, registLogin and close never call it.
 */
package com.lorsavio.lib.core.html.plugin_new;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.plugin.PluginCallback;
import com.lorsavio.html.plugin.PluginHost;
import com.lorsavio.html.plugin.JSModulePlugin;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.core.activity.ContactsSelectActivity;
import com.lorsavio.lib.core.activity.WelcomeActivity;
import com.lorsavio.lib.common.event.HtmlCloseResultEvent;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * NaviWebViewActivity JS布局功能页
 */

public class UIJSModulePlugin implements JSModulePlugin {
    /**
     * Intent extra key under which gotoAction passes the "arg_1" object as a JSON string.
     */
    public static final java.lang.String EXTRA_HTMLPARAM = "EXTRA_HTMLPARAM";
    /**
     * 弹出提示信息
     */
    private void toast(PluginHost host, JSONObject o, PluginCallback callback){
        String word = o.getString("arg_0");
        // getIntValue yields 0 when "arg_1" is missing, and the value goes to CommonTools.toast
        // unchanged.
        int duration = o.getIntValue("arg_1");
        CommonTools.toast(host.getActivity(),word,duration);
    }

    /**
     * 矫正登录功能
     */
    private void registLogin(final PluginHost host, JSONObject o, PluginCallback callback){
        JSONObject jo = o.getJSONObject("arg_0");
        // Without an "arg_0" object nothing happens; otherwise the login screen opens only from
        // the Runnable that RegUtils.logout runs, carrying the tenant code in a map under
        // "tenantcode".
        if(jo != null){
            final String tenantcode = jo.getString("tenantcode");
            RegUtils.logout(host.getActivity(),new Runnable() {
                @Override
                public void run() {
                    Map<String, String> tenantMap = new HashMap<String, String>();
                    tenantMap.put("tenantcode", tenantcode);
                    WelcomeActivity.openLoginActivity(host.getActivity(), true, tenantMap);
                }
            });

        }

    }

    /**
     * 关闭窗口
     */
    private void close(final PluginHost host, JSONObject param){
        final JSONObject jso = param.getJSONObject("arg_0");
        // All steps run on the UI thread because they touch the container and finish the activity;
        // the container is notified before the page finishes.
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.getContainer().onClose();
                if(jso != null){
                    int resultCode = jso.getIntValue("resultCode");
                    // Only resultCode 1 posts an HtmlCloseResultEvent; a missing resultCode reads
                    // as 0, and it and any other value close the page without an event.
                    if(resultCode == 1){
                        HtmlCloseResultEvent event = new HtmlCloseResultEvent(resultCode);
                        EventBusUtil.post(event);
                    }

                }
                // 关闭该页面
                Activity activity = host.getActivity();
                activity.finish();
                CommonTools.applyCloseAnimation(activity);
            }
        });
    }

    /**
     * 通过action跳转
     */
    private void gotoAction(PluginHost host,JSONObject param, PluginCallback callback) {
        String action = param.getString("arg_0");
        JSONObject htmlParam = param.getJSONObject("arg_1");
        // An implicit intent built from the action string alone, so the activity started is
        // whichever one declares that action.
        Intent i = new Intent(action);
        if(htmlParam != null){
            i.putExtra(EXTRA_HTMLPARAM, htmlParam.toJSONString());
        }
        host.getActivity().startActivity(i);
    }

    /**
     * 跳转html布局页面
     */
    private void gotoHtml(PluginHost host,JSONObject param, PluginCallback callback) {

        Activity activity = host.getActivity();
        String url = param.getString("arg_0");
        String title = param.getString("arg_1");

        //htmlParam，前端传递过来的用于页面接收的参数，拼装在url中。
        JSONObject htmlParam = param.getJSONObject("arg_2");
        if(htmlParam != null){
            // The query built from "arg_2" is appended to the relative path before any storage
            // prefix is added.
            url += StringUtils.buildUrlQuery(htmlParam);
        }

        int storageType = param.getIntValue("arg_3");
        if(storageType == 0){
            File targetDir = activity.getExternalFilesDir("html_res_zip");
            if (targetDir == null) {
                callback.onError("请检查SD卡！");
                return;
            }
            url = StringUtils.concat(new String[]{"file://"+targetDir.getPath(),url});
        }
        else if(storageType == 1){
            url = StringUtils.concat(new String[]{"file:///android_asset/html_res_zip",url});
        }
        Intent intent = new Intent(activity, NaviWebViewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转选择员工页面
     */
    private void gotoSelectUser(final PluginHost host, JSONObject param, final PluginCallback callback) {

        final Activity activity = host.getActivity();
        //回调数据处理
        host.getContainer().setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode,Intent resultIntent) {
                // RESULT_OK with a non-empty "userinfo" extra is parsed as a JSON object for the
                // script; an empty extra or any other result code is reported as an error.
                if (resultCode == activity.RESULT_OK){
                    //被选员工
                    String userInfo = resultIntent.getStringExtra("userinfo");
                    if(!TextUtils.isEmpty(userInfo)){
                        callback.onSuccess(JSON.parseObject(userInfo));
                    }
                    else{
                        callback.onError("未获取到员工数据");
                    }
                }
                else{
                    callback.onError("cancel to selectUser");
                }
            }
        });

        // Permission sent to the picker: "NO_AUTHORIZATION" when "arg_1" is absent; otherwise
        // use_emp_permission 0 (also when the key is missing) takes cus_emp_permission from arg_1,
        // 2 takes the stored "process_auth" value defaulting to "DEPARTMENT_UP_LEVEL", and any
        // other value sends null.
        String cusEmpPermission = "NO_AUTHORIZATION";
        JSONObject obj = param.getJSONObject("arg_1");
        if(obj != null) {
            int use_emp_permission = obj.getIntValue("use_emp_permission");
            if(use_emp_permission == 0) { //已预置配置
                cusEmpPermission = obj.getString("cus_emp_permission");
            } else if(use_emp_permission == 2) { // 流程配置
                cusEmpPermission = DbEditor.INSTANCE.getString("process_auth", "DEPARTMENT_UP_LEVEL");
            } else {
                cusEmpPermission = null;
            }
        }

        Intent intent = new Intent(activity, ContactsSelectActivity.class);
        intent.putExtra("EXTRA_CUS_EMP_PERMISSION", cusEmpPermission);
        // Request code 1 is not checked by the listener installed above.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 弹出提示框
     */
    private void alert(PluginHost host,JSONObject param, final PluginCallback callback) {
        JSONObject jso = param.getJSONObject("arg_0");
        String content = jso.getString("content");
        String title = jso.getString("title");
        String confirmBtnTitle = jso.getString("confirmBtn");
        // An empty title or button text falls back to the defaults; pressing the button answers
        // the script with an empty success.
        title = TextUtils.isEmpty(title) ? "提示" : title;
        confirmBtnTitle = TextUtils.isEmpty(confirmBtnTitle) ? "确认" : confirmBtnTitle;
        CommonTools.showAlertDialog(host.getActivity(), title, content, confirmBtnTitle, false, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("");
            }
        });
    }

    /**
     * 弹出提示选择框
     */
    private void confirm(PluginHost host,JSONObject param, final PluginCallback callback) {
        JSONObject jso = param.getJSONObject("arg_0");
        String content = jso.getString("content");
        String title = jso.getString("title");
        String confirmBtnTitle = jso.getString("confirmBtn");
        String cancelBtnTitle = jso.getString("cancelBtn");
        title = TextUtils.isEmpty(title) ? "提示" : title;
        confirmBtnTitle = TextUtils.isEmpty(confirmBtnTitle) ? "确认" : confirmBtnTitle;
        cancelBtnTitle = TextUtils.isEmpty(cancelBtnTitle) ? "取消" : cancelBtnTitle;
        // The confirm button answers with onSuccess("") and the cancel button with onError(""), so
        // the script tells the choice by which callback fires, not by a value.
        CommonTools.showConfirmDialog(host.getActivity(), title, content, confirmBtnTitle, cancelBtnTitle,
            false, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("");
                }
            },new Runnable() {
                @Override
                public void run() {
                    callback.onError("");
                }
            });
    }

    @Override
    public Object execute(final PluginHost host, String action, JSONObject param, PluginCallback callback) {
        if(Logger.DEBUG)Logger.debug("UIJSModulePlugin","param-->"+JSON.toJSONString(param));
        // Actions are compared as "literal".equals(action), so a null action falls through to
        // false.
        if("gotoAction".equals(action)){
            gotoAction(host,param,callback);
            return true;
        }
        else if("gotoHtml".equals(action)){
            gotoHtml(host,param,callback);
            return true;
        }
        else if("close".equals(action)){
            // close receives no callback, so the script gets no answer for this action.
            close(host,param);
            return true;
        }
        else if("gotoSelectUser".equals(action)){
            gotoSelectUser(host,param, callback);
            return true;
        }
        else if("alert".equals(action)){
            alert(host,param, callback);
            return true;
        }
        else if("confirm".equals(action)){
            confirm(host,param, callback);
            return true;
        }
        else if("toast".equals(action)){
            toast(host,param, callback);
            return true;
        }
        else if("registLogin".equals(action)){
            registLogin(host,param, callback);
            return true;
        }
        return false;
    }
}
