/*
 * Shows the line items of one order, which arrives as a MyOrderInfo under "EXTRA_DATA". onCreate
 * reads the order and builds the list and its adapter in initUI. initData then queries the order's
 * items by GUID and appends them to skuList, the adapter's backing list. Each row shows the SKU
 * without a select icon, divider or promotion icon, plus its quantity text and total amount.
 */
package com.lorsavio.brivolio.activity_order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.CheckableImageView;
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

public class SimpleOrderDetailActivity extends BaseActivity {
    public MyOrderInfo orderInfo;
    public List<SkuInfo> skuList = new ArrayList<>();
    public CommonAdapter adapter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Must be non-null, because initData reads its order GUID right away.
        orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // initUI must come before initData, because the success handler calls
        // adapter.notifyDataSetChanged and the adapter is created in initUI.
        initUI();
        initData();
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser netResultParser = new NetResultParser(this);
        //接口访问成功
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject jsonResult = JSON.parseObject(result);
                if(jsonResult != null){
                    List<SkuInfo> skus = JSON.parseArray(jsonResult.getString("records"), SkuInfo.class);
                    if (skus != null) {
                        // Items are appended and never cleared; initData runs once per onCreate,
                        // so the list starts empty.
                        skuList.addAll(skus);
                    }
                    // Called whether or not records parsed; with none, skuList is unchanged.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        List<NetWorkMgr.Condition> conditions= new ArrayList<>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("guid");
        condition.setOp("=");
        // The order's GUID is the only query condition.
        condition.setValue(orderInfo.getOrder_guid());
        conditions.add(condition);

        // The items are fetched in one request with no page number, unlike the paged
        // returned-order list.
        String url = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR";
        String serviceCode = "get_order_items";
        NetWorkMgr.INSTANCE.execCloudInterface(url, serviceCode, null, null, conditions, netResultParser);
    }

    private void initUI() {
        TopBar panelTop = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView panelSearch = (SearchLayoutView) findViewById(R.id.panel_search);
        ListView panelListview = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);

        panelTop.setTitle("订单详情");
        // The shared layout has a search box that this screen does not use.
        panelSearch.setVisibility(View.GONE);
        panelListview.setEmptyView(emptyView);

        // 顶部点击事件
        panelTop.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        adapter = new CommonAdapter<SkuInfo>(this, R.layout.thsb_list_item_orderproduct, skuList) {
            @Override
            public void convert(ViewHolder holder, SkuInfo skuInfo, int position) {
                //商品sku控件
                SkuItemView skuItemView = (SkuItemView) holder.getView(R.id.panel_sku);
                //选择按钮
                CheckableImageView selectIcon = (CheckableImageView) holder.getView(R.id.panel_selecticon);
                // 将选中图标设置为gone
                selectIcon.setVisibility(View.GONE);
                // 设置SKU控件无分割线
                skuItemView.setDividerViewVisible(false);
                // 将该SKU对象设置到控件中
                skuItemView.setData(skuInfo);
                // 不显示活动标签
                skuItemView.setShowPromotionIcon(false);
                //采购信息
                int purchase_quantity = skuInfo.getPack_quantity();
                int num = skuInfo.getSingle_quantity();
                String pack_uom = skuInfo.getPack_uom();
                String single_uom = skuInfo.getSingle_uom();
                // Missing unit names fall back to "箱" for packs and "支" for single units.
                pack_uom = TextUtils.isEmpty(pack_uom) ? "箱" : pack_uom;
                single_uom = TextUtils.isEmpty(single_uom) ? "支" : single_uom;// 默认单位名
                // Examples with the default units: 0 packs and 6 singles give "6 支", 2 packs and 0
                // singles give "2 箱", and 2 and 6 give "2 箱6 支", with no space before the single
                // count. Zero packs always takes the first branch, so 0 and 0 give "0 支".
                String purhcaseInfo = purchase_quantity == 0 ? (num+ " "+single_uom) : (num == 0 ? (purchase_quantity + " "+ pack_uom)
                        : (purchase_quantity + " "+ pack_uom + num + " "+ single_uom));
                // 数量控件的描述文字
                skuItemView.setCountText(purhcaseInfo, false);
                //总金额文本框
                skuItemView.setPriceViewContent("¥" + StringUtils.formatDecimalString(skuInfo.getTotal_amount(), 2));
            }
        };
        panelListview.setAdapter(adapter);
    }
}
