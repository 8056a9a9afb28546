/*
 * Runs the app's startup data refresh behind a waiting screen, then either opens the main screen
 * or hands control to a caller's callback. startInit moves the work onto a pool thread, reports
 * any fake-message finding, clears cached portraits, builds a list of Observables in a fixed order
 * and chains them with concatDelayError, so each task starts only after the previous one has
 * emitted and completed. The tasks fetch data versions, tenant config, menus, H5 resource zips,
 * departments, employees and location settings, then run pluggable custom initializers, storing
 * results through DbEditor or DbQueryHelper. Whether the chain completes or fails, finishWait ends
 * on the main thread.
 */
package com.lorsavio.lib.main.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.net.controller.LocTimeController;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.service.BackgroundWorker;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.net.utils.LocateLogMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.lib.tool.util.FakeMessageChecker;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.lib.tool.util.PinyinUtil;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.impl.service.ServiceManager;

import custominit.CustomInitMgr;
import app.custom.CustomDataInitializer;
import app.html.resources.HtmlResourceHelper;
import db.DbQueryHelper;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WaitActivity extends BaseActivity {
    @Override
    public void initStatusBar() {
        // The status bar is styled against the root view with id wait_all, so this relies on
        // setContentView having already run in onCreate.
        StatusBarUtil.applyStatusBar(this, findViewById(R.id.wait_all));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        // isUpdata is false unless the launching intent sets it; false means the finish step will
        // also open the main activity.
        boolean isUpdata = this.getIntent().getBooleanExtra("isUpdata", false);
        // A null callback selects the default finish path in finishOrCallback, which navigates
        // away and closes this screen.
        startInit(WaitActivity.this, isUpdata, false, null);
    }

    /**
     * Entry point shared by this screen and other callers; a non-null callback replaces all
     * navigation at the end. Setup runs on AsyncTask's pool so network and database work stays off
     * the UI thread.
     */
    public static void startInit(final BaseActivity context, final boolean isUpdata, final boolean forceRefresh, final Runnable callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // The fake-message report and portrait cache clearing run before any task is
                // built, so they happen even if task collection later throws.
                try {
                    checkFakeMessage(context);
                    CommonImageView.clearPortraitCache(context);
                    List<Observable<Object>> initTasks = new ArrayList<>();
                    collectInitTasks(context, initTasks);
                    runInitTasks(context, initTasks, isUpdata, callback);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DebugLog.error("WaitActivity", "更新数据时发生异常:" + ex.getMessage());
                    finishWait(context, callback, isUpdata);
                }

            }
        });
    }

    /**
     * Thin public delegate to addInitTasks; it fills the caller's list in place and returns
     * nothing.
     */
    public static void collectInitTasks(BaseActivity context, List<Observable<Object>> initTasks) {
        addInitTasks(context, initTasks);
    }

    /**
     * Thin public delegate to subscribeInitTasks, which starts the chain as soon as it is called.
     */
    public static void runInitTasks(BaseActivity context, List<Observable<Object>> initTasks, final boolean isUpdata, final Runnable callback) {
        subscribeInitTasks(context, initTasks, isUpdata, callback);
    }

    public static void checkFakeMessage(Context context) {
        reportFakeMessage(context);
    }

    /**
     * FakeMessageChecker.check fills msg with its findings and returns whether something was
     * found. Only a true result sends a report; the null last argument means no result handler is
     * attached, so the outcome of the upload is not observed here.
     */
    public static void reportFakeMessage(Context context) {
        StringBuilder msg = new StringBuilder();
        boolean flag = FakeMessageChecker.check(context, msg);
        if(flag) {
            JSONObject report = new JSONObject();
            // Each report gets a fresh UUID plus the tenant, user and current time, so the server
            // can tell repeated reports apart.
            report.put("guid", StringUtils.generateUuid());
            report.put("tenantId", BaseApplication.getTenantId());
            report.put("empGuid", BaseApplication.getUserGuid());
            report.put("reportTime", DateUtil.getCurrentDateTime());
            report.put("fakeMessage", msg.toString());
            NetWorkMgr.INSTANCE.execCloudInterface("app-service/log/v1/fake-message", report, null);
        }
    }

    public static void finishWait(final BaseActivity context, final Runnable callback, final boolean isUpdata) {
        finishOrCallback(context, callback, isUpdata);
    }

    public static void finishOrCallback(final BaseActivity context, final Runnable callback, final boolean isUpdata) {
        // A Handler on the main looper is needed because navigation and back() touch the UI, while
        // finishWait is reached from pool or network threads.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // With no callback the screen handles its own exit: only a first start (isUpdata
                // false) opens the main activity and asks the IM service to fetch unread messages,
                // but back() runs in both cases.
                if (callback == null) {
                    if (!isUpdata) {
                        ActivityNavigator.startMainActivity(context);
                        IMService imService = ServiceManager.get(IMService.class);
                        // ServiceManager may not find an IM service implementation, so the
                        // unread-message request is skipped when it returns null.
                        if(imService!=null){
                            imService.readyToGetUnreadMsg(AbstractBasicApplication.app);
                        }
                    }
                    context.back();
                } else {
                    // When a callback is given, it is the only thing run; this screen is neither
                    // closed nor navigated from.
                    callback.run();
                }

            }
        });
    }

    @Override
    public boolean isEnableLifeCycleMgr() {
        // Returning false opts this screen out of the base class lifecycle management flag.
        return false;
    }

    /**
     * CustomInitMgr may return null when nothing is registered, which adds no tasks. Each
     * initializer appends its own Observables to the same list, so they run after every built-in
     * task.
     */
    public static void addCustomInitTasks(BaseActivity context, List<Observable<Object>> initTasks){
        List<CustomDataInitializer> initializers= CustomInitMgr.getInitializers(context);
        if(initializers==null){
            return;
        }
        for(CustomDataInitializer initializer:initializers){
            initializer.initCustomData(context,initTasks);
        }
    }
    /**
     * CustomInitMgr.init must run before addCustomInitTasks reads its initializers. The order of
     * these calls is the execution order, since concat runs tasks one by one; addH5ResTask reads
     * t_meun_config, so it must stay after addMenuTask, which refills that table.
     */
    public static void addInitTasks(BaseActivity context, List<Observable<Object>> initTasks) {
        CustomInitMgr.init(context);
        addDataVersionTask(context,initTasks);
        addTenantConfigTask(context, initTasks);
        addMenuTask(context, initTasks);
        addH5ResTask(context, initTasks);
        addDeptTask(context, initTasks);
        addUserInfoTask(context, initTasks);
        addLocatableTypeTask(context, initTasks);
        addLocTimeTask(context, initTasks);
        addCustomInitTasks(context,initTasks);
    }

    /**
     * DataVersionMgr.updateVersionControl is expected to call the Runnable when done; that is the
     * only place this task completes, so the whole chain waits until it is invoked.
     */
    public static void addDataVersionTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initDataVersion = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                DataVersionMgr.updateVersionControl(context,new Runnable() {
                    @Override
                    public void run() {
                        emitResult(emitter,"initDataVersion");
                    }
                });
            }
        });
        initTasks.add(initDataVersion);
    }

    public static void addTenantConfigTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initTenantConfig = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // The tenant config task emits from the parser's finally callback, so it completes
                // on success or failure and the chain always moves on.
                logWait("initTenantConfig start");
                NetResultParser netResultParser = new NetResultParser(context);
                netResultParser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        // Only the first object of the returned array is used. A null or empty
                        // array, or a null first element, returns early: nothing is stored and the
                        // file-post setup below is skipped, though the finally callback still
                        // emits.
                        JSONArray array= JSON.parseArray(result);
                        if(array==null || array.isEmpty()){
                            return;
                        }
                        JSONObject object= array.getJSONObject(0);
                        if(object==null){
                            return;
                        }
                        Set<String> keys=object.keySet();
                        DbEditor editor=DbEditor.INSTANCE;
                        // Every key of the config object is stored as a string in DbEditor. For
                        // example, {"a":1,"b":true} stores a as "1" and b as "true".
                        for (String key : keys) {
                            editor.put(key, object.getString(key));
                        }
                        if(!object.isEmpty())
                            editor.commit();

                        // File-post and logging setup follow the store so that
                        // startConfigFilePostLog can read image_properties as just written.
                        FilePostMgr.INSTANCE.initSubmitSrcImage(true);
                        startConfigFilePostLog(context);

                    }
                });
                netResultParser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(emitter,"initTenantConfig");
                    }
                });
                NetWorkMgr.INSTANCE.queryData("mobi2","get_tenant_config",null,null,null,netResultParser,null);
            }
        });
        initTasks.add(initTenantConfig);
    }

    public static void startConfigFilePostLog(BaseActivity context){
        // Post logging needs the project resource project_enable_filepostlog to be exactly "true";
        // any other value forces logging off.
        if("true".equals(context.getString(R.string.project_enable_filepostlog))){
            DbEditor editor=DbEditor.INSTANCE;
            JSONObject imgProp= editor.getJson("image_properties");
            // enable defaults to true, so logging stays on when image_properties is missing or
            // lacks enable_filepostlog; only an explicit false in that JSON turns it off.
            boolean enable=true;
            if(imgProp!=null && imgProp.containsKey("enable_filepostlog")){
                enable=imgProp.getBooleanValue("enable_filepostlog");
            }
            if(enable){
                // putPromptly saves the flag right away instead of waiting for a commit. Cached
                // files are submitted before the CSV log so the log can include those uploads.
                editor.putPromptly("enable_filepostlog",true);
                com.lorsavio.lib.net.utils.FilePostCSVLog.INSTANCE.enableDebug();
                FilePostMgr.INSTANCE.submitCacheFiles(false);
                com.lorsavio.lib.net.utils.FilePostCSVLog.INSTANCE.submitLog();
            }else{
                editor.putPromptly("enable_filepostlog",false);
                com.lorsavio.lib.net.utils.FilePostCSVLog.INSTANCE.disableDebug();
            }
        }else{
            DbEditor.INSTANCE.putPromptly("enable_filepostlog",false);
            com.lorsavio.lib.net.utils.FilePostCSVLog.INSTANCE.disableDebug();
        }
        // BackgroundWorker.submitLocate runs on every path, whatever the logging outcome.
        BackgroundWorker.submitLocate();
    }

    public static void addLocatableTypeTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initLocatableType = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initLocatableType start");
                MivaTraResultParser netResultParser = new MivaTraResultParser(context);
                // Alerts are turned off so a failed settings query does not show a dialog during
                // startup.
                netResultParser.setShowAlert(false);
                netResultParser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo resultInfo) {
                        // The whole result handling is wrapped so a missing or malformed field
                        // cannot stop the finally callback, which completes this task.
                        try{
                            JSONObject json= resultInfo.fetchJsonResult();
                            String name= json.getString("locate_type");
                            // fastjson's getIntValue yields 0 for an absent key, so any missing
                            // switch counts as off.
                            int isOpenLocationLog = json.getIntValue("is_open_location_log");
                            int enable_merge= json.getIntValue("enable_merge");
                            int enable_correct=json.getIntValue("enable_correct");
                            int check_speed= json.getIntValue("check_speed");
                            // Any locate_type other than this exact literal, including null, falls
                            // back to defaultLocatableType.
                            if("百度地图".equals(name)){//百度地图
                                LocateUtil.setLocatableType(LocateUtil.baiduLocatableType);
                            }else{
                                LocateUtil.setLocatableType(LocateUtil.defaultLocatableType);
                            }
                            if(isOpenLocationLog==0) {
                                DbEditor.INSTANCE.putPromptly("enable_locatelog", false);
                                LocateManager.INSTANCE.enableLog(false);
                            }else{
                                DbEditor.INSTANCE.putPromptly("enable_locatelog", true);
                                LocateManager.INSTANCE.enableLog(true);
                            }
                            // Any non-zero value counts as enabled; for example enable_merge=2
                            // gives true and enable_merge=0 gives false.
                            boolean enableMerge = enable_merge!=0;
                            boolean enableCorrect = enable_correct!=0;
                            boolean checkSpeed = check_speed!=0;
                            LocateManager.INSTANCE.setAssist(enableMerge,enableCorrect,checkSpeed);
                            // The three assist flags go both to LocateManager for this run and to
                            // DbEditor under locate_ keys, stored together with one commit.
                            DbEditor editor=DbEditor.INSTANCE;
                            editor.put("locate_enable_merge",enableMerge);
                            editor.put("locate_enable_correct",enableCorrect);
                            editor.put("locate_check_speed",checkSpeed);
                            editor.commit();
                            // Pending locate logs are uploaded only after logging has been
                            // switched on or off above.
                            LocateLogMgr.uploadPendingLocateLogs();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                netResultParser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(emitter,"initLocatableType");
                    }
                });
                // The query is sent with the current user's guid as emp_guid; the identifier
                // passed to the Builder selects which server query runs.
                QueryInfo queryInfo =new QueryInfo.Builder("AD0F499B48AF8674E050840A06393FC8").addParameter("emp_guid",BaseApplication.getUserGuid()).build();
                QueryExecutor.execute(queryInfo,netResultParser);
            }
        });
        initTasks.add(initLocatableType);
    }

    public static void addLocTimeTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initLocTime = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initLocTime start");
                NetResultParser netResultParser = new NetResultParser(context);
                // Alerts are off here as well; applyLocateConfig receives the raw response string
                // only on success, while the finally callback emits either way.
                netResultParser.setShowAlert(false);
                netResultParser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        LocTimeController.applyLocateConfig(context,result);
                    }
                });
                netResultParser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(emitter,"initLocTime");
                    }
                });
                NetWorkMgr.INSTANCE.post("mobi2","get_loc_time", null,null,netResultParser,null,false);
            }
        });
        initTasks.add(initLocTime);
    }

    public static void addDeptTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initDeptData = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initDeptData start");
                // The department sync runs on the pool because getAdderDataSync blocks until the
                // incremental data has been handled.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getLatestVersion("get_dept_info_inc");
                        // When the server version for get_dept_info_inc has not changed, the task
                        // completes at once without any network call.
                        if(!dataVersion.needUpdate) {
                            logWait("initDeptData:version is not changed");
                            emitResult(emitter,"initDeptData");
                            return;
                        }
                        // Incremental sync into t_auth_dept: the handler sorts each received row
                        // into rows to save and keys to delete.
                        NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "get_dept_info_inc", null, null, "t_auth_dept", new NetWorkMgr.HandleAdderData() {
                            @Override
                            public void handleAdderData(JSONArray array, List<Object> okList, List<Object[]> deletableList) {
                                List<DepartmentInfo> deptInfoList = JSON.parseArray(array.toJSONString(), DepartmentInfo.class);
                                for (final DepartmentInfo deptInfo : deptInfoList) {
                                    // A modify_flag of 3 marks a deleted department, so only its
                                    // guid goes to the delete list; every other flag value is
                                    // saved as a DepartmentInfo row.
                                    if (deptInfo.getModify_flag() == 3) {
                                        deletableList.add(new Object[]{deptInfo.getGuid()});

                                    } else {
                                        okList.add(deptInfo);
                                    }
                                }
                            }
                        });
                        // The local version is saved after the sync returns, so the next start
                        // skips this download while the server version stays the same.
                        DataVersionMgr.saveLocalVersion("get_dept_info_inc",dataVersion.version);
                        emitResult(emitter,"initDeptData");
                    }
                });
            }
        });
        initTasks.add(initDeptData);
    }

    public static void addH5ResTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initH5ResZipData = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initH5ResZipData start");
                // Zip downloads block, so they run on the pool rather than on the thread that
                // subscribed this task.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        String baseUrl= HtmlResourceHelper.getBaseUrl();
                        String url = baseUrl + "/resources";
                        // The shared bundle comes from baseUrl plus /resources. Each result is
                        // only logged, so a failed download does not stop the later downloads or
                        // fail the task.
                        boolean result = HtmlResourceHelper.downloadZipResource(url,"resources");
                        logWait("initH5ResZipData resources:"+result);
                        // Each menu item whose action is h5/html gets its own zip, fetched from
                        // baseUrl plus a separator plus its guid and stored under that guid. This
                        // relies on the menu task having already refilled t_meun_config.
                        List<MenuItem> menuItems= DbQueryHelper.queryList(MenuItem.class,"select * from t_meun_config where action = 'h5/html'",null);
                        if(!menuItems.isEmpty()){
                            for(MenuItem item:menuItems){
                                final String guid=item.getGuid();
                                result=HtmlResourceHelper.downloadZipResource(baseUrl+ File.separator+guid,guid);
                                logWait("initH5ResZipData "+item.getName()+":"+result+",guid="+guid);
                            }
                        }
                        emitResult(emitter,"initH5ResZipData");
                    }
                });
            }
        });
        initTasks.add(initH5ResZipData);
    }

    public static void addMenuTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initMenuData = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initMenuData start");
                // Unlike the pool-based tasks, this version check runs on whichever thread
                // subscribes to the task.
                final DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getLatestVersion("get_menu");
                if(!dataVersion.needUpdate) {
                    logWait("initMenuData:version is not changed");
                    emitResult(emitter,"initMenuData");
                    return;
                }
                NetResultParser netResultParser = new NetResultParser(context);
                netResultParser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        // The menu table is cleared and refilled in full, not updated
                        // incrementally, and this happens only inside the success handler.
                        DbQueryHelper.clearTable("t_meun_config");
                        JSONObject menu =JSON.parseObject(result);
                        String rootGuid = menu.getString("rootGuid");
                        // The response carries rootGuid and an items array as a JSON string.
                        // rootGuid is saved at once for menu building, and items are parsed into
                        // MenuItem rows.
                        DbEditor.INSTANCE.putPromptly("root_guid",rootGuid);
                        List<MenuItem> menuItemList = JSON.parseArray(menu.getString("items"), MenuItem.class);
                        DbQueryHelper.insertItems(menuItemList,1);
                        // The version is saved only on success, so a failed request will be
                        // retried on the next start; the finally callback still completes the
                        // task.
                        DataVersionMgr.saveLocalVersion("get_menu", dataVersion.version);
                    }
                });
                netResultParser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(emitter,"initMenuData");
                    }
                });
                NetWorkMgr.INSTANCE.post("mobi2","get_menu", null,null,netResultParser,null,false);
            }
        });
        initTasks.add(initMenuData);
    }

    public static void addUserInfoTask(final BaseActivity context, List<Observable<Object>> initTasks){
        Observable<Object> initUserInfo = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                logWait("initUserInfo start");
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // SP_IM_ISREADY is set to true on both exit paths, so readers of the flag
                        // know the employee table can be used.
                        DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getLatestVersion("get_sfa_employee_inc");
                        if(!dataVersion.needUpdate) {
                            DbEditor.INSTANCE.putPromptly("SP_IM_ISREADY",true);
                            logWait("initUserInfo:version is not changed");
                            emitResult(emitter,"initUserInfo");
                            return;
                        }
                        // The flag is false while im_user is cleared and refilled, which marks the
                        // table as incomplete for the length of the sync.
                        DbEditor.INSTANCE.putPromptly("SP_IM_ISREADY",false);
                        DbQueryHelper.clearTable("im_user");
                        ImageHelper.buildImageCacheBaseUrl();
                        DbEditor.INSTANCE.getString("tenantId", "");
                        // Incremental sync into im_user keyed by guid. The trailing booleans are
                        // passed straight to getAdderDataSync, and the call blocks until it is
                        // done.
                        NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "get_sfa_employee_inc", null, null, "im_user", "guid", new NetWorkMgr.HandleAdderData() {
                            @Override
                            public void handleAdderData(JSONArray array, List<Object> okList, List<Object[]> deletableList) {
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject employee = array.getJSONObject(i);
                                    int iModify_flag = employee.getIntValue("modify_flag");
                                    // As with departments, modify_flag 3 queues a delete by guid;
                                    // any other value builds an IMUser to save.
                                    if(iModify_flag == 3){
                                        deletableList.add(new Object[]{employee.getString("guid")});
                                    }else{
                                        IMUser imUser = new IMUser();
                                        imUser.setDeptGuid(employee.getString("deptid"));
                                        imUser.setDeptName(employee.getString("deptname"));
                                        imUser.setGuid(employee.getString("guid"));
                                        imUser.setRole_name(employee.getString("roles"));
                                        String name = employee.getString("name");
                                        // A null name becomes "" and is then trimmed, so the
                                        // pinyin header and full pinyin are computed from a clean,
                                        // non-null string that is also the stored name.
                                        if (name == null) {
                                            name = "";
                                        }
                                        name = name.trim();
                                        String header = PinyinUtil.getFirstLetter(name);
                                        String pinyin = PinyinUtil.getPinyin(name);
                                        imUser.setHeader(header);
                                        imUser.setFull_pinyin(pinyin);
                                        String iconUrl = employee.getString("icon");
                                        // A null or empty icon is stored as "", so the icon field
                                        // is never null.
                                        if(TextUtils.isEmpty(iconUrl)){
                                            iconUrl = "";
                                        }
                                        imUser.setIcon(iconUrl);
                                        imUser.setMobile(employee.getString("mobile"));
                                        imUser.setName(name);
                                        imUser.setLs_store_guid(employee.getString("ls_store_guid"));
                                        imUser.setEmp_prop_guid(employee.getString("emp_prop_guid"));
                                        imUser.setDistributor_guid(employee.getString("distributor_guid"));
                                        imUser.setEmp_prop_name(employee.getString("emp_prop_name"));
                                        imUser.setStation_level(employee.getIntValue("station_level"));
                                        okList.add(imUser);
                                    }
                                }
                            }                            }, false, true, false);
                        // The version is saved and the ready flag restored only after the blocking
                        // sync returns, then the task completes.
                        DataVersionMgr.saveLocalVersion("get_sfa_employee_inc",dataVersion.version);
                        DbEditor.INSTANCE.putPromptly("SP_IM_ISREADY",true);
                        emitResult(emitter,"initUserInfo");
                    }
                });
            }
        });
        initTasks.add(initUserInfo);
    }


    /**
     * Every task must end here exactly once: onNext sends a label used only for logging, and
     * onComplete lets concat start the next task. A task that never reaches this stalls the chain,
     * so finishWait is never called.
     */
    public static void emitResult(ObservableEmitter emitter, Object result){
        emitter.onNext(result);
        emitter.onComplete();
    }

    public static void subscribeInitTasks(final BaseActivity context, List<Observable<Object>> initTasks, final  boolean isUpdata, final Runnable callback){
        // concatDelayError subscribes to the tasks one at a time in list order, and an error is
        // held back until all tasks have run. No scheduler is applied, so each next task is
        // subscribed from the thread that completed the previous one.
        Observable.concatDelayError(initTasks).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // onNext only logs the task label and thread id; results are stored by each task
                // itself.
                if(o!=null){
                    logWait(o.toString()+" onNext, thread id = "+Thread.currentThread().getId());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DebugLog.error("WaitActivity","更新数据时发生异常:"+e.getMessage());
                // A delayed error still leads to finishWait, so startup goes on to the main screen
                // or callback even when some task failed.
                finishWait(context,callback,isUpdata);
            }

            @Override
            public void onComplete() {
                logWait("更新数据完毕，准备跳转界面");
                // On normal completion the same finish path runs as on error, so the exit does not
                // depend on whether the refresh succeeded.
                finishWait(context,callback,isUpdata);
            }
        });
    }

    public static void logWait(String log){
        // All progress messages share the WaitActivity tag, so the order of init tasks can be
        // followed in the debug log.
        DebugLog.debug("WaitActivity",log);
    }

}
