/*
 * Shows the line items of one returned order, read-only. On opening, it queries the order service
 * with the order guid from the intent and appends the returned `records`, parsed as `SkuInfo`, to
 * `skuList`. Rows are grouped by order number: the number shows only on the first row of each run
 * of equal numbers, and the divider only on the last. Each row shows the single price, or "N/A"
 * when it is not positive, plus the pack and single counts with default units.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;
import app.config.ServiceNames;

import java.util.ArrayList;
import java.util.List;

public class ReturnedOrderDetailActivity extends BaseActivity {
    /**
     * Only ever appended to, once per successful response, and read by `bindSkuItem` to compare
     * neighbouring rows.
     */
    public List skuList = new ArrayList();
    public CommonAdapter adapter;
    public MyOrderInfo order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_querylist_layout2);

        Intent intent = getIntent();
        // Must be present: `initData` reads its order guid right away, so a missing extra fails on
        // screen open.
        order = (MyOrderInfo) intent.getSerializableExtra("EXTRA_DATA");

        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("退货单详情");
        searchLayout.setVisibility(View.GONE);
        // The list shows the empty view until records arrive, and keeps it if the response holds
        // none.
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                ReturnedOrderDetailActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });


        adapter = new CommonAdapter(this, R.layout.thsb_list_item_confirm, skuList) {
            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                convert(holder, (SkuInfo) o, position);
            }

            public void convert(ViewHolder holder, final SkuInfo order, int position) {
                bindSkuItem(holder, order, position);
            }
        };

        listView.setAdapter(adapter);
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // A null parse result leaves the list unchanged; a missing or unparsable `records`
                // array adds nothing but still refreshes the list.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    String dataArr = jsonObject.getString("records");
                    List arr = JSON.parseArray(dataArr, SkuInfo.class);
                    if (arr != null) {
                        skuList.addAll(arr);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The query carries a single condition, guid equal to the order's guid.
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("guid");
        condition.setOp("=");
        condition.setValue(order.getOrder_guid());
        conditions.add(condition);

        String interfaceName = ServiceNames.getServiceName() + "/v1/order/query";
        NetWorkMgr.INSTANCE.execCloudInterface(interfaceName, "get_return_order_items", null, null, conditions, parser);
    }

    public final void bindSkuItem(ViewHolder holder, final SkuInfo sku, final int position) {
        TextView orderNoView = (TextView) holder.getView(R.id.item_orderno);
        SkuItemView skuView = (SkuItemView) holder.getView(R.id.item_skuview);
        TextView segmentView = (TextView) holder.getView(R.id.item_segment);

        String orderno = sku.getOrder_num();
        orderNoView.setText(orderno);

        // 同一订单的商品只在第一条显示单号
        if (position - 1 < 0) {
            orderNoView.setVisibility(View.VISIBLE);
        } else {
            String version = ((SkuInfo) skuList.get(position - 1)).getOrder_num();
            if (version.equals(orderno)) {
                orderNoView.setVisibility(View.GONE);
            } else {
                orderNoView.setVisibility(View.VISIBLE);
            }
        }

        // 同一订单的商品只在最后一条显示分隔线
        if (position + 1 >= skuList.size()) {
            segmentView.setVisibility(View.VISIBLE);
        } else {
            String version = ((SkuInfo) skuList.get(position + 1)).getOrder_num();
            if (version.equals(orderno)) {
                segmentView.setVisibility(View.GONE);
            } else {
                segmentView.setVisibility(View.VISIBLE);
            }
        }

        skuView.setMinHeight(0);
        skuView.setStockViewVisible(false);
        skuView.setShowPromotionIcon(false);
        skuView.setDividerViewVisible(false);
        skuView.setData(sku);

        // A price of zero or less is shown as "¥ N/A"; any other price is shown with two decimal
        // places after the ¥ sign.
        String priceText = "¥";
        double price = sku.getSale_single_price();
        if (price <= 0) {
            priceText += " N/A";
        } else {
            priceText += StringUtils.formatDecimalPlaces(price, 2);
        }
        skuView.setPriceViewContent(priceText);

        String unit1 = sku.getPack_uom();
        String unit2 = sku.getSingle_uom();
        // Empty unit names fall back to "箱" for packs and "支" for singles, as in the count text
        // below.
        final String uom1 = TextUtils.isEmpty(unit1) ? "箱" : unit1;
        final String uom2 = TextUtils.isEmpty(unit2) ? "支" : unit2;

        int quantity1 = sku.getPack_quantity();
        int quantity2 = sku.getSingle_quantity();
        sku.setPack_quantity(quantity1);
        sku.setSingle_quantity(quantity2);

        String countString = quantity1 + " " + uom1 + " " + quantity2 + " " + uom2;
        skuView.setCountText(countString, false);
    }
}
