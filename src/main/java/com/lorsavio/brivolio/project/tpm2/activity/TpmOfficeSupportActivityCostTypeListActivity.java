/*
 * Shows a list of cost types loaded by one query, and tapping a type starts a workflow approval
 * form prefilled with that type. onCreate runs initUI before initData, so the adapter already
 * exists when the query callback calls notifyDataSetChanged on it. The query result refills
 * dataList in place, and both the adapter and the click listener read that same list, so a clicked
 * position indexes the row the adapter drew. The rows are styled as separate cards: the root and
 * the dividers share the panel background color, and a 10 dp gap sets the spacing.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DensityUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import workflow.navigation.WorkflowApproveNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用类型的选择列表界面
 */
public class TpmOfficeSupportActivityCostTypeListActivity extends BaseActivity {

    /**
     * Shared by the adapter and the item click handler. It is cleared and refilled in place rather
     * than replaced, because the adapter holds a reference to this exact list.
     */
    public List dataList = new ArrayList();
    public CommonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        initUI();
        initData();
    }

    private void initData(){
        showWaitDialog("界面加载中...");
        //获取数据
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                // Clearing before adding makes a repeated load replace the rows instead of
                // appending to them.
                dataList.clear();
                List<JSONObject> list = resultInfo.fetchJsonListResult();
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        // The query is identified by a fixed id string and takes no parameters. Its rows arrive
        // through the success callback set above.
        QueryExecutor.execute(new QueryInfo.Builder("9BA1AA80F839678AE050840A06394E5F").build(), parser);
    }

    private void initUI(){
        View rootView = findViewById(R.id.panel_frame);
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView mainListView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        String defaultTitle = "费用类型";
        // title comes from the base activity. When it is null or empty, the fixed cost type
        // caption is shown instead.
        topBar.setTitle(TextUtils.isEmpty(title) ? defaultTitle : title);
        searchView.setVisibility(View.GONE);
        // One 10 dp value, converted to pixels for the screen density, serves as the divider
        // height and as all four list margins, so items are spaced evenly on every side.
        int margin = DensityUtils.dpToPx(this, 10.0F);
        int pandalBgColor = getResources().getColor(R.color.panelbg_gray);
        rootView.setBackgroundColor(pandalBgColor);
        mainListView.setEmptyView(emptyView);
        // The divider uses the same color as the root background, so the gaps between items blend
        // into the page and each row reads as a separate card.
        mainListView.setDivider(new ColorDrawable(pandalBgColor));
        mainListView.setDividerHeight(margin);
        // The cast requires the list view's parent in the layout to be a FrameLayout. Any other
        // parent type would throw a ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mainListView.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        // Setting the params back makes the list view lay out again with the new margins.
        mainListView.setLayoutParams(lp);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.tpm_item_officesupport_activity_costtype, dataList) {
            @Override
            public void convert(ViewHolder holder, JSONObject record, int position) {
                // Each row shows only the record's name field.
                holder.setText(R.id.item_name, record.getString("name"));
            }
        };

       mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes dataList directly. This works because no header views are added
               // and the adapter is backed by the same list.
               JSONObject record = (JSONObject) dataList.get(position);
               String formGuid = record.getString("form_guid"); // 表单标识
               String costName = record.getString("name"); // 类型名
               WFParams.SelectType selectType = WFParams.SelectType.ALL;
               int iconId = 5;
               // 初始化值
               JSONObject formValue = new JSONObject();
               // The form opens prefilled with the chosen type's name and guid, the current user's
               // name, and the type name again under the business caption key.
               formValue.put("expense_type_name",costName);
               formValue.put("expense_type",record.getString("guid"));//选中的费用类型
               formValue.put("emp_name", BaseApplication.getUserName());
               formValue.put("{VALUEKEY_BIZCAPTION}", costName);
               // The record's form_guid selects which form the approval screen opens. The title is
               // fixed, and the null and zero arguments are passed as they are.
               WorkflowApproveNavigator.startApproveWithFormCode(
                       TpmOfficeSupportActivityCostTypeListActivity.this, // context
                       "活动费用申请", // 标题
                       null,
                       0,
                       selectType,
                       iconId,
                       null,
                       formGuid,
                       formValue
               );
           }
       });
       mainListView.setAdapter(adapter);
    }
}
