/*
 * Runs the app's startup data refresh as a chain of RxJava sources, then leaves the waiting
 * screen. runInitTasks builds the list on a new thread. Each add* method appends one source that
 * fetches or skips one data set: data versions, tenant config, menu, H5 resource zips,
 * departments, users, location-time settings, then any custom ones. subscribeInitTasks runs these
 * strictly one after another with concatDelayError. Each source signals completion through
 * emitResult, and once the chain ends, successfully or not, navigation is posted back to the main
 * thread. Version-checked tasks ask DataVersionMgr first and store the new version only after
 * saving the data.
 */
package com.lorsavio.lib.core.activity;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.custom.CustomDataInitializer;
import com.lorsavio.lib.core.custom.provider.CustomDataProvider;
import com.lorsavio.lib.core.menu.action.H5FormMenuAction;
import com.lorsavio.lib.im.entity.IMUser;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.controller.LocTimeController;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.ErrorLogUtils;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.lib.tool.util.BitmapUtils;
import com.lorsavio.lib.tool.util.UserHeaderUtils;
import com.lorsavio.utils.StatusBarUtil;
import com.lorsavio.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据初始化等待页，数据更新完毕后跳转界面
 */
public class WaitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait);

        // Without the extra the default is false, so the chain ends by opening the main screen. No
        // error log is submitted, and no callback replaces that navigation.
        boolean isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        runInitTasks(this, isUpdata, false, null);
    }

    /**
     * Entry point that other screens can also call. submitLog sends the error log before the tasks
     * are built, and a non-null callback replaces the default navigation entirely. The work runs
     * on a fresh thread, so the caller returns at once.
     */
    public static void runInitTasks(final BaseActivity context, final boolean isUpdata, final boolean submitLog, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (submitLog) {
                    submitErrorLog();
                }

                List<ObservableSource<Object>> initDataList = new ArrayList<>();
                // Building and subscribing happen on the same background thread, so custom tasks
                // are also collected off the main thread.
                addAllInitTasks(context, initDataList);
                subscribeInitTasks(context, initDataList, isUpdata, callback);
            }
        }).start();
    }

    /**
     * Every task must end through this. concat only subscribes to the next source after the
     * current one completes, so a source that never reaches onComplete stalls the whole chain and
     * navigation never happens.
     */
    public static void emitResult(ObservableEmitter<Object> result, Object value) {
        result.onNext(value);
        result.onComplete();
    }

    /**
     * Order matters because concat runs sources in list order. The H5 zip task reads the menu
     * table that the menu task before it fills. Data-version initialization comes first, ahead of
     * every task that calls getDataVersion.
     */
    private static void addAllInitTasks(BaseActivity context, List<ObservableSource<Object>> initDataList) {
        addDataVersionTask(context, initDataList);
        addTenantConfigTask(context, initDataList);
        addMenuDataTask(context, initDataList);
        addH5ResZipTask(context, initDataList);
        addDeptDataTask(context, initDataList);
        addUserInfoTask(context, initDataList);
        addLocTimeTask(context, initDataList);
        addCustomDataTask(context, initDataList);
    }

    private static void subscribeInitTasks(final BaseActivity context, List<ObservableSource<Object>> initDataList, final boolean isUpdata, final Runnable callback) {
        // concatDelayError keeps running the remaining sources when one fails and reports the
        // error only after the last one, so a single failing task does not skip the others.
        Observable.concatDelayError(initDataList).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                if (result != null) {
                    logInfo(result.toString() + " onNext, thread id = " + Thread.currentThread().getId());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.error("WaitActivity", "更新数据时发生异常:" + e.getMessage());

                // Observer callbacks arrive on whichever thread the last source emitted from, so
                // UI work is posted to the main looper. This branch does the same as onComplete,
                // so a failure still leaves the waiting screen.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            if (!isUpdata) {
                                BaseApplication.gotoMainAction(context);
                            }
                            context.back();
                        } else {
                            callback.run();
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                logInfo("更新数据完毕，准备跳转界面");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            // With isUpdata true the main screen is not opened; only this screen
                            // is closed.
                            if (!isUpdata) {
                                BaseApplication.gotoMainAction(context);
                            }
                            context.back();
                        } else {
                            callback.run();
                        }
                    }
                });
            }
        });
    }

    private static void addDataVersionTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                // Completion is driven by the runnable DataVersionMgr is given, not by this method
                // returning.
                DataVersionMgr.initDataVersion(context, new Runnable() {
                    @Override
                    public void run() {
                        emitResult(result, "initDataVersion");
                    }
                });
            }
        }));
    }

    private static void addTenantConfigTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initTenantConfig start");
                final DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getDataVersion("get_tenant_config");
                // An unchanged version skips the request and completes immediately, leaving the
                // stored config as it is.
                if (!dataVersion.needUpdate) {
                    logInfo("initTenantConfig:version is not changed");
                    emitResult(result, "initTenantConfig");
                    return;
                }

                NetRequestHandler requestHandler = new NetRequestHandler(context);

                requestHandler.setSuccessHandler(new SuccessHandler() {
                    @Override
                    public void doWhenSucc(String data) {
                        JSONArray array = JSON.parseArray(data);
                        if (array != null) {
                            // An empty array returns before updateVersion, so the stored version
                            // is not advanced.
                            if (array.isEmpty()) {
                                return;
                            }

                            com.alibaba.fastjson.JSONObject jo = array.getJSONObject(0);

                            if (jo == null) {
                                return;
                            }

                            // Only the first object is read. Each of its keys is copied into
                            // DbEditor as a string, e.g. {"tenantId":"7"} stores tenantId as "7",
                            // which addUserInfoTask later reads.
                            for (String key : jo.keySet()) {
                                String value = jo.getString(key);
                                DbEditor.INSTANCE.put(key, value);
                            }

                            if (!jo.isEmpty()) {
                                DbEditor.INSTANCE.commit();
                            }

                            // Reached even when the object had no keys, so an empty object still
                            // advances the version.
                            DataVersionMgr.updateVersion("get_tenant_config", dataVersion.version);
                        }
                    }
                });
                // Completion comes from the finish runnable rather than the success handler, so
                // the chain moves on even when the handler returns early.
                requestHandler.setFinishRunnable(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(result, "initTenantConfig");
                    }
                });
                NetWorkMgr.INSTANCE.queryData("mobi2", "get_tenant_config", null, null, null, requestHandler, null);
            }
        }));
    }

    private static void addMenuDataTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initMenuData start");
                final DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getDataVersion("get_menu");
                if (!dataVersion.needUpdate) {
                    logInfo("initMenuData:version is not changed");
                    emitResult(result, "initMenuData");
                    return;
                }

                NetRequestHandler requestHandler = new NetRequestHandler(context);

                requestHandler.setSuccessHandler(new SuccessHandler() {
                    @Override
                    public void doWhenSucc(String data) {
                        // The table is emptied before parsing, so the saved list replaces the old
                        // menu rather than merging with it. If parsing throws after this point,
                        // the table stays empty and the version is not updated.
                        SqlExecutor.clearTable("t_meun_config");

                        com.alibaba.fastjson.JSONObject jo = JSONObject.parseObject(data);
                        String rootGuid = jo.getString("rootGuid");
                        DbEditor.INSTANCE.put("root_guid", rootGuid);
                        // "items" holds a JSON array string bound to MenuItem rows, while rootGuid
                        // is kept separately in DbEditor.
                        List<MenuItem> menuItems = JSON.parseArray(jo.getString("items"), MenuItem.class);
                        SqlExecutor.saveList(menuItems, 1);

                        DataVersionMgr.updateVersion("get_menu", dataVersion.version);
                    }
                });
                requestHandler.setFinishRunnable(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(result, "initMenuData");
                    }
                });
                NetWorkMgr.INSTANCE.post("mobi2", "get_menu", null, null, requestHandler, null, false);
            }
        }));
    }

    private static void logInfo(String msg) {
        Logger.info("WaitActivity", msg);
    }

    private static void addH5ResZipTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initH5ResZipData start");
                // The zip downloads return their result directly, so they run on their own thread
                // instead of blocking the thread that subscribed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String baseUrl = "https://res.h5server.example:8082/";
                        String commonResUrl = baseUrl + "html_res_zip_new/resources";
                        String commonResName = "resources";
                        boolean isSucc = H5FormMenuAction.loadCommonHtmlZipFile(commonResUrl, commonResName);
                        logInfo("initH5ResZipData " + commonResName + ":" + isSucc);
                        // Reads the menu rows saved by the menu task, which concat runs before
                        // this one.
                        List<MenuItem> list = SqlExecutor.queryList(MenuItem.class, "select * from t_meun_config where action = 'h5/html'", (String[]) null);

                        if (!list.isEmpty()) {
                            // Each h5/html menu item gets its own zip addressed by its guid. A
                            // failed download is only logged, and the task still completes.
                            for (MenuItem mi : list) {
                                String guid = mi.getGuid();
                                isSucc = H5FormMenuAction.loadCommonHtmlZipFile(baseUrl + "html_res_zip_new" + File.separator + guid, guid);
                                logInfo("initH5ResZipData " + mi.getName() + ":" + isSucc + ",guid=" + guid);
                            }
                        }

                        emitResult(result, "initH5ResZipData");
                    }
                }).start();
            }
        }));
    }

    private static void addDeptDataTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initDeptData start");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getDataVersion("get_dept_info_inc");
                        // The version check also runs on the new thread, so even the skip path
                        // emits from there.
                        if (!dataVersion.needUpdate) {
                            logInfo("initDeptData:version is not changed");
                            emitResult(result, "initDeptData");
                            return;
                        }

                        // The version update and completion follow this call directly, so they
                        // rely on the call having finished applying the data by the time it
                        // returns.
                        NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "get_dept_info_inc", null, null, "t_auth_dept",
                                new NetWorkMgr.HandleAdderData() {
                                    @Override
                                    public void handleAdderData(com.alibaba.fastjson.JSONArray data, List<Object> addData, List<Object[]> delData) {
                                        List<DepartmentInfo> departmentInfos = com.alibaba.fastjson.JSON.parseArray(data.toJSONString(), DepartmentInfo.class);
                                        for (DepartmentInfo departmentInfo : departmentInfos) {
                                            // modify_flag 3 marks a deleted department: its guid
                                            // goes into delData as a one-element key array. Every
                                            // other record is passed whole in addData.
                                            if (departmentInfo.getModify_flag() == 3) {
                                                delData.add(new Object[]{departmentInfo.getGuid()});
                                            } else {
                                                addData.add(departmentInfo);
                                            }
                                        }
                                    }
                                });
                        DataVersionMgr.updateVersion("get_dept_info_inc", dataVersion.version);

                        emitResult(result, "initDeptData");
                    }
                }).start();
            }
        }));
    }

    private static void addUserInfoTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initUserInfo start");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataVersionMgr.DataVersion dataVersion = DataVersionMgr.getDataVersion("get_sfa_employee_inc");
                        if (!dataVersion.needUpdate) {
                            logInfo("initUserInfo:version is not changed");
                            emitResult(result, "initUserInfo");
                            return;
                        }

                        final String baseUrl = BitmapUtils.getPrefixUrl();
                        final String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
                        NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "get_sfa_employee_inc", null, null, "im_user", "guid",
                                new NetWorkMgr.HandleAdderData() {
                                    @Override
                                    public void handleAdderData(com.alibaba.fastjson.JSONArray data, List<Object> addData, List<Object[]> delData) {
                                        // Uses the same flag rule as the department task, but rows
                                        // are built by hand into IMUser objects instead of bound
                                        // directly from JSON.
                                        for (int i = 0; i < data.size(); i++) {
                                            com.alibaba.fastjson.JSONObject json = data.getJSONObject(i);
                                            int delFlag = json.getIntValue("modify_flag");
                                            if (delFlag == 3) {
                                                delData.add(new Object[]{json.getString("guid")});
                                            } else {
                                                IMUser imUser = new IMUser();
                                                imUser.setDeptGuid(json.getString("deptid"));
                                                imUser.setDeptName(json.getString("deptname"));
                                                imUser.setGuid(json.getString("guid"));
                                                String name = json.getString("name");
                                                // A missing name becomes an empty string, so trim
                                                // and the header lookup never see null. A name with
                                                // surrounding spaces is stored, and used for the
                                                // header, without them.
                                                if (name == null) {
                                                    name = "";
                                                }
                                                name = name.trim();
                                                imUser.setHeader(UserHeaderUtils.getHeader(name));
                                                String icon = json.getString("icon");
                                                // The raw icon value is turned into a full URL from
                                                // the prefix and tenant id read once before the
                                                // request, so every row uses the same base.
                                                icon = BitmapUtils.getIconUrl(baseUrl, icon, tenantId, false);
                                                imUser.setIcon(icon);
                                                imUser.setMobile(json.getString("mobile"));
                                                imUser.setName(name);
                                                addData.add(imUser);
                                            }
                                        }
                                    }
                                }, false);
                        DataVersionMgr.updateVersion("get_sfa_employee_inc", dataVersion.version);

                        emitResult(result, "initUserInfo");
                    }
                }).start();
            }
        }));
    }

    private static void addLocTimeTask(final BaseActivity context, List<ObservableSource<Object>> initDataList) {
        initDataList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> result) {
                logInfo("initLocTime start");
                // There is no version check here, so the location-time settings are requested on
                // every run.
                NetRequestHandler requestHandler = new NetRequestHandler(context);
                requestHandler.setSuccessHandler(new SuccessHandler() {
                    @Override
                    public void doWhenSucc(String s) {
                        LocTimeController.applyLocateConfig(context, s);
                    }
                });
                requestHandler.setFinishRunnable(new Runnable() {
                    @Override
                    public void run() {
                        emitResult(result, "initLocTime");
                    }
                });
                NetWorkMgr.INSTANCE.post("mobi2", "get_loc_time", null, null, requestHandler, null, false);
            }
        }));
    }

    private static void addCustomDataTask(BaseActivity context, List<ObservableSource<Object>> initDataList) {
        // A provider returning null adds nothing. Otherwise its tasks are appended after the
        // built-in ones and run last in the chain.
        CustomDataInitializer customConfig = CustomDataProvider.get(context);
        if (customConfig != null) {
            customConfig.initCustomData(context, initDataList);
        }
    }

    private static void submitErrorLog() {
        logInfo("start to submitErrorLog");
        ErrorLogUtils.submitErrorLog(new Runnable() {
            @Override
            public void run() {
                logInfo("end to submitErrorLog");
            }
        });
    }

    @Override
    protected void adjustLayout() {
        StatusBarUtil.adjustStatusBar(this,findViewById(R.id.wait_all));
    }
}
