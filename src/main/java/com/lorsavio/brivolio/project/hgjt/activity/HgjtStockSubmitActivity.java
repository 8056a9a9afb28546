/*
 * Android screen that loads a store's SKU list, shows three stock figures per SKU (opening,
 * purchase, current), lets the user edit them in a number dialog and posts the edited ones as
 * JSON. onCreate reads the intent extras, initUI builds the list adapter over filteredList, and
 * initData's query callback fills both skuList and filteredList. Search rebuilds filteredList from
 * skuList. Each edit changes the SkuInfo in place and records it in editedItems, which submit and
 * confirmExit read. A negative quantity means "not filled": it shows blank and is sent as 0.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.common.visitstep.VisitStepHelper;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HgjtStockSubmitActivity extends BaseActivity {
    /**
     * These five fields are set once in onCreate: the step guid from DbEditor with an empty
     * default, and the rest from intent extras, which may be null if absent.
     */
    public String stepGuid;
    public String submitCode;
    public String visitGuid;
    public String stepItemGuid;
    public String storeGuid;

    public CommonAdapter adapter;
    /**
     * The adapter's backing list holds the same SkuInfo objects as skuList, so an edit made on a
     * filtered row also shows in skuList and editedItems.
     */
    public ArrayList<SkuInfo> filteredList = new ArrayList<>();
    public ArrayList<SkuInfo> skuList = new ArrayList<>();
    /**
     * Keyed by SKU guid, so editing one item several times leaves a single entry and each SKU is
     * submitted once.
     */
    public HashMap editedItems = new HashMap(); // 存储已被修改的物料数据

    public SearchLayoutView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgjt_activity_stocksubmit);
        this.stepGuid = DbEditor.INSTANCE.getString("step_guid", "");
        this.submitCode = getIntent().getStringExtra("EXTRA_SUBMITCODE");
        this.visitGuid = getIntent().getStringExtra("EXTRA_VISITGUID");
        this.stepItemGuid = getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        this.storeGuid = getIntent().getStringExtra("EXTRA_STOREGUID");
        // initUI must run first, because the initData callback calls notifyDataSetChanged on the
        // adapter that initUI creates.
        initUI();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same unsent-data check as the top bar's left
        // button.
        confirmExit();
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.topBar);
        ListView listView = findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        View submitBtn = findViewById(R.id.submitBtn);
        searchView = findViewById(R.id.searchView);

        topBar.setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
        listView.setEmptyView(emptyView);
        searchView.setHint("请输入产品编码或名称");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                confirmExit();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });

        //搜索
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                filterSkus(keyword);
            }
        });

        // The adapter keeps this exact filteredList reference, so the list is refreshed by
        // mutating it and notifying, never by assigning a new list.
        adapter = new CommonAdapter<SkuInfo>(this, R.layout.hgjt_item_stocksubmit, filteredList) {
            @Override
            public void convert(ViewHolder viewHolder, SkuInfo item, int position) {
                TextView codeView = viewHolder.getView(R.id.codeView);
                TextView nameView = viewHolder.getView(R.id.nameView);
                final TextView numView1 = viewHolder.getView(R.id.numView1);
                final TextView numView2 = viewHolder.getView(R.id.numView2);
                final TextView numView3 = viewHolder.getView(R.id.numView3);

                long openQuantity = item.getOpen_quantity();
                long purchaseQuantity = item.getStock2();
                long currentQuantity = item.getStock3();
                boolean isInitedStock = item.isInitedStock();

                codeView.setText(item.getCode());
                nameView.setText(item.getName());


                // A negative value is shown as blank, e.g. -1 shows "" while 0 shows "0".
                if (openQuantity < 0) {
                    numView1.setText("");
                } else {
                    numView1.setText(String.valueOf(openQuantity));
                }
                if (purchaseQuantity < 0) {
                    numView2.setText("");
                } else {
                    numView2.setText(String.valueOf(purchaseQuantity));
                }
                if (currentQuantity < 0) {
                    numView3.setText("");
                } else {
                    numView3.setText(String.valueOf(currentQuantity));
                }

                // The listener is cleared explicitly because recycled row views may still carry
                // one from another item; once opening stock exists it becomes read-only.
                if (isInitedStock) {
                    numView1.setOnClickListener(null);
                } else {
                    numView1.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            showNumberInput(item, "期初库存", item.getOpen_quantity(), numView1);
                        }
                    });
                }

                // isInitedStock is captured at bind time and is set only in initData from loaded
                // data, so purchase and current can be edited only when the loaded opening stock
                // is 0 or more.
                numView2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (isInitedStock) {
                            showNumberInput(item, "采购数量", item.getStock2(), numView2);
                        } else {
                            alertError("首次请采集期初库存");
                        }
                    }
                });
                numView3.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (isInitedStock) {
                            showNumberInput(item, "当前库存", item.getStock3(), numView3);
                        } else {
                            alertError("首次请采集期初库存");
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    // 处理搜索过滤逻辑
    private void filterSkus(String query) {
        // Filtering always starts again from the full skuList, so narrowing and widening a search
        // both work.
        filteredList.clear();

        // A null or empty keyword restores every item.
        if (TextUtils.isEmpty(query)) {
            filteredList.addAll(skuList);
        } else {
            for (SkuInfo item : skuList) {
                // This is a case-sensitive substring match on code, then name; the else-if adds an
                // item at most once even if both fields match.
                if (item.getCode() != null && item.getCode().contains(query)) {
                    filteredList.add(item);
                } else if (item.getName() != null && item.getName().contains(query)) {
                    filteredList.add(item);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResult) {
                List<SkuInfo> skuInfos = queryResult.fetchArrayResult(SkuInfo.class);
                // Both lists are cleared before refilling, so a repeated load does not duplicate
                // rows.
                HgjtStockSubmitActivity.this.filteredList.clear();
                HgjtStockSubmitActivity.this.skuList.clear();
                for (SkuInfo sku : skuInfos) {
                    // A value of 0 counts as already collected, while -1 does not.
                    if (sku.getOpen_quantity() >= 0) { // 定义是否已经采集过期初库存
                        sku.setInitedStock(true);
                    }
                    HgjtStockSubmitActivity.this.filteredList.add(sku);
                    HgjtStockSubmitActivity.this.skuList.add(sku);
                }
                adapter.notifyDataSetChanged(); //刷新列表
            }
        });
        // The query is parameterised only by the store guid taken from the intent.
        QueryInfo info = new QueryInfo.Builder("AA9EF158D6E98325E050840A06392891")
                .addParameter("store_guid", storeGuid)
                .build();
        QueryExecutor.execute(info, parser);
    }

    private void confirmExit() {
        // With no edits the screen closes at once, with no prompt.
        if (editedItems.isEmpty()) {
            back();
            return;
        }

        CommonTools.showConfirmPromptDialog(this, "您有未上报的数据，确认退出？", null, new Runnable() {
            @Override
            public void run() {
                // On confirm the pending edits are dropped before leaving.
                editedItems.clear();
                back();
            }
        });
    }

    public final void showNumberInput(final SkuInfo item, final String fieldName, long currentValue, final TextView targetTextView) {
        // The dialog starts at the current value, or 0 when unset, e.g. -1 opens as 0.
        CommonTools.showNumInputDialog(HgjtStockSubmitActivity.this, fieldName, currentValue >= 0 ? currentValue : 0, new CommonTools.OnNumInputListener() {
            @Override
            public void confirm(double value) {
                // A confirmed value is shown truncated, e.g. 12.7 shows "12".
                if (value < 0) {
                    targetTextView.setText("");
                } else {
                    targetTextView.setText((long) value + "");
                }

                // 更新数据模型
                editedItems.put(item.getGuid(), item);
                // The field is picked by the label string passed in, and any label other than the
                // first two writes stock3. Opening stock is cast to int, the others to long.
                if ("期初库存".equals(fieldName)) {
                    item.setOpen_quantity((int) value);
                } else if ("采购数量".equals(fieldName)) {
                    item.setStock2((long) value);
                } else {
                    item.setStock3((long) value);
                }
            }
        }, false);
    }

    private void submit() {
        // Submitting with nothing edited only shows a toast, and no request is made.
        if (editedItems.isEmpty()) {
            CommonTools.showShortToast(this, "请填写库存信息！");
            return;
        }

        // The payload has the form {"m": header with user, tenant, store and visit, "t": one row
        // per edited SKU}.
        JSONObject object = new JSONObject();
        JSONObject report = new JSONObject();
        JSONArray inventoryList = new JSONArray();
        object.put("m", report);
        object.put("t", inventoryList);

        report.put("emp_guid", BaseApplication.getUserGuid());
        report.put("tenant_id", BaseApplication.getTenantId());
        report.put("store_guid", storeGuid);
        report.put("visit_guid", visitGuid);

        Collection<SkuInfo> values = editedItems.values();
        Iterator<SkuInfo> iterator = values.iterator();
        while (iterator.hasNext()) {
            SkuInfo item = iterator.next();
            String skuName = item.getName();
            long openQuantity = item.getOpen_quantity();
            long purchaseQuantity = item.getStock2();
            long currentQuantity = item.getStock3();
            // For initialized SKUs, the first missing purchase or current figure aborts the whole
            // submit before any request is sent. SKUs still lacking opening stock may go out with
            // only that figure.
            if (item.isInitedStock()) {
                if (purchaseQuantity < 0) {
                    alertError("请填写" + skuName + "的采购数量");
                    return;
                }
                if (currentQuantity < 0) {
                    alertError("请填写" + skuName + "的当前库存");
                    return;
                }
            }

            // Unset figures are sent as 0, e.g. a new SKU with opening stock 5 sends 5, 0, 0.
            if (openQuantity < 0) {
                openQuantity = 0;
            }
            if (purchaseQuantity < 0) {
                purchaseQuantity = 0;
            }
            if (currentQuantity < 0) {
                currentQuantity = 0;
            }

            // item_id carries the SKU guid, the same key used in editedItems.
            JSONObject itemObj = new JSONObject();
            itemObj.put("item_id", item.getGuid());
            itemObj.put("open_quantity", openQuantity);
            itemObj.put("purchase_quantity", purchaseQuantity);
            itemObj.put("current_quantity", currentQuantity);
            inventoryList.add(itemObj);
        }

        showWaitDialog("提交数据中...");

        // The success handler writes the step result into a fresh intent through VisitStepHelper
        // before closing the screen.
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                alertSucc("上报成功");
                Intent intent = new Intent();
                VisitStepHelper.setStepsResult(HgjtStockSubmitActivity.this, intent);
                back();
            }
        });
        // The serialized payload is posted to "submit_inventory_report", and editedItems is not
        // cleared here.
        NetWorkMgr.INSTANCE.postJson(null, "submit_inventory_report", object.toJSONString(), parser, null, true);
    }

}
