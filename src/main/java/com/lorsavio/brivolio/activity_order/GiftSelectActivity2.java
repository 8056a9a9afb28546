/*
 * Shows a searchable, filterable list of SKUs for one store and returns the tapped SKU, with its
 * single quantity set to 1, as the chosen gift. onCreate resolves the store from the database, an
 * intent extra or the saved strings. It then calls initUI to bind views and listeners,
 * setupAdapter to bind the adapter over the shared skus list, and initData to reprice the store's
 * current order lines and start an unfiltered load. Text search, scan results and brand or
 * promotion filters from ProductFilterActivity all feed searchSkusAsync, which builds SQL in
 * querySkus on a background thread and swaps the rows into skus on the UI thread. skus is only
 * changed on the UI thread.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.OrderMainAdapter;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.uuzuche.lib_zxing.activity.ScanCodeActivity;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class GiftSelectActivity2 extends BaseActivity {
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    private ArrayList skus = new ArrayList();
    private OrderMainAdapter adapter;

    /**
     * Request codes that onActivityResult uses to tell scan results from filter results.
     */
    private final int requestScan = 0x058B;
    private final int requestFilter = 0x0924;
    private GiftSelectActivity2 self = this;
    private ListView listView;
    private TextView countView;
    private ImageView clearButton;

    /**
     * Ids chosen in ProductFilterActivity, passed back to it when it is opened again. They can
     * become null after a filter result, so readers check for null.
     */
    private ArrayList brandIds = new ArrayList();
    private ArrayList promotionIds = new ArrayList();

    /**
     * Set when a scanned code is placed in the search box; the next search then matches single_sn
     * exactly and resets the flag.
     */
    private boolean filterChanged = false;
    /**
     * Total SKU count from SkuPriceUtils, shown as the denominator of the count label, e.g.
     * 12/340.
     */
    private String totalCount = "";
    int counter = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermain);
        Intent intent = getIntent();
        // A fresh start reads the store fields from the intent; a recreated activity reads the
        // copies saved in onSaveInstanceState under different keys.
        if (savedInstanceState == null) {
            storeId = intent.getStringExtra("EXTRA_STOREID");
            storeName = intent.getStringExtra("EXTRA_STORENAME");
            storeCode = intent.getStringExtra("EXTRA_STORECODE");
            propStr1 = intent.getStringExtra("prop_str_1");
            priceSetNo = intent.getStringExtra("pricesetNo");
            parentPriceNo = intent.getStringExtra("parentPriceno");
        } else {
            storeId = savedInstanceState.getString("storeid");
            storeName = savedInstanceState.getString("storeName");
            storeCode = savedInstanceState.getString("storeCode");
            propStr1 = savedInstanceState.getString("prop_str_1");
            priceSetNo = savedInstanceState.getString("pricesetNo");
            parentPriceNo = savedInstanceState.getString("parentPriceno");
        }

        // The database row wins over the intent's serialized StoreInfo, and whichever is found
        // overwrites the string fields. If neither exists, a StoreInfo is built from those
        // strings, so later code always has a non-null store.
        store = DbQueryHelper.queryObject(StoreInfo.class,
                "select * from store_info where guid=?", new String[]{storeId});
        if (store == null) {
            store = (StoreInfo) intent.getSerializableExtra("EXTRA_DATA");
        }
        if (store != null) {
            storeName = store.getName();
            storeCode = store.getCode();
            propStr1 = store.getProp_str_1();
            priceSetNo = store.getPrice_set_no();
            parentPriceNo = store.getParent_pricesetno();
        } else {
            store = new StoreInfo();
            store.setGuid(storeId);
            store.setName(storeName);
            store.setCode(storeCode);
            store.setProp_str_1(propStr1);
            store.setPrice_set_no(priceSetNo);
            store.setParent_pricesetno(parentPriceNo);
        }
        // Order matters: setupAdapter needs listView from initUI, and initData's load writes into
        // the adapter's list.
        initUI();
        setupAdapter();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("storeid", storeId);
        savedInstanceState.putString("storeName", storeName);
        savedInstanceState.putString("storeCode", storeCode);
        savedInstanceState.putString("prop_str_1", propStr1);
        savedInstanceState.putString("pricesetNo", priceSetNo);
        savedInstanceState.putString("parentPriceno", parentPriceNo);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        TextView filterButton = (TextView) findViewById(R.id.filter_brand_icon);
        searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        countView = (TextView) findViewById(R.id.filter_count_view);
        clearButton = (ImageView) findViewById(R.id.filter_clear);
        listView = (ListView) findViewById(R.id.panel_listview);
        topBar.setTitle("选择赠品");
        topBar.setRightVisible(false);

        // The counter shows 0 until loadSkus or a search fills the list.
        totalCount = SkuPriceUtils.countSkus();
        countView.setText("0/" + totalCount);

        searchLayout.setIconVisible(true);
        searchLayout.setHint("请输入产品名称或编码");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            public void rightBtnClick() {
            }

            public void leftBtnClick() {
                back();
            }
        });

        searchLayout.setOnIconClickListener(new SearchLayoutView.OnIconClickListener() {
            public void onClick() {
                // Without camera access, the dialog sends the user to system settings with request
                // code 0, which onActivityResult handles in its final branch by only refreshing
                // the adapter.
                if (!CommonTools.hasCamera()) {
                    AbstractBasicActivity.showAlertDialog(GiftSelectActivity2.this.self, "权限设置", "当前没有相机权限，请在设置页面开启权限", false, new Runnable() {
                        public void run() {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.SETTINGS");
                            startActivityForResult(localIntent, 0);
                        }
                    });
                } else {
                    Intent intent = new Intent(self, ScanCodeActivity.class);
                    startActivityForResult(intent, requestScan);
                }
            }
        });

        clearButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing drops every brand and promotion filter. With an empty search box the
                // list is re-queried here; otherwise only the box is emptied and no query is
                // started in this handler.
                if (brandIds != null) {
                    brandIds.clear();
                }
                if (promotionIds != null) {
                    promotionIds.clear();
                }

                if (TextUtils.isEmpty(searchLayout.getContent())) {
                    //重新搜索列表
                    searchSkusAsync(null);
                } else {
                    searchLayout.setContent("");
                }
                clearButton.setVisibility(View.INVISIBLE);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current selections are sent along so the filter screen opens with them; its
                // answer arrives under requestFilter.
                Intent intent = new Intent(self, ProductFilterActivity.class);
                intent.putExtra("EXTRA_STOREID", storeId);
                intent.putStringArrayListExtra("RESULT_PROMOTIONLIST", promotionIds);
                intent.putStringArrayListExtra("RESULT_BRANDLIST", brandIds);
                startActivityForResult(intent, requestFilter);
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            public void onSearch(String filter) {
                searchSkusAsync(filter);
            }
        });
    }

    /**
     * filterCounts maps each filter text, null included, to the sequence number of its latest
     * search; filterSeq counts searches; pendingSkus hands the last query's rows from querySkus to
     * searchSkusAsync. All three are used under lock.
     */
    private Map filterCounts = new HashMap();
    private int filterSeq = 0;
    private List pendingSkus;

    private final ReentrantLock lock = new ReentrantLock();

    /**
     * The lock serializes the queries, so only one thread writes pendingSkus at a time. A refresh is
     * posted only if this filter's recorded number still equals filterSeq after the query.
     */
    private void searchSkusAsync(final String filter) {
        // 只有最后一次搜索的结果才刷新列表
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    filterSeq++;
                    filterCounts.put(filter, filterSeq);
                    // A scanned code is matched exactly on single_sn once; typed text uses the
                    // LIKE search over several columns.
                    if (filterChanged) {
                        filterChanged = false;
                        querySkus("select * from sku_info where 1=1", filter, true);

                    } else {
                        querySkus("select * from sku_info where 1=1", filter, false);
                    }

                    Integer count = (Integer) filterCounts.get(filter);
                    if (count != null && filterSeq == count) {
                        // The list reference is captured under the lock, so the UI thread copies
                        // this query's rows even if a later search replaces pendingSkus first.
                        final List result = pendingSkus;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                skus.clear();
                                skus.addAll(result);
                                refreshListView();
                            }
                        });
                    }
                } finally {
                    lock.unlock();
                }

            }
        });

    }

    private void initData() {
        this.showWaitDialog("加载产品数据中...");
        // Reprices every current-order line of this store with istemp=0 against the store and
        // saves them back before the SKUs load; an empty result skips the save.
        List currorder = DbQueryHelper.queryList(CurrorderProductinfo.class, "select * from currorder_productinfo where storeid = ? and istemp=0", new String[]{storeId});
        if (!currorder.isEmpty()) {
            Iterator it = currorder.iterator();
            while (it.hasNext()) {
                CurrorderProductinfo order = (CurrorderProductinfo) it.next();
                SkuPriceUtils.initLinkPrice(store, order);
            }
            DbQueryHelper.saveAll(currorder, 3);
        }

        // forceSingleUom starts true and is not changed in this class; the same flag goes to both
        // the order manager and the adapter.
        OrderMgr.INSTANCE.setForceSingleUom(forceSingleUom);
        loadSkus();

    }

    private void setupAdapter() {
        // The adapter holds the skus list itself, so every load and search shows new rows by
        // refilling skus and calling notifyDataSetChanged. Stock display is turned off for gift
        // picking.
        adapter = new OrderMainAdapter(self, skus, store, null, true, true, false, false, null, forceSingleUom);
        adapter.setStockEnabled(false);
        adapter.setItemClickListener(new OrderMainAdapter.OnItemClickListener() {
            public void onClick(SkuInfo sku, int position) {
                // The tapped SKU is returned with single quantity 1 under RESULT_DATA with
                // RESULT_OK, and the screen closes at once.
                sku.setSingle_quantity(1);

                Intent intent = new Intent();
                intent.putExtra("RESULT_DATA", sku);
                // 设置结果，并进行传送
                GiftSelectActivity2.this.setResult(RESULT_OK, intent);
                back();
            }
        });
        listView.setAdapter(adapter);
    }

    private StoreInfo store;
    private String storeId;
    private String storeName;
    private String storeCode;
    private String propStr1;
    private String priceSetNo;
    private String parentPriceNo;
    private boolean forceSingleUom = true;

    private SearchLayoutView searchLayout;

    private void loadSkus() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // Runs off the UI thread and loads every SKU with no filter or ordering. The label
                // and list are updated on the UI thread, which also closes the wait dialog opened
                // in initData.
                final List list = DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info", null);
                runOnUiThread(new Runnable() {
                    public void run() {
                        closeWaitDialog();
                        // If the adapter is not yet set, nothing is shown, though the dialog still
                        // closes.
                        if (adapter != null) {
                            countView.setText(list.size() + "/" + totalCount);
                            skus.clear();
                            skus.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    private void querySkus(String sql, String filter, boolean isSn) {
        List argList = new ArrayList();
        if (!TextUtils.isEmpty(filter)) {
            // A scan matches single_sn exactly with one argument. Typed text is wrapped as a
            // substring pattern used four times; for example, abc becomes %abc% for name,
            // single_sn, code and item_speci. Empty or null text adds no condition.
            if (isSn) {
                sql += " and single_sn = ?";
                argList.add(filter);
            } else {
                sql += " and (name like ? or single_sn like ? or code like ? or item_speci like ?)";
                String pattern = "%" + filter + "%";
                argList.add(pattern);
                argList.add(pattern);
                argList.add(pattern);
                argList.add(pattern);
            }
        }
        if (brandIds != null && !brandIds.isEmpty()) {
            StringBuilder sbBrandId = new StringBuilder();
            // Adds one placeholder per id, each followed by a comma, and removes the trailing
            // comma afterwards; two ids give ?,?. Arguments are added in the same order as their
            // placeholders, after any search arguments.
            for (Iterator it = brandIds.iterator(); it.hasNext(); ) {
                String brandId = (String) it.next();
                sbBrandId.append("?");
                argList.add(brandId);
                sbBrandId.append(",");
            }
            sbBrandId.deleteCharAt(sbBrandId.length() - 1);
            // When OrderUtils.currentStoreId equals this value, the chosen ids are matched against
            // category_id instead of brand_id.
            if ("sale/wtn_dwdd".equals(OrderUtils.currentStoreId)) {
                sql += " and category_id in (" + sbBrandId.toString() + ")";
            } else {
                sql += " and brand_id in (" + sbBrandId.toString() + ")";
            }

        }
        if (promotionIds != null && !promotionIds.isEmpty()) {
            String promotionProducts = OrderMgr.INSTANCE.getPromotionProducts(promotionIds);
            // The promotion product list from OrderMgr is inserted into the SQL as text. When it
            // is empty, the literal 'NULLEMPTY' keeps the IN list non-empty, so only a guid equal
            // to that literal would match.
            sql += " and guid in (" + (TextUtils.isEmpty(promotionProducts) ? "'NULLEMPTY'" : promotionProducts) + ")";


        }
        // LOCALIZED is the Android SQLite collation that sorts names by the device locale.
        sql += " order by name COLLATE LOCALIZED";
        List list = DbQueryHelper.queryList(SkuInfo.class, sql, (String[]) argList.toArray(new String[0]));
        // The result is kept aside here. The adapter's backing list is rewritten later on the UI
        // thread, just before refreshListView.
        pendingSkus = list;
    }

    /**
     * Called on the UI thread after skus is refilled; it updates the count label, redraws the list
     * and closes any wait dialog.
     */
    private synchronized void refreshListView() {
        if (skus == null) {
            countView.setText("0/" + totalCount);
        } else {
            countView.setText(skus.size() + "/" + totalCount);
        }
        adapter.notifyDataSetChanged();
        closeWaitDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan screen answers with result code 1212, and result_type 1 marks a text result.
        // The scanned text is put into the search box with filterChanged set, so the next search
        // matches single_sn exactly; no query is started here.
        if (data != null && requestCode == requestScan && resultCode == 1212) {
            int type = data.getIntExtra("result_type", 0);

            if (type == 1) {
                String result = data.getStringExtra("result_string");
                if (!TextUtils.isEmpty(result)) {
                    filterChanged = true;
                    //字符搜索和扫码搜索合并
                    searchLayout.setContent(result);

                }
            }
        } else if (data != null && requestCode == requestFilter) {
            // Both lists are replaced by the returned ones, which may be null. The clear button is
            // shown if either list has entries, but it is not hidden here when both are empty.
            promotionIds = data.getStringArrayListExtra("RESULT_PROMOTIONLIST");
            brandIds = data.getStringArrayListExtra("RESULT_BRANDLIST");
            if (promotionIds != null && !promotionIds.isEmpty()) {
                //有筛选条件，显示取消按钮
                clearButton.setVisibility(View.VISIBLE);
            } else if (brandIds != null && !brandIds.isEmpty()) {
                //有品牌筛选条件，显示取消按钮
                clearButton.setVisibility(View.VISIBLE);
            }
            // Same rule as the clear button: re-query directly when the box is empty, otherwise
            // only empty the box.
            if (TextUtils.isEmpty(searchLayout.getContent())) {
                //更新筛选条件，重新搜索列表
                searchSkusAsync(null);
            } else {
                searchLayout.setContent("");

            }
        } else {
            // Any other result, including the return from system settings or a missing intent,
            // only redraws the list.
            adapter.notifyDataSetChanged();
            return;
        }

    }
}
