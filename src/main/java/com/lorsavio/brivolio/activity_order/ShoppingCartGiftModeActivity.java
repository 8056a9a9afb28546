/*
 * Lets the user review and submit a store's shopping cart, with free gift items added by hand. On
 * a background thread it loads the points-deduction rules, the store's points balance and the cart
 * rows, all held in the shared OrderMgr.INSTANCE. One RecyclerView shows a header row per
 * warehouse followed by its product rows, and a second list shows the chosen gift SKUs. Every
 * selection or quantity change goes through refreshCartSelection, which recomputes totals off the
 * UI thread and then redraws. submitOrder builds one JSON block per warehouse that has selected
 * products and posts the whole set to the order save service. onCreate must read the config flags
 * before initUI uses them, and initLists must create the adapters before initData fills cartItems.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Context;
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
import com.lorsavio.brivolio.adapter.ShoppingCartAdapter;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import db.DbQueryHelper;
import app.adapter.CommonViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.FailCallback;
import callback.SuccessCallback;
import app.config.ServiceNames;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartGiftModeActivity extends BaseActivity {
    private TopBar topBar;
    /**
     * allSelectView mirrors the select-all state: its Boolean tag is the value read by the bottom
     * panel click, and refreshCartSelection rewrites both tag and checked state from the computed
     * counts. delayDeliveryCheck is only read when OrderMgr reports delay delivery as shown.
     */
    private CheckableImageView allSelectView, delayDeliveryCheck;
    /**
     * amountView shows the selected total, minus the points deduction when that is chosen.
     * submitView is reused: it reads "confirm" in normal mode and "delete" in edit mode, and its
     * click handler branches on editMode accordingly.
     */
    private TextView amountView, amountPreView, submitView, storeCreditsLabel, storeCreditsAmount;

    //购物车部分
    private List<ShoppingCartItemInfo> cartItems = new ArrayList<>();
    /**
     * Binds cartItems, which mixes warehouse header items (view type 1, cast to
     * ShoppingCartWareHouseInfo) and product items (view type 2, cast to CurrorderProductinfo).
     */
    private ShoppingCartAdapter cartAdapter;
    /**
     * Shown whenever cartItems is empty after a load or refresh, and hidden again by
     * refreshCartSelection once items exist.
     */
    private ImageView emptyView;
    //礼品部分
    private View giftLabelView;
    /**
     * Gift SKUs picked through GiftSelectActivity2. Their quantities live on the SkuInfo objects
     * themselves, and submitOrder writes every entry into the gift log of each warehouse block it
     * builds.
     */
    private List<SkuInfo> giftSkus = new ArrayList<>();
    /**
     * Guids of the SKUs currently in giftSkus. A gift result whose guid is already here is
     * ignored, and removing a gift at quantity zero removes its guid too, so it can be picked
     * again later.
     */
    private HashSet<String> addedGuids = new HashSet<>();
    /**
     * Renders giftSkus with the same row layout as cart products, through renderGiftRow.
     */
    private CommonAdapter<SkuInfo> giftAdapter;
    //是否是编辑模式
    private boolean editMode = false;
    //全局缓存
    private Map<String, CurrorderProductinfo> productCache = new HashMap<>();

    //积分部分
    private View storeCreditsLayout;
    /**
     * When checked, the displayed total subtracts OrderMgr's total points deduction, and
     * submitOrder passes per-warehouse deduction amounts into each header and adds a points log.
     */
    private CheckableImageView storeCreditsCheck;

    //初始化部分
    private boolean checkInvalidPrice = true;
    /**
     * Store guid from the launching intent. It keys the cart query, the remark lookups, the
     * address filter and the last-address preference, and is sent as store_guid and customer_id.
     */
    private String storeId, storeName;
    private FormSelectView deliveryAddrSelect;
    /**
     * 1 means the order is placed during an in-store visit. Only then does submitOrder look up
     * today's visit info for visit_guid. When no store info exists, fillOrderHeader picks the
     * order type from inStore being 0 or not.
     */
    private int inStore;
    /**
     * Temporary-order mode. It is pushed into OrderMgr, sent as "1" or "0" in the istemp filter of
     * remark queries, adds the before-hooks and order_guid on submit, and makes back() reopen the
     * order main screen.
     */
    private boolean isTemp = false;

    //预定账期相关
    private CheckableImageView paymentDateCheck;
    /**
     * Holds the expected payment date; its date string becomes credit_date only when
     * paymentDateCheck is checked.
     */
    private DateSelectView paymentDateView;

    //收货类型相关
    private View deliveryTypeLayout;
    /**
     * otherDeliveryCheck and companyDeliveryCheck are kept mutually exclusive by their row click
     * handlers and by the employee selection result.
     */
    private CheckableImageView otherDeliveryCheck;
    /**
     * Delivery employee picker. Its value starts as the current user's guid and is sent as
     * send_emp whenever company delivery is not checked.
     */
    private FormSelectView deliveryEmpSelect;
    private View deliveryTypeLayout2;
    private CheckableImageView companyDeliveryCheck;

    //货品包所属
    private FormExpandSelectView goodsPackageView;

    //标志位
    private String orderChannel;
    /**
     * These flags are filled from the order_cfginfo JSON in onCreate and stay false when that
     * config is absent. showDeliveryAddr also triggers the address sync in initData and makes
     * submitOrder stop on any selected warehouse without an address.
     */
    private boolean showDeliveryAddr;
    private boolean showPaymentDate;
    /**
     * enableModifyPrice and enablePromotionWithModifyPrice are read from config in onCreate, and
     * nothing else in this class reads them.
     */
    private boolean enableModifyPrice;
    private boolean enablePromotionWithModifyPrice;
    private boolean showDeliveryType;
    /**
     * Passed to fillOrderHeader as bNextDay: when true, delivery_date becomes the next day at
     * 23:00 instead of the current local time.
     */
    private boolean delayDelivery;
    /**
     * Switches product and gift rows to the second count view plus a package price. It also makes
     * a product click open ProductSelectActivity instead of toggling selection, and is passed to
     * OrderMgr.refreshToCul for the total calculation.
     */
    private boolean showBoxPrice;

    /**
     * Constant true, so the click and count-edit listeners in both row binders are always
     * attached.
     */
    private final boolean allowEdit = true;

    //请求码
    private final int giftRequestCode = 1858;
    /**
     * The request codes tell onActivityResult which launched screen is returning. They must stay
     * distinct from each other, or one result would be handled by the wrong branch.
     */
    private final int addressRequestCode = 1338;
    private final int recommendRequestCode = 1533;
    private final int empRequestCode = 1916;
    private final int productRequestCode = 959;

    //当前修改的产品
    private CurrorderProductinfo editingProduct;

    /**
     *  @param context : 上下文
     * @param storeId : 门店guid
     * @param storeName : 门店名称
     * @param inStore : 是否是店内
     * @param isTemp : 是否是临时订单
     */
    public static void start(Context context, String storeId, String storeName, int inStore, boolean isTemp) {
        // The extra keys written here must match the keys read back in onCreate; any missing extra
        // falls back to null, 0 or false.
        Intent intent = new Intent(context, ShoppingCartGiftModeActivity.class);
        intent.putExtra("EXTRA_STOREID", storeId);
        intent.putExtra("EXTRA_STORENAME", storeName);
        intent.putExtra("in_store", inStore);
        intent.putExtra("EXTRA_ISTEMP", isTemp);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart_giftmode);
        // Registers the screen with OrderUtils. Both back() and onDestroy() unregister it.
        OrderUtils.addActivity(this);
        // Drops promotion failures left by an earlier submission. The fail handler fills this list
        // again when the server answers with code 1001.
        OrderMgr.INSTANCE.unPassedPromotionList = null;

        //获取传递过来的参数
        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        storeName = getIntent().getStringExtra("EXTRA_STORENAME");
        inStore = getIntent().getIntExtra("in_store", 0);
        isTemp = getIntent().getBooleanExtra("EXTRA_ISTEMP", false);
        // Puts the shared OrderMgr into temporary or normal mode before any cart query runs on it.
        OrderMgr.INSTANCE.setTemp(isTemp);

        //获取标志位
        JSONObject cfg = DbEditor.INSTANCE.getJson("order_cfginfo");
        // With no config every flag stays false, while checkInvalidPrice keeps its default of
        // true.
        if(cfg != null) {
            showDeliveryAddr = cfg.getBooleanValue("showDeliveryAddr");
            showPaymentDate = cfg.getBooleanValue("showPaymentDate");
            enableModifyPrice = cfg.getBooleanValue("enableModifyPrice");
            enablePromotionWithModifyPrice = cfg.getBooleanValue("enablePromotionWithModifyPrice");
            showDeliveryType = cfg.getBooleanValue("showDeliveryType");
            // Only overrides the price check when the key is present, because getBooleanValue
            // yields false for a missing key and would otherwise turn off the default check.
            if(cfg.containsKey("check_invalid_price")) {
                checkInvalidPrice = cfg.getBooleanValue("check_invalid_price");
            }
            delayDelivery = cfg.getBooleanValue("delayDelivery");
            showBoxPrice = cfg.getBooleanValue("showBoxPrice");
        }
        // Called even when cfg is null. The resulting channel string drives the btq goods-package
        // picker, the btq time-check hook and the jgs after-audit hook.
        orderChannel = OrderUtils.getOrderUiMode2(cfg);

        // initUI reads the flags set above, so it must run after them.
        initUI();

        // Creates both adapters so that initData's UI callback can notify cartAdapter.
        initLists();

        // Starts the asynchronous load, which ends by filling cartItems and selecting everything.
        initData();
    }

    @Override
    public void back() {
        // For a temporary order, the order main screen is reopened before this screen closes.
        if(isTemp) {
            OrderUtils.startOrderMainWithOptions(this, inStore, storeId, false, true);
        }
        // Clears the gift multi-select cache so the next cart starts with no stale gift data.
        GiftMultiSelectActivity.clearCache();
        OrderUtils.removeActivity(this);
        super.back();
    }

    @Override
    public void onDestroy() {
        // Repeats the cleanup from back(), because the activity can also be destroyed without
        // going through back().
        GiftMultiSelectActivity.clearCache();
        OrderUtils.removeActivity(this);
        super.onDestroy();
    }

    private void initUI() {
        // The whole bottom panel acts as the select-all toggle; its click handler is set further
        // down.
        ViewGroup bottomLayout = (ViewGroup) findViewById(R.id.panel_bottom);
        topBar = (TopBar) findViewById(R.id.panel_top);
        final View recommendView = findViewById(R.id.recommendView);
        allSelectView = (CheckableImageView) findViewById(R.id.allSelect);
        amountView = (TextView) findViewById(R.id.amount);
        amountPreView = (TextView) findViewById(R.id.amount_pre);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        //积分
        storeCreditsLayout = findViewById(R.id.panel_storecredits);
        storeCreditsLabel = (TextView) findViewById(R.id.storecredits_label);
        storeCreditsAmount = (TextView) findViewById(R.id.storecredits_amount);
        storeCreditsCheck = (CheckableImageView) findViewById(R.id.storecredits_check);

        //账期部分
        View paymentDateLayout = findViewById(R.id.paymentDateLayout);
        paymentDateCheck = (CheckableImageView) findViewById(R.id.paymentDateCheckView);
        paymentDateView = (DateSelectView) findViewById(R.id.paymentDateView);

        //收货类型
        deliveryTypeLayout = findViewById(R.id.deliveryTypeLayout);
        otherDeliveryCheck = (CheckableImageView) findViewById(R.id.otherDeliveryCheckView);
        deliveryEmpSelect = (FormSelectView) findViewById(R.id.deliveryEmpView);
        deliveryTypeLayout2 = findViewById(R.id.deliveryTypeLayout2);
        companyDeliveryCheck = (CheckableImageView) findViewById(R.id.companyDeliveryCheckView);
        
        
        //延迟发货
        View delayDeliveryLayout = findViewById(R.id.delayDeliveryLayout);
        View goodsPackageLayout = findViewById(R.id.goodsPackageLayout);
        delayDeliveryCheck = (CheckableImageView) findViewById(R.id.delayDeliveryCheckView);
        goodsPackageView = (FormExpandSelectView) findViewById(R.id.goodsPackageView);
        
        
        // Shows the delay-delivery row only when OrderMgr enables it. fillOrderHeader checks the
        // same condition before sending is_delay, so a hidden row never affects the order.
        if(OrderMgr.INSTANCE.isShowDelayDelivery()) {
            delayDeliveryLayout.setVisibility(View.VISIBLE);
            delayDeliveryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click flips the checkbox; nothing else reacts until submission reads
                    // it.
                    boolean newStatus = !delayDeliveryCheck.isChecked();
                    delayDeliveryCheck.setChecked(newStatus);
                }
            });
        }
        
        // The btq channel requires a goods package: there are ten fixed options, and submitOrder
        // refuses to proceed while the picker is empty.
        if("btq".equals(orderChannel)) {
            goodsPackageLayout.setVisibility(View.VISIBLE);
            List<String> orderLists = new ArrayList<>();
            orderLists.add("1货品包");
            orderLists.add("2货品包");
            orderLists.add("3货品包");
            orderLists.add("4货品包");
            orderLists.add("5货品包");
            orderLists.add("6货品包");
            orderLists.add("7货品包");
            orderLists.add("8货品包");
            orderLists.add("9货品包");
            orderLists.add("10货品包");
            
            goodsPackageView.setTitle("货品包");
            goodsPackageView.setData(orderLists);

            // Restores a package chosen earlier in this order from OrderMgr's order params, but
            // only if it still matches one of the options.
            String goods_package = OrderMgr.INSTANCE.getOrderParamValue("goods_package");
            if(goods_package != null && orderLists.contains(goods_package)) {
                goodsPackageView.setContent(goods_package);
            }
            goodsPackageView.setListener(new FormExpandSelectView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(com.bigkoo.pickerview.view.OptionsPickerView picker, String item) {
                    // Stores the choice in OrderMgr so it survives leaving and reopening this
                    // screen.
                    OrderMgr.INSTANCE.putOrderParamValue("goods_package", item);
                }
            });
        }
        
        

        if(showPaymentDate) {
            paymentDateView.resetContainerMargin();
            paymentDateView.setLabel("预计账期");

            // The default payment date is the 2nd of the next month. The month is added first and
            // the day is fixed afterwards, so any start day gives the 2nd of the following month,
            // even when that month is shorter.
            Calendar nextMonth = Calendar.getInstance();
            nextMonth.add(Calendar.MONTH, 1);
            nextMonth.set(Calendar.DAY_OF_MONTH, 2);

            Date paymentDate = nextMonth.getTime();
            paymentDateView.setDate(paymentDate);
            // Stops the user from choosing a payment date in the past.
            paymentDateView.setCanSelectPastDate(false);

            paymentDateLayout.setVisibility(View.VISIBLE);
            paymentDateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a checked box makes fillOrderHeader send icredit = 1 together with the
                    // chosen date; otherwise icredit = 0.
                    boolean status = !paymentDateCheck.isChecked();
                    paymentDateCheck.setChecked(status);

                }
            });
        }

        if(showDeliveryType) {
            deliveryTypeLayout.setVisibility(View.VISIBLE);
            deliveryTypeLayout2.setVisibility(View.VISIBLE);
            // Defaults the delivery employee to the logged-in user, so "other delivery" works
            // without opening the picker.
            deliveryEmpSelect.setValue(BaseApplication.getUserGuid());
            deliveryEmpSelect.setContent(BaseApplication.getUserName());

            deliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean newVal = !otherDeliveryCheck.isChecked();
                    // Clicking an option only ever turns it on and the other one off, so once
                    // either is chosen exactly one stays checked. fillOrderHeader treats "company
                    // unchecked" as other delivery, including when neither option was clicked.
                    if(newVal) {
                        otherDeliveryCheck.setChecked(newVal);
                        companyDeliveryCheck.setChecked(false);
                    }
                }
            });

            deliveryTypeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean newVal = !companyDeliveryCheck.isChecked();
                    if(newVal) {
                        companyDeliveryCheck.setChecked(newVal);
                        otherDeliveryCheck.setChecked(false);
                    }
                }
            });

            // Opens the employee selection screen for the configured cloud model, keyed by guid.
            // The result comes back in onActivityResult under empRequestCode.
            deliveryEmpSelect.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SelectViewRowInfo sv = new SelectViewRowInfo();
                    sv.setCloudModel("704BC39A43A85660E050840A0639057D");
                    sv.setIdKey("guid");
                    sv.setTitle("配送员选择");

                    deliveryEmpSelect.startSelectActivity(ShoppingCartGiftModeActivity.this, sv, empRequestCode);
                }
            });
        }


        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                //状态变化
                editMode = !editMode;

                if(editMode) {
                    topBar.setRightText("完成");
                    submitView.setText("删除");
                    submitView.setBackgroundColor(0xFFFF5A5A);

                    amountView.setVisibility(View.INVISIBLE);
                    amountPreView.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setRightText("编辑");
                    submitView.setText("确定");
                    submitView.setBackgroundColor(0xFF157EFB);

                    amountView.setVisibility(View.VISIBLE);
                    amountPreView.setVisibility(View.VISIBLE);
                }
            }
        });

        //推荐订单只有配置了才显示
        if(DbEditor.INSTANCE.getBoolean("enable_recommendorder", false)) {
            // The recommended-order entry appears only when the enable_recommendorder preference
            // is true. A RESULT_OK return reloads the whole cart.
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Intent intent = new Intent(ShoppingCartGiftModeActivity.this, RecommendOrderListActivity.class);
                    intent.putExtra("EXTRA_DATA", storeId);
                    startActivityForResult(intent, recommendRequestCode);
                }
            });
        }

        bottomLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //状态变化
                Boolean origin = (Boolean) allSelectView.getTag();
                if(origin == null) origin = Boolean.FALSE;
                boolean bChecked = !origin;
                allSelectView.setTag(bChecked);

                // Marks every product in OrderMgr selected or unselected; refreshCartSelection
                // then recomputes totals and rewrites the tag from the real counts.
                OrderMgr.INSTANCE.setAllChecked(bChecked);

                refreshCartSelection();
            }
        });

        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In edit mode the same button deletes the selected products after a confirmation
                // dialog.
                if(editMode) {
                    confirmDeleteSelected();
                    return;
                }

                //判断是否有选中商品
                int selectedCount = OrderMgr.INSTANCE.getSelectProductCount();
                // Submission needs at least one selected product. submitOrder(true) validates and
                // builds the payload first, then asks for confirmation.
                if(selectedCount > 0) {
                    submitOrder(true);
                } else {
                    CommonTools.showToast(ShoppingCartGiftModeActivity.this, "请选择产品！");
                }
            }
        });

        storeCreditsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击选择
                boolean newVal = !storeCreditsCheck.isChecked();
                // Toggling points only changes the displayed amount here; submitOrder reads the
                // checkbox state itself.
                storeCreditsCheck.setChecked(newVal);

                refreshAmountText();
            }
        });

        // The dealer/store info panel is shown only when OrderMgr holds store info.
        StoreInfo store = OrderMgr.INSTANCE.getStoreInfo();
        if(store != null) {
            View dealerLayout = findViewById(R.id.dealerLayout);
            View dealerLayoutDivider = findViewById(R.id.dealerDivider);


            TextView nameView = (TextView) dealerLayout.findViewById(R.id.nameView);
            TextView addrView = (TextView) dealerLayout.findViewById(R.id.addrView);
            TextView masterView = (TextView) dealerLayout.findViewById(R.id.masterView);
            // This local shadows the amountView field. It sits inside the dealer layout and shows
            // the receipt balance, not the cart total.
            TextView amountView = (TextView) dealerLayout.findViewById(R.id.amountView);

            dealerLayout.setVisibility(View.VISIBLE);
            dealerLayoutDivider.setVisibility(View.VISIBLE);

            String name = store.getName();
            nameView.setText(name != null ? name : "");

            String addr = store.getAddress();
            addrView.setText("地址: " + (addr != null ? addr : ""));

            String master = store.getMaster() != null ? store.getMaster() : "";
            String mobile = store.getContact() != null ? store.getContact() : "";

            String typeName = store.getType_name();
            // The contact label depends on the store type name: one type gets a dealer-manager
            // label and every other value gets a shop-owner label.
            if("客户类型".equals(typeName)) {
                masterView.setText("经销商负责人: " + master + "   " + mobile);
            } else {
                masterView.setText("店主: " + master + "   " + mobile);
            }
            String payRemain = store.getPayment_remain();
            amountView.setText("收款余额: " + (payRemain != null ? payRemain : ""));
        }
    }

    private void initLists() {
        final RecyclerView cartListView = (RecyclerView) findViewById(R.id.panel_list);
        giftLabelView = findViewById(R.id.giftLabelView);
        final RecyclerView giftListView = (RecyclerView) findViewById(R.id.giftListView);
        emptyView = (ImageView) findViewById(R.id.emptyView);

        //加载显示列表
        cartListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        giftListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // convert dispatches on view type: 1 binds a warehouse header and 2 binds a product row.
        // Any other type is left unbound.
        this.cartAdapter = new ShoppingCartAdapter(cartItems) {
            @Override
            public void convert(BaseViewHolder helper, ShoppingCartItemInfo iteminfo) {
                final int itemViewType = helper.getItemViewType();
                switch (itemViewType) {
                    case 1:{
                        final ShoppingCartWareHouseInfo info = (ShoppingCartWareHouseInfo) iteminfo;

                        ViewGroup wareLayout = helper.getView(R.id.panel_warehouse_layout);
                        CheckableImageView wareCheckbox = helper.getView(R.id.panel_selecticon);
                        TextView wareView = helper.getView(R.id.panel_warehouseview);
                        TextView wareRemark = helper.getView(R.id.panel_remark);
                        TextView wareAdd = helper.getView(R.id.panel_btn);

                        LinearLayout promotionLayout = helper.getView(R.id.panel_promotion_layout);
                        LinearLayoutListView promotionListView = helper.getView(R.id.panel_promotion_list);
                        FormSelectView addressView = helper.getView(R.id.panel_selectbtn);

                        bindWarehouseHeader(info, wareLayout, wareCheckbox, wareView, wareAdd, wareRemark, promotionLayout, promotionListView, addressView);
                        break;
                    }
                    case 2: {
                        bindProductRow(helper, iteminfo);
                        break;
                    }

                }
            }
        };
        cartListView.setAdapter(cartAdapter);

        // Gift rows reuse the cart product row layout; renderGiftRow hides the parts that do not
        // apply.
        giftAdapter = new CommonAdapter<SkuInfo>(this, R.layout.items_shoppingcart_data, giftSkus) {

            @Override
            public void convert(CommonViewHolder holder, final SkuInfo info, final int position) {
                renderGiftRow(holder, info, position);
            }
        };
        giftListView.setAdapter(giftAdapter);
    }

    private void initData() {
        // The wait dialog stays open until the UI callback at the end of the background run closes
        // it.
        showWaitDialog("加载界面中...");
        // The network calls below are synchronous, so the whole load runs off the main thread and
        // only touches views through runOnUiThread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //1.同步目的地址
                if(showDeliveryAddr) {
                    // Syncs the store delivery-address table only when addresses are shown, before
                    // the cart appears, so the address picker has data.
                    DataVersionMgr.getAdderDataSync("get_dms_store_delivery_address_inc", true);
                }

                //获取积分规则
                String strUrl = ServiceNames.getServiceName() + "/v1/order/query";

                // params carries tenant_id into the query string. The same object later gets
                // store_guid added for the second request.
                JSONObject params = new JSONObject();
                params.put("tenant_id", BaseApplication.getTenantId());

                JSONObject postparams = new JSONObject();
                postparams.put("key", "get_dms_points_rule");

                String queryUrl = strUrl + StringUtils.buildQueryString(params);
                NetPostMgr.ResponseInfo info = NetWorkMgr.INSTANCE.execCloudInterfaceSync(queryUrl, postparams);

                //解析返回值
                if(info != null && info.getState() == 1) {
                    // A state of 1 means success. The body is parsed as JSON, and only the first
                    // record of its records array is used.
                    JSONObject json = JSON.parseObject(info.getMsg());
                    if(json != null) {
                        JSONArray records = json.getJSONArray("records");
                        if(records != null && !records.isEmpty()) {
                            JSONObject record0 = records.getJSONObject(0);

                            // getIntValue yields 0 for missing fields, so an incomplete rule
                            // record fails the positive check below.
                            int deductionRule = record0.getIntValue("deduction_rule");
                            int maxDeductionPercent = record0.getIntValue("max_deduction_percent");
                            int minUse = record0.getIntValue("min_use");

                            // Rules are stored, and the store's points fetched, only when both the
                            // deduction rule and the maximum deduction percent are positive.
                            // Otherwise the points panel stays hidden.
                            if(deductionRule > 0 && maxDeductionPercent > 0) {
                                OrderMgr.INSTANCE.setStoreCreditsRules(deductionRule, maxDeductionPercent, minUse);

                                //查询当前门店积分
                                params.put("store_guid", storeId);
                                // The same postparams object is switched to the store-points key
                                // and reused for the second request.
                                postparams.put("key", "get_dms_store_points");
                                info = NetWorkMgr.INSTANCE.execCloudInterfaceSync(strUrl + StringUtils.buildQueryString(params), postparams);

                                if(info != null && info.getState() == 1) {
                                    json = JSON.parseObject(info.getMsg());
                                    if(json != null) {
                                        records = json.getJSONArray("records");

                                        if(records != null && !records.isEmpty()) {
                                            record0 = records.getJSONObject(0);
                                            int totalPoints = record0.getIntValue("total_points");

                                            // The points panel becomes visible only for a positive
                                            // balance; the balance is stored in OrderMgr before
                                            // the UI update is posted.
                                            if(totalPoints > 0) {
                                                OrderMgr.INSTANCE.setTotal_points(totalPoints);

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        storeCreditsLayout.setVisibility(View.VISIBLE);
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

                // The cart is read after the points rules are in OrderMgr, so the first
                // refreshCartSelection already includes the deductions.
                final List<ShoppingCartItemInfo> cartData = OrderMgr.INSTANCE.getShoppingCartList(storeId);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //数据加载到界面
                        cartItems.addAll(cartData);
                        cartAdapter.notifyDataSetChanged();
                        // For an empty cart only the empty image is shown. No selection refresh
                        // runs, so the amount texts keep their initial content.
                        if(cartItems.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            //提醒刷新
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            //设置全选
                            allSelectView.setTag(true);
                            //设置选中标志位
                            OrderMgr.INSTANCE.setAllChecked(true);
                            // A non-empty cart starts fully selected; the refresh then computes
                            // totals and the select-all state.
                            refreshCartSelection();
                        }
                        // This closes the loading dialog, while refreshCartSelection manages its
                        // own wait dialog.
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * Binds one warehouse header: the delivery-address picker, select-all for that warehouse, the
     * remark editor, the add-gift button and the promotion detail button.
     */
    private void bindWarehouseHeader(ShoppingCartItemInfo iteminfo,
                                    ViewGroup wareLayout, CheckableImageView wareCheckbox,
                                    TextView wareView, TextView wareAdd, TextView wareRemark,
                                    LinearLayout promotionLayout, LinearLayoutListView promotionListView, final FormSelectView addressView) {

        final TextView detailBtn = (TextView) promotionLayout.findViewById(R.id.order_promotion_detailbtn);

        final ShoppingCartWareHouseInfo info = (ShoppingCartWareHouseInfo) iteminfo;
        //初始化默认地址
        info.initDefaultDisAddress(storeId);

        // In this mode the header button adds a gift instead of products.
        wareAdd.setText("添加赠品");

        if(showDeliveryAddr) {
            addressView.setLabel("发货地址");
            addressView.setDividerMargin(0);
            // The warehouse object rides on the view tag, so onActivityResult can write the picked
            // address back to the right warehouse.
            addressView.setTag(info);
            addressView.setContent(info.getDisAddress());

            // The picker opens only when the warehouse has a default address; otherwise clicking
            // just shows an error that there is no address data.
            if(!TextUtils.isEmpty(info.getDefaultDisAddress())) {
                addressView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Remembers which address view launched the picker, because the result
                        // only carries the address name. Only one pick can be pending at a time.
                        deliveryAddrSelect = addressView;
                        SelectInfoActivity.startSelectTable(ShoppingCartGiftModeActivity.this, "get_dms_store_delivery_address_inc", "delivery_address", "delivery_address", "store_guid='" + storeId + "'", addressRequestCode, "发货地址选择");
                    }
                });
            } else {
                addressView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        alertError("无发货地址数据！");
                    }
                });
            }
        } else {
            addressView.setVisibility(View.GONE);
        }

        // Promotion rows are always hidden in gift mode, so the detail button bound below sits
        // inside a hidden layout.
        promotionLayout.setVisibility(View.GONE);
        promotionListView.setVisibility(View.GONE);

        wareView.setText("下单商品");
        wareView.setVisibility(View.VISIBLE);

        if(info.isSelected()) {
            wareCheckbox.setChecked(true);
        } else {
            wareCheckbox.setChecked(false);
        }
        //点击事件
        wareLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selecting or clearing the header checks or unchecks every product of this
                // warehouse, then a refresh recomputes totals and the select-all state.
                if(!info.isSelected()) {
                    info.setAllChecked(true);
                    wareCheckbox.setChecked(true);
                } else {
                    info.setAllChecked(false);
                    wareCheckbox.setChecked(false);
                }
                refreshCartSelection();
            }
        });
        wareRemark.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //进行查询
                String storeGuid = info.getName();
                String sql = "select * from currorder_productinfo where storeid = ? and warehousename = ? and istemp=?";
                // Takes the remark from the first matching cart row, with istemp given as "1" or
                // "0". A null map gives a null remark, which opens the remark editor empty.
                Map<String, Object> rMap = DbQueryHelper.queryMap(sql, new String[]{storeId, storeGuid, isTemp?"1":"0"});

                String remarks = null;
                if(rMap != null) {
                    remarks = (String) rMap.get("remark");
                }
                //跳到备注界面
                ShopBusRemarkActivity.start(ShoppingCartGiftModeActivity.this, remarks, false, storeGuid, storeId, 0);
            }
        });
        wareAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The gift picker returns one SkuInfo in RESULT_DATA, handled under
                // giftRequestCode.
                Intent intent = new Intent(ShoppingCartGiftModeActivity.this, GiftSelectActivity2.class);
                startActivityForResult(intent, giftRequestCode);
            }
        });

        detailBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The promotion detail opens only when OrderMgr has a promotion selected for this
                // warehouse guid.
                if(!OrderMgr.INSTANCE.isOrderSelectedPromotion(info.getGuid())) {
                    CommonTools.showShortToast(ShoppingCartGiftModeActivity.this, "请选择促销活动！");
                    return;
                }

                PromotionDetailActivity.start(ShoppingCartGiftModeActivity.this, info.getGuid(), true);
            }
        });

    }

    /**
     * Binds one cart product row. The count dialog writes its result straight into the cart row
     * and the database, while a product click either toggles selection or opens the product
     * editor.
     */
    private void bindProductRow(BaseViewHolder helper, ShoppingCartItemInfo iteminfo) {
        final ViewGroup productLayout = (ViewGroup) helper.getView(R.id.panel_product_layout);
        final CheckableImageView productSelectView = (CheckableImageView) helper.getView(R.id.panel_selecticon);
        final SkuItemView productView = (SkuItemView) helper.getView(R.id.panel_skuview);
        final TextView segmentView = (TextView) helper.getView(R.id.panel_segment);

        final TextView totalCountView = (TextView) helper.getView(R.id.totalCountView);

        //数据对象
        final CurrorderProductinfo data = (CurrorderProductinfo) iteminfo;

        // The SKU is looked up by guid and then given the cart row's unit and package prices, so
        // the row shows the cart prices rather than the catalogue ones.
        SkuInfo sku = SkuInfo.getSkuWithGuid(data.getSku_guid());

        sku.setLink_price(data.getPrice());
        sku.setPackage_price(data.getBoxprice());

        //设置信息
        productView.setForceSingleUom(true);
        // Price checking in the SKU view is off in box-price mode.
        productView.setCheckPrice(!showBoxPrice);
        productView.setMinHeight(0);
        productView.setStockViewVisible(false);
        productView.setShowPromotionIcon(false);
        productView.setDividerViewVisible(false);
        productView.setShowCodeView(false);
        productView.setData(sku);

        //设置分隔条
        final ConstraintLayout.LayoutParams sgParams = (ConstraintLayout.LayoutParams) segmentView.getLayoutParams();

        // The bottom segment type picks the separator: 1 gives a thin divider indented 16dp, 2
        // gives a 10dp full-width band between groups, and any other value gives a thin full-width
        // divider.
        int bottomSegType = data.getBottomSegmentType();

        if(bottomSegType == 1) {
            segmentView.setBackgroundResource(R.color.divider_color);

            sgParams.leftMargin = DensityUtils.dp2px(this, 16);
            sgParams.height = DensityUtils.dp2px(this, 1);
            segmentView.setLayoutParams(sgParams);
        } else if(bottomSegType == 2) {
            segmentView.setBackgroundResource(R.color.segment_color);

            sgParams.leftMargin = 0;
            sgParams.height = DensityUtils.dp2px(this, 10);
            segmentView.setLayoutParams(sgParams);
        } else {
            segmentView.setBackgroundResource(R.color.divider_color);

            sgParams.leftMargin = 0;
            sgParams.height = DensityUtils.dp2px(this, 1);
            segmentView.setLayoutParams(sgParams);
        }


        //设置选取
        if(data.isSelected()) {
            productSelectView.setChecked(true);
        } else {
            productSelectView.setChecked(false);
        }

        // Units fall back to fixed labels when empty. Only the small-unit label is shown, because
        // quantities are displayed and stored in small units alone.
        String big_uom = sku.getPack_uom();
        String small_uom = sku.getSingle_uom();
        String big_uom_real = TextUtils.isEmpty(big_uom) ? "箱" : big_uom;
        String small_uom_2 = TextUtils.isEmpty(small_uom) ? "支" : small_uom;
        String content = data.getPack_content();

        int big = data.getBig();
        int small = data.getSmall();

        String uom_small_confirm = small_uom_2;

        //设置数量
        if(showBoxPrice) {
            // Box-price mode shows the small-unit count in the second count view and also shows
            // the package price.
            String quantityText = small + " " + uom_small_confirm;

            productView.setCountView2Text(quantityText, true);

            productView.setPricePreViewVisible(true);
            productView.setPricePreView3Visible(true);
            productView.setPrice3(sku.getPackage_price());
            productView.setPriceView3Visible(true);
        } else {
            productView.setCountText(small + " " + uom_small_confirm, true);
        }

        //添加选中事件
        productLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleProductSelect(data, productSelectView);
            }
        });

        // In the btq channel only the last adapter position shows the total selected item count
        // from OrderMgr; every other row hides it.
        if("btq".equals(orderChannel)) {
            if(helper.getAdapterPosition() == cartItems.size() -1) {
                totalCountView.setVisibility(View.VISIBLE);
                totalCountView.setText("共" + OrderMgr.INSTANCE.getSelectTotalSmallCount() + "件商品");
            } else {
                totalCountView.setVisibility(View.GONE);
            }
        }

        if(allowEdit) {
            productView.setCanClick(true);
            final SkuItemView skuView = productView;

            // In box-price mode a click stores the row in editingProduct and opens the product
            // editor with the current quantities. The productRequestCode result is applied to that
            // stored row. Without box price the click just toggles selection.
            productView.setItemClickListener(new SkuItemView.OnItemClickListener() {
                @Override
                public void onClick(SkuInfo skuinfo) {


                    if(showBoxPrice) {
                        //点击切换至
                        editingProduct = data;

                        ProductSelectActivity.start(ShoppingCartGiftModeActivity.this, storeId, skuinfo, true, true, isTemp, big, small, productRequestCode);
                    } else {
                        toggleProductSelect(data, productSelectView);
                    }
                }
            });

            final String singleUomStr = uom_small_confirm;
            // The dialog starts from the small quantity captured when the row was bound.
            final int originContent = data.getSmall();
            skuView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
                @Override
                public void onClick(SkuInfo skuinfo) {
                    CommonTools.showNumInputDialog(ShoppingCartGiftModeActivity.this, "", originContent, new CommonTools.OnNumInputListener() {
                        @Override
                        public void confirm(double num2) {
                            // num2 is a double, so the text shows a decimal: entering 3 displays
                            // "3.0" followed by the unit.
                            String quantityText = num2 + " " + singleUomStr;

                            if(showBoxPrice) {
                                skuView.setCountView2Text(quantityText, true);
                            } else {
                                skuView.setCountText(quantityText, true);
                            }
                            // The whole quantity goes into small units with big set to 0. The cast
                            // drops any fraction, so 2.7 is stored as 2.
                            data.setBig(0);
                            data.setSmall((int) num2);

                            // Writes the edited quantity to the local cart table at once, so
                            // reloading the cart keeps it.
                            DbQueryHelper.update(data, 3);

                            //修改后变成选中
                            if(!data.isSelected()) {
                                // Editing a quantity also selects the product, so the new amount
                                // counts toward the total.
                                data.setSelected(true);
                                productSelectView.setChecked(true);
                            }
                            refreshCartSelection();
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * Binds one gift row on the cart row layout. The checkbox is INVISIBLE rather than GONE so
     * gift rows stay aligned with product rows, and the count dialog edits the quantity on the
     * SkuInfo held in giftSkus.
     */
    public final void renderGiftRow(CommonViewHolder holder, final SkuInfo info, final int position) {
        final CheckableImageView productSelectView = (CheckableImageView) holder.getView(R.id.panel_selecticon);
        final SkuItemView productView = (SkuItemView) holder.getView(R.id.panel_skuview);
        final TextView segmentView = (TextView) holder.getView(R.id.panel_segment);

        productSelectView.setVisibility(View.INVISIBLE);
        segmentView.setBackgroundResource(R.color.divider_color);

        final ConstraintLayout.LayoutParams sgParams = (ConstraintLayout.LayoutParams) segmentView.getLayoutParams();
        sgParams.leftMargin = 0;
        sgParams.height = DensityUtils.dp2px(this, 1);
        segmentView.setLayoutParams(sgParams);

        //设置信息
        productView.setForceSingleUom(true);
        productView.setCheckPrice(!showBoxPrice);
        productView.setMinHeight(0);
        productView.setStockViewVisible(false);
        productView.setShowPromotionIcon(false);
        productView.setDividerViewVisible(false);
        productView.setShowCodeView(false);
        productView.setData(info);

        String big_uom = info.getPack_uom();
        String small_uom = info.getSingle_uom();
        String big_uom_real = TextUtils.isEmpty(big_uom) ? "箱" : big_uom;
        String small_uom_2 = TextUtils.isEmpty(small_uom) ? "支" : small_uom;
        String content = info.getPack_content();

        // Gift quantities come from the SkuInfo's pack and single quantities; only the single
        // count is displayed.
        final int big = info.getPack_quantity();
        final int small = info.getSingle_quantity();

        final String uom_small_confirm = small_uom_2;

        //设置数量
        if(showBoxPrice) {
            StringBuffer uomStr = new StringBuffer();
            uomStr.append(small + " " + uom_small_confirm);

            productView.setCountView2Text(uomStr.toString(), true);

            productView.setPricePreViewVisible(true);
            productView.setPricePreView3Visible(true);
            productView.setPrice3(info.getPackage_price());
            productView.setPriceView3Visible(true);
        } else {
            productView.setCountText(small + " " + uom_small_confirm, true);
        }

        if(allowEdit) {
            final SkuItemView skuView = productView;

            final String singleUomStr = uom_small_confirm;
            final int originContent = small;
            skuView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
                @Override
                public void onClick(SkuInfo skuinfo) {
                    CommonTools.showNumInputDialog(ShoppingCartGiftModeActivity.this, "", originContent, new CommonTools.OnNumInputListener() {
                        @Override
                        public void confirm(double num2) {
                            String quantityText = num2 + " " + singleUomStr;

                            if(showBoxPrice) {
                                skuView.setCountView2Text(quantityText, true);
                            } else {
                                skuView.setCountText(quantityText, true);
                            }
                            // The quantity lives on the SkuInfo in giftSkus, which submitOrder
                            // reads through fetchQuantity; the pack quantity is zeroed just as for
                            // products.
                            info.setPack_quantity(0);
                            info.setSingle_quantity((int) num2);

                            // A quantity of 0 removes the gift from the list and frees its guid
                            // for another pick.
                            if(num2 == 0) {
                                //移除
                                giftSkus.remove(position);
                                addedGuids.remove(info.getGuid());
                            }
                            // Redraws the gift list and hides the gift label once the list is
                            // empty.
                            refreshGiftList();
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * Recomputes selection and totals in OrderMgr on a background thread, then refreshes the
     * select-all state, amounts, points text, list and empty view on the UI thread. Every
     * selection or quantity change ends here.
     */
    private void refreshCartSelection() {
        showWaitDialog("请稍等...");
        //刷新处理
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Clears productCache at the start of every pass.
                productCache.clear();
                //判断是不是全选
                int total = OrderMgr.INSTANCE.getTotalProductCount();
                // The gift multi-select cache is cleared whenever the selection changes.
                GiftMultiSelectActivity.clearCache();
                // refreshToCul returns the selected product count, which is compared with the
                // total count. For example, 5 of 5 selected marks select-all.
                final int totalSelect = OrderMgr.INSTANCE.refreshToCul(showBoxPrice);
                boolean allChecked = (total == totalSelect);
                final boolean finalAllChecked = allChecked;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty cart gives 0 == 0, but the extra totalSelect check keeps
                        // select-all unchecked in that case.
                        if(finalAllChecked && totalSelect != 0) {
                            allSelectView.setChecked(true);
                            allSelectView.setTag(true);
                        } else {
                            allSelectView.setChecked(false);
                            allSelectView.setTag(false);
                        }

                        // In edit mode the button keeps its delete label; otherwise the confirm
                        // label is restored.
                        if(!editMode) {
                            submitView.setText("确定");
                        }

                        //刷新余额
                        refreshAmountText();
                        refreshCreditsText();

                        //刷新界面
                        cartAdapter.notifyDataSetChanged();
                        //判断是否需要显示无数据
                        if(cartItems.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        // This wait dialog was opened at the start of this method.
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    private void confirmDeleteSelected() {
        AbstractBasicActivity.showMultiAlertDialog(this, "提示", "确认删除产品？", new Runnable() {
            @Override
            public void run() {
                // OrderMgr removes the selected products, and the cartItems list is passed in so
                // the removed rows leave the displayed list too; the refresh then redraws it and
                // shows the empty image if nothing is left.
                OrderMgr.INSTANCE.deleteSelectProduct(cartItems);

                refreshCartSelection();
            }
        });
    }

    /**
     * Runs in two passes. With bNeedConfirm true it builds and checks the full payload and, if
     * every check passes, asks for confirmation. Confirming calls it again with false, which
     * rebuilds the payload and posts it. Validation messages therefore appear before the
     * confirmation dialog.
     */
    private void submitOrder(final boolean bNeedConfirm) {
        // In the btq channel a goods package must be chosen before anything else is checked.
        if("btq".equals(orderChannel) && goodsPackageView.isContentEmpty()) {
            alertError("请选择所属货品包");
            return;
        }
        //1.组织参数
        JSONObject paramJson = new JSONObject();
        // data holds one block per selected warehouse.
        JSONArray alldata = new JSONArray();
        paramJson.put("store_guid", storeId);
        paramJson.put("data", alldata);

        // before lists named server-side hooks; it is attached only when at least one hook was
        // added.
        JSONArray beforeArray = new JSONArray();
        OrderMgr orderMgr = OrderMgr.INSTANCE;
        // A stockoutId order param marks the order as updating a stock-out order, which adds its
        // status hook and sends its id as push_guid.
        String updateLackOrder = orderMgr.getOrderParamValue("stockoutId");
        if(updateLackOrder != null) {
            beforeArray.add("updateLackOrderStatus");
            paramJson.put("push_guid", updateLackOrder);
        }

        // A temporary order always adds the clear hook and sends the existing orderId. In the btq
        // channel the time-check hook is added only when this is not a stock-out update.
        if(isTemp) {
            if("btq".equals(orderChannel)) {
                if(updateLackOrder == null) {
                    beforeArray.add("beforeCheckTimeFunc");
                }
            }
            beforeArray.add("beforeClearFHFunc");
            paramJson.put("order_guid", orderMgr.getOrderParamValue("orderId"));
        }
        if(!beforeArray.isEmpty()) {
            paramJson.put("before", beforeArray);
        }

        // For the jgs channel, when the store type is the shop type, an after-audit hook is added.
        if("jgs".equals(orderChannel)) {
            StoreInfo storeInfo = orderMgr.getStoreInfo();
            if(storeInfo != null) {
                String type = storeInfo.getType_name();
                if("门店类型".equals(type)) {
                    JSONArray after = new JSONArray();
                    after.add("afterAuditComplFunc");
                    paramJson.put("after", after);
                }
            }
        }


        // Warehouses come in the map's insertion order, which is the order of the blocks in data.
        LinkedHashMap<String, ShoppingCartWareHouseInfo> selectData = orderMgr.getShoppingCartMap();

        //获取拜访信息
        VisitBeginInfo visitinfo = null;
        //判断是店内还是店外
        if(inStore == 1) {
            // Visit info for today is looked up only for in-store orders.
            visitinfo = VisitBeginInfo.getVisitInfoWithNoAssociation(TimeUtil.getLocalDate());
        }
        DbEditor editor = DbEditor.INSTANCE;
        String departGuid = editor.getString("deptGuid", "");

        String userGuid = editor.getString("userGuid", "");

        // The points checkbox is read once here for every warehouse.
        boolean bUseStoreCredits = storeCreditsCheck.isChecked();

        // After the loop this holds the address of the last warehouse processed. The success
        // handler saves it as this store's last-used address.
        String diaddress = null;
        //循环加入
        for(ShoppingCartWareHouseInfo buninfo : selectData.values()) {
            //跳过未选中的仓库
            if(buninfo.isEmptySelect()) {
                // Warehouses with no selected product produce no block.
                continue;
            }
            String buGuid = buninfo.getGuid();
            diaddress = buninfo.getDisAddress();

            // With addresses shown, a selected warehouse without one aborts the whole submission.
            if(showDeliveryAddr && diaddress == null) {
                //弹出提醒选择目的地址
                closeWaitDialog();
                CommonTools.showShortToast(this, "请填写发货地址！");
                return;
            }
            //获取表单guid
            String bill_guid = OrderMgr.INSTANCE.getOrderId(buGuid);
            // An order id already known to OrderMgr for this warehouse is reused; otherwise a new
            // uuid is generated. bill_guid ties together the header, the lines, the gift rows and
            // the points log.
            if(bill_guid == null) {
                bill_guid = StringUtils.generateUuid();
            }
            
            
            //数据generate
            JSONObject newDataJson = new JSONObject();
            // The header, product and gift containers are attached to the block before they are
            // filled, and the same objects are populated afterwards.
            JSONObject maindt = new JSONObject();
            JSONArray productJson = new JSONArray();
            JSONArray giftHeader = new JSONArray();
            JSONArray giftProductJson = new JSONArray();

            // Every gift in giftSkus goes into every warehouse block, linked through that block's
            // bill_guid, with promotion guid and discount set to 0.
            for(SkuInfo gift : giftSkus) {
                JSONObject aGiftJson = new JSONObject();
                aGiftJson.put("guid", StringUtils.generateUuid());
                aGiftJson.put("ord_guid", bill_guid);
                aGiftJson.put("quota_num", gift.fetchQuantity());
                aGiftJson.put("store_guid", storeId);
                aGiftJson.put("emp_guid", BaseApplication.getUserGuid());
                aGiftJson.put("item_guid", gift.getGuid());
                aGiftJson.put("promotion_guid", 0);
                aGiftJson.put("discount_amount", 0);
                aGiftJson.put("gift_item_json", new JSONArray());

                giftHeader.add(aGiftJson);
            }
            // The quota detail array is always sent empty.
            JSONArray quotaArray = new JSONArray();
            newDataJson.put("dms_order_fh", maindt);
            newDataJson.put("dms_order_fh_dt", productJson);
            newDataJson.put("dms_promotions_quota_log", giftHeader);
            newDataJson.put("dms_promotions_quota_log_dt", quotaArray);

            alldata.add(newDataJson);
            //记录税率
            double maxTaxRate = 0;
            //商品明细
            for(ShoppingCartItemInfo mInfo : buninfo.getChildMap().values()) {
                final CurrorderProductinfo pinfo = (CurrorderProductinfo) mInfo;
                //判断是否是选中商品
                if(!pinfo.isSelected()) {
                    continue;
                }
                //判断商品售价是否大于0
                if(pinfo.getPrice() <= 0 && checkInvalidPrice) {
                    // When the price check is on, any selected product priced at or below 0 aborts
                    // the whole order, not just that line.
                    closeWaitDialog();
                    alertError("包含无效价格的产品，不可下单！");
                    return;
                }

                // Selected products with a zero or negative count are skipped without a message.
                if(pinfo.fetchCount() <= 0) {
                    continue;
                }

                double tax_rate = pinfo.getTax_rate();
                // Each kept product adds one line, and the highest tax rate among the lines is
                // kept for the header tax.
                addOrderLine(productJson, bill_guid, pinfo, tax_rate);

                if(maxTaxRate < tax_rate) {
                    maxTaxRate = tax_rate;
                }
            }
            //额度处理
            OrderMgr orderMgr2 = OrderMgr.INSTANCE;
            // The deduction amount for this warehouse is used only when points are chosen;
            // otherwise it is 0.
            int creditsAmount = bUseStoreCredits ? orderMgr2.getCreditsAmount(buGuid) : 0;

            //写入maindt
            boolean bcontinue = fillOrderHeader(maindt, visitinfo, departGuid, userGuid, bill_guid, buninfo, "", maxTaxRate, creditsAmount, delayDelivery);
            // fillOrderHeader returns false after it has already shown its own message, here for a
            // remark over 200 characters, so the submission just stops.
            if(!bcontinue) {
                //不能继续
                return;
            }

            int pointsAmount = orderMgr2.getCreditsCost(buGuid);
            // A points usage log (use_type 20) is added only when points are chosen and both the
            // points cost and the deduction amount for this warehouse are positive.
            if(bUseStoreCredits && pointsAmount > 0 && creditsAmount > 0) {
                //添加积分表单积分使用记录
                JSONObject creditsJson = new JSONObject();
                newDataJson.put("dms_points_log", creditsJson);

                creditsJson.put("guid", StringUtils.generateUuid());
                creditsJson.put("ord_guid", bill_guid);
                creditsJson.put("store_guid", storeId);
                creditsJson.put("emp_guid", BaseApplication.getUserGuid());
                creditsJson.put("use_type", 20);
                creditsJson.put("convert_amount", creditsAmount);
                creditsJson.put("points", pointsAmount);
            }
        }

        if(bNeedConfirm) {
            AbstractBasicActivity.showMultiAlertDialog(this, "提示", "确认提交订单？", new Runnable() {
                @Override
                public void run() {
                    // The second pass rebuilds the payload from the current state rather than
                    // reusing the one checked above.
                    submitOrder(false);
                }
            });
        } else {
            showWaitDialog("提交订单中...");

            final String disaddress = diaddress;

            //提交数据
            final NetResultParser parser = new NetResultParser(this);
            // On success the last address is saved under a store-specific key, a toast is shown
            // and the store's cart orders are cleared through OrderUtils.
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String new_data_id) {
                    //记录下上次使用的地址 order_disaddr_pre
                    DbEditor.INSTANCE.putPromptly("order_disaddr_pre" + storeId, disaddress);
                    CommonTools.showShortToast(ShoppingCartGiftModeActivity.this, "订单成功");
                    OrderUtils.clearStoreOrders(storeId);
                }
            });
            parser.setFailHandler(new FailCallback() {
                @Override
                public void doWhenFail(String error_code, String error_message) {
                    // Code 1001 carries failed promotions in the message. They are stored in
                    // OrderMgr and shown on the error screen; if none parse, it falls through to
                    // the generic alert. Code 1000 shows a network alert.
                    if("1001".equals(error_code)) {
                        List<PromotionInfo> failedPromotions = PromotionInfo.transPromotionList(error_message);
                        OrderMgr.INSTANCE.unPassedPromotionList = failedPromotions;

                        if(failedPromotions != null && !failedPromotions.isEmpty()) {
                            OrderErrorAlertActivity.start(ShoppingCartGiftModeActivity.this, storeId, inStore, false);
                            return;
                        }
                    } else if("1000".equals(error_code)) {
                        //网络异常
                        AbstractBasicActivity.showAlertDialog(ShoppingCartGiftModeActivity.this, null, "网络异常！", false);
                        return;
                    }
                    closeWaitDialog();
                    // An empty error message is replaced with a generic system-error text.
                    error_message = TextUtils.isEmpty(error_message) ? "系统异常，请重新登录后再尝试操作！" : error_message;
                    AbstractBasicActivity.showAlertDialog(ShoppingCartGiftModeActivity.this, null, error_message, false);
                }
            });
            String url = ServiceNames.getServiceName() + "/v1/order/save";
            // The save request runs asynchronously, and the parser receives the success or failure
            // callback.
            NetWorkMgr.INSTANCE.execCloudInterface(url, paramJson, parser);
        }
    }

    /**
     * 填写订单主表
     * @param maindt 订单主表
     * @param remarks 订单备注
     * @param creditsAmount 积分抵扣金额
     * @param bNextDay 是否次日发货
     * @return 是否可以继续提交
     */
    private boolean fillOrderHeader(JSONObject maindt, VisitBeginInfo visitinfo, String departGuid, String userGuid, String bill_guid, ShoppingCartWareHouseInfo buninfo, String remarks, double maxTaxRate, int creditsAmount, boolean bNextDay) {
        // Fills the header of one warehouse order and returns false when the remark check fails.
        // The pay amount subtracts the discount and the points deduction from the original total,
        // and the tax amount is derived from that pay amount.
        String warehouseGuid = buninfo.getGuid();
        double totalAmount = buninfo.getTotal_amount_old();
        double disAmount = buninfo.getDisAmount();

        // For example, an original total of 120 with a discount of 15 and a deduction of 5 gives a
        // pay amount of 100.
        double payAmount = totalAmount - disAmount - creditsAmount;


        //主表
        maindt.put("guid", bill_guid);
        //获取当前时间作为订单要求日期
        if(bNextDay) {
            // Next-day delivery adds 24 hours to the local time, keeps only the date and appends
            // 23:00.
            String dateStr = DateUtil.formatMillis(TimeUtil.getLocalTimeMillis() + 24 * 3600 * 1000, "yyyy-MM-dd");

            maindt.put("delivery_date", dateStr + " 23:00");
        } else {
            maindt.put("delivery_date", TimeUtil.getLocalDateTime());
        }

        maindt.put("dept_id", departGuid);

        maindt.put("customer_id", storeId);

        maindt.put("inventory_id", warehouseGuid);

        maindt.put("user_id" ,userGuid);

        maindt.put("in_store", inStore);
        // visit_guid is set only for an in-store order that has visit info; otherwise it is an
        // empty string.
        if(inStore == 1 && visitinfo != null) {
            maindt.put("visit_guid", visitinfo.getGuid());
        } else {
            maindt.put("visit_guid", "");
        }

        //保存费用
        maindt.put("total_amount", BigDecimal.valueOf(payAmount));

        //查询备注
        String storeGuid = storeId;

        String sql = "select * from currorder_productinfo where storeid = ? and warehouse_guid = ? and istemp=?";
        // The stored remark is looked up by warehouse guid for this store and temp flag; only the
        // first matching row is used.
        Map<String, Object> rMap = DbQueryHelper.queryMap(sql, new String[]{storeGuid, warehouseGuid, isTemp?"1":"0"});

        String frontRemarks = null;
        if(rMap != null) {
            frontRemarks = (String) rMap.get("remark");
        }

        String ordRemarks = remarks;
        // submitOrder passes "" as remarks, so a non-blank stored remark becomes the whole remark.
        // Had a remark been passed, the two would be joined with ";" and a newline.
        if(!StringUtils.isBlank(frontRemarks)) {
            if(!TextUtils.isEmpty(ordRemarks)) {
                ordRemarks = ordRemarks + ";\n" + frontRemarks;
            } else {
                ordRemarks = frontRemarks;
            }
        }

        // Remarks over 200 characters show a prompt and stop the submission.
        if(ordRemarks != null && ordRemarks.length() > 200) {
            CommonTools.showSimplePromptDialog(this, "提示", "输入内容过长，长度限制为200", false, null);
            return false;
        }
        // After the remark, tax_amount is pulled out of the tax-inclusive pay amount as pay × rate
        // / (1 + rate); for example 113 at a rate of 0.13 gives 13.
        maindt.put("remark", ordRemarks);
        //主表,总税额
        maindt.put("tax_amount", BigDecimal.valueOf(payAmount * maxTaxRate / (maxTaxRate + 1)));

        //标识是否使用促销
        if(OrderMgr.INSTANCE.isOrderSelectedPromotion(warehouseGuid)) {
            // The promotion flag follows whether OrderMgr has a promotion selected for this
            // warehouse.
            maindt.put("is_promotion", 1);
        } else {
            maindt.put("is_promotion", 0);
        }
        maindt.put("discount_amount", disAmount);
        
        //处理地址字段
        String disAddr = buninfo.getDisAddress();
        // A missing address is sent as an empty string.
        maindt.put("delivery_address", disAddr != null ? disAddr : "");

        DbEditor dbEditor = DbEditor.INSTANCE;
        // The mobile number comes from the local preferences, with "" when it is unset.
        String mobile = dbEditor.getString("mobile", "");
        String userName = BaseApplication.getUserName();

        maindt.put("user_name", userName);
        maindt.put("creator_name", userName);
        //电话
        maindt.put("user_mobile", mobile);

        //处理icredit
        if(paymentDateCheck.isChecked()) {
            maindt.put("icredit", 1);
            maindt.put("credit_date", paymentDateView.getDateStr());
        } else {
            maindt.put("icredit", 0);
        }


        //收货方式
        if(showDeliveryType) {
            // The send type is written only when the delivery-type rows are shown; send_emp goes
            // along only with other delivery.
            if(companyDeliveryCheck.isChecked()) {
                //公司配送
                maindt.put("send_type", "公司配送");
            } else {
                //其他配送
                maindt.put("send_type", "其他配送");
                maindt.put("send_emp", deliveryEmpSelect.getValue());
            }
        }
        
        
        //货品包
        if(!goodsPackageView.isContentEmpty()) {
            // The goods package is sent whenever the picker has content; the picker is only shown
            // in the btq channel.
            maindt.put("goods_package", goodsPackageView.getContent());
        }


        // 判断是否有延迟发货
        if(OrderMgr.INSTANCE.isShowDelayDelivery()) {
            // is_delay is sent under the same condition that shows the delay row in initUI.
            maindt.put("is_delay", delayDeliveryCheck.isChecked() ? 1 : 0);
        }

        //订单类型
        String orderType = "";
        StoreInfo storeInfo = OrderMgr.INSTANCE.getStoreInfo();
        // Without store info the order type depends on inStore (0 means an off-site order,
        // anything else a visit order). With store info it depends on the store type name.
        if(storeInfo == null) {
            if(inStore == 0) {
                orderType = "店外订单";
            } else {
                orderType = "拜访订单";
            }
        } else {
            //判断类型
            String typename = storeInfo.getType_name();
            if("客户类型".equals(typename)) {
                orderType = "经销商订单";
            } else {
                orderType = "门店订单";
            }
        }
        maindt.put("order_type", orderType);
        return true;
    }

    /**
     * 添加订单明细
     * @param tax_rate 产品税率
     * @param pinfo 当前产品
     */
    private void addOrderLine(JSONArray productJson, String bill_guid, CurrorderProductinfo pinfo, double tax_rate) {
        // Builds one order line that records the quantity only in single units; pack_quantity is
        // always 0.
        double price = pinfo.getPrice();
        int big = pinfo.getBig();
        int small = pinfo.getSmall();

        JSONObject productJsonTmp = new JSONObject();
        // The line object is added to the array first and filled afterwards.
        productJson.add(productJsonTmp);
        productJsonTmp.put("guid", StringUtils.generateUuid());
        productJsonTmp.put("main_guid", bill_guid);
        productJsonTmp.put("item_id", pinfo.getSku_guid());
        productJsonTmp.put("item_name", pinfo.getSku_name());
        productJsonTmp.put("item_num", pinfo.getSku_code());
        productJsonTmp.put("item_uom", pinfo.getItem_uom());
        productJsonTmp.put("pack_contents", pinfo.getPack_content());
        productJsonTmp.put("pack_quantity", 0);
        productJsonTmp.put("single_quantity", small);

        //进价
        productJsonTmp.put("purchase_price_ti", pinfo.getSingle_price());
        //售价
        productJsonTmp.put("sale_single_price", price);
        int quantity = small;
        // quantity, uncomplete_num and single_quantity all hold the small count.
        productJsonTmp.put("quantity", quantity);

        //处理明细总金额
        double box_price = pinfo.getBoxprice();

        double totalAmount = 0;
        // Either branch evaluates to small × price; for example 6 units at 2.5 give 15.
        if(showBoxPrice && box_price > 0) {
            totalAmount = box_price * 0 + small * price;
        } else {
            totalAmount = price * quantity;
        }
        productJsonTmp.put("total_amount", BigDecimal.valueOf(totalAmount));

        productJsonTmp.put("uncomplete_num", quantity);

        productJsonTmp.put("uncomplete_amount", BigDecimal.valueOf(totalAmount));

        // The rate is sent as a percentage (0.13 becomes 13), and the tax is extracted from the
        // tax-inclusive total: 15 × 0.13 / 1.13.
        productJsonTmp.put("tax_rate", tax_rate * 100);
        productJsonTmp.put("tax_amount", BigDecimal.valueOf(totalAmount * tax_rate / (tax_rate + 1)));

        //校验串
        String sprice = StringUtils.formatDecimalPlaces(price, 2);
        // MD5 digest over a fixed prefix, the SKU guid and the price formatted to two decimals;
        // changing either the SKU or the price changes the digest.
        productJsonTmp.put("enc", StringUtils.md5("YOUR_ENC_SALT" + pinfo.getSku_guid() + sprice));
        String pStatus = pinfo.getPack_uom();
        productJsonTmp.put("pack_uom", pStatus != null ? pStatus : "");
        productJsonTmp.put("preprice", pinfo.getPreprice());
    }

    /**
     * 刷新选中金额
     */
    private void refreshAmountText() {
        // Shows the selected total from OrderMgr, minus the total points deduction when points are
        // chosen, formatted to two decimals.
        OrderMgr orderMgr = OrderMgr.INSTANCE;

        final double totalAmount = orderMgr.getSelectTotalAmount();

        //选中积分抵扣时减去抵扣金额
        double disAmount = totalAmount;

        if(storeCreditsCheck.isChecked()) {
            disAmount = totalAmount - orderMgr.getCreditsTotalAmount();
        }

        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(disAmount, 2));
    }

    private void refreshCreditsText() {
        OrderMgr orderMgr = OrderMgr.INSTANCE;
        // Both figures are whole numbers, so the amount is printed with ".00" appended; for
        // example 12 shows as "-¥ 12.00".
        int creditsCost = orderMgr.getCreditsTotalCost();
        int creditsAmount = orderMgr.getCreditsTotalAmount();

        storeCreditsLabel.setText("可用积分" + creditsCost + "抵扣");
        storeCreditsAmount.setText("-¥ " + creditsAmount + ".00");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gift result is added only when its guid is not already listed, so picking the same
        // gift twice keeps a single row.
        if(requestCode == giftRequestCode && data != null) {
            SkuInfo resultJson = (SkuInfo) data.getSerializableExtra("RESULT_DATA");
            if(resultJson != null) {
                //添加,有重复的不添加
                if(!addedGuids.contains(resultJson.getGuid())) {
                    addedGuids.add(resultJson.getGuid());
                    giftSkus.add(resultJson);
                    refreshGiftList();
                }
            }
        } else if(requestCode == addressRequestCode && data != null) {
            // The address picker returns only a name. It is written into the view that launched
            // the picker and into that view's tagged warehouse; any exception from this is printed
            // and ignored.
            try {
                String infoname = data.getStringExtra("infoname");
                if(deliveryAddrSelect != null) {
                    deliveryAddrSelect.setContent(infoname);
                    //关联赋值
                    ShoppingCartWareHouseInfo tag = (ShoppingCartWareHouseInfo) deliveryAddrSelect.getTag();
                    tag.setDisAddress(infoname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == recommendRequestCode && resultCode == RESULT_OK) {
            // After a recommended order is applied, the cart is reloaded from OrderMgr in the
            // background, replaces cartItems, and a selection refresh follows.
            showWaitDialog("加载界面中...");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    final List<ShoppingCartItemInfo> cartData = OrderMgr.INSTANCE.getShoppingCartList(storeId);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cartItems.clear();
                            //数据加载到界面
                            cartItems.addAll(cartData);
                            cartAdapter.notifyDataSetChanged();
                            if (cartItems.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            refreshCartSelection();
                        }
                    });
                }
            });
        } else if(requestCode == empRequestCode) {
            // When the employee picker hands back a selection, other delivery becomes the checked
            // option.
            if(deliveryEmpSelect.handleResult(requestCode, resultCode, data)) {
                otherDeliveryCheck.setChecked(true);
                companyDeliveryCheck.setChecked(false);
            }
        } else if(requestCode == productRequestCode && resultCode == RESULT_OK && data != null && editingProduct != null) {
            // The product editor's result updates the edited row's package price, tax-inclusive
            // sale price and both quantities in memory, and the refresh recomputes totals. This
            // branch does not write the row to the database.
            SkuInfo info = (SkuInfo) data.getSerializableExtra("EXTRA_DATA");
            if(info != null) {
                editingProduct.setBoxprice(info.getPackage_price());
                editingProduct.setPrice(info.getSale_ref_price_tax());
                editingProduct.setBig(info.getPack_quantity());
                editingProduct.setSmall(info.getSingle_quantity());
                refreshCartSelection();
            }
        }
    }

    /**
     * Flips the product's selected flag and its checkbox together, then recomputes through
     * refreshCartSelection.
     */
    private void toggleProductSelect(final CurrorderProductinfo data, CheckableImageView productSelectView) {
        if(!data.isSelected()) {
            data.setSelected(true);
            productSelectView.setChecked(true);
        } else {
            data.setSelected(false);
            productSelectView.setChecked(false);
        }
        refreshCartSelection();
    }

    /**
     * Redraws the gift list and shows the gift label only while at least one gift is listed.
     */
    public final void refreshGiftList() {
        giftAdapter.notifyDataSetChanged();

        //无礼品时隐藏标签
        if(giftSkus.isEmpty()) {
            giftLabelView.setVisibility(View.GONE);
        } else {
            giftLabelView.setVisibility(View.VISIBLE);
        }
    }

}
