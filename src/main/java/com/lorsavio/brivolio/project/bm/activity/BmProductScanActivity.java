/*
 * Screen for a store visit step where products are gathered, edited and reported. On start it
 * loads the products already linked to this employee and store. Each barcode scan searches the
 * server and appends products not yet listed. Tapping a row opens BmProductScanDetailActivity,
 * whose saved result replaces that row, and swiping a row deletes it after confirmation. Rows are
 * identified by name plus barcode: loadedKeys blocks duplicate rows, while selectedKeys decides
 * which rows show the status marker and are sent on submit. A successful submit sets the visit
 * step result and closes the screen.
 */
package com.lorsavio.brivolio.project.bm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.visitstep.VisitStepHelper;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.uuzuche.lib_zxing.activity.ScanCodeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui.binding.ProductScanBinding;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import app.adapter.CommonViewHolder;

public class BmProductScanActivity extends BaseActivity {

    public ProductScanBinding binding;
    /**
     * In onActivityResult, scan results are matched by result code alone, not by this request
     * code. Detail results are matched by requestCodeDetail.
     */
    public final int requestCodeScan = 1344;
    public final int requestCodeDetail = 1345;

    /**
     * Backing list of the adapter, in on-screen order. Each entry is a JSON product whose name and
     * barcode form its key.
     */
    public final ArrayList<JSONObject> productList = new ArrayList<>();
    /**
     * Holds the name+barcode key of every row in productList and is updated on each add and
     * delete. This keeps loads and searches from adding a second row for a key already shown. A
     * null barcode becomes the text null, so name Tea with no barcode gives the key Teanull.
     */
    public final HashSet<String> loadedKeys = new HashSet<>();
    // keys of products whose details have been filled in
    public final HashSet<String> selectedKeys = new HashSet<>();
    public CommonAdapter<JSONObject> productAdapter;
    /**
     * Index of the row whose detail screen is open; onActivityResult puts the edited product back
     * at this index.
     */
    public int selectedPosition;

    /**
     * stepGuid comes from local storage. The other four come from the launching intent and are
     * null if that extra is absent. storeGuid feeds both the initial query and the submit body.
     */
    public String stepGuid;
    public String submitCode;
    public String visitGuid;
    public String stepItemGuid;
    public String storeGuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        stepGuid = DbEditor.INSTANCE.getString("step_guid", "");
        submitCode = getIntent().getStringExtra("EXTRA_SUBMITCODE");
        visitGuid = getIntent().getStringExtra("EXTRA_VISITGUID");
        stepItemGuid = getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        storeGuid = getIntent().getStringExtra("EXTRA_STOREGUID");
        // initUI must run first: it creates productAdapter, which updateEmptyState uses when
        // initData's query returns.
        initUI();
        initData();
    }

    private void initUI() {
        binding.topBar.setTitle(title);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.addBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the scanner for a result; the scanned text comes back through
                // onActivityResult.
                ScanCodeActivity.start(BmProductScanActivity.this, false, false, requestCodeScan);
            }
        });
        binding.topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        binding.submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitProducts();
            }
        });
        binding.recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BmProductScanActivity.this);
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setBackgroundColor(Color.RED);
                // -1 is the MATCH_PARENT value, so the delete button fills the row's height.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(DensityUtils.dp2px(BmProductScanActivity.this, 80.0F));
                rightMenu.addMenuItem(deleteItem);
            }
        });
        binding.recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge, int position) {
                // The bridge is passed on so the menu is closed only after the user confirms the
                // delete.
                confirmDeleteItem(position, bridge);
            }
        });
        productAdapter = new CommonAdapter<JSONObject>(this, R.layout.bm_item_product_scan, productList) {
            @Override
            public void convert(CommonViewHolder holder, final JSONObject item, final int position) {
                TextView contentView = (TextView) holder.getView(R.id.contentView);
                View statusView = holder.getView(R.id.statusView);
                String name = item.getString("name");
                // Same name+barcode key as in loadedKeys and selectedKeys, built from the local
                // field names.
                String key = name + item.getString("barcode");
                contentView.setText(name);
                if (selectedKeys.contains(key)) {
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                }
                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Remembered so the detail screen's result can replace this exact row.
                        selectedPosition = position;
                        BmProductScanDetailActivity.launch(BmProductScanActivity.this, item, requestCodeDetail);
                    }
                });
            }
        };
        binding.recyclerView.setAdapter(productAdapter);
    }

    /**
     * Loads this user's products for the store and copies each server row into local field names
     * (product_name to name, product_bar_b1 to barcode, product_spec_d1 to spec, product_guid to
     * guid). Each loaded row is also put in selectedKeys, so it is submitted even if never opened.
     */
    private void initData() {
        showWaitDialog("界面加载中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                for (JSONObject jo : resultInfo.fetchJsonListResult()) {
                    String name = jo.getString("product_name");
                    String barcode = jo.getString("product_bar_b1");
                    String key = name + barcode;
                    // Duplicate keys in the result are skipped; for example, two rows with the
                    // same name and barcode yield one entry.
                    if (loadedKeys.contains(key)) {
                        continue;
                    }
                    JSONObject product = new JSONObject();
                    product.put("guid", jo.getString("product_guid"));
                    product.put("name", name);
                    product.put("barcode", barcode);
                    product.put("spec", jo.getString("product_spec_d1"));
                    product.put("pm_count", jo.getString("pm_count"));
                    product.put("sale_price", jo.getString("sale_price"));
                    product.put("promotion_price", jo.getString("promotion_price"));
                    product.put("product_state", jo.getString("product_state"));
                    product.put("stock_count", jo.getString("stock_count"));
                    product.put("order_count", jo.getString("order_count"));
                    product.put("order_price", jo.getString("order_price"));
                    product.put("price_exception", jo.getString("price_exception"));
                    loadedKeys.add(key);
                    selectedKeys.add(key);
                    productList.add(product);
                }
                updateEmptyState();
            }
        });
        // The query id is a fixed server identifier; parameters are the logged-in user's guid and
        // the store guid from the intent.
        QueryExecutor.queryList(new QueryInfo.Builder("E7772F0618D4F164E050A8C0DA003FE4")
                .addParameter("emp_guid", BaseApplication.getUserGuid())
                .addParameter("store_guid", storeGuid)
                .build(), parser);
    }

    /**
     * Runs a like search with the keyword (a scanned barcode) against the a1, c1 and b1 fields.
     * Result rows are expected to already carry name and barcode fields, since the key is built
     * from them.
     */
    public final void searchProducts(String keyword) {
        showWaitDialog("查询数据中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                // Stays true unless at least one new row is added, so an empty result also
                // triggers the error below.
                boolean isAllLaded = true;
                for (JSONObject jo : resultInfo.fetchJsonListResult()) {
                    String key = jo.getString("name") + jo.getString("barcode");
                    if (!loadedKeys.contains(key)) {
                        isAllLaded = false;
                        loadedKeys.add(key);
                        // Search rows are stored exactly as returned and left out of selectedKeys.
                        // They show no marker and are not submitted until their detail screen
                        // saves.
                        productList.add(jo);
                    }
                }
                updateEmptyState();
                if (isAllLaded) {
                    alertError("未查询到新的产品数据");
                }
            }
        });
        QueryExecutor.queryList(new QueryInfo.Builder("E27E4DA123369335E050A8C0DA005D22")
                .addCondition(new QueryCnd("a1,c1,b1", "like", "text", keyword))
                .build(), parser);
    }

    /**
     * After confirmation, closes the swipe menu, removes the row at position and drops its key
     * from both sets. A later search can then add the same product again.
     */
    public final void confirmDeleteItem(final int position, final SwipeMenuBridge menuBridge) {
        CommonTools.showConfirmPromptDialog(this, "是否确认删除？", null, new Runnable() {
            @Override
            public void run() {
                menuBridge.closeMenu();
                JSONObject removedItem = productList.remove(position);
                if (removedItem != null) {
                    String key = removedItem.getString("name") + removedItem.getString("barcode");
                    loadedKeys.remove(key);
                    selectedKeys.remove(key);
                }
                updateEmptyState();
            }
        });
    }

    /**
     * Every change to productList (load, search, delete, detail result) ends here. This toggles
     * the empty placeholder and refreshes the adapter, keeping the list and the RecyclerView in
     * step.
     */
    private void updateEmptyState() {
        if (productList.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one payload entry per selected row, mapping local names back to server field names
     * and sending each null value as an empty string. For example, a row with pm_count 3 and no
     * promotion_price sends pm_count "3" and promotion_price "".
     */
    private void submitProducts() {
        // This check covers a list with nothing scanned or loaded; the later check covers rows
        // that exist but none is selected.
        if (productList.isEmpty()) {
            alertError("请先扫码！");
            return;
        }
        List<JSONObject> dataList = new ArrayList<>();
        for (JSONObject jo : productList) {
            String name = jo.getString("name");
            String barcode = jo.getString("barcode");
            String key = name + barcode;
            if (selectedKeys.contains(key)) {
                String pmCount = jo.getString("pm_count");
                if (pmCount == null) {
                    pmCount = "";
                }
                String salePrice = jo.getString("sale_price");
                if (salePrice == null) {
                    salePrice = "";
                }
                String promotionPrice = jo.getString("promotion_price");
                if (promotionPrice == null) {
                    promotionPrice = "";
                }
                String productState = jo.getString("product_state");
                if (productState == null) {
                    productState = "";
                }
                String stockCount = jo.getString("stock_count");
                if (stockCount == null) {
                    stockCount = "";
                }
                String orderCount = jo.getString("order_count");
                if (orderCount == null) {
                    orderCount = "";
                }
                String orderPrice = jo.getString("order_price");
                if (orderPrice == null) {
                    orderPrice = "";
                }
                String priceException = jo.getString("price_exception");
                if (priceException == null) {
                    priceException = "";
                }
                JSONObject product = new JSONObject();
                product.put("product_guid", jo.getString("guid"));
                product.put("pm_count", pmCount);
                product.put("sale_price", salePrice);
                product.put("promotion_price", promotionPrice);
                product.put("product_state", productState);
                product.put("stock_count", stockCount);
                product.put("order_count", orderCount);
                product.put("order_price", orderPrice);
                product.put("price_exception", priceException);
                product.put("product_name_c1", name);
                product.put("product_bar_b1", barcode);
                product.put("product_spec_d1", jo.getString("spec"));
                dataList.add(product);
            }
        }
        // Reached when every listed row is an unedited search result, since those are not in
        // selectedKeys.
        if (dataList.isEmpty()) {
            alertError("请填写产品详细信息！");
            return;
        }
        JSONObject postJson = new JSONObject();
        postJson.put("store_guid", storeGuid);
        postJson.put("data", dataList);
        showWaitDialog("提交数据中...");
        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                alertSucc("上报成功");
                Intent intent = new Intent();
                // A new intent is passed to VisitStepHelper.setStepsResult, and back() then closes
                // the screen.
                VisitStepHelper.setStepsResult(BmProductScanActivity.this, intent);
                back();
            }
        });
        // Sends the body to sfa_scan_product_submit. Only a success handler is set here; any other
        // outcome is left to NetResultParser.
        NetWorkMgr.INSTANCE.postJson(null, "sfa_scan_product_submit", postJson.toJSONString(), resultParser, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1212 is the result code of the scan screen
        if (data != null && resultCode == 1212) {
            int type = data.getIntExtra("result_type", 0);
            // Only result_type 1 carries a barcode string to search for; other types and empty
            // strings are ignored.
            if (type == 1) {
                String barcode = data.getStringExtra("result_string");
                if (!TextUtils.isEmpty(barcode)) {
                    searchProducts(barcode);
                }
            }
        } else if (data != null && requestCode == requestCodeDetail && resultCode == Activity.RESULT_OK) {
            String resultData = data.getStringExtra("RESULT_DATA");
            if (!TextUtils.isEmpty(resultData)) {
                JSONObject result = JSON.parseObject(resultData);
                // Remove then insert at the same index replaces the row in place and keeps the row
                // order.
                productList.remove(selectedPosition);
                productList.add(selectedPosition, result);
                String key = result.getString("name") + result.getString("barcode");
                // The key comes from the returned name and barcode, which the detail screen does
                // not edit, so it matches the row's entry in loadedKeys. Adding it gives the row
                // the status marker and includes it on submit.
                selectedKeys.add(key);
                updateEmptyState();
            }
        }
    }
}
