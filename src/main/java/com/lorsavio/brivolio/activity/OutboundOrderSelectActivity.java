/*
 * Lets the user pick outbound orders for one warehouse and hands the picked set on to submission.
 * onCreate reads the warehouse id and name from the intent, builds the list and search UI, then
 * asks the server for orders whose inventory_id equals that warehouse id. Tapping a row toggles
 * the order's selected flag, adds it to or removes it from the static selectedOrders set, and
 * adjusts three running totals. The confirm button passes the warehouse and the totals to
 * OutboundSubmitActivity, which reads selectedOrders directly. allOrders holds every loaded order,
 * while displayOrders, the adapter's backing list, holds only those matching the current search.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundOrderInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OutboundOrderSelectActivity extends BaseActivity {
    /**
     * Static so OutboundSubmitActivity can iterate it when building child rows. It is cleared when
     * this screen is created and again after a successful submit, so only orders picked on the
     * current visit are sent.
     */
    public static HashSet selectedOrders = new HashSet();

    private List allOrders = new ArrayList();
    private List displayOrders = new ArrayList();
    private CommonAdapter adapter;

    private String warehouseId;//仓库id
    private String warehouseName; //仓库名称

    /**
     * Running sums of the selected orders' amounts. Only the row tap handler changes them, and
     * they are passed as extras on confirm rather than recomputed from selectedOrders.
     */
    private double totalAmount; // 总额
    private double totalTaxAmount; // 总税额
    private double totalDiffAmount; // 总差额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        // Cleared first so a set left over from an earlier, unsubmitted visit does not carry over
        // into this one.
        selectedOrders.clear();
        WareHouseSelectActivity.pushActivity(this);
        warehouseId = getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        warehouseName = getIntent().getStringExtra("EXTRA_WAREHOUSENAME");
        initUI();
        initData();
    }

    /**
     * Refills displayOrders in place because the adapter was built on this exact list object. An
     * empty or null query restores every order; otherwise an order stays when its number contains
     * the query anywhere, so "012" keeps "A20120", and orders with a null number are dropped.
     * Selection flags live on the shared order objects, so an order hidden by the filter stays
     * selected and stays in the totals.
     */
    private void filterByOrderNum(String orderNum) {
        displayOrders.clear();
        if (TextUtils.isEmpty(orderNum)) {
            displayOrders.addAll(allOrders);
        } else {
            for (int i = 0; i < allOrders.size(); i++) {
                OutboundOrderInfo order = (OutboundOrderInfo) allOrders.get(i);
                String no = order.getOrder_num();
                if (no != null && no.contains(orderNum)) {
                    displayOrders.add(order);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        TextView alertView = (TextView) findViewById(R.id.panel_alert);
        TextView hintView = (TextView) findViewById(R.id.panel_item);
        SearchLayoutView searchView = (SearchLayoutView) findViewById(R.id.search_layout);
        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) findViewById(R.id.panel_listview);

        topbar.setTitle("订单选择");
        topbar.setLeftText("选择仓库");
        alertView.setText("出货仓库:" + warehouseName);
        alertView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);

        listView.setEmptyView(emptyView);

        topbar.setRightImageBackground(R.drawable.paneltop_submiticon);
        topbar.setRightVisible(true);
        topbar.setRightText("确定");

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Confirm proceeds only when at least one order is chosen. The chosen orders
                // travel through the static set, not the intent.
                if (selectedOrders.isEmpty()) {
                    CommonTools.showErrorToast(OutboundOrderSelectActivity.this, "请选择订单！");
                } else {
                    Intent intent = new Intent(OutboundOrderSelectActivity.this, OutboundSubmitActivity.class);
                    intent.putExtra("EXTRA_WAREHOUSEID", warehouseId);
                    intent.putExtra("EXTRA_WAREHOUSENAME", warehouseName);
                    intent.putExtra("EXTRA_TOTALAMOUNT", totalAmount);
                    intent.putExtra("EXTRA_TOTALTAXAMOUNT", totalTaxAmount);
                    intent.putExtra("EXTRA_TOTALDIFFAMOUNT", totalDiffAmount);
                    startActivity(intent);
                }
            }
        });

        searchView.setHint("请输入订单编码");
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                filterByOrderNum(content);
            }
        });

        // The adapter draws from displayOrders, so the search and the load callback must change
        // that same list and then call notifyDataSetChanged.
        adapter = new CommonAdapter<OutboundOrderInfo>(this, R.layout.item_order_select, displayOrders) {
            @Override
            public void convert(ViewHolder viewHolder, final OutboundOrderInfo item, final int position) {
                viewHolder.setText(R.id.item_content11, "订单编号:" +  item.getOrder_num());
                viewHolder.setText(R.id.item_content41, "地址:" + item.getStore_address());

                final CheckableImageView selectView = viewHolder.getView(R.id.panel_selecticon);
                // Rows are recycled, so the check icon is reset from the order's own flag on every
                // bind instead of keeping a previous row's state.
                selectView.setChecked(item.isSelected());

                String totalStr = "订单总额:" + String.valueOf(item.getTotal_amount());
                SpannableString span = new SpannableString(totalStr);
                int color = getResources().getColor(R.color.text_price);
                // Colors only the amount, since the label before it is five characters. For a
                // total of 120.5 the string is 10 characters long and the span covers positions 5
                // to 10.
                span.setSpan(new ForegroundColorSpan(color), 5, totalStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.getView(R.id.item_content21)).setText(span);
                // Opens the order's product detail with its guid and a type of 1. This is separate
                // from the row tap, which toggles selection.
                viewHolder.setOnClickListener(R.id.item_content12, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(OutboundOrderSelectActivity.this, DeliveryOrderProductActivity.class);
                        intent.putExtra("EXTRA_ORDERID", item.getOrder_guid());
                        intent.putExtra("EXTRA_TYPE", 1);
                        startActivity(intent);
                    }
                });

                viewHolder.setOnClickListener(R.id.item_layout, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Keeps the flag, the check icon, set membership and the three totals in
                        // step. With two picked orders of 100 and 50, totalAmount is 150, and
                        // unpicking the first leaves it at 50.
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            selectView.setChecked(true);
                            selectedOrders.add(item);
                            totalAmount += item.getTotal_amount();
                            totalTaxAmount += item.getTax_amount();
                            totalDiffAmount += item.getDiff_amount();

                        } else {
                            item.setSelected(false);
                            selectView.setChecked(false);
                            selectedOrders.remove(item);
                            totalAmount -= item.getTotal_amount();
                            totalTaxAmount -= item.getTax_amount();
                            totalDiffAmount -= item.getDiff_amount();
                        }
                    }
                });
            }

        };
        listView.setAdapter(adapter);
    }

    private void initData() {
        displayOrders.clear();
        allOrders.clear();
        showWaitDialog("界面加载中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Parsed orders go into both lists: allOrders as the source for later searches,
                // displayOrders for what is shown now. A null parse result leaves the list empty.
                List array = JSON.parseArray(result, OutboundOrderInfo.class);
                if (array != null) {
                    displayOrders.addAll(array);
                    allOrders.addAll(array);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        List<NetWorkMgr.Condition> conditionList = new ArrayList<NetWorkMgr.Condition>();

        // Limits the query to orders whose inventory_id equals the warehouse chosen on the
        // previous screen.
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("inventory_id");
        condition.setOp("=");
        condition.setValue(warehouseId);
        conditionList.add(condition);

        NetWorkMgr.INSTANCE.queryData("mobi2", "get_not_inventory_order_fh", null, null, conditionList, parser,null);

    }
}
