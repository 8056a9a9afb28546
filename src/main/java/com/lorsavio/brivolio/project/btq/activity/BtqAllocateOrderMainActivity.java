/*
 * Shows the allocatable products of one store as a searchable list, with barcode scan, brand and
 * promotion filters, and links to the cart, promotion and product-select screens. onCreate takes
 * the store id from the intent or saved state, loads its StoreInfo, builds the views and calls
 * initData. initData runs three background jobs: it re-prices saved cart rows, loads promotion
 * data into BtqAllocateOrderMgr and downloads items into sku_info_allocate, then fills the list
 * once all three finish. Typed searches, scan results and filter-screen results all pass through
 * filterSkusAsync and loadSkus, which query sku_info_allocate using the search text, brandList and
 * promotionList. skuList is the adapter's backing list and is filled both on the main thread and
 * from background filter runs.
 */
package com.lorsavio.brivolio.project.btq.activity;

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
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity_order.AlertListActivity;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;
import com.uuzuche.lib_zxing.activity.ScanCodeActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import app.config.ServiceNames;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class BtqAllocateOrderMainActivity extends BaseActivity {
    private ListView listView;
    private ImageView clearView;
    private TopBar topBar;
    private TextView countView;
    private SearchLayoutView searchLayout;
    private StoreInfo storeInfo;
    private String storeId;
    private String storeName;
    private CommonAdapter adapter;
    /**
     * Request code for ScanCodeActivity; onActivityResult treats a result as a scan only when this
     * code, result code 1212 and non-null data all match.
     */
    private final int scanRequestCode = 1419;
    /**
     * Subscription from initData, kept so back() and onDestroy can cancel the pending load jobs.
     */
    private Disposable disposable;
    /**
     * Request code used when opening BtqAllocateProductFilterActivity; its result carries both the
     * promotion and brand selections.
     */
    private final int promotionRequestCode = 2340;
    private BtqAllocateOrderMainActivity activity = this;
    /**
     * Set in onActivityResult when a scan returns a code, and reset by the next filterSkusAsync
     * run, which then matches single_sn exactly instead of using LIKE.
     */
    private boolean fromScan = false;
    /**
     * Right-hand part of the "shown/total" counter, set from SkuPriceUtils.countAllocateSkus after
     * the download; it stays "" if the request fails.
     */
    private String totalText = "";
    /**
     * Written on a background thread in refreshUnreadCount and read in the posted UI runnable that
     * sets the top-bar badge.
     */
    private int unreadCount = 0;
    /**
     * The same instance is passed to the adapter and is only changed with clear/addAll, never
     * reassigned, so the adapter keeps seeing its contents.
     */
    private ArrayList<SkuInfo> skuList = new ArrayList<SkuInfo>();
    private ArrayList<String> brandList = new ArrayList<String>();
    /**
     * Both filter lists are replaced with the filter screen's result lists, and
     * getStringArrayListExtra gives null for a missing extra, hence the null checks wherever they
     * are read.
     */
    private ArrayList<String> promotionList = new ArrayList<String>();
    /**
     * Maps a search text to the sequence number of the latest filter run for that text; filterSeq
     * is the running counter.
     */
    private Map<String, Integer> filterIndexMap = new HashMap<String, Integer>();
    private int filterSeq = 0;
    /**
     * Lets only one filter run at a time do its query and bookkeeping.
     */
    private ReentrantLock lock = new ReentrantLock();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ordermain);
        OrderUtils.addActivity(BtqAllocateOrderMainActivity.this);
        // A recreated activity reads the id under "storeid", the same key onSaveInstanceState
        // writes, so the two keys must match.
        if (savedInstanceState == null) {
            storeId = getIntent().getStringExtra("EXTRA_STOREID");
        } else {
            storeId = savedInstanceState.getString("storeid");
        }
        String sql = "select * from store_info where guid=?";
        // If no store row matches, storeInfo and storeName stay null, and null storeInfo is then
        // passed on to SkuPriceUtils.initLinkPrice.
        storeInfo = DbQueryHelper.queryObject(StoreInfo.class, sql, new String[] { storeId });
        if (storeInfo != null) {
            storeName = storeInfo.getName();
        }
        // initUI must run first, because the completion handler in initData uses topBar, countView
        // and adapter.
        initUI();
        initData();
    }

    private void initData() {
        // This dialog is closed only in the observer's onComplete, which onError also calls.
        showWaitDialog("加载产品数据中...");
        // 处理ui线程中的耗时任务
        Observable.mergeArrayDelayError(new ObservableSource[] {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        // First job re-prices each saved cart row of this store against the
                        // current store info and writes the rows back; nothing is saved when the
                        // store has no rows.
                        String sql = "select * from currorder_productinfo_allocate where storeid = ?";
                        List<CurrAllocateOrderProductinfo> infos = DbQueryHelper.queryList(
                                CurrAllocateOrderProductinfo.class, sql, new String[] { storeId });
                        if (!infos.isEmpty()) {
                            for (CurrAllocateOrderProductinfo info : infos) {
                                SkuPriceUtils.initLinkPrice(storeInfo, info);
                            }
                            DbQueryHelper.saveList(infos, 3);
                        }

                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread()),
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        // Second job clears the manager's promotion state and then completes only
                        // from the loader's callback, so the merge waits for the promotion load to
                        // finish.
                        BtqAllocateOrderMgr.INSTANCE.clear();
                        BtqAllocateOrderMgr.INSTANCE.initPromotionInfo(activity, storeId, new Runnable() {
                            @Override
                            public void run() {
                                e.onComplete();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.newThread()),
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        // Third job downloads the allocatable items; the parser's finally callback
                        // completes the source whether or not the request succeeds, so a failed
                        // download doesn't block the merge.
                        NetResultParser nrp = new NetResultParser(BtqAllocateOrderMainActivity.this);
                        nrp.setKeepWaitDialog(true);
                        nrp.setSuccHandler(new SuccessCallback() {

                            @Override
                            public void doWhenSucc(String result) {
                                JSONObject obj = JSON.parseObject(result);
                                // The "records" string is written into sku_info_allocate before
                                // totalText is counted, so the total reflects the new data.
                                DataVersionMgr.insertDbInNormalMode("sku_info_allocate", obj.getString("records"),
                                        true);
                                totalText = SkuPriceUtils.countAllocateSkus();
                            }
                        });
                        nrp.setFinallyCallback(new Runnable() {

                            @Override
                            public void run() {
                                e.onComplete();
                            }
                        });
                        String url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id="
                                + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
                        NetWorkMgr.INSTANCE.execCloudInterface(url, "get_my_alloc_items", null, null, null, nrp);
                    }
                }).subscribeOn(Schedulers.newThread()) }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled like completion, so the list still loads from
                        // whatever is in the database and the wait dialog closes.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Reads the whole table with no search or filter; this local skuList
                        // shadows the field, whose contents are then replaced.
                        List<SkuInfo> skuList = DbQueryHelper.queryList(SkuInfo.class,
                                "select t1.*,t1.quantity stock_num from sku_info_allocate t1", null);
                        // The promotion entry label on the top bar is shown only when the manager
                        // holds promotion data.
                        if (!BtqAllocateOrderMgr.INSTANCE.isPromotionEmpty()) {
                            topBar.setRightText3("活动");
                        }
                        if (adapter != null) {
                            countView.setText(skuList.size() + "/" + totalText);
                            BtqAllocateOrderMainActivity.this.skuList.clear();
                            BtqAllocateOrderMainActivity.this.skuList.addAll(skuList);
                            adapter.notifyDataSetChanged();
                        }
                        closeWaitDialog();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the store id across recreation; onCreate reads it back under this key.
        outState.putString("storeid", this.storeId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen returns, so the count reflects changes
        // made in the cart or select screens.
        refreshUnreadCount();
    }

    private void initUI() {
        topBar = (TopBar) this.findViewById(R.id.panel_top);
        // Despite the variable name, this is the top bar's right text view, and it opens the cart
        // screen.
        View leftView = topBar.getRightTextView();
        // The third right view fetches this store's promotions and opens them in
        // AlertListActivity.
        View actionView = topBar.getRightTextView3();
        TextView icon = (TextView) this.findViewById(R.id.filter_brand_icon);
        searchLayout = (SearchLayoutView) this.findViewById(R.id.panel_search);
        countView = (TextView) this.findViewById(R.id.filter_count_view);
        clearView = (ImageView) this.findViewById(R.id.filter_clear);
        listView = (ListView) this.findViewById(R.id.panel_listview);
        searchLayout.setIconVisible(true);
        searchLayout.setHint("请输入产品名称或编码");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                goBack();
            }
        });
        leftView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(activity, BtqAllocateShoppingCartActivity.class);
                intent.putExtra("EXTRA_STOREID", storeId);
                intent.putExtra("EXTRA_STORENAME", storeName);
                startActivity(intent);
            }
        });
        actionView.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                showWaitDialog("促销活动获取中...", false);
                NetResultParser nrp = new NetResultParser(activity);
                nrp.setSuccHandler(new SuccessCallback() {

                    @Override
                    public void doWhenSucc(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // A body that doesn't parse to an object, or has an empty "records" array,
                        // both end in the same toast.
                        if (obj == null) {
                            CommonTools.showErrorToast(activity, "无促销信息！");
                            return;
                        }
                        JSONArray recordArray = JSON.parseArray(obj.getString("records"));
                        if (recordArray != null && recordArray.size() > 0) {
                            // Each record maps to a PromotionInfo using title, type, the current
                            // employee and store quotas, and guid.
                            List<PromotionInfo> infos = new ArrayList();
                            for (int i = 0; i < recordArray.size(); i++) {
                                PromotionInfo info = new PromotionInfo();
                                info.setAct_title(recordArray.getJSONObject(i).getString("act_title"));
                                info.setAct_type(recordArray.getJSONObject(i).getString("act_type"));
                                info.setEmp_quota(
                                        recordArray.getJSONObject(i).getInteger("curr_emp_quota").intValue());
                                info.setStore_quota(
                                        recordArray.getJSONObject(i).getInteger("curr_store_quota").intValue());
                                info.setGuid(recordArray.getJSONObject(i).getString("guid"));
                                infos.add(info);
                            }

                            Intent intent = new Intent(activity, AlertListActivity.class);
                            DataInfo dataInfo = new DataInfo();
                            dataInfo.setList(infos);
                            intent.putExtra("data", dataInfo);
                            startActivity(intent);
                        } else {
                            CommonTools.showErrorToast(activity, "无促销信息！");
                        }
                    }
                });
                String url = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR&store_guid=" + storeId;
                NetWorkMgr.INSTANCE.execCloudInterface(url, "dsr_store_promotions", null, null, null, nrp);
            }
        });
        searchLayout.setOnIconClickListener(new SearchLayoutView.OnIconClickListener() {
            @Override
            public void onClick() {
                // Without camera access, the alert offers to open system settings; that launch
                // uses request code 0, which onActivityResult handles in its final
                // notifyDataSetChanged branch.
                if (!CommonTools.hasCamera()) {
                    AbstractBasicActivity.showAlertDialog(activity, "权限设置", "当前没有相机权限，请在设置页面开启权限", false,
                            new Runnable() {
                                @Override
                                public void run() {
                                    Intent localIntent = new Intent();
                                    localIntent.setAction("android.settings.SETTINGS");
                                    startActivityForResult(localIntent, 0);
                                }
                            });
                    return;
                }
                Intent cameraIntent = new Intent(activity, ScanCodeActivity.class);
                startActivityForResult(cameraIntent, scanRequestCode);
            }
        });
        clearView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Clears both filters and the search; with an empty search box it re-queries at
                // once, otherwise it only empties the box.
                if (brandList != null) {
                    brandList.clear();
                }
                if (promotionList != null) {
                    promotionList.clear();
                }
                if (TextUtils.isEmpty(searchLayout.getContent())) {
                    filterSkusAsync(null);
                } else {
                    searchLayout.setContent("");
                }
                // The clear icon hides once filters are cleared; onActivityResult shows it again
                // when a filter comes back non-empty.
                clearView.setVisibility(View.INVISIBLE);
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current selections so the filter screen starts from them; the chosen
                // lists come back under promotionRequestCode.
                Intent intent = new Intent(activity, BtqAllocateProductFilterActivity.class);
                intent.putExtra("EXTRA_STOREID", storeId);
                intent.putStringArrayListExtra("RESULT_PROMOTIONLIST", promotionList);
                intent.putStringArrayListExtra("RESULT_BRANDLIST", brandList);
                startActivityForResult(intent, promotionRequestCode);
            }
        });
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                filterSkusAsync(content);
            }
        });
        // Each row is bound through bindSkuItem.
        adapter = new CommonAdapter<SkuInfo>(this, R.layout.item_order_mainframe, skuList) {
            @Override
            public void convert(ViewHolder holder, SkuInfo info, int position) {
                bindSkuItem(holder, info, position);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 根据产品名称、编码或条码进行过滤
     * 
     * @param text
     *            搜索内容
     */
    private void filterSkusAsync(final String text) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The lock spans the counter update, the query and the check, so filter runs on
                // AsyncTask's executor run one after another.
                lock.lock();

                try {
                    // Records this run as the latest one for its text; the refresh below is posted
                    // only if the stored number for the text still equals filterSeq.
                    ++filterSeq;
                    filterIndexMap.put(text, filterSeq);
                    // A pending scan is used once: the flag is cleared and this run looks up the
                    // text as an exact serial number.
                    if (fromScan) {
                        fromScan = false;
                        loadSkus("select t1.*,t1.quantity stock_num from sku_info_allocate t1 where 1=1", text, true);
                    } else {
                        loadSkus("select t1.*,t1.quantity stock_num from sku_info_allocate t1 where 1=1", text, false);
                    }
                    Integer index = filterIndexMap.get(text);
                    if (index != null && filterSeq == index) {
                        // loadSkus has already posted the list swap from this thread, so that
                        // runnable runs on the UI thread before this counter refresh.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshSkuList();
                            }
                        });
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public final void bindSkuItem(ViewHolder holder, final SkuInfo info, int position) {
        SkuItemView skuItem = (SkuItemView) holder.getView(R.id.panel_sku);
        // Price and promotion flags are recomputed on each bind, from storeInfo and the manager's
        // current promotion state.
        SkuPriceUtils.initLinkPrice(storeInfo, info);
        // The item's stock number is copied into total_amount as text.
        info.setTotal_amount("" + info.getStock_num());
        // The promotion type codes recorded for this SKU's guid set the four promotion flags one
        // by one; MAN_ZENG and MAI_ZENG both set the same flag.
        HashSet<String> promotionTypeSet = BtqAllocateOrderMgr.INSTANCE.getPromotionTypeSet(info.getGuid());
        if (promotionTypeSet.contains("MAN_ZENG")
                || promotionTypeSet.contains("MAI_ZENG")) {
            info.setHasZengPromotion(true);
        } else {
            info.setHasZengPromotion(false);
        }
        if (promotionTypeSet.contains("ZHE_KOU")) {
            info.setHasZhePromotion(true);
        } else {
            info.setHasZhePromotion(false);
        }
        if (promotionTypeSet.contains("FAN_XIAN")) {
            info.setHasFanPromotion(true);
        } else {
            info.setHasFanPromotion(false);
        }
        if (promotionTypeSet.contains("TE_JIA")) {
            info.setHasTePromotion(true);
        } else {
            info.setHasTePromotion(false);
        }
        skuItem.setCanClick(true);
        skuItem.setData(info);
        skuItem.setItemClickListener(new SkuItemView.OnItemClickListener() {
            @Override
            public void onClick(SkuInfo data) {
                Intent intent = new Intent(activity, BtqAllocateProductSelectActivity.class);
                intent.putExtra("EXTRA_STOREID", storeId);
                intent.putExtra("EXTRA_PRODUCT_DATA", info);
                // Request code 2341 isn't checked in onActivityResult, so when the select screen
                // returns the list is just redrawn.
                activity.startActivityForResult(intent, 2341);
            }
        });
    }

    /**
     * Adds conditions to a base query that ends in "where 1=1", so each condition can start with "
     * and". Placeholder order matches paramList order: search text first, then brands.
     */
    private void loadSkus(String sql, String skuName, boolean isSn) {
        List<String> paramList = new ArrayList<>();
        if (!TextUtils.isEmpty(skuName)) {
            if (isSn) {
                sql += " and single_sn = ?";
                paramList.add(skuName);
            } else {
                // Example: text "ab" adds four parameters of "%ab%", one for each of name,
                // single_sn, code and item_speci.
                sql += " and (name like ? or single_sn like ? or code like ? or item_speci like ?)";
                String nameParam = "%" + skuName + "%";
                paramList.add(nameParam);
                paramList.add(nameParam);
                paramList.add(nameParam);
                paramList.add(nameParam);
            }
        }
        if (brandList != null && !brandList.isEmpty()) {
            StringBuilder brandBuilder = new StringBuilder();
            // Example: brands [b1, b2] build "?,?,", the trailing comma is removed, and " and
            // brand_id in (?,?)" is appended, with b1 and b2 as parameters.
            for (String brandId : brandList) {
                brandBuilder.append("?");
                brandBuilder.append(",");
                paramList.add(brandId);
            }
            brandBuilder.deleteCharAt(brandBuilder.length() - 1);
            sql += " and brand_id in (" + brandBuilder.toString() + ")";
        }
        if (promotionList != null && !promotionList.isEmpty()) {
            // The manager's product list is placed into the SQL as text, not as parameters; when
            // it is empty, 'NULLEMPTY' keeps the IN list from being empty.
            String productList = BtqAllocateOrderMgr.INSTANCE.getPromotionProducts(promotionList);
            sql += " and guid in ("
                    + (TextUtils.isEmpty(productList) ? "'NULLEMPTY'" : productList) + ")";
        }
        // Rows are sorted by name using SQLite's LOCALIZED collation.
        sql += " order by name COLLATE LOCALIZED";
        // The query runs on the caller's background thread; only the list swap and notify are
        // posted to the UI thread.
        final List<SkuInfo> infoList = DbQueryHelper.queryList(SkuInfo.class, sql, paramList.toArray(new String[0]));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skuList.clear();
                skuList.addAll(infoList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Updates the "shown/total" counter, e.g. 12 rows with totalText "40" gives "12/40", and
     * closes any wait dialog.
     */
    private synchronized void refreshSkuList() {
        if (skuList == null) {
            countView.setText("0/" + totalText);
        } else {
            countView.setText(skuList.size() + "/" + totalText);
        }
        adapter.notifyDataSetChanged();
        closeWaitDialog();
    }

    private void refreshUnreadCount() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Counts this store's saved cart rows off the main thread; a missing map or an
                // unparsable count both give a badge of 0.
                String sql = "select count(*) countstr from currorder_productinfo_allocate where storeid = ?";
                Map<String, String> result = DbQueryHelper.queryMap(sql, new String[] { storeId });
                if (result != null) {
                    final String countStr = result.get("countstr");
                    unreadCount = NumberUtils.toIntOrZero(countStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (unreadCount > 0) {
                                topBar.setRightTextUnread(unreadCount);
                            } else {
                                topBar.setRightTextUnread(0);
                            }
                        }
                    });
                } else {
                    unreadCount = 0;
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

    private void goBack() {
        back();
    }

    @Override
    public void back() {
        // Cancels any load jobs still running before leaving, so their completion handler won't
        // touch this screen after it is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        OrderUtils.removeActivity(activity);
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the top-bar back button and is marked as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything that isn't a successful scan result is handled here: a filter-screen result
        // re-filters, and every other case just redraws the list.
        if (data == null || requestCode != scanRequestCode || resultCode != 1212) {
            if (data != null && requestCode == promotionRequestCode) {
                promotionList = data.getStringArrayListExtra("RESULT_PROMOTIONLIST");
                brandList = data.getStringArrayListExtra("RESULT_BRANDLIST");
                // The clear icon is shown when either list comes back non-empty; it is not hidden
                // here when both are empty.
                if (promotionList != null && !promotionList.isEmpty()) {
                    clearView.setVisibility(View.VISIBLE);
                } else if (brandList != null && !brandList.isEmpty()) {
                    clearView.setVisibility(View.VISIBLE);
                }
                // As with the clear button, an empty search box re-queries at once, otherwise the
                // box is only emptied.
                if (TextUtils.isEmpty(searchLayout.getContent())) {
                    filterSkusAsync(null);
                } else {
                    searchLayout.setContent("");
                }
            } else {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Only result_type 1 with a non-empty string is used; it sets fromScan and puts the code
        // into the search box.
        int result_type = data.getIntExtra("result_type", 0);
        if (result_type == 1) {
            String code = data.getStringExtra("result_string");
            if (!TextUtils.isEmpty(code)) {
                fromScan = true;
                searchLayout.setContent(code);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancels the load jobs and removes this activity from OrderUtils, the same steps back()
        // takes, since the screen can also be destroyed without back().
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        OrderUtils.removeActivity(activity);
        super.onDestroy();
    }
}
