/*
 * Prepares sales-side local data after login by adding one RxJava Observable to the list the host
 * initializer passes in. When that Observable is subscribed, it first picks a store-visit page
 * type from the user's menu actions and may wait for a store-data sync. It then runs a fixed chain
 * of blocking fetches on the AsyncTask thread pool. Each fetch is gated by menus, stored
 * properties or tenant, and writes its result through DataVersionMgr, DbEditor or DbQueryHelper.
 * The Observable emits "initSaleData" and completes once the chain ends, whether or not a step
 * threw. The static run* methods only forward to the private steps.
 */
package com.lorsavio.brivolio.factory;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.visit.util.StoreDataMgr;
import com.lorsavio.lib.common.bean.DistributorInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.store.model.StoreVisitModel;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.NetPostMgr.ResponseInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.xiaojinzi.component.impl.service.ServiceManager;

import app.custom.CustomDataInitializer;
import app.config.ServiceNames;
import app.html.resources.HtmlResourceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.List;

import app.mivatra.QueryExecutor;
import db.DbQueryHelper;

/**
 * Has no mutable fields, so one instance can be shared by the nested callbacks, which reach it
 * through SaleInitData.this.
 */
public class SaleInitData implements CustomDataInitializer {

    /**
     * Log tag for the start and error messages of initData.
     */
    private final String TAG = "WaitActivity";

    /**
     * Only builds and appends the Observable; no menu check or network work happens until the host
     * subscribes to it.
     */
    @Override
    public void initCustomData(BaseActivity activity, List list) {
        list.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Object> emitter) {
                // When either the area or the month visit menu is present, the shared store-data
                // sync below is skipped. The data steps still run.
                boolean noSyncStoreData =
                        MenuItem.hasMenuByAction("sale/storevisit_area")
                                || MenuItem.hasMenuByAction("sale/storevisit_month");
                // Area is tested first, so a user with both the area and the month menus gets page
                // type 3, not 4.
                if(MenuItem.hasMenuByAction("sale/storevisit_area")) {
                    StoreVisitModel.INSTANCE.setVisitPageType(3);
                } else if(MenuItem.hasMenuByAction("sale/storevisit_month")) {
                    StoreVisitModel.INSTANCE.setVisitPageType(4);
                }
                // The common visit menu counts only when neither area nor month is present. For
                // example, menus {month, common_storevisit} give type 4 and no store sync.
                if(!noSyncStoreData) {
                    if (MenuItem.hasMenuByAction("sale/common_storevisit")) {
                        StoreVisitModel.INSTANCE.setVisitPageType(2);
                        // runInitData is called only from the completion callback, so the emitter
                        // does not complete until initStoreData has reported back. If the callback
                        // never runs, the Observable never emits.
                        StoreDataMgr.INSTANCE.initStoreData(new Runnable() {
                            @Override
                            public void run() {
                                runInitData(SaleInitData.this, emitter);
                            }
                        },false);
                    } else {
                        // Type 1 is the fallback when none of the three visit menus is present.
                        StoreVisitModel.INSTANCE.setVisitPageType(1);
                        runInitData(SaleInitData.this, emitter);
                    }
                } else {
                    runInitData(SaleInitData.this, emitter);
                }

            }
        }));
    }

    /**
     * The work runs on the shared AsyncTask pool, so subscribe returns at once and onNext and
     * onComplete fire on a pool thread. The steps run in sequence, and several of them depend on
     * that order.
     */
    private void initData(@NonNull final ObservableEmitter<Object> emitter) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute (new Runnable() {
            @Override
            public void run() {
                // A single try covers every step. An exception ends the remaining steps, but
                // emission still follows, so the host's chain is not left waiting. onError is
                // never called.
                try {
                    //初始化销售数据
                    DebugLog.logInfo(TAG, "initSaleData start");
                    runOrderData(SaleInitData.this);
                    runWanggeStoreData(SaleInitData.this);
                    initH5ResZipData();
                    runWtnData(SaleInitData.this);
                    runCrmData(SaleInitData.this);
                    // Passing true makes the payment-date count depend on the user's menu. Other
                    // callers can pass false to skip that check.
                    initPaymentDateNum(true);
                    runProductPriceRange(SaleInitData.this);

                    // Each prefix menu check is done once, and the flag is shared by the dept/user
                    // step and the region step of the same group.
                    boolean hgjtMenus = MenuItem.hasMenuByActionLike("hgjt_");
                    runHgjtDeptUserData(SaleInitData.this, hgjtMenus);
                    boolean yefengMenus = MenuItem.hasMenuByActionLike("yefeng_");
                    runYefengDeptUserData(SaleInitData.this, yefengMenus);


                    runHgjtData(SaleInitData.this, hgjtMenus);
                    // When the mdcj menu is present, vendors are fetched here once, and the mzjy
                    // and shj steps below are told not to fetch them. Without that menu, each of
                    // those steps may fetch vendors itself, so vendors can be requested twice.
                    boolean hasMdcjMenu = MenuItem.hasMenuByAction("sale/common_mdcj");
                    if(hasMdcjMenu) {
                        runCommonVendor(SaleInitData.this);
                    }
                    runMzjyData(SaleInitData.this, !hasMdcjMenu);
                    runStoreCfgData(SaleInitData.this);
                    // This step runs after initWtnData. When both save "sku_info", this step's
                    // value is the one left stored.
                    runYefengData(SaleInitData.this, yefengMenus);
                    runStoreLevelData(SaleInitData.this);
                    runDistributorData(SaleInitData.this);

                    runShjData(SaleInitData.this, !hasMdcjMenu);

                } catch (Exception e) {

                    e.printStackTrace();
                    DebugLog.logError(TAG, "更新数据时发生异常:" + e.getMessage());

                }
                // onNext is always followed by onComplete, so the host receives exactly one item
                // from this source.
                emitter.onNext("initSaleData");
                emitter.onComplete();
            }
        });
    }

    /**
     * Each static run* method in this group forwards its arguments to the matching private
     * instance method on the given object and adds no logic of its own.
     */
    public static void runInitData(SaleInitData initData, ObservableEmitter<Object> emitter) {
        initData.initData(emitter);
    }

    public static void runStoreLevelData(SaleInitData initData) {
        initData.initStoreLevelData();
    }

    public static void runYefengData(SaleInitData initData, boolean yefengMenus) {
        initData.initYefengData(yefengMenus);
    }

    public static void runStoreCfgData(SaleInitData initData) {
        initData.initStoreCfgData();
    }

    public static void runOrderData(SaleInitData initData) {
        initData.initOrderData();
    }

    public static void runWanggeStoreData(SaleInitData initData) {
        initData.initWanggeStoreData();
    }

    public static void runWtnData(SaleInitData initData) {
        initData.initWtnData();
    }

    public static void runCrmData(SaleInitData initData) {
        initData.initCrmData();
    }

    public static void runMzjyData(SaleInitData initData, boolean noSyncRegionInfo) {
        initData.initMzjyData(noSyncRegionInfo);
    }

    public static void runCommonVendor(SaleInitData initData) {
        initData.initCommonVendor();
    }

    public static void runHgjtData(SaleInitData initData, boolean hgjtMenus) {
        initData.initHgjtData(hgjtMenus);
    }

    public static void runShjData(SaleInitData initData, boolean noSyncMdData) {
        initData.initShjData(noSyncMdData);
    }

    public static void runHgjtDeptUserData(SaleInitData initData, boolean hgjtMenus) {
        initData.initHgjtDeptUserData(hgjtMenus);
    }

    public static void runYefengDeptUserData(SaleInitData initData, boolean yfMenus) {
        initData.initYefengDeptUserData(yfMenus);
    }


    public static void runProductPriceRange(SaleInitData initData) {
        initData.initProductPriceRange();
    }

    public static void runDistributorData(SaleInitData initData) {
        initData.initDistributorData();
    }

    /**
     * Fetches common dealers only when the locally stored "mobile_store_properties" JSON has
     * use_commondealer set to true. A missing JSON counts as false.
     */
    private void initDistributorData() {
        boolean enableComDealers = false;
        JSONObject properJson = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (properJson != null) {
            enableComDealers = properJson.getBooleanValue("use_commondealer");
        }
        if (enableComDealers) {
            String querySubStr = "C1A82C8355A6180AE050A8C0DA001E55";
            ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execNormalDataQuerySync(querySubStr,
                    null, null,
                    null, null, null);
            // As in every step here, a null response or a state other than 1 skips saving, so data
            // saved earlier stays in place.
            if(responseInfo != null && responseInfo.getState() == 1) {
                // The response body is parsed as a JSON array of DistributorInfo rows before being
                // handed to DbQueryHelper.
                List<DistributorInfo> dealers = JSON.parseArray(responseInfo.getMsg(), DistributorInfo.class);
                DbQueryHelper.saveList(dealers, 1);
            }
        }
    }

    /**
     * Runs when either of the two order menus is present. It stores only a single flag, not the
     * configuration itself.
     */
    private void initOrderData() {
        boolean enableOriginOrder = MenuItem.hasMenuByAction("sale/bfjh");
        boolean enableProxyOrder = MenuItem.hasMenuByAction("sale/dwdd");
        if (enableOriginOrder || enableProxyOrder) {
            String url = "smart-order-service/v1/load_config?tenant_id=" + BaseApplication.getTenantId();
            ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execCloudInterfaceSync(url);
            if (responseInfo != null && responseInfo.getState() == 1) {
                String msg = responseInfo.getMsg();
                // The flag starts false, so an empty body, an unparsable body, or a valid value
                // other than 1 all store false. For example, {"valid":1} stores true, while
                // {"valid":2} or a missing key (read as 0) stores false. A failed request stores
                // nothing.
                boolean enableRecommendOrder = false;
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject json = JSON.parseObject(msg);
                    if (json != null) {
                        int valid = json.getIntValue("valid");
                        if (valid == 1) {
                            enableRecommendOrder = true;
                        }
                    }
                }
                DbEditor.INSTANCE.putPromptly("enable_recommendorder",
                        Boolean.valueOf(enableRecommendOrder));
            }
        }
    }

    /**
     * Public and static, so it can run outside initData. It first logs the init state of fixed zip
     * and menu resource keys. Then it sets up two web resources, home_kpi and visit_kpi, each with
     * its own local path and preference keys.
     */
    public static void initH5ResZipData() {
        String visitZipKey = "e891e159a5254a578f739a4a3edf2017";
        HtmlResourceHelper.logZipInitResult(visitZipKey);
        String visitMenuKey = "B836F706024B4F3CA547B45227A4AA98";
        HtmlResourceHelper.logMenuZipInit(visitMenuKey, true);
        String homeApiZipKey = "D5437101EBD149F4ADF071084D085BFD";
        HtmlResourceHelper.logZipInitResult(homeApiZipKey);
        String homeApiMenuKey = "75FAA2DC47124E7BBE07C2AAB9DEC27A";
        HtmlResourceHelper.logMenuZipInit(homeApiMenuKey, true);
        String homeMenuKey = "EC4A64703EBB442C814B87357633C1E1";
        HtmlResourceHelper.logMenuZipInit(homeMenuKey, true);

        String api_path = "h5_home_api";
        String api_url = "webview_homeapi_url";
        String api_height = "webview_homeapi_height";
        String api_version = "webview_homeapi_version";
        // The home resource passes null for both script keys. Only the visit resource supplies a
        // script key and its stored-value key.
        HtmlResourceHelper.initZipResource(api_path, api_url, api_height, api_version, null, null, "home_kpi");

        String visit_path = "h5_visit";
        String visit_url = "webview_visit_url";
        String visit_height = "webview_visit_height";
        String visit_version = "webview_visit_version";
        HtmlResourceHelper.initZipResource(visit_path, visit_url, visit_height, visit_version, "script_isVisitKpiHidden",
                "webview_visit_script_ishidden", "visit_kpi");
    }

    /**
     * With toCheckMenu true, the method returns early unless the payment-date menu is present.
     * With false, it always queries.
     */
    public static void initPaymentDateNum(boolean toCheckMenu) {
        if (toCheckMenu && !MenuItem.hasMenuByAction("sale/btq_paymentdate_list")) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("key", "get_expire_amount");
        // The URL carries the tenant and user as query parameters, and the request body selects
        // the query through its "key" field.
        String url = ServiceNames.getServiceName() +
                "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() +
                "&emp_guid=" + BaseApplication.getUserGuid();
        ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execCloudInterfaceSync(url, body);
        if (responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            if (json != null) {
                int total = json.getIntValue("total");
                DbEditor.INSTANCE.putPromptly("paymentdate_todo_num", total);
                // The payment-date conversation is refreshed only when something is due. Its
                // timestamp is the current time.
                if (total > 0) {
                    IMConversation.refreshPaymentDateConversation(System.currentTimeMillis());
                }
                // The unread-count refresh runs even when total is 0, so a count that has dropped
                // back to zero is shown. If no IMService is registered, the refresh is skipped.
                IMService imService = ServiceManager.get(IMService.class);
                if (imService != null) {
                    imService.onUnreadNumChange();
                }
            }
        }
    }

    /**
     * Has no menu or property gate and runs on every initialization. The response object is keyed
     * by the query id, and only that member's string is saved.
     */
    private void initStoreLevelData() {
        ResponseInfo responseInfo = QueryExecutor.execQuerySync(new QueryInfo.Builder("AD1F94CD9900C91EE050840A063906EC").build());
        if (responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("AD1F94CD9900C91EE050840A063906EC");
            DataVersionMgr.saveData("hgjt_storelevel_info", data, true);
        }
    }

    /**
     * Gated by any menu whose action contains the "crm_" prefix pattern. It saves the dictionary
     * string under "get_crm_dict".
     */
    private void initCrmData() {
        boolean enableCrm = MenuItem.hasMenuByActionLike("crm_");
        if (enableCrm) {
            String querySubStr = "71CAD58C658710D4E050840A0639061C";
            QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).build();
            ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if (responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("71CAD58C658710D4E050840A0639061C");
                DataVersionMgr.saveData("get_crm_dict", data, true);
            }
        }
    }

    /**
     * Runs only when the stored store properties enable the visit-duration check. A missing
     * properties JSON skips it.
     */
    private void initStoreCfgData() {
        JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (json != null && json.getBooleanValue("enable_checkvisit_duration")) {
            String querySubStr = "AE26912AD90C4911E050840A06392748";
            QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).build();
            ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if (responseInfo != null && responseInfo.getState() == 1) {
                JSONObject msgJson = JSON.parseObject(responseInfo.getMsg());
                String data = msgJson.getString("AE26912AD90C4911E050840A06392748");
                DataVersionMgr.saveData("storeproperty_cfginfo", data, true);
            }
        }
    }

    /**
     * Region info here is saved under "mzjy_region_info", separately from the hgjt step that calls
     * the same endpoint. The boolean parameter does not affect the region fetch. It only decides
     * whether vendors are fetched too.
     */
    private void initMzjyData(boolean noSyncRegionInfo) {
        boolean enableMzjy = MenuItem.hasMenuByActionLike("mzjy_");
        if (enableMzjy) {
            NetPostMgr.ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync(null,
                    "get_region_info", null, null);
            if (responseInfo != null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("mzjy_region_info", responseInfo.getMsg(), true);
            }
            if (noSyncRegionInfo) {
                initCommonVendor();
            }
        }
    }

    /**
     * Can be reached from initData, initMzjyData and initShjData. Each call overwrites
     * "mzjy_vendors_info" when it succeeds.
     */
    private void initCommonVendor() {
        ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_vendors_info", null, null);
        if (responseInfo != null && responseInfo.getState() == 1) {
            DataVersionMgr.saveData("mzjy_vendors_info", responseInfo.getMsg(), true);
        }
    }

    /**
     * Uses the same "get_region_info" request as initMzjyData, but saves the result under its own
     * key, so the two copies are independent.
     */
    private void initHgjtData(boolean hgjtMenus) {
        if(hgjtMenus) {
            NetPostMgr.ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_region_info", null, null);
            if(responseInfo!=null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("hgjt_region_info",responseInfo.getMsg(), true);
            }
        }
    }

    /**
     * The user request is sent even when the dept-tree request fails. The two saves succeed or
     * fail independently.
     */
    private void initHgjtDeptUserData(boolean hgjtMenus) {
        if (hgjtMenus) {
            ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_dept_tree", null, null);
            if (responseInfo != null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("hgjt_dept_info", responseInfo.getMsg(), true);
            }
            responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_dept_user", null, null);
            if (responseInfo != null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("hgjt_user_info", responseInfo.getMsg(), true);
            }
        }
    }

    /**
     * Mirrors the hgjt dept/user step with different endpoints and keys. Again, each request is
     * saved on its own success.
     */
    private void initYefengDeptUserData(boolean yfMenus) {
        if (yfMenus) {
            ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_dept_tree_info", null, null);
            if (responseInfo != null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("yefeng_dept_info", responseInfo.getMsg(), true);
            }
            responseInfo = NetWorkMgr.INSTANCE.execGetSync(null, "get_dept_emp_info", null, null);
            if (responseInfo != null && responseInfo.getState() == 1) {
                DataVersionMgr.saveData("yefeng_user_info", responseInfo.getMsg(), true);
            }
        }
    }

    /**
     * Runs only for the tenant id "1102". Both loads are incremental and go through NetWorkMgr's
     * adder helpers.
     */
    private void initWanggeStoreData() {
        String tenantId = BaseApplication.getTenantId();
        if (tenantId.equals("1102")) {
            NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "wangg_get_store_info_inc", null,
                    null, "store_info", new NetWorkMgr.HandleAdderData() {
                        @Override
                        public void handleAdderData(JSONArray data, List<Object> adderObjList, List<Object[]> delObjGuidList) {
                            // Rows with modify_flag 3 go to the delete list as one-element guid
                            // arrays; every other flag goes to the add list. For example, rows
                            // with flags 1 and 3 produce one insert and one delete.
                            List<StoreInfo> objList = JSON.parseArray(data.toJSONString(), StoreInfo.class);
                            for (StoreInfo obj : objList) {
                                if(obj.getModify_flag() == 3){
                                    delObjGuidList.add(new Object[]{obj.getGuid()});
                                }else{
                                    adderObjList.add(obj);
                                }
                            }
                        }
                    });
            // The store types are keyed by "guid". Parsing is delegated to
            // DataVersionMgr.saveArrayData, which receives the sub-string and add flag unchanged
            // and returns its count.
            NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "wangg_get_store_type_inc",
                    null, null, "store_property",
                    "guid", new NetWorkMgr.IParseAdderData() {
                        @Override
                        public int parseAdderData(JSONArray data, String valueSubStr, String columnStr, boolean addFlag) {
                            return DataVersionMgr.saveArrayData(valueSubStr, data, addFlag);
                        }
                    }, true);
        }
    }

    /**
     * Gated by any "wtn_" menu. It reads the user guid from DbEditor, defaulting to "", while
     * other steps read it from BaseApplication. Six queries follow, and a failed one does not stop
     * the next.
     */
    private void initWtnData() {
        boolean wtnSale = MenuItem.hasMenuByActionLike("wtn_");
        if(wtnSale) {
            String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
            String querySubStr = "79ECA46183FBF0BDE050840A063917AB";
            QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).addParameter("emp_guid",userGuid).build();
            ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79ECA46183FBF0BDE050840A063917AB");
                List<StoreInfo> storeInfoList = JSON.parseArray(data, StoreInfo.class);
                // The table is cleared only after a successful response, so a failed request keeps
                // the old store rows instead of leaving the table empty.
                DbQueryHelper.clearTable("store_info");
                DbQueryHelper.saveList(storeInfoList, 3);
            }
            querySubStr = "79ECA46183FBF0ADE050840A063917AB";
            queryInfo = new QueryInfo.Builder(querySubStr).addParameter("emp_guid",userGuid).build();
            responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79ECA46183FBF0ADE050840A063917AB");
                DataVersionMgr.saveData("wtn_asset", data, true);
            }
            querySubStr = "79EC469F0B8D877FE050840A063915D4";
            queryInfo = new QueryInfo.Builder(querySubStr).build();
            responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79EC469F0B8D877FE050840A063915D4");
                DataVersionMgr.saveData("wtn_jp_species", data, true);
            }
            querySubStr = "79EC469F0B8E877FE050840A063915D4";
            queryInfo = new QueryInfo.Builder(querySubStr).build();
            responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79EC469F0B8E877FE050840A063915D4");
                DataVersionMgr.saveData("wtn_product_species", data, true);
            }
            // Writes "sku_info"; initYefengData may overwrite it later in the same run.
            querySubStr = "79EC469F0B8F877FE050840A063915D4";
            queryInfo = new QueryInfo.Builder(querySubStr).build();
            responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79EC469F0B8F877FE050840A063915D4");
                DataVersionMgr.saveData("sku_info", data, true);
            }
            querySubStr = "79ECA46183FBF0BDE0508554563917AB";
            queryInfo = new QueryInfo.Builder(querySubStr).addParameter("emp_guid",userGuid).build();
            responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString("79ECA46183FBF0BDE0508554563917AB");
                DataVersionMgr.saveData("wtn_agency", data, true);
            }
        }
    }

    /**
     * Region info depends on the yefeng menus. The SKU fetch below depends only on skuDataMode in
     * the stored store properties, so either fetch can run without the other.
     */
    private void initYefengData(boolean yefengMenus) {
        if(yefengMenus) {
            String querySubStr = "B071832283929F38E050A20A8B471F79";
            QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).build();
            ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                JSONObject json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString(querySubStr);
                DataVersionMgr.saveData("yefeng_region_info", data, true);
            }
        }

        JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
        String skuMode = json==null?null:json.getString("skuDataMode");
        // equals is called on the literal, so a null mode (no properties JSON or no key) simply
        // means the SKU fetch is skipped.
        boolean yefengSku = "yefeng".equals(skuMode);
        if(yefengSku) {
            String querySubStr = "AC9EE158D6E98325E051841A06392891";
            QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).build();
            ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
            if(responseInfo != null && responseInfo.getState() == 1) {
                json = JSON.parseObject(responseInfo.getMsg());
                String data = json.getString(querySubStr);
                DataVersionMgr.saveData("sku_info", data, true);
            }
        }
    }

    /**
     * Runs only when the stored "order_cfginfo" enables price modification. It posts to the same
     * order-query URL as initPaymentDateNum but with a different body key.
     */
    private void initProductPriceRange() {
        JSONObject json = DbEditor.INSTANCE.getJson("order_cfginfo");
        boolean enableModifyPrice = json != null && json.getBooleanValue("enableModifyPrice");
        if (enableModifyPrice) {
            JSONObject body = new JSONObject();
            body.put("key", "get_item_price_range");
            String url = ServiceNames.getServiceName() +
                    "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() +
                    "&emp_guid=" + BaseApplication.getUserGuid();
            ResponseInfo responseInfo = NetWorkMgr.INSTANCE.execCloudInterfaceSync(url, body);
            if (responseInfo != null && responseInfo.getState() == 1) {
                json = JSON.parseObject(responseInfo.getMsg());
                if (json != null) {
                    // Only the "records" member is saved. A response without it saves null through
                    // getString.
                    DataVersionMgr.saveData("product_price_modifyrange", json.getString("records"), true);
                }
            }
        }
    }

    /**
     * Runs only when the stored companyCode is exactly "shj". Most results are saved under "shj_"
     * plus their query id, and the last step may fetch vendors.
     */
    private void initShjData(boolean noSyncMdData) {
        JSONObject properJson = DbEditor.INSTANCE.getJson("mobile_store_properties");
        String companyCode = properJson != null ? properJson.getString("companyCode") : null;
        if (!"shj".equals(companyCode)) {
            return;
        }
        String querySubStr = "01FCA175117F3FCBE060A8C0DA005534";
        QueryInfo queryInfo = new QueryInfo.Builder(querySubStr).build();
        ResponseInfo responseInfo = QueryExecutor.execQuerySync(queryInfo);
        if(responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("01FCA175117F3FCBE060A8C0DA005534");
            DataVersionMgr.saveData("shj_01FCA175117F3FCBE060A8C0DA005534",data,true);
        }
        querySubStr = "01FCA17511803FCBE060A8C0DA005534";
        queryInfo = new QueryInfo.Builder(querySubStr).build();
        responseInfo = QueryExecutor.execQuerySync(queryInfo);
        if(responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("01FCA17511803FCBE060A8C0DA005534");
            DataVersionMgr.saveData("shj_01FCA17511803FCBE060A8C0DA005534",data,true);
        }
        querySubStr = "01FCA17511813FCBE060A8C0DA005534";
        queryInfo = new QueryInfo.Builder(querySubStr).build();
        responseInfo = QueryExecutor.execQuerySync(queryInfo);
        if(responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("01FCA17511813FCBE060A8C0DA005534");
            DataVersionMgr.saveData("shj_01FCA17511813FCBE060A8C0DA005534",data,true);
        }
        querySubStr = "272BC231B16AC54EE060A8C0DA0078D1";
        // This query is filtered by the BaseApplication user guid, which is passed as "user_id".
        queryInfo = new QueryInfo.Builder(querySubStr)
                .addParameter("user_id",BaseApplication.getUserGuid())
                .build();
        responseInfo = QueryExecutor.execQuerySync(queryInfo);
        if(responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("272BC231B16AC54EE060A8C0DA0078D1");
            List<JSONObject> resultList = JsonUtils.parseJsonObjectList(data);
            // Only the first row is used. An empty result leaves the earlier province and
            // dept-level values untouched. A missing dept_level is read as 0.
            if (!resultList.isEmpty()) {
                JSONObject result = resultList.get(0);
                String province_guid = result.getString("province_guid");
                String province_name = result.getString("province_name");
                int dept_level = result.getIntValue("dept_level");
                // The three values are staged with put and written together by one commit, unlike
                // the putPromptly calls elsewhere, which write each value on its own.
                DbEditor editor = DbEditor.INSTANCE;
                editor.put("provinceGuid",province_guid);
                editor.put("provinceName",province_name);
                editor.put("deptLevel",dept_level);
                editor.commit();
            }
        }
        querySubStr = "2FA4F8C60271F7D5E060A8C0DA00723B";
        queryInfo = new QueryInfo.Builder(querySubStr).build();
        responseInfo = QueryExecutor.execQuerySync(queryInfo);
        if(responseInfo != null && responseInfo.getState() == 1) {
            JSONObject json = JSON.parseObject(responseInfo.getMsg());
            String data = json.getString("2FA4F8C60271F7D5E060A8C0DA00723B");
            DataVersionMgr.saveData("shj_2FA4F8C60271F7D5E060A8C0DA00723B",data,true);
        }
        // Vendors are fetched here only when the caller passes true, which initData does when the
        // mdcj menu is absent.
        if (noSyncMdData) {
            initCommonVendor();
        }
    }
}
