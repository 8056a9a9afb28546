/*
 * Shows the line items of one order, passed in by guid and number, and lets the user tick items to
 * report as returns. Ticked items go into selectedItems, the map OrderCancelMgr returns for that
 * order, keyed by item_id, and each row's check state is recomputed from that map on every bind.
 * putSelectedSku fills in the return quantities before an item is stored. Items load once from
 * onCreate, without paging.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderCancelMgr;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.config.ServiceNames;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThsbProductSelectActivity extends BaseActivity {
    public CommonAdapter adapter;
    public String orderGuid;
    public String orderNo;
    /**
     * Keyed by item guid, which convert sets to item_id, so each order line appears at most once;
     * insertion order is kept.
     */
    public LinkedHashMap selectedItems;
    public List items = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);

        orderGuid = getIntent().getStringExtra("EXTRA_DATA");
        orderNo = getIntent().getStringExtra("param");
        // Fetched before initUI so the first bind already shows earlier ticks for this order.
        selectedItems = OrderCancelMgr.INSTANCE.getSelectedProductByOrder(orderGuid);

        initUI();
        initData();
    }

    private void initData() {
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Records are appended to items rather than replacing them; a null body changes
                // nothing.
                if (jsonObject != null) {
                    List<SkuInfo> skuList = JSON.parseArray(jsonObject.getString("records"), SkuInfo.class);
                    items.addAll(skuList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        List<NetWorkMgr.Condition> list = new ArrayList<>();

        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("guid");
        condition.setOp("=");
        condition.setValue(orderGuid);
        list.add(condition);

        String serviceUrl = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR";
        // Passing null as the page sends one request for the whole order, filtered by its guid.
        NetWorkMgr.INSTANCE.execCloudInterface(serviceUrl, "get_order_items", null, null, list, parser);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView searchLayout = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        topBar.setTitle("退货上报");
        topBar.setRightText("确认");
        // The shared layout's search bar is not used on this screen.
        searchLayout.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Opens the confirm screen, then calls back() on this one.
                Intent intent = new Intent(ThsbProductSelectActivity.this, ThsbConfirmActivity.class);
                ThsbProductSelectActivity.this.startActivity(intent);
                back();
            }
        });

        adapter = new CommonAdapter(this, R.layout.thsb_list_item_orderproduct, items) {
            @Override
            public void convert(ViewHolder holder, Object obj, int position) {
                convert(holder, (SkuInfo) obj, position);
            }

            public void convert(ViewHolder holder, SkuInfo item, int position) {
                SkuItemView skuItemView = (SkuItemView) holder.getView(R.id.panel_sku);
                CheckableImageView checkableImageView = (CheckableImageView) holder.getView(R.id.panel_selecticon);

                // Copies item_id into guid, so the selection map and the check state both key on
                // item_id.
                item.setGuid(item.getItem_id());
                skuItemView.setDividerViewVisible(false);
                skuItemView.setData(item);
                skuItemView.setShowPromotionIcon(false);

                int packCount = item.getPack_quantity();
                int singleCount = item.getSingle_quantity();

                String packUnit = item.getPack_uom();
                String singleUnit = item.getSingle_uom();

                // Empty units fall back to 箱 for packs and 支 for singles.
                if (TextUtils.isEmpty(packUnit)) {
                    packUnit = "箱";
                }
                if (TextUtils.isEmpty(singleUnit)) {
                    singleUnit = "支";
                }

                // A zero part is left out: pack 2 and single 0 gives "2 箱", pack 0 and single 5
                // gives "5 支", both nonzero gives "2 箱5 支", and both zero gives "0 支".
                String countText;

                if (packCount == 0) {
                    countText = singleCount + " " + singleUnit;
                } else if (singleCount == 0) {
                    countText = packCount + " " + packUnit;
                } else {
                    countText = packCount + " " + packUnit + singleCount + " " + singleUnit;
                }

                skuItemView.setCountText(countText, false);

                skuItemView.setPriceViewContent("¥" + StringUtils.formatDecimalString(item.getTotal_amount(), 2));

                // Set in both cases on every bind, because rows are recycled and a reused view
                // would otherwise keep the previous row's state.
                if (selectedItems.containsKey(item.getGuid())) {
                    checkableImageView.setChecked(true);
                } else {
                    checkableImageView.setChecked(false);
                }

                skuItemView.setCanClick(true);
                // The row and the icon toggle the same way, and both read the map at click time
                // rather than bind time, so repeated taps alternate between ticked and unticked.
                skuItemView.setItemClickListener(new SkuItemView.OnItemClickListener() {
                    @Override
                    public void onClick(SkuInfo info) {
                        boolean isSelected = selectedItems.containsKey(item.getGuid());

                        checkableImageView.setChecked(!isSelected);
                        if (!isSelected) {
                            putSelectedSku(item);
                        } else {
                            selectedItems.remove(item.getGuid());
                        }
                    }
                });

                checkableImageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        boolean isSelected = selectedItems.containsKey(item.getGuid());

                        checkableImageView.setChecked(!isSelected);
                        if (!isSelected) {
                            putSelectedSku(item);
                        } else {
                            selectedItems.remove(item.getGuid());
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Stamps the order id and number on the sku, sets its return quantity to fetchQuantity minus
     * tfh_quantity and splits that into packs and singles, then stores it under its guid,
     * replacing any earlier entry for the same item.
     */
    public final void putSelectedSku(SkuInfo sku) {
        sku.setOrderId(orderGuid);
        sku.setOrderNo(orderNo);
        sku.setQuantity_thsb(sku.fetchQuantity() - sku.getTfh_quantity());
        int remainingQty = sku.getQuantity_thsb();

        // 以包装内容为单位计算包装数与单支数
        int packContent = NumberUtils.toIntOrZero(sku.getPack_content());
        // Example: 27 remaining with pack content 12 gives 2 packs and 3 singles; a pack content
        // that is 0 or converts to 0 gives 0 packs and all 27 as singles.
        int packQuantity = packContent > 0 ? remainingQty / packContent : 0;
        int singleQuantity = packContent > 0 ? remainingQty % packContent : remainingQty;

        sku.setPack_quantity_thsb(packQuantity);
        sku.setSingle_quantity_thsb(singleQuantity);

        selectedItems.put(sku.getGuid(), sku);
    }
}
