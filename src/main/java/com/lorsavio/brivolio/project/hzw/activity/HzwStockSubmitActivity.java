/*
 * Lists every SKU from the local sku_info table so the user can enter a box count and a piece
 * count for each one, then posts the entered counts as one inventory report. initData loads the
 * rows into allList and displayList and sets both counts to -1, meaning not entered. filterSkus
 * narrows displayList by code or name. Each number entered through inputQuantity is written onto
 * the shared SkuInfo object and records that SKU in selectedMap. submitInventory builds the
 * request from selectedMap alone, and confirmExit asks before discarding a non-empty map.
 */
package com.lorsavio.brivolio.project.hzw.activity;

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
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 库存上报
 */
public class HzwStockSubmitActivity extends BaseActivity {

    public SearchLayoutView searchView;
    public RemarkView remarkView;
    /**
     * Created in initUI and backed by displayList itself, so every change to displayList needs
     * notifyDataSetChanged to appear on screen.
     */
    public CommonAdapter<SkuInfo> adapter;

    /**
     * 当前显示列表（支持模糊查询）
     */
    public ArrayList displayList = new ArrayList();

    /**
     * 完整列表（全量数据）
     */
    public ArrayList allList = new ArrayList();

    /**
     * 已录入的库存数据（key: sku guid, value: SkuInfo）
     */
    public HashMap selectedMap = new HashMap();

    public String submitCode;
    public String visitGuid;
    public String stepGuid;
    public String stepItemGuid;
    /**
     * Of these intent values, storeGuid is the one copied into the request header at submit time.
     */
    public String storeGuid;

    /**
     * displayList and allList hold the same SkuInfo objects, so counts entered while a filter is
     * active are kept when the filter changes.
     */
    private void filterSkus(String keyword) {
        displayList.clear();
        if (TextUtils.isEmpty(keyword)) {
            displayList.addAll(allList);
        } else {
            // The match is a case-sensitive substring test on the code first, then the name. For
            // example, keyword "12" matches code "A123".
            for (Object obj : allList) {
                SkuInfo info = (SkuInfo) obj;
                String code = info.getCode();
                if (code != null && code.contains(keyword)) {
                    displayList.add(info);
                    // Skips the name check so that a SKU whose code and name both match is added
                    // only once.
                    continue;
                }
                String name = info.getName();
                if (name != null && name.contains(keyword)) {
                    displayList.add(info);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmExit() {
        // With nothing entered there is nothing to lose, so the screen closes without a prompt.
        if (selectedMap.isEmpty()) {
            back();
            return;
        }
        CommonTools.showConfirmPromptDialog(this, "您有未上报的数据，确认退出？", null, new Runnable() {
            @Override
            public void run() {
                // The map is cleared before back() so the discarded entries cannot be picked up
                // again by anything that later reads it.
                selectedMap.clear();
                back();
            }
        });
    }

    /**
     * 提交库存数据
     */
    private void submitInventory() {
        if (selectedMap.isEmpty()) {
            CommonTools.showErrorToast(this, "请填写库存信息！");
            return;
        }
        this.showWaitDialog("提交数据中...");
        // Request shape is {"m": header with employee, tenant, store and remark, "t": array of one
        // object per entered SKU}.
        JSONObject wrap = new JSONObject();
        JSONObject m = new JSONObject();
        JSONArray t = new JSONArray();
        wrap.put("m", m);
        wrap.put("t", t);
        m.put("emp_guid", BaseApplication.getUserGuid());
        m.put("tenant_id", BaseApplication.getTenantId());
        m.put("store_guid", storeGuid);
        m.put("remark", this.remarkView.getContent());
        // selectedMap is keyed by guid, so each SKU appears once however often it was edited. A
        // count still at -1 because only the other unit was entered is sent as 0. For example,
        // pack 3 with single untouched gives package_num 3 and item_num 0.
        for (Object obj : selectedMap.values()) {
            SkuInfo info = (SkuInfo) obj;
            int compNum = info.getPack_quantity();
            int nonComNum = info.getSingle_quantity();
            JSONObject itemJson = new JSONObject();
            itemJson.put("item_guid", info.getGuid());
            itemJson.put("package_num", compNum < 0 ? 0 : compNum);
            itemJson.put("item_num", nonComNum < 0 ? 0 : nonComNum);
            t.add(itemJson);
        }

        NetResultParser netResultParser = new NetResultParser(this);
        // On success the screen shows a message and closes. No failure handler is set here.
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String rlt) {
                alertSucc("上报成功");
                back();
            }
        });
        NetWorkMgr.INSTANCE.postJson(null, "submit_inventory_hzw", wrap.toJSONString(), netResultParser, null, true);
    }

    private void initData() {
        displayList.clear();
        allList.clear();
        // Every row is reloaded on each call, and both counts are reset to -1, the marker for a
        // blank cell.
        List<SkuInfo> infos = DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info", null);
        for(SkuInfo info: infos){
            info.setPack_quantity(-1);
            info.setSingle_quantity(-1);
            displayList.add(info);
            allList.add(info);
        }
        // Needs the adapter from initUI, which is why onCreate calls initUI first.
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        View submitBtn = findViewById(R.id.submitBtn);
        searchView = (SearchLayoutView) findViewById(R.id.searchView);
        remarkView = (RemarkView) findViewById(R.id.remarkView);
        topBar.setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
        listView.setEmptyView(emptyView);
        searchView.setHint("请输入产品编码或名称");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // The top-bar back button goes through the same unsaved-data prompt as the system
                // back key.
                confirmExit();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitInventory();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                filterSkus(key);
            }
        });

        // Assigns the adapter field while binding it, so filterSkus and initData can notify it
        // later.
        listView.setAdapter(adapter = new CommonAdapter<SkuInfo>(this, R.layout.hzw_item_stocksubmit, displayList) {
            @Override
            public void convert(com.zhy.adapter.abslistview.ViewHolder holder, SkuInfo item, int position) {
                // Copied to a final local so the click listeners below can capture it.
                final SkuInfo item1 =item;
                TextView codeView = (TextView) holder.getView(R.id.codeView);
                TextView nameView = (TextView) holder.getView(R.id.nameView);
                TextView numView1 = (TextView) holder.getView(R.id.numView1);
                TextView numView2 = (TextView) holder.getView(R.id.numView2);// 支
                int quantity2 = item.getSingle_quantity();// 支
                int quantity1 = item.getPack_quantity();// 箱
                codeView.setText(item.getCode());
                nameView.setText(item.getName());

                // A negative count is the not-entered marker and is shown as an empty cell.
                if (quantity1 < 0) {
                    numView1.setText("");
                } else {
                    numView1.setText(String.valueOf(quantity1));
                }

                if (quantity2 < 0) {
                    numView2.setText("");
                } else {
                    numView2.setText(String.valueOf(quantity2));
                }

                // Listeners are set again on every bind because rows are recycled and must point
                // at the SKU now shown. numView1 is the box (pack) count.
                numView1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        inputQuantity(item1, false, item1.getPack_quantity(), numView1);
                    }
                });

                numView2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        inputQuantity(item1, true, item1.getSingle_quantity(), numView2);
                    }
                });

            }
        });
    }

    /**
     * @param isSmall true-支；false-箱
     */
    public final void inputQuantity(final SkuInfo info, final boolean isSmall, int quantity, final TextView numView) {
        // The dialog opens at 0 when the count is still the -1 marker.
        CommonTools.showNumInputDialog(HzwStockSubmitActivity.this, isSmall ? "支" : "箱", quantity < 0 ? 0 : quantity,
                new CommonTools.OnNumInputListener() {
                    @Override
                    public void confirm(double doubleVal) {
                        // A negative value blanks the cell, but the SKU is still added to
                        // selectedMap and the negative count is stored. Submit later sends it as
                        // 0.
                        if (doubleVal < 0) {
                            numView.setText("");
                        } else {
                            // The cast truncates any fraction, so 2.7 is shown and stored as 2.
                            numView.setText((int) doubleVal + "");
                        }
                        // Storing the same object the list shows means the setter calls below are
                        // also what submitInventory reads.
                        selectedMap.put(info.getGuid(), info);
                        if (isSmall) {
                            info.setSingle_quantity((int) doubleVal);
                        } else {
                            info.setPack_quantity((int) doubleVal);
                        }
                    }
                }, false);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Closing happens only through back() inside confirmExit.
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzw_activity_stocksubmit);
        // Read from the local key-value store, with "" when the key is missing.
        this.stepGuid = DbEditor.INSTANCE.getString("step_guid", "");
        this.submitCode = getIntent().getStringExtra("EXTRA_SUBMITCODE");
        this.visitGuid = getIntent().getStringExtra("EXTRA_VISITGUID");
        this.stepItemGuid = getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        this.storeGuid = getIntent().getStringExtra("EXTRA_STOREGUID");
        // initUI must run before initData because initData notifies the adapter that initUI
        // creates.
        initUI();
        initData();
    }

}
