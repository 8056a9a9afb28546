/*
 * Launch screen that, when it is the root of its task, requests the listed runtime permissions. It
 * then logs version details on a background thread, initializes network config and deletes three
 * scratch folders. Finally it opens the login screen after a one-second delay and closes itself.
 * openLoginActivity is also the shared route to the login screen used for logout from other
 * screens.
 */
package com.lorsavio.lib.core.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetConfigUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.Logger;

import java.io.File;
import java.util.Map;

/**
 * 欢迎界面，申请权限后跳转登录界面。
 */
public class WelcomeActivity extends BaseActivity {

    private String[] permissions=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // A launch that lands on top of an existing task closes at once, without requesting
        // permissions or opening login.
        if (this.isTaskRoot()) {
            permissions= new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,  //定位精准
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            // startWelcomeFlow runs only from this callback, so nothing proceeds until
            // PermissionUtil invokes it.
            PermissionUtil.requestPermission(this, permissions, "权限拒绝后部分功能不能正常使用,是否继续申请?", new Runnable() {
                @Override
                public void run() {
                    startWelcomeFlow();
                }
            });
        } else {
            back();
        }
    }

    private void startWelcomeFlow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String m_version = BaseApplication.getVersionName();
                int vcode = BaseApplication.getVersionCode();
                String tinkerId = BaseApplication.getMetaData("TINKER_ID");
                Logger.info(logTag, "//////////////////////////////");
                Logger.info(logTag, "当前版本versionName:" + m_version);
                Logger.info(logTag, "当前版本versionCode:" + vcode);
                Logger.info(logTag, "当前版本tinkerId:" + tinkerId);
                Logger.info(logTag, "//////////////////////////////");

                NetConfigUtils.initConfig(WelcomeActivity.this, true);
                clearCacheDirs();
                // The one-second delay counts from the end of config and cleanup. The post goes to
                // the main looper because starting an activity and closing this one are UI work.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLoginActivity(WelcomeActivity.this, false, null);
                        back();
                    }
                }, 1000);
            }
        }).start();
    }

    private void clearCacheDirs() {
        // getExternalFilesDir returns null when shared storage is unavailable, so each folder is
        // checked before deletion.
        File imageOperateViewNew = getExternalFilesDir("ImageOperateView");
        if (imageOperateViewNew != null) {
            FileUtils.deleteDir(imageOperateViewNew);
        }

        File commonTakeImgActivityNew = getExternalFilesDir("CommonTakeImgActivity");
        if (commonTakeImgActivityNew != null) {
            FileUtils.deleteDir(commonTakeImgActivityNew);
        }

        File cameraHtmlNew = getExternalFilesDir("camera_html");
        if (cameraHtmlNew != null) {
            FileUtils.deleteDir(cameraHtmlNew);
        }
    }

    public static void openLoginActivity(Context context, boolean isAutoRegOut, Map<String, String> auditInfoMap) {
        // Cleared on every route to login, including logout from the settings screen.
        DbEditor.INSTANCE.removePromptly("checkdate_login");
        Intent intent = new Intent(context,SfaLoginActivity.class);
        if (isAutoRegOut) //如果准备进行退出登录，则使用clear_task标志
        {
            // setFlags replaces any flags already set on the intent, so these are the only flags it
            // carries.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Entries with a null key are skipped. Values are copied as string extras, so a null value
        // becomes a null extra.
        if (auditInfoMap != null) {
            for (String key : auditInfoMap.keySet()) {
                if (key != null) {
                    intent.putExtra(key,auditInfoMap.get(key));
                }
            }
        }
        context.startActivity(intent);
    }
}
