/*
 * Runs the app's launch screen: it optionally resolves a MainPageLauncher from the
 * "router_welcome" config value, and that launcher then supplies the layout, the status bar and
 * the point at which to continue. A task-root instance runs a chain of steps in which each step's
 * Runnable starts the next: requestStartupPermissions, then requestBackgroundLocation, then
 * checkNotificationPermission, then goNext. goNext either hands control to the launcher or calls
 * onTick. onTick does housekeeping off the main thread and then, after a delay, routes to the
 * login or lock screen and closes this page. The fields firstResume and waitingForSettings let
 * onResume pick the chain up again after the user returns from the system notification settings.
 */
package com.lorsavio.lib.main.activity;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.main.MainPageLauncher;
import com.lorsavio.lib.common.biz.main.MainTickListener;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertMgr;
import com.lorsavio.lib.net.service.ForegroundService;
import com.lorsavio.lib.net.utils.TrafficStatsMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.xiaojinzi.component.impl.service.ServiceManager;

import marker.NotifyActivityMarker;

public class WelcomeActivity extends BaseActivity implements MainTickListener,NotifyActivityMarker {

    /**
     * Set in onCreate only when the config value is non-empty and the service lookup returns an
     * instance; while null, the default layout, the default status bar and the onTick path are
     * used.
     */
    public MainPageLauncher mainPageLauncher;

    /**
     * Lets onResume ignore the resume that follows onCreate; onResume clears it at its end every
     * time.
     */
    public boolean firstResume = true;
    // 标记是否正在等待系统通知设置的返回
    public boolean waitingForSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启用延迟考勤预警
        AttendanceAlertMgr.setDelayAlertEnabled(true);

        // The launcher is resolved before setContentView because getContentLayoutId reads
        // mainPageLauncher to choose the layout.
        String router = ConfigResourceUtils.getConfigValue(this,"router_welcome",null);
        if(!TextUtils.isEmpty(router)){
            mainPageLauncher = ServiceManager.get(MainPageLauncher.class,router);
            if(mainPageLauncher != null){
                mainPageLauncher.initHelper(this);
            }
        }

        setContentView(getContentLayoutId());

        // The permission chain is the only route to goNext here, so an instance that is not the
        // task root never navigates onward.
        if (isTaskRoot()) {
            requestStartupPermissions();
        } else {
            //不是任务栈的根页面时直接返回
            back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 从系统通知设置返回后继续后续流程
        if (!firstResume && waitingForSettings) {
            // 重置状态
            waitingForSettings = false;
            // The foreground service is restarted only if the user actually turned notifications
            // on; in both cases the flow continues.
            if(com.lorsavio.base.util.NotificationHelper.areNotificationsEnabled(WelcomeActivity.this)){
                ForegroundService.restartForegroundIfEnabled(this);
            }
            // This path goes through goNext, so a configured launcher decides when to continue.
            goNext(100);
        }

        firstResume = false;
    }

    public int getContentLayoutId() {
        if(mainPageLauncher != null){
            return mainPageLauncher.fetchLayoutResId();
        }
        return R.layout.activity_welcome;
    }

    @Override
    public void initStatusBar(){
        if(mainPageLauncher != null){
            mainPageLauncher.initStatusBar(this);
        }else{
            super.initStatusBar();
        }
    }

    /**
     * remindTime is the delay in milliseconds before navigation. Logging, traffic stats,
     * temp-image cleanup and the version write run on AsyncTask's executor. Their exceptions are
     * caught and printed, so the delayed navigation is still posted to the main looper.
     */
    @Override
    public void onTick(long remindTime) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    String versionName = BaseApplication.getVersionName();
                    int versionCode = BaseApplication.getVersionCode();
                    DebugLog.debug(SIMPLENAME, "//////////////////////////////");
                    DebugLog.debug(SIMPLENAME, "当前版本versionName:" + versionName);
                    DebugLog.debug(SIMPLENAME, "当前版本versionCode:" + versionCode);
                    DebugLog.debug(SIMPLENAME, "当前版本permission_gotoaction:" + BaseApplication.getMetaData("com.itek.permission.gotoaction"));
                    DebugLog.debug(SIMPLENAME, "//////////////////////////////");

                    TrafficStatsMgr.saveTrafficStats(WelcomeActivity.this,true);
                    ImageHelper.clearImageTempDir(WelcomeActivity.this);

                    DbEditor.INSTANCE.putPromptly("{app_curr_versionName}", versionName);

                }catch(Exception e){
                    e.printStackTrace();
                }

                // 延迟remindTime后在主线程中跳转
                Handler handler = new Handler(Looper.getMainLooper());
                // Routing rules: an empty user guid sets hold_login to false and opens login.
                // Otherwise, when project_enable_encryptlock is "true", any lockKeyType other than
                // 0 or 4 opens EncryptLockSetActivity with that type; for example, type 2 opens
                // the lock screen. Type 4 sets hold_login to true before opening login, and type 0
                // goes straight to login. When the flag is not "true", login opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 如果用户ID为空,去登陆页面
                        if(TextUtils.isEmpty(BaseApplication.getUserGuid())){
                            DbEditor.INSTANCE.putPromptly("hold_login",false);
                            ActivityNavigator.startLoginActivity(WelcomeActivity.this,false,null);
                        }else{
                            String enable_encryptlock = getResources().getString(R.string.project_enable_encryptlock);
                            //加密锁view;
                            if("true".equals(enable_encryptlock)){
                                int lockKeyType = EncryptLockMgr.getLockKeyType();
                                if(lockKeyType != 0 && lockKeyType != 4){
                                    EncryptLockSetActivity.launch(WelcomeActivity.this,lockKeyType,1,true);
                                }else{
                                    if(lockKeyType == 4){
                                        DbEditor.INSTANCE.putPromptly("hold_login",true);
                                    }
                                    ActivityNavigator.startLoginActivity(WelcomeActivity.this,false,null);
                                }
                            }else{
                                ActivityNavigator.startLoginActivity(WelcomeActivity.this,false,null);
                            }
                        }
                        // 关闭当前welcome页面
                        back();
                    }
                }, remindTime);
            }
        });
    }

    /**
     * With a launcher, delay is ignored and launcher.ready decides when to continue; otherwise
     * delay goes to onTick. For example, checkNotificationPermission passes 1000 when
     * notifications are on, and 100 after the settings prompt.
     */
    public void goNext(long delay){
        if(mainPageLauncher != null){
            mainPageLauncher.ready(WelcomeActivity.this);
        }else{
            onTick(delay);
        }
    }

    // 处理启动权限请求的方法
    public final void requestStartupPermissions() {
        // 根据不同的Android版本申请不同的权限
        if (Build.VERSION.SDK_INT == 29) {
            // On API 29 the first request also includes ACCESS_BACKGROUND_LOCATION. The Runnable
            // continues the chain in requestBackgroundLocation.
            PermissionUtil.requestPermission(WelcomeActivity.this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    }, "部分功能需要手动授权,是否继续申请?",
                    new Runnable() {
                        @Override
                        public void run() {
                            requestBackgroundLocation();
                        }
                    }
            );
        } else {
            // Other API levels request the same set without background location. On API 30 and
            // above that permission is asked for in a separate request.
            PermissionUtil.requestPermission(WelcomeActivity.this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    }, "部分功能需要手动授权,是否继续申请?",
                    new Runnable() {
                        @Override
                        public void run() {
                            requestBackgroundLocation();
                        }
                    }
            );
        }
    }

    // 处理后台定位权限请求的方法
    public final void requestBackgroundLocation() {
        // 根据SDK版本判断是否需要申请后台定位权限
        if (Build.VERSION.SDK_INT >= 30) {
            // Background location gets its own request on API 30 and above; below 30 the chain
            // goes straight to the notification check.
            PermissionUtil.requestPermission(WelcomeActivity.this, new String[]{
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    }, "程序需要后台定位权限,是否继续申请?",
                    new Runnable() {
                        @Override
                        public void run() {
                            checkNotificationPermission();
                        }
                    }
            );
        } else {
            checkNotificationPermission();
        }
    }


    // 检查通知权限后继续后续流程
    public final void checkNotificationPermission() {
        // 检查通知权限状态
        boolean notificationEnabled = NotificationHelper.areNotificationsEnabled(this);

        if (notificationEnabled) {
            // 通知权限已开启
            goNext(1000);
        } else {
            // 通知权限未开启，显示提示框
            CommonTools.showSimplePromptDialog(this, null,
                    "检测到您没有打开通知权限，系统功能会受到影响，请前往设置界面设置", false, new Runnable() {
                        @Override
                        public void run() {
                            // 标记：已跳转至通知设置，等待返回
                            waitingForSettings = FileOpenUtil.isNotificationAllowed(WelcomeActivity.this);
                            // When isNotificationAllowed returns true, continuing is left to
                            // onResume, which calls goNext(100) once the user comes back. When it
                            // returns false, the flow continues at once.
                            if(!waitingForSettings){
                                goNext(100);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public boolean isEnableLifeCycleMgr() {
        // Returns false to opt this screen out of the base class's lifecycle manager.
        return false;
    }
}
