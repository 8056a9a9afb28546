/*
 * First screen of the product coverage flow. It lists categories from wtn_product_species with
 * catalog_type 2 that have at least one sku_info product, opens WTNVisitItemCPPHList2Activity for
 * the tapped category, and submits what the shared WTNVisititemCPPHMgr has collected. Both list
 * screens use submitData. It builds a master record from settings plus the manager's visit and
 * store, then uploads it with the per-product records and files in one multi-insert request.
 * Leaving through back asks for confirmation and clears the manager. When a child screen returns
 * isSteps, this screen passes it up and closes.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品铺货：品类列表
 */
public class WTNVisitItemCPPHListActivity extends BaseActivity {
    public CommonAdapter adapter;
    /**
     * displayList feeds the adapter and is rebuilt by filterList. allProducts keeps the full
     * category query result.
     */
    public List displayList = new ArrayList();
    public List allProducts = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        WTNVisititemCPPHMgr.INSTANCE.addLinkActivity(this);
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView lv = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        topBar.setTitle("产品铺货");
        topBar.setRightText("提交");
        lv.setEmptyView(emptyView);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // The top-left button behaves like the system back key: both ask before discarding
                // entered data.
                showExitConfirm();
            }

            @Override
            public void rightBtnClick() {
                // Submitting at the category level sends all products confirmed in any category.
                WTNVisitItemCPPHListActivity.submitData(WTNVisitItemCPPHListActivity.this, "sfa_visit_grid_mt", "sfa_visit_chanpph", "请填写产品铺货信息", "2EAF82A4273E402CA27BB08A6DCBCE49", null);
            }
        });
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                filterList(s);
            }
        });
        adapter = new CommonAdapter<JSONObject>(this, R.layout.item_simple_select, displayList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                final ImageView iconView = viewHolder.getView(R.id.item_icon);
                final String id = item.getString("guid");
                String content = item.getString("name");
                if (content == null) {
                    content = "";
                }
                viewHolder.setText(R.id.item_content, content);
                boolean productConfirm = WTNVisititemCPPHMgr.INSTANCE.isProductConfirm(id);
                if (productConfirm) {
                    iconView.setImageResource(android.R.drawable.checkbox_on_background);
                } else {
                    iconView.setImageResource(R.drawable.arrow_right);
                }
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(WTNVisitItemCPPHListActivity.this, WTNVisitItemCPPHList2Activity.class);
                        intent.putExtra("EXTRA_DATA", id);
                        // Request code 1 is what onActivityResult checks to learn whether the
                        // category screen finished the whole step.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    private void initData() {
        // DISTINCT with the inner join lists only categories that have at least one product, and
        // each one once even when it has many SKUs.
        List dbData = DbQueryHelper.queryList("select DISTINCT t1.guid,t1.name from wtn_product_species t1 inner join sku_info t2 on t1.guid=t2.category_id where t1.catalog_type=2 order by t1.name", (String[]) null);
        this.displayList.addAll(dbData);
        this.allProducts.addAll(dbData);
        adapter.notifyDataSetChanged();
    }

    private void filterList(String content) {
        displayList.clear();
        for (Object obj : allProducts) {
            JSONObject item = (JSONObject) obj;
            String name = item.getString("name");
            // String.contains makes this a case-sensitive substring match. Categories without a
            // name never match.
            if (name != null && name.contains(content)) {
                displayList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void back() {
        // Each exit through back unlinks this screen from the shared manager, pairing with the
        // link made in onCreate.
        WTNVisititemCPPHMgr.INSTANCE.removeLinkActivity(this);
        super.back();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return that carries isSteps=true closes this screen. Any other return,
        // including one with no data, leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            boolean isSteps = intent.getBooleanExtra("isSteps", false);
            if (isSteps) {
                Intent intent1 = new Intent();
                intent1.putExtra("isSteps", true);
                // isSteps is forwarded to this screen's own caller so the whole flow unwinds after
                // one submission.
                setResult(RESULT_OK, intent1);
                back();
            }
        }
    }

    private void showExitConfirm() {
        CommonTools.showDualButtonDialog(this,
                null,
                "是否退出并清空已填数据？",
                "退出",
                "取消",
                false,
                new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the manager before closing discards products confirmed so far,
                        // so the next entry into the flow starts empty.
                        WTNVisititemCPPHMgr.INSTANCE.clear();
                        back();
                    }
                }, null);
    }

    /**
     * Shared by both list screens. It checks that at least one product was recorded. It then posts
     * one master row to masterTableName and one item row per product to itemTableName, with the
     * manager's files attached.
     */
    public static void submitData(final BaseActivity activity, final String masterTableName, final String itemTableName, final String validateErrorMessage, final String conf_grid_guid, SuccessCallback successCallback) {
        final JSONObject masterData;
        WTNVisititemCPPHMgr mgr = WTNVisititemCPPHMgr.INSTANCE;
        final Map<String, JSONObject> productsData = mgr.fetchProductMap();
        // An empty product map only shows validateErrorMessage, and nothing is sent.
        if (productsData.isEmpty()) {
            activity.alertError(validateErrorMessage);
        } else {
            DbEditor dbEditor = DbEditor.INSTANCE;
            // Missing settings fall back to empty strings, so the master record is still sent with
            // a blank step_guid or emp_guid.
            final String stepGuid = dbEditor.getString("step_guid", "");
            final String user_guid = dbEditor.getString("userGuid", "");
            String visitId = mgr.getVisitGuid();
            String storeId = mgr.getStoreGuid();
            masterData = new JSONObject();
            masterData.put("step_guid", stepGuid);
            masterData.put("visit_guid", visitId);
            masterData.put("store_guid", storeId);
            masterData.put("emp_guid", user_guid);
            masterData.put("conf_grid_guid", conf_grid_guid);
            List<File> displayFiles = mgr.fetchFiles();
            // With no callback supplied, the default one reports success, clears the shared data,
            // and closes the calling screen with isSteps=true. Called from the product screen,
            // this makes the category screen close as well.
            if (successCallback == null) {
                successCallback = new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String s) {
                        activity.alertSucc("上报成功");
                        WTNVisititemCPPHMgr.INSTANCE.clear();
                        Intent intent = new Intent();
                        intent.putExtra("isSteps", true);
                        activity.setResult(RESULT_OK, intent);
                        activity.back();
                    }
                };
            }
            NetResultParser parser = new NetResultParser(activity);
            parser.setSuccHandler(successCallback);
            // Only the map's values are sent as item rows. The map's keys are not part of the
            // request.
            NetWorkMgr.INSTANCE.execMultiCloudInsert(masterTableName, null, masterData, itemTableName, productsData.values(), null, displayFiles, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
        }
    }
}
