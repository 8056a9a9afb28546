/*
 * Shows one order's details: its amounts, its product lines and a timeline of logistic records,
 * with print, share, change-record and promotion actions. onCreate reads the order and a type flag
 * from the intent and builds views and adapters in initUI. initData then starts three requests
 * (order detail with flow, promotion, order items) merged into one RxJava stream. Each success
 * handler fills the shared lists, views and the printer object. Each source completes from its
 * parser's finally callback, so the merged onComplete runs only after all three finish, then fills
 * the remaining printer fields and closes the wait dialog.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.bluetoothprinter.activity.PrinterSettingActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity_order.PromotionDetailActivity;
import com.lorsavio.brivolio.bean.LogisticRecordInfo;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.printer.OrderInfoPrinter;
import com.lorsavio.brivolio.project.axsp.activity.AxspOrderChangeRecordActivity;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.activity.SimpleNaviWebViewActivity;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import app.config.ServiceNames;
import com.lorsavio.base.listener.NoDoubleClickListener;
import orderpage.OrderDetailPage;
import orderpage.OrderPageFactory;
import share.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects a MyOrderInfo under EXTRA_DATA and an int EXTRA_TYPE that defaults to 1. Some branches
 * test the type against 1 and others against 2, so a value other than 1 and 2 takes the non-1 path
 * in some places and the non-2 path in others.
 */
public class MyOrderLogisticRecordActivity extends BaseActivity
{
    /**
     * Product lines list; its visibility is toggled by the product label, and its adapter is
     * reattached after the items request appends to products.
     */
    public LinearLayoutListView productListView;
    /**
     * Timeline of logistic records; its adapter is reattached after the detail request refills
     * logisticRecords.
     */
    public LinearLayoutListView logisticListView;
    public TextView deliveryAddrView;
    public TextView remarkView;
    /**
     * Distribution-detail button, shown only for type 2; its click does nothing until
     * detailEnabled is set.
     */
    public TextView detailButton;

    /**
     * Both adapters are created in initUI over the two lists below, and the request handlers
     * reattach them after changing those lists, so initUI must run before initData.
     */
    public CommonAdapter productAdapter;
    public CommonAdapter logisticAdapter;
    public List<LogisticRecordInfo> logisticRecords = new ArrayList<>();
    public List<SkuInfo> products = new ArrayList<>();
    /**
     * Collects what the print screen needs; it is filled in stages by onCreate, the detail and
     * items handlers and the merged onComplete, then passed to PrinterSettingActivity.
     */
    public OrderInfoPrinter printer = new OrderInfoPrinter();
    public MyOrderInfo orderInfo;
    public int orderType;
    /**
     * Built in onCreate from the order_cfginfo config key; stays null when no config or key
     * exists, and then no fragment is added.
     */
    public OrderDetailPage personalizationView; //个性化页面

    /**
     * Written only for type 2, with the sum computed by the items handler.
     */
    public TextView totalCountView; //合计箱数

    //--页面状态
    public boolean productExpanded;
    /**
     * Set only by a successful promotion request; openPromotionDetails refuses to open until then.
     */
    public boolean promotionLoaded;
    /**
     * Set when the type is 2 and the detail flow holds a record with status 11 or 12; nothing here
     * resets it.
     */
    public boolean detailEnabled;

    /**
     * 初始化数据
     */
    private void initData()
    {
        // The dialog stays up across all three requests because each parser keeps it; only the
        // merged onComplete closes it.
        showWaitDialog("界面加载中...");
        // Three sources are merged; none emits an item, so onNext never runs, and the merge
        // completes once every source has called onComplete.
        Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                NetResultParser parser = new NetResultParser(MyOrderLogisticRecordActivity.this);
                // Each parser keeps the wait dialog and has alerts off, the same settings used by
                // the other two requests.
                parser.setKeepWaitDialog(true);
                parser.setShowAlert(false);
                parser.setSuccHandler(new SuccessCallback()
                {
                    @Override
                    public void doWhenSucc(String response)
                    {
                        // Cleared before refilling so the timeline holds only this response. The
                        // adapter is reattached at the end even when the response cannot be
                        // parsed, which leaves an empty timeline.
                        logisticRecords.clear();
                        JSONObject respObj = JSON.parseObject(response);
                        if (respObj != null)
                        {
                            // The flow array is read as a string and parsed into records; a
                            // missing flow gives null and the loop is skipped.
                            List<LogisticRecordInfo> flows = JSON.parseArray(respObj.getString("flow"), LogisticRecordInfo.class);
                            if (flows != null)
                            {
                                for (LogisticRecordInfo item : flows)
                                {
                                    String status = item.getStatus();
                                    // Any record with status 11 or 12 turns the type-2 detail
                                    // button blue with white text and enables its click, so one
                                    // matching record is enough.
                                    if ("11".equals(status) || "12".equals(status))
                                    {
                                        if (orderType == 2)
                                        {
                                            detailButton.setBackgroundResource(R.drawable.common_largebtn_bg_blue);
                                            detailButton.setTextColor(Color.WHITE);
                                            detailEnabled = true;
                                        }
                                    }
                                    // Every record is kept in response order, matching or not; the
                                    // adapter highlights the last one.
                                    logisticRecords.add(item);
                                }
                            }

                            JSONObject detail = respObj.getJSONObject("detail");
                            if (detail != null)
                            {
                                // getLongValue gives 0 for a missing data_time, and that value is
                                // formatted as it stands.
                                long datatime = detail.getLongValue("data_time");
                                printer.setOrderTime(DateUtil.formatDateTimeMillis(datatime));
                                // An in_store value of 3 fills the printer's employee fields from
                                // wx_name and wx_mobile. Any other value, including a missing one
                                // read as 0, uses dsr_name and dsr_mobile.
                                if (detail.getIntValue("in_store") == 3)
                                {
                                    printer.setEmpName(detail.getString("wx_name"));
                                    printer.setEmpMobile(detail.getString("wx_mobile"));
                                }
                                else
                                {
                                    printer.setEmpName(detail.getString("dsr_name"));
                                    printer.setEmpMobile(detail.getString("dsr_mobile"));
                                }
                                String remark = detail.getString("remark");
                                // The remark is shown only for type 2 with a non-empty remark;
                                // otherwise the view is hidden, so a type-1 order never shows it.
                                if (orderType == 2 && !TextUtils.isEmpty(remark))
                                {
                                    remarkView.setText("订单备注\n" + remark);
                                    remarkView.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    remarkView.setVisibility(View.GONE);
                                }
                                String deliveryAddress = detail.getString("delivery_address");
                                // The address view is only ever made visible here; an empty
                                // address leaves it as the layout set it.
                                if (!TextUtils.isEmpty(deliveryAddress))
                                {
                                    deliveryAddrView.setText("发货地址:" + deliveryAddress);
                                    deliveryAddrView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        logisticListView.setAdapter(logisticAdapter);
                    }
                });
                // This source completes only through the finally callback; if that never runs, the
                // merge never completes and the wait dialog stays open.
                parser.setFinallyCallback(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        e.onComplete();
                    }
                });

                String path;
                // Type 2 uses the detail2 endpoint and every other type uses detail; both pass the
                // order guid as the query.
                if (orderType == 2)
                {
                    path = "detail2";
                }
                else
                {
                    path = "detail";
                }
                String uri = ServiceNames.getServiceName() + "/v1/order/" + path + "?orderGuid=" + orderInfo.getOrder_guid();
                NetWorkMgr.INSTANCE.execCloudInterface(uri, true, parser);
            }
        }).mergeWith(Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                //--查询促销数据
                NetResultParser parser = new NetResultParser(MyOrderLogisticRecordActivity.this);
                parser.setKeepWaitDialog(true);
                parser.setShowAlert(false);
                parser.setSuccHandler(new SuccessCallback()
                {
                    @Override
                    public void doWhenSucc(String response)
                    {
                        // The flag is set before the raw response goes to the shared OrderMgr
                        // together with the warehouse name. openPromotionDetails later opens
                        // PromotionDetailActivity with that same name, and back clears OrderMgr.
                        promotionLoaded = true;
                        OrderMgr.INSTANCE.initPromotionDetailInfo(orderInfo.getWh_name(), response, true, false);
                    }
                });
                parser.setFinallyCallback(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        e.onComplete();
                    }
                });
                // Promotion data is fetched for every order, even when is_promotion is 0 and the
                // promotion entry points are hidden.
                String uri = ServiceNames.getServiceName() + "/v1/order/promotion?orderGuid=" + orderInfo.getOrder_guid();
                NetWorkMgr.INSTANCE.execCloudInterface(uri, false, parser);
            }
        })).mergeWith(Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                NetResultParser parser = new NetResultParser(MyOrderLogisticRecordActivity.this);
                parser.setKeepWaitDialog(true);
                parser.setShowAlert(false);
                parser.setSuccHandler(new SuccessCallback()
                {
                    @Override
                    public void doWhenSucc(String response)
                    {
                        JSONObject respObj = JSON.parseObject(response);
                        if (respObj != null)
                        {
                            // A missing records array becomes an empty list, so the box sum, the
                            // printer and the product list still get a value.
                            List<SkuInfo> skus = JSON.parseArray(respObj.getString("records"), SkuInfo.class);
                            if (skus == null)
                            {
                                skus = new ArrayList<>();
                            }
                            if (orderType == 2)
                            {
                                // The box total adds the big-pack and pack quantities of every
                                // line and ignores single quantities. Lines with 2 big packs and 3
                                // packs, then 0 and 1, give 合计箱数:6.
                                int totalBoxs = 0;
                                for (SkuInfo item : skus)
                                {
                                    totalBoxs += item.getBig_pack_quantity();
                                    totalBoxs += item.getPack_quantity();
                                }
                                totalCountView.setText("合计箱数:" + totalBoxs);
                            }
                            printer.setProducts(skus);
                            // Products are appended rather than replaced, after the printer got
                            // the same list; the adapter is then reattached so the list redraws
                            // with the new items.
                            products.addAll(skus);
                            productListView.setAdapter(productAdapter);
                        }
                    }
                });
                parser.setFinallyCallback(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        e.onComplete();
                    }
                });
                // The items query uses one condition, guid equal to the order guid, under the
                // get_order_items name.
                List<NetWorkMgr.Condition> conditions = new ArrayList<>();
                NetWorkMgr.Condition guidCondition = new NetWorkMgr.Condition();
                guidCondition.setCode("guid");
                guidCondition.setOp("=");
                guidCondition.setValue(orderInfo.getOrder_guid());
                conditions.add(guidCondition);
                String uri = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR";
                NetWorkMgr.INSTANCE.execCloudInterface(uri, "get_order_items", null, null, conditions, parser);
            }
        })).subscribe(new Observer<String>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(String value)
            {

            }

            // An exception thrown inside any of the three subscribe bodies ends up here; the
            // screen shows a toast and leaves through back, which also clears OrderMgr.
            @Override
            public void onError(Throwable e)
            {
                CommonTools.showErrorToast(MyOrderLogisticRecordActivity.this, "系统异常，请重新进入！");
                back();
            }

            // Runs once, after all three sources complete, and fills the printer fields taken
            // straight from the intent's order.
            @Override
            public void onComplete()
            {
                printer.setOrderNo(orderInfo.getOrder_num());
                // Tenant name comes from local storage, with an empty default.
                String tenantName = DbEditor.INSTANCE.getString("tenantName", "");
                printer.setTenantName(tenantName);
                printer.setStoreName(orderInfo.getStore_name());
                printer.setStoreMobile(orderInfo.getStore_contact());
                printer.setStoreAddr(orderInfo.getStore_address());
                printer.setType(orderInfo.getOrderTypeLabel());

                // The old total adds the discount back onto the total: a total of 90 and a
                // discount of 10 give 100 before formatting to two places.
                double discountAmount = orderInfo.getDiscount_amount();
                double totalAmount = orderInfo.getTotal_amount();
                printer.setDiscountAmount(StringUtils.formatDecimalPlaces(discountAmount, 2));
                printer.setTotalAmount(StringUtils.formatDecimalPlaces(totalAmount, 2));
                printer.setOldTotalAmount(StringUtils.formatDecimalPlaces(totalAmount + discountAmount, 2));
                closeWaitDialog();
            }
        });
    }

    /**
     * Reads orderInfo and orderType, so onCreate sets both before calling it; it also builds the
     * adapters that initData's handlers reattach.
     */
    private void initUI()
    {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        TextView orderNo = (TextView) findViewById(R.id.item_orderno);
        TextView oldTotal = (TextView) findViewById(R.id.item_amount_total_old);
        TextView newTotal = (TextView) findViewById(R.id.item_amount_total);
        totalCountView = (TextView) findViewById(R.id.item_count_total);
        LinearLayout promotionLayout = (LinearLayout) findViewById(R.id.item_amount_diff_layout);
        LinearLayout productDetailLabelLayout = (LinearLayout) findViewById(R.id.item_productdetail_layout_label);
        final ImageView productDetailIcon = (ImageView) findViewById(R.id.item_productdetail_icon);
        TextView promotion = (TextView) findViewById(R.id.item_amount_diff);
        TextView promotionLabel = (TextView) findViewById(R.id.item_promotiondetail_label);
        TextView printerButton = (TextView) findViewById(R.id.btn_print);
        final ImageView promotionIcon = (ImageView) findViewById(R.id.item_promotiondetail_icon);
        TextView remain = (TextView) findViewById(R.id.item_amount_remain);
        TextView totalCountLayout = (TextView) findViewById(R.id.panel_item2);
        remarkView = (TextView) findViewById(R.id.panel_remarkview);

        productListView = (LinearLayoutListView) findViewById(R.id.item_productdetail_layout);
        deliveryAddrView = (TextView) findViewById(R.id.item_send_addr);
        logisticListView = (LinearLayoutListView) findViewById(R.id.panel_listview);
        detailButton = (TextView) findViewById(R.id.btn_detail);

        // Products get a 1-pixel light grey divider; timeline rows carry their own line view, so
        // the timeline divider height is 0.
        productListView.setDividerHeight(1);
        productListView.setDividerColor(0xffe7e7e7);
        logisticListView.setDividerHeight(0);

        if (orderType == 2)
        {
            detailButton.setVisibility(View.VISIBLE);
            detailButton.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    if (detailEnabled)
                    {
                        // The distribution page URL joins the cloud base URL with a relative path
                        // carrying the order guid, and opens it in a web view titled 配送明细.
                        String strUri = "order-service/distribution_details/index.html?order_guid=" + orderInfo.getOrder_guid();
                        String path = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(), strUri);
                        SimpleNaviWebViewActivity.start(MyOrderLogisticRecordActivity.this, path, "配送明细", true, true, false);
                    }
                }
            });
        }

        // The total before discount is total_amount plus discount_amount; promotionValue repeats
        // the discount and amount is the remaining receivable.
        double productAmount = orderInfo.getTotal_amount();
        double total = productAmount + orderInfo.getDiscount_amount();
        double promotionValue = orderInfo.getDiscount_amount();
        double amount = orderInfo.getRemain_amount();
        orderNo.setText("订单编号:" + orderInfo.getOrder_num());

        int colorPrice = getResources().getColor(R.color.text_price);
        ForegroundColorSpan colorPriceSpan = new ForegroundColorSpan(colorPrice);
        // Only type 1 shows the three priced lines. Index 5 is the length of each four-character
        // label plus its colon, so colouring starts at ¥: 商品总额:¥100.00 colours ¥100.00.
        if (orderType == 1)
        {
            String oldTotalTxt = "商品总额:¥" + StringUtils.formatDecimalPlaces(total, 2);
            SpannableString oldTotalSpan = new SpannableString(oldTotalTxt);
            oldTotalSpan.setSpan(colorPriceSpan, 5, oldTotalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            oldTotal.setText(oldTotalSpan);

            String promotionTxt = "优惠金额:¥" + StringUtils.formatDecimalPlaces(promotionValue, 2);
            SpannableString promotionSpan = new SpannableString(promotionTxt);
            promotionSpan.setSpan(colorPriceSpan, 5, promotionSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            promotion.setText(promotionSpan);

            String remainTxt = "剩余应收:¥" + StringUtils.formatDecimalPlaces(amount, 2);
            SpannableString remainSpan = new SpannableString(remainTxt);
            remainSpan.setSpan(colorPriceSpan, 5, remainSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            remain.setText(remainSpan);
        }
        else
        {
            // Any other type hides the priced lines, shows the box total, adds a share action to
            // the top bar and turns the print button into a change-record button.
            topBar.setRightText("分享");
            oldTotal.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            remain.setVisibility(View.GONE);
            totalCountLayout.setVisibility(View.VISIBLE);
            totalCountView.setVisibility(View.VISIBLE);
            printerButton.setText("变更记录");
        }

        // The order amount line is shown for every type and coloured the same way from index 5.
        String totalTxt = "订单金额:¥" + StringUtils.formatDecimalPlaces(productAmount, 2);
        SpannableString totalSpan = new SpannableString(totalTxt);
        totalSpan.setSpan(colorPriceSpan, 5, totalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        newTotal.setText(totalSpan);

        // An order with is_promotion 0 hides both promotion entry points, the label and the icon.
        if (orderInfo.getIs_promotion() == 0)
        {
            promotionLabel.setVisibility(View.GONE);
            promotionIcon.setVisibility(View.GONE);
        }

        topBar.setTopBarClickListener(new TopBarClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                back();
            }

            @Override
            public void rightBtnClick()
            {
                // Sharing acts only for type 2; the link carries the order guid and tenant id, and
                // the text joins the store name and order number.
                if (orderType == 2)
                {
                    String url = StringUtils.joinPaths(BaseApplication.getBaseUrl(), "forum-service/pages/index.html#/ox-order-detail?1=1&order_guid=" + orderInfo.getOrder_guid() + "&_t=" + BaseApplication.getTenantId());
                    String title = "订单详情";
                    String content = orderInfo.getStore_name() + "\n订单编号:" + orderInfo.getOrder_num();
                    String icon = "http://www.company.example/pub/shareicon.jpg";
                    ShareUtils.showShareMenu(MyOrderLogisticRecordActivity.this, title, url, content, null, icon);
                }
            }
        });
        productDetailLabelLayout.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // The toggle changes only visibility and the arrow icon; the list content stays as
                // loaded.
                productExpanded = !productExpanded;
                if (productExpanded)
                {
                    productDetailIcon.setImageResource(R.drawable.arrow_top_blue);
                    productListView.setVisibility(View.VISIBLE);
                }
                else
                {
                    productDetailIcon.setImageResource(R.drawable.arrow_bottom_blue);
                    productListView.setVisibility(View.GONE);
                }
            }
        });

        promotionLabel.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                openPromotionDetails();
            }
        });
        promotionIcon.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                openPromotionDetails();
            }
        });
        printerButton.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Type 1 opens printer settings with the printer object; any other type opens the
                // change-record screen with the order guid under EXTRA_ORDERID.
                if (orderType == 1)
                {
                    openPrinterSettings();
                }
                else
                {
                    Intent historyIntent = new Intent(MyOrderLogisticRecordActivity.this, AxspOrderChangeRecordActivity.class);
                    historyIntent.putExtra("EXTRA_ORDERID", orderInfo.getOrder_guid());
                    startActivity(historyIntent);
                }
            }
        });

        // Each row maps a status code to a title that also depends on the type; statuses other
        // than 00, 10 and 11, including 12 and null, fall into the final branch.
        logisticAdapter = new CommonAdapter<LogisticRecordInfo>(this, R.layout.item_order_logistics, logisticRecords)
        {
            @Override
            public void convert(ViewHolder viewHolder, LogisticRecordInfo item, int index)
            {
                ImageView icon = (ImageView) viewHolder.getView(R.id.item_icon);
                TextView line = (TextView) viewHolder.getView(R.id.item_line);
                TextView title = (TextView) viewHolder.getView(R.id.item_title);
                TextView dateTime = (TextView) viewHolder.getView(R.id.item_datetime);
                TextView user = (TextView) viewHolder.getView(R.id.item_user);
                LabelIconView mobile = (LabelIconView) viewHolder.getView(R.id.item_mobile);

                // The last record gets the highlighted ball and no connector line, so the
                // response's last entry is the one that stands out.
                if (index == logisticRecords.size() - 1)
                {
                    icon.setBackgroundResource(R.drawable.bg_ballicon_highlight);
                    line.setVisibility(View.GONE);
                }
                else
                {
                    icon.setBackgroundResource(R.drawable.bg_ballicon_normal);
                    line.setVisibility(View.VISIBLE);
                }
                dateTime.setText(item.getData_time());
                String status = item.getStatus();
                if ("00".equals(status))
                {
                    title.setText("下单成功");
                    user.setVisibility(View.GONE);
                    mobile.setVisibility(View.GONE);
                }
                else if ("10".equals(status))
                {
                    if (orderType == 1)
                    {
                        title.setText("已出库");
                    }
                    else
                    {
                        title.setText("审核通过");
                    }
                    user.setVisibility(View.GONE);
                    mobile.setVisibility(View.GONE);
                }
                else if ("11".equals(status))
                {
                    if (orderType == 1)
                    {
                        // For type 1, status 11 shows the courier name and a mobile label that
                        // dials the number captured in strMobile for this row.
                        title.setText("配送中");
                        user.setVisibility(View.VISIBLE);
                        mobile.setVisibility(View.VISIBLE);
                        user.setText("配送人 " + item.getUser_name());
                        final String strMobile = item.getUser_mobile();
                        mobile.setContent(strMobile);
                        mobile.setListener(new LabelIconView.OnLabelClickListener()
                        {
                            @Override
                            public void onClick()
                            {
                                FileOpenUtil.dial(MyOrderLogisticRecordActivity.this, strMobile);
                            }
                        });
                    }
                    else
                    {
                        title.setText("部分配送");
                        user.setVisibility(View.VISIBLE);
                        mobile.setVisibility(View.GONE);
                        String deliveryName = item.getDelivery_name();
                        // An empty delivery name is shown as 未知 rather than left blank.
                        if (TextUtils.isEmpty(deliveryName))
                        {
                            deliveryName = "未知";
                        }
                        user.setText("物流公司 " + deliveryName);
                    }
                }
                else
                {
                    if (orderType == 1)
                    {
                        title.setText("确认收货");
                        user.setVisibility(View.GONE);
                        mobile.setVisibility(View.GONE);
                    }
                    else
                    {
                        title.setText("已进入发货程序，不接受改单");
                        user.setVisibility(View.VISIBLE);
                        mobile.setVisibility(View.GONE);
                        String deliveryName = item.getDelivery_name();
                        if (TextUtils.isEmpty(deliveryName))
                        {
                            deliveryName = "未知";
                        }
                        user.setText("物流公司 " + deliveryName);
                    }
                }
            }
        };
        logisticListView.setAdapter(logisticAdapter);

        productAdapter = new CommonAdapter<SkuInfo>(this, R.layout.item_order_mainframe, products)
        {
            @Override
            public void convert(ViewHolder viewHolder, SkuInfo item, int index)
            {
                SkuItemView skuItemView = (SkuItemView) viewHolder.getView(R.id.panel_sku);
                skuItemView.setData(item);
                skuItemView.setShowPromotionIcon(false);

                // Non-zero parts are joined with no separator: 1 big pack, 2 packs and 0 singles
                // with an empty pack unit give 1 大箱2 箱. When every part is 0, the fallback shows
                // the single quantity, such as 0 支.
                String itemCountTxt = "";
                int bigCount = item.getBig_pack_quantity();
                int count = item.getPack_quantity();
                int quantity = item.getSingle_quantity();
                String canUom = item.getPack_uom();
                String saleUom = item.getSingle_uom();
                // Empty unit names fall back to 箱 for packs and 支 for singles.
                if (TextUtils.isEmpty(canUom))
                {
                    canUom = "箱";
                }
                if (TextUtils.isEmpty(saleUom))
                {
                    saleUom = "支";
                }

                if (bigCount != 0)
                {
                    itemCountTxt += bigCount + " 大箱";
                }
                if (count != 0)
                {
                    itemCountTxt += count + " " + canUom;
                }
                if (quantity != 0)
                {
                    itemCountTxt += quantity + " " + saleUom;
                }
                if (TextUtils.isEmpty(itemCountTxt))
                {
                    itemCountTxt = quantity + " " + saleUom;
                }
                skuItemView.setCountText(itemCountTxt, false);
                skuItemView.setPriceViewContent("¥" + StringUtils.formatDecimalString(item.getTotal_amount(), 2));
            }
        };
        productListView.setAdapter(productAdapter);
    }

    /**
     * 显示个性化页面
     */
    public final void showPersonalizationFragment()
    {
        // Nothing is added when no page was configured or the page returns no fragment.
        // commitAllowingStateLoss lets the commit run even after the state was saved, and that
        // state can then be lost.
        if (personalizationView != null)
        {
            personalizationView.setData(orderInfo);
            Fragment fragment = personalizationView.getFragment();
            if (fragment != null)
            {
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.add(R.id.personalizationLayout, fragment);
                fm.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Clears OrderMgr before leaving, so the promotion data loaded for this order does not remain.
     */
    @Override
    public void back()
    {
        OrderMgr.INSTANCE.clear();
        super.back();
    }

    /**
     * The step order matters: the order must be present, the type read, and views and adapters
     * built before the requests that write to them, and the personalization fragment is added
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logisticsrecord);
        orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // Without an order the screen shows a toast and leaves at once; returning here keeps
        // initUI and initData from reading the null order.
        if (orderInfo == null)
        {
            CommonTools.showErrorToast(this, "界面加载异常！");
            back();
            return;
        }
        orderType = getIntent().getIntExtra("EXTRA_TYPE", 1);
        printer.setWareHouseName(orderInfo.getWh_name());
        // The personalization page key comes from the locally stored order_cfginfo JSON; a missing
        // object or key leaves personalizationView null.
        JSONObject cfgData = DbEditor.INSTANCE.getJson("order_cfginfo");
        if (cfgData != null)
        {
            String keyPersonalization = cfgData.getString("orderdetail_personalization");
            if (keyPersonalization != null)
            {
                personalizationView = OrderPageFactory.createPage(keyPersonalization);
            }
        }
        initUI();
        initData();
        showPersonalizationFragment();
    }

    /**
     * The printer is sent as it stands, so the fields that the merged onComplete fills are present
     * only once all three requests have finished.
     */
    public final void openPrinterSettings()
    {
        Intent intent = new Intent(this, PrinterSettingActivity.class);
        intent.putExtra("EXTRA_PRINTER", printer);
        startActivity(intent);
    }

    /**
     * The promotion screen opens only after the promotion request has succeeded; before that, or
     * after a failure, only a toast appears.
     */
    public final void openPromotionDetails()
    {
        if (promotionLoaded)
        {
            PromotionDetailActivity.start(this, orderInfo.getWh_name(), false);
        }
        else
        {
            CommonTools.showErrorToast(this, "正在加载促销数据中！");
        }
    }
}
