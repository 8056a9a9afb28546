/*
 * Shows one store's shopping cart as a selectable list, lets the user change counts, delete items
 * and fill an order form, then submits the selected items as a delivery order. onCreate reads the
 * store extras, builds the form and the list, and starts a background load whose results are
 * posted back to the UI thread. Each selection, count or delete change ends in
 * refreshSelectionAsync, which syncs the select-all icon, recomputes the discounted total and
 * rebinds the rows. productList is shared by the adapter, the amount calculation, the selection
 * helpers and the submit path. Submitting validates the form, asks for confirmation, builds one
 * JSON detail per selected product with a positive count and posts it to the save endpoint.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity_order.OrderErrorAlertActivity;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.bean.ShoppingCartItemInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.NumberPickerView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import app.adapter.CommonViewHolder;
import app.config.ServiceNames;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.FailCallback;
import callback.SuccessCallback;
import db.DbQueryHelper;
import picker.NumberSelectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车
 */
public class AxspShoppingCartActivity extends BaseActivity {
    public TopBar topBar;
    public CheckableImageView selectAllView;
    public TextView amountView;
    public TextView preAmountView;
    public TextView submitView;
    /**
     * Held so anonymous listeners can pass this activity to dialogs, pickers and toasts without
     * writing the qualified this.
     */
    public BaseActivity activity = this;
    /**
     * Shared by reference with the adapter built in initList, so after addAll or removeAll the
     * rows only change once notifyDataSetChanged runs, which refreshSelectionAsync does.
     */
    public List productList = new ArrayList<>();
    /**
     * When true, the submit button deletes the selected rows instead of submitting them, and the
     * amount labels are hidden.
     */
    public boolean editMode = false;
    public CommonAdapter adapter;
    public FormExpandSelectView saleTypeView;
    public FormExpandSelectView accountTypeView;
    public FormExpandSelectView deliveryTypeView;
    public FormEditTextView rateView;
    public FormEditTextView remarkView;
    /**
     * The store fields come from the launching intent in onCreate; storeId chooses which cart is
     * loaded and which store's orders are cleared after a successful submit.
     */
    public String storeId;
    public String storeName;
    public String storeCode;
    /**
     * Read from the intent with a default of 0 and only passed on to OrderErrorAlertActivity when
     * an order fails review.
     */
    public int inStore;
    public String propStr1;

    private void initData() {
        // The wait dialog is closed by the UI-thread runnable at the end of loadProductData, not
        // here.
        showWaitDialog("加载界面中...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread so reading the cart does not block the screen while the
                // dialog is shown.
                loadProductData();
            }
        });
    }

    private void initUI() {
        // Must run first because it assigns rateView and remarkView, which calculateTotalAmount
        // and loadProductData use later.
        initFormViews();
        ViewGroup panelBottom = (ViewGroup) this.findViewById(R.id.panel_bottom);
        topBar = (TopBar) this.findViewById(R.id.panel_top);
        selectAllView = (CheckableImageView) this.findViewById(R.id.allSelect);
        amountView = (TextView) this.findViewById(R.id.amount);
        preAmountView = (TextView) this.findViewById(R.id.amount_pre);
        submitView = (TextView) this.findViewById(R.id.tvSubmit);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Each tap flips the mode; the two branches restore each other's text, color and
                // visibility, so they must stay in sync.
                editMode = !editMode;
                if (editMode) {
                    topBar.setRightText("完成");
                    submitView.setText("删除");
                    // ARGB literals: the red background marks the destructive delete action, and
                    // the blue one is restored when leaving edit mode.
                    submitView.setBackgroundColor(0xffff5a5a);
                    amountView.setVisibility(View.INVISIBLE);
                    preAmountView.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setRightText("编辑");
                    submitView.setText("确定");
                    submitView.setBackgroundColor(0xff157efb);
                    amountView.setVisibility(View.VISIBLE);
                    preAmountView.setVisibility(View.VISIBLE);
                }
            }
        });

        panelBottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tag, not the icon's checked state, holds the select-all flag; a missing tag
                // counts as false, so the first tap selects everything.
                Boolean checked = (Boolean) selectAllView.getTag();
                if (checked == null) checked = false;
                checked = !checked;
                selectAllView.setTag(checked);
                // The new flag is applied to every product before the refresh; the refresh then
                // resets the tag from checkAllSelected, so with an empty cart it falls back to
                // false.
                setAllProductsSelected(checked);
                refreshSelectionAsync();
            }
        });

        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In edit mode the same button deletes, and the delete asks for confirmation
                // before removing anything.
                if (editMode) {// 删除选中
                    deleteSelectedProducts();
                } else {//提交购物车
                    List selectedProductList = collectSelectedProducts();
                    // An empty selection never reaches validation; the user gets an alert instead.
                    if (selectedProductList.size() > 0) {
                        validateAndSubmit(selectedProductList);
                    } else {
                        CommonTools.showAlertDialog(activity, "请选择产品！");
                    }
                }
            }
        });
    }

    /**
     * Binds one cart row: loads the SKU for display, sets the divider style, mirrors the selected
     * flag, shows the count and wires the click handlers. Every handler changes the
     * CurrorderProductinfo itself, so the state survives the rebinding that refreshSelectionAsync
     * triggers.
     */
    private void bindProductView(final CommonViewHolder commonViewHolder, final CurrorderProductinfo data) {
        final ViewGroup panelProductLayout = (ViewGroup) commonViewHolder.getView(R.id.panel_product_layout);
        final CheckableImageView panelSelectIcon = (CheckableImageView) commonViewHolder.getView(R.id.panel_selecticon);
        final SkuItemView panelSkuView = (SkuItemView) commonViewHolder.getView(R.id.panel_skuview);
        final TextView panelSegmentView = (TextView) commonViewHolder.getView(R.id.panel_segment);

        final SkuInfo sku = SkuInfo.getSkuWithGuid(data.getSku_guid());
        // The SKU view is given the cart line's own price before setData, so the row shows the
        // price stored with the cart line.
        sku.setLink_price(data.getPrice());

        panelSkuView.setMinHeight(0);
        panelSkuView.setStockViewVisible(false);
        panelSkuView.setShowPromotionIcon(false);
        panelSkuView.setDividerViewVisible(false);
        panelSkuView.setShowCodeView(false);
        panelSkuView.setData(sku);

        //根据底部分割线类型来设置分割线样式
        ViewGroup.MarginLayoutParams segmentViewLp = (ConstraintLayout.LayoutParams) panelSegmentView.getLayoutParams();
        // Type 2 gives a 10dp full-width gap in the segment color, type 1 gives a 1dp divider
        // indented 16dp, and any other value gives a 1dp full-width divider.
        switch (data.getBottomSegmentType()) {
            case 2:
                //间距
                panelSegmentView.setBackgroundResource(com.lorsavio.brivolio.R.color.segment_color);
                segmentViewLp.leftMargin = 0;
                segmentViewLp.height = DensityUtils.dp2px(this, 10);
                panelSegmentView.setLayoutParams(segmentViewLp);
                break;
            case 1:
                //小分割线
                panelSegmentView.setBackgroundResource(com.lorsavio.brivolio.R.color.divider_color);
                segmentViewLp.leftMargin = DensityUtils.dp2px(this, 16);
                segmentViewLp.height = DensityUtils.dp2px(this, 1);
                panelSegmentView.setLayoutParams(segmentViewLp);
                break;
            default:
                panelSegmentView.setBackgroundResource(com.lorsavio.brivolio.R.color.divider_color);
                segmentViewLp.leftMargin = 0;
                segmentViewLp.height = DensityUtils.dp2px(this, 1);
                panelSegmentView.setLayoutParams(segmentViewLp);
                break;
        }

        //设置复选状态
        if (data.isSelected()) {
            panelSelectIcon.setChecked(true);
        } else {
            panelSelectIcon.setChecked(false);
        }

        final String packUom = sku.getPack_uom();//箱
        final String singleUom = sku.getSingle_uom();//支
        // The units fall back to the literal box and piece labels when the SKU has none, so the
        // count text never shows an empty unit.
        final String packUomStr = TextUtils.isEmpty(packUom) ? "箱" : packUom;
        final String singleUomStr = TextUtils.isEmpty(singleUom) ? "支" : singleUom;

        final String factor = data.getPack_content();//规格
        // Captured at bind time and used as the picker's start values; because each refresh
        // rebinds the row, the next picker opens with the updated counts.
        final int big = data.getBig();
        final int small = data.getSmall();

        // The count is shown as packs plus loose units, for example 2 and 3 show as "2 箱 3 支" with
        // the default units.
        panelSkuView.setCountText(big + " " + packUomStr + " " + small + " " + singleUomStr, true);
        panelProductLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap on the row background and a tap on the SKU view both toggle the same
                // selection.
                toggleProductSelected(data, panelSelectIcon);
            }
        });
        panelSkuView.setCanClick(true);
        panelSkuView.setItemClickListener(new SkuItemView.OnItemClickListener() {
            @Override
            public void onClick(SkuInfo skuInfo) {
                toggleProductSelected(data, panelSelectIcon);
            }
        });
        panelSkuView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
            @Override
            public void onClick(SkuInfo skuInfo) {
                NumberPickerView numberPickerView = new NumberPickerView(activity, 0);
                numberPickerView.setWheelsCyclic(true);
                numberPickerView.setLabels(packUomStr, singleUomStr);
                // Packs can be 0 to 100, and loose units run from 0 to one less than the pack
                // content, so a factor of "12" allows 0 to 11 and the loose count stays below one
                // full pack.
                numberPickerView.setBigRange(0, 100);
                numberPickerView.setSmallRange(0, NumberUtils.toIntOrZero(factor) - 1);
                numberPickerView.setBigSmallValues(big, small);
                numberPickerView.setOnSelectListener(new NumberSelectListener() {
                    // These parameters shadow the captured big and small, so the new values from
                    // the picker are used here.
                    @Override
                    public void onSelectListener(int big, int small, int num) {
                        panelSkuView.setCountText(big + " " + packUomStr + " " + small + " " + singleUomStr, true);
                        data.setBig(big);
                        data.setSmall(small);
                        // The new counts are written to storage right away, so they are kept even
                        // if the order is never submitted.
                        DbQueryHelper.updateProduct(data, 3);
                        // Changing a count also selects the row, so the new quantity is counted in
                        // the total.
                        if (!data.isSelected()) {
                            data.setSelected(true);
                            panelSelectIcon.setChecked(true);
                        }
                        refreshSelectionAsync();
                    }
                });
                numberPickerView.onShow();
            }
        });

    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.panel_list);
        // Orientation 1 is RecyclerView's vertical value, so rows stack top to bottom in normal
        // order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new CommonAdapter(activity, R.layout.items_shoppingcart_data, productList) {
            @Override
            public void convert(CommonViewHolder commonViewHolder, Object o, int i) {
                CurrorderProductinfo data = (CurrorderProductinfo) o;
                // Casts the untyped item and hands it to the typed overload below, which does the
                // binding through bindProductView.
                convert(commonViewHolder, data, i);
            }

            public void convert(final CommonViewHolder commonViewHolder, final CurrorderProductinfo data, int position) {
                bindProductView(commonViewHolder, data);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void loadProductData() {
        // Runs on the background thread started by initData, so none of the views or productList
        // are touched until the runOnUiThread block below.
        final List currorderProductinfoList = OrderMgr.INSTANCE.getShoppingCartProductList(storeId);

        final StringBuilder remarkSb = new StringBuilder();

        if (currorderProductinfoList.size() > 0) {
            // Only the first cart line's remark is used; its semicolons become spaces and a
            // trailing space is appended, so "a;b" shows as "a b ".
            String remark = ((CurrorderProductinfo) currorderProductinfoList.get(0)).getRemark();
            if (!TextUtils.isEmpty(remark)) {
                remarkSb.append(remark.replaceAll(";", " "));
                remarkSb.append(" ");
            }
        }

        // The products are loaded on the background thread, but productList and views may only be
        // touched on the UI thread. So the results are posted back here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productList.addAll(currorderProductinfoList);
                remarkView.setContent(remarkSb.toString());
                // With an empty cart only the adapter is notified; the select-all stays off and no
                // refresh runs.
                if (productList.isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {//默认全部选中
                    // The tag is set to true, but the refresh that follows overwrites the tag and
                    // the checkmark from checkAllSelected, which reads each product's stored
                    // selected flag.
                    selectAllView.setTag(true);
                    refreshSelectionAsync();
                }
                // Closes the dialog opened in initData; refreshSelectionAsync opened its own
                // dialog just before and closes it when it finishes.
                closeWaitDialog();
            }
        });
    }

    private void updateAmount() {
        // Uses the discounted total over the selected rows, so it changes with both the selection
        // and the rate field.
        double amount = calculateTotalAmount();
        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(amount, 2));
    }

    /**
     * Central refresh after any selection, count or delete change. The background task posts
     * straight back to the UI thread, so all the work runs there after the current event returns,
     * while the wait dialog is shown.
     */
    private void refreshSelectionAsync() {
        showWaitDialog("请稍等...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The select-all icon and its tag are both set from the current products,
                        // keeping the tag the bottom-panel click reads in step with the icon.
                        if (checkAllSelected()) {
                            selectAllView.setChecked(true);
                            selectAllView.setTag(true);
                        } else {
                            selectAllView.setChecked(false);
                            selectAllView.setTag(false);
                        }
                        // In edit mode the button keeps its delete label; otherwise the submit
                        // label is restored.
                        if (!editMode) {
                            submitView.setText("确定");
                        }
                        updateAmount();
                        adapter.notifyDataSetChanged();
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    private void deleteSelectedProducts() {
        // Nothing is removed unless the user confirms the dialog.
        showMultiAlertDialog(AxspShoppingCartActivity.this, "提示", "确认删除产品？", new Runnable() {
            @Override
            public void run() {
                // Selected items are gathered first and removed afterwards with removeAll, because
                // removing from productList while iterating it would break the iterator.
                List deleteList = new ArrayList<>();
                Iterator iterator = productList.iterator();
                while (iterator.hasNext()) {
                    ShoppingCartItemInfo item = (CurrorderProductinfo) iterator.next();
                    if (item.isSelected()) deleteList.add(item);
                }
                // The items are deleted from the stored cart before the in-memory list, so the
                // screen and storage stay in step.
                OrderMgr.INSTANCE.deleteSelectProduct2(deleteList);
                productList.removeAll(deleteList);
                refreshSelectionAsync();
            }
        });
    }

    /**
     * Flips the flag on the data and the icon together so the row updates at once, then refreshes
     * to update the select-all and the total.
     */
    private void toggleProductSelected(CurrorderProductinfo data, CheckableImageView panelSelectIcon) {
        if (!data.isSelected()) {
            data.setSelected(true);
            panelSelectIcon.setChecked(true);
        } else {
            data.setSelected(false);
            panelSelectIcon.setChecked(false);
        }
        refreshSelectionAsync();
    }

    /**
     * 计算订单金额
     */
    public final double calculateTotalAmount() {
        double totalAmount = 0;
        Iterator iterator = productList.iterator();
        while (iterator.hasNext()) {
            CurrorderProductinfo product = (CurrorderProductinfo) iterator.next();
            if (product.isSelected()) {
                // Unit price times fetchCount for each selected row, for example 12.5 × 4 plus 10
                // × 2 gives 70.
                totalAmount += product.getPrice() * product.fetchCount();
            }
        }
        // An empty rate field means 100, so no discount is applied; otherwise the field is parsed
        // as a percentage.
        double discountRate = !TextUtils.isEmpty(rateView.getContent()) ? NumberUtils.toFloatOrZero(rateView.getContent()) : 100f;//默认100
        // With a total of 70 and a rate of "90" the amount is 70 × 90 / 100 = 63.
        double amount = totalAmount * discountRate / 100;
        return amount;
    }

    /**
     * Returns a new list of the selected products in display order, or an empty list when none are
     * selected.
     */
    public final List collectSelectedProducts() {
        List list = new ArrayList<>();
        Iterator iterator = productList.iterator();

        while (iterator.hasNext()) {
            ShoppingCartItemInfo product = (CurrorderProductinfo) iterator.next();
            if (product.isSelected()) {
                list.add(product);
            }
        }

        return list;
    }

    /**
     * 添加订单明细数据
     */
    public final void appendOrderDetail(JSONArray detailsArray, String rate, CurrorderProductinfo product, double taxRate, String tenantId) {
        double price = product.getPrice();//销售单价
        int qty = product.fetchCount();//数量
        JSONObject detailObj = new JSONObject();
        // The object is added before it is filled; the array holds the same object, so the fields
        // put afterwards still appear in it.
        detailsArray.add(detailObj);
        detailObj.put("discount", StringUtils.formatDecimalString(rate, 2));//折扣比例
        // Discounted unit price: rate "90" and price 10 give 90 × 10 / 100 = 9.00.
        detailObj.put("discountSaleSinglePrice", StringUtils.formatDecimalPlaces(NumberUtils.toFloatOrZero(rate) * price / 100.0, 2));//折扣销售单价
        detailObj.put("itemId", product.getSku_guid());
        detailObj.put("itemName", product.getSku_name());
        detailObj.put("itemNum", product.getSku_code());

        detailObj.put("itemUom", product.getItem_uom());
        detailObj.put("packContents", product.getPack_content());
        detailObj.put("packQuantity", product.getBig());
        detailObj.put("packUom", product.getPack_uom());
        detailObj.put("purchasePriceTi", product.getSingle_price());//采购价
        detailObj.put("quantity", qty);//订货数量
        detailObj.put("saleSinglePrice", price);//销售单价
        detailObj.put("singleQuantity", product.getSmall());
        // Line total: price 10, quantity 5 and rate "90" give 10 × 5 × 90 / 100 = 45.00.
        detailObj.put("totalAmount", StringUtils.formatDecimalPlaces(price * qty * NumberUtils.toFloatOrZero(rate) / 100.0, 2));//总金额
        // taxRate arrives as a fraction and is sent as a percentage, so 0.13 is sent as 13.0.
        detailObj.put("taxRate", 100 * taxRate);//税率

        double priceNoTax = 1 + taxRate;//1 + 税率
        double amount = price * qty * NumberUtils.toFloatOrZero(rate) / 100.0;//总金额
        // Takes the tax part out of a tax-inclusive amount: 45 × 0.13 / 1.13 is about 5.177, which
        // is then formatted to two places.
        double taxAmountTmp = amount * taxRate / priceNoTax;//税额
        double taxAmount = taxAmountTmp;
        detailObj.put("taxAmount", StringUtils.formatDecimalPlaces(taxAmount, 2));//税额
        detailObj.put("tenantId", tenantId);//租户id
    }

    /**
     * 初始化表单
     */
    public final void initFormViews() {
        FormTextView storeView = (FormTextView) findViewById(R.id.storeView);
        FormTextView dateView = (FormTextView) findViewById(R.id.dateView);
        FormTextView agentView = (FormTextView) findViewById(R.id.agentView);
        FormTextView deptView = (FormTextView) findViewById(R.id.deptView);
        saleTypeView = (FormExpandSelectView) findViewById(R.id.saleTypeView);
        accountTypeView = (FormExpandSelectView) findViewById(R.id.accountTypeView);
        deliveryTypeView = (FormExpandSelectView) findViewById(R.id.deliveryTypeView);
        rateView = (FormEditTextView) findViewById(R.id.rateView);
        remarkView = (FormEditTextView) findViewById(R.id.remarkView);

        storeView.setLabel("客户简称");
        storeView.setContent(storeName);
        dateView.setLabel("发货时间");
        // The delivery date shown is today's date; the submit payload contains no date field.
        dateView.setContent(DateUtil.getCurrentDate());
        agentView.setLabel("业务经办人");
        agentView.setContent(BaseApplication.getUserName());
        deptView.setLabel("销售部门");
        // The department name comes from stored settings and is empty when no value is stored.
        deptView.setContent(DbEditor.INSTANCE.getString("deptName", ""));

        rateView.setLabel("扣率(%)");
        // Matches Android's number class with the decimal flag, so the rate can be typed as values
        // such as 92.5.
        rateView.setInputType(8194);//数字类型，带小数点
        rateView.setHint("请输入订单扣率");
        rateView.setRequired(true);

        remarkView.setLabel("备注");
        remarkView.setHint("请输入备注");
        remarkView.setDividerViewVisible(false);

        // These option texts must match the strings that doSubmitOrder compares against, because
        // the order codes are chosen by exact text equality.
        List<String> saleTypes = new ArrayList<>();
        saleTypes.add("普通销售（北辰）");
        saleTypes.add("商贸销售（团购）");
        saleTypes.add("电子商务");

        List<String> accountTypes = new ArrayList<>();
        accountTypes.add("现结");
        accountTypes.add("赊销");
        accountTypes.add("货款抵扣");
        accountTypes.add("汇款");

        List<String> deliveryTypes = new ArrayList<>();
        deliveryTypes.add("送货");
        deliveryTypes.add("自提");
        deliveryTypes.add("邮寄");

        saleTypeView.setLabel("销售类型");
        saleTypeView.setData(saleTypes);
        saleTypeView.setRequired(true);

        accountTypeView.setLabel("结算方式");
        accountTypeView.setData(accountTypes);
        accountTypeView.setRequired(true);

        deliveryTypeView.setLabel("发运方式");
        deliveryTypeView.setData(deliveryTypes);
        deliveryTypeView.setRequired(true);

        // Each edit of the rate recomputes the shown total at once, without waiting for a refresh.
        rateView.setListener(new FormEditTextView.OnContentChangedListener() {
            @Override
            public void afterContentChanged(String text) {
                updateAmount();
            }
        });
    }

    public final boolean checkAllSelected() {
        boolean allSelected = true;
        Iterator iterator = productList.iterator();
        while (iterator.hasNext()) {
            CurrorderProductinfo product = (CurrorderProductinfo) iterator.next();
            // Keeps scanning after the first unselected item; the result is the same either way,
            // true only when every product is selected.
            if (!product.isSelected()) allSelected = false;
        }
        // An empty cart counts as not all selected, so the select-all icon stays off when there is
        // nothing to select.
        if (productList.size() == 0) allSelected = false;
        return allSelected;
    }

    /**
     * Changes only the in-memory flags; callers must refresh to update the icons and the total.
     */
    public final void setAllProductsSelected(boolean selected) {
        Iterator iterator = productList.iterator();
        while (iterator.hasNext()) {
            CurrorderProductinfo product = (CurrorderProductinfo) iterator.next();
            product.setSelected(selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axsp_activity_shoppingcart);
        OrderUtils.addActivity(this);
        // Clears any review failures left from an earlier submission before this cart is used.
        OrderMgr.INSTANCE.unPassedPromotionList = null;
        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        storeName = getIntent().getStringExtra("EXTRA_STORENAME");
        storeCode = getIntent().getStringExtra("EXTRA_STORECODE");
        propStr1 = getIntent().getStringExtra("prop_str_1");
        inStore = getIntent().getIntExtra("in_store", 0);//是否店内
        // The order matters: initUI creates the form views, initList creates the adapter, and only
        // then does initData start the load that uses both.
        initUI();
        initList();
        initData();
    }

    /**
     * Checks sale type, account type, delivery type and rate in that order and stops at the first
     * empty one with an alert. Only the rate's presence is checked, not its value. If all are
     * filled, it asks for confirmation before calling doSubmitOrder.
     */
    public final void validateAndSubmit(final List selectedProductList) {
        final String saleType = saleTypeView.getContent();
        if (TextUtils.isEmpty(saleType)) {
            alertError("请选择销售类型");
            return;
        }
        final String accountType = accountTypeView.getContent();
        if (TextUtils.isEmpty(accountType)) {
            alertError("请选择结算方式");
            return;
        }
        final String deliveryType = deliveryTypeView.getContent();
        if (TextUtils.isEmpty(deliveryType)) {
            alertError("请选择发运方式");
            return;
        }
        final String rate = rateView.getContent();
        if (TextUtils.isEmpty(rate)) {
            alertError("请输入订单扣率");
            return;
        }
        showMultiAlertDialog(activity, "提示", "确认提交订单？", new Runnable() {
            @Override
            public void run() {
                doSubmitOrder(saleType, accountType, deliveryType, rate, selectedProductList);
            }
        });
    }

    /**
     * Builds the order header from the form and stored user data, adds one detail per selected
     * product and posts the order. The header total comes from calculateTotalAmount, while the
     * details skip products with a zero count.
     */
    public final void doSubmitOrder(String saleType, String accountType, String deliveryType,
                               String rate, List selectedProductList) {
        showWaitDialog("提交订单中...");
        String deptGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        String tenantId = BaseApplication.getTenantId();

        // Each branch assigns a code, so the initial values only cover compilation; any sale type
        // other than the first two texts maps to "16".
        String saleTypeCode = "01";
        if ("普通销售（北辰）".equals(saleType)) {
            saleTypeCode = "01";
        } else if ("商贸销售（团购）".equals(saleType)) {
            saleTypeCode = "03";
        } else {
            saleTypeCode = "16";//电子商务
        }

        String deliveryTypeCode = "03";//自提
        // Delivery text maps to a code: 送货 gives "02", 自提 gives "03", and anything else, including
        // 邮寄, gives "05".
        if ("送货".equals(deliveryType)) {
            deliveryTypeCode = "02";
        } else if ("自提".equals(deliveryType)) {
            deliveryTypeCode = "03";
        } else {
            deliveryTypeCode = "05";
        }

        double amount = calculateTotalAmount();

        JSONObject params = new JSONObject();
        JSONArray detailsArray = new JSONArray();
        params.put("details", detailsArray);
        params.put("discount", StringUtils.formatDecimalString(rate, 2));//折扣率
        params.put("deliveryMethod", deliveryTypeCode);//配送方式编码
        params.put("deliveryMethodName", deliveryType);//配送方式-名称
        params.put("empCode", DbEditor.INSTANCE.getString("userCode", ""));//经办人工号
        params.put("empDeptCode", deptGuid);//用户部门编码
        params.put("empGuid", userGuid);//经办人ID
        params.put("saleType", saleTypeCode);//销售类型
        params.put("saleTypeName", saleType);//销售类型名称
        params.put("settlementMethod", accountType);//结算方式
        params.put("storeCode", storeCode);//商店编码
        params.put("storeGuid", storeId);//商店id
        params.put("storeName", storeName);//商店名称
        params.put("tenantId", tenantId);//租户Id
        params.put("totalAmount", StringUtils.formatDecimalPlaces(amount, 2));//订单总金额
        params.put("remark", remarkView.getContent());//备注
        params.put("storePropStr1", propStr1);

        JSONObject cfgInfoObj = DbEditor.INSTANCE.getJson("order_cfginfo");
        // The price check is on unless the stored order config exists, has the key, and sets it to
        // false.
        boolean checkValidPrice = true;//默认检查无效价格
        if (cfgInfoObj != null && cfgInfoObj.containsKey("check_invalid_price")) {
            checkValidPrice = cfgInfoObj.getBooleanValue("check_invalid_price");
        }
        Iterator iterator = selectedProductList.iterator();
        // Walks the selected products: unselected ones are skipped, and products with a count of
        // zero or less are left out. A non-positive price stops the whole submission when the
        // check is on. The request is sent only when the iterator is used up without stopping.
        while (true) {
            CurrorderProductinfo product;
            do {
                do {
                    if (!iterator.hasNext()) {
                        NetResultParser resultParser = new NetResultParser(this);
                        resultParser.setSuccHandler(new SuccessCallback() {
                            @Override
                            public void doWhenSucc(String result) {
                                CommonTools.showLongToast(activity, "订单成功");
                                //清空数据
                                OrderUtils.clearStoreOrders(storeId);
                            }
                        });
                        resultParser.setFailHandler(new FailCallback() {
                            @Override
                            public void doWhenFail(String errCode, String msg) {
                                // Code 1001 means the order failed review: the message is parsed
                                // into promotion records and kept on OrderMgr. A non-empty list
                                // opens the error screen and returns at once; an empty or null
                                // list falls through to the generic alert.
                                if ("1001".equals(errCode)) {//订单审核不通过
                                    List promotionInfoList = PromotionInfo.transPromotionList(msg);//审核消息字符串转换为审核记录集合
                                    OrderMgr.INSTANCE.unPassedPromotionList = promotionInfoList;
                                    if (promotionInfoList != null && !promotionInfoList.isEmpty()) {
                                        OrderErrorAlertActivity.start(activity, storeId, inStore, false);
                                        return;
                                    }
                                } else if ("1000".equals(errCode)) {
                                    // Code 1000 shows a network alert and returns right after, so
                                    // the closeWaitDialog and message handling below do not run
                                    // for it.
                                    AbstractBasicActivity.showAlertDialog(activity, null, "网络异常！", false);
                                    return;
                                }
                                closeWaitDialog();
                                // An empty server message is replaced with a generic system-error
                                // text, so the alert is never blank.
                                if (TextUtils.isEmpty(msg)) msg = "系统异常，请重新登录后再尝试操作！";
                                AbstractBasicActivity.showAlertDialog(activity, null, msg, false);
                            }
                        });

                        String url = ServiceNames.getServiceName() + "/delivery-order/save";
                        NetWorkMgr.INSTANCE.execCloudInterface(url, params, resultParser);
                        return;
                    }
                    product = (CurrorderProductinfo) iterator.next();
                } while (!product.isSelected());
                if (product.getPrice() <= 0.0D && checkValidPrice) {
                    // The dialog opened at the start is closed here because this return skips
                    // sending the request, which leaves the order unsaved.
                    closeWaitDialog();
                    CommonTools.showErrorToast(this, "包含无效价格的产品，不可下单！");
                    return;
                }
            } while (product.fetchCount() <= 0);
            // The product's own tax rate goes to each detail, while the discount rate and tenant
            // id are the same for every line.
            appendOrderDetail(detailsArray, rate, product, product.getTax_rate(), tenantId);
        }
    }

}
