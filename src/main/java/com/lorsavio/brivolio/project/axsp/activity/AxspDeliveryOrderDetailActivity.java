/*
 * Shows one delivery order: its header fields and its product lines. The order arrives as a JSON
 * string extra. initData turns each entry of its details array into a product row and keeps a
 * discount, and initUI fills the header views from the same object. Rows are drawn by a
 * RecyclerView adapter that shares productList, and bindProductRow looks up each SKU to show its
 * name, price and pack quantities.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import app.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AxspDeliveryOrderDetailActivity extends BaseActivity {

    private BaseActivity context = this;
    private CommonAdapter adapter;

    /**
     * The same list object is handed to the adapter, so rows added in initData show up after
     * notifyDataSetChanged.
     */
    private List productList = new ArrayList<>();

    private JSONObject orderData;
    /**
     * Holds the discount of the last detail row, since each loop pass overwrites it; stays null
     * when there are no details.
     */
    private String discount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axsp_activity_delivery_order_detail);

        // setupList must come first because initData notifies the adapter it creates, and initUI
        // comes after initData because it reads orderData and discount.
        setupList();
        initData();
        initUI();
    }

    private void initData() {
        String jsonStr = getIntent().getStringExtra("EXTRA_DATA");
        orderData = JSON.parseObject(jsonStr);
        // If parsing yields null, the list stays empty and the header views keep whatever the
        // layout gives them.
        if (orderData != null) {
            List<JSONObject> detailArr = JsonUtils.parseJsonObjectList(orderData.getString("details"));

            for (JSONObject detailEntity : detailArr) {
                CurrorderProductinfo productinfo = new CurrorderProductinfo();
                productinfo.setSku_guid(detailEntity.getString("itemId"));
                productinfo.setSku_name(detailEntity.getString("itemName"));
                productinfo.setSku_code(detailEntity.getString("itemNum"));
                productinfo.setItem_uom(detailEntity.getString("itemUom"));
                productinfo.setPack_content(detailEntity.getString("packContents"));
                // getIntValue and getDoubleValue give 0 for a missing key, so absent quantities or
                // prices show as 0.
                productinfo.setBig(detailEntity.getIntValue("packQuantity"));
                productinfo.setPack_uom(detailEntity.getString("packUom"));
                // The purchase price goes to single_price, while saleSinglePrice becomes price,
                // the value bindProductRow shows on the row.
                productinfo.setSingle_price(detailEntity.getDoubleValue("purchasePriceTi"));
                productinfo.setSmall(detailEntity.getIntValue("singleQuantity"));
                productinfo.setPrice(detailEntity.getDoubleValue("saleSinglePrice"));
                discount = detailEntity.getString("discount");

                productList.add(productinfo);
            }

            adapter.notifyDataSetChanged();

        }

    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        FormTextView storeView = (FormTextView) findViewById(R.id.storeView);
        FormTextView dateView = (FormTextView) findViewById(R.id.dateView);
        FormTextView saleTypeView = (FormTextView) findViewById(R.id.saleTypeView);
        FormTextView accountTypeView = (FormTextView) findViewById(R.id.accountTypeView);
        FormTextView deliveryTypeView = (FormTextView) findViewById(R.id.deliveryTypeView);
        FormTextView rateView = (FormTextView) findViewById(R.id.rateView);
        FormTextView remarkView = (FormTextView) findViewById(R.id.remarkView);
        TextView amountView = (TextView) findViewById(R.id.amount);
        TextView codeView = (TextView) findViewById(R.id.codeView);

        storeView.setLabel("客户简称");
        dateView.setLabel("发货时间");
        saleTypeView.setLabel("销售类型");
        accountTypeView.setLabel("结算方式");
        deliveryTypeView.setLabel("发运方式");
        rateView.setLabel("扣率(%)");
        remarkView.setLabel("备注");
        remarkView.setDividerViewVisible(false);

        if (orderData != null) {
            storeView.setContent(orderData.getString("storeName"));
            dateView.setContent(orderData.getString("dataTime"));
            saleTypeView.setContent(orderData.getString("saleTypeName"));
            accountTypeView.setContent(orderData.getString("settlementMethod"));
            deliveryTypeView.setContent(orderData.getString("deliveryMethodName"));
            rateView.setContent(discount);

            // The total is shown after a currency sign, as the text the server sent.
            amountView.setText(" ¥ " + orderData.getString("totalAmount"));
            codeView.setText(orderData.getString("code"));
            remarkView.setContent(orderData.getString("remark"));
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

    }


    private void setupList() {
        RecyclerView list = findViewById(R.id.panel_list);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(manager);
        // Rows reuse the shopping cart item layout; convert delegates to bindProductRow and
        // ignores the position.
        adapter = new CommonAdapter<CurrorderProductinfo>(
                context,
                R.layout.items_shoppingcart_data,
                productList
        ) {
            @Override
            public void convert(final CommonViewHolder holder,final CurrorderProductinfo item,final int pos) {
                bindProductRow(holder, item);
            }
        };
        list.setAdapter(adapter);
    }

    private void  bindProductRow(CommonViewHolder holder, CurrorderProductinfo currorderProductinfo) {
        // The cart layout's selection icon is hidden, since rows here offer no selection.
        holder.setVisible(R.id.panel_selecticon, false);

        final SkuItemView itemView = (SkuItemView) holder.getView(R.id.panel_skuview);
        View bottomMidView = (TextView) holder.getView(R.id.panel_segment);

        // The SKU is looked up by its guid, and its link price is overwritten with the order's
        // sale price before setData, so the row shows the price held in the order.
        SkuInfo skuInfo = SkuInfo.getSkuWithGuid(currorderProductinfo.getSku_guid());
        // notes:取此时的单价
        skuInfo.setLink_price(currorderProductinfo.getPrice());

        itemView.setMinHeight(0);
        itemView.setStockViewVisible(false);
        itemView.setShowPromotionIcon(false);  // 设置不显示抢购图标
        itemView.setDividerViewVisible(false);
        itemView.setShowCodeView(false);
        itemView.setData(skuInfo);

        // 中线设置
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomMidView.getLayoutParams();
        // Type 1 draws a short 1dp line indented 16dp, type 2 a full-width 10dp band in the
        // segment color, and any other value a full-width 1dp line.
        int segmentType = currorderProductinfo.getBottomSegmentType();
        if (segmentType == 1) { // 短分割线
            bottomMidView.setBackgroundResource(R.color.divider_color);
            params.leftMargin = DensityUtils.dpToPx(context, 16);
            params.height = DensityUtils.dpToPx(context, 1);
            bottomMidView.setLayoutParams(params);
        } else if (segmentType == 2) { // 大实线
            bottomMidView.setBackgroundResource(R.color.segment_color);
            params.leftMargin = 0;
            params.height = DensityUtils.dpToPx(context, 10);
            bottomMidView.setLayoutParams(params);
        } else {
            bottomMidView.setBackgroundResource(R.color.divider_color);
            params.leftMargin = 0;
            params.height = DensityUtils.dpToPx(context, 1);
            bottomMidView.setLayoutParams(params);
        }

        // 计量单位
        String bigUnit = skuInfo.getPack_uom();
        String smallUnit = skuInfo.getSingle_uom();
        if (TextUtils.isEmpty(bigUnit)) bigUnit = "箱";
        if (TextUtils.isEmpty(smallUnit)) smallUnit = "支";

        // 数量显示
        itemView.setCountText(currorderProductinfo.getBig() + " " + bigUnit + " " + currorderProductinfo.getSmall() + " " + smallUnit, true);
    }
}
