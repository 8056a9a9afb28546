/*
 * Shows one order's detail screen. onCreate reads the order guid, type and flags from the
 * launching Intent and builds the views and adapters once. Every onResume then fetches the order
 * detail (plus the promotion data until one fetch succeeds) and fills the amount summary, SKU
 * list, logistics timeline and action buttons from the reply. The distribution status derived from
 * the last logistics record, together with allowConfirm, isAlloc and the configured
 * source/channel, decides which of the three buttons show and where each click goes. A static list
 * of open instances lets finishAllActivities close them all, and back() clears the shared order
 * managers that the promotion fetch filled.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.bluetoothprinter.activity.PrinterSettingActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity_order.PromotionDetailActivity;
import com.lorsavio.brivolio.bean.LogisticRecordInfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.printer.OrderInfoPrinter;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.config.ServiceNames;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BtqOrderDetailActivity extends BaseActivity
{
    /**
     * Read from extra "EXTRA_DATA"; it goes into every request URL and is written into orderDetail
     * under "guid".
     */
    public String orderGuid;                   //订单guid
    /**
     * The "detail" object of the latest reply; it stays null until the first successful load, and
     * the button handlers read it.
     */
    public JSONObject orderDetail;             //订单详情
    /**
     * Backing list of skuAdapter; it is cleared and refilled in place so the adapter keeps the
     * same list reference.
     */
    public List<SkuInfo> skuList = new ArrayList<>();              //订单sku详情
    public JSONObject returnDetail;            //退货信息
    /**
     * Parsed from "retItems"; the primary button maps each entry to a smaller object before
     * opening the confirm-return screen.
     */
    public List<JSONObject> returnItems;       //退货单商品
    public boolean productExpanded;            //销售商品列表是否展开状态
    /**
     * Defaults to 0 when the extra is absent; type 0 gets a fixed print button, type 1 has its
     * buttons driven by updateActionButtons.
     */
    public int orderType;                      //订单类型，0订货订单，1其他订单
    /**
     * From extra "param", default false; when true the secondary button opens a payment screen
     * instead of the sign-off flow.
     */
    public boolean allowConfirm;
    /**
     * From extra "EXTRA_VALUE", default true; when false the tertiary button forwards
     * logisticStatus to the payment screen.
     */
    public boolean showAmount;
    /**
     * Both values come from the stored "order_cfginfo" config and select the detail endpoint and
     * which payment screen the buttons open.
     */
    public String orderSource;
    public String orderChannel;
    public boolean isAlloc;      //是否是配货详情
    public boolean forceSingleUom;             //是否强制使用单位显示

    /**
     * Set only by a successful promotion request; openPromotionDetail shows a toast instead of
     * navigating while it is false.
     */
    public boolean promotionLoaded;            //促销政策是否已经加载完毕
    public ImageView productArrowIcon;
    public LinearLayoutListView productListView;
    public CommonAdapter skuAdapter;
    public LinearLayoutListView logisticListView;
    public TextView addressView;
    public TextView orderNoView;
    public TextView oldTotalView;
    public TextView totalView;
    public TextView returnAmountView;
    public TextView realAmountView;
    public TextView diffAmountView;
    public TextView promotionLabelView;
    public ImageView promotionIconView;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView tertiaryButton;
    /**
     * Sticky: once any flow record has is_collection set it stays true for the life of the screen,
     * and the tertiary button is hidden.
     */
    public boolean isCollection; //是否是代收货款
    /**
     * Status text of the last flow record, i.e. the newest logistics node.
     */
    public String logisticStatus; //物流状态
    public CommonAdapter logisticAdapter;

    //配送状态
    public final int DIST_STATUS_ORDER = 1;
    /**
     * orderStatus holds one of these three values; each successful load resets it to
     * DIST_STATUS_ORDER and only the last flow record moves it to RECEIVE or RETURN.
     */
    public final int DIST_STATUS_RECEIVE = 2;
    public final int DIST_STATUS_RETURN = 3;
    public int orderStatus;

    public List<LogisticRecordInfo> logisticRecords = new ArrayList<>();//物流状态列表信息

    /**
     * Filled by fillOrderSummary and the item parse, then passed whole to the printer settings
     * screen.
     */
    public OrderInfoPrinter orderPrinter = new OrderInfoPrinter();//打印订单数据

    /**
     * Key under which the promotion reply is stored in OrderMgr or BtqAllocateOrderMgr;
     * openPromotionDetail passes the same value so PromotionDetailActivity reads the matching
     * entry.
     */
    public String warehouseName = "{default}";

    /**
     * Decides whether initData chains the promotion request; the promotion request's finally
     * callback sets it back to true when the fetch did not succeed.
     */
    public boolean firstLoad = true;

    /**
     * Shared by all instances; it is created lazily by addActivity and set to null whenever it
     * becomes empty.
     */
    public static List activityStack;
    public static void addActivity(BaseActivity activity){
        if(activityStack==null){
            activityStack=new ArrayList();
        }
        activityStack.add(activity);
    }

    /**
     * Calls back() on each tracked instance, then clears and nulls the list, so later onDestroy
     * calls to removeActivity find null and do nothing.
     */
    public static void finishAllActivities() {
        if (activityStack != null) {
            for (BaseActivity a : (List<BaseActivity>) activityStack) {
                if (a != null) {
                    a.back();
                }
            }
            activityStack.clear();
            activityStack = null;
        }

    }

    /**
     * Removes this instance from the static list before back() clears the order managers and
     * closes the screen.
     */
    private void exitActivity(){
        removeActivity(BtqOrderDetailActivity.this);
        back();
    }

    /**
     * 启动
     */
    public static void startDetail(Activity context, String orderGuid, Integer orderType, Boolean allowConfirm){

        launchDetail(context, orderGuid, orderType, allowConfirm, true, null);
    }

    /**
     * Null arguments are left out of the Intent, so onCreate falls back to type 0, allowConfirm
     * false, showAmount true and isAlloc false. showAmount is written only when allowConfirm is
     * non-null; for example, launchDetail(ctx, g, 1, null, false, null) still ends with showAmount
     * true.
     */
    public static void launchDetail(Activity context, String orderGuid, Integer orderType, Boolean allowConfirm, Boolean showAmount, Boolean isAlloc){
        Intent i = new Intent(context,BtqOrderDetailActivity.class);
        i.putExtra("EXTRA_DATA",orderGuid);
        if(orderType!=null){
            i.putExtra("EXTRA_TYPE",orderType);
        }
        if(allowConfirm!=null){
            i.putExtra("param",allowConfirm.booleanValue());
            if(showAmount!=null) {
                i.putExtra("EXTRA_VALUE", showAmount.booleanValue());
            }
        }
        if (isAlloc != null) {
            i.putExtra("EXTRA_ISALLOC",isAlloc.booleanValue());
        }
        context.startActivity(i);
    }

    //跳转打印页面
    private void openPrinterSettings() {
        // What orderPrinter holds depends on how far the load has got, since its fields are set
        // from the detail and items replies.
        Intent i = new Intent(this, PrinterSettingActivity.class);
        i.putExtra("EXTRA_PRINTER", orderPrinter);
        startActivity(i);
    }

    //跳转订单的促销页面
    private void openPromotionDetail(){
        // isAlloc is passed on so the promotion screen reads from the same manager that
        // initPromotionDetailInfo wrote into.
        if(promotionLoaded) {
            PromotionDetailActivity.startWithAllocate(this, warehouseName, false, isAlloc);
        } else{
            CommonTools.showErrorToast(this,"正在加载促销数据中！");
        }
    }

    /**
     * Nulling the emptied list lets addActivity recreate it on the next launch.
     */
    public static void removeActivity(BaseActivity activity) {
        if(activityStack != null) {
            activityStack.remove(activity);
            if(activityStack.isEmpty()){
                activityStack = null;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras and config are read before initUI because the initial button labels and
        // visibility depend on orderType, allowConfirm and orderChannel; data loading waits for
        // onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_order_detail);
        addActivity(BtqOrderDetailActivity.this);
        orderGuid = getIntent().getStringExtra("EXTRA_DATA");
        orderType = getIntent().getIntExtra("EXTRA_TYPE",0);
        allowConfirm = getIntent().getBooleanExtra("param",false);
        showAmount = getIntent().getBooleanExtra("EXTRA_VALUE",true);
        isAlloc = getIntent().getBooleanExtra("EXTRA_ISALLOC",false);
        orderPrinter.setWareHouseName(warehouseName);

        JSONObject info = DbEditor.INSTANCE.getJson("order_cfginfo");
        orderSource = OrderUtils.getOrderUiMode(info);
        orderChannel = OrderUtils.getOrderUiMode2(info);
        // With no stored config, forceSingleUom keeps its default of false.
        if (info != null) {
            forceSingleUom = info.getBooleanValue("forceSingleUom");
        }

        initUI();
    }

    @Override
    public void onResume() {
        // This runs on every return from the screens opened here, so the detail is reloaded after
        // payment, return or sign-off. Type 1 buttons are hidden first and reshown by
        // updateActionButtons once the reply arrives.
        super.onResume();
        if(orderType==1){
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData(){
        showWaitDialog("界面加载中...");

        // The detail request is wrapped in an Observable that completes from the finally callback
        // and never emits items, so the subscriber acts only on onComplete, or on onError if the
        // create block throws.
        Observable<String> ob = Observable.create(e-> {
            NetResultParser s = new NetResultParser(this);
            s.setKeepWaitDialog(true);
            s.setShowAlert(false);
            s.setSuccHandler(resp->{
                // Cleared first so that a reload does not append duplicate timeline rows.
                logisticRecords.clear();

                JSONObject reply = JSON.parseObject(resp);
                // Example: a last record of "签收中" gives DIST_STATUS_RECEIVE, "退货中" gives
                // DIST_STATUS_RETURN, and any other status, an empty flow or a missing reply
                // leaves DIST_STATUS_ORDER.
                orderStatus=DIST_STATUS_ORDER;
                if (reply != null) {
                    List<LogisticRecordInfo> fb = JSON.parseArray(reply.getString("flow"), LogisticRecordInfo.class);
                    if (fb != null && !fb.isEmpty()) {
                        //获取物流的物流状态(物流节点是从从创建订单逐渐加，所以需要获取到最后一条为当前的最新物流节点)
                        LogisticRecordInfo last = fb.get(fb.size() - 1);
                        if (last != null) {
                            logisticStatus = last.getStatus();
                            //配送状态：退货中
                            if ("退货中".equals(logisticStatus)) {
                                orderStatus = DIST_STATUS_RETURN;
                            } else if ("签收中".equals(logisticStatus)) {
                                //配送状态：签收中
                                orderStatus = DIST_STATUS_RECEIVE;
                            }
                        }

                        // Example: flow [created, shipped, 签收中] gives a two-row timeline whose
                        // last, highlighted row is "shipped", while orderStatus becomes
                        // DIST_STATUS_RECEIVE.
                        for (LogisticRecordInfo record : fb) {
                            if (!isCollection) {
                                isCollection = record.isIs_collection();
                            }
                            String status = record.getStatus();
                            //如果当前物流状态时退货中或签收中，则不添加这两条物流记录
                            if (!("退货中".equals(status) || "签收中".equals(status))) {
                                logisticRecords.add(record);
                            }
                        }

                        if (isCollection) {
                            tertiaryButton.setVisibility(View.GONE);
                        }

                    }

                    orderDetail = reply.getJSONObject("detail");
                    if (orderDetail != null) {
                        // Written in so that the screens that receive orderDetail also get the
                        // guid.
                        orderDetail.put("guid", orderGuid);
                        fillOrderSummary(orderDetail);
                    }

                    // The printer gets the same parsed list that the SKU adapter shows.
                    List<SkuInfo> skus = JSON.parseArray(reply.getString("items"), SkuInfo.class);
                    orderPrinter.setProducts(skus);

                    skuList.clear();
                    skuList.addAll(skus);
                    // The adapter is set again after skuList is refilled so the product list shows
                    // the new rows.
                    productListView.setAdapter(skuAdapter);

                    // Failures while parsing the return data are caught here so the logistics
                    // adapter and button update below still run.
                    try {
                        returnDetail = reply.getJSONObject("retDetail");
                        returnItems = JsonUtils.parseJsonObjectList(reply.getString("retItems"));
                        fillReturnSummary(orderDetail, returnDetail);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                // These two calls run even when the reply did not parse.
                logisticListView.setAdapter(logisticAdapter);
                updateActionButtons();
            });
            s.setFinallyCallback(() -> {
                e.onComplete();
            });
            // A "jgs" source takes precedence over the "mzjy" channel; otherwise the default
            // "detailInfo" endpoint is used.
            String action = "detailInfo";
            if("jgs".equals(orderSource)) {
                action = "baseFlowDetail";
            } else if ("mzjy".equals(orderChannel)) {
                action = "detailInfoMzjy";
            }

            String url = ServiceNames.getServiceName() + "/v1/order/" + action + "?orderGuid=" + orderGuid;
            NetWorkMgr.INSTANCE.execCloudInterface(url,true,s);
        });

        // Promotion data is fetched on each onResume until one fetch succeeds. Later onResume calls
        // reload only the order detail, so promotionLoaded stays true from the successful fetch.
        if(firstLoad){
            // mergeWith runs both requests at once, and the merged stream completes only after
            // both have completed, which keeps the wait dialog up until the promotion data is also
            // in.
            ob = ob.mergeWith(
                    Observable.create(e-> {
                        NetResultParser s = new NetResultParser(this);
                        s.setKeepWaitDialog(true);
                        s.setShowAlert(false);
                        // The reply is stored in BtqAllocateOrderMgr for allocation details and in
                        // OrderMgr otherwise, keyed by warehouseName.
                        s.setSuccHandler(resp-> {
                            promotionLoaded = true;
                            if (isAlloc) {
                                BtqAllocateOrderMgr.INSTANCE.initPromotionDetailInfo(warehouseName, resp, true, false);
                            } else {
                                OrderMgr.INSTANCE.initPromotionDetailInfo(warehouseName, resp, true, false);
                            }
                        });
                        s.setFinallyCallback(() -> {
                            if (!promotionLoaded) firstLoad = true;
                            e.onComplete();
                        });

                        //获取促销数据
                        String url = ServiceNames.getServiceName() + "/v1/order/promotion?orderGuid=" + orderGuid;
                        NetWorkMgr.INSTANCE.execCloudInterface(url,false,s);
                    })
            );
            // Cleared at once so that another onResume before the reply arrives does not chain a
            // second promotion request.
            firstLoad=false;
        }

        ob.subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            // Shows a toast and leaves the screen.
            @Override
            public void onError(Throwable e) {
                CommonTools.showErrorToast(BtqOrderDetailActivity.this, "系统异常，请重新进入！");
                BtqOrderDetailActivity.this.back();
            }

            @Override
            public void onComplete() {
                // Reached only after every merged source has completed.
                closeWaitDialog();
            }
        });
    }

    /**
     * Binds the views, sets the initial button labels, wires the click handlers and builds both
     * adapters over skuList and logisticRecords, which are still empty at this point.
     */
    private void initUI(){
        TopBar topBar = findViewById(R.id.panel_top);
        orderNoView = findViewById(R.id.item_orderno);
        oldTotalView = findViewById(R.id.item_amount_total_old);
        totalView = findViewById(R.id.item_amount_total);
        returnAmountView = findViewById(R.id.item_amount_return);
        realAmountView = findViewById(R.id.item_amount_real);
        productArrowIcon = findViewById(R.id.item_productdetail_icon);
        diffAmountView = findViewById(R.id.item_amount_diff);
        promotionLabelView = findViewById(R.id.item_promotiondetail_label);
        promotionIconView = findViewById(R.id.item_promotiondetail_icon);
        LinearLayout productLabel = findViewById(R.id.item_productdetail_layout_label);
        productListView = findViewById(R.id.item_productdetail_layout);
        addressView = findViewById(R.id.item_send_addr);
        logisticListView = findViewById(R.id.panel_listview);
        primaryButton = findViewById(R.id.btn);
        secondaryButton = findViewById(R.id.btn2);
        tertiaryButton = findViewById(R.id.btn3);

        productListView.setDividerHeight(1.0f);
        productListView.setDividerColor(0xffe7e7e7);
        logisticListView.setDividerHeight(0);

        // For type 0 with allowConfirm, the "mzjy" channel uses the tertiary button and all other
        // channels use the secondary "收款" button.
        if(orderType==0){//订货单
            primaryButton.setText("打印订单");
            if (allowConfirm) {
                if ("mzjy".equals(orderChannel)) {
                    tertiaryButton.setVisibility(View.VISIBLE);
                } else {
                    secondaryButton.setText("收款");
                    secondaryButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // The product list starts expanded.
        setProductListExpanded(true);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                exitActivity();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        productLabel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setProductListExpanded(!productExpanded);
            }
        });

        promotionLabelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openPromotionDetail();
            }
        });
        promotionIconView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openPromotionDetail();
            }
        });

        primaryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Type 0 prints. Otherwise DIST_STATUS_ORDER opens the modify-return screen,
                // DIST_STATUS_RETURN opens confirm-return, and DIST_STATUS_RECEIVE does nothing
                // here.
                if(orderType == 0) {//打印
                    openPrinterSettings();
                } else {//退货修改
                    if (orderStatus == DIST_STATUS_ORDER) {
                        BtqOrderModifyReturnActivity.gotoAction(BtqOrderDetailActivity.this, orderDetail);
                    } else if (orderStatus == DIST_STATUS_RETURN) {
                        if (returnDetail != null) {
                            // Example: total 120.00 and ret_amount 20.00 give receive_amount
                            // 100.0. These keys are written into orderDetail itself, so later
                            // screens opened with it also see them.
                            double orderAmount = orderDetail.getDoubleValue("total_amount");
                            double retAmount = returnDetail.getDoubleValue("ret_amount");
                            orderDetail.put("return_amount", retAmount);
                            orderDetail.put("receive_amount", (orderAmount - retAmount));
                            orderDetail.put("return_reason", returnDetail.getString("remark"));
                            orderDetail.put("ret_type", returnDetail.getString("ret_type"));
                        }
                        ArrayList<JSONObject> ret = new ArrayList<>();
                        if (returnItems != null) {
                            // Each return item is copied with four fields, and the quantity keys
                            // are written with their braces exactly as shown.
                            for (JSONObject item : returnItems) {
                                JSONObject product = new JSONObject();
                                product.put("name", item.getString("name"));
                                product.put("sale_single_price", item.getString("sale_single_price"));
                                product.put("{pack_quantity}", item.getString("pack_quantity"));
                                product.put("{single_quantity}", item.getString("single_quantity"));
                                ret.add(product);
                            }
                        }

                        BtqOrderConfirmReturnActivity.gotoAction(BtqOrderDetailActivity.this, orderDetail, ret);
                    }

                }
            }
        });

        secondaryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With allowConfirm, a "btq" source opens BtqOrderConfirmMoneyActivity2, other
                // non-"mzjy" channels open BtqOrderConfirmMoneyActivity, and "mzjy" does nothing.
                // Without it, DIST_STATUS_ORDER asks for confirmation and submits the sign-off,
                // DIST_STATUS_RECEIVE opens the receive screen, and DIST_STATUS_RETURN does
                // nothing.
                if (allowConfirm) {
                    if ("btq".equals(orderSource)) {
                        BtqOrderConfirmMoneyActivity2.gotoAction(BtqOrderDetailActivity.this, orderGuid, orderDetail);
                    } else if (!"mzjy".equals(orderChannel)) {
                        BtqOrderConfirmMoneyActivity.gotoAction(BtqOrderDetailActivity.this, orderGuid, orderDetail, returnDetail, returnItems, null);
                    }
                } else {
                    if (orderStatus == DIST_STATUS_ORDER) {//签收
                        CommonTools.showConfirmPromptDialog(BtqOrderDetailActivity.this, "签收订单后将不可退货,是否确认签收？", null, new Runnable() {
                            @Override
                            public void run() {
                                submitDistStatus();
                            }
                        });
                    } else if (orderStatus == DIST_STATUS_RECEIVE) {
                        BtqOrderConfirmReceiveActivity.gotoAction(BtqOrderDetailActivity.this, orderDetail);
                    }
                }
            }
        });

        tertiaryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String logicStatus = null;
                // The logistics status is forwarded only when amounts are hidden; otherwise the
                // payment screen gets null.
                if (!showAmount) {
                    logicStatus = logisticStatus;
                }
                BtqOrderConfirmMoneyActivity.gotoAction(BtqOrderDetailActivity.this, orderGuid, orderDetail, returnDetail, returnItems, logicStatus);
            }
        });

        //物流状态的适配器
        logisticAdapter = new CommonAdapter<LogisticRecordInfo>(this,R.layout.item_order_logistics,logisticRecords)
        {
            @Override
            public void convert(ViewHolder viewHolder, LogisticRecordInfo logisticRecordInfo, int position) {
                ImageView icon = (ImageView) viewHolder.getView(R.id.item_icon);
                TextView line = (TextView) viewHolder.getView(R.id.item_line);
                TextView title = (TextView) viewHolder.getView(R.id.item_title);
                TextView datetime = (TextView) viewHolder.getView(R.id.item_datetime);
                TextView user = (TextView) viewHolder.getView(R.id.item_user);
                LabelIconView mobile = (LabelIconView) viewHolder.getView(R.id.item_mobile);
                TextView iconView = viewHolder.getView(R.id.iconView);

                // The flow is kept in server order, so the last position is the newest node; it
                // gets the highlighted ball and no connecting line below it.
                if(position==logisticRecords.size()-1){//最新的节点
                    icon.setBackgroundResource(R.drawable.bg_ballicon_highlight);
                    line.setVisibility(View.GONE);
                }else{
                    icon.setBackgroundResource(R.drawable.bg_ballicon_normal);
                    line.setVisibility(View.VISIBLE);
                }

                if (logisticRecordInfo.isIs_collection()) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                datetime.setText(logisticRecordInfo.getData_time());
               String titleStr = logisticRecordInfo.getStatus();//当前物流状态
                String userStr = logisticRecordInfo.getUser_name();
                String userMobile = logisticRecordInfo.getUser_mobile();
                title.setText(titleStr);
                if(TextUtils.isEmpty(userStr)){
                    user.setVisibility(View.GONE);
                }else{
                    user.setText(userStr);
                    user.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(userMobile)){
                    mobile.setVisibility(View.GONE);
                }else{
                    mobile.setContent(userMobile);
                    mobile.setVisibility(View.VISIBLE);
                    mobile.setListener(new LabelIconView.OnLabelClickListener() {
                        @Override
                        public void onClick() {
                            FileOpenUtil.callPhone(BtqOrderDetailActivity.this,userMobile);
                        }
                    });
                }
            }
        };
        logisticListView.setAdapter(logisticAdapter);

        //销售商品列表
        skuAdapter = new CommonAdapter<SkuInfo>(this,R.layout.item_order_mainframe,skuList)
        {
            @Override
            public void convert(ViewHolder viewHolder, SkuInfo attachInfo, int position) {
                SkuItemView skuItemView = (SkuItemView) viewHolder.getView(R.id.panel_sku);
                skuItemView.setForceSingleUom(forceSingleUom);
                skuItemView.setData(attachInfo);
                skuItemView.setShowPromotionIcon(false);

                String uom = attachInfo.getSingle_uom();
                if (TextUtils.isEmpty(uom)) {
                    uom = "支";
                }

                String text;

                if (forceSingleUom) {
                    text = attachInfo.getQuantity() + " " + uom;
                } else {
                    int packQuantity = attachInfo.getPack_quantity();
                    int singleQuantity = attachInfo.getSingle_quantity();
                    String packUom = attachInfo.getPack_uom();
                    if (TextUtils.isEmpty(packUom)) {
                        packUom = "箱";
                    }

                    if (packQuantity == 0) {
                        text = singleQuantity + " " + uom;
                    } else if (singleQuantity == 0) {
                        text = packQuantity + " " + packUom;
                    } else {
                        text = packQuantity + " " + packUom + singleQuantity + " " + uom;
                    }
                }

                skuItemView.setCountText(text, false);
                // The line total is shown with two decimals after a "¥" prefix.
                skuItemView.setPriceViewContent("¥" + StringUtils.formatDecimalString(attachInfo.getTotal_amount(), 2));
            }
        };
        productListView.setAdapter(skuAdapter);
    }

    public final void fillOrderSummary(JSONObject detail){
        // Example: total_amount 90 and discount_amount 10 give an original total of 100.00.
        // Missing keys read as 0.
        double total = detail.getDoubleValue("total_amount");
        double discount = detail.getDoubleValue("discount_amount");
        double oldTotal = total + discount;
        orderNoView.setText("订单编号:" + detail.getString("auto_num"));

        int color = getResources().getColor(R.color.text_price);
        ForegroundColorSpan textColor = new ForegroundColorSpan(color);

        SpannableString text = new SpannableString("商品总额:¥" + StringUtils.formatDecimalPlaces(oldTotal, 2));
        // The span starts at index 5 because the prefix "商品总额:" is five characters, so only the
        // "¥" amount is coloured; the same offset fits the next two labels.
        text.setSpan(textColor, 5, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        oldTotalView.setText(text);

        text = new SpannableString("优惠金额:¥" + StringUtils.formatDecimalPlaces(discount, 2));
        text.setSpan(textColor, 5, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        diffAmountView.setText(text);

        text = new SpannableString("订单金额:¥" + StringUtils.formatDecimalPlaces(total, 2));
        text.setSpan(textColor, 5, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalView.setText(text);

        int showPromotion = detail.getIntValue("is_promotion");
        // No branch shows the promotion entries again, so once hidden they stay hidden after later
        // reloads.
        if (showPromotion == 0) {
            promotionLabelView.setVisibility(View.GONE);
            promotionIconView.setVisibility(View.GONE);
        }
        String addrStr = detail.getString("store_address");
        // An empty address leaves the view's previous text in place.
        if(!TextUtils.isEmpty(addrStr)) {
            addressView.setText("配送地址:" + addrStr);
        }

        String orderTime = detail.getString("order_time");
        orderPrinter.setOrderTime(orderTime);
        orderPrinter.setOrderNo(detail.getString("auto_num"));
        // The tenant name comes from local storage, falling back to an empty string.
        String orgName = DbEditor.INSTANCE.getString("tenantName", "");
        orderPrinter.setTenantName(orgName);
        orderPrinter.setStoreName(detail.getString("store_name"));
        orderPrinter.setDiscountAmount(StringUtils.formatDecimalPlaces(discount, 2));
        orderPrinter.setTotalAmount(StringUtils.formatDecimalPlaces(total, 2));
        orderPrinter.setOldTotalAmount(StringUtils.formatDecimalPlaces(oldTotal, 2));
    }

    public final void fillReturnSummary(JSONObject orderDetail, JSONObject returnDetail){
        if(orderDetail==null) return;
        double total = orderDetail.getDoubleValue("total_amount");
        double ret = returnDetail != null ? returnDetail.getDoubleValue("ret_amount") : 0;
        // Example: total 120 and ret_amount 20 show 20.00 returned and 100.00 actual; a null
        // returnDetail counts as 0, so the actual amount equals the total.
        double real = total - ret;
        int color = getResources().getColor(R.color.text_price);
        ForegroundColorSpan textColor = new ForegroundColorSpan(color);
        SpannableString text = new SpannableString("退货金额:¥" + StringUtils.formatDecimalPlaces(ret, 2));
        text.setSpan(textColor, 5, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        returnAmountView.setText(text);

        text = new SpannableString("实际金额合计:¥" + StringUtils.formatDecimalPlaces(real, 2));
        // The offset is 7 here because "实际金额合计:" is seven characters long.
        text.setSpan(textColor, 7, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        realAmountView.setText(text);
    }

    public final void updateActionButtons(){
        // Applies only to type 1. DIST_STATUS_ORDER shows "签收" plus a red "退货" button unless
        // isAlloc, DIST_STATUS_RECEIVE shows only "签收", and the return state shows only "退货"
        // unless isAlloc. A button not touched here keeps the GONE state set in onResume.
        if(orderType==1) {
            if (orderStatus==DIST_STATUS_ORDER) {
                if (isAlloc) {
                    primaryButton.setVisibility(View.GONE);
                } else {
                    primaryButton.setText("退货");
                    primaryButton.setBackgroundResource(R.drawable.common_largebtn_bg_red);
                    primaryButton.setVisibility(View.VISIBLE);

                }
                secondaryButton.setText("签收");
                secondaryButton.setVisibility(View.VISIBLE);
            } else if (orderStatus==DIST_STATUS_RECEIVE) {//签收中
                if (isAlloc) {
                    primaryButton.setVisibility(View.GONE);
                }
                secondaryButton.setText("签收");
                secondaryButton.setVisibility(View.VISIBLE);
            } else {//退货中
                if (isAlloc) {
                    primaryButton.setVisibility(View.GONE);
                } else {
                    primaryButton.setText("退货");
                    primaryButton.setBackgroundResource(R.drawable.common_largebtn_bg_red);
                    primaryButton.setVisibility(View.VISIBLE);

                    secondaryButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void setProductListExpanded(boolean expand){
        // Tracked so that the label click can flip the current state.
        productExpanded = expand;
        if(expand){
            productArrowIcon.setImageResource(R.drawable.arrow_top_blue);
            productListView.setVisibility(View.VISIBLE);
        }else{
            productArrowIcon.setImageResource(R.drawable.arrow_bottom_blue);
            productListView.setVisibility(View.GONE);
        }
    }

    public final void submitDistStatus() {
        // Posts dist_status 2, the same number as DIST_STATUS_RECEIVE, with tenant and user ids in
        // the query string. orderStatus is not changed locally; the next onResume reloads it.
        showWaitDialog("提交数据中...");
        NetResultParser p = new NetResultParser(this);
        p.setSuccHandler(response -> {
            alertSucc("上报成功");
            // On success the receive screen opens straight away.
            BtqOrderConfirmReceiveActivity.gotoAction(BtqOrderDetailActivity.this, orderDetail);
        });

        JSONObject req = new JSONObject();
        req.put("order_guid", orderGuid);
        req.put("dist_status", 2);
        String url = ServiceNames.getServiceName() + "/v1/order/distStatus?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(url, req, p);
    }

    @Override
    public void back() {
        // Both managers are cleared so the promotion data stored for this order does not stay in
        // the shared singletons after the screen closes.
        BtqAllocateOrderMgr.INSTANCE.clear();
        OrderMgr.INSTANCE.clear();
        super.back();
    }

    @Override
    public void onBackPressed(){
        // The back key goes through exitActivity so that this instance also leaves the static
        // list.
        exitActivity();
    }

    @Override
    public void onDestroy() {
        // This also covers screen closes that bypass exitActivity; removeActivity does nothing
        // when the list is null or no longer holds this instance.
        removeActivity(BtqOrderDetailActivity.this);
        super.onDestroy();
    }
}
