/*
 * Holds application-wide static state and helpers, and runs the app's startup sequence.
 * attachBaseContext and onCreate both check whether the process name contains ":loadDex". onCreate
 * stops there for that process and otherwise runs initBase. initBase calls initialize, which sets
 * the static app field, then sets up storage, debug logging, the database, device and user info,
 * error logging and location. It then installs the crash handler, time zone and fastjson defaults,
 * initialises components in the main process, and observes process foreground changes. The static
 * getters read the app field, so initialize must run before them; tenant, user and phone values
 * are cached lazily from DbEditor and display metrics.
 */
package com.lorsavio.lib.tool;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.support.MyActivityManager;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.html.JSPluginManager;
import com.lorsavio.lib.tool.loggable.LocateLoggable;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.CrashHandler;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DeviceIdUtil;
import com.lorsavio.utils.ErrorLog;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.Config;
import com.xiaojinzi.component.impl.application.ModuleManager;
import db.DbAdapter;
import timezone.TimeZoneHelper;

import java.io.File;
import java.util.List;
import java.util.TimeZone;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * @desc 提供全局配置函数和Application的生命周期监听
 */
public class BaseApplication extends AbstractBasicApplication implements DefaultLifecycleObserver {
    /**
     * Key for the classes2.dex digest, stored in a SharedPreferences file named after the version
     * name.
     */
    private static final String KEY_DEX2_SHA1 = "KEY_DEX2_SHA1";
    public static final String TAG="BaseApplication";

    private static boolean isTestHtmlRes=false;
    /**
     * Caches for initBizInfo. An empty value makes each getter call reload all four from DbEditor.
     */
    private static String tenantId = null;
    private static String userId = null;
    private static String userName = null;
    private static String tenantName = null;

    private static boolean mainActivityForeground=false;
    private static String headerContent = null;
    /**
     * A value of 0 means not computed yet, so the getters call initPhoneInfo.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static String sdPackagePath = null;

    /**
     * Only the in-memory copies are cleared; the next getter call reloads them from DbEditor.
     */
    public static void clearBizInfo(){
        tenantId = null;
        userId = null;
        userName = null;
        tenantName = null;
    }

    /**
     * 清除所有相关数据并退出应用
     */
    public static void exitApp(){
        mainActivityForeground = false;
        JSPluginManager.reset();
        MyActivityManager.INSTANCE.finishAllActivity();
    }
    private static String get2thDexSHA1(Context context) {
        // Opens the installed APK as a jar and looks up the manifest attributes for the
        // "classes2.dex" entry. Returns null if that entry has no attributes or if reading fails,
        // and the jar is closed in every case.
        String apkPath = context.getApplicationInfo().sourceDir;
        JarFile jarfile = null;
        try {
            jarfile = new JarFile(apkPath);

            Manifest manifest = jarfile.getManifest();
            Attributes attributes = manifest.getEntries().get("classes2.dex");
            if (attributes != null) {
                return attributes.getValue("SHA1-Digest");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    public static String getBaseUrl() {
        String baseUrl= ConfigResourceUtils.getConfigValue(app, "prop_baseurl_key", "");
        // A stored "httpurl_action" value takes priority; the config value is used only when
        // nothing is stored.
        return DbEditor.INSTANCE.getString("httpurl_action", baseUrl);
    }

    public static String getCloudBaseUrl(){
        DbEditor editor= DbEditor.INSTANCE;
        String keyStr="httpurl_microservice_action";
        String url=editor.getString(keyStr,"");
        // If nothing is stored, the base URL is copied in and persisted. After that, later changes
        // to the base URL no longer reach this key. If the base URL is empty too, "" is stored and
        // the fallback runs again on the next call.
        if(TextUtils.isEmpty(url)){
            url=getBaseUrl();
            editor.putPromptly(keyStr,url);
        }
        return url;
    }

    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the running process whose pid matches this one. Returns null if none matches
            // or if the lookup throws.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    /**
     * 使用个性化的移动设备识别码
     */
    public static String getCustomDeviceId() {
        DbEditor editor = DbEditor.INSTANCE;
        String id = editor.getString("curr_deviceid", "");
        // The first call with nothing stored generates an id and persists it, so later calls
        // return the same value.
        if (TextUtils.isEmpty(id)) {
            id = DeviceIdUtil.getDeviceId(app);
            editor.putPromptly("curr_deviceid", id);
        }
        return id;
    }
    public static String getHeaderContent() {
        if(headerContent==null){
            initPhoneInfo();
        }
        return headerContent;
    }
    public static String getMetaData(String key){
        try {
            return app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Never returns null: if the package is not found, it returns an empty PackageInfo with unset
     * fields.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new PackageInfo();
    }
    public static String getPhoneType() {
        return android.os.Build.MODEL;
    }
    public static int getScreenHeight() {
        if(screenHeight==0){
            initPhoneInfo();
        }
        return screenHeight;
    }
    public static String getScreenType() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Reads live metrics on each call and joins them with "x", while initPhoneInfo caches them
        // joined with "*".
        String strScreen = dm.widthPixels + "x" + dm.heightPixels;
        return strScreen;
    }
    public static int getScreenWidth() {
        if(screenWidth==0){
            initPhoneInfo();
        }
        return screenWidth;
    }
    public static String getSdPackagePath() {
        // Computed once. Example: "<Documents dir>/<sdcard_dir>/". Without a public Documents
        // directory, it shows a toast and falls back to the app cache directory.
        if(sdPackagePath==null) {
            //获取手机SD Card路径
            File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (SDCardRoot != null) {
                String sdRoot = app.getString(R.string.sdcard_dir);
                sdPackagePath = SDCardRoot.getPath() + File.separator + sdRoot + File.separator;
                //文件夹不存在则创建
                try {
                    File file = new File(sdPackagePath);
                    if (!file.exists()) {
                        // The result of mkdirs is not checked; the path is cached and returned
                        // either way.
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String tip = app.getString(R.string.alert_sdcard_invalid);
                Toast.makeText(app, tip, Toast.LENGTH_SHORT).show();
                sdPackagePath=app.getCacheDir().getPath()+ File.separator;
            }
        }
        return sdPackagePath;
    }
    public static String getSystemType() {
        return android.os.Build.VERSION.RELEASE;
    }
    public static String getTenantId() {
        if(TextUtils.isEmpty(tenantId)){
            initBizInfo();
        }
        return tenantId;
    }
    public static String getTenantName() {
        if(TextUtils.isEmpty(tenantName)){
            initBizInfo();
        }
        return tenantName;
    }

    /**
     * 获取用户id
     */
    public static String getUserGuid() {
        if(TextUtils.isEmpty(userId)){
            initBizInfo();
        }
        return userId;
    }

    public static String getUserName() {
        if(TextUtils.isEmpty(userName)){
            initBizInfo();
        }
        return userName;
    }
    /**
     * 获取build版本号
     */
    public static int getVersionCode() {
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 if the package lookup fails; getVersionName returns "" in the same case.
        return 0;
    }
    /**
     * 获取build号
     */
    public static String getVersionName() {
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    private static void initBizInfo(){
        DbEditor editor= DbEditor.INSTANCE;
        // A missing key reads as "", which leaves the matching getter reloading on every call.
        tenantId = editor.getString("tenantId", "");
        userId = editor.getString("userGuid", "");
        userName = editor.getString("userName", "");
        tenantName = editor.getString("tenantName", "");
    }
    private void initComponent() {
        // The module names come from getComponentModules. The default returns null, so no modules
        // are registered unless a subclass overrides it.
        Component.init(false, Config.with(this).build());
        String[] componentModules= getComponentModules();
        if(componentModules!=null) {
            ModuleManager.getInstance().registerArr(componentModules);
        }
    }

    private void initFastJson() {
        // Adds a flag to fastjson's global serialization defaults so null String fields are
        // written as "".
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteNullStringAsEmpty.getMask();
    }
    /**
     * 设置默认时区：东八区
     */
    private void initGlobalTimeZone() {
        // The JVM default is set before it is copied into fastjson and passed to TimeZoneHelper.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // fastjson took the device's zone when it was first used, before this: its date texts read in this zone too
        JSON.defaultTimeZone = TimeZone.getDefault();
        TimeZoneHelper.init(this);
    }
    public static void initMultiDex(Context context){
        // Only runs the ":loadDex" process check; the result is discarded here.
        quickStart(context);
    }
    private static void initPhoneInfo()
    {
        PackageInfo pckInfo=CommonTools.getPackageInfo(app);
        String bundleName,deviceModel;
        if(pckInfo==null){
            bundleName="unknown packageName";
            deviceModel="unknown versionName";
        }else{
            bundleName=pckInfo.packageName;
            deviceModel=pckInfo.versionName;
        }
        // Example header: "<model>,Android 13,<package>,2.1_<project_code>_release,1080*2400". The
        // build type comes from the debuggable flag, and placeholders stand in when package info
        // is null.
        deviceModel= deviceModel+"_"+app.getString(R.string.project_code);
        //区分是测试包还是发布包
        if(isApkInDebug(app))
        {
            deviceModel=deviceModel+"_debug";
        }
        else
        {
            deviceModel=deviceModel+"_release";
        }
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        String screenType = screenWidth
                + "*" + screenHeight;
        headerContent = Build.MODEL + "," + "Android " + Build.VERSION.RELEASE
                + "," + bundleName + "," + deviceModel + "," + screenType;
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(TAG, "手机信息：" + headerContent);
        }
    }
    public static void initialize(Application application){
        // Set first, because getSdPackagePath and the later steps read the static app field.
        app=application;
        getSdPackagePath();

        //开启fastjson全局的AutoTypeSupport，可以解析类型各不相同的集合
        ParserConfig.getGlobalInstance().setAutoTypeSupport(true);
        String sdDebugPath=null;
        File externalFilesDir= app.getExternalFilesDir("debug");
        if(externalFilesDir!=null){
            sdDebugPath=externalFilesDir.getPath();
            // If the external files directory is unavailable, debug logging is not given a
            // directory and ErrorLog receives a null path.
            DebugLog.init(sdDebugPath,false);
        }
        // The database is set up here, before the first DbEditor read below.
        DbMgr.INSTANCE.init(new DbAdapter());

        // A debug marker file takes priority over the stored "isDebugMode" flag, and a save file
        // also turns on file logging.
        if(DebugLog.hasDebugFile()){
            DebugLog.enable();
            if(DebugLog.hasDebugSaveFile()){
                DebugLog.fileEnabled=true;
            }
        }else if(DbEditor.INSTANCE.getBoolean("isDebugMode",false)){
            DebugLog.enable();
        }else{
            DebugLog.disable();
        }
        initPhoneInfo();
        // Loads the user and tenant ids before ErrorLog.init receives them.
        initBizInfo();
        DbEditor editor= DbEditor.INSTANCE;
        isTestHtmlRes=editor.getBoolean("is_htmlres_test",false);
        String appName = app.getString(R.string.app_name);
        PackageInfo pckInfo= CommonTools.getPackageInfo(app);
        String packageInfo,appVersion;
        if(pckInfo==null){
            packageInfo="unknown versionName";
        }else{
            packageInfo =pckInfo.versionName;
        }
        packageInfo+="_"+app.getString(R.string.project_code);
        //区分是测试包还是发布包
        if(isApkInDebug(app))
        {
            // Uses the same "<versionName>_<project_code>_debug|release" format as the device
            // model in initPhoneInfo.
            appVersion=packageInfo+"_debug";
        }
        else
        {
            appVersion=packageInfo+"_release";
        }
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        ErrorLog.INSTANCE.init(prefs,sdDebugPath,userId,tenantId,appVersion,appName);

        //定位更新配置
        boolean enableMerge= editor.getBoolean("locate_enable_merge",true);
        boolean enableCorrect= editor.getBoolean("locate_enable_correct",false);
        boolean checkSpeed= editor.getBoolean("locate_check_speed",false);
        LocateManager.INSTANCE.setAssist(enableMerge,enableCorrect,checkSpeed);
        LocateManager.INSTANCE.setLoggable(new LocateLoggable());
        LocateManager.INSTANCE.init(app, LocateUtil.createLocatable(null));
        DebugLog.debug(TAG, "Myapplication initialize.");
    }
    public static void installFinish(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                getPackageInfo(context).versionName, MODE_MULTI_PROCESS | MODE_PRIVATE);
        String dex2Sha1 = get2thDexSHA1(context);
        // commit writes synchronously, so the value is saved before this method returns.
        sp.edit().putString(KEY_DEX2_SHA1, dex2Sha1).commit();
    }
    /**
     * 判断指定的Activity是否是后台
     *
     * @param context
     * @param activityClassName 指定要判断的Activity
     * @return true:在后台；false：在前台
     */
    public static boolean isActivityBackgroud(Context context, String activityClassName) {
        try {
            if (context == null || StringUtils.isBlank(activityClassName)) {
                return false;
            }

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }

            // Only the top task's top activity is compared. An empty task list counts as
            // background. A null context, blank name or missing service gives false, and so does a
            // SecurityException.
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
            if (runningTasks.isEmpty()) {
                return true;
            }

            return !activityClassName.equals(runningTasks.get(0).topActivity.getClassName());
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return false;
    }
    private static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the FLAG_DEBUGGABLE bit is set; any exception counts as a release build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            //ignore
        }
        return false;
    }
    public static boolean isIsTestHtmlRes() {
        return isTestHtmlRes;
    }
    public static boolean isMainActivityForeground() {
        return mainActivityForeground;
    }
    /**
     * 判断网络是否连接
     *
     * @return true-网络已连接，false-表示未连接
     */
    public static boolean isNetConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // True only when there is an active network and it reports connected.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 加载全局的异常处理
     */
    public static void loadAppExceptionOp(){
        DebugLog.debug(TAG,"开启未知异常调试模块。");
        CrashHandler.getInstance().init(true);
    }

    private static boolean needWait(Context context) {
        String dex2Sha1 = get2thDexSHA1(context);
        // Without a classes2.dex digest, there is nothing to wait for.
        if (dex2Sha1 == null) {
            return false;
        }
        DebugLog.debug(TAG,"loadDex:dex2-sha1 " + dex2Sha1);
        SharedPreferences sp = context.getSharedPreferences(
                getPackageInfo(context).versionName, MODE_MULTI_PROCESS | MODE_PRIVATE);
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");
        // Keeps returning true until installFinish has stored the same digest for this version
        // name.
        return !dex2Sha1.equals(saveValue);
    }
    /**
     * 快速启动，如果是:loadDex进程，则不继续执行onCreate方法，否则执行
     */
    public static boolean quickStart(Context context){
        String processName=getCurProcessName(context);
        // For example, "pkg:loadDex" returns true, while "pkg" and "pkg:push" return false.
        if(processName!=null&&processName.contains(":loadDex")){
            DebugLog.debug(TAG,":loadDex process start!");
            return true;
        }
        return false;
    }
    public static void refreshUserInfo(String id,String tenant,String userName,String tenantName){
        // Updates only the in-memory caches and ErrorLog, not DbEditor. Non-empty values stop the
        // getters from reloading them.
        userId = id;
        tenantId = tenant;
        // Qualified with the class name because the parameter has the same name as the field.
        BaseApplication.userName = userName;
        BaseApplication.tenantName = tenantName;
        /*更新错误日志收集的用户信息*/
        ErrorLog.INSTANCE.refreshUserInfo(id,tenant);
    }
    public static void setIsTestHtmlRes(boolean isTestHtmlRes) {
        BaseApplication.isTestHtmlRes = isTestHtmlRes;
    }
    public static void setMainActivityForeground(boolean foreground) {
        BaseApplication.mainActivityForeground = foreground;
    }
    public static void showInput(Context context, EditText inputEditText) {
        inputEditText.requestFocus();// 调取键盘
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 1 is InputMethodManager.SHOW_IMPLICIT; the focus request above comes first.
        inputManager.showSoftInput(inputEditText, 1);
    }
    private static void waitForDexopt(Context base) {
        Intent intent = new Intent("com.lorsavio.lib.tool.LoadResActivity");
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long startWait = SystemClock.elapsedRealtime();
        // Polls every 200 ms and gives up after 20 seconds, even if the digest still differs. An
        // interrupt is printed and the loop continues.
        while (needWait(base)) {
            try {
                long time = SystemClock.elapsedRealtime() - startWait;
                DebugLog.debug(TAG,"loadDex wait ms :" + time);
                if (time  < 20 * 1000) {
                    Thread.sleep(200);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        // The parent must attach the context before process information can be queried through it.
        super.attachBaseContext(base);
        initMultiDex(base);
    }
    public void initBase(){
        try {
            // Runs in a fixed order, and one try block covers it all. An exception skips every
            // later step, including the observer registration.
            initialize(this);
            loadAppExceptionOp();
            initGlobalTimeZone();
            //fastjson的全局设置
            initFastJson();
            String processName= getCurProcessName(this);
            // A process name without ":" is the main process; a null name also skips component
            // setup.
            if(processName!=null&&!processName.contains(":")){
                //目前只在主进程中初始化组件化路由库
                initComponent();
            }
            //注册整个应用程序的前后台切换监听。
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // ProcessLifecycleOwner sends onStart when the app comes to the foreground and onStop when
        // it goes to the background; here both only log.
        DebugLog.debug(TAG,"Application onStart");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        DebugLog.debug(TAG,"Application onStop");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //不管在哪个进程中，只要发现要等待主dex完成提取优化，直接返回，不执行下面的代码。
        if(quickStart(this)){
            return;
        }
        try {
            initBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String[] getComponentModules(){
        // Subclasses return their component module names; null means none are registered.
        return null;
    }
}
