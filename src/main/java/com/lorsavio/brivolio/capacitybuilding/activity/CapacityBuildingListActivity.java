/*
 * Lists the files under one catalog node, fetched from the same get-items-by-parent endpoint as
 * the directory screen, and lets the user filter them by name. The success callback fills two
 * lists: allItems keeps the full response and items holds what the adapter shows, so filterItems
 * can rebuild items from allItems on each search. Tapping a row with a non-empty name builds a
 * CapacityBuildingDetailInfo from the row's JSON. It then picks a PDF, video or generic detail
 * screen from the file name's extension and passes the param flag along.
 */
package com.lorsavio.brivolio.capacitybuilding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.CapacityBuildingOtherDetailActivity;
import com.lorsavio.brivolio.activity.CapacityBuildingPdfDetailActivity;
import com.lorsavio.brivolio.activity.CapacityBuildingVideoDetailActivity;
import com.lorsavio.brivolio.capacitybuilding.bean.CapacityBuildingDetailInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

/*******************
 * 能力建设强基固本列表界面
 */
public class CapacityBuildingListActivity extends BaseActivity {

    public String parentGuid;
    public CommonAdapter adapter;
    public boolean param;
    /**
     * Backing list of the adapter; it is only cleared and refilled, so the adapter keeps the same
     * instance.
     */
    public List<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Unfiltered copy of the last response; filterItems reads from it and never changes it.
     */
    public List<JSONObject> allItems = new ArrayList<JSONObject>();


    public static void launch(Activity activity, String title, String parentGuid, boolean param) {
        Intent intent = new Intent(activity, CapacityBuildingListActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DATA", parentGuid);
        intent.putExtra("param", param);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        parentGuid = getIntent().getStringExtra("EXTRA_DATA");
        // Defaults to true when the launcher did not set it.
        param = getIntent().getBooleanExtra("param", true);
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView svSearch = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView lvItem = (ListView) findViewById(R.id.panel_listview);
        View emptyview = findViewById(R.id.panel_emptyview);
        topBar.setTitle(title);
        svSearch.setHint("请输入名称");
        lvItem.setEmptyView(emptyview);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                CapacityBuildingListActivity.this.back();
            }
        });
        // Each search filters the full list again from the start, so both narrowing and widening
        // the key work without a new request.
        svSearch.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchKey) {
                filterItems(searchKey);
            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.capacitybuilding_list_item_file, items) {
            @Override
            public void convert(ViewHolder holder, final JSONObject item, int position) {
                TextView tvName = holder.getView(R.id.nameView);
                TextView tvTime = holder.getView(R.id.timeView);
                final String name = item.getString("name");
                // getLongValue gives 0 when modifyTime is missing, so such rows show whatever
                // DateUtil formats for 0.
                final long time = item.getLongValue("modifyTime");
                final String timeStr = DateUtil.formatDateTimeMillis(time);
                tvName.setText(name);
                tvTime.setText("上传时间: " + timeStr);

                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View arg0) {
                        // A row without a name does nothing on tap, since both the suffix and the
                        // title come from the name.
                        if (!TextUtils.isEmpty(name)) {
                            CapacityBuildingDetailInfo info = new CapacityBuildingDetailInfo();
                            info.setCapacityGuid(item.getString("guid"));
                            info.setDataTime(time);
                            info.setEmpName(item.getString("modifyUser"));
                            info.setExamId(item.getString("exam"));
                            info.setName(name);
                            // The row's fileUrl is passed as the key query parameter of the
                            // download endpoint.
                            info.setUrl("capacity-building-service/training-materials/v1/get?key=" + item.getString("fileUrl"));
                            // names without an extension get an empty suffix
                            int dotIndex = name.lastIndexOf(".");
                            // For report.final.PDF, lastIndexOf finds the last dot, giving .PDF,
                            // which the case-insensitive check below sends to the PDF screen.
                            String suffix = dotIndex >= 0 ? name.substring(dotIndex) : "";
                            info.setSuffix(suffix);
                            if (".pdf".equalsIgnoreCase(suffix)) {
                                CapacityBuildingPdfDetailActivity.startDetailActivity(CapacityBuildingListActivity.this, info, param);
                            } else if (".mp4".equalsIgnoreCase(suffix) || ".avi".equalsIgnoreCase(suffix)) {
                                CapacityBuildingVideoDetailActivity.launch(CapacityBuildingListActivity.this, info, param);
                            } else {
                                CapacityBuildingOtherDetailActivity.startDetailActivity(CapacityBuildingListActivity.this, info, param);
                            }
                        }
                    }
                });
            }
        };
        lvItem.setAdapter(adapter);
    }

    private void initData() {
        showWaitDialog("加载数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String result) {
                List<JSONObject> list = JsonUtils.parseJsonObjectList(result);
                // Both lists are reset so a repeated load leaves no stale rows; an active search
                // key is not reapplied, so the full list shows after each load.
                items.clear();
                allItems.clear();
                items.addAll(list);
                allItems.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        String url = "capacity-building-service/training-materials/v1/get-items-by-parent?parent_guid=" + parentGuid
                + "&tenant_id=" + BaseApplication.getTenantId();
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }

    /**
     * Matching is a case-sensitive substring test on name: an empty key keeps every named row, and
     * rows with a null name are always dropped.
     */
    private void filterItems(String searchText) {
        items.clear();
        for (JSONObject item : allItems) {
            String name = item.getString("name");
            if (name != null && name.contains(searchText)) {
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
