/*
 * Keeps an Android service in the foreground while it drives periodic location reporting.
 * onStartCommand dispatches on the "EXTRA_TYPE" string to alarm handling, attendance reminders, a
 * scheduled locate, or starting and stopping the foreground notification. While the service lives,
 * a main-thread handler calls AlarmMgr.startAlarm every five minutes. A scheduled locate reads the
 * "locate_logictype" preference, optionally checks the time window, gathers fixes from
 * LocateManager, probes the server, then posts them as one batch; every upload outcome ends in
 * onWorkDone, which drops foreground state unless foreground mode is enabled. The battery receiver
 * keeps the static batteryLevel that each uploaded item carries.
 */
package com.lorsavio.lib.net.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertMgr;
import com.lorsavio.lib.net.bean.LocateTimeInfo;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.util.NetworkUtils;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import callback.FailCallback;
import callback.RequestCallback;
import callback.SuccessCallback;
import callback.TimeoutCallback;

import java.util.Calendar;
import java.util.List;

/**
 * Runs as a Runnable so the same instance can be posted to mainHandler and removed again in
 * onDestroy.
 */
public class ForegroundService extends Service implements Runnable{

    /**
     * Percent written by the battery receiver; it stays -1 until the first battery broadcast, and
     * that -1 is what an upload sends as terminal_power before then.
     */
    public static int batteryLevel = -1;
    /**
     * 5 * 60 * 1000 = 300000 ms, the fixed delay between run() calls.
     */
    final public long checkInterval = 5 * 60 * 1000;
    /**
     * Bound to the main looper, so run() executes on the UI thread.
     */
    final public Handler mainHandler = new Handler(Looper.getMainLooper());
    final public ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
    /**
     * It has no fields of its own and only writes the static level, so it keeps no per-instance
     * state.
     */
    final public ForegroundService.BatteryChangeReceiver BatteryReceiver = new BatteryChangeReceiver();;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug("ForegroundService","ForegroundService onCreate");
        // Enters foreground before anything else; a service launched through
        // startForegroundService must call startForeground soon after it starts.
        startForegroundNotification();

        // The first run() comes five minutes after creation; run() then reposts itself, which
        // forms the loop.
        mainHandler.postDelayed(this, checkInterval);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts reach only receivers registered at runtime, so this is
        // registered here rather than in the manifest.
        registerReceiver(screenReceiver, intentFilter);

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once and
        // batteryLevel is filled soon after creation.
        registerReceiver(BatteryReceiver, ifilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the five-minute loop; otherwise the handler would keep firing on the destroyed
        // instance.
        mainHandler.removeCallbacks(this);
        // Receivers are unregistered only when foreground mode is off; when it is on they stay
        // registered and the next line sends START_FOREGROUND, which starts the service again.
        if(!isForegroundEnabled(this)){
            unregisterReceiver(screenReceiver);
            unregisterReceiver(BatteryReceiver);
        }
        restartForegroundIfEnabled(this);
    }

    /**
     * Builds an ongoing notification titled with the app name, with "<app name>正在运行" as its text,
     * then promotes the service. From Android O on, the channel from NotificationHelper is
     * registered first and the builder refers to channel id "foreground"; older versions ignore
     * the channel id, so an empty one is passed. Any exception is only printed, so the service can
     * keep running without foreground state.
     */
    public final void startForegroundNotification() {
        try{
            final String appName = getResources().getString(R.string.app_name);
            final String desc = appName+"正在运行";

            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = NotificationHelper.createForegroundChannel();
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(mChannel);
                builder = new NotificationCompat.Builder(this, "foreground");
            } else {
                builder = new NotificationCompat.Builder(this, "");
            }
            builder.setContentTitle(appName)
                    .setContentText(desc)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.logo)
                    .setAutoCancel(false);

            Notification notification = builder.build();

            // Assigning rather than OR-ing replaces every flag with FLAG_NO_CLEAR, so the user
            // cannot swipe the notification away.
            notification.flags = Notification.FLAG_NO_CLEAR;
            startForeground(1,notification);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-empty unknown type only re-checks foreground state, and a missing or empty type starts
     * the alarm. A null intent, which is what the system passes when it recreates a sticky
     * service, also only re-checks foreground state. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String type = intent.getStringExtra("EXTRA_TYPE");
            DebugLog.debug("ForegroundService", "onStartCommand type:"+type);
            if(!TextUtils.isEmpty(type)){
                if("com.lorsavio.location.alarm.associated".equals(type)){
                    AlarmMgr.startAlarm(this,()->{stopForegroundIfDisabled(ForegroundService.this);});
                }else if("com.lorsavio.location.alarm.pre".equals(type)){
                    DebugLog.debug("ForegroundService", "外勤管家轮询服务前置提醒闹铃被唤醒，准备开启轮询服务。");
                    // The pre-reminder runs in two steps: resetPreAlarm is called from inside
                    // startAlarm's callback, and only resetPreAlarm's own callback re-checks
                    // foreground state.
                    AlarmMgr.startAlarm(this,()->{
                        AlarmMgr.resetPreAlarm(ForegroundService.this,true,()->{stopForegroundIfDisabled(ForegroundService.this);});
                    });
                }
                else if("com.lorsavio.location.alarm".equals(type)){
                    performScheduledLocate(this);
                }
                else if(type.equals("START_FOREGROUND")){
                    startForegroundNotification();
                }
                else if(type.equals("CLOSE_FOREGROUND")){
                    stopForegroundService(this);
                }else if ("com.lorsavio.attendance.alarm.checkin".equals(type)){//上班提醒
                    // EXTRA_PARAM reads as 0 when absent; the check-in and check-out branches
                    // differ only in the second argument, true or false.
                    int uid = intent.getIntExtra("EXTRA_PARAM",0);
                    AttendanceAlertMgr.checkAttendanceAlert(this, true, uid, true,
                                ()->{stopForegroundIfDisabled(ForegroundService.this);});
                }else if ("com.lorsavio.attendance.alarm.checkout".equals(type)) {//下班提醒
                    int uid = intent.getIntExtra("EXTRA_PARAM",0);
                    AttendanceAlertMgr.checkAttendanceAlert(this, false, uid, true,
                            ()->{stopForegroundIfDisabled(ForegroundService.this);});
                }
                else{
                    stopForegroundIfDisabled(this);
                }
            }
            else {
                AlarmMgr.startAlarm(this,()->{stopForegroundIfDisabled(ForegroundService.this);});
            }
        }
        else{
            DebugLog.debug("ForegroundService", "onStartCommand intent==null");
            stopForegroundIfDisabled(this);
        }
        return START_STICKY;
    }

    @Override
    public void run() {
        DebugLog.debug("ForegroundService","handler postDelayed exec");
        AlarmMgr.startAlarm(this);
        mainHandler.postDelayed(this, checkInterval);
    }

    public static void setBatteryLevel(int level){
        batteryLevel = level;
    }

    public static void uploadLocations(Context context, List<LocationInfo> locations, boolean isIntenetAvailable){
        postLocateBatch(context, locations, isIntenetAvailable);
    }

    public static void checkNetworkAndUpload(Context context, List<LocationInfo> locations){
        verifyNetworkConnectivity(context, locations);
    }

    /**
     * Reachability is judged by a server-time request with parser alerts turned off. The success
     * and failure callbacks both upload with true, since any reply, even an error, shows the
     * server can be reached; only a timeout uploads with false. The flag affects nothing but the
     * "(可用)"/"(不可用)" suffix in failure remarks.
     */
    public static void verifyNetworkConnectivity(Context context,List<LocationInfo> locations){
        LocateManager.INSTANCE.log("开始验证网络连通性");
        NetResultParser parser = new NetResultParser(context);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                LocateManager.INSTANCE.log("网络可连通");
                uploadLocations(context,locations,true);
            }
        });
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String msg, String errMsg) {
                LocateManager.INSTANCE.log("网络可连通");
                uploadLocations(context,locations,true);
            }
        });
        parser.setTimeoutHandler(new TimeoutCallback() {
            @Override
            public void doWhenTimeout() {
                LocateManager.INSTANCE.log("网络不可连通");
                uploadLocations(context,locations,false);
            }
        });
        CommonRequest.INSTANCE.getServerTime(parser,6);
    }

    /**
     * Static, so it has no tie to a service instance. On every screen on or off event it re-sends
     * START_FOREGROUND when foreground mode is enabled; exceptions are printed so the receiver
     * itself does not crash.
     */
    public static class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    DebugLog.debug("ForegroundService", "ACTION_SCREEN_ON");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    DebugLog.debug("ForegroundService","ACTION_SCREEN_OFF");
                }
                restartForegroundIfEnabled(context);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing level reads as 0 and a missing scale as 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Integer arithmetic truncates: level 45 with scale 50 gives 45*100/50 = 90, while
                // level 2 with scale 3 gives 66.
                int percent = level * 100 / scale;
                setBatteryLevel(percent);
            }
        }

    }

    /**
     * Has an effect only when the context is a Service (see stopForegroundService), and even then
     * the service keeps running without its notification.
     */
    public static void stopForegroundIfDisabled(Context context){
        if(!isForegroundEnabled(context)){
            stopForegroundService(context);
        }
    }

    /**
     * Records elapsedRealtime in "last_dssb_time" first; SystemReceiver compares against it to
     * decide whether to restart the alarm. Offline caches and cached files are flushed whatever
     * the mode. "locate_interval" (default 10) is only logged here. ALWAYS locates
     * unconditionally, TIME and CHECK both go through checkLocateTime, and any other value counts
     * as off and only restarts the alarm.
     */
    public static void performScheduledLocate(Context context){
        DbEditor.INSTANCE.putPromptly("last_dssb_time", SystemClock.elapsedRealtime());
        int interval = DbEditor.INSTANCE.getInt("locate_interval", 10);
        LocateManager.INSTANCE.log("ForegroundService", "外勤管家轮询服务开始运行,轮询间隔时间（分钟）：" + interval);
        OfflineCachingService.requestSubmit(context, false);
        FilePostMgr.INSTANCE.submitCacheFiles(true);
        String logicType = DbEditor.INSTANCE.getString("locate_logictype", "CHECK");
        if ("ALWAYS".equals(logicType)) {
            LocateManager.INSTANCE.log("外勤管家服务接收器定时启动中，准备开始定时定位（强制模式）");
            startLocateCycle(context);
            return;
        }
        if ("TIME".equals(logicType)) {
            LocateManager.INSTANCE.log("外勤管家服务接收器定时启动中，准备开始定时定位（定位时间段模式）");
            checkLocateTime(context);
            return;
        }
        if ("CHECK".equals(logicType)) {
            LocateManager.INSTANCE.log("外勤管家服务接收器定时启动中，准备开始定时定位（考勤时间段模式）");
            checkLocateTime(context);
            return;
        }
        LocateManager.INSTANCE.log("外勤管家服务接收器定时启动中，定位服务设置为关闭");
        AlarmMgr.startAlarm(context, ()->{stopForegroundIfDisabled(context);});
    }

    public static void restartForegroundIfEnabled(Context context){
        if(isForegroundEnabled(context)){
            sendStartForegroundIntent(context);
        }
    }

    /**
     * With any Context that is not a Service, such as a receiver's context, nothing happens.
     * stopForeground(true) also removes the notification, but it does not stop the service.
     */
    public static void stopForegroundService(Context context){
        if(context instanceof Service){
            ((Service) context).stopForeground(true);
        }
    }

    /**
     * Uses plain startService, which Android O and later can refuse for background callers; that
     * exception is caught and only printed.
     */
    public static void sendCloseForegroundIntent(Context context){
        try{
            Intent intent = new Intent(context, ForegroundService.class);
            intent.putExtra("EXTRA_TYPE", "CLOSE_FOREGROUND");
            context.startService(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * From Android O on, startForegroundService obliges the service to call startForeground soon;
     * the START_FOREGROUND branch of onStartCommand and onCreate both do so.
     */
    public static void sendStartForegroundIntent(Context context){
        try{
            Intent intent = new Intent(context, ForegroundService.class);
            intent.putExtra("EXTRA_TYPE", "START_FOREGROUND");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                return;
            }
            context.startService(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Two gates apply. The resource string must be exactly "true"; if it is, the
     * "is_foregroundservice_opened" preference decides, and it reads as true when it was never
     * stored. Any other resource value returns false whatever the preference holds.
     */
    public static boolean isForegroundEnabled(Context context){
        if("true".equals(context.getString(R.string.project_enable_foregroundservice))){
            return DbEditor.INSTANCE.getBoolean("is_foregroundservice_opened",true) ;
        }
        else {
            return false;
        }
    }

    public static void startLocateCycle(Context context) {
        // startAlarm is called before any check, so it runs even when the tenant id is missing and
        // the method returns early.
        AlarmMgr.startAlarm(context);

        String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
        if (TextUtils.isEmpty(tenantId)) {
            LocateManager.INSTANCE.log("定时上报时企业ID为空,停止上报！");
            stopForegroundIfDisabled(context);
            return;
        }
        String networkType =NetworkUtils.getNetworkType(context);
        boolean isMobileNetAvailable =NetworkUtils.isMobileNetworkAvailable(context);
        boolean isWifiAvailable = NetworkUtils.isWifiAvailable(context);
        boolean isGPSOpen = CommonTools.isGpsEnabled(context);

        if(TextUtils.isEmpty(networkType)){
            networkType = "获取失败";
        }
        String strWifi = "未开启";
        String strMobile = "未开启";
        String strGPS = "未开启";
        if(isWifiAvailable){
            strWifi = "开启";
        }
        if(isMobileNetAvailable){
            strMobile = "开启";
        }
        if(isGPSOpen){
            strGPS = "开启";
        }
        LocateManager.INSTANCE.log("GPS:"+strGPS);
        LocateManager.INSTANCE.log("WIFI:"+strWifi);
        LocateManager.INSTANCE.log("蜂窝数据:"+strMobile);
        LocateManager.INSTANCE.log("网络类型:"+networkType);

        // With no stored JSON the mode is empty, which never equals "single", so the branch then
        // depends only on isEnableCorrect.
        JSONObject json = DbEditor.INSTANCE.getJson("visit_valid_distance");
        String type = json==null? "": json.getString("locatemode_submit");
        String mode1 = "single";//定位一次上传一次
        // Immediate path: one new fix is uploaded together with the corrected "TAG_DELAYED" points
        // and earlier failed fixes. The list always holds at least the new fix, so an upload
        // always follows, and "action_afterlocate" is dispatched with the new fix alone.
        if((mode1.equals(type) || !LocateManager.INSTANCE.isEnableCorrect())){ //单次模式或关闭纠偏时立即上传
            final JSONObject finalJson = json;
            LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                @Override
                public void onReceive(final LocationInfo locationInfo) {
                    List<LocationInfo> allLocaIinfos = LocateManager.INSTANCE.getCorrectedLocates(true,"TAG_DELAYED");
                    allLocaIinfos.addAll(LocateManager.INSTANCE.getFailLocates());
                    allLocaIinfos.add(locationInfo);
                    checkNetworkAndUpload(context, allLocaIinfos);

                    if (finalJson != null){
                        String action = finalJson.getString("action_afterlocate"); //定位后相应动作接收者
                        LocateActionLauncher.dispatchAction(action, locationInfo);//使用地址定位后相应动作
                    }
                }
            });
        }else{//逗留坐标模式+纠偏（定期上报）
            // Delayed path: no new fix is added. If there are no corrected or failed fixes,
            // nothing is posted, so foreground state is checked here directly, because onWorkDone
            // would otherwise never be reached.
            LocateManager locateManager = LocateManager.INSTANCE;
            LocateManager.INSTANCE.startDelayedLocationClient(new Runnable() {
                public void run() {
                    List<LocationInfo> allLocaIinfos = LocateManager.INSTANCE.getCorrectedLocates(true,"TAG_DELAYED");
                    allLocaIinfos.addAll(locateManager.getFailLocates());
                    if (allLocaIinfos.isEmpty()) {
                        LocateManager.INSTANCE.log("暂时没有可输出的定位数据");
                        stopForegroundIfDisabled(context);
                        return;
                    }
                    checkNetworkAndUpload(context, allLocaIinfos);
                }
            });
        }
    }

    public static void checkLocateTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Monday the key
        // read below is "isLocateTimeOn_2"; a day that was never stored counts as off.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        LocateManager.INSTANCE.log("hour = " + hour);
        LocateManager.INSTANCE.log("minute = " + minute);
        LocateManager.INSTANCE.log("week = " + week);
        if (DbEditor.INSTANCE.getBoolean("isLocateTimeOn_" + week, false)) {
            if (LocateTimeInfo.isInLocateTime(hour, minute)) {
                LocateManager.INSTANCE.log("当前时间在定位时间范围内，准备启动定位");
                startLocateCycle(context);
                return;
            }
            LocateManager.INSTANCE.log("当前时间不在定位时间范围内，不启动定位");
            // Outside the time window no next alarm is set here; only a non-working day goes
            // through startAlarm.
            stopForegroundIfDisabled(context);
            return;
        }
        LocateManager.INSTANCE.log("当天非考勤日期，不启动定位");
        AlarmMgr.startAlarm(context, ()->{stopForegroundIfDisabled(context);});
    }

    // 批量上传；成功/失败（包括网络离线）都执行关闭
    public static void postLocateBatch(final Context context, List<LocationInfo> locations, final boolean isIntenetAvailable){
        // Builds one hidden, cached "timer_pos_upload_multi" request whose body is
        // {"items":[...]}, with one object per location. An empty list still posts an empty items
        // array. Geohash and role name are added only when ProjectCodeUtil.isPassing() is true.
        // Every result callback except checkCancelState calls onWorkDone, so foreground state is
        // re-checked whatever the outcome.
        LocateManager locateManager = LocateManager.INSTANCE;
        locateManager.log("开始上传定位数据:"+locations.size()+"条");
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setCode("timer_pos_upload_multi");
        param.setVisible(false);
        param.setCaching(true);
        param.setShowName("定时定位["+locations.size()+"]");
        JSONObject mainJson = new JSONObject();
        JSONArray itemsJson = new JSONArray();
        mainJson.put("items", itemsJson);
        boolean isGeohashActive = ProjectCodeUtil.isPassing();
        for (LocationInfo locationInfo : locations) {
            JSONObject json = new JSONObject();
            json.put("lng", locationInfo.getLng());
            json.put("lat", locationInfo.getLat());
            json.put("address", locationInfo.getAddress());
            json.put("type", locationInfo.getType());
            json.put("upload_time", locationInfo.getCheckTime());
            json.put("province", locationInfo.getProvince());
            json.put("city", locationInfo.getCity());
            json.put("county", locationInfo.getDistrict());
            json.put("street", locationInfo.getStreet());
            json.put("terminal_power", batteryLevel);// 终端电量
            // Failed fixes carry a multi-line remark and successful ones an empty string, so the
            // field is present on every item.
            if(locationInfo.isEmptyLocate()){
                String strLocateFailRemark = getLocateFailRemark(context, locationInfo, isIntenetAvailable);
                json.put("locate_fail_remark", strLocateFailRemark);//定位失败原因
            }
            else{
                json.put("locate_fail_remark", "");
            }
            if(isGeohashActive){
                json.put("geo_hash", locationInfo.getGeohash());
                json.put("role_name", DbEditor.INSTANCE.getString("rolesName",""));
            }
            itemsJson.add(json);
        }
        param.setJson(mainJson.toJSONString());
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSucc(String data) {
                locateManager.log("上传定位数据成功");
                ForegroundService.onWorkDone(context);
            }

            @Override
            public void onFail(String code, String errMsg) {
                locateManager.log("上传定位数据失败 onFail:"+errMsg);
                ForegroundService.onWorkDone(context);
            }

            @Override
            public void onBreak(String data, String e) {
                locateManager.log("上传定位数据失败 onBreak:"+e);
                ForegroundService.onWorkDone(context);
            }

            @Override
            public void onOffline(boolean isCreateLocalTask) {
                locateManager.log("上传定位数据失败 onOffline");
                ForegroundService.onWorkDone(context);
            }

            @Override
            public boolean checkCancelState() {
                return false;
            }

            @Override
            public void onTimeout(int code, String errMsg) {
                locateManager.log("上传定位数据失败:网络连接超时");
                ForegroundService.onWorkDone(context);
            }
        };
        NetWorkMgr.INSTANCE.post(param,cb,true);
    }

    /**
     * Builds five lines joined by "\r\n": error code ("未知" when empty), GPS, WIFI, mobile data,
     * and network type followed by "(可用)" or "(不可用)". Device state is read when the upload is
     * built, not when the fix was taken.
     */
    public static String getLocateFailRemark(Context context, LocationInfo locationInfo, boolean isIntenetAvailable){
        StringBuilder failRemark = new StringBuilder();
        String networkType =NetworkUtils.getNetworkType(context);
        boolean isMobileNetAvailable =NetworkUtils.isMobileNetworkAvailable(context);
        boolean isWifiAvailable = NetworkUtils.isWifiAvailable(context);
        boolean isGPSOpen = CommonTools.isGpsEnabled(context);

        if(TextUtils.isEmpty(networkType)){
            networkType = "获取失败";
        }
        String strWifi = "未开启";
        String strMobile = "未开启";
        String strGPS = "未开启";
        if(isWifiAvailable){
            strWifi = "开启";
        }
        if(isMobileNetAvailable){
            strMobile = "开启";
        }
        if(isGPSOpen){
            strGPS = "开启";
        }
        String errorCodeStr = locationInfo.getErrorCodeStr();
        if(TextUtils.isEmpty(errorCodeStr)){
            errorCodeStr="未知";
        }
        failRemark.append("失败原因:"); failRemark.append(errorCodeStr); failRemark.append("\r\n");
        failRemark.append("GPS:"); failRemark.append(strGPS); failRemark.append("\r\n");
        failRemark.append("WIFI:"); failRemark.append(strWifi); failRemark.append("\r\n");
        failRemark.append("蜂窝数据:"); failRemark.append(strMobile); failRemark.append("\r\n");
        failRemark.append("网络类型:"); failRemark.append(networkType);
        if(isIntenetAvailable){ failRemark.append("(可用)"); }else { failRemark.append("(不可用)"); }

        return failRemark.toString();
    }

    /**
     * Shared end point of every upload outcome in postLocateBatch.
     */
    public static void onWorkDone(Context context){
        stopForegroundIfDisabled(context);
    }

}
