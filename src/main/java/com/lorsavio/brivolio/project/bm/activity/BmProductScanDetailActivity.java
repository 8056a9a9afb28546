/*
 * Edit screen for one scanned product. It receives the product as a JSON string extra, fills its
 * form from it, checks required fields on save, and returns the updated JSON with RESULT_OK.
 * Without a parseable product it shows an error and closes before any UI setup. Name is shown and
 * barcode is carried along but neither is edited, so the caller can rebuild the row's key from the
 * result.
 */
package com.lorsavio.brivolio.project.bm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ProductScanDetailBinding;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class BmProductScanDetailActivity extends BaseActivity {

    public ProductScanDetailBinding binding;
    /**
     * Parsed product from the intent. saveProduct writes the form values into this same object and
     * returns it whole, so fields the form does not show, such as guid, barcode and spec, survive
     * the round trip.
     */
    public JSONObject productData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductScanDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String json = getIntent().getStringExtra("EXTRA_DATA");
        // A missing or empty extra leaves productData null, which the check below turns into an
        // error and an early exit.
        if (!TextUtils.isEmpty(json)) {
            productData = JSON.parseObject(json);
        }
        if (productData == null) {
            alertError("系统异常");
            back();
            // Returning here keeps initUI and initData from running without a product.
            return;
        }
        // Labels and option lists are set up in initUI before initData writes the saved values
        // into the fields.
        initUI();
        initData();
    }

    private void initData() {
        if (productData != null) {
            String name = productData.getString("name");
            String pmCount = productData.getString("pm_count");
            String salePrice = productData.getString("sale_price");
            String promotionPrice = productData.getString("promotion_price");
            String productState = productData.getString("product_state");
            String stockCount = productData.getString("stock_count");
            String orderCount = productData.getString("order_count");
            String orderPrice = productData.getString("order_price");
            String priceException = productData.getString("price_exception");

            binding.nameView.setText(name);
            binding.pmCountView.setContent(pmCount);
            binding.salePriceView.setContent(salePrice);
            binding.promotionPriceView.setContent(promotionPrice);
            binding.productStateView.setContent(productState);
            binding.stockCountView.setContent(stockCount);
            binding.orderCountView.setContent(orderCount);
            binding.orderPriceView.setContent(orderPrice);
            binding.priceExceptionView.setContent(priceException);
        }
    }

    private void initUI() {
        binding.topBar.setTitle("产品编辑");
        binding.pmCountView.setLabel("排面数量");
        // Counts and prices use a number layout, while product state and price exception are
        // picked from the option lists set below.
        binding.pmCountView.setNumberLayout();
        binding.pmCountView.setHint("请输入");
        // The fields marked required here are exactly the three that saveProduct checks.
        binding.pmCountView.setRequired(true);

        binding.salePriceView.setLabel("销售单价");
        binding.salePriceView.setNumberLayout();
        binding.salePriceView.setHint("请输入");
        binding.salePriceView.setRequired(true);

        binding.promotionPriceView.setLabel("促销价格");
        binding.promotionPriceView.setNumberLayout();
        binding.promotionPriceView.setHint("请输入");

        binding.productStateView.setLabel("产品状态");
        binding.productStateView.wrapContentWidth();
        binding.productStateView.setRequired(true);

        binding.stockCountView.setLabel("库存数量(最小单位)");
        binding.stockCountView.setNumberLayout();
        binding.stockCountView.setHint("请输入");

        binding.orderCountView.setLabel("订单数量(最小单位)");
        binding.orderCountView.setNumberLayout();
        binding.orderCountView.setHint("请输入");

        binding.orderPriceView.setLabel("订单单价");
        binding.orderPriceView.setNumberLayout();
        binding.orderPriceView.setHint("请输入");

        binding.priceExceptionView.setLabel("售价异常");
        binding.priceExceptionView.wrapContentWidth();

        List<String> statusOptions = new ArrayList<>();
        statusOptions.add("正常");
        statusOptions.add("缺货");
        statusOptions.add("无价签");
        statusOptions.add("无分销");
        binding.productStateView.setData(statusOptions);

        List<String> yesNoOptions = new ArrayList<>();
        yesNoOptions.add("是");
        yesNoOptions.add("否");
        binding.priceExceptionView.setData(yesNoOptions);

        binding.topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        binding.submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveProduct();
            }
        });
    }

    private void saveProduct() {
        // Required fields are checked in screen order, and the first empty one stops the save with
        // its own error. Optional fields are saved as whatever their view returns, even when
        // empty.
        if (binding.pmCountView.isContentEmpty()) {
            alertError("请输入排面数量");
            return;
        }
        if (binding.salePriceView.isContentEmpty()) {
            alertError("请输入销售单价");
            return;
        }
        if (binding.productStateView.isContentEmpty()) {
            alertError("请输入产品状态");
            return;
        }

        if (productData != null) {
            // The edits go into productData itself, not a copy, before it is serialized for the
            // result.
            productData.put("pm_count", binding.pmCountView.getContent());
            productData.put("sale_price", binding.salePriceView.getContent());
            productData.put("promotion_price", binding.promotionPriceView.getContent());
            productData.put("product_state", binding.productStateView.getContent());
            productData.put("stock_count", binding.stockCountView.getContent());
            productData.put("order_count", binding.orderCountView.getContent());
            productData.put("order_price", binding.orderPriceView.getContent());
            productData.put("price_exception", binding.priceExceptionView.getContent());

            Intent intent = new Intent();
            intent.putExtra("RESULT_DATA", productData.toJSONString());
            // RESULT_OK together with RESULT_DATA is what the list screen checks before it
            // replaces the row.
            setResult(RESULT_OK, intent);
            back();
        }
    }

    /**
     * Starts the screen for a result under requestCode. A null product sends no EXTRA_DATA, so
     * onCreate shows its error and closes.
     */
    public static void launch(Activity activity, JSONObject productData, int requestCode) {
        Intent intent = new Intent(activity, BmProductScanDetailActivity.class);
        if (productData != null) {
            intent.putExtra("EXTRA_DATA", productData.toJSONString());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
