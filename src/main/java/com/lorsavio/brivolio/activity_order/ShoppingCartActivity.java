/*
 * Shopping cart screen for one store. It loads the store's cart, grouped by warehouse, into a list
 * with a sticky header. The user can select products, change quantities, pick promotions and gifts
 * for each warehouse, and submit the selection as orders. onCreate reads the launch extras and the
 * stored order configuration flags, builds the bottom bar in initUI and wires the list in
 * initStickyAndList; initData then loads point rules and cart items off the UI thread. Most cart
 * state lives in the OrderMgr singleton, and most changes go through reloadCartAsync, which
 * recalculates in the background before redrawing list, totals and credits. Pickers report back
 * through onActivityResult, keyed by the request-code fields.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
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
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.ShoppingCartWareHouseInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.lib.component.stickyheader.StickyHeadContainer;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.NumberPickerView;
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
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends BaseActivity  {

    /**
     * Store whose cart is shown, set from the launch extras in onCreate. It keys cart loading, the
     * local remark queries, the promotion lookups and the submitted customer_id.
     */
    private String storeId;
    private String storeName;
    /**
     * Visit flag from the launch extras, 0 when absent. When it is 1, submitOrder looks up the
     * current visit and fillOrderHeader writes its guid; any other value sends an empty
     * visit_guid.
     */
    private int inStore;

    /**
     * The switches below are read from the stored order_cfginfo JSON in onCreate. Each stays false
     * when the config is missing, except the two initialised to true.
     */
    private boolean showDeliveryAddr;       //启用发货地址选择
    private boolean multiGift;              //多选赠品
    private boolean showPaymentDate;        //启用预计账期
    private boolean checkStoreSalesQuota;   //启用库存店铺额度检测
    private boolean enableModifyPrice;      //启用自由改价
    private boolean enablePromotionWithModifyPrice;   //改价后是否允许选择赠品和活动
    private boolean showDeliveryType;       //启用其他配送
    private boolean disableWareHouseName;       //禁用仓库名称显示
    /**
     * Starts as true and is overwritten only when check_invalid_price is present in the config,
     * because fastjson reads a missing key as false. While true, submitting a selected product
     * priced at zero or below is refused.
     */
    private boolean checkInvalidPrice = true;      //检查无效价格
    /**
     * Passed to fillOrderHeader as isTomorrow, which then sets the delivery date to the next day
     * at 23:00 instead of the current local time.
     */
    private boolean delayDelivery;          //延迟发货
    /**
     * Changes product rows to show the box price, makes the sku area open the product edit screen,
     * and prices order lines as box price times packs plus unit price times singles.
     */
    private boolean showBoxPrice;           //显示专项箱装价
    private boolean showDealerWarehouseName;    //显示经销商仓库名称
    /**
     * Starts true and is kept unless showGiftStock is present in the config. It reaches the
     * single-gift picker only when disableWareHouseAndStock is off.
     */
    private boolean showGiftStock = true;   //显示赠品库存
    private boolean checkMultiGiftCount;    //多选赠品是否检查初始数量
    private boolean disableWareHouseAndStock;    //不能选择仓库和库存
    /**
     * When set, quantities are edited and shown in single units only, and order lines are written
     * with a pack count of 0.
     */
    private boolean forceSingleUom;         //强制包装单位

    /**
     * Request codes for the screens started from here. onActivityResult routes on them, so each
     * value must stay distinct.
     */
    private final int requestGiftSelect = 1858;
    private final int requestAddress = 1338;
    private final int requestRecommend = 1533;
    private final int requestGiftMulti = 1150;    //多选赠品
    private final int requestDeliveryEmp = 1916;  //选择配送员
    private final int requestProductEdit = 959;  //修改产品

    /**
     * Goods package picker, shown only in btq mode. There its content is required before
     * submitting; when filled, it is copied into each order header as goods_package.
     */
    private FormExpandSelectView goodsPackageView;  //goods_package

    /**
     * Read by fillOrderHeader only when OrderMgr reports that the delay-delivery option is shown;
     * checked becomes is_delay 1.
     */
    private CheckableImageView delayDeliveryCheck;
    private CheckableImageView companyDeliveryCheck;


    /**
     * Loaded in onCreate only when showDealerWarehouseName is set; warehouse headers then show it
     * instead of the warehouse name.
     */
    private String dealerName;
    /**
     * Set together by onPromotionSelected just before a gift picker opens. onActivityResult then
     * applies the picked gifts to this promotion and recomputes this warehouse's discount; the
     * guid is the key the multi-gift pickers use for their cached selection.
     */
    private PromotionInfo selectedPromotion;
    private String selectedPromotionGuid;
    private ShoppingCartWareHouseInfo selectedWareHouseInfo;    //选择赠品的仓库
    /**
     * Set when a product row opens the edit screen in box-price mode. The requestProductEdit
     * result copies the edited prices and counts into this object.
     */
    private CurrorderProductinfo editingProduct;    //当前编辑中的产品

    /**
     * UI mode from OrderUtils.getOrderUiMode. "btq" and "jgs" each switch on extra behaviour in
     * binding, promotion lookup, gift picking and submitting.
     */
    private String orderMode;  //订单界面模式

    private TopBar topBar;
    private CheckableImageView allSelectView;
    private TextView amountPreView;
    private TextView amountView;
    private TextView saveView;
    private TextView submitView;
    private View storeCreditsPanel;
    private TextView storeCreditsLabel;
    private TextView storeCreditsAmountView;
    private CheckableImageView storeCreditsCheck;

    private CheckableImageView paymentDateCheck;
    private DateSelectView paymentDateView;

    private View deliveryTypeLayout;
    private CheckableImageView otherDeliveryCheck;
    private FormSelectView deliveryEmpView;

    private View deliveryTypeLayout2;

    /**
     * Flat list shared by the adapter and the sticky header. It holds warehouse items (type 1) and
     * product items (type 2), is filled from OrderMgr.getShoppingCartList, and is passed to
     * OrderMgr.deleteSelectProduct when deleting.
     */
    private List shoppingCartList = new ArrayList();
    private ShoppingCartAdapter adapter;
    private StickyHeadContainer stickyHeadContainer;
    private ImageView emptyView;
    private FormSelectView addressSelectView;

    /**
     * Toggled by the top bar's right button. While true, the submit button deletes the selected
     * products instead of submitting.
     */
    private boolean editMode = false;
    /**
     * Maps a warehouse guid to whether its promotions have been fetched, so a second tap on the
     * promotion button does no new query. An empty result resets the entry to false, and each
     * reloadCartAsync clears the whole map.
     */
    private Map promotionLoadedMap = new HashMap();             //仓库促销是否已加载
    /**
     * Editing a temporary order. It is handed to OrderMgr, picks istemp "1" rather than "0" in
     * local queries, hides the save button, adds before-hooks and order_guid on submit, and
     * reopens the order main screen on back.
     */
    private boolean temporary = false;          //临时订单

    /**
     * Static entry used by the row listeners; it delegates to toggleProductSelection, which flips
     * the check and reloads the cart.
     */
    public static void toggleProductSelect(ShoppingCartActivity activity,CurrorderProductinfo product,CheckableImageView selectView){
        activity.toggleProductSelection(product,selectView);
    }

    /**
     * 启动
     * @param isTemp       是否为临时订单编辑
     */
    public static void start(Context context,String storeId,String storeName,int inStore,boolean isTemp) {
        // The extra keys must match those read in onCreate. A missing in_store reads as 0 and a
        // missing EXTRA_ISTEMP as false there.
        Intent intent = new Intent(context,ShoppingCartActivity.class);
        intent.putExtra("EXTRA_STOREID",storeId);
        intent.putExtra("EXTRA_STORENAME",storeName);
        intent.putExtra("in_store",inStore);
        intent.putExtra("EXTRA_ISTEMP",isTemp);
        context.startActivity(intent);
    }

    /**
     * The sticky container holds its own copy of the warehouse row views. They are looked up once
     * here and rebound through bindWarehouseItem whenever another warehouse becomes pinned, so the
     * pinned header and the list rows share one binding path.
     */
    private void initStickyAndList(){
        stickyHeadContainer = findViewById(R.id.panel_sticontainer);
        final ViewGroup wareHouseLayout = stickyHeadContainer.findViewById(R.id.panel_warehouse_layout);    //仓库栏
        final CheckableImageView stickySelectView = stickyHeadContainer.findViewById(R.id.panel_selecticon);
        final TextView nameView = stickyHeadContainer.findViewById(R.id.panel_warehouseview);
        final TextView remarkView = stickyHeadContainer.findViewById(R.id.panel_remark);
        final TextView promotionBtn = stickyHeadContainer.findViewById(R.id.panel_btn);
        final LinearLayout promotionLayout = stickyHeadContainer.findViewById(R.id.panel_promotion_layout);
        final LinearLayoutListView promotionListView = stickyHeadContainer.findViewById(R.id.panel_promotion_list);
        final FormSelectView selectBtn = stickyHeadContainer.findViewById(R.id.panel_selectbtn);

        RecyclerView recyclerView = findViewById(R.id.panel_list);
        emptyView = findViewById(R.id.emptyView);
        // Receives the adapter position now pinned. Only warehouse items (type 1) rebind the
        // header; a product position leaves it showing the previous warehouse.
        stickyHeadContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                ShoppingCartItemInfo item = (ShoppingCartItemInfo) shoppingCartList.get(pos);
                if(item.getItemType() == 1){
                    bindWarehouseItem(item,wareHouseLayout,stickySelectView,nameView,remarkView,promotionBtn,promotionLayout,promotionListView,selectBtn);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The adapter routes each row by view type. Type 2 binds a product row; type 1 binds a
        // warehouse row using the same view ids as the sticky header; any other type is left as
        // inflated.
        adapter = new ShoppingCartAdapter(shoppingCartList) {
            @Override
            public void convert(BaseViewHolder holder, ShoppingCartItemInfo bean) {
                int type = holder.getItemViewType();
                switch (type){
                    case 2:{    //产品
                        bindProductItem(holder,bean);
                        break;
                    }
                    case 1:{    //仓库
                        final ViewGroup wareHouseLayout = holder.getView(R.id.panel_warehouse_layout);    //仓库栏
                        final CheckableImageView stickySelectView = holder.getView(R.id.panel_selecticon);
                        final TextView nameView = holder.getView(R.id.panel_warehouseview);
                        final TextView remarkView = holder.getView(R.id.panel_remark);
                        final TextView promotionBtn = holder.getView(R.id.panel_btn);
                        final LinearLayout promotionLayout = holder.getView(R.id.panel_promotion_layout);
                        final LinearLayoutListView promotionListView = holder.getView(R.id.panel_promotion_list);
                        final FormSelectView selectBtn = holder.getView(R.id.panel_selectbtn);
                        bindWarehouseItem(bean,wareHouseLayout,stickySelectView,nameView,remarkView,promotionBtn,promotionLayout,promotionListView,selectBtn);
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);

    }

    /**
     * Binds one product row. The SkuInfo looked up by sku guid gets the cart's unit price and box
     * price before setData, so the row shows the cart prices. The count reads "big pack_uom small
     * single_uom", or only the single count with forceSingleUom; for example 2 packs and 5 singles
     * with units 箱/支 show "2 箱 5 支".
     */
    private void bindProductItem(BaseViewHolder holder,ShoppingCartItemInfo bean){
        final ViewGroup layout = holder.getView(R.id.panel_product_layout);
        final CheckableImageView selectView = holder.getView(R.id.panel_selecticon);
        final SkuItemView skuItem = holder.getView(R.id.panel_skuview);
        final TextView segmentView = holder.getView(R.id.panel_segment);
        TextView totalCountView = holder.getView(R.id.totalCountView);

        final CurrorderProductinfo product = (CurrorderProductinfo) bean;
        SkuInfo skuInfo = SkuInfo.getSkuWithGuid(product.getSku_guid());
        // These prices are written into the object returned by getSkuWithGuid, so they must be set
        // before setData below renders it.
        skuInfo.setLink_price(product.getPrice());
        skuInfo.setPackage_price(product.getBoxprice());

        skuItem.setForceSingleUom(forceSingleUom);
        // The sku view's own price check is turned off whenever box prices are shown.
        skuItem.setCheckPrice(!showBoxPrice);

        skuItem.setMinHeight(0);
        skuItem.setStockViewVisible(false);
        skuItem.setShowPromotionIcon(false);
        skuItem.setDividerViewVisible(false);
        skuItem.setShowCodeView(false);

        skuItem.setData(skuInfo);

        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)segmentView.getLayoutParams();
        // Segment type 1 draws a 1dp divider inset 16dp from the left, type 2 a full-width 10dp
        // block in the segment colour, and anything else a full-width 1dp divider. Each branch
        // sets the colour, margin and height, because a recycled holder would otherwise keep the
        // previous row's values.
        int segmentType = product.getBottomSegmentType();
        if(segmentType == 1){     //主线段
            segmentView.setBackgroundResource(R.color.divider_color);
            layoutParams.leftMargin = DensityUtils.dp2px(this,16);
            layoutParams.height = DensityUtils.dp2px(this,1);
            segmentView.setLayoutParams(layoutParams);
        }else if(segmentType == 2){
            segmentView.setBackgroundResource(R.color.segment_color);
            layoutParams.leftMargin = 0;
            layoutParams.height = DensityUtils.dp2px(this,10);
            segmentView.setLayoutParams(layoutParams);
        }else{
            segmentView.setBackgroundResource(R.color.divider_color);
            layoutParams.leftMargin = 0;
            layoutParams.height = DensityUtils.dp2px(this,1);
            segmentView.setLayoutParams(layoutParams);
        }
        // The check is set in both directions for the same reason: recycled rows must not keep
        // another product's state.
        if(product.isSelected()){
            selectView.setChecked(true);
        }else{
            selectView.setChecked(false);
        }
        String pack_uom = skuInfo.getPack_uom();
        final String single_uom = skuInfo.getSingle_uom();
        // Empty unit names fall back to 箱 for packs and 支 for singles, both in the count text and
        // in the picker labels.
        final String pack_uom2 = (TextUtils.isEmpty(pack_uom)) ? "箱" : pack_uom;
        final String single_uom2 = (TextUtils.isEmpty(single_uom)) ? "支" : single_uom;
        final String pack_content = product.getPack_content();
        // Counts captured at bind time. The picker starts from them, and the product edit screen
        // receives them.
        final int big = product.getBig();
        final int small = product.getSmall();
        String describeInfo;
        if(forceSingleUom){
            describeInfo = small + " " + single_uom2;
        }else{
            describeInfo = big + " " + pack_uom2 + " " + small + " " + single_uom2;
        }

        if(showBoxPrice){
            skuItem.setCountView2Text(describeInfo,true);
            skuItem.setPricePreViewVisible(true);
            skuItem.setPricePreView3Visible(true);
            skuItem.setPrice3(skuInfo.getPackage_price());      //整箱装价
            skuItem.setPriceView3Visible(true);
        }else{
            skuItem.setCountText(describeInfo,true);
        }

        // Tapping the row outside the sku area always toggles selection.
        layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleProductSelect(ShoppingCartActivity.this,product,selectView);
            }
        });

        // In btq mode the last list row also shows the number of selected single units from
        // OrderMgr. Every other row hides that view, since holders are reused.
        if(TextUtils.equals("btq",orderMode)){
            if(holder.getAdapterPosition() == shoppingCartList.size() - 1){
                totalCountView.setVisibility(View.VISIBLE);
                long count = OrderMgr.INSTANCE.getSelectTotalSmallCount();
                totalCountView.setText("共" + count + "件商品");
            }else{
                totalCountView.setVisibility(View.GONE);
            }
        }

        skuItem.setCanClick(true);
        // Tapping the sku area in box-price mode remembers the product in editingProduct and opens
        // ProductSelectActivity for editing; the requestProductEdit result updates it. Without box
        // prices the tap toggles selection like the row.
        skuItem.setItemClickListener(new SkuItemView.OnItemClickListener() {
            @Override
            public void onClick(SkuInfo info) {
                if(ShoppingCartActivity.this.showBoxPrice){     //跳转产品编辑界面
                    ShoppingCartActivity.this.editingProduct = product;
                    ProductSelectActivity.start(ShoppingCartActivity.this,ShoppingCartActivity.this.storeId,info,true,true,ShoppingCartActivity.this.temporary,big,small,requestProductEdit);
                }else{      //切换选中状态
                    toggleProductSelect(ShoppingCartActivity.this,product,selectView);
                }
            }
        });
        // Quantity editing. With forceSingleUom a number dialog edits only the single count.
        // Otherwise a two-wheel picker edits packs from 0 to 100 and singles from 0 to one less
        // than the pack content; content "12" allows 0..11. Either way the counts are saved, the
        // product becomes selected, and the cart reloads.
        skuItem.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
            @Override
            public void onClick(SkuInfo info) {
                if(ShoppingCartActivity.this.forceSingleUom){
                    CommonTools.showNumInputDialog(ShoppingCartActivity.this, "", small, new CommonTools.OnNumInputListener() {
                        @Override
                        public void confirm(double content) {
                            String describeInfo = content + " " + single_uom2;
                            if(showBoxPrice){
                                skuItem.setCountView2Text(describeInfo,true);
                            }else{
                                skuItem.setCountText(describeInfo,true);
                            }

                            // Packs are reset to 0 in single-unit mode. The int cast drops any
                            // fraction, so an entry of 3.7 is stored as 3.
                            product.setBig(0);
                            product.setSmall((int)content);
                            // Persisted to the local database before the reload, so the stored row
                            // carries the new counts.
                            DbQueryHelper.saveProduct(product, 3);
                            if(!product.isSelected()){
                                product.setSelected(true);
                                selectView.setChecked(true);
                            }
                            refreshCartView(ShoppingCartActivity.this);
                        }
                    },false);
                }else{
                    NumberPickerView numberPickerView = new NumberPickerView(ShoppingCartActivity.this, 0);
                    numberPickerView.setWheelsCyclic(true);
                    numberPickerView.setLabels(pack_uom2, single_uom2);
                    numberPickerView.setBigRange(0, 100);
                    numberPickerView.setSmallRange(0, NumberUtils.toIntOrZero(pack_content) - 1);
                    // The picker opens at the counts captured when the row was bound.
                    numberPickerView.setBigSmallValues(big, small);
                    numberPickerView.setOnSelectListener(new NumberSelectListener() {
                        @Override
                        public void onSelectListener(int big2, int small2, int singleQty) {
                            String describeInfo = big2 + " " + pack_uom2 + " " +  small2 + " " + single_uom2;
                            if(showBoxPrice){
                                skuItem.setCountView2Text(describeInfo,true);
                            }else{
                                skuItem.setCountText(describeInfo,true);
                            }

                            product.setBig(big2);
                            product.setSmall(small2);
                            DbQueryHelper.saveProduct(product, 3);
                            if(!product.isSelected()){
                                product.setSelected(true);
                                selectView.setChecked(true);
                            }
                            refreshCartView(ShoppingCartActivity.this);
                        }
                    });
                    numberPickerView.onShow();
                }
            }
        });

    }

    /**
     * Binds one warehouse header, either a list row or the sticky header: address selector,
     * promotion panel with totals, displayed name, warehouse-wide check, and listeners for remark,
     * promotion lookup and promotion details. The listeners capture warehouseinfo, so rebinding
     * the sticky header points them at the newly pinned warehouse.
     */
    private void bindWarehouseItem(ShoppingCartItemInfo bean,final ViewGroup wareHouseLayout,final CheckableImageView stickySelectView,final TextView nameView,final TextView remarkView,final TextView promotionBtn,
                                   final LinearLayout promotionLayout,final LinearLayoutListView promotionListView,final FormSelectView selectBtn){
        final TextView totalView = promotionLayout.findViewById(R.id.order_totalamount_old);
        final TextView disAmountView = promotionLayout.findViewById(R.id.order_disamount);
        final TextView afterDisAmountView = promotionLayout.findViewById(R.id.order_totalamount);
        final TextView detailBtn = promotionLayout.findViewById(R.id.order_promotion_detailbtn);

        final ShoppingCartWareHouseInfo warehouseinfo = (ShoppingCartWareHouseInfo) bean;
        // The default address is initialised for this store before the address getters below are
        // read.
        warehouseinfo.initDefaultDisAddress(storeId);

        // The promotion button is hidden when OrderMgr has no promotions, or when free price
        // changes are on and promotions are not allowed alongside them.
        if(OrderMgr.INSTANCE.isPromotionEmpty() || (enableModifyPrice && !enablePromotionWithModifyPrice)){    //无促销或改价后不允许促销
            promotionBtn.setVisibility(View.GONE);
        }

        // With delivery addresses enabled, the selector opens the store's address table only if a
        // default address exists; otherwise a tap just reports that there is no address data. The
        // warehouse is kept as the view tag, and the view in addressSelectView, so the
        // requestAddress result can write the choice back to this warehouse.
        if(showDeliveryAddr){
            selectBtn.setLabel("发货地址");
            selectBtn.setDividerMargin(0);
            selectBtn.setTag(warehouseinfo);
            selectBtn.setContent(warehouseinfo.getDisAddress());
            String address = warehouseinfo.getDefaultDisAddress();
            if(!TextUtils.isEmpty(address)){
                selectBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        addressSelectView = selectBtn;
                        SelectInfoActivity.startSelectTable(ShoppingCartActivity.this,"get_dms_store_delivery_address_inc","delivery_address",
                                "delivery_address","store_guid='" + storeId + "'",requestAddress,"发货地址选择");
                    }
                });
            }else{
                selectBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        alertError("无发货地址数据！");
                    }
                });
            }
        }else{
            selectBtn.setVisibility(View.GONE);
        }
        // The panel appears only after the promotion button's callback has set showPromotion. Its
        // totals are recomputed on every bind through updateWarehouseTotals.
        if(warehouseinfo.isShowPromotion()){
            promotionLayout.setVisibility(View.VISIBLE);
            promotionListView.setVisibility(View.VISIBLE);
            updateWarehouseTotals(warehouseinfo,totalView,disAmountView,afterDisAmountView);
            List<PromotionInfo> data = warehouseinfo.getPromotionList();
            if(data != null && !data.isEmpty()){
                // Each promotion row shows its name and description, with a check that mirrors the
                // promotion's confirmed flag.
                promotionListView.setAdapter(new CommonAdapter<PromotionInfo>(ShoppingCartActivity.this,R.layout.items_shoppingcart_header_promotion,data) {
                    @Override
                    public void convert(final ViewHolder holder, PromotionInfo bean, int position) {
                        TextView titleView = holder.getView(R.id.order_promotion_title);
                        TextView promotionView = holder.getView(R.id.order_promotion_promotion);
                        final TextView giftView = holder.getView(R.id.order_promotion_gifts);
                        final CheckableImageView checkableImageView = holder.getView(R.id.order_promotion_check);

                        final PromotionInfo promotion = bean;
                        titleView.setText(promotion.getName());
                        promotionView.setText(promotion.getPromotion());
                        if(promotion.isConfirmed()){
                            checkableImageView.setChecked(true);
                        } else{
                            checkableImageView.setChecked(false);
                        }
                        String type = promotion.getAct_type();
                        // Gift promotions (MAN_ZENG, MAI_ZENG) show a gifts line. Once confirmed
                        // with gifts, it reads "赠品：" followed by the gift names, underlined from
                        // index 3 so only the names after the three-character prefix are
                        // underlined. Tapping the line goes through onPromotionSelected, the same
                        // as the check.
                        if("MAN_ZENG".equals(type) || "MAI_ZENG".equals(type)){
                            if(promotion.isConfirmed()){
                                String gift = promotion.getConfirmGifts();
                                if(!TextUtils.isEmpty(gift)) {
                                    SpannableString gifts =  new SpannableString("赠品：" + gift);
                                    gifts.setSpan(new UnderlineSpan(), 3, gifts.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    giftView.setText(gifts);
                                }
                            }
                            giftView.setVisibility(View.VISIBLE);
                            giftView.setOnClickListener(new NoDoubleClickListener(){
                                public void onNoDoubleClick(View v){
                                    onPromotionSelected(promotion.getAct_type(),warehouseinfo,promotion,checkableImageView,totalView,disAmountView,afterDisAmountView);
                                }
                            });
                        }else{
                            giftView.setVisibility(View.GONE);
                        }

                        checkableImageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                String type = promotion.getAct_type();
                                onPromotionSelected(type,warehouseinfo,promotion,checkableImageView,totalView,disAmountView,afterDisAmountView);
                            }
                        });

                        // A tap anywhere on the promotion row is forwarded to the check's click,
                        // so both paths run the same listener.
                        holder.getView(R.id.order_promotion_layout).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                checkableImageView.performClick();
                            }
                        });
                    }
                });
            }

        }else{
            promotionLayout.setVisibility(View.GONE);
            promotionListView.setVisibility(View.GONE);
        }
        // Name priority: hidden when warehouse and stock are disabled, then the dealer name, then
        // hidden when warehouse names are disabled, else the warehouse's own name.
        if(disableWareHouseAndStock){
            nameView.setVisibility(View.GONE);
        } else if(showDealerWarehouseName){
            nameView.setText(dealerName);
            nameView.setVisibility(View.VISIBLE);
        }else if(disableWareHouseName){     //禁用仓库名称显示
            nameView.setVisibility(View.GONE);
        }else{
            nameView.setText(warehouseinfo.getName());
            nameView.setVisibility(View.VISIBLE);
        }

        if(warehouseinfo.isSelected()){
            stickySelectView.setChecked(true);
        }else{
            stickySelectView.setChecked(false);
        }
        // Toggles every product of this warehouse through setAllChecked, using the warehouse's
        // current selected state, then reloads the cart to recalculate.
        wareHouseLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(!warehouseinfo.isSelected()){
                    warehouseinfo.setAllChecked(true);
                    stickySelectView.setChecked(true);
                }else{
                    warehouseinfo.setAllChecked(false);
                    stickySelectView.setChecked(false);
                }
                refreshCartView(ShoppingCartActivity.this);
            }
        });
        remarkView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the remark of the first local cart row for this store, warehouse name and
                // temp flag ("1" when temporary, "0" otherwise). It passes that remark, or null
                // when there is no row, to the remark editor.
                String wareHouseName = warehouseinfo.getName();
                String temp = "0";
                if(temporary){
                    temp = "1";
                }
                Map auditmap = DbQueryHelper.queryOne("select * from currorder_productinfo where storeid = ? and warehousename = ? and istemp=?", new String[]{storeId, wareHouseName, temp});

                String remark = null;
                if(auditmap != null){
                    remark = (String) auditmap.get("remark");
                }
                ShopBusRemarkActivity.start(ShoppingCartActivity.this,remark, false, wareHouseName, storeId,0);
            }
        });
        promotionBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {        //查询促销
                // A warehouse already marked as loaded is skipped. A missing entry counts as not
                // loaded.
                Boolean loaded = (Boolean) promotionLoadedMap.get(warehouseinfo.getGuid());
                if(loaded != null && loaded)
                    return;

                boolean lineChooseSingle = false;
                // In jgs mode the promotion calculation is asked for single choice per line.
                if(TextUtils.equals("jgs",orderMode)){
                    lineChooseSingle = true;
                }
                OrderMgr.INSTANCE.calculatePromotionInfo(ShoppingCartActivity.this,storeId,warehouseinfo.getGuid(),multiGift,lineChooseSingle,new Runnable() {
                    @Override
                    public void run() {
                        // Marked loaded first. When the result is empty, the user is told and the
                        // mark is reset to false so a later tap can retry.
                        promotionLoadedMap.put(warehouseinfo.getGuid(),true);
                        LinkedHashMap<String,PromotionInfo> promotionMap = OrderMgr.INSTANCE.getPromotionMap(warehouseinfo.getGuid());
                        if(promotionMap.isEmpty()){
                            CommonTools.showErrorToast(ShoppingCartActivity.this, "无可用促销！");
                            promotionLoadedMap.put(warehouseinfo.getGuid(),false);
                            return;
                        }
                        // The panel is turned on with the discount reset to 0 and the promotions
                        // in the map's insertion order; the list redraw then binds them.
                        warehouseinfo.setShowPromotion(true);
                        warehouseinfo.setDisAmount(0);
                        warehouseinfo.setPromotionList(new ArrayList(promotionMap.values()));
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
        detailBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Details open only when this warehouse has a selected promotion; otherwise the
                // user is asked to pick one.
                if(OrderMgr.INSTANCE.isOrderSelectedPromotion(warehouseinfo.getGuid())){        //有促销信息
                    PromotionDetailActivity.start(ShoppingCartActivity.this,warehouseinfo.getGuid(),true);
                }else{
                    CommonTools.showErrorToast(ShoppingCartActivity.this, "请选择促销活动！");
                }
            }
        });

    }

    /**
     * Runs on a worker thread from initData and makes blocking calls. It syncs address data if
     * enabled, then fetches the points rule; only when deduction_rule and max_deduction_percent
     * are both above zero are the rules stored and the store's points queried. Points above zero
     * are stored and the credits panel is shown. Finally the cart list is read and handed to the
     * UI thread.
     */
    private void loadCartData(){
        // 启用发货地址时，同步发货地址数据
        if(ShoppingCartActivity.this.showDeliveryAddr) {
            DataVersionMgr.getAdderDataSync("get_dms_store_delivery_address_inc",true);
        }

        String orderApiUrl = ServiceNames.getServiceName() + "/v1/order/query";

        // 获取积分规则
        final JSONObject postBody = new JSONObject();
        // postBody is only turned into the URL query string (tenant_id, later also store_guid).
        // pointsRuleParamObj, passed as the request argument, carries the key naming the query.
        postBody.put("tenant_id", BaseApplication.getTenantId());
        JSONObject pointsRuleParamObj = new JSONObject();
        pointsRuleParamObj.put("key", "get_dms_points_rule");
        final String pointsRuleUrl = orderApiUrl + StringUtils.buildQueryString(postBody);
        NetPostMgr.ResponseInfo respInfo = NetWorkMgr.INSTANCE.execCloudInterfaceSync(pointsRuleUrl, pointsRuleParamObj);
        if (respInfo != null && respInfo.getState() == 1) {
            JSONObject respObj = JSON.parseObject(respInfo.getMsg());
            if(respObj != null) {
                JSONArray records = respObj.getJSONArray("records");
                if(records != null && !records.isEmpty()) {
                    // Only the first record of each response is used.
                    JSONObject rulesObj = records.getJSONObject(0);
                    int deductionRule = rulesObj.getIntValue("deduction_rule");
                    int maxDeductionRatio = rulesObj.getIntValue("max_deduction_percent");
                    int usedPoints = rulesObj.getIntValue("min_use");
                    if(deductionRule > 0 && maxDeductionRatio > 0) {        // 这两个字段须大于0
                        OrderMgr.INSTANCE.setStoreCreditsRules(deductionRule,maxDeductionRatio,usedPoints);
                        // 获取客户积分
                        postBody.put("store_guid", storeId);
                        pointsRuleParamObj.put("key", "get_dms_store_points");
                        String totalPointsUrl = orderApiUrl + StringUtils.buildQueryString(postBody);
                        NetPostMgr.ResponseInfo respInfo2 = NetWorkMgr.INSTANCE.execCloudInterfaceSync(totalPointsUrl, pointsRuleParamObj);

                        if(respInfo2 != null && respInfo2.getState() == 1) {
                            JSONObject respObj2 = JSON.parseObject(respInfo2.getMsg());
                            if(respObj2 != null) {
                                JSONArray records2 = respObj2.getJSONArray("records");
                                if(records2 != null && !records2.isEmpty()) {
                                    JSONObject totalPointsObj = records2.getJSONObject(0);
                                    int total_points = totalPointsObj.getIntValue("total_points");
                                    if(total_points > 0) {
                                        OrderMgr.INSTANCE.setTotal_points(total_points);
                                        // View changes must run on the UI thread because this
                                        // method runs on a worker thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {    //启用积分，显示积分View项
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
        // The cart is read here on the worker thread; the UI thread only appends it to the
        // adapter's list.
        final List<ShoppingCartItemInfo> cartItemList = OrderMgr.INSTANCE.getShoppingCartList(storeId);
        runOnUiThread(new Runnable() {
            public void run() {
                shoppingCartList.addAll(cartItemList);
                ShoppingCartActivity.this.adapter.notifyDataSetChanged();
                // An empty cart shows the empty image and hides the sticky header. Otherwise
                // everything is selected and the cart reloads, which shows its own wait dialog.
                if(shoppingCartList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    stickyHeadContainer.setVisibility(View.GONE);
                    ShoppingCartActivity.this.adapter.notifyDataSetChanged();
                }
                else{
                    // The tag mirrors the select-all state; the bottom bar's click handler reads
                    // it to decide which way to toggle.
                    allSelectView.setTag(true);
                    OrderMgr.INSTANCE.setAllChecked(true);
                    refreshCartView(ShoppingCartActivity.this);
                }
                closeWaitDialog();
            }
        });
    }

    /**
     * Most cart changes funnel through here; it delegates to reloadCartAsync on the given
     * activity.
     */
    private void refreshCartView(ShoppingCartActivity activity) {
        activity.reloadCartAsync();
    }

    /**
     * Builds the save request, validates it, then either asks for confirmation or posts it. With
     * needConfirm true the whole request is built and checked first, and the dialog's confirm
     * calls back with false, which rebuilds and sends it. Every validation error is therefore
     * shown before any prompt. The request holds store_guid, a data array with one entry per
     * warehouse that has selected items, and optional before and after hook lists.
     */
    private void submitOrder(final boolean needConfirm) {
        // In btq mode a goods package must be chosen before anything is built.
        if(TextUtils.equals("btq",orderMode)){
            boolean isEmpty = goodsPackageView.isContentEmpty();
            if(isEmpty){
                alertError("请选择所属货品包");
                return;
            }
        }
        final JSONObject reqData = new JSONObject();
        final JSONArray main = new JSONArray();
        reqData.put("store_guid", storeId);
        reqData.put("data", main);

        String disAddress = null;
        JSONArray beforeArray = new JSONArray();
        // Before-hooks: storeSalesQuota when the store quota check is on, and
        // updateLackOrderStatus plus push_guid when the order carries a stockoutId parameter.
        if(checkStoreSalesQuota) {
            beforeArray.add("storeSalesQuota");

        }
        String stockoutId = OrderMgr.INSTANCE.getOrderParamValue("stockoutId");
        if(stockoutId != null){
            beforeArray.add("updateLackOrderStatus");
            reqData.put("push_guid",stockoutId);
        }

        // For a temporary order, btq mode without a stockout id adds beforeCheckTimeFunc;
        // beforeClearFHFunc is always added, and the existing order id is sent as order_guid.
        if(temporary){      //临时订单
            if(TextUtils.equals("btq",orderMode) && stockoutId == null){
                beforeArray.add("beforeCheckTimeFunc");
            }
            beforeArray.add("beforeClearFHFunc");
            reqData.put("order_guid",OrderMgr.INSTANCE.getOrderParamValue("orderId"));
        }
        // The before key is sent only when at least one hook was added.
        if(!beforeArray.isEmpty())
            reqData.put("before", beforeArray);

        //jgs模式下门店类型的客户提交后自动审核
        if(TextUtils.equals("jgs",orderMode)){
            // Only in jgs mode, for a store whose type name is 门店类型, the after-hook
            // afterAuditComplFunc is attached.
            StoreInfo storeInfo = OrderMgr.INSTANCE.getStoreInfo();
            if(storeInfo != null){
                String type = storeInfo.getType_name();
                if(TextUtils.equals("门店类型",type)){
                    JSONArray after = new JSONArray();
                    after.add("afterAuditComplFunc");
                    reqData.put("after",after);
                }
            }
        }

        LinkedHashMap<String, ShoppingCartWareHouseInfo> shoppingCart = OrderMgr.INSTANCE.getShoppingCartMap();

        // 上级ID
        String parentId = DbEditor.INSTANCE.getString("deptGuid", "");
        // Department and user guids come from stored preferences, defaulting to empty strings.
        String userId = DbEditor.INSTANCE.getString("userGuid", "");
        VisitBeginInfo param = null;
        // Visit info is looked up only for in-store orders; otherwise param stays null and the
        // header gets an empty visit_guid.
        if (inStore == 1) {
            param = VisitBeginInfo.getVisitInfoWithNoAssociation(TimeUtil.getLocalDate());
        }

        // The credits check is read once and applies to every warehouse's points log.
        boolean icredit = storeCreditsCheck.isChecked();         // 使用积分

        for (ShoppingCartWareHouseInfo shopinfo : shoppingCart.values()) {
            // Warehouses with nothing selected produce no order entry.
            if(shopinfo.isEmptySelect()){       //结算为空，跳过不添加此订单
                continue;
            }
            String wareHouseGuid = shopinfo.getGuid();
            disAddress = shopinfo.getDisAddress();
            // With delivery addresses enabled, a warehouse without an address aborts the whole
            // submission; nothing is sent.
            if(showDeliveryAddr && disAddress == null){
                closeWaitDialog();
                CommonTools.showErrorToast(ShoppingCartActivity.this, "请填写发货地址！");
                return ;
            }

            // Each warehouse entry holds the header, its lines and two promotion log arrays. It is
            // added to main before they are filled, so the later steps fill it in place.
            JSONObject master = new JSONObject();
            JSONObject orderFH = new JSONObject();
            JSONArray orderFHDT = new JSONArray();
            JSONArray orderPromotionQuota = new JSONArray();
            JSONArray orderPromotionQuotaDT = new JSONArray();

            master.put("dms_order_fh", orderFH);
            master.put("dms_order_fh_dt", orderFHDT);
            master.put("dms_promotions_quota_log", orderPromotionQuota);
            master.put("dms_promotions_quota_log_dt", orderPromotionQuotaDT);

            main.add(master);

            // An existing order id for the warehouse is reused, otherwise a new uuid is made. It
            // becomes the header guid, the lines' main_guid and the logs' ord_guid.
            String orderId = OrderMgr.INSTANCE.getOrderId(wareHouseGuid);
            if(orderId == null){
                orderId = StringUtils.generateUuid();
            }

            // The header tax rate is the highest rate among the lines actually added: lines at
            // 0.09 and 0.13 give 0.13. It stays 0 when no line is added.
            double taxRate = 0;
            LinkedHashMap<String, ShoppingCartItemInfo> selectProductMap = shopinfo.getChildMap();
            for (ShoppingCartItemInfo item : selectProductMap.values()) {
                CurrorderProductinfo product = (CurrorderProductinfo) item;
                if (product.isSelected()) {
                    // When checkInvalidPrice is on, a selected product priced at zero or below
                    // stops the submission. Selected products with a count of zero are skipped
                    // without error.
                    if (product.getPrice() <= 0 && checkInvalidPrice) {
                        closeWaitDialog();
                        alertError("包含无效价格的产品，不可下单！");
                        return;
                    }
                    if (product.fetchCount() > 0) {
                        double productRate = product.getTax_rate();
                        fillProductDetail(orderFHDT,orderId, product,productRate);
                        if (taxRate < productRate) {
                            taxRate = productRate;
                        }
                    }
                }
            }
            // fillPromotionDetails appends each title followed by a comma. The trailing comma is
            // trimmed below, so "A,B," becomes "A,B".
            StringBuilder titleBuilder = new StringBuilder();         // 活动标题
            HashMap<String, PromotionInfo> selectPromotionMap = OrderMgr.INSTANCE.getSelectPromotionMap(wareHouseGuid);
            ArrayList<CurrorderProductinfo> productList = OrderMgr.INSTANCE.getProductList(wareHouseGuid);
            fillPromotionDetails(orderFH,orderPromotionQuota,orderPromotionQuotaDT,storeId,userId,orderId,selectPromotionMap.values(),productList,titleBuilder);

            if(titleBuilder.length() > 0){
                titleBuilder.deleteCharAt(titleBuilder.length() - 1);
            }

            // The credit amount for this warehouse. fillOrderHeader subtracts it only when the
            // credits check is on.
            int credits_amount = OrderMgr.INSTANCE.getCreditsAmount(wareHouseGuid);
            // A false result means the remark was too long; the dialog is already shown, so the
            // submission just stops.
            if(!fillOrderHeader(orderFH,param,parentId,userId,orderId,shopinfo,titleBuilder.toString(),taxRate,credits_amount,delayDelivery)){
                return ;
            }

            int credits = OrderMgr.INSTANCE.getCreditsCost(wareHouseGuid);                                     // 消耗积分
            // A points log is attached only when the credits check is on and both the points used
            // and the converted amount are positive.
            if(icredit && credits > 0 && credits_amount > 0){        // 使用积分了
                JSONObject pointsLog = new JSONObject();
                master.put("dms_points_log", pointsLog);
                pointsLog.put("guid", StringUtils.generateUuid());
                pointsLog.put("ord_guid", orderId);

                pointsLog.put("store_guid", storeId);            // 客户Guid
                pointsLog.put("emp_guid", BaseApplication.getUserGuid());                // 使用者Guid
                pointsLog.put("use_type", 20);                // 使用类型
                pointsLog.put("convert_amount", credits_amount);        // 转换金额
                pointsLog.put("points", credits);                // 使用积分
            }
        }

        // Confirmation is asked only after every check above has passed; confirming resubmits
        // without confirmation.
        if(needConfirm){
            AbstractBasicActivity.showMultiAlertDialog(ShoppingCartActivity.this, "提示", "确认提交订单？", new Runnable() {
                @Override
                public void run() {
                    submitOrder(false);
                }
            });
            return;
        }

        showWaitDialog("提交订单中...");

        // The address of the last processed warehouse is kept. After a successful save it is
        // stored under order_disaddr_pre plus the store id, and the store's orders are cleared.
        final String finalDisAddress = disAddress;
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String retJsonStr) {
                DbEditor.INSTANCE.putPromptly("order_disaddr_pre" + ShoppingCartActivity.this.storeId,finalDisAddress);
                CommonTools.showLongToast(ShoppingCartActivity.this,"订单成功");
                OrderUtils.clearStoreOrders(ShoppingCartActivity.this.storeId);
            }
        });
        parser.setFailHandler(new FailCallback() {

            @Override
            public void doWhenFail(String retCode, String failInfo) {
                // Code 1001 with a non-empty promotion list stores the list and opens
                // OrderErrorAlertActivity. Code 1000 shows a network error alert. All other cases,
                // including 1001 with an empty list, close the wait dialog and show failInfo or a
                // default message.
                if("1001".equals(retCode)){   //促销检查失败
                    List<PromotionInfo> promotionList = PromotionInfo.transPromotionList(failInfo);
                    OrderMgr.INSTANCE.unPassedPromotionList = promotionList;
                    if(promotionList != null && !promotionList.isEmpty()){     //到促销失败弹框
                        OrderErrorAlertActivity.start(ShoppingCartActivity.this,storeId,inStore,false);
                        return ;
                    }
                }else if("1000".equals(retCode)){   //网络异常
                    AbstractBasicActivity.showAlertDialog(ShoppingCartActivity.this, null,"网络异常！", false);
                    return ;
                }
                ShoppingCartActivity.this.closeWaitDialog();
                if(TextUtils.isEmpty(failInfo)){
                    failInfo = "系统异常，请重新登录后再尝试操作！";
                }
                AbstractBasicActivity.showAlertDialog(ShoppingCartActivity.this, null,failInfo, false);
            }
        });
        String submitOrder = ServiceNames.getServiceName() + "/v1/order/save";
        // The post is asynchronous; the parser's handlers above run when the response arrives.
        NetWorkMgr.INSTANCE.execCloudInterface(submitOrder,reqData,parser);

    }

    /**
     * 填写订单头信息
     */
    private boolean fillOrderHeader(JSONObject orderFH, VisitBeginInfo param, String deptGuid, String userId,
                                    String orderId,ShoppingCartWareHouseInfo shopinfo, String orderTitle, double taxRate,int credit_amount,boolean isTomorrow){
        // Fills one warehouse's order header and returns false only when the combined remark
        // exceeds 200 characters. The total is the original amount minus the promotion discount,
        // minus the credit amount when the credits check is on: 100 - 10 - 5 = 85.
        String wareHouseGuid = shopinfo.getGuid();
        double totalOld = shopinfo.getTotal_amount_old();
        double disAmount = shopinfo.getDisAmount();
        double total = totalOld - disAmount - (storeCreditsCheck.isChecked() ? credit_amount : 0);
        orderFH.put("guid", orderId);             // 订单GUID
        // For a delayed delivery, one day of milliseconds (86,400,000) is added to network time
        // and the date is formatted with " 23:00" appended, so any time today gives tomorrow at
        // 23:00.
        if(isTomorrow){
            long tomorrow = TimeUtil.getNetTimeMillis() +  24 * 60 * 60 * 1000;
            String tomorrowStr = DateUtil.formatMillis(tomorrow,"yyyy-MM-dd");
            tomorrowStr = tomorrowStr + " 23:00";
            orderFH.put("delivery_date", tomorrowStr);              // 订单日期
        }else{
            orderFH.put("delivery_date", TimeUtil.getLocalDateTime());              // 订单日期
        }

        orderFH.put("dept_id", deptGuid);         // 上级
        orderFH.put("customer_id", storeId);      // 客户
        orderFH.put("inventory_id", wareHouseGuid);  // 库房
        orderFH.put("user_id", userId);           // 用户Guid
        orderFH.put("in_store", inStore);        // 是否店内
        if(inStore == 1 && param != null){
            orderFH.put("visit_guid", param.getGuid());        // 拜访GUID
        }else{
            orderFH.put("visit_guid", "");        // 拜访GUID
        }
        //计算金额，若启用积分,减积分金额
        orderFH.put("total_amount", BigDecimal.valueOf(total));            // 总金额

        String temp = "0";
        if(temporary){
            temp = "1";
        }
        // Unlike the remark editor's lookup, this one matches the warehouse by guid; the temp flag
        // is chosen the same way.
        Map auditmap = DbQueryHelper.queryOne("select * from currorder_productinfo where storeid = ? and warehouse_guid = ? and istemp=?", new String[]{storeId, wareHouseGuid, temp});

        String remark = null;
        // With no stored remark, or only a blank one, the promotion titles become the remark. With
        // both, the titles come first, then ";" and a newline, then the stored remark, as in
        // "A,B;\nnote". With no titles the stored remark is used alone.
        if(auditmap == null || StringUtils.isBlank(remark = (String)auditmap.get("remark"))){
            remark = orderTitle;
        }else{
            if(!TextUtils.isEmpty(orderTitle)){
                remark = orderTitle + ";\n" + remark;
            }else{
                remark = orderTitle + remark;
            }
        }
        // The 200-character limit covers the titles too, so many selected promotions can exceed it
        // even with a short remark.
        if(remark != null && remark.length() > 200){
            CommonTools.showSimplePromptDialog(this, "提示", "输入内容过长，长度限制为200", false, null);
            return false;
        }
        orderFH.put("remark", remark);
        // Tax is taken out of the tax-inclusive total: 85 at a rate of 0.13 gives 85 × 0.13 / 1.13
        // ≈ 9.78.
        orderFH.put("tax_amount", BigDecimal.valueOf(total * taxRate / (1 + taxRate)));  // 税费
        if(OrderMgr.INSTANCE.isOrderSelectedPromotion(wareHouseGuid)){
            orderFH.put("is_promotion", 1);
        }else{
            orderFH.put("is_promotion", 0);
        }
        orderFH.put("discount_amount", disAmount);
        String disAddress = shopinfo.getDisAddress();
        if(disAddress == null){
            disAddress = "";
        }
        orderFH.put("delivery_address", disAddress);
        String phone = DbEditor.INSTANCE.getString("mobile", "");
        String userName = BaseApplication.getUserName();
        orderFH.put("user_name", userName);
        orderFH.put("creator_name", userName);
        orderFH.put("user_mobile", phone);
        // A payment period is sent only when its check is on, together with the date picked in
        // paymentDateView.
        if(paymentDateCheck.isChecked()){      // 订单使用账期
            orderFH.put("icredit", 1);
            String creditDate = paymentDateView.getDateStr();
            orderFH.put("credit_date", creditDate);
        }else{
            orderFH.put("icredit", 0);
        }
        // Delivery type is written only when enabled: company delivery, or other delivery plus the
        // chosen employee's value.
        if(showDeliveryType){
            if(companyDeliveryCheck.isChecked()){
                orderFH.put("send_type","公司配送");
            }else{
                orderFH.put("send_type","其他配送");
                String sendEmp = deliveryEmpView.getValue();
                orderFH.put("send_emp",sendEmp);
            }
        }
        if(!goodsPackageView.isContentEmpty()){
            orderFH.put("goods_package",goodsPackageView.getContent());
        }
        // is_delay is sent only when OrderMgr shows the delay option, as 1 when checked and 0
        // otherwise.
        if(OrderMgr.INSTANCE.isShowDelayDelivery()){
            boolean isCheck = delayDeliveryCheck.isChecked();
            int is_delay = 0;
            if(isCheck){
                is_delay = 1;
            }
            orderFH.put("is_delay",is_delay);
        }

        // Without store info, in_store 0 gives 店外订单 and any other value 拜访订单. With store info,
        // type 客户类型 gives 经销商订单 and anything else 门店订单.
        StoreInfo storeInfo = OrderMgr.INSTANCE.getStoreInfo();
        if(storeInfo == null){
            if(inStore == 0){
                orderFH.put("order_type", "店外订单");
            }else{      // 其他肯定是拜访订单
                orderFH.put("order_type", "拜访订单");
            }
        }else{
            String typeName = storeInfo.getType_name();
            if("客户类型".equals(typeName)){
                orderFH.put("order_type", "经销商订单");
            }else {
                orderFH.put("order_type", "门店订单");
            }
        }
        return true;
    }
    /**
     * 产品明细
     */
    private void fillProductDetail(JSONArray mainArray, String uuid, CurrorderProductinfo product,double taxRate){
        //定价
        double price = product.getPrice();
        // Appends one order line to mainArray, linked to the header by main_guid. With
        // forceSingleUom the pack count is written as 0 and the quantity is the single count;
        // otherwise the quantity comes from fetchCount.
        int bigCount =  product.getBig();
        int smallCount = product.getSmall();
        int count = 0;
        if(forceSingleUom){
            bigCount = 0;
            count = smallCount;
        }else{
            count = product.fetchCount();
        }

        JSONObject main = new JSONObject();
        mainArray.add(main);

        main.put("guid", StringUtils.generateUuid());
        main.put("main_guid", uuid);
        main.put("item_id", product.getSku_guid());
        main.put("item_name", product.getSku_name());
        main.put("item_num", product.getSku_code());
        main.put("item_uom", product.getItem_uom());
        main.put("pack_contents", product.getPack_content());
        main.put("pack_quantity", bigCount);
        main.put("single_quantity", smallCount);
        main.put("purchase_price_ti", product.getSingle_price());
        main.put("sale_single_price",price);
        main.put("quantity", count);            // 数量

        double total;
        double boxPrice = product.getBoxprice();
        // With box prices shown and a positive box price, the line total is box price × packs +
        // unit price × singles: 120 × 2 + 10 × 3 = 270. Otherwise it is quantity × unit price.
        if(showBoxPrice && boxPrice > 0){
            total = boxPrice * bigCount + smallCount * price;
        }else{
            total = count * price;
        }
        BigDecimal totalPrice = BigDecimal.valueOf(total);
        main.put("total_amount", totalPrice);    // 总金额
        // The uncompleted quantity and amount start equal to the full line.
        main.put("uncomplete_num", count);      // 未完成数量
        main.put("uncomplete_amount", totalPrice);  // 未完成总金额

        // The rate is sent as a percentage (0.13 becomes 13). The tax amount is extracted from the
        // tax-inclusive total the same way as in the header.
        main.put("tax_rate",taxRate * 100);
        double taxAmount = total * taxRate / (1 + taxRate);
        main.put("tax_amount",BigDecimal.valueOf(taxAmount));

        // enc is an MD5 digest of a fixed prefix, the sku guid and the price formatted to two
        // decimals; a price of 10 enters as "10.00". Changing the formatting or the order of the
        // parts changes the digest.
        String priceStr = StringUtils.formatDecimalPlaces(price, 2);
        String key = "itek";
        String orgStr = key + product.getSku_guid() + priceStr ;
        String md5Str = StringUtils.md5(orgStr);
        main.put("enc", md5Str);     // 价格校验串
        String pack_uom = product.getPack_uom();
        // A missing pack unit is sent as an empty string.
        main.put("pack_uom", pack_uom == null ? "" : pack_uom);
        main.put("preprice", product.getPreprice());
    }

    /**
     * 填写促销信息
     * @param orderFH                   订单头
     * @param orderPromotionQuotaArray  促销信息主表
     * @param orderPromotionQuotaDTArray    促销信息子表
     * @param dept      storeGuid
     * @param userId    empGuid
     * @param orderGuid     ordGuid
     * @param promotionCollection   促销信息
     * @param productInfos  订单产品
     * @param promotionTitles   促销活动标题(所有缀给orderFH的备注)
     */
    private void fillPromotionDetails(JSONObject orderFH,JSONArray orderPromotionQuotaArray,JSONArray orderPromotionQuotaDTArray,
                                      String dept,String userId,String orderGuid,Collection<PromotionInfo> promotionCollection,ArrayList<CurrorderProductinfo> productInfos,StringBuilder promotionTitles
    ){
        // Works in two passes. First, each selected promotion becomes a quota log row with a fresh
        // guid, recorded in promotionGuidMap. Then every product whose promotion id is in that map
        // gets a detail row pointing at its log row through main_guid. Products whose promotion
        // was not selected get no detail row.
        HashMap<String,String> promotionGuidMap = new HashMap<>();
        Iterator<PromotionInfo> promotionIterator = promotionCollection.iterator();

        // Sums gift price × quantity over multi-gift selections and is written to the header as
        // equal_amount. It stays 0 when only single gifts are used.
        double equal_amount = 0;
        while (promotionIterator.hasNext()) {
            PromotionInfo promotion = promotionIterator.next();
            JSONObject temp = new JSONObject();
            orderPromotionQuotaArray.add(temp);

            String guid = StringUtils.generateUuid();
            promotionGuidMap.put(promotion.getGuid(), guid);        //活动guid和子表guid的对应

            temp.put("guid", guid);      // 主键
            temp.put("ord_guid", orderGuid);      // 订单guid
            temp.put("promotion_guid", promotion.getGuid());     // 活动ID
            // Defaults to the promotion's own quota; the gift branches below may overwrite it.
            temp.put("quota_num",promotion.getQuota_num());

            temp.put("store_guid", dept);
            temp.put("emp_guid", userId);
            temp.put("item_guid", "");      // 产品id

            // Every title is appended with a trailing comma, which the caller trims.
            promotionTitles.append(promotion.getAct_title()).append(",");

            String type = promotion.getAct_type();
            if("MAN_ZENG".equals(type) || "MAI_ZENG".equals(type)){
                //赠品
                temp.put("discount_amount", 0);         // 实际折扣金额
                // In multi-gift mode each gift with a positive quantity becomes an entry in
                // gift_item_json. quota_num becomes the summed quantity, or 0 when the promotion
                // has no gift list.
                if(multiGift){   //赠品数组
                    List<GiftInfo> gifts = promotion.getGiftList();
                    if(gifts != null && !gifts.isEmpty()){
                        JSONArray gift_json_array = new JSONArray();
                        // Gift unit 大单位 means counts are in packs, so each count is multiplied by
                        // the gift's packing quantity unless forceSingleUom is set: 2 packs of 12
                        // give 24. Any other unit uses the counts as they are.
                        boolean smallUnitForPrice = "大单位".equals(promotion.getGift_unit()) ? false : true;
                        int gift_quota_num = 0;
                        for(GiftInfo gift : gifts){
                            int quantity = gift.getCount();
                            if(!smallUnitForPrice && !forceSingleUom){
                                quantity = quantity * gift.getPacking_quantity();
                            }
                            if(quantity > 0){
                                JSONObject gift_json_item = new JSONObject();
                                gift_json_item.put("item_guid",gift.getItem_guid());
                                gift_json_item.put("item_name",gift.getItem_name());
                                gift_json_item.put("item_quantity",quantity);
                                gift_json_array.add(gift_json_item);
                                gift_quota_num = gift_quota_num + quantity;

                                double itemAmt = gift.getPrice() * quantity;
                                equal_amount += itemAmt;
                            }
                        }
                        temp.put("quota_num", gift_quota_num);             // 赠品数量
                        temp.put("gift_item_json", gift_json_array);
                    }else{
                        temp.put("quota_num", 0);         // 赠品数量
                    }

                }else{      //单选赠品
                    // Single-gift mode: with no gift chosen, quota_num and item_guid are cleared;
                    // otherwise the gift's id is sent and quota_num keeps the promotion's value.
                    String item_guid = promotion.getGiftId();
                    if(item_guid == null){
                        temp.put("quota_num", 0);         // 赠品数量
                        temp.put("item_guid", "");      // 产品id
                    }else{
                        temp.put("item_guid", item_guid);      // 产品id
                    }
                }
            }else{
                // Non-gift promotions send their quota as the discount amount.
                temp.put("discount_amount", promotion.getQuota_num());         // 实际折扣金额
            }

        }

        Iterator<CurrorderProductinfo> productInfoIterator = productInfos.iterator();
        while (productInfoIterator.hasNext()) {
            CurrorderProductinfo productinfo = productInfoIterator.next();
            String promotion_guid = productinfo.getPromotionid();
            String promotionTempGuid = promotionGuidMap.get(promotion_guid);
            if(promotionTempGuid != null){
                JSONObject temp = new JSONObject();
                orderPromotionQuotaDTArray.add(temp);

                String guid = StringUtils.generateUuid();
                temp.put("guid", guid);             // 主键
                temp.put("main_guid", promotionTempGuid);           // 促销主表guid
                temp.put("item_guid", productinfo.getSku_guid());      // 产品id
                temp.put("promotion_guid", promotion_guid);     // 活动ID
                temp.put("total_amount",productinfo.getTotal_amount());

                temp.put("pack_quantity", productinfo.getBig());
                temp.put("single_quantity", productinfo.getSmall());
                temp.put("quantity", productinfo.fetchCount());

            }
        }
        // Written once after all promotions, so it covers every gift in this warehouse.
        orderFH.put("equal_amount", equal_amount);      // 赠品等值金额

    }

    /**
     * Shows a wait dialog, then on a worker thread clears the promotion-loaded flags and the
     * multi-gift cache and lets OrderMgr recalculate. The select-all check turns on only when the
     * selected count equals the total product count and is not zero: 4 of 4 turns it on, 3 of 4 or
     * 0 of 0 leave it off. The UI thread then refreshes totals, credits, list and empty view.
     */
    private void reloadCartAsync() {
        showWaitDialog("请稍等...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                promotionLoadedMap.clear();
                // The total count is read before refreshToCul so it can be compared with the
                // selected count that call returns.
                int originSize = OrderMgr.INSTANCE.getTotalProductCount();
                GiftMultiSelectActivity.clearCache();
                final int selectSize = OrderMgr.INSTANCE.refreshToCul(showBoxPrice);
                final boolean bResult = (originSize == selectSize);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if(bResult && selectSize != 0){
                            allSelectView.setChecked(true);
                            allSelectView.setTag(true);
                        }else{
                            allSelectView.setChecked(false);
                            allSelectView.setTag(false);
                        }
                        // Outside edit mode the submit button's text is reset; in edit mode it
                        // keeps its delete label.
                        if(!editMode){       //非编辑模式
                            submitView.setText("确定");
                        }
                        refreshAmountView(ShoppingCartActivity.this);
                        refreshCreditsView(ShoppingCartActivity.this);
                        ShoppingCartActivity.this.adapter.notifyDataSetChanged();
                        if(shoppingCartList.isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * The bottom total is the selected amount, minus the credit amount when the credits check is
     * on.
     */
    private void refreshTotalAmount() {
        double total = OrderMgr.INSTANCE.getSelectTotalAmount();
        if(storeCreditsCheck.isChecked()) { //积分选中
            double creditsTotal = OrderMgr.INSTANCE.getCreditsTotalAmount();      // 积分抵扣总金额
            total = total - creditsTotal;
        }
        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(total, 2));
    }
    private void refreshAmountView(ShoppingCartActivity activity) {
        activity.refreshTotalAmount();
    }
    /**
     * The credit amount is an int shown with ".00" appended, so 12 shows as "-¥ 12.00".
     */
    private void refreshCreditsText() {
        int creditsCost = OrderMgr.INSTANCE.getCreditsTotalCost();      // 总积分
        int creditsAmount = OrderMgr.INSTANCE.getCreditsTotalAmount();      // 积分抵扣总金额
        storeCreditsLabel.setText("可用积分" + creditsCost + "抵扣");
        storeCreditsAmountView.setText("-¥ " + creditsAmount + ".00");
    }

    private void refreshCreditsView(ShoppingCartActivity activity) {
        activity.refreshCreditsText();
    }


    /**
     * Recomputes and shows one warehouse's totals: 200 - 30 = 170 shows as "原价:200.00", "促销:30.00"
     * and "促销后:170.00". It also stores the result on the warehouse, refreshes the bottom amount
     * from OrderMgr's latest total without subtracting credits, and recalculates the credits and
     * their text.
     */
    private void updateWarehouseTotals(ShoppingCartWareHouseInfo warehouseInfo,TextView originView,TextView discountView,TextView afterDiscountView){
        double totalAmountOld = warehouseInfo.getTotal_amount_old();
        double discountAmount = warehouseInfo.getDisAmount();
        double totalAmount = totalAmountOld - discountAmount;
        warehouseInfo.setTotal_amount(totalAmount);

        String amount = StringUtils.formatDecimalPlaces(totalAmountOld, 2);
        String discount = StringUtils.formatDecimalPlaces(discountAmount, 2);
        String allAmount = StringUtils.formatDecimalPlaces(totalAmount, 2);

        originView.setText("原价:" + amount);
        discountView.setText("促销:" + discount);
        afterDiscountView.setText("促销后:" + allAmount);

        // 刷新底部价格和积分价格
        double total = OrderMgr.INSTANCE.getLatestTotalAmount();
        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(total, 2));
        OrderMgr.INSTANCE.refreshCredits();
        refreshCreditsText();
    }

    /**
     * Wrapper used by the submit button in edit mode.
     */
    private void confirmDeleteSelected(ShoppingCartActivity activity) {
        activity.confirmDeleteProducts();
    }
    private void confirmDeleteProducts() {
        AbstractBasicActivity.showMultiAlertDialog(ShoppingCartActivity.this,"提示","确认删除产品？", new Runnable() {
            @Override
            public void run() {
                // Deletion happens only after the user confirms; OrderMgr removes the selected
                // products from shoppingCartList, then the cart reloads.
                OrderMgr.INSTANCE.deleteSelectProduct(shoppingCartList);
                refreshCartView(ShoppingCartActivity.this);   //刷新界面数据
            }
        });
    }

    /**
     * Asks OrderMgr to change a promotion's selection. Gift promotions are always asked to select;
     * others flip their confirmed state. Only when OrderMgr allows it are the warehouse and
     * promotion remembered and then either a gift picker opened or the check and totals updated.
     * Otherwise nothing else changes.
     */
    private void onPromotionSelected(String type,ShoppingCartWareHouseInfo warehouseInfo,PromotionInfo promotion,
                                         final CheckableImageView checkableImageView,TextView originView,TextView discountView,TextView afterDisView) {
        boolean isCanChoose = false;
        boolean isGiftPromotion = false;
        if("MAN_ZENG".equals(type) || "MAI_ZENG".equals(type)){       //赠品
            isGiftPromotion = true;
            isCanChoose = OrderMgr.INSTANCE.turnPromotionSelectStatus(ShoppingCartActivity.this,warehouseInfo,promotion,true,!multiGift,true);
        }else{
            isCanChoose = OrderMgr.INSTANCE.turnPromotionSelectStatus(ShoppingCartActivity.this,warehouseInfo,promotion,!promotion.isConfirmed(),true,true);
        }

        if(isCanChoose){
            selectedWareHouseInfo = warehouseInfo;
            selectedPromotion = promotion;
            selectedPromotionGuid = promotion.getGuid();
            if(isGiftPromotion){    //选择赠品
                if(multiGift){    //多赠
                    int min = 0;
                    // With checkMultiGiftCount the picker's minimum count is the promotion's
                    // quota, truncated to an int; otherwise it is 0.
                    if(checkMultiGiftCount){
                        min = (int) promotion.getQuota_num();
                    }
                    // In jgs mode the second multi-gift picker receives the whole promotion; the
                    // other receives only its guid. onActivityResult reads the result back from
                    // the matching picker.
                    if(TextUtils.equals("jgs",orderMode)){
                        GiftMultiSelectActivity2.startGiftSelect(ShoppingCartActivity.this,warehouseInfo.getGuid(),promotion,min,requestGiftMulti);
                    }else{
                        GiftMultiSelectActivity.startGiftSelect(ShoppingCartActivity.this,warehouseInfo.getGuid(),promotion.getGuid(),min,requestGiftMulti);
                    }
                }else{
                    // The single-gift picker shows stock only when showGiftStock is on and
                    // warehouse and stock are not disabled.
                    GiftSelectActivity.start(this,warehouseInfo.getGuid(),promotion.getGuid(),promotion.getGiftId(),requestGiftSelect,false,showGiftStock && !disableWareHouseAndStock);
                }
            }else{      //选择促销
                // For a non-gift promotion the check mirrors the new confirmed state and the
                // warehouse totals are recomputed at once.
                checkableImageView.setChecked(promotion.isConfirmed());
                updateWarehouseTotals(warehouseInfo,originView,discountView,afterDisView);
            }
            return ;
        }
    }

    /**
     * Flips the product's selection and its check, then reloads the cart so totals and the
     * select-all state follow.
     */
    private void toggleProductSelection(CurrorderProductinfo product, CheckableImageView selectView) {
        if(!product.isSelected()){
            product.setSelected(true);
            selectView.setChecked(true);
        }else{
            product.setSelected(false);
            selectView.setChecked(false);
        }
        reloadCartAsync();
    }

    @Override
    public void back() {
        // Leaving a temporary order reopens the order main screen first. The multi-gift cache is
        // then cleared and this screen is dropped from OrderUtils' tracked activities.
        if(temporary){
            OrderUtils.startOrderMainWithOptions(this, inStore, storeId, false, true);
        }
        GiftMultiSelectActivity.clearCache();
        OrderUtils.removeActivity(this);
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single-gift result: an empty guid means the gift was cleared, so the promotion is
        // unconfirmed and removed from the selection; otherwise it is confirmed and added. Either
        // way the warehouse discount is recomputed and the list redrawn. This relies on
        // onPromotionSelected having set selectedPromotion and selectedWareHouseInfo together.
        if(requestCode == requestGiftSelect && data != null){       // 赠品 选择产品
            String guid = data.getStringExtra("infoid");
            String name = data.getStringExtra("infoname");
            if(TextUtils.isEmpty(guid)){
                if(selectedPromotion != null) {
                    selectedPromotion.setGiftId(null);
                    selectedPromotion.setGiftName(null);
                    selectedPromotion.setConfirmed(false);
                    double afterDis = OrderMgr.INSTANCE.getTotalDisAmountByOrder(selectedWareHouseInfo.getGuid());
                    selectedWareHouseInfo.setDisAmount(afterDis);
                    OrderMgr.INSTANCE.removeSelectPromotion(selectedWareHouseInfo.getGuid(),selectedPromotion.getGuid());
                    adapter.notifyDataSetChanged();
                }
            }else{
                if(selectedPromotion != null) {
                    selectedPromotion.setGiftId(guid);
                    selectedPromotion.setGiftName(name);
                    selectedPromotion.setConfirmed(true);
                    double afterDis = OrderMgr.INSTANCE.getTotalDisAmountByOrder(selectedWareHouseInfo.getGuid());
                    selectedWareHouseInfo.setDisAmount(afterDis);
                    OrderMgr.INSTANCE.addSelectPromotion(selectedWareHouseInfo.getGuid(),selectedPromotion);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if(requestCode == requestAddress && data != null) {       //选择发货地址
            try {
                String name = data.getStringExtra("infoname");
                // The chosen address is written both to the selector view and to the warehouse
                // stored as that view's tag.
                if(addressSelectView != null){
                    addressSelectView.setContent(name);
                    ShoppingCartWareHouseInfo warehouse = (ShoppingCartWareHouseInfo)addressSelectView.getTag();
                    warehouse.setDisAddress(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == requestRecommend) {       // 推荐下单界面
            // After the recommend screen returns OK, the cart is re-read off the UI thread and
            // replaces the list's contents. Totals then reload; an empty cart hides the sticky
            // header.
            if(resultCode == Activity.RESULT_OK){
                showWaitDialog("加载界面中...");
                AsyncTask.execute(new Runnable() {
                    public void run() {
                        final List<ShoppingCartItemInfo> cartItemList = OrderMgr.INSTANCE.getShoppingCartList(storeId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                shoppingCartList.clear();
                                shoppingCartList.addAll(cartItemList);
                                adapter.notifyDataSetChanged();
                                if(shoppingCartList.isEmpty()) {
                                    stickyHeadContainer.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                }
                                refreshCartView(ShoppingCartActivity.this);
                            }
                        });
                    }
                });
            }
        } else if(requestCode == requestGiftMulti && resultCode == Activity.RESULT_OK){
            // The multi-gift result is read from the cache of the picker that was opened. The
            // counts are summed: gifts of 1 and 2 give 3 and confirm the promotion. A sum of 0 or
            // no gifts falls through to the cancel path below.
            Collection<GiftInfo> infos = null;
            if(TextUtils.equals("jgs",orderMode)){
                infos = GiftMultiSelectActivity2.getSelectedGifts(selectedPromotionGuid);
            }else{
                infos = GiftMultiSelectActivity.getSelectedGifts(selectedPromotionGuid);
            }

            if(infos != null && !infos.isEmpty()){
                int size = 0;
                Iterator<GiftInfo> iterator = infos.iterator();
                while (iterator.hasNext()){
                    GiftInfo info = iterator.next();
                    size = size + info.getCount();
                }
                if(size > 0){
                    if(selectedPromotion != null) {
                        ArrayList<GiftInfo> giftList = new ArrayList<>(infos);
                        selectedPromotion.setGiftList(giftList);
                        selectedPromotion.setConfirmed(true);
                        double afterDis = OrderMgr.INSTANCE.getTotalDisAmountByOrder(selectedWareHouseInfo.getGuid());
                        selectedWareHouseInfo.setDisAmount(afterDis);
                        OrderMgr.INSTANCE.addSelectPromotion(selectedWareHouseInfo.getGuid(),selectedPromotion);
                        adapter.notifyDataSetChanged();
                    }
                    return ;
                }
            }

            //过来但多赠未选择,取消
            if(selectedPromotion != null) {
                selectedPromotion.setGiftList(null);
                selectedPromotion.setConfirmed(false);
                double afterDis = OrderMgr.INSTANCE.getTotalDisAmountByOrder(selectedWareHouseInfo.getGuid());
                selectedWareHouseInfo.setDisAmount(afterDis);
                OrderMgr.INSTANCE.removeSelectPromotion(selectedWareHouseInfo.getGuid(),selectedPromotion.getGuid());
                adapter.notifyDataSetChanged();
            }

        } else if(requestCode == this.requestDeliveryEmp){
            // When the employee picker's result is accepted, delivery switches to other delivery.
            if(this.deliveryEmpView.handleResult(requestCode,resultCode,data)){
                this.otherDeliveryCheck.setChecked(true);
                this.companyDeliveryCheck.setChecked(false);
            }
        } else if(requestCode == this.requestProductEdit){
            // An OK result from the product edit screen copies box price, unit price and both
            // counts into the product remembered when the edit started, then reloads the cart.
            if(resultCode == Activity.RESULT_OK && data != null){
                if(this.editingProduct != null){
                    SkuInfo skuInfo = (SkuInfo) data.getSerializableExtra("EXTRA_DATA");
                    if(skuInfo != null){
                        this.editingProduct.setBoxprice(skuInfo.getPackage_price());
                        this.editingProduct.setPrice(skuInfo.getSale_ref_price_tax());
                        this.editingProduct.setBig(skuInfo.getPack_quantity());
                        this.editingProduct.setSmall(skuInfo.getSingle_quantity());
                        refreshCartView(this);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The flags and orderMode must be read before initUI uses them, and
        // initStickyAndList must create the adapter before initData's loader fills it. Any
        // promotion failure list left from an earlier submission is cleared first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        OrderUtils.addActivity(this);
        OrderMgr.INSTANCE.unPassedPromotionList = null;
        Intent intent = getIntent();
        this.storeId = intent.getStringExtra("EXTRA_STOREID");
        this.storeName = intent.getStringExtra("EXTRA_STORENAME");
        this.inStore = intent.getIntExtra("in_store", 0);
        temporary = intent.getBooleanExtra("EXTRA_ISTEMP",false);
        // OrderMgr is told about the temporary flag before any cart data is read from it.
        OrderMgr.INSTANCE.setTemp(temporary);
        JSONObject cfg = DbEditor.INSTANCE.getJson("order_cfginfo");
        if(cfg != null){
            showDeliveryAddr = cfg.getBooleanValue("showDeliveryAddr");
            multiGift = cfg.getBooleanValue("multiGift");
            showPaymentDate = cfg.getBooleanValue("showPaymentDate");
            checkStoreSalesQuota = cfg.getBooleanValue("checkStoreSalesQuota");
            enableModifyPrice = cfg.getBooleanValue("enableModifyPrice");
            enablePromotionWithModifyPrice = cfg.getBooleanValue("enablePromotionWithModifyPrice");
            showDeliveryType = cfg.getBooleanValue("showDeliveryType");
            disableWareHouseName = cfg.getBooleanValue("disableWareHouseName");
            if(cfg.containsKey("check_invalid_price")){
                checkInvalidPrice = cfg.getBooleanValue("check_invalid_price");
            }
            delayDelivery = cfg.getBooleanValue("delayDelivery");
            showBoxPrice = cfg.getBooleanValue("showBoxPrice");
            showDealerWarehouseName = cfg.getBooleanValue("showDealerWarehouseName");
            if(cfg.containsKey("showGiftStock")){
                showGiftStock = cfg.getBooleanValue("showGiftStock");
            }
            checkMultiGiftCount = cfg.getBooleanValue("checkMultiGiftCount");
            disableWareHouseAndStock = cfg.getBooleanValue("disableWareHouseAndStock");
            forceSingleUom = cfg.getBooleanValue("forceSingleUom");
        }
        // Called even when no config is stored, so orderMode is always set from OrderUtils.
        this.orderMode = OrderUtils.getOrderUiMode(cfg);

        if(showDealerWarehouseName){
            dealerName = StoreInfo.getDealerName(storeId);
        }

        initUI();
        initStickyAndList();
        initData();
    }

    /**
     * Shows a wait dialog and runs loadCartData on a background executor, because it makes
     * blocking network calls; loadCartData closes the dialog on the UI thread.
     */
    private void initData(){
        showWaitDialog("加载界面中...");
        AsyncTask.execute(new Runnable() {
            public void run() {
                loadCartData();
            }
        });
    }
    /**
     * Finds the bottom bar and option views, shows only the options enabled by the config flags,
     * and wires their listeners, the top bar, the submit and save buttons, and the store info
     * panel.
     */
    private void initUI(){
        ViewGroup layout = findViewById(R.id.panel_bottom);
        topBar = findViewById(R.id.panel_top);
        View recommendView = findViewById(R.id.recommendView);
        allSelectView = findViewById(R.id.allSelect);
        amountView = findViewById(R.id.amount);
        amountPreView = findViewById(R.id.amount_pre);
        saveView = findViewById(R.id.tvSave);
        submitView = findViewById(R.id.tvSubmit);

        storeCreditsPanel = findViewById(R.id.panel_storecredits);
        storeCreditsLabel = findViewById(R.id.storecredits_label);
        storeCreditsAmountView = findViewById(R.id.storecredits_amount);
        storeCreditsCheck = findViewById(R.id.storecredits_check);

        View paymentDateLayout = findViewById(R.id.paymentDateLayout);
        paymentDateCheck = findViewById(R.id.paymentDateCheckView);
        paymentDateView = findViewById(R.id.paymentDateView);

        deliveryTypeLayout = findViewById(R.id.deliveryTypeLayout);
        otherDeliveryCheck = findViewById(R.id.otherDeliveryCheckView);
        deliveryEmpView = findViewById(R.id.deliveryEmpView);
        deliveryTypeLayout2 = findViewById(R.id.deliveryTypeLayout2);
        companyDeliveryCheck = findViewById(R.id.companyDeliveryCheckView);

        View delayDeliveryLayout = findViewById(R.id.delayDeliveryLayout);
        View goodsPackageLayout = findViewById(R.id.goodsPackageLayout);
        delayDeliveryCheck = findViewById(R.id.delayDeliveryCheckView);
        goodsPackageView = findViewById(R.id.goodsPackageView);

        // A temporary order cannot be saved locally, so its save button stays hidden, including
        // when leaving edit mode.
        if(temporary){      //临时订单，隐藏保存按钮
            saveView.setVisibility(View.INVISIBLE);
        }

        if(OrderMgr.INSTANCE.isShowDelayDelivery()){
            delayDeliveryLayout.setVisibility(View.VISIBLE);
            delayDeliveryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = delayDeliveryCheck.isChecked();
                    delayDeliveryCheck.setChecked(!isCheck);
                }
            });
        }

        // btq mode offers ten goods package choices. A previously stored value is restored only if
        // it matches one of them, and each new choice is stored back as an order parameter.
        if(TextUtils.equals("btq",orderMode)){
            goodsPackageLayout.setVisibility(View.VISIBLE);

            List<String> data = new ArrayList<>();
            data.add("1货品包");
            data.add("2货品包");
            data.add("3货品包");
            data.add("4货品包");
            data.add("5货品包");
            data.add("6货品包");
            data.add("7货品包");
            data.add("8货品包");
            data.add("9货品包");
            data.add("10货品包");

            goodsPackageView.setTitle("货品包");
            goodsPackageView.setData(data);

            String value = OrderMgr.INSTANCE.getOrderParamValue("goods_package");
            if(value != null && data.contains(value)){
                goodsPackageView.setContent(value);
            }

            goodsPackageView.setListener(new FormExpandSelectView.OnItemSelectedListener(){
                public void onItemSelected(com.bigkoo.pickerview.view.OptionsPickerView pickview, String content){
                    OrderMgr.INSTANCE.putOrderParamValue("goods_package",content);
                }
            });
        }

        if(showPaymentDate){
            paymentDateView.resetContainerMargin();
            paymentDateView.setLabel("预计账期");
            // The default payment date is the 2nd of next month: from 15 March it gives 2 April.
            // Past dates cannot be selected.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 1);   //月份加一
            calendar.set(Calendar.DATE, 2);
            Date date = calendar.getTime();
            paymentDateView.setDate(date);
            paymentDateView.setCanSelectPastDate(false);
            paymentDateLayout.setVisibility(View.VISIBLE);
            paymentDateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = paymentDateCheck.isChecked();
                    paymentDateCheck.setChecked(!isCheck);
                }
            });
        }
        // The delivery employee defaults to the current user, so other delivery can be chosen
        // without opening the picker.
        if(showDeliveryType){      //显示配送方式
            deliveryTypeLayout.setVisibility(View.VISIBLE);
            deliveryTypeLayout2.setVisibility(View.VISIBLE);
            deliveryEmpView.setValue(BaseApplication.getUserGuid());
            deliveryEmpView.setContent(BaseApplication.getUserName());

            // Each delivery row acts only when its own check is off, then turns the other one off.
            // Tapping an already checked row leaves it checked, so the two behave like radio
            // buttons.
            deliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = otherDeliveryCheck.isChecked();
                    boolean result = !isCheck;
                    if(isCheck == false){
                        otherDeliveryCheck.setChecked(result);
                        companyDeliveryCheck.setChecked(false);
                    }
                }
            });
            deliveryTypeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = companyDeliveryCheck.isChecked();
                    boolean result = !isCheck;
                    if(isCheck == false){
                        companyDeliveryCheck.setChecked(result);
                        otherDeliveryCheck.setChecked(false);
                    }
                }
            });
            // Opens the employee picker with a fixed cloud model id; the result arrives under
            // requestDeliveryEmp.
            deliveryEmpView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SelectViewRowInfo rowInfo = new SelectViewRowInfo();
                    rowInfo.setCloudModel("704BC39A43A85660E050840A0639057D");
                    rowInfo.setIdKey("guid");
                    rowInfo.setTitle("配送员选择");
                    deliveryEmpView.startSelectActivity(ShoppingCartActivity.this,rowInfo,requestDeliveryEmp);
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
                // Edit mode turns the submit button into a red delete button and hides the amount.
                // The save button is hidden only for non-temporary orders, since temporary orders
                // never show it.
                editMode = !editMode;
                if (editMode) {
                    topBar.setRightText("完成");
                    submitView.setText("删除");
                    submitView.setBackgroundColor(0xFFFF5A5A);
                    if(!temporary){     //非临时订单，隐藏保存按钮
                        saveView.setVisibility(View.INVISIBLE);
                    }
                    amountView.setVisibility(View.INVISIBLE);
                    amountPreView.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setRightText("编辑");
                    submitView.setText("确定");
                    submitView.setBackgroundColor(0xFF157EFB);
                    if(!temporary) {     //非临时订单，显示保存按钮
                        saveView.setVisibility(View.VISIBLE);
                    }
                    amountView.setVisibility(View.VISIBLE);
                    amountPreView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The recommended-order entry appears only when enabled in preferences; its OK result
        // reloads the cart.
        if(DbEditor.INSTANCE.getBoolean("enable_recommendorder", false)){
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(ShoppingCartActivity.this,RecommendOrderListActivity.class);
                    intent.putExtra("EXTRA_DATA",storeId);
                    startActivityForResult(intent, requestRecommend);
                }
            });
        }

        layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tag holds the last select-all state. A missing tag counts as false, so the
                // first tap selects everything.
                Boolean selectStatus = (Boolean) allSelectView.getTag();
                if(selectStatus == null){
                    selectStatus = false;
                }
                selectStatus = !selectStatus;
                allSelectView.setTag(selectStatus);
                OrderMgr.INSTANCE.setAllChecked(selectStatus);
                refreshCartView(ShoppingCartActivity.this);
            }
        });
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In edit mode the button deletes after confirmation. Otherwise at least one
                // product must be selected before submitting with a confirmation prompt.
                if (editMode) {
                    confirmDeleteSelected(ShoppingCartActivity.this);
                    return;
                }
                int selectCount = OrderMgr.INSTANCE.getSelectProductCount();
                if(selectCount > 0){
                    submitOrder(true);
                } else{
                    CommonTools.showAlertDialog(ShoppingCartActivity.this,"请选择产品！");
                }
            }
        });
        saveView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Saving needs at least one product in the cart, selected or not. It caches the
                // order locally with the total amount and closes all order screens.
                int count = OrderMgr.INSTANCE.getTotalProductCount();
                if(count <= 0){
                    CommonTools.showAlertDialog(ShoppingCartActivity.this,"请选择产品！");
                    return;
                }
                double totalAmount = OrderMgr.INSTANCE.getTotalAmount();

                OrderUtils.insertCachingOrder(storeId,storeName,totalAmount,inStore);
                ShoppingCartActivity.this.alertSucc("订单数据已暂存到本地");
                OrderUtils.finishAllActivities();

            }
        });
        // Toggling credits only recalculates the bottom amount; warehouse totals are unchanged.
        storeCreditsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = storeCreditsCheck.isChecked();
                storeCreditsCheck.setChecked(!isCheck);
                refreshAmountView(ShoppingCartActivity.this);
            }
        });

        // With store info, the dealer panel is shown, and missing name, address, contact or
        // balance values display as empty text.
        StoreInfo storeInfo = OrderMgr.INSTANCE.getStoreInfo();
        if(storeInfo != null) {
            final View dealerLayout = findViewById(R.id.dealerLayout);
            final View dealerDivider = findViewById(R.id.dealerDivider);
            final TextView nameView = dealerLayout.findViewById(R.id.nameView);
            final TextView addrView = dealerLayout.findViewById(R.id.addrView);
            final TextView masterView = dealerLayout.findViewById(R.id.masterView);
            final TextView amountView = dealerLayout.findViewById(R.id.amountView);

            dealerLayout.setVisibility(View.VISIBLE);
            dealerDivider.setVisibility(View.VISIBLE);
            String name = storeInfo.getName();
            if (name == null) {
                name = "";
            }
            nameView.setText(name);

            String address = storeInfo.getAddress();
            if (address == null) {
                address = "";
            }
            addrView.setText("地址: " + address);

            String master = storeInfo.getMaster();
            if (master == null) {
                master = "";
            }
            String phone = storeInfo.getContact();
            if(phone == null){
                phone = "";
            }
            String typeName = storeInfo.getType_name();
            // The contact label depends on the store type: 客户类型 shows a dealer manager label,
            // anything else a shop owner label.
            if("客户类型".equals(typeName)){
                masterView.setText("经销商负责人: " + master + "   " + phone);
            }else{
                masterView.setText("店主: " + master + "   " + phone);
            }

            String amount = storeInfo.getPayment_remain();
            if (amount == null) {
                amount = "";
            }
            amountView.setText("收款余额: " + amount);
        }
    }

    @Override
    public void onDestroy() {
        // The multi-gift cache is cleared and this screen removed from OrderUtils' tracking before
        // the platform teardown.
        GiftMultiSelectActivity.clearCache();
        OrderUtils.removeActivity(this);
        super.onDestroy();
    }
}
