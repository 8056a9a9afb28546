/*
 * Lists the user's distribution orders whose submit_time falls in the date view's range, fetched
 * from the cloud interface "get_my_dist_list", with a local search by order number. allList holds
 * the last server result and filteredList holds what the adapter shows. A fetch refills both
 * lists, and a search rebuilds filteredList from allList without a new request. Fetches run on
 * every onResume and on the date view's query button. Tapping an order opens
 * BtqStockUpOrderDetailActivity with a header built from the row.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;
import app.config.ServiceNames;

import java.util.ArrayList;
import java.util.List;

public class BtqStockUpHistoryActivity extends BaseActivity {
    public CommonAdapter adapter;
    public DateTimeSelectionView dateView;
    /**
     * Adapter backing list, so it is cleared and refilled in place, never reassigned.
     */
    public List<JSONObject> filteredList = new ArrayList();
    /**
     * Unfiltered copy of the latest response; filterRecords always starts from it.
     */
    public List<JSONObject> allList = new ArrayList();

    /**
     * Static accessor the success callback uses to reach the adapter.
     */
    static CommonAdapter getAdapter(BtqStockUpHistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * A null keyword restores every record. Otherwise a record stays if its auto_num contains the
     * keyword, matching case-sensitively, so "12" keeps "A123" and drops "A321". An empty keyword
     * keeps every record with a non-null auto_num, and records without an auto_num are dropped.
     */
    private void filterRecords(String keyword) {
        this.filteredList.clear();
        if (keyword == null) {
            this.filteredList.addAll(this.allList);
        } else {
            for (JSONObject item : this.allList) {
                String orderCode = item.getString("auto_num");
                if (orderCode != null && orderCode.contains(keyword)) {
                    this.filteredList.add(item);
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void initData() {
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String data) {
                // Both lists are cleared first, so a response with no object or no "records" array
                // leaves an empty list. A fetch fills filteredList with every record and does not
                // reapply the current search text.
                BtqStockUpHistoryActivity.this.filteredList.clear();
                BtqStockUpHistoryActivity.this.allList.clear();
                JSONObject jResult = JSON.parseObject(data);
                if (jResult != null) {
                    List<JSONObject> records = JSON.parseArray(jResult.getString("records"), JSONObject.class);
                    if (records != null) {
                        BtqStockUpHistoryActivity.this.filteredList.addAll(records);
                        BtqStockUpHistoryActivity.this.allList.addAll(records);
                    }
                }
                BtqStockUpHistoryActivity.getAdapter(BtqStockUpHistoryActivity.this).notifyDataSetChanged();
            }
        });
        List<NetWorkMgr.Condition> cds = new ArrayList<>();
        // A single condition restricts submit_time to the date view's start and end dates, typed
        // as dates.
        NetWorkMgr.Condition cd1 = new NetWorkMgr.Condition();
        cd1.setCode("submit_time");
        cd1.setOp("between");
        cd1.setType("date");
        cd1.setValue(this.dateView.getFormatStartDate());
        cd1.setValue2(this.dateView.getFormatEndDate());
        cds.add(cd1);
        // Tenant id and user guid go into the URL's query string, so the server returns only this
        // employee's orders.
        String url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid="
                + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(url, "get_my_dist_list", null, null, cds, parser);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        ListView lv = (ListView) findViewById(R.id.panel_listview);
        SearchLayoutView slv = (SearchLayoutView) findViewById(R.id.panel_search);
        this.dateView = (DateTimeSelectionView) findViewById(R.id.panel_timeview);
        topBar.setTitle("历史配送单");
        slv.setHint("请输入配送单号");
        // The search bar and the date view are both shown on this screen.
        slv.setVisibility(View.VISIBLE);
        this.dateView.setVisibility(View.VISIBLE);
        lv.setEmptyView((ImageView) findViewById(R.id.panel_emptyview));
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                BtqStockUpHistoryActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        this.dateView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {

            @Override
            public void onQueryBtnClick(String st, String et) {
                // The st and et arguments are not used; initData reads the range from dateView
                // itself.
                BtqStockUpHistoryActivity.this.initData();
            }
        });
        slv.setOnSearchListener(new SearchLayoutView.OnSearchListener() {

            @Override
            public void onSearch(String keyword) {
                BtqStockUpHistoryActivity.this.filterRecords(keyword);
            }
        });
        this.adapter = new CommonAdapter<JSONObject>(this, R.layout.btq_item_order_stockup_history, this.filteredList) {

            public void convert(ViewHolder holder, final JSONObject item, int pos) {
                View itemLayout = holder.getView(R.id.itemLayout);
                TextView tv_orderNo = (TextView) holder.getView(R.id.orderNoView);
                TextView tv_orderStatus = (TextView) holder.getView(R.id.orderStatusView);
                TextView tv_orderTime = (TextView) holder.getView(R.id.orderTimeView);
                TextView tv_wareHouse = (TextView) holder.getView(R.id.wareHouseView);
                String wareHouseName = item.getString("inventory_name");
                // A missing warehouse shows as an empty label. The other fields are concatenated
                // as they are, so a missing one prints "null".
                if (wareHouseName == null) {
                    wareHouseName = "";
                }
                tv_orderNo.setText("配送单号: " + item.getString("auto_num"));
                tv_orderTime.setText("生成时间: " + item.getString("data_time"));
                tv_wareHouse.setText("仓库: " + wareHouseName);
                tv_orderStatus.setText(item.getString("dist_status"));
                itemLayout.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        // Copies six row fields into the header the detail screen receives. The
                        // warehouse name here is the raw value and may be null.
                        JSONObject headerData = new JSONObject();
                        headerData.put("auto_num", item.getString("auto_num"));
                        headerData.put("data_time", item.getString("data_time"));
                        headerData.put("wareHouseName", item.getString("inventory_name"));
                        headerData.put("deliveryEmpName", item.getString("emp_name"));
                        headerData.put("dist_status", item.getString("dist_status"));
                        headerData.put("total_amount", item.getString("total_amount"));
                        // The record's guid identifies the order; the two other arguments are
                        // passed as null.
                        BtqStockUpOrderDetailActivity.gotoAction(BtqStockUpHistoryActivity.this, item.getString("guid"), null, headerData, null);
                    }
                });
            }
        };
        lv.setAdapter(this.adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Only the UI is built here. Data loads in onResume, which runs after onCreate and again
        // on each return from the detail screen.
        initUI();
    }

    public void onResume() {
        super.onResume();
        initData();
    }
}
