/*
 * Builds a product return order for one store and submits it to the server. The store arrives in
 * the launching intent. Products are found by searching the local sku_info table or by scanning a
 * code, then edited one at a time in BtqReturnProductDetailActivity. The static pendingSku passes
 * data between the two screens: startDetail fills it, the detail screen puts the edited SKU back
 * or nulls it on cancel, and onResume here merges it into selectedSkus and clears it. On submit,
 * the list becomes one JSON request with a header and one row per product, sent with every
 * product's return photos.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.NumberPickerView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.uuzuche.lib_zxing.activity.ScanCodeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;

import app.adapter.CommonViewHolder;
import callback.SuccessCallback;
import app.config.ServiceNames;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import picker.NumberSelectListener;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货单
 */
public class BtqReturnOrderActivity extends BaseActivity {
    /**
     * Passed to the scanner and checked in onActivityResult to pick out the scan result from other
     * activity results.
     */
    public final int REQUEST_CODE_SCAN = 1613;

    public FormTextView storeNameView;
    public FormTextView storeMasterView;
    public FormTextView returnTimeView;
    public EditText searchView;
    public View emptyView;
    public SwipeMenuRecyclerView recyclerView;
    public CommonAdapter<SkuInfo> adapter;

    /**
     * Store the order belongs to; set once in onCreate and read by submitReturnOrder for
     * customer_id.
     */
    public StoreInfo store;
    /**
     * Products on the order; the adapter is built on this same list, so each change here must be
     * followed by a notify call on adapter.
     */
    public List<SkuInfo> selectedSkus = new ArrayList<>();
    /**
     * Static so it can pass between this activity and the detail activity without an intent. It
     * holds either the SKU being edited or the edited result waiting to be merged. onResume,
     * onDestroy and back all clear it, so a leftover value is not merged into a later order.
     */
    public static SkuInfo pendingSku;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_returnorder);
        store = (StoreInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // Without a store the order has no customer_id, so the screen reports an error and closes
        // before initUI builds any views.
        if (store == null) {
            alertError("界面加载异常");
            back();
            return;
        }
        initUI();
    }

    private void initUI() {
        TopBar topView = (TopBar) findViewById(R.id.panel_top);
        View searchBtn = findViewById(R.id.searchBtn);
        View scanBtn = findViewById(R.id.scanBtn);
        View submitBtn = findViewById(R.id.submitBtn);
        emptyView = findViewById(R.id.panel_emptyview);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        storeNameView = (FormTextView) findViewById(R.id.storeNameView);
        storeMasterView = (FormTextView) findViewById(R.id.storeMasterView);
        returnTimeView = (FormTextView) findViewById(R.id.returnTimeView);
        searchView = (EditText) findViewById(R.id.searchView);

        // The list starts empty, so the placeholder shows until onResume adds the first product.
        emptyView.setVisibility(View.VISIBLE);
        storeNameView.setLabel("门店名称");
        storeMasterView.setLabel("店主姓名");
        returnTimeView.setLabel("退货时间");
        if (store != null) {
            storeNameView.setContent(store.getName());
            storeMasterView.setContent(store.getMaster());
            // The shown return time is today's date; submitReturnOrder reads the date again
            // instead of using this text.
            returnTimeView.setContent(DateUtil.getCurrentDate());
        }

        topView.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        searchBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String term = searchView.getText().toString().trim();
                String sql;
                String[] params = null;
                // A blank term lists every SKU by name. Otherwise the term is matched as a
                // substring against name, code and single_sn through bound parameters; for
                // example, "12" becomes "%12%" in all three slots.
                if (TextUtils.isEmpty(term)) {
                    sql = "select * from sku_info order by name";
                } else {
                    String likeTerm = "%" + term + "%";
                    sql = "select * from sku_info where name like ?"
                            + " or code like ? or single_sn like ? order by name";
                    params = new String[]{likeTerm, likeTerm, likeTerm};
                }
                // The rows found only decide whether the selection screen opens; that screen
                // receives the term, not these results.
                List<SkuInfo> results = DbQueryHelper.queryList(SkuInfo.class, sql, params);
                if (results.isEmpty()) {
                    alertError("无对应产品");
                    return;
                }
                BtqReturnProductSelectActivity.launch(BtqReturnOrderActivity.this, term);
            }
        });

        scanBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN.
                Intent intent = new Intent(BtqReturnOrderActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submitReturnOrder();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets a single red delete button on its right swipe menu.
                SwipeMenuItem delItem = new SwipeMenuItem(BtqReturnOrderActivity.this);
                delItem.setText("删除");
                delItem.setBackgroundColor(Color.RED);
                delItem.setTextColor(Color.WHITE);
                // -1 is the value of MATCH_PARENT, so the button spans the row's height; the width
                // is 50dp converted to pixels for the screen density.
                delItem.setHeight(-1);
                delItem.setWidth(DensityUtils.dip2px(BtqReturnOrderActivity.this, 50));
                rightMenu.addMenuItem(delItem);
            }
        });
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                // The position is captured when the menu item is tapped and used only after the
                // user confirms.
                CommonTools.showConfirmPromptDialog(BtqReturnOrderActivity.this, null, "确认删除产品", new Runnable() {
                    @Override
                    public void run() {
                        removeItem(position);
                    }
                });
            }
        });

        adapter = new CommonAdapter<SkuInfo>(this, R.layout.btq_item_returnorder, selectedSkus) {
            @Override
            public void convert(CommonViewHolder holder, final SkuInfo item, int position) {
                holder.getView(R.id.panel_product_layout);
                final SkuItemView itemView = (SkuItemView) holder.getView(R.id.panel_skuview);
                final TextView reasonView = (TextView) holder.getView(R.id.reasonView);
                // Rows on this list are compact: stock, promotion icon, divider and code view are
                // hidden.
                itemView.setMinHeight(0);
                itemView.setStockViewVisible(false);
                itemView.setShowPromotionIcon(false);
                itemView.setDividerViewVisible(false);
                itemView.setShowCodeView(false);
                itemView.setData(item);

                final String reason = item.getReturnReason();
                if (TextUtils.isEmpty(reason)) {
                    reasonView.setVisibility(View.GONE);
                } else {
                    reasonView.setText("退货原因: " + reason);
                    reasonView.setVisibility(View.VISIBLE);
                }

                final String bigUnit = item.getPack_uom();
                final String smallUnit = item.getSingle_uom();
                final String bigLabel = TextUtils.isEmpty(bigUnit) ? "箱" : bigUnit;
                // When pack or single units are missing, fixed default labels are used for both
                // the count text and the picker.
                final String smallLabel = TextUtils.isEmpty(smallUnit) ? "支" : smallUnit;
                final String pack = item.getPack_content();
                final int bigVal = item.getPack_quantity();
                final int smallVal = item.getSingle_quantity();
                // Shows the split quantity; for example, 2 packs and 3 singles with no units set
                // read "2 箱 3 支".
                itemView.setCountText(bigVal + " " + bigLabel + " " + smallVal + " " + smallLabel, true);
                itemView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
                    @Override
                    public void onClick(SkuInfo data) {
                        NumberPickerView picker = new NumberPickerView(BtqReturnOrderActivity.this, 0);
                        picker.setWheelsCyclic(true);
                        picker.setLabels(bigLabel, smallLabel);
                        picker.setBigRange(0, 100);
                        // The single wheel stops one below the pack content, so a pack_content of
                        // "12" offers 0 to 11 and a full pack must go on the big wheel, which
                        // offers 0 to 100.
                        picker.setSmallRange(0, NumberUtils.toIntOrZero(pack) - 1);
                        // Starts from the item's current values rather than bigVal and smallVal,
                        // because those captured values go stale after an earlier pick in the same
                        // bound row.
                        picker.setBigSmallValues(item.getPack_quantity(), item.getSingle_quantity());
                        picker.setOnSelectListener(new NumberSelectListener() {
                            @Override
                            public void onSelectListener(int bigValue, int smallValue, int total) {
                                // Updates the row text and the item in place without notifying the
                                // adapter; the item is the object held in selectedSkus, so submit
                                // sees the new values.
                                itemView.setCountText(bigValue + " " + bigLabel + " " + smallValue + " " + smallLabel, true);
                                item.setPack_quantity(bigValue);
                                item.setSingle_quantity(smallValue);
                            }
                        });
                        picker.onShow();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void removeItem(int position) {
        // Closes the open swipe menu before the row disappears.
        recyclerView.smoothCloseMenu();
        selectedSkus.remove(position);
        adapter.notifyItemRemoved(position);
        // Only the removed row is notified; the placeholder returns once the last product is gone.
        if (selectedSkus.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static SkuInfo getPendingSku() {
        return pendingSku;
    }

    public static void setPendingSku(SkuInfo sku) {
        pendingSku = sku;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Confirming in the detail screen leaves the edited SKU here; cancelling there sets it to
        // null, so nothing is merged.
        if (pendingSku != null) {
            boolean exists = false;
            for (SkuInfo item : selectedSkus) {
                // Products are matched by guid. An SKU already on the list gets the new
                // quantities, reason and photos copied onto it, so a product appears once. A
                // pending SKU whose guid is null, or that matches no item, is appended.
                if (item.getGuid() != null && item.getGuid().equals(pendingSku.getGuid())) {
                    item.setPack_quantity(pendingSku.getPack_quantity());
                    item.setSingle_quantity(pendingSku.getSingle_quantity());
                    item.setReturnReason(pendingSku.getReturnReason());
                    item.setReturnImages(pendingSku.getReturnImages());
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                selectedSkus.add(pendingSku);
            }
            // Cleared before the refresh so a later onResume does not merge the same SKU again.
            pendingSku = null;
            adapter.notifyDataSetChanged();
            if (!selectedSkus.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing here keeps a pending SKU from an unfinished order out of the next order screen.
        pendingSku = null;
        super.onDestroy();
    }

    @Override
    public void back() {
        pendingSku = null;
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result_type 1 with a non-empty string is used; other scan outcomes are ignored. The
        // code also goes into the search box, so the search button can reuse it.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            int type = data.getIntExtra("result_type", 0);
            if (type == 1) {
                String result = data.getStringExtra("result_string");
                if (!TextUtils.isEmpty(result)) {
                    searchView.setText(result);
                    openProductBySn(result);
                }
            }
        }
    }

    public final void openProductBySn(String sn) {
        // A scanned code is looked up by exact single_sn only, unlike the substring search on
        // three columns. A match opens the detail editor through startDetail, which sets
        // pendingSku.
        SkuInfo sku = DbQueryHelper.querySingle(SkuInfo.class, "select * from sku_info where single_sn = ?", new String[]{sn});
        if (sku == null) {
            alertError("无此产品");
            return;
        }
        BtqReturnProductDetailActivity.startDetail(this, sku);
    }

    private void submitReturnOrder() {
        // An order with no products is refused before the wait dialog is shown.
        if (selectedSkus.isEmpty()) {
            alertError("请选择产品");
            return;
        }

        showWaitDialog("提交数据中...");
        // One guid for the order header; every detail row stores it as main_guid to link back to
        // the header.
        String mainGuid = StringUtils.generateUuid();
        List<File> allReturnImages = new ArrayList<>();
        double totalAmount = 0;
        double maxTaxRate = 0;

        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject mainObj = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject detailObj = new com.alibaba.fastjson.JSONObject();
        requestJson.put("m", mainObj);
        requestJson.put("t", detailObj);

        detailObj.put("code", "dms_order_tfh_dt");
        com.alibaba.fastjson.JSONArray dataArray = new com.alibaba.fastjson.JSONArray();
        detailObj.put("data", dataArray);

        for (SkuInfo item : selectedSkus) {
            double price = item.getSale_ref_price_tax();
            int quantity = item.fetchQuantity();
            // Row amount is the tax-inclusive reference price times fetchQuantity; for example,
            // 5.5 × 24 = 132.0. Amounts are summed as doubles into totalAmount.
            double amount = price * quantity;
            totalAmount += amount;
            // The highest tax rate among all rows is kept and later applied to the whole order's
            // tax.
            double taxRate = item.getTax_rate();
            if (maxTaxRate < taxRate) {
                maxTaxRate = taxRate;
            }

            // Photos from every row are gathered into one list and uploaded with the request; each
            // row carries only the joined file names.
            List<File> itemImages = item.getReturnImages();
            if (itemImages != null) {
                allReturnImages.addAll(itemImages);
            }

            com.alibaba.fastjson.JSONObject itemObj = new com.alibaba.fastjson.JSONObject();
            dataArray.add(itemObj);
            itemObj.put("main_guid", mainGuid);
            itemObj.put("guid", StringUtils.generateUuid());
            itemObj.put("item_id", item.getGuid());
            itemObj.put("item_name", item.getName());
            itemObj.put("item_num", item.getCode());
            itemObj.put("item_uom", item.getSingle_uom());
            itemObj.put("pack_uom", item.getPack_uom());
            itemObj.put("pack_contents", item.getPack_content());
            itemObj.put("pack_quantity", item.getPack_quantity());
            itemObj.put("single_quantity", item.getSingle_quantity());
            itemObj.put("quantity", quantity);
            itemObj.put("sale_single_price", price);
            itemObj.put("total_amount", amount);
            // The rate is held as a fraction and sent multiplied by 100, so 0.13 is sent as 13.
            itemObj.put("tax_rate", taxRate * 100);
            itemObj.put("remark", item.getReturnReason());
            itemObj.put("images", ImageOperateView.joinFileNames(itemImages));
        }

        mainObj.put("code", "dms_order_tfh");
        mainObj.put("auto_num_prefix", "TFH");
        com.alibaba.fastjson.JSONObject mainData = new com.alibaba.fastjson.JSONObject();
        mainObj.put("data", mainData);
        mainData.put("guid", mainGuid);
        mainData.put("return_date", DateUtil.getCurrentDate());
        DbEditor dbEditor = DbEditor.INSTANCE;
        // Department and mobile come from local stored settings and default to empty strings.
        mainData.put("dept_id", dbEditor.getString("deptGuid", ""));
        mainData.put("customer_id", store.getGuid());
        mainData.put("total_amount", totalAmount);
        // Takes the tax out of the tax-inclusive total at maxTaxRate, rounded to 2 places half-up.
        // For example, a total of 113 at rate 0.13 gives 113 × 0.13 / 1.13 = 13.00. With no taxed
        // rows the rate stays 0, so the tax is 0.
        mainData.put("tax_amount", new BigDecimal(totalAmount * maxTaxRate / (1 + maxTaxRate)).setScale(2, RoundingMode.HALF_UP));
        mainData.put("user_name", BaseApplication.getUserName());
        mainData.put("user_mobile", dbEditor.getString("mobile", ""));
        mainData.put("creator_name", BaseApplication.getUserName());
        mainData.put("sign_status", 1);

        NetResultParser parser = new NetResultParser(this);
        // Only the success path is set here: it confirms and closes the screen, and back also
        // clears pendingSku.
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                alertSucc("退货成功");
                back();
            }
        });

        String serviceName = ServiceNames.getServiceName();
        // The service path is prefixed with the configured service name and carries the tenant and
        // employee ids as query parameters.
        String url = serviceName + "/v1/order/refundAmount?tenant_id="
                + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
        // Sends the header under m, the rows under t and all collected photos in one call; the
        // parser handles the response.
        NetWorkMgr.INSTANCE.execCloudInterface(url, requestJson, allReturnImages,
                NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
    }
}
