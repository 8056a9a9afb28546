/*
 * Displays one store's allocation cart grouped by warehouse, where the user selects products,
 * changes quantities, applies promotions and gifts, uses store points, and submits one order per
 * warehouse. onCreate reads feature flags from the stored order_cfginfo, then initUI wires the
 * bottom panel and initStickyHeader builds the RecyclerView whose warehouse headers (type 1) stick
 * above product rows (type 2). initData runs loadData off the UI thread: it fetches the points
 * rule and the store's points, then fills dataList and hands off to refreshData. refreshData
 * recalculates through the BtqAllocateOrderMgr singleton in the background and then repaints
 * totals. submitOrder is called twice: first to validate and confirm, then to rebuild the payload
 * and post it.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.ShopBusRemarkActivity;
import com.lorsavio.brivolio.activity_order.GiftMultiSelectActivity;
import com.lorsavio.brivolio.activity_order.GiftSelectActivity;
import com.lorsavio.brivolio.activity_order.OrderErrorAlertActivity;
import com.lorsavio.brivolio.activity_order.PromotionDetailActivity;
import com.lorsavio.brivolio.activity_order.RecommendOrderListActivity;
import com.lorsavio.brivolio.adapter.ShoppingCartAdapter;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.stickyheader.StickyHeadContainer;
import com.lorsavio.lib.component.stickyheader.StickyItemDecoration;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.NumberPickerView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.config.ServiceNames;
import db.DbQueryHelper;
import picker.NumberSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.FailCallback;
import callback.SuccessCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BtqAllocateShoppingCartActivity extends BaseActivity {
    /**
     * Request codes that route onActivityResult to the gift, address, recommendation, multi-gift
     * and delivery-employee handlers; the five values differ, so each result reaches only one
     * branch.
     */
    public final int REQUEST_GIFT_SELECT = 1858;
    public final int REQUEST_ADDRESS_SELECT = 1338;
    public final int REQUEST_RECOMMEND_ORDER = 1533;
    public final int REQUEST_GIFT_MULTI_SELECT = 1150;
    public final int REQUEST_DELIVERY_EMP = 1916;
    public TopBar topBar;
    public CheckableImageView allSelectView;
    public TextView amountText;
    public TextView amountPreText;
    public TextView submitBtn;
    public TextView saveBtn;
    public ImageView emptyView;
    /**
     * Adapter over dataList; its convert override sends type 1 rows to bindWarehouseItem and type
     * 2 rows to bindProductItem.
     */
    public ShoppingCartAdapter adapter;
    public StickyHeadContainer stickyContainer;

    public View storeCreditsPanel; // 门店积分面板
    public TextView storeCreditsLabel; // 门店积分Label
    public TextView storeCreditsAmountView; // 门店积分金额

    public CheckableImageView storeCreditsCheck; // 门店积分选择
    public CheckableImageView paymentDateCheck; // 账期选择
    public DateSelectView paymentDateView; // 账期选择器

    public View deliveryTypeLayout; // 配送方式选择器
    public CheckableImageView otherDeliveryCheck; // 其它配送
    public FormSelectView deliveryEmpView; // 配送员选择

    public View companyDeliveryLayout; // 自己配送方式选择器
    public CheckableImageView companyDeliveryCheck; // 自己配送选择

    /**
     * Backing list shared by reference with the adapter and the sticky header callback, so it is
     * mutated in place (addAll, clear) rather than replaced, followed by a notify or a
     * refreshData.
     */
    public List dataList = new ArrayList<>();
    /**
     * Store key taken from the EXTRA_STOREID extra; it selects the cart list, filters the remark
     * and address lookups, goes into every order, and names the saved delivery-address preference.
     */
    public String storeId;
    /**
     * Value of the in_store extra, defaulting to 0; only when it is 1 does submitOrder look up the
     * day's visit and fillOrderMain send its guid.
     */
    public int inStore;
    /**
     * Warehouse and promotion remembered when a promotion row click succeeds, so the gift picker
     * results in onActivityResult know which promotion to update and which warehouse discount to
     * recompute.
     */
    public ShoppingCartWareHouseInfo currWareHouse;
    public PromotionInfo currPromotion;
    /**
     * Guid of the promotion whose multi-gift picker was opened;
     * GiftMultiSelectActivity.getSelectedGifts uses it to fetch that picker's selection.
     */
    public String currPromotionGuid;

    /**
     * Each of these flags comes from order_cfginfo in onCreate and is false when that config is
     * absent; initUI, bindWarehouseItem, submitOrder and addOrderPromotions branch on them.
     */
    public boolean showDeliveryAddr;

    public boolean multiGift;
    public boolean showPaymentDate;
    public boolean showDeliveryType;
    /**
     * When true, the submit button deletes the selected products instead of ordering, and the
     * amount labels are hidden.
     */
    public boolean isEditMode = false;
    /**
     * Marks warehouses whose promotions were already calculated so the promotion button does not
     * recalculate; refreshData clears it, so any cart change forces a fresh calculation.
     */
    public Map promotionCalcMap = new HashMap(); // 仓库guid -> 是否已计算促销
    /**
     * Rebuilt on every submitOrder pass: stock is added once per key and requested counts are
     * subtracted, so a negative value means the combined demand exceeds stock.
     */
    public HashMap stockMap = new HashMap(); // 仓库guid -> (产品guid -> 剩余库存)
    /**
     * Keys of the form warehouseGuid_skuGuid whose stock has already been added to stockMap in the
     * current pass; gifts use "0" as the warehouse part.
     */
    public HashSet stockInitSet = new HashSet(); // 已计入库存的仓库guid_产品guid

    /**
     * Looks up the bottom panel views and attaches their behaviour. It reads showPaymentDate and
     * showDeliveryType, so it must run after onCreate has set those flags.
     */
    private void initUI() {
        ViewGroup bottomPanel = (ViewGroup) findViewById(R.id.panel_bottom);
        allSelectView = (CheckableImageView) findViewById(R.id.allSelect);
        amountText = (TextView) findViewById(R.id.amount);
        amountPreText = (TextView) findViewById(R.id.amount_pre);

        saveBtn = (TextView) findViewById(R.id.tvSave);
        submitBtn = (TextView) findViewById(R.id.tvSubmit);

        storeCreditsPanel = findViewById(R.id.panel_storecredits);
        storeCreditsLabel = (TextView) findViewById(R.id.storecredits_label);
        storeCreditsAmountView = (TextView) findViewById(R.id.storecredits_amount);
        storeCreditsCheck = (CheckableImageView) findViewById(R.id.storecredits_check);

        View paymentDateLayout = findViewById(R.id.paymentDateLayout);
        paymentDateCheck = (CheckableImageView) findViewById(R.id.paymentDateCheckView);
        paymentDateView = (DateSelectView) findViewById(R.id.paymentDateView);

        deliveryTypeLayout = findViewById(R.id.deliveryTypeLayout);
        otherDeliveryCheck = (CheckableImageView) findViewById(R.id.otherDeliveryCheckView);
        deliveryEmpView = (FormSelectView) findViewById(R.id.deliveryEmpView);

        companyDeliveryLayout = findViewById(R.id.deliveryTypeLayout2);
        companyDeliveryCheck = (CheckableImageView) findViewById(R.id.companyDeliveryCheckView);

        topBar = (TopBar) findViewById(R.id.panel_top);
        View recommendBtn = findViewById(R.id.recommendView);

        // The save button keeps its layout space but is never shown on this screen.
        saveBtn.setVisibility(View.INVISIBLE);

        // The default expected payment date is the 2nd of the following month: on the 20th of any
        // month, add(MONTH, 1) moves to the 20th of the next month and set(DAY_OF_MONTH, 2) moves
        // back to its 2nd. Past dates cannot be picked.
        if(showPaymentDate){
            paymentDateView.resetContainerMargin();
            paymentDateView.setLabel("预计账期");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 2);
            Date date = calendar.getTime();
            paymentDateView.setDate(date);
            paymentDateView.setCanSelectPastDate(false);

            paymentDateLayout.setVisibility(View.VISIBLE);
            // Tapping the row flips the check; fillOrderMain later reads it to send icredit 1 with
            // credit_date, or icredit 0.
            paymentDateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = paymentDateCheck.getCheckStatus();
                    boolean newStatus = !isChecked;
                    paymentDateCheck.setChecked(newStatus);
                }
            });
        }

        // The two delivery rows act as a radio pair. Tapping a checked row does nothing, so clicks
        // never leave both unchecked once one is set. The delivery employee defaults to the
        // logged-in user.
        if(showDeliveryType){
            deliveryTypeLayout.setVisibility(View.VISIBLE);
            companyDeliveryLayout.setVisibility(View.VISIBLE);
            String userId = BaseApplication.getUserGuid();
            String userName = BaseApplication.getUserName();
            deliveryEmpView.setValue(userId);
            deliveryEmpView.setContent(userName);

            deliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = otherDeliveryCheck.getCheckStatus();
                    boolean newStatus = !isChecked;
                    // Only an unchecked row reacts, checking itself and clearing the company
                    // option.
                    if(!isChecked){
                        otherDeliveryCheck.setChecked(newStatus);
                        companyDeliveryCheck.setChecked(false);
                    }
                }
            });
            companyDeliveryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = companyDeliveryCheck.getCheckStatus();
                    boolean newStatus = !isChecked;
                    // Mirrors the other-delivery handler, so the two checks stay mutually
                    // exclusive.
                    if(!isChecked){
                        companyDeliveryCheck.setChecked(newStatus);
                        otherDeliveryCheck.setChecked(false);
                    }
                }
            });

            // Opens a selector for the delivery employee; the chosen value comes back through
            // deliveryEmpView.handleResult under REQUEST_DELIVERY_EMP.
            deliveryEmpView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    SelectViewRowInfo info = new SelectViewRowInfo();
                    info.setCloudModel("704BC39A43A85660E050840A0639057D");
                    info.setIdKey("guid");
                    info.setTitle("配送员选择");
                    deliveryEmpView.startSelectActivity(BtqAllocateShoppingCartActivity.this, info, REQUEST_DELIVERY_EMP);
                }
            });
        }

        // The right button toggles edit mode: the submit button becomes a red delete button and
        // the amount labels hide, and toggling back restores the blue confirm button and the
        // totals.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                isEditMode = !isEditMode;
                if(isEditMode){
                    topBar.setRightText("完成");
                    submitBtn.setText("删除");
                    // The colours are ARGB ints with a fully opaque alpha byte.
                    submitBtn.setBackgroundColor(0xffff5a5a);
                    amountText.setVisibility(View.INVISIBLE);
                    amountPreText.setVisibility(View.INVISIBLE);
                }else{
                    topBar.setRightText("编辑");
                    submitBtn.setText("确定");
                    submitBtn.setBackgroundColor(0xff157efb);
                    amountText.setVisibility(View.VISIBLE);
                    amountPreText.setVisibility(View.VISIBLE);
                }
            }
        });

        DbEditor dbEditor = DbEditor.INSTANCE;
        // The recommendation entry appears only when the stored enable_recommendorder flag is
        // true; a RESULT_OK return reloads the cart in onActivityResult.
        boolean enableRecommend = dbEditor.getBoolean("enable_recommendorder", false);
        if (enableRecommend) {
            recommendBtn.setVisibility(View.VISIBLE);
            recommendBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Intent intent = new Intent(BtqAllocateShoppingCartActivity.this, RecommendOrderListActivity.class);
                    intent.putExtra("EXTRA_DATA", storeId);
                    startActivityForResult(intent, REQUEST_RECOMMEND_ORDER);
                }
            });
        }

        // The whole bottom panel toggles select-all. The current state lives in the view's tag as
        // a Boolean, and a null tag (nothing set yet) counts as unchecked. refreshData then
        // repaints the icon from the manager's real selection count.
        bottomPanel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Boolean isChecked = (Boolean) allSelectView.getTag();
                if(isChecked==null){
                    isChecked = false;
                }
                boolean newStatus = !isChecked;
                allSelectView.setTag(Boolean.valueOf(newStatus));
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                mgr.setAllChecked(newStatus);
                refreshData();
            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // In edit mode the same button deletes after confirmation, and no order is built.
                if(isEditMode){
                    showDeleteDialog();
                    return;
                }

                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                // Ordering needs at least one selected product; submitOrder(true) then validates
                // and shows the confirmation dialog.
                if(mgr.getSelectProductCount() <=0){
                    CommonTools.showAlertDialog(BtqAllocateShoppingCartActivity.this,"请选择产品！");
                    return;
                }

                submitOrder(true);
            }
        });

        // Toggling store points only recomputes the bottom total, because refreshTotalAmount
        // subtracts the credits amount just while this check is set.
        storeCreditsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = storeCreditsCheck.getCheckStatus();
                boolean newStatus = !isChecked;
                storeCreditsCheck.setChecked(newStatus);

                refreshTotalAmount();
            }
        });
    }

    /**
     * Builds the product list and its sticky header. The sticky container holds its own copy of
     * the warehouse header views, which are bound with the same bindWarehouseItem used for in-list
     * headers so both copies look and behave alike.
     */
    private void initStickyHeader() {
        stickyContainer = (StickyHeadContainer)findViewById(R.id.panel_sticontainer);
        final ViewGroup wareHouseLayout = (ViewGroup) stickyContainer.findViewById(R.id.panel_warehouse_layout);
        final CheckableImageView stickySelectView = (CheckableImageView) stickyContainer.findViewById(R.id.panel_selecticon);
        final TextView nameView = (TextView) stickyContainer.findViewById(R.id.panel_warehouseview);
        final TextView remarkView = (TextView) stickyContainer.findViewById(R.id.panel_remark);
        final TextView promotionBtn = (TextView) stickyContainer.findViewById(R.id.panel_btn);
        final LinearLayout promotionLayout = (LinearLayout)stickyContainer.findViewById(R.id.panel_promotion_layout);
        final LinearLayoutListView promotionListView = (LinearLayoutListView)stickyContainer.findViewById(R.id.panel_promotion_list);
        final FormSelectView selectBtn = (FormSelectView)stickyContainer.findViewById(R.id.panel_selectbtn);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.panel_list);
        emptyView = (ImageView) findViewById(R.id.emptyView);

        // Called with the adapter position the sticky header should mirror; only warehouse rows
        // (type 1) are bound, so other positions leave the header as it was.
        stickyContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                ShoppingCartItemInfo info = (ShoppingCartItemInfo)dataList.get(pos);
                // 类型1为仓库头
                boolean isGroup = info.getItemType()== 1?true:false;
                if(isGroup){
                    bindWarehouseItem(info,wareHouseLayout,stickySelectView,nameView,remarkView,promotionBtn,promotionLayout,promotionListView,selectBtn);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        // The decoration treats view type 1 as the sticky type, matching the warehouse header type
        // used in convert.
        StickyItemDecoration decoration = new StickyItemDecoration(stickyContainer,1);
        recyclerView.addItemDecoration(decoration);
        adapter = new ShoppingCartAdapter(dataList) {
            @Override
            public void convert(BaseViewHolder holder, ShoppingCartItemInfo info) {
                int type = holder.getItemViewType();
                // 1: 仓库头, 2: 产品
                switch (type){
                    case 1:
                        ViewGroup wareHouseLayout = (ViewGroup) holder.getView(R.id.panel_warehouse_layout);
                        CheckableImageView nameSelect = (CheckableImageView) holder.getView(R.id.panel_selecticon);
                        TextView nameView = (TextView) holder.getView(R.id.panel_warehouseview);
                        TextView remarkView = (TextView) holder.getView(R.id.panel_remark);
                        TextView promotionBtn = (TextView) holder.getView(R.id.panel_btn);
                        LinearLayout promotionLayout = (LinearLayout)holder.getView(R.id.panel_promotion_layout);
                        LinearLayoutListView promotionListView = (LinearLayoutListView)holder.getView(R.id.panel_promotion_list);
                        FormSelectView selectBtn = (FormSelectView)holder.getView(R.id.panel_selectbtn);
                        bindWarehouseItem(info,wareHouseLayout,nameSelect,nameView,remarkView,promotionBtn,promotionLayout,promotionListView,selectBtn);
                        break;
                    case 2:
                        bindProductItem(holder,info);
                        break;
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the selected total, minus the integer credits amount when store points are checked.
     * For example, a total of 250.5 with 20 of credits gives " ¥ 230.50".
     */
    private void refreshTotalAmount() {
        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        double selectTotalAmount = mgr.getSelectTotalAmount();
        boolean enabled = storeCreditsCheck.getCheckStatus();
        if(enabled){
            int creditsAmount = mgr.getCreditsTotalAmount();
            selectTotalAmount = selectTotalAmount - creditsAmount;
        }

        amountText.setText(" ¥ " + StringUtils.formatDecimalPlaces(selectTotalAmount,2));
    }

    /**
     * Fills the points panel from the manager: the label shows how many points can be used, and
     * the amount is an integer with ".00" appended, so 20 is shown as "-¥ 20.00".
     */
    private void refreshCreditsView() {
        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        int points = mgr.getCreditsTotalCost();
        int amount = mgr.getCreditsTotalAmount();
        String labelValue = "可用积分" + points + "抵扣";
        storeCreditsLabel.setText(labelValue);

        String amountValue = "-\u00A5 "+amount+".00";
        storeCreditsAmountView.setText(amountValue);
    }

    /**
     * Runs on a background thread from initData, because both network calls are synchronous. The
     * store-points call is made only when the first call returns a positive deduction rate and
     * percentage. The cart list is loaded whatever the network outcome.
     */
    private void loadData() {
        String url = ServiceNames.getServiceName() + "/v1/order/query";
        JSONObject urlParams = new JSONObject();
        String tenantId = BaseApplication.getTenantId();
        urlParams.put("tenant_id", tenantId);

        JSONObject body = new JSONObject();
        body.put("key","get_dms_points_rule");

        String query = StringUtils.buildQueryString(urlParams);
        NetWorkMgr mgr = NetWorkMgr.INSTANCE;
        NetPostMgr.ResponseInfo responseInfo = mgr.execCloudInterfaceSync(url + query,body);
        // A state of 1 is treated as success; the message text is parsed directly as a JSON object
        // holding a records array, and only its first record is read.
        if(responseInfo!=null && responseInfo.getState() == 1){
            String encryResponse = responseInfo.getMsg();
            JSONObject response = JSON.parseObject(encryResponse);
            if(response!=null){
                JSONArray records = response.getJSONArray("records");
                if(records!=null && !records.isEmpty()){
                    JSONObject record = records.getJSONObject(0);
                    int rate = record.getIntValue("deduction_rule");
                    int percent = record.getIntValue("max_deduction_percent");
                    int minUse = record.getIntValue("min_use");

                    // A rule with a zero rate or percentage leaves the points rules unset and
                    // skips the store-points query, so the panel stays hidden.
                    if(rate>0 && percent>0){
                        BtqAllocateOrderMgr ordMgr = BtqAllocateOrderMgr.INSTANCE;
                        ordMgr.setStoreCreditsRules(rate,percent,minUse);

                        // The same urlParams and body objects are reused: store_guid is added and
                        // the key replaced, so the second query also carries tenant_id.
                        urlParams.put("store_guid",storeId);
                        body.put("key","get_dms_store_points");

                        query = StringUtils.buildQueryString(urlParams);
                        responseInfo = mgr.execCloudInterfaceSync(url + query,body);
                        if(responseInfo!=null && responseInfo.getState() == 1) {
                            encryResponse = responseInfo.getMsg();
                            response = JSON.parseObject(encryResponse);
                            if(response!=null){
                                records = response.getJSONArray("records");
                                if(records!=null && !records.isEmpty()){
                                    record = records.getJSONObject(0);
                                    int totalPoints = record.getIntValue("total_points");
                                    // The points panel is shown only when the store has a positive
                                    // balance, and the change is posted to the UI thread because
                                    // this method runs in the background.
                                    if(totalPoints>0){
                                        BtqAllocateOrderMgr.INSTANCE.setTotal_points(totalPoints);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                storeCreditsPanel.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        final List<ShoppingCartItemInfo> list = BtqAllocateOrderMgr.INSTANCE.getShoppingCartList(storeId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread: an empty cart shows the empty image and hides the sticky
                // header; otherwise every product starts selected and refreshData recalculates
                // totals and repaints.
                dataList.addAll(list);
                if (dataList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    stickyContainer.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    allSelectView.setTag(Boolean.valueOf(true));
                    BtqAllocateOrderMgr.INSTANCE.setAllChecked(true);
                    refreshData();
                }

                closeWaitDialog();
            }
        });
    }

    /**
     * Clears the promotion-calculated marks and the multi-gift cache, recalculates in the
     * background, then repaints on the UI thread. refreshToCul returns the selected product count,
     * and select-all is shown only when that equals the total and is non-zero, so an empty cart (0
     * of 0) shows unchecked.
     */
    private void refreshData() {
        showWaitDialog("请稍等...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                promotionCalcMap.clear();
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                int total = mgr.getTotalProductCount();
                GiftMultiSelectActivity.clearCache();
                final int selected = mgr.refreshToCul();
                final boolean isAllChecked = (total == selected);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAllChecked && selected!=0) {
                            allSelectView.setChecked(true);
                            allSelectView.setTag(Boolean.valueOf(true));
                        } else {
                            allSelectView.setChecked(false);
                            allSelectView.setTag(Boolean.valueOf(false));
                        }

                        // Edit mode keeps the delete label; otherwise the button label is reset to
                        // confirm.
                        if(!isEditMode) {
                            submitBtn.setText("确定");
                        }

                        refreshTotalAmount();
                        refreshCreditsView();

                        adapter.notifyDataSetChanged();
                        if(dataList.isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * After confirmation, the manager removes the selected products, receiving dataList so the
     * shown rows can change too, and refreshData repaints.
     */
    private void showDeleteDialog() {
        AbstractBasicActivity.showMultiAlertDialog(this, "提示", "确认删除产品？", new Runnable() {
            @Override
            public void run() {
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                mgr.deleteSelectProduct(dataList);
                refreshData();
            }
        });
    }

    /**
     * Builds the save payload, one entry per warehouse with a selection, under store_guid, data
     * and a before list naming two steps. With alert true it only validates and asks for
     * confirmation, and the confirmation calls it again with false. That second pass rebuilds
     * everything from the cart state at that moment and posts it. Any failed check shows a message
     * and returns without posting.
     */
    private void submitOrder(boolean alert) {
        JSONObject cloudInfo = new JSONObject();
        JSONArray ordArray = new JSONArray();
        cloudInfo.put("store_guid",storeId);
        cloudInfo.put("data",ordArray);

        JSONArray before = new JSONArray();
        before.add("storeSalesQuota");
        before.add("createCurrDayDistOrd");
        cloudInfo.put("before",before);

        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        // The map is a LinkedHashMap, so orders appear in the data array in the map's iteration
        // order of warehouses.
        LinkedHashMap<String,ShoppingCartWareHouseInfo> map = mgr.getShoppingCartMap();
        VisitBeginInfo visitInfo = null;
        // Visit info is looked up by the local date only for in-store orders; otherwise it stays
        // null and fillOrderMain sends an empty visit_guid.
        if(inStore==1){
            String localDate = TimeUtil.getLocalDate();
            visitInfo = VisitBeginInfo.getVisitInfo(localDate);
        }

        DbEditor editor = DbEditor.INSTANCE;
        String deptGuid =editor.getString("deptGuid", "");
        String userId = editor.getString("userGuid", "");

        // Price checking defaults to on and is turned off only when check_invalid_price is present
        // and false; delayDelivery defaults to off.
        boolean checkPrice = true;
        boolean delayDelivery = false;
        JSONObject cfg = editor.getJson("order_cfginfo");
        if(cfg!=null){
            if(cfg.containsKey("check_invalid_price")){
                checkPrice = cfg.getBooleanValue("check_invalid_price");
            }
            delayDelivery = cfg.getBooleanValue("delayDelivery");
        }

        // Both stock structures are reset so each pass, including the confirmed second one, starts
        // from fresh stock figures.
        stockMap.clear();
        stockInitSet.clear();

        // The points choice is read once, so every warehouse in this pass uses the same setting.
        boolean useRecharge = storeCreditsCheck.getCheckStatus();

        // disAddr is overwritten per warehouse, so after the loop it holds the last selected
        // warehouse's address; the success handler saves that value.
        String disAddr = null;
        for(ShoppingCartWareHouseInfo wareHouseInfo : map.values()){
            boolean isEmpty = wareHouseInfo.isEmptySelect();
            if(isEmpty){
                continue;
            }
            String warehouseGuid = wareHouseInfo.getGuid();
            disAddr = wareHouseInfo.getDisAddress();
            boolean empty = (disAddr==null);
            // A missing address blocks submission only when delivery addresses are enabled.
            if(showDeliveryAddr && empty){
                closeWaitDialog();
                CommonTools.showErrorToast(BtqAllocateShoppingCartActivity.this,"请填写发货地址！");
                return;
            }

            // Each order entry has four parts: the main record, product lines, promotion records
            // and per-product promotion lines. It is added to ordArray before being filled, and
            // fillOrderMain writes into mainObject later in the loop.
            JSONObject ord = new JSONObject();
            JSONObject mainObject = new JSONObject();
            JSONArray productArray = new JSONArray();
            JSONArray promotionArray = new JSONArray();
            JSONArray typeArray = new JSONArray();
            ord.put("dms_order_fh",mainObject);
            ord.put("dms_order_fh_dt",productArray);
            ord.put("dms_promotions_quota_log",promotionArray);
            ord.put("dms_promotions_quota_log_dt",typeArray);
            ordArray.add(ord);

            String ordGuid = StringUtils.generateUuid();
            // ratio ends as the highest tax rate among lines actually added (selected, count above
            // zero); fillOrderMain uses it for the order-level tax.
            double ratio = 0;
            for (ShoppingCartItemInfo info: wareHouseInfo.getChildMap().values()) {
                CurrAllocateOrderProductinfo productinfo = (CurrAllocateOrderProductinfo)info;

                // Every child, selected or not, seeds its stock with refresh true; stockInitSet
                // makes this count only the first time per warehouse and sku in the pass.
                int total = productinfo.getStock();
                updateStock(warehouseGuid,productinfo.getSku_guid(),total,true);

                boolean isSelected = productinfo.isSelected();
                if(!isSelected){
                    continue;
                }

                double price = productinfo.getPrice();
                if(price<=0 && checkPrice){
                    closeWaitDialog();
                    CommonTools.showErrorToast(BtqAllocateShoppingCartActivity.this,"包含无效价格的产品，不可下单！");
                    return;
                }

                // This checks one line against its own stock; the later stockMap scan catches
                // demand that exceeds stock only in total.
                int count = productinfo.fetchCount();
                if(count > total){
                    alertError(productinfo.getSku_name() + "数量不足，不可下单！");
                    return;
                }

                // Selected products with a zero count are left out of the order without a message.
                if(count<=0){
                    continue;
                }

                double currTaxRate = productinfo.getTax_rate();
                // addOrderProduct also subtracts the line's count from stockMap.
                addOrderProduct(productArray,ordGuid,productinfo,currTaxRate);
                if(ratio < currTaxRate){
                    ratio = currTaxRate;
                }
            }

            StringBuilder promotionBuilder = new StringBuilder();
            BtqAllocateOrderMgr ordMgr = BtqAllocateOrderMgr.INSTANCE;
            HashMap<String, PromotionInfo> promotionMap = ordMgr.getSelectPromotionMap(warehouseGuid);
            ArrayList<CurrAllocateOrderProductinfo> promotionProductMap = ordMgr.getProductList(warehouseGuid);
            // Promotion records go into dms_promotions_quota_log and per-product promotion lines
            // into dms_promotions_quota_log_dt; the builder collects the titles for the order
            // remark.
            addOrderPromotions(promotionArray,typeArray,storeId,userId,ordGuid,promotionMap.values(),promotionProductMap,promotionBuilder);
            // Removes the comma addOrderPromotions puts after each title, so "参与活动：A,B," becomes
            // "参与活动：A,B".
            if(promotionBuilder.length()>0){
                promotionBuilder.deleteCharAt(promotionBuilder.length()-1);
            }

            // Scans the whole stockMap, including gifts under key "0" and earlier warehouses. For
            // example, a gift stock of 10 with 4 given here and 7 in a later warehouse drops to -1
            // and aborts. A gift whose queryStock returns 0 is never seeded, so any request for it
            // goes negative.
            Collection<HashMap<String, Integer>> values = stockMap.values();
            Iterator<HashMap<String, Integer>> iterator = values.iterator();
            boolean isOut = false;
            while (iterator.hasNext()){
                HashMap<String, Integer> m = iterator.next();
                Collection<Integer> stockValues = m.values();
                Iterator<Integer> stockIterator = stockValues.iterator();
                while (stockIterator.hasNext()){
                    Integer count = stockIterator.next();
                    if(count!=null && count<0) {
                        alertError("产品数量不足，不可下单！");
                        isOut = true;
                        break;
                    }
                }

                if(isOut){
                    break;
                }
            }
            if(isOut){
                return;
            }

            // Credits are applied per warehouse only when store points are checked, and they
            // reduce that order's total_amount.
            int creditAmount = useRecharge ? ordMgr.getCreditsAmount(warehouseGuid) : 0;
            fillOrderMain(mainObject,visitInfo,deptGuid,userId,ordGuid,wareHouseInfo,promotionBuilder.toString(),ratio,creditAmount,delayDelivery);

            int points = ordMgr.getCreditsCost(warehouseGuid);
            // A points log is attached only when points are used and both the point cost and the
            // converted amount are positive; use_type 20 is sent as given.
            if(useRecharge && points>0 && creditAmount>0){
                JSONObject pointsLog = new JSONObject();
                ord.put("dms_points_log",pointsLog);
                pointsLog.put("guid",StringUtils.generateUuid());
                pointsLog.put("ord_guid",ordGuid);

                pointsLog.put("store_guid",storeId);
                pointsLog.put("emp_guid",BaseApplication.getUserGuid());
                pointsLog.put("use_type",20);
                pointsLog.put("convert_amount",creditAmount);
                pointsLog.put("points",points);
            }
        }

        // The first pass stops here. Confirming rebuilds the whole payload, so changes made while
        // the dialog is open are included.
        if(alert){
            AbstractBasicActivity.showMultiAlertDialog(this, "提示", "确认提交订单？", new Runnable() {
                @Override
                public void run() {
                    submitOrder(false);
                }
            });
            return;
        }

        showWaitDialog("提交订单中...");
        NetResultParser netResultParser = new NetResultParser(this);
        final String finalDisAddr = disAddr;
        // On success the last delivery address is stored per store, presumably for reuse, and the
        // store's allocation cart is cleared through OrderUtils.clearAllocateOrder.
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultStr) {
                DbEditor.INSTANCE.putPromptly("order_disaddr_pre" + storeId, finalDisAddr);
                CommonTools.showLongToast(BtqAllocateShoppingCartActivity.this, "订单成功");
                OrderUtils.clearAllocateOrder(storeId);
            }
        });
        netResultParser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String code, String msg) {
                // Code 1001 carries the promotions that failed checks; if any parse,
                // OrderErrorAlertActivity shows them instead of a plain alert. Code 1000 is
                // reported as a network error. Other failures show the server message, or a
                // generic one when it is empty.
                if ("1001".equals(code)) {
                    BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                    mgr.unPassedPromotionList  = PromotionInfo.transPromotionList(msg);
                    if(mgr.unPassedPromotionList!=null && !mgr.unPassedPromotionList.isEmpty()){
                        OrderErrorAlertActivity.start(BtqAllocateShoppingCartActivity.this, storeId, inStore, true);
                        return;
                    }
                } else if ("1000".equals(code)) {
                    AbstractBasicActivity.showAlertDialog(BtqAllocateShoppingCartActivity.this, null, "网络异常！", false);
                    return;
                }
                closeWaitDialog();
                if (TextUtils.isEmpty(msg)) {
                    msg = "系统异常，请重新登录后再尝试操作！";
                }
                AbstractBasicActivity.showAlertDialog(BtqAllocateShoppingCartActivity.this, null, msg, false);
            }
        });

        // The post is asynchronous; the outcome arrives through the parser's success or fail
        // handler.
        String storeUrl = ServiceNames.getServiceName() + "/v1/order/save";
        NetWorkMgr netWorkMgr = NetWorkMgr.INSTANCE;
        netWorkMgr.execCloudInterface(storeUrl, cloudInfo, netResultParser);
    }

    /**
     * Fills one order's main record. total_amount = original amount − promotion discount −
     * credits; for example 500 − 30 − 20 = 450. Tax is taken out of that tax-inclusive total as
     * total × rate ÷ (1 + rate), so 450 at 0.13 gives about 51.77. The flags are read from the
     * activity's current views.
     */
    public final void fillOrderMain(JSONObject ord, VisitBeginInfo info,String deptGuid, String userId, String ordGuid,ShoppingCartWareHouseInfo wareHouseInfo,String remark,double taxRate,int creditAmount,boolean delayDelivery) {
        String inventoryAddr = wareHouseInfo.getGuid();
        double amount = wareHouseInfo.getTotal_amount_old();
        double promotionAmount = wareHouseInfo.getDisAmount();
        double totalAmount = amount - promotionAmount - creditAmount;

        ord.put("guid",ordGuid);
        // With delayed delivery, the date is one day (24 h of milliseconds) after local time,
        // formatted as a date with " 23:00" appended; otherwise it is the current local date-time.
        if(delayDelivery){
            long nextDay = TimeUtil.getLocalTimeMillis() + 24 * 60 *60*1000;
            String dateStr = DateUtil.formatMillis(nextDay, "yyyy-MM-dd");
            dateStr = dateStr + " 23:00";
            ord.put("delivery_date", dateStr);
        }else{
            String currDateTime = TimeUtil.getLocalDateTime();
            ord.put("delivery_date", currDateTime);
        }

        ord.put("dept_id", deptGuid);
        ord.put("customer_id",storeId);
        ord.put("inventory_id",inventoryAddr);
        ord.put("user_id",userId);
        ord.put("in_store",inStore);
        // visit_guid is filled only for in-store orders with a visit found for today, and is an
        // empty string otherwise.
        if(inStore==1 && info!=null) {
            ord.put("visit_guid", info.getGuid());
        }else{
            ord.put("visit_guid", "");
        }
        ord.put("total_amount", BigDecimal.valueOf(totalAmount));

        // A non-blank remark stored for this store and warehouse guid is appended after the
        // promotion titles, with ";\n" between them only when titles exist.
        Map infoMap = DbQueryHelper.queryMap("select * from currorder_productinfo where storeid = ? and warehouse_guid = ?",new String[]{storeId,inventoryAddr});
        if(infoMap!=null){
            String wareHouseRemark = (String) infoMap.get("remark");
            boolean isEmpty = StringUtils.isBlank(wareHouseRemark);
            if(!isEmpty) {
                if(!TextUtils.isEmpty(remark)){
                    remark = remark + ";\n";
                }
                remark = remark + wareHouseRemark;
            }
        }
        ord.put("remark", remark);
        double tax = totalAmount * taxRate;
        tax = tax / (taxRate + 1);
        ord.put("tax_amount", BigDecimal.valueOf(tax));

        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        // is_promotion is 1 when the manager reports a selected promotion for this warehouse,
        // otherwise 0; discount_amount carries the warehouse discount either way.
        boolean isPromotion = mgr.isOrderSelectedPromotion(inventoryAddr);
        if(isPromotion){
            ord.put("is_promotion", 1);
        }else{
            ord.put("is_promotion", 0);
        }
        ord.put("discount_amount", promotionAmount);

        String disaddr = wareHouseInfo.getDisAddress();
        ord.put("delivery_address", disaddr);
        String phoneNumber = DbEditor.INSTANCE.getString("mobile", "");
        String userName = BaseApplication.getUserName();
        ord.put("user_name", userName);
        ord.put("creator_name", userName);
        ord.put("user_mobile", phoneNumber);

        // The payment-date check decides whether a credit date is sent.
        if(paymentDateCheck.getCheckStatus()){
            ord.put("icredit", 1);
            String dateStr = paymentDateView.getDateStr();
            ord.put("credit_date", dateStr);
        }else{
            ord.put("icredit", 0);
        }

        // Delivery fields are sent only when the option is enabled. Company delivery is used only
        // if its check is set; otherwise the order is sent as other delivery with the chosen
        // employee, which defaults to the logged-in user.
        if(showDeliveryType){
            boolean isMine = companyDeliveryCheck.getCheckStatus();
            if(isMine){
                ord.put("send_type", "公司配送");
            }else{
                ord.put("send_type", "其他配送");
                String empId = deliveryEmpView.getValue();
                ord.put("send_emp", empId);
            }
        }

        ord.put("is_alloc",1); //是否是调拨单
    }

    /**
     * Adds one product line and subtracts its count from stockMap. The line total is price ×
     * count, which also fills both uncomplete fields; tax_rate is sent as a percentage. For
     * example, price 12.5 × 4 = 50, and rate 0.13 gives tax_rate 13 and tax 50 × 0.13 ÷ 1.13 ≈
     * 5.75.
     */
    public final void addOrderProduct(JSONArray productArray, String ordGuid, CurrAllocateOrderProductinfo productinfo, double taxRate) {
        double price = productinfo.getPrice();
        int total = productinfo.fetchCount();

        JSONObject product = new JSONObject();
        productArray.add(product);
        product.put("guid", StringUtils.generateUuid());
        product.put("main_guid", ordGuid);
        product.put("item_id", productinfo.getSku_guid());
        product.put("item_name", productinfo.getSku_name());
        product.put("item_num", productinfo.getSku_code());
        product.put("item_uom", productinfo.getItem_uom());
        product.put("pack_contents", productinfo.getPack_content());
        product.put("pack_quantity", productinfo.getBig());
        product.put("single_quantity", productinfo.getSmall());
        product.put("purchase_price_ti", productinfo.getSingle_price());
        product.put("sale_single_price", price);
        product.put("quantity", total);
        double tmp = price * total;
        BigDecimal decimal = BigDecimal.valueOf(tmp);
        product.put("total_amount", decimal);

        product.put("uncomplete_num", total);
        product.put("uncomplete_amount", decimal);
        product.put("tax_rate",taxRate*100);
        double tax = tmp * taxRate;
        tax = tax / (taxRate + 1);
        product.put("tax_amount", BigDecimal.valueOf(tax));

        // enc is an MD5 over a fixed prefix, the sku guid and the price formatted to two decimals,
        // so 12.5 is hashed as "12.50"; changing the format changes the hash.
        String singlePriceStr = StringUtils.formatDecimalPlaces(price,2);
        String enc = StringUtils.md5("ENC_SALT_PLACEHOLDER" + productinfo.getSku_guid() + singlePriceStr);
        product.put("enc", enc);

        product.put("pack_uom", productinfo.getPack_uom());

        // The stock is reduced under the product's own warehouse guid, not under the loop's
        // warehouse parameter.
        String warehouseGuid = productinfo.getWarehouse_guid();
        String skuGuid = productinfo.getSku_guid();
        updateStock(warehouseGuid,skuGuid,total,false);
    }

    /**
     * Writes one record per selected promotion into the first array and, into the second, one line
     * per product tied to one of them. promotionGuidMap links each promotion guid to its new
     * record guid, so product lines point at their record through main_guid. The remark prefix is
     * added once when any promotion exists, then each title followed by a comma.
     */
    public final void addOrderPromotions(JSONArray productArray, JSONArray promotionArray, String storeId, String userId, String ordGuid, Collection<PromotionInfo> promotionMap, ArrayList<CurrAllocateOrderProductinfo> list, StringBuilder promotionBuilder) {
        if(!promotionMap.isEmpty()){
            promotionBuilder.append("参与活动：");
        }

        HashMap<String,String> promotionGuidMap = new HashMap<>();
        for (PromotionInfo info: promotionMap) {
            JSONObject promotion = new JSONObject();
            productArray.add(promotion);
            String promotionGuid = StringUtils.generateUuid();
            promotionGuidMap.put(info.getGuid(),promotionGuid);
            promotion.put("guid",promotionGuid);
            promotion.put("ord_guid",ordGuid);
            promotion.put("promotion_guid",info.getGuid());
            // quota_num is written for every promotion and overwritten below for gift types.
            promotion.put("quota_num",info.getQuota_num());
            promotion.put("store_guid", storeId);
            promotion.put("emp_guid", userId);

            promotionBuilder.append(info.getAct_title());
            promotionBuilder.append(",");

            String actType = info.getAct_type();
            // Gift promotions carry no money discount. With multiGift, only gifts with a positive
            // count go into gift_item_json and quota_num becomes their sum; with none, quota_num
            // is 0. Gift stock is tracked under warehouse key "0".
            if("MAN_ZENG".equals(actType) || "MAI_ZENG".equals(actType)){
                promotion.put("discount_amount", 0);
                if(multiGift){
                    List<GiftInfo> giftList = info.getGiftList();
                    if(giftList!=null && !giftList.isEmpty()){
                        JSONArray giftArray = new JSONArray();
                        int totalNum = 0;
                        for(GiftInfo giftInfo:giftList){
                            int count = giftInfo.getCount();
                            if(count>0) {
                                JSONObject gift = new JSONObject();
                                gift.put("item_guid", giftInfo.getItem_guid());
                                gift.put("item_name", giftInfo.getItem_name());
                                gift.put("item_quantity", count);
                                giftArray.add(gift);

                                totalNum = totalNum + count;

                                String skuGuid = giftInfo.getItem_guid();
                                // Checking stockInitSet first means the local stock table is
                                // queried at most once per gift sku per pass; a non-positive stock
                                // is not seeded, so any later subtraction goes negative.
                                if(!stockInitSet.contains("0_" + skuGuid)){
                                    int stockNum = queryStock(skuGuid);
                                    if(stockNum>0) {
                                        updateStock("0", skuGuid, stockNum, true);
                                    }
                                }
                                updateStock("0",giftInfo.getItem_guid(), count,false);
                            }
                        }

                        promotion.put("quota_num",totalNum);
                        promotion.put("gift_item_json", giftArray);
                    }else{
                        promotion.put("quota_num",0);
                    }
                }else{
                    // Single-gift mode uses one gift guid. Without a chosen gift, quota_num is 0
                    // with an empty item_guid; otherwise quota_num, cast to int, is subtracted
                    // from that gift's stock.
                    String giftId = info.getGiftId();
                    if(giftId == null) {
                        promotion.put("quota_num",0);
                        promotion.put("item_guid", "");
                    }else{
                        promotion.put("item_guid", giftId);
                        if(!stockInitSet.contains("0_" + giftId)){
                            int stockNum = queryStock(giftId);
                            if(stockNum>0) {
                                updateStock("0", giftId, stockNum, true);
                            }
                        }
                        updateStock("0",giftId, (int)info.getQuota_num(),false);
                    }
                }
            }else{
                // Non-gift promotions send their quota as the discount amount.
                promotion.put("discount_amount", info.getQuota_num());
            }
        }

        // Only products whose promotion id matches a promotion written above get a line; products
        // tied to unselected promotions are skipped.
        for (CurrAllocateOrderProductinfo info: list) {
            String promotionGuid = info.getPromotionid();
            String activityGuid = promotionGuidMap.get(promotionGuid);
            if(activityGuid==null){
                continue;
            }

            JSONObject product = new JSONObject();
            promotionArray.add(product);
            product.put("guid", StringUtils.generateUuid());
            product.put("main_guid", activityGuid);
            product.put("item_guid", info.getSku_guid());
            product.put("promotion_guid", promotionGuid);
            product.put("total_amount", info.getTotal_amount());
            product.put("pack_quantity", info.getBig());
            product.put("single_quantity", info.getSmall());
            product.put("quantity", info.fetchCount());
        }

    }

    /**
     * Keeps stockMap per warehouse and sku. With refresh true it adds count only the first time a
     * key appears in stockInitSet during the pass; with refresh false it always subtracts. For
     * example, seeding 10 and then requesting 4 and 7 leaves -1.
     */
    public final void updateStock(String warehouseGuid,String skuGuid,int count,boolean refresh){
        HashMap<String, Integer> warehouseStockMap = (HashMap<String, Integer>) stockMap.get(warehouseGuid);
        if(warehouseStockMap==null) {
            warehouseStockMap = new HashMap<>();
            stockMap.put(warehouseGuid, warehouseStockMap);
        }
        Integer stockNum = warehouseStockMap.get(skuGuid);
        if(stockNum == null) {
            stockNum = 0;
        }

        if(refresh) {
            if(!stockInitSet.contains(warehouseGuid + "_" + skuGuid)) {
                stockInitSet.add(warehouseGuid + "_" + skuGuid);
                stockNum = stockNum + count;
                warehouseStockMap.put(skuGuid, stockNum);
            }
        }else{
            stockNum = stockNum - count;
            warehouseStockMap.put(skuGuid,stockNum);
        }
    }

    /**
     * Reads the sku's quantity, aliased as stock_num, from the local sku_info_allocate table; a
     * missing row gives 0.
     */
    public final int queryStock(String guid){
        String[] args = new String[]{guid};
        String sql = "select t1.*,t1.quantity stock_num from sku_info_allocate t1 where t1.guid = ?";
        SkuInfo skuInfo = DbQueryHelper.queryModel(SkuInfo.class, sql, args);
        if(skuInfo!=null){
            return skuInfo.getStock_num();
        }
        return 0;
    }

    /**
     * Binds one product row. The sku is loaded by guid and shown at the cart price. Tapping the
     * row or the sku view toggles selection, and tapping the count opens a pack/unit picker that
     * saves the new count and re-runs refreshData.
     */
    private void bindProductItem(BaseViewHolder holder, ShoppingCartItemInfo item) {
        ViewGroup productLayout = (ViewGroup) holder.getView(R.id.panel_product_layout);
        CheckableImageView selectView = (CheckableImageView) holder.getView(R.id.panel_selecticon);
        SkuItemView skuView = (SkuItemView) holder.getView(R.id.panel_skuview);
        TextView dividerView = (TextView) holder.getView(R.id.panel_segment);
        final CurrAllocateOrderProductinfo data = (CurrAllocateOrderProductinfo) item;

        SkuInfo sku = SkuInfo.getSkuWithGuid(data.getSku_guid());
        sku.setLink_price(data.getPrice());

        skuView.setMinHeight(0);
        skuView.setStockViewVisible(false);
        skuView.setShowPromotionIcon(false);
        skuView.setDividerViewVisible(false);
        skuView.setShowCodeView(false);
        skuView.setData(sku);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dividerView.getLayoutParams();
        // Divider styles: type 2 is a 10dp full-width segment, type 1 a 1dp line inset 16dp, and
        // any other value a 1dp full-width line.
        int type = data.getBottomSegmentType();
        if(type == 2) {
            dividerView.setBackgroundResource(R.color.segment_color);
            params.leftMargin = 0;
            params.height = DensityUtils.dp2px(BtqAllocateShoppingCartActivity.this, 10.0F);
            dividerView.setLayoutParams(params);
        }else if(type == 1) {
            dividerView.setBackgroundResource(R.color.divider_color);
            params.leftMargin = DensityUtils.dp2px(BtqAllocateShoppingCartActivity.this, 16.0F);
            params.height = DensityUtils.dp2px(BtqAllocateShoppingCartActivity.this, 1.0F);
            dividerView.setLayoutParams(params);
        }else{
            dividerView.setBackgroundResource(R.color.divider_color);
            params.leftMargin = 0;
            params.height = DensityUtils.dp2px(BtqAllocateShoppingCartActivity.this, 1.0F);
            dividerView.setLayoutParams(params);
        }

        boolean selected = data.isSelected();
        if(selected){
            selectView.setChecked(true);
        }else{
            selectView.setChecked(false);
        }

        String packUom = sku.getPack_uom();
        String singleUom = sku.getSingle_uom();
        // Blank units fall back to 箱 for the pack and 支 for the single unit, used in the label and
        // the picker.
        if(TextUtils.isEmpty(packUom)){
            packUom = "箱";
        }
        if(TextUtils.isEmpty(singleUom)){
            singleUom = "支";
        }

        String packUomStr = packUom;
        String singleUomStr = singleUom;
        String factor = data.getPack_content();
        // big and small are captured when the row is bound; the refreshData after each pick
        // repaints the list, so the next picker opens with the saved values.
        int big = data.getBig();
        int small = data.getSmall();
        String label = big + " " + packUom + " " + small + " " + singleUomStr;
        skuView.setCountText(label, true);
        productLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toggleItemSelection(data, selectView);
            }
        });

        skuView.setCanClick(true);
        skuView.setItemClickListener(new SkuItemView.OnItemClickListener() {
            @Override
            public void onClick(SkuInfo info) {
                toggleItemSelection(data, selectView);
            }
        });

        skuView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
            @Override
            public void onClick(SkuInfo info) {
                NumberPickerView pickerView = new NumberPickerView(BtqAllocateShoppingCartActivity.this, 0);
                pickerView.setWheelsCyclic(true);
                pickerView.setLabels(packUomStr, singleUomStr);
                // Packs range 0–100 and single units 0 to pack content − 1, so for a pack of 12
                // the picker offers 0–11 units; NumberUtils.toIntOrZero turns a non-numeric pack
                // content into 0.
                pickerView.setBigRange(0, 100);
                int num = NumberUtils.toIntOrZero(factor);
                pickerView.setSmallRange(0, num - 1);
                pickerView.setBigSmallValues(big, small);
                pickerView.setOnSelectListener(new NumberSelectListener() {
                    @Override
                    public void onSelectListener(int selectBig, int selectSmall, int totalVolume) {
                        String labelValue = selectBig + " " + packUomStr + " " + selectSmall + " " + singleUomStr;
                        skuView.setCountText(labelValue, true);
                        data.setBig(selectBig);
                        data.setSmall(selectSmall);
                        // The new count is written to the local store before refreshData reads it
                        // back through the manager.
                        DbQueryHelper.save(data, 3);

                        // Changing a quantity also selects the product, so the new count is
                        // counted in totals and orders.
                        boolean selected = data.isSelected();
                        if(!selected){
                            data.setSelected(true);
                            selectView.setChecked(true);
                        }
                        refreshData();
                    }
                });

                pickerView.onShow();
            }
        });
    }

    /**
     * Flips the product's selected flag and its icon at once, then refreshData recalculates totals
     * and select-all.
     */
    public final void toggleItemSelection(CurrAllocateOrderProductinfo data, CheckableImageView selectView) {
        boolean selected = data.isSelected();
        if(!selected){
            data.setSelected(true);
            selectView.setChecked(true);
        }else{
            data.setSelected(false);
            selectView.setChecked(false);
        }

        refreshData();
    }

    /**
     * Binds a warehouse header, both in the list and in the sticky copy. It sets up the
     * delivery-address selector, the promotion block and its rows, and the select-all, remark,
     * promotion-calculation and detail buttons.
     */
    private void bindWarehouseItem(ShoppingCartItemInfo item, ViewGroup wareHouseLayout, CheckableImageView nameSelect, TextView nameView, TextView remarkView, TextView promotionBtn, final LinearLayout promotionLayout,final LinearLayoutListView promotionListView, final FormSelectView selectBtn) {
        TextView oldAmountView = (TextView) promotionLayout.findViewById(R.id.order_totalamount_old);
        TextView promotionAmountView = (TextView) promotionLayout.findViewById(R.id.order_disamount);
        TextView amountView = (TextView) promotionLayout.findViewById(R.id.order_totalamount);
        TextView detailBtn = (TextView) promotionLayout.findViewById(R.id.order_promotion_detailbtn);

        final ShoppingCartWareHouseInfo data = (ShoppingCartWareHouseInfo) item;
        // The default address is initialised on every bind, before getDisAddress and
        // getDefaultDisAddress are read below.
        data.initDefaultDisAddress(storeId);
        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        boolean isPromotionEmpty = mgr.isPromotionEmpty();
        if(isPromotionEmpty){
            promotionBtn.setVisibility(View.GONE);
        }

        // The address selector opens the store's address table only when a default address exists;
        // otherwise tapping it shows an error. ownerSelect and the view's tag tell
        // onActivityResult which view and warehouse to update.
        if(showDeliveryAddr){
            selectBtn.setLabel("发货地址");
            selectBtn.setDividerMargin(0);
            selectBtn.setTag(data);
            selectBtn.setContent(data.getDisAddress());
            boolean isEmpty = TextUtils.isEmpty(data.getDefaultDisAddress());
            if(!isEmpty){
                selectBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        ownerSelect = selectBtn;
                        SelectInfoActivity.startSelectTable(BtqAllocateShoppingCartActivity.this, "get_dms_store_delivery_address_inc", "delivery_address", "delivery_address", "store_guid='" + storeId + "'", REQUEST_ADDRESS_SELECT, "发货地址选择");
                    }
                });
            }else{
                selectBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        alertError("无发货地址数据！");
                    }
                });
            }
        }else{
            selectBtn.setVisibility(View.GONE);
        }

        boolean showPromotion = data.isShowPromotion();
        if(showPromotion){
            promotionLayout.setVisibility(View.VISIBLE);
            promotionListView.setVisibility(View.VISIBLE);

            // Recomputes and shows this warehouse's amounts before the promotion rows are built.
            refreshPromotionAmount(data,oldAmountView,promotionAmountView,amountView);

            List<PromotionInfo> promotionList = data.getPromotionList();
            if(promotionList!=null && !promotionList.isEmpty()){
                promotionListView.setAdapter(new CommonAdapter<PromotionInfo>(BtqAllocateShoppingCartActivity.this, R.layout.items_shoppingcart_header_promotion, promotionList) {
                    @Override
                    public void convert(ViewHolder viewHolder, final PromotionInfo item, int position) {
                        LinearLayout itemLayout = (LinearLayout) viewHolder.getView(R.id.item_promotion_layout);
                        TextView nameView = (TextView) viewHolder.getView(R.id.item_promotion_name);
                        TextView giftNameView = (TextView) viewHolder.getView(R.id.item_promotion_gift);
                        final CheckableImageView checkView = (CheckableImageView) viewHolder.getView(R.id.panel_selecticon);

                        nameView.setText(item.getAct_title());
                        final String type = item.getAct_type();
                        // Gift promotions show "已选取" or "选取赠品" depending on whether gifts were
                        // chosen, or the single gift's name; other types hide the gift text.
                        boolean manzeng = ("MAN_ZENG".equals(type) || "MAI_ZENG".equals(type));
                        if(manzeng){
                            giftNameView.setVisibility(View.VISIBLE);
                            if(multiGift){
                                boolean hasGifts = item.hasGifts();
                                if(hasGifts){
                                    giftNameView.setText("已选取");
                                }else{
                                    giftNameView.setText("选取赠品");
                                }
                            }else{
                                String giftName = item.getGiftName();
                                boolean nameEmpty = TextUtils.isEmpty(giftName);
                                if(nameEmpty){
                                    giftNameView.setText("选取赠品");
                                }else{
                                    giftNameView.setText(item.getGiftName());
                                }
                            }
                        }else{
                            giftNameView.setVisibility(View.GONE);
                        }
                        checkView.setChecked(item.isConfirmed());
                        itemLayout.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                boolean manzeng = ("MAN_ZENG".equals(type) || "MAI_ZENG".equals(type));

                                boolean turn = false;
                                // For gift types the manager is always asked to turn the promotion
                                // on, so the picker can reopen; other types toggle their confirmed
                                // state. The last argument passes !multiGift for gifts and true
                                // otherwise.
                                if(manzeng){
                                    BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                                    turn = mgr.turnPromotionSelectStatus(BtqAllocateShoppingCartActivity.this,data, item,true,!multiGift);
                                }else{
                                    BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                                    turn = mgr.turnPromotionSelectStatus(BtqAllocateShoppingCartActivity.this,data, item,!item.isConfirmed(),true);
                                }

                                // When the manager accepts, the warehouse and promotion are
                                // remembered for onActivityResult. Gift types then open the
                                // matching picker, while other types update the check and amounts
                                // right away.
                                if(turn){
                                    currWareHouse = data;
                                    currPromotion = item;
                                    currPromotionGuid = item.getGuid();

                                    if(manzeng){
                                        if(multiGift){
                                            GiftMultiSelectActivity.startBtqGiftSelect(BtqAllocateShoppingCartActivity.this,data.getGuid(),item.getGuid(),REQUEST_GIFT_MULTI_SELECT,true);
                                        }else{
                                            GiftSelectActivity.start(BtqAllocateShoppingCartActivity.this,data.getGuid(), item.getGuid(),item.getGiftId(),REQUEST_GIFT_SELECT,true,true);
                                        }
                                    }else{
                                        checkView.setChecked(item.isConfirmed());
                                        refreshPromotionAmount(data,oldAmountView,promotionAmountView,amountView);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }else{
            promotionLayout.setVisibility(View.GONE);
            promotionListView.setVisibility(View.GONE);
        }

        // The warehouse name text is always cleared here.
        nameView.setText("");
        boolean selected = data.isSelected();
        if(selected){
            nameSelect.setChecked(true);
        }else{
            nameSelect.setChecked(false);
        }
        // Tapping the header selects or deselects every product in this warehouse through
        // setAllChecked, then refreshData recalculates.
        wareHouseLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                boolean selected = data.isSelected();
                if(!selected){
                    data.setAllChecked(true);
                    nameSelect.setChecked(true);
                }else{
                    data.setAllChecked(false);
                    nameSelect.setChecked(false);
                }

                refreshData();
            }
        });
        // Looks up the stored remark by store and warehouse name and opens the remark editor with
        // it.
        remarkView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String wareHouseName = data.getName();
                Map infoMap = DbQueryHelper.queryMap("select * from currorder_productinfo where storeid = ? and warehousename = ?",new String[]{storeId,wareHouseName});
                String remark = null;
                if(infoMap!=null){
                    remark = (String) infoMap.get("remark");
                }
                ShopBusRemarkActivity.start(BtqAllocateShoppingCartActivity.this, remark, false, wareHouseName, storeId,0);
            }
        });
        promotionBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Skips the calculation if it already ran since the last refreshData.
                Boolean calcFinished = (Boolean) promotionCalcMap.get(data.getGuid());
                boolean finished = (calcFinished!=null && calcFinished);
                if(finished){
                    return;
                }
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                mgr.calculatePromotionInfo(BtqAllocateShoppingCartActivity.this,storeId,data.getGuid(),multiGift,new Runnable() {
                    @Override
                    public void run() {
                        // The mark is set first and reset to false when no promotion applies, so
                        // the user can try again. Otherwise the discount restarts at 0 until a
                        // promotion is confirmed, and the list is repainted.
                        promotionCalcMap.put(data.getGuid(),true);
                        LinkedHashMap<String, PromotionInfo> promotionMap = BtqAllocateOrderMgr.INSTANCE.getPromotionMap(data.getGuid());
                        if(promotionMap.isEmpty()){
                            CommonTools.showErrorToast(BtqAllocateShoppingCartActivity.this,"无可用促销！");
                            promotionCalcMap.put(data.getGuid(),false);
                            return;
                        }

                        data.setShowPromotion(true);
                        data.setDisAmount(0);

                        Collection<PromotionInfo> values = promotionMap.values();
                        ArrayList<PromotionInfo> list = new ArrayList<PromotionInfo>(values);
                        data.setPromotionList(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        detailBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                // Details open only when this warehouse has a selected promotion.
                boolean exist = mgr.isOrderSelectedPromotion(data.getGuid());
                if(exist){
                    PromotionDetailActivity.startWithAllocate(BtqAllocateShoppingCartActivity.this, data.getGuid(),true,true);
                }else{
                    CommonTools.showErrorToast(BtqAllocateShoppingCartActivity.this,"请选择促销活动！");
                }
            }
        });
    }

    /**
     * Stores the discounted amount back into the warehouse and shows the original, discount and
     * final amounts; for example, 300 with a discount of 25 shows 300.00, 25.00 and 275.00. The
     * bottom total is replaced with the manager's latest total, without consulting
     * storeCreditsCheck, and the credits are recomputed and shown.
     */
    private void refreshPromotionAmount(ShoppingCartWareHouseInfo data, TextView oldAmountView, TextView promotionAmountView, TextView amountView) {
        double amountOld = data.getTotal_amount_old();
        double promotionAmount = data.getDisAmount();
        double amount = amountOld - promotionAmount;
        data.setTotal_amount(amount);
        String amountOldStr = StringUtils.formatDecimalPlaces(amountOld,2);
        String promotionAmountStr = StringUtils.formatDecimalPlaces(promotionAmount,2);
        String amountStr = StringUtils.formatDecimalPlaces(amount,2);
        oldAmountView.setText("原价:"+amountOldStr);
        promotionAmountView.setText("促销:"+promotionAmountStr);
        amountView.setText("促销后:"+amountStr);

        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        double currTotalAmount = mgr.getLatestTotalAmount();
        amountText.setText(" ¥ " + StringUtils.formatDecimalPlaces(currTotalAmount,2));

        mgr.refreshCredits();
        refreshCreditsView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single-gift result: an empty id clears the gift, unconfirms the promotion and removes it
        // from the selected set, while a non-empty id sets the gift, confirms the promotion and
        // adds it. Both recompute the warehouse discount and repaint.
        if (requestCode == REQUEST_GIFT_SELECT && data != null) {
            String infoId = data.getStringExtra("infoid");
            String infoName = data.getStringExtra("infoname");
            if(TextUtils.isEmpty(infoId)){
                if(currPromotion!=null){
                    currPromotion.setGiftId(null);
                    currPromotion.setGiftName(null);
                    currPromotion.setConfirmed(false);
                    BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                    double amount = mgr.getTotalDisAmountByOrder(currWareHouse.getGuid());
                    currWareHouse.setDisAmount(amount);
                    mgr.removeSelectPromotion(currWareHouse.getGuid(),currPromotion.getGuid());
                    adapter.notifyDataSetChanged();
                }
            }else {
                if(currPromotion!=null) {
                    currPromotion.setGiftId(infoId);
                    currPromotion.setGiftName(infoName);
                    currPromotion.setConfirmed(true);

                    BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                    double amount = mgr.getTotalDisAmountByOrder(currWareHouse.getGuid());
                    currWareHouse.setDisAmount(amount);
                    mgr.addSelectPromotion(currWareHouse.getGuid(),currPromotion);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_ADDRESS_SELECT && data != null) {
            try {
                String disAddr = data.getStringExtra("infoname");
                if (ownerSelect != null) {
                    ownerSelect.setContent(disAddr);
                    ShoppingCartWareHouseInfo module = (ShoppingCartWareHouseInfo)ownerSelect.getTag();
                    module.setDisAddress(disAddr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == REQUEST_RECOMMEND_ORDER && resultCode == RESULT_OK){
            showWaitDialog("加载界面中...");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    final List<ShoppingCartItemInfo> list = BtqAllocateOrderMgr.INSTANCE.getShoppingCartList(storeId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataList.clear();
                            dataList.addAll(list);
                            if (dataList.isEmpty()) {
                                stickyContainer.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                stickyContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }

                            refreshData();
                        }
                    });
                }
            });
        }else if(requestCode == REQUEST_GIFT_MULTI_SELECT && resultCode == RESULT_OK){
            // The selection counts only if the gift counts add up above zero. A null or empty
            // list, or all zero counts, falls through to clearing the gifts and unselecting the
            // promotion.
            Collection<GiftInfo> giftList = GiftMultiSelectActivity.getSelectedGifts(currPromotionGuid);
            if(giftList != null && !giftList.isEmpty()){
                int totalGiftCount = 0;
                for (GiftInfo info : giftList) {
                    totalGiftCount += info.getCount();
                }

                if(totalGiftCount>0){
                    if(currPromotion!= null) {
                        ArrayList<GiftInfo> selectedGiftList = new ArrayList<>(giftList);
                        currPromotion.setGiftList(selectedGiftList);
                        currPromotion.setConfirmed(true);

                        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                        double amount = mgr.getTotalDisAmountByOrder(currWareHouse.getGuid());
                        currWareHouse.setDisAmount(amount);
                        mgr.addSelectPromotion(currWareHouse.getGuid(),currPromotion);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }

            if(currPromotion!= null) {
                currPromotion.setGiftList(null);
                currPromotion.setConfirmed(false);
                BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
                double amount = mgr.getTotalDisAmountByOrder(currWareHouse.getGuid());
                currWareHouse.setDisAmount(amount);
                mgr.removeSelectPromotion(currWareHouse.getGuid(),currPromotion.getGuid());
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode == REQUEST_DELIVERY_EMP && deliveryEmpView.handleResult(requestCode,resultCode,data)){
            otherDeliveryCheck.setChecked(true);
            companyDeliveryCheck.setChecked(false);
        }
    }

    /**
     * Address selector whose picker is open; set in bindWarehouseItem and read when
     * REQUEST_ADDRESS_SELECT returns.
     */
    public FormSelectView ownerSelect; // 地址选择

    /**
     * Registers the activity with OrderUtils, clears failed promotions left from an earlier
     * submit, and reads the extras and flags. It then runs initUI, which needs the flags, and
     * initStickyHeader, which creates the adapter and emptyView, before initData starts loading
     * into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);

        OrderUtils.addActivity(this);

        BtqAllocateOrderMgr mgr = BtqAllocateOrderMgr.INSTANCE;
        mgr.unPassedPromotionList = null;

        Intent intent = getIntent();
        storeId = intent.getStringExtra("EXTRA_STOREID");
        inStore = intent.getIntExtra("in_store", 0);

        DbEditor editor = DbEditor.INSTANCE;
        JSONObject cfg = editor.getJson("order_cfginfo");
        if(cfg == null){
            showDeliveryAddr = false;
            multiGift = false;
            showPaymentDate = false;
            showDeliveryType = false;
        }else{
            showDeliveryAddr = cfg.getBooleanValue("showDeliveryAddr");
            multiGift = cfg.getBooleanValue("multiGift");
            showPaymentDate = cfg.getBooleanValue("showPaymentDate");
            showDeliveryType = cfg.getBooleanValue("showDeliveryType");
        }

        initUI();
        initStickyHeader();
        initData();
    }

    /**
     * Loading runs off the UI thread because loadData makes blocking network calls; the wait
     * dialog opened here is closed in loadData's UI runnable.
     */
    private void initData() {
        showWaitDialog("加载界面中...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

    }

    /**
     * Both exit paths clear the multi-gift cache and unregister from OrderUtils, so the next cart
     * starts without this screen's gift choices.
     */
    @Override
    public void back() {
        GiftMultiSelectActivity.clearCache();

        OrderUtils.removeActivity(this);
        super.back();
    }

    @Override
    public void onDestroy() {
        GiftMultiSelectActivity.clearCache();

        OrderUtils.removeActivity(this);
        super.onDestroy();
    }
}
