/*
 * Maps named calls from a web page's JS bridge to native Android work: dialogs, toasts, page
 * navigation, user picking, file upload, and file download and opening. execute compares
 * realMethod against fixed names and hands the JSON arguments to the matching private method.
 * Arguments usually arrive under positional keys arg_0, arg_1 and so on, and results go back
 * through the BridgeCallback. Flows that wait on another activity register a result listener on
 * the host's web view before starting that activity. Upload and download run off the UI thread,
 * and every dialog or toast change is posted back with runOnUiThread.
 */
package com.lorsavio.lib.common.html.plugin_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.view.MyProgressDialog;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.common.activity.CommonUserSelectActivity;
import com.lorsavio.lib.common.activity.ContactsSelectActivity;
import com.lorsavio.lib.common.activity.DljyUserSelectActivity;
import com.lorsavio.lib.common.event.HtmlCloseResultEvent;
import com.lorsavio.lib.component.activity.FileExplorerActivity;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.lib.tool.util.UriUtil;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import web.bridge.BridgeCallback;
import web.bridge.BridgeHandler;
import web.bridge.BridgeHost;

import permission.PermissionChecker;

import callback.CompletionCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One instance may serve several calls, so the progressDialog field is shared by every upload and
 * download it starts.
 */
public class UIJSModulePlugin implements BridgeHandler {

    /**
     * Created lazily by showWaitDialog, reused afterwards, and only touched inside runnables
     * posted to the UI thread.
     */
    private MyProgressDialog progressDialog;
    /**
     * Request code for the system file picker; selectFile's result listener uses it to tell a
     * system pick from an in-app one.
     */
    private final int REQUESTCODE_SELECTFILE_SYS = 1419;
    /**
     * Request code for the in-app FileExplorerActivity, used both as selectFile's fallback and by
     * parseFileBySysError.
     */
    private final int REQUESTCODE_SELECTFILE_OWN = 1420;

    /**
     * Expects arg_0 to be an object; a missing or empty title or confirmBtn falls back to fixed
     * default text. The callback receives an empty string only when the dialog's confirm runnable
     * runs.
     */
    private void alert(final BridgeHost host, JSONObject param, final BridgeCallback callback) {
        JSONObject jsonOption = param.getJSONObject("arg_0");
        String content = jsonOption.getString("content");
        String title = jsonOption.getString("title");
        String confirmBtn = jsonOption.getString("confirmBtn");
        title = TextUtils.isEmpty(title) ? "提示" : title;
        confirmBtn = TextUtils.isEmpty(confirmBtn) ? "确认" : confirmBtn;

        CommonTools.showPromptDialog(host.getActivity(), title, content, confirmBtn, false, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("");
            }
        });
    }

    /**
     * Posts to the UI thread so that worker runnables, such as the upload in parseFile, can report
     * errors directly.
     */
    private void alertError(final BridgeHost host, final String error) {
        Activity activity = host.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonTools.showErrorToast(host.getActivity(), error);
            }
        });
    }

    /**
     * Same threading as alertError, but shows a long toast; used to report the saved path after a
     * download.
     */
    private void alertSucc(final BridgeHost host, final String msg) {
        Activity activity = host.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonTools.showLongToast(host.getActivity(), msg);
            }
        });
    }

    /**
     * A missing arg_0 is allowed: the page still closes, only without an event. The web view is
     * released before the activity finishes.
     */
    private void close(final BridgeHost host, JSONObject param) {
        final JSONObject json = param.getJSONObject("arg_0");
        Activity activity = host.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.getWebView().release();
                if (json != null) {
                    // fastjson's getIntValue yields 0 for a missing key, so only an explicit
                    // resultCode of 1 posts HtmlCloseResultEvent; {"resultCode":0} just closes.
                    int resultCode = json.getIntValue("resultCode");
                    if (resultCode == 1) {
                        EventBusUtil.post(new HtmlCloseResultEvent(resultCode));
                    }
                }
                Activity activity = host.getActivity();
                activity.finish();
                CommonTools.hideInputMethod(activity);
            }
        });
    }

    /**
     * Dismisses the shared dialog if one was ever created; any exception thrown by dismiss is
     * printed and ignored.
     */
    private void closeWaitDialog(final BridgeHost host) {
        Activity activity = host.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirm runs onSuccess("") and cancel runs onFailure(""), so the page tells the two answers
     * apart by which callback fires.
     */
    private void confirm(final BridgeHost host, JSONObject param, final BridgeCallback callback) {
        JSONObject jsonOption = param.getJSONObject("arg_0");
        String content = jsonOption.getString("content");
        String title = jsonOption.getString("title");
        String confirmBtn = jsonOption.getString("confirmBtn");
        String cancelBtn = jsonOption.getString("cancelBtn");
        title = TextUtils.isEmpty(title) ? "提示" : title;
        confirmBtn = TextUtils.isEmpty(confirmBtn) ? "确认" : confirmBtn;
        cancelBtn = TextUtils.isEmpty(cancelBtn) ? "取消" : cancelBtn;
        // Dismissing outside the buttons stays allowed unless the page sends cancelable
        // explicitly.
        boolean cancelable = true;
        if (jsonOption.containsKey("cancelable")) {
            cancelable = jsonOption.getBooleanValue("cancelable");
        }

        CommonTools.showDualButtonDialogWithOptions(host.getActivity(), title, content, confirmBtn, cancelBtn, false,
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess("");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("");
                    }
                }, cancelable, true);
    }

    /**
     * arg_0 is the URL and arg_1 the file name, stored under Downloads/<package name>/. A file
     * that already exists is opened without downloading again; otherwise it is downloaded and
     * opened once the download completes.
     */
    private void downloadAndScanFile(final BridgeHost host, final JSONObject param, final BridgeCallback callback) {
        final Activity activity = host.getActivity();

        PermissionUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                    @Override
                    public void run() {
                        // Permission is checked again inside the runnable; if it is still not
                        // granted, nothing happens and no message is shown.
                        if (PermissionChecker.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            File publicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                            if (publicPath != null) {
                                String fileName = param.getString("arg_1");
                                String package_name = activity.getPackageName();
                                File dir = new File(publicPath.getPath() + File.separator + package_name);
                                File file = new File(dir.getPath() + File.separator + fileName);
                                // Rejects names that resolve outside dir. For example, arg_1
                                // "../x.pdf" canonicalises to Downloads/x.pdf, which lacks the dir
                                // prefix, so an error toast is shown.
                                if (!isInsideDir(dir, file)) {
                                    alertError(host, "文件下载失败！");
                                    return;
                                }

                                if (file.exists()) {
                                    startScanFile(host, file);
                                } else {
                                    String downloadUrl = param.getString("arg_0");
                                    startDownloadFile(host, downloadUrl, file, new CompletionCallback() {
                                        @Override
                                        public void onCompleted() {
                                            startScanFile(host, file);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            } else {
                                alertError(host, "SD卡不可用！");
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same path and containment rules as downloadAndScanFile, but
     * FileUtils.getAvailableFile picks the file actually written. The file is not opened, and the
     * outcome reaches the user only through toasts.
     */
    private void downloadFile(final BridgeHost host, final JSONObject param, final BridgeCallback callback) {
        final Activity activity = host.getActivity();
        PermissionUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionChecker.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            File publicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                            if (publicPath != null) {
                                String fileName = param.getString("arg_1");
                                String package_name = activity.getPackageName();
                                File dir = new File(publicPath.getPath() + File.separator + package_name);
                                File target = new File(dir.getPath() + File.separator + fileName);
                                if (!isInsideDir(dir, target)) {
                                    alertError(host, "文件下载失败！");
                                    return;
                                }
                                File file = FileUtils.getAvailableFile(target);

                                String downloadUrl = param.getString("arg_0");
                                // No completion is passed, so startDownloadFile only toggles the
                                // wait dialog and toasts.
                                startDownloadFile(host, downloadUrl, file, null);
                            } else {
                                alertError(host, "SD卡不可用！");
                            }
                        }
                    }
                });
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the prefix test. The appended
     * separator stops a sibling such as /d/pkgX/a from matching /d/pkg, and it makes dir itself
     * return false. Example: dir /d/pkg with file a.pdf gives /d/pkg/a.pdf, which starts with
     * "/d/pkg/", so the result is true. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Matches "go_to_form" without regard to case; any other arg_0 is used as an implicit intent
     * action.
     */
    private void gotoAction(final BridgeHost host, JSONObject param, BridgeCallback callback) {
        String androidAction = param.getString("arg_0");
        if ("go_to_form".equalsIgnoreCase(androidAction)) {
            gotoForm(host, param, callback);
        } else {
            // Held as fastjson's base JSON type because only toJSONString is needed from it.
            com.alibaba.fastjson.JSON jsonData = param.getJSONObject("arg_1");
            Intent intent = new Intent(androidAction);
            // Both extras are set only when arg_1 is an object; otherwise the intent carries just
            // the action.
            if (jsonData != null) {
                intent.putExtra("EXTRA_HTMLACTION", androidAction);
                intent.putExtra("EXTRA_HTMLPARAM", jsonData.toJSONString());
            }
            Activity activity = host.getActivity();
            activity.startActivity(intent);
        }
    }

    /**
     * arg_1 must be present and supply guid, name and store_guid. Department name and guid come
     * from stored settings, defaulting to empty strings, and the employee guid comes from the
     * current user.
     */
    private void gotoForm(final BridgeHost host, JSONObject param, BridgeCallback callback) {
        Activity activity = host.getActivity();
        JSONObject arg_1 = param.getJSONObject("arg_1");
        String guid = arg_1.getString("guid");
        String title = arg_1.getString("name");
        String storeGuid = arg_1.getString("store_guid");

        JSONObject paramsObj = new JSONObject();
        DbEditor editor = DbEditor.INSTANCE;
        paramsObj.put("dept_name", editor.getString("deptName", ""));
        paramsObj.put("dept_guid", editor.getString("deptGuid", ""));
        paramsObj.put("emp_guid", BaseApplication.getUserGuid());
        paramsObj.put("store_guid", storeGuid);
        NaviWebViewActivity.startReportPage(activity, guid, title, paramsObj, false, false, true, true, false, false);
    }

    private void gotoHtml(final BridgeHost host, JSONObject param, BridgeCallback callback) {
        Activity activity = host.getActivity();

        String url = param.getString("arg_0");
        String title = param.getString("arg_1");
        JSONObject urlParam = param.getJSONObject("arg_2");
        if (urlParam != null) {
            url += StringUtils.buildQueryString(urlParam);
        }
        // A missing arg_3 reads as 0, so the external files directory is the default source.
        int mode = param.getIntValue("arg_3");
        if (mode == 0) {
            File dir = activity.getExternalFilesDir("html_res_zip");
            if (dir == null) {
                callback.onFailure("请检查SD卡！");
                return;
            }
            url = StringUtils.joinPaths("file://" + dir.getPath(), url);
        } else if (mode == 1) {
            url = StringUtils.joinPaths("file:///android_asset/html_res_zip", url);
        }
        Intent intent = new Intent(activity, NaviWebViewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Registers the result listener before starting any picker, so whichever of the three picker
     * activities returns lands here. The requestCode is not checked.
     */
    private void gotoSelectUser(final BridgeHost host, JSONObject param, final BridgeCallback callback) {
        final Activity activity = host.getActivity();
        final NativeWebView webView = host.getWebView();

        boolean multiSelect = false;
        boolean approve = false;
        String formGuid = "";
        JSONObject jsonOption = param.getJSONObject("arg_1");
        if (jsonOption != null) {
            multiSelect = jsonOption.getBooleanValue("multiSelect");
            approve = jsonOption.getBooleanValue("approve");
            formGuid = jsonOption.getString("formGuid");
        }
        // Copied into a final local because the anonymous listener below captures it.
        final boolean multiSelect_final = multiSelect;
        webView.setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String userinfo = data.getStringExtra("userinfo");
                        if (TextUtils.isEmpty(userinfo)) {
                            callback.onFailure("未获取到员工数据");
                            return;
                        } else {
                            // Multi-select results are parsed as a JSON array and single-select
                            // results as one object; a parse error reaches onFailure through the
                            // catch.
                            if (multiSelect_final) {
                                callback.onSuccess(JSON.parseArray(userinfo));
                            } else {
                                callback.onSuccess(JSON.parseObject(userinfo));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure("exception happen:" + e.toString());

                    }
                } else {
                    callback.onFailure("cancel to selectUser");
                }
            }
        });


        DbEditor editor = DbEditor.INSTANCE;

        // A missing stored property object leaves companyCode null, which skips the special form
        // branch below.
        JSONObject storeProperties = editor.getJson("mobile_store_properties");
        String companyCode = storeProperties != null ? storeProperties.getString("companyCode") : null;

        if ("dljy".equals(companyCode)) {
            if ("B29EBE4BBA0B2C5EE050840A06395D89".equals(formGuid) || "AE73E4B4E5C3968AE050840A06391E2D".equals(formGuid)) {//属于这两个表单的
                DljyUserSelectActivity.start(activity, null, formGuid, approve, 1);
                return;
            }
        }

        // When this check passes, an implicit action intent is used instead, with EXTRA_TYPE 3 for
        // multi-select and 2 for single.
        if (ProjectCodeUtil.isPassing()) {
            Intent intent = new Intent("yum_contacts_pickmain");
            if (multiSelect) {
                intent.putExtra("EXTRA_TYPE", 3);
            } else {
                intent.putExtra("EXTRA_TYPE", 2);
            }
            activity.startActivityForResult(intent, 1);
            return;
        }

        String cusEmpPermission = null;
        if (jsonOption == null) {
            cusEmpPermission = "NO_AUTHORIZATION";
        } else {
            //如果use_emp_permission==0，就用cus_emp_permission，如果是2就用process_auth，其他用NO_AUTHORIZATION
            int use_emp_permission = jsonOption.getIntValue("use_emp_permission");
            if (use_emp_permission == 0) {
                cusEmpPermission = jsonOption.getString("cus_emp_permission");
            } else if (use_emp_permission == 2) {
                cusEmpPermission = editor.getString("process_auth", "NO_AUTHORIZATION");
            } else {
                cusEmpPermission = "NO_AUTHORIZATION";
            }
        }

        // A missing cus_emp_permission leaves null, which is treated the same as NO_AUTHORIZATION
        // and opens the unrestricted picker.
        if (cusEmpPermission == null || "NO_AUTHORIZATION".equals(cusEmpPermission)) {//如果没有权限，则查询所有人
            CommonUserSelectActivity.start(activity, 1);
        } else {//如果有权限，则跳过的部门选择
            Intent intent = new Intent(activity, ContactsSelectActivity.class);
            intent.putExtra("EXTRA_CUS_EMP_PERMISSION", cusEmpPermission);
            intent.putExtra("EXTRA_IGNORE_DEPTGUID_CFG", true);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Logs the method and parameters only when debug logging is on. Returns true for each name it
     * dispatches, whether or not the action later succeeds, and false for unknown names so another
     * handler can try.
     */
    @Override
    public Object execute(BridgeHost host, String realMethod, JSONObject param, BridgeCallback callback) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage("UIJSModulePlugin", "realMethod-->" + realMethod);
            DebugLog.logMessage("UIJSModulePlugin", "param-->" + JSON.toJSONString(param));
        }
        if ("gotoAction".equals(realMethod)) {
            gotoAction(host, param, callback);
            return true;
        } else if ("gotoHtml".equals(realMethod)) {
            gotoHtml(host, param, callback);
            return true;
        } else if ("close".equals(realMethod)) {
            close(host, param);
            return true;
        } else if ("showNew".equals(realMethod)) {
            showNew(host, param);
            return true;
        } else if ("gotoSelectUser".equals(realMethod)) {
            gotoSelectUser(host, param, callback);
            return true;
        } else if ("alert".equals(realMethod)) {
            alert(host, param, callback);
            return true;
        } else if ("confirm".equals(realMethod)) {
            confirm(host, param, callback);
            return true;
        } else if ("toast".equals(realMethod)) {
            toast(host, param, callback);
            return true;
        } else if ("registLogin".equals(realMethod)) {
            registLogin(host, param, callback);
            return true;
        } else if ("showImage".equals(realMethod)) {
            showImage(host, param, callback);
            return true;
        } else if ("selectFile".equals(realMethod)) {
            selectFile(host, param, callback);
            return true;
        } else if ("downloadFile".equals(realMethod)) {
            downloadFile(host, param, callback);
            return true;
        } else if ("downloadAndScanFile".equals(realMethod)) {
            downloadAndScanFile(host, param, callback);
            return true;
        }
        return false;
    }

    /**
     * Rejects missing files and files over the size limit with a toast, then uploads on
     * AsyncTask's pool under a freshly generated UUID. Only an upload with state 1 reaches the
     * callback, carrying {fileId, fileName}; other outcomes are shown as toasts. The wait dialog
     * closes before the result is examined.
     */
    private void parseFile(BridgeHost host, File file, boolean isDeleteFile, final BridgeCallback callback) {
        if (!file.exists()) {
            alertError(host, "选择的文件不存在！");
            return;
        }
        // 1024 * 1024 * 20 = 20,971,520 bytes; a file of exactly that size is still accepted.
        if (file.length() > 1024 * 1024 * 20) {
            alertError(host, "文件大小不能超过20M！");
            return;
        }

        showWaitDialog(host);
        Executor exec = AsyncTask.THREAD_POOL_EXECUTOR;

        final File file_final = file;
        final boolean isDeleteFile_final = isDeleteFile;
        exec.execute(new Runnable() {
            @Override
            public void run() {
                String fileId = StringUtils.generateUuid();
                NetPostMgr.ResponseInfo responseInfo = NetWorkMgr.INSTANCE.uploadAttachment2(fileId, file_final);

                closeWaitDialog(host);

                if (responseInfo != null) {
                    if (responseInfo.getState() == 1) {
                        JSONObject ret = new JSONObject();
                        ret.put("fileId", fileId);
                        ret.put("fileName", file_final.getName());

                        callback.onSuccess(ret);
                    } else {
                        alertError(host, "文件上传失败，请重新选择！");
                    }
                } else {
                    alertError(host, "文件上传失败，请重新选择！");
                }

                // Deletion happens after success and after failure alike; both callers shown pass
                // false.
                if (isDeleteFile_final) {
                    FileUtils.deleteFile(file_final);
                }
            }
        });
    }


    /**
     * Reads the path that FileExplorerActivity returns; an empty path ends the flow silently,
     * without a toast or callback.
     */
    private void parseFileByOwn(BridgeHost host, Intent data_, BridgeCallback callback) {
        String filePath = data_.getStringExtra("RESULT_SELECTFILEPATH");
        if (TextUtils.isEmpty(filePath))
            return;

        File file = new File(filePath);
        parseFile(host, file, false, callback);
    }

    /**
     * Turns the picked content Uri into a file path. A null Uri, a thrown exception or an empty
     * path all lead to the in-app explorer fallback.
     */
    private void parseFileBySys(BridgeHost host, Intent data_, BridgeCallback callback) {
        Uri uri = data_.getData();
        if (uri != null) {
            String filePath = null;
            try {
                filePath = UriUtil.getPath(host.getActivity(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(filePath)) {
                parseFileBySysError(host);
            } else {
                File file = new File(filePath);
                parseFile(host, file, false, callback);
            }
        } else {
            parseFileBySysError(host);
        }
    }

    /**
     * The explorer's result returns through the listener selectFile already registered, matched by
     * REQUESTCODE_SELECTFILE_OWN.
     */
    private void parseFileBySysError(BridgeHost host) {
        alertError(host, "文件选择失败，请重新选择！");
        Intent fileExpIntent = new Intent(host.getActivity(), FileExplorerActivity.class);
        host.getActivity().startActivityForResult(fileExpIntent, REQUESTCODE_SELECTFILE_OWN);
    }

    /**
     * Acts only when arg_0 is present: logs out, then opens the login screen with tenantcode
     * passed as extra data. The callback is unused.
     */
    private void registLogin(BridgeHost host, JSONObject param, BridgeCallback callback) {
        JSONObject jsonOption = param.getJSONObject("arg_0");
        if (jsonOption != null) {
            final String tenantCode = jsonOption.getString("tenantcode");
            RegUtils.logout(host.getActivity(), new Runnable() {
                @Override
                public void run() {
                    Map<String, String> extraData = new HashMap<String, String>();
                    extraData.put("tenantcode", tenantCode);
                    ActivityNavigator.startLoginActivity(host.getActivity(), true, extraData);
                }
            });
        }
    }

    /**
     * The listener handles only an OK result with data for one of the two request codes; cancels
     * and other codes are ignored. The system ACTION_GET_CONTENT picker is tried first; if
     * starting it throws, for example because no app handles it, the in-app explorer is started
     * instead.
     */
    private void selectFile(final BridgeHost host, JSONObject param, final BridgeCallback callback) {
        final Activity activity = host.getActivity();
        host.getWebView().setOnActivityResultListener(new AbstractBasicActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                try {
                    if (requestCode == REQUESTCODE_SELECTFILE_OWN && resultCode == Activity.RESULT_OK && data != null) {//自己的文件选择
                        parseFileByOwn(host, data, callback);
                    } else if (requestCode == REQUESTCODE_SELECTFILE_SYS && resultCode == Activity.RESULT_OK && data != null) {//系统的文件选择
                        parseFileBySys(host, data, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("exception happen:" + e.toString());
                }
            }
        });

        //系统的
        PermissionUtil.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionChecker.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            try {//先尝试使用系统的文件选择，如果没有再使用自己的文件选择
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("*/*");//设置类型，这里代表所有类型
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                activity.startActivityForResult(intent, REQUESTCODE_SELECTFILE_SYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                                //自己的
                                Intent fileExpIntent = new Intent(activity, FileExplorerActivity.class);
                                activity.startActivityForResult(fileExpIntent, REQUESTCODE_SELECTFILE_OWN);
                            }
                        }
                    }
                });
    }

    /**
     * Each imageDatas item supplies either base64Data or url. A url starting with "http" is used
     * as is; any other url is joined to the base URL, fetched once. Base64 images are decoded into
     * bitmaps, cached under a new UUID, and that key goes into the list. defaultNum selects the
     * first image shown. Any exception is printed and the viewer is not opened.
     */
    private void showImage(final BridgeHost host, JSONObject param, BridgeCallback callback) {
        try {
            JSONObject jsonOption = param.getJSONObject("arg_0");
            if (jsonOption != null) {
                int defaultNum = jsonOption.getIntValue("defaultNum");
                JSONArray imageDatas = jsonOption.getJSONArray("imageDatas");

                List<String> resourceList = new ArrayList<String>();
                String imgHost = null;
                for (int i = 0; i < imageDatas.size(); i++) {
                    JSONObject imageItem = imageDatas.getJSONObject(i);
                    String base64Data = imageItem.getString("base64Data");
                    if (TextUtils.isEmpty(base64Data)) {
                        String imgUrl = imageItem.getString("url");
                        if (imgUrl.startsWith("http")) {
                            resourceList.add(imgUrl);
                        } else {
                            if (imgHost == null) {
                                imgHost = BaseApplication.getBaseUrl();
                            }
                            resourceList.add(StringUtils.joinPaths(imgHost, imgUrl));
                        }
                    } else {
                        // strips a data URL prefix up to the comma, if present
                        base64Data = base64Data.substring(base64Data.indexOf(',') + 1);
                        // With no comma, indexOf returns -1, so the substring above starts at 0
                        // and keeps the whole string.
                        byte[] decodedByte = Base64.decode(base64Data, Base64.DEFAULT);
                        Bitmap bitmap = ImageHelper.decodeByteArray(decodedByte);
                        BitmapLruCacheMgr bcm = BitmapLruCacheMgr.getInstance();
                        String key = StringUtils.generateUuid();
                        bcm.put(key, bitmap);
                        resourceList.add(key);
                    }
                }

                ZoomableImgShowActivity.launchWithRequestCode(host.getActivity(), resourceList, defaultNum, false, 1, ZoomableImgShowActivity.PATHTYPE_NET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other calls, this reads the top-level keys url and name instead of positional
     * arg_n keys.
     */
    private void showNew(BridgeHost host, JSONObject param) {
        String url = param.getString("url");
        String title = param.getString("name");
        NaviWebViewActivity.startWebPage(host.getActivity(), url, title, false, true, false);
    }

    /**
     * Dialog creation is bound to the activity that first calls this method. Showing only when not
     * already visible keeps repeated calls from stacking.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null URL is reported and passed to completion.onError at once. A URL not starting with
     * "http" is joined to the base URL. The download runs on AsyncTask's executor, and the result
     * is handled back on the UI thread: the dialog closes, a toast appears, and the optional
     * completion is notified.
     */
    private void startDownloadFile(final BridgeHost host, String downloadUrl, File file, final CompletionCallback completion) {
        if (downloadUrl == null) {
            alertError(host, "文件下载失败！");
            if (completion != null) {
                completion.onError();
            }
            return;
        }

        //发起请求
        final String url = downloadUrl.startsWith("http") ? downloadUrl : StringUtils.joinPaths(BaseApplication.getBaseUrl(), downloadUrl);
        final File file_final = file;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                showWaitDialog(host);
                final boolean ret = DownloadUtil.downloadFile(url, file_final);

                Activity activity = host.getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeWaitDialog(host);

                        if (ret) {
                            alertSucc(host, "文件已下载到" + file_final.getPath());
                            if (completion != null) {
                                completion.onCompleted();
                            }
                        } else {
                            alertError(host, "文件下载失败！");
                            if (completion != null) {
                                completion.onError();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * A null file is reported. If FileOpenUtil returns no intent, nothing happens; an exception
     * while opening shows a toast instead.
     */
    private void startScanFile(final BridgeHost host, File file) {
        if (file == null) {
            alertError(host, "文件加载失败！");
            return;
        }
        try {
            Intent intent = FileOpenUtil.createOpenIntent(host.getActivity(), file);
            if (intent != null) {
                host.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertError(host, "无对应程序！");
            return;
        }
    }

    /**
     * arg_1 is read as an int, with 0 when missing, and passed straight to CommonTools as the
     * duration. The callback is not used.
     */
    private void toast(final BridgeHost host, JSONObject param, BridgeCallback callback) {
        String content = param.getString("arg_0");
        int duration = param.getIntValue("arg_1");

        CommonTools.showToastWithDuration(host.getActivity(), content, duration);
    }
}
