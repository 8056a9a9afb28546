/*
 * Shows the store's product list for building an order, and lets the user search, scan a code, or
 * filter by brand and promotion before opening the shopping cart. onCreate resolves the store from
 * the local store_info table, falling back to intent or saved-state values, then reads the order
 * UI config. It then builds the views and the adapter and loads all SKUs in the background.
 * Searches and filters go through applyFilter and querySkus, which rebuild a SQL query and refill
 * skuList, the list the adapter shares, on the UI thread. onResume recounts cached order lines so
 * the cart badge and the back-press prompt match the database.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.OrderMainAdapter;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.brivolio.project.axsp.activity.AxspShoppingCartActivity;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.biz.main.event.MainActivitySwitchEvent;
import com.lorsavio.lib.common.biz.message.NoticeSupport;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;
import com.uuzuche.lib_zxing.activity.ScanCodeActivity;
import app.config.ServiceNames;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class OrderMainActivity extends BaseActivity {
    /**
     * Guid of the store being ordered for; it keys every currorder_productinfo query and is saved
     * across recreation.
     */
    public String storeId;
    String storeName;
    String storeCode;
    /**
     * Read from the "in_store" extra (default 0) and only passed on to the cart screens.
     */
    private int inStore;
    private String propStr1;
    private String priceSetNo; // 价格套编码
    private String parentPriceNo; // 父级价格套编号
    /**
     * When true, back leaves at once without the abandon-order prompt.
     */
    private boolean isCaching = false;
    /**
     * Set by a scan result and reset by the next filter run, so only the search triggered by the
     * scanned text matches single_sn exactly.
     */
    private boolean isScanned = false;
    TopBar topBar;
    SearchLayoutView searchLayout;
    private TextView countView;
    private ImageView clearButton; // 清除品牌、折扣、搜索
    ListView listView;
    /**
     * Denominator of the "shown/total" counter, computed once in initUI and kept as text.
     */
    private String totalCount = "";
    /**
     * Number of cached order lines for this store and draft flag, written by refreshCachedCount
     * off the UI thread and read by handleBack.
     */
    private int cachedCount = 0;

    /**
     * The adapter is built over this same list object, so the code clears and refills it rather
     * than replacing it.
     */
    ArrayList skuList = new ArrayList(); // 加载出来并且经过过滤后的SKU列表
    ArrayList brandList = new ArrayList(); // 品牌列表
    ArrayList promotionList = new ArrayList(); // 优惠列表
    /**
     * Each filter run bumps filterVersion and stores it under its filter text; a run refreshes the
     * counter only if the version stored for its text still equals the global counter.
     */
    Map filterVersionMap = new HashMap(); // 记录每个过滤条件对应的版本号
    int filterVersion = 0; // 过滤结果的版本号,根据版本判断是否需要刷新列表
    // 订单类型
    private boolean isCommonOrder = true;
    private boolean isTemp = false; //是否是草稿订单
    boolean needClear = true; //是否清除上次的订货数据
    private StoreInfo storeInfo; //当前订货的门店信息
    private boolean forceShowWareHouse; // 是否强制显示仓库

    private boolean showBoxPrice;//显示箱装价

    private boolean disableWareHouseAndStock;

    private String orderStyle; //订单UI样式
    private String orderSubType; //订单UI子样式

    private OrderMainActivity activity;

    /**
     * Request codes let onActivityResult tell the scanner result from the filter screen result.
     */
    private final int scanRequestCode = 1419;
    private final int filterRequestCode = 2340;

    private boolean forceSingleUom; //是否强制使用单一单位

    private boolean giftOrderMode; //是否是赠品订单模式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermain);
        activity = this;
        OrderUtils.addActivity(this);
        Intent intent = getIntent();
        // Missing extras fall back to the defaults given here, so a plain launch is a common,
        // non-draft order that clears earlier data.
        inStore = intent.getIntExtra("in_store", 0);
        isCaching = intent.getBooleanExtra("EXTRA_ISCACHING", false);
        isCommonOrder = intent.getBooleanExtra("EXTRA_ISCOMMONORDER", true);
        isTemp = intent.getBooleanExtra("EXTRA_ISTEMP",false);
        needClear = intent.getBooleanExtra("EXTRA_NEEDCLEAR",true);

        // 当前选门店id跟name
        if (savedInstanceState == null) {
            storeId = intent.getStringExtra("EXTRA_STOREID");
            storeName = intent.getStringExtra("EXTRA_STORENAME");
            storeCode = intent.getStringExtra("EXTRA_STORECODE");
            propStr1 = intent.getStringExtra("prop_str_1");
            priceSetNo=intent.getStringExtra("pricesetNo");
            parentPriceNo=intent.getStringExtra("parentPriceno");
        } else {
            // 实例状态恢复
            storeId = savedInstanceState.getString("storeid");
            storeName = savedInstanceState.getString("storeName");
            storeCode = savedInstanceState.getString("storeCode");
            propStr1 = savedInstanceState.getString("prop_str_1");
            priceSetNo=savedInstanceState.getString("pricesetNo");
            parentPriceNo=savedInstanceState.getString("parentPriceno");
        }
        // The database row wins; only when no row matches storeId is a serialized StoreInfo from
        // the EXTRA_DATA extra used.
        storeInfo = DbQueryHelper.queryObject(StoreInfo.class, "select * from store_info where guid=?",new String[]{storeId});
        if(storeInfo==null){
            storeInfo = (StoreInfo) intent
                    .getSerializableExtra("EXTRA_DATA");
        }

        // A found store overwrites the separately passed name, code and price-set values;
        // otherwise one is assembled from them, so storeInfo is non-null from here on.
        if(storeInfo!=null){
            storeName = storeInfo.getName();
            storeCode=storeInfo.getCode();
            propStr1 = storeInfo.getProp_str_1();
            priceSetNo=storeInfo.getPrice_set_no();
            parentPriceNo=storeInfo.getParent_pricesetno();
        }else{
            storeInfo=new StoreInfo();
            storeInfo.setGuid(storeId);
            storeInfo.setName(storeName);
            storeInfo.setCode(storeCode);
            storeInfo.setProp_str_1(propStr1);
            storeInfo.setPrice_set_no(priceSetNo);
            storeInfo.setParent_pricesetno(parentPriceNo);
        }

        //读取订单样式配置
        JSONObject jsonObject = DbEditor.INSTANCE.getJson("order_cfginfo");
        orderStyle = OrderUtils.getOrderUiMode(jsonObject);
        orderSubType = OrderUtils.getOrderUiMode2(jsonObject);
        // getBooleanValue yields false for absent keys, and with no config at all every flag keeps
        // its false default.
        if(jsonObject!=null){
            forceShowWareHouse = jsonObject.getBooleanValue("forceShowWareHouse");
            showBoxPrice = jsonObject.getBooleanValue("showBoxPrice");

            disableWareHouseAndStock = jsonObject.getBooleanValue("disableWareHouseAndStock");
            forceSingleUom = jsonObject.getBooleanValue("forceSingleUom");

            giftOrderMode = jsonObject.getBooleanValue("giftOrderMode");
        }
        // Order matters: initUI assigns topBar and listView, setupAdapter needs listView, and
        // loadSkus' callback only fills the list once the adapter exists.
        initUI();
        setupAdapter();
        initData();
    }

    private void initData() {
        // This dialog is closed by loadSkus' UI-thread callback.
        showWaitDialog("加载产品数据中...");
        //读取已缓存的订货产品
        String isTempStr = isTemp?"1":"0";
        // Cached lines for this store and draft flag get their linked prices recomputed from the
        // current store and are saved back.
        List<CurrorderProductinfo> productinfos = DbQueryHelper.queryList(CurrorderProductinfo.class,"select * from currorder_productinfo where storeid = ? and istemp=?",new String[]{storeId, isTempStr});
        if(!productinfos.isEmpty()){
            for (CurrorderProductinfo item:productinfos) {
                SkuPriceUtils.initLinkPrice(storeInfo,item);
            }
            DbQueryHelper.saveList(productinfos,3);
        }

        // A non-draft order asked to clear resets OrderMgr's in-memory order state; drafts keep
        // it.
        if(!isTemp && needClear){
            OrderMgr.INSTANCE.clear();
        }

        OrderMgr.INSTANCE.setForceSingleUom(forceSingleUom);
        // Common non-draft orders fetch promotions first and load SKUs in the callback; drafts
        // reuse what OrderMgr already holds. The "活动" label appears only when promotions exist and
        // the style is not "jgs". Other orders skip promotions entirely.
        if(isCommonOrder){
            if (isTemp){
                if(!OrderMgr.INSTANCE.isPromotionEmpty() && !"jgs".equals(orderStyle))
                    topBar.setRightText3("活动");
                loadSkus();
            }else{
                OrderMgr.INSTANCE.initPromotionInfo(this, storeId, new Runnable() {
                    @Override
                    public void run() {
                        if(!OrderMgr.INSTANCE.isPromotionEmpty() && !"jgs".equals(orderStyle))
                            topBar.setRightText3("活动");
                        loadSkus();
                    }
                });
            }
        }else{
            loadSkus();
        }
    }

    private void initUI() {
        topBar = (TopBar) findViewById(R.id.panel_top);
        View btnShoppingCart = topBar.getRightTextView();
        View btnQryCxhd = topBar.getRightTextView3();
        TextView filterBrandIcon = (TextView)findViewById(R.id.filter_brand_icon);
        searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        countView = (TextView) findViewById(R.id.filter_count_view);
        clearButton = (ImageView) findViewById(R.id.filter_clear);
        listView = (ListView) findViewById(R.id.panel_listview);

        // Common orders count all SKUs; other orders count the category list that loadSkus will
        // also use.
        if(isCommonOrder){
            totalCount = SkuPriceUtils.countSkus();
        }else{
            totalCount = SkuPriceUtils.getSkuListByCategory().size()+"";
        }
        // The shown count stays 0 until loadSkus fills the list.
        countView.setText("0/" + totalCount);

        searchLayout.setIconVisible(true);
        searchLayout.setHint("请输入产品名称或编码");

        // The top-left button takes the same path as the hardware back key.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                handleBack();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        btnShoppingCart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Gift mode takes precedence over the common/other split when choosing the cart
                // screen.
                if(giftOrderMode){
                    // 赠品订单模式
                    ShoppingCartGiftModeActivity.start(activity,storeId,storeName,inStore,isTemp);
                }else{
                    if (isCommonOrder) {
                        ShoppingCartActivity.start(activity,storeId,storeName,inStore,isTemp);
                    }else{
                        // The other-order cart receives the store values as individual extras,
                        // including code and prop_str_1.
                        Intent intent1 = new Intent(activity, AxspShoppingCartActivity.class);
                        intent1.putExtra("EXTRA_STORECODE", storeCode);
                        intent1.putExtra("prop_str_1", propStr1);
                        intent1.putExtra("EXTRA_STOREID", storeId);
                        intent1.putExtra("EXTRA_STORENAME", storeName);
                        intent1.putExtra("in_store", inStore);
                        startActivity(intent1);
                    }
                }
            }
        });

        // Fetches this store's promotions from the server and shows them in AlertListActivity; a
        // missing body or an empty or missing "records" array shows a toast instead.
        btnQryCxhd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showWaitDialog("促销活动获取中...",false);
                NetResultParser parser=new NetResultParser(activity);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String resstr) {
                        JSONObject resobj= JSON.parseObject(resstr);
                        if(resobj!=null){
                            JSONArray arr=   JSON.parseArray(resobj.getString("records"));
                            if(arr!=null&&arr.size()>0){
                                List alertList=new ArrayList();
                                for(int i=0;i<arr.size();i++){
                                    PromotionInfo dd=new PromotionInfo();
                                    dd.setAct_title(arr.getJSONObject(i).getString("act_title"));
                                    dd.setAct_type(arr.getJSONObject(i).getString("act_type"));
                                    // Quotas read as 0 when the record lacks the field.
                                    dd.setEmp_quota(arr.getJSONObject(i).getDoubleValue("curr_emp_quota"));
                                    dd.setStore_quota(arr.getJSONObject(i).getDoubleValue("curr_store_quota"));
                                    dd.setGuid(arr.getJSONObject(i).getString("guid"));
                                    alertList.add(dd);
                                }
                                Intent msgInfo = new Intent(activity, AlertListActivity.class);
                                DataInfo dataInfo=new DataInfo();
                                dataInfo.setList(alertList);
                                msgInfo.putExtra("data",dataInfo);
                                startActivity(msgInfo);
                            }else{
                                CommonTools.showErrorToast(activity,"无促销信息！");
                            }
                        }else{
                            CommonTools.showErrorToast(activity,"无促销信息！");
                        }
                    }
                });
                String url= ServiceNames.getServiceName()+"/v1/order/query?user_type=DSR&store_guid="+storeId;
                NetWorkMgr.INSTANCE.execCloudInterface(url,"dsr_store_promotions",null,null,null,parser);
            }
        });

        searchLayout.setOnIconClickListener(new SearchLayoutView.OnIconClickListener() {
            @Override
            public void onClick() {
                // Without a camera the scan is not started; the dialog can open system settings,
                // whose result falls into onActivityResult's last branch.
                boolean hasCamera = CommonTools.hasCamera();
                if (!hasCamera) {
                    AbstractBasicActivity.showAlertDialog(activity, "权限设置",
                            "当前没有相机权限，请在设置页面开启权限",false, new Runnable() {
                                @Override
                                public void run() {
                                    Intent settingIntent = new Intent();
                                    settingIntent.setAction("android.settings.SETTINGS");
                                    //跳转到设置页面开启相机权限
                                    startActivityForResult(settingIntent, 0);
                                }
                            }
                    );
                    return;
                }

                Intent intent = new Intent(activity, ScanCodeActivity.class);
                startActivityForResult(intent, scanRequestCode);
            }
        });

        // Resets brand and promotion filters. With an empty search box it re-runs the query at
        // once; otherwise it only empties the search box.
        clearButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //返回重置品牌和优惠
                if(brandList!=null){
                    brandList.clear();
                }
                if(promotionList!=null){
                    promotionList.clear();
                }

                if(TextUtils.isEmpty(searchLayout.getContent())){
                    applyFilter(null);
                }else{
                    searchLayout.setContent("");
                }
                clearButton.setVisibility(View.INVISIBLE);
            }
        });

        // Passes the current selections so the filter screen starts from them; promotions are sent
        // only for common orders.
        filterBrandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ProductFilterActivity.class);
                //传当前门店GUID

                intent.putExtra("EXTRA_STOREID",storeId);
                if(isCommonOrder)
                    intent.putStringArrayListExtra("RESULT_PROMOTIONLIST",promotionList);
                intent.putStringArrayListExtra("RESULT_BRANDLIST",brandList);
                startActivityForResult(intent,filterRequestCode);
            }
        });

        // Every submitted search, including one caused by a scanned code, runs through
        // applyFilter.
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String filter) {
                applyFilter(filter);
            }
        });
    }

    /**
     * Serializes filter runs so one run's version bump, query and refresh do not interleave with
     * another's.
     */
    private final ReentrantLock filterLock = new ReentrantLock();

    /**
     * 运行过滤查询
     * @param filter
     */
    private void applyFilter(String filter) {
        // AsyncTask.execute runs on the serial executor off the UI thread. A null filter means no
        // text condition. Example: a first run with "ab" sets version 1, stores {"ab":1}, reads 1
        // back and refreshes the UI.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                filterLock.lock();
                try {
                    filterVersion++;
                    filterVersionMap.put(filter, filterVersion);
                    if (isScanned) {
                        // 如果按了扫码，就按sn查询
                        isScanned = false;
                        querySkus("select * from sku_info where 1=1", filter, true);
                    } else {
                        querySkus("select * from sku_info where 1=1", filter, false);
                    }
                    // 版本已经失效了
                    Integer currVersion = (Integer) filterVersionMap.get(filter);
                    if (currVersion == null || filterVersion != currVersion)
                        return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshUi();
                        }
                    });
                }finally {
                    filterLock.unlock();
                }
            }
        });
    }

    /**
     * 处理后退事件
     */
    private void handleBack() {
        // When the order came from a message, the user picks where to go; both choices first clear
        // this store's cached order. The first closes notice screens and switches the main screen;
        // the second just leaves.
        if(OrderMgr.INSTANCE.getOrderParamBooleanValue("fromMessage")){ //来自于消息
            CommonTools.showDualButtonDialog(activity, "提示", "请选择回退界面", "返回主界面", "返回缺货明细", false, new Runnable() {
                @Override
                public void run() {
                    OrderUtils.clearOrders(storeId,isTemp);
                    NoticeSupport.finishActivities();
                    //主界面
                    EventBusUtil.post(new MainActivitySwitchEvent(1));
                }
            }, new Runnable() {
                @Override
                public void run() {
                    OrderUtils.clearOrders(storeId,isTemp);
                    back();
                }
            });
        }else{
            // Otherwise leave directly in caching mode or with no cached lines; with cached lines
            // ask before abandoning them.
            if (isCaching) {
                back();
            } else {
                if(cachedCount>0){
                    OrderUtils.showAbandonOrderDialog(this,storeId,isTemp);
                }else{
                    back();
                }
            }
        }

    }

    private void setupAdapter(){
        // An empty stored default warehouse is computed once and persisted for later reads.
        String defWarehouseGuid = DbEditor.INSTANCE.getString("default_warehouse_guid","");
        if(TextUtils.isEmpty(defWarehouseGuid)){
            defWarehouseGuid = WareHouseInfo.getDefWareHouseGuid();
            DbEditor.INSTANCE.putPromptly("default_warehouse_guid",defWarehouseGuid);
        }

        boolean isSingleWareHouse = WareHouseInfo.isSingleWareHouse();

        // The warehouse column is forced only when configured and warehouse/stock is not disabled.
        adapter = new OrderMainAdapter(activity,skuList,storeInfo,defWarehouseGuid,isSingleWareHouse,isCommonOrder,(forceShowWareHouse && !disableWareHouseAndStock),isTemp,orderStyle,forceSingleUom);
        // Stock display is off when disabled by config or when the sub-style is "mzjy".
        if(disableWareHouseAndStock || "mzjy".equals(orderSubType)){
            adapter.setStockEnabled(false);
        }

        adapter.setPricePreview(showBoxPrice);
        listView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadSkus(){
        // Runs on the thread pool; the "jgs" style syncs stock before SKUs are read.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if("jgs".equals(orderStyle)){
                    OrderMgr.INSTANCE.initStockSync();
                }

                final List skus=new ArrayList();
                if(isCommonOrder){
                    // Common orders load every sku_info row unfiltered; other orders load the
                    // category list.
                    skus.addAll(DbQueryHelper.queryList(SkuInfo.class,"select * from sku_info",null));
                }else{
                    skus.addAll(SkuPriceUtils.getSkuListByCategory());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeWaitDialog();
                        // Shows loaded/total and swaps the list contents in place so the adapter
                        // sees them.
                        if (adapter != null) {
                            countView.setText(skus.size() + "/" + totalCount);
                            skuList.clear();
                            skuList.addAll(skus);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询当前数据
     * @param sql 基础sql
     * @param filter 查询条件
     * @param scan 是否有扫码，用于精确查询
     */
    private void querySkus(String sql, String filter, boolean scan){
        // Bind values go into sndGuids in the same order as the placeholders added to sql.
        List sndGuids = new ArrayList();
        if (!TextUtils.isEmpty(filter)) {
            // A scan matches single_sn exactly. A typed filter such as "ab" becomes "%ab%", bound
            // four times for name, single_sn, code and item_speci.
            if (scan) {
                sql += " and single_sn = ?";
                sndGuids.add(filter);
            } else {
                sql += " and (name like ? or single_sn like ? or code like ? or item_speci like ?)";
                filter = "%" + filter + "%";
                sndGuids.add(filter);
                sndGuids.add(filter);
                sndGuids.add(filter);
                sndGuids.add(filter);
            }
        }
        //处理品牌条件
        if(brandList!=null&&!brandList.isEmpty()){
            // Builds one placeholder per selected guid; with two brands "?,?," becomes "?,?" after
            // the trailing comma is removed.
            StringBuilder sb=new StringBuilder();
            for (Object brandGuid : brandList) {
                sb.append("?");
                sb.append(",");
                sndGuids.add((String) brandGuid);
            }
            sb.deleteCharAt(sb.length()-1);

            // For that store id the selected guids are matched against category_id instead of
            // brand_id.
            if("sale/wtn_dwdd".equals(OrderUtils.currentStoreId)){
                sql += " and category_id in ("+sb.toString()+")";
            }else{
                sql += " and brand_id in ("+sb.toString()+")";
            }
        }
        //处理优惠
        if(promotionList!=null&&!promotionList.isEmpty()){
            // The promotion product list is inserted into the SQL text as returned; when empty,
            // the literal keeps the IN list non-empty.
            String skuGuids = OrderMgr.INSTANCE.getPromotionProducts(promotionList);
            if(TextUtils.isEmpty(skuGuids)){
                skuGuids = "'NULLEMPTY'";
            }
            sql += " and guid in ("+skuGuids+")";
        }

        // Non-common orders only list rows in the '券' category.
        if(!isCommonOrder){
            //按面值过滤
            sql = sql+" and category_id='券'";
        }

        // LOCALIZED is Android SQLite's locale-aware collation, so names sort by the device
        // language.
        sql += " order by name COLLATE LOCALIZED";
        final List skus = DbQueryHelper.queryList(SkuInfo.class,sql, sndGuids.toArray(new String[]{}));

        // The list is swapped on the UI thread because the adapter reads it there; the counter is
        // updated separately by refreshUi.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skuList.clear();
                skuList.addAll(skus);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新ui
     */
    private synchronized void refreshUi() {
        // Shows filtered count over total, redraws, and closes any wait dialog left open.
        if (skuList == null) {
            countView.setText("0/" + totalCount);
        } else {
            countView.setText(skuList.size() + "/" + totalCount);
        }
        adapter.notifyDataSetChanged();

        closeWaitDialog();
    }

    @Override
    public void back() {
        // Unregisters from OrderUtils' activity tracking before finishing.
        OrderUtils.removeActivity(this);
        super.back();
    }

    /**
     * 获取子界面返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, cancelled ones included, reloads the default warehouse into the adapter.
        String defWarehouseGuid = DbEditor.INSTANCE.getString("default_warehouse_guid","");

        adapter.setWarehouseGuid(defWarehouseGuid);

        // A scan counts only with result code 1212 and result_type 1; putting the text into the
        // search box then drives the exact-match search.
        if(data!=null&&requestCode==scanRequestCode&&resultCode==1212){

            int result_type = data.getIntExtra("result_type",0);
            if(result_type==1){
                String result_string = data.getStringExtra("result_string");
                if(!TextUtils.isEmpty(result_string)){
                    isScanned = true;
                    searchLayout.setContent(result_string);
                }
            }
        }else if(data!=null&&requestCode==filterRequestCode){
            // Both lists are replaced and may come back null; querySkus and the clear button check
            // for null.
            promotionList = data.getStringArrayListExtra("RESULT_PROMOTIONLIST");
            brandList = data.getStringArrayListExtra("RESULT_BRANDLIST");

            // The clear button is shown if either list has entries and is not hidden here.
            if(promotionList!=null&&!promotionList.isEmpty()){
                clearButton.setVisibility(View.VISIBLE);
            }else{
                if(brandList!=null&&!brandList.isEmpty()){
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            // Same pattern as the clear button: query directly when the box is empty, otherwise
            // just empty it.
            if(TextUtils.isEmpty(searchLayout.getContent())){
                applyFilter(null);
            }else{
                searchLayout.setContent("");
            }

        }else{
            // Any other result only redraws rows, since child screens may have changed cached
            // order data.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Also unregistered here, covering activities finished without back().
        OrderUtils.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前门店的id、名称、编码及价格套信息
        outState.putString("storeid", storeId);
        outState.putString("storeName", storeName);
        outState.putString("storeCode", storeCode);
        outState.putString("prop_str_1", propStr1);
        outState.putString("pricesetNo",priceSetNo);
        outState.putString("parentPriceno",parentPriceNo);
    }

    private OrderMainAdapter adapter;

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            default:
                break;
            // The back key is consumed and routed through handleBack so the abandon prompt
            // applies.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recounted on each resume because the cart screens can add or remove cached lines.
        refreshCachedCount();
    }

    /**
     * 刷新右上角购物车数量
     */
    public final void refreshCachedCount(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String isTempStr = isTemp?"1":"0";
                // Counts cached lines for this store and draft flag; a non-numeric or missing
                // count becomes 0 through toIntOrZero.
                Map countmap=DbQueryHelper.queryMap("select count(*) countstr from currorder_productinfo where storeid = ? and istemp=?",new String[]{storeId,isTempStr});
                if(countmap!=null){
                    String countstr= (String) countmap.get("countstr");
                    cachedCount = NumberUtils.toIntOrZero(countstr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The badge shows the count, or 0 to clear it.
                            if (cachedCount > 0)
                                topBar.setRightTextUnread(cachedCount);
                            else
                                topBar.setRightTextUnread(0);
                        }
                    });
                }else{
                    cachedCount = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topBar.setRightTextUnread(0);
                        }
                    });
                }

            }
        });
    }

}
