/*
 * Shows a fixed menu of four marketing-management entries in a ListView and opens the matching
 * screen on tap. initData fills items with JSON objects that hold only a "name". initUI builds a
 * CommonAdapter that shows those names and maps each click position to a destination. The title
 * comes from the "EXTRA_TITLE" extra when one is present.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.action.TpmActivityApplyListAction;
import com.lorsavio.brivolio.project.tpm.action.TpmActivityCostVerifyListAction;
import com.lorsavio.brivolio.project.tpm.action.TpmActivityExecListAction;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TpmMarketingManageActivity extends BaseActivity {

    public List items = new ArrayList();
    public CommonAdapter adapter;

    /**
     * The order of these entries must match the position checks in the click listener: approval
     * management, activity creation, execution detail, cost verification.
     */
    private void initData() {
        JSONObject obj = new JSONObject();
        obj.put("name", "审批管理");
        items.add(obj);

        obj = new JSONObject();
        obj.put("name", "活动创建");
        items.add(obj);

        obj = new JSONObject();
        obj.put("name", "执行明细");
        items.add(obj);

        obj = new JSONObject();
        obj.put("name", "费用核销");
        items.add(obj);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        // The title is null when the screen is started without the extra, for example by another
        // caller; the fixed fallback title is used then.
        String paramTitle = getIntent().getStringExtra("EXTRA_TITLE");
        topBar.setTitle(paramTitle == null ? "营销管理" : paramTitle);
        // The shared layout includes a search bar that this screen does not use, so it is hidden.
        searchView.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                TpmMarketingManageActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // The adapter keeps a reference to items, so items must be filled before this line runs.
        // That is why onCreate calls initData before initUI.
        adapter = new CommonAdapter<JSONObject>(this, R.layout.item_simple_select2, items) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject jsonObject, int i) {
                viewHolder.setText(R.id.item_content, jsonObject.getString("name"));
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 goes through the component Router by host and path. Positions 1 to 3
                // call the static gotoAction of the apply-list, exec-list and cost-verify actions.
                // Any other position does nothing.
                if (i == 0) {
                    Router.with(TpmMarketingManageActivity.this)
                            .hostAndPath("workflow_activity/work_approve_list")
                            .forward();
                } else if (i == 1) {
                    TpmActivityApplyListAction.gotoAction(TpmMarketingManageActivity.this);
                } else if (i == 2) {
                    TpmActivityExecListAction.gotoAction(TpmMarketingManageActivity.this);
                } else if (i == 3) {
                    TpmActivityCostVerifyListAction.gotoAction(TpmMarketingManageActivity.this);
                }

            }
        });
        listView.setAdapter(adapter);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // The layout must be set before initUI looks up its views, and the data must be loaded
        // before the adapter is built.
        initData();
        initUI();
    }
}
