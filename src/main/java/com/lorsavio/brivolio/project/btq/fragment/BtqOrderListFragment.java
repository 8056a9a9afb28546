/*
 * Shows a pull-to-refresh, paged list of orders and the actions available on each one.
 * onActivityCreated reads the stored order config into bizType and subType, then initUI wires the
 * search box, the refresh and load-more gestures, the date query button and the row adapter.
 * onResume and onHiddenChanged call refresh, which resets paging and reloads through loadOrders;
 * loadOrders picks one of two backends by bizType. Both success handlers append pages of 20 into
 * orders and filteredOrders, skipping guids already in guidSet. Row actions either open other
 * screens or post an update that removes the row locally on success.
 */
package com.lorsavio.brivolio.project.btq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderConfirmMoneyActivity2;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.brivolio.project.btq.bean.BtqOrderInfo;
import com.lorsavio.brivolio.project.btq.util.BtqOrderMgr;
import com.lorsavio.brivolio.project.jgs.delivery.view.JgsDeliveryProductListActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.config.ServiceNames;
import callback.SuccessCallback;
import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import workflow.navigation.WorkflowH5FormNavigator;

/**
 * 订单查询公共页面Fragment
 */
public class BtqOrderListFragment extends Fragment {

    /**
     * Assigned in onActivityCreated; used for dialogs, toasts and as the context for every screen
     * launched from a row.
     */
    public BaseActivity activity;

    /**
     * Taken from getView() in onActivityCreated; initUI finds all of its views through it.
     */
    public View rootView;

    public int queryType = 1; // 页面类型（1 普通订单查询  2 历史订单查询）
    /**
     * Picks the query api code in queryNormalOrders, is handed to the delivery screen, and a value
     * of 2 enables the reward button on jgs history rows.
     */
    public int role = 1;

    /**
     * Built in initUI, so it stays null until then; the success handlers check for null before
     * notifying it.
     */
    public CommonAdapter adapter;
    /**
     * Backing list of the adapter, holding the orders that match the current search keyword; row
     * positions index into this list, not into orders.
     */
    public List filteredOrders = new ArrayList();


    /**
     * Every order loaded since the last refresh, with no guid repeated; filterOrders copies from
     * here.
     */
    public List orders = new ArrayList();
    /**
     * 1-based page to request next; refresh sets it to 1, and the success handlers advance it only
     * after a full page of 20.
     */
    public int pageIndex = 1;

    /**
     * Set false when a page returns fewer than 20 rows; the load-more gesture then skips the
     * request.
     */
    public boolean hasMore = true;


    /**
     * Supplies the start and end dates that are sent only when queryType is 2.
     */
    public DateTimeSelectionView timeView;

    public String bizType;// 启用版本
    public String subType;//子类型


    /**
     * Guids already added since the last refresh, so a row returned on two pages appears once.
     */
    public HashSet guidSet = new HashSet();

    /**
     * Looks up the views, configures the refresh layout and listeners, and builds the adapter over
     * filteredOrders; needs rootView and activity set and queryType already chosen.
     */
    private void initUI() {
        ImageView mImageView_empty = ((ImageView) rootView.findViewById(R.id.panel_emptyview));

        ListView listView = (ListView) rootView.findViewById(R.id.panel_listview);
        SmartRefreshLayout mSmartRefreshLayout_listview = (SmartRefreshLayout) rootView.findViewById(R.id.panel_refresh);

        SearchLayoutView searchLayoutView = rootView.findViewById(R.id.search_layout);
        timeView = (DateTimeSelectionView) rootView.findViewById(R.id.panel_timeview);

        searchLayoutView.setHint("请输入门店名称或订单编码");
        searchLayoutView.setVisibility(View.VISIBLE);
        listView.setEmptyView(mImageView_empty);

        // The date range only applies to history queries, so queryType must be set before
        // onActivityCreated for this to show.
        if (queryType == 2) {
            timeView.setVisibility(View.VISIBLE);
        }


        //下拉刷新组件
        mSmartRefreshLayout_listview.setLoadMoreEnabled(true);
        mSmartRefreshLayout_listview.setRefreshEnabled(true);
        // With auto load-more off, the next page is requested only by an explicit pull-up.
        mSmartRefreshLayout_listview.setAutoLoadMoreEnabled(false);
        mSmartRefreshLayout_listview.setDragRate(0.5f);

        BezierRadarHeader header = new BezierRadarHeader(activity);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        mSmartRefreshLayout_listview.setRefreshHeader(header);

        // Search filters only the pages already loaded; it sends no request.
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                filterOrders(keyword);
            }
        });
        mSmartRefreshLayout_listview.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The runnable becomes the request's finally callback, which is how the refresh
                // header is finished once the reload ends.
                refresh(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }

        });

        mSmartRefreshLayout_listview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A short last page means nothing more to fetch, but finishLoadMore is still
                // needed to release the footer.
                if (hasMore) {
                    loadOrders(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                } else {
                    CommonTools.showErrorToast(activity,"无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });
        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                // Reloads from page 1; the query methods read the new dates from timeView rather
                // than from these arguments.
                refresh(null);
            }
        });
        int descColor = getResources().getColor(R.color.text_price);
        final ForegroundColorSpan discountSpan = new ForegroundColorSpan(descColor);
        // Binds one order to a recycled row view: texts and labels, which action buttons show for
        // the current bizType, subType, queryType and role, and their click handlers.
        adapter = new CommonAdapter<BtqOrderInfo>(activity, R.layout.btq_list_item_order_list, filteredOrders) {
            @Override
            public void convert(ViewHolder viewHolder, BtqOrderInfo item, int position) {
                ViewGroup layout_listitem = ((ViewGroup) viewHolder.getView(R.id.item_layout));

                TextView item_ordertype = ((TextView) viewHolder.getView(R.id.item_ordertype));
                TextView item_paymentdate = ((TextView) viewHolder.getView(R.id.item_paymentdate));
                TextView item_amount_remain = ((TextView) viewHolder.getView(R.id.item_amount_remain));
                TextView item_amount_payed = ((TextView) viewHolder.getView(R.id.item_amount_payed));
                TextView item_btn = ((TextView) viewHolder.getView(R.id.item_btn));
                TextView item_btn2 = ((TextView) viewHolder.getView(R.id.item_btn2));
                TextView item_btn3 = ((TextView) viewHolder.getView(R.id.item_btn3));
                TextView item_orderno = ((TextView) viewHolder.getView(R.id.item_orderno));
                TextView item_copy = ((TextView) viewHolder.getView(R.id.item_copy));
                ImageView item_alerticon = ((ImageView) viewHolder.getView(R.id.item_alerticon));
                View dividerView = viewHolder.getView(R.id.dividerView);
                View bottomLayout = viewHolder.getView(R.id.bottomLayout);

                TextView bottomBtn = viewHolder.getView(R.id.bottom_btn);
                TextView bottomBtn2 = viewHolder.getView(R.id.bottom_btn2);
                View bottomBtn3 = viewHolder.getView(R.id.bottom_btn3);

                //设置商户
                final String orderNo = item.getAuto_num();
                viewHolder.setText(R.id.item_storename, item.getStore_name());
                item_orderno.setText("订单编号:" + orderNo);
                viewHolder.setText(R.id.item_datetime, "下单时间:" + item.getOrder_time());

                String orderType2 = item.getOrder_status2();
                boolean isToTakeMoney;
                // For btq, an order waits for payment when complete_status is 0 and status2 is
                // either stock-ready or partly paid, and status2 is shown as is; otherwise the
                // bean's own flag decides and overrides the status label with "待收款".
                if ("btq".equals(bizType)) {
                    isToTakeMoney = item.getComplete_status() == 0 && ("备货完成".equals(orderType2) || "部分收款".equals(orderType2));
                    item_ordertype.setText(orderType2);
                } else {
                    isToTakeMoney = item.isToTakeMoney();
                    if (isToTakeMoney) {
                        item_ordertype.setText("待收款");
                    } else {
                        item_ordertype.setText(item.getOrder_status());
                    }
                }

                double discountAmount = item.getDiscount_amount();
                double totalAmount = item.getTotal_amount();

                SpannableString ss = new SpannableString("优惠金额:\u00a5" + StringUtils.formatDecimalPlaces(discountAmount, 2));
                // The label "优惠金额:" is five characters, so a span from index 5 colors only the ¥
                // sign and the amount.
                ss.setSpan(discountSpan, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                item_amount_payed.setText(ss);

                ss = new SpannableString("订单金额:\u00a5" + StringUtils.formatDecimalPlaces(totalAmount, 2));
                ss.setSpan(discountSpan, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                item_amount_remain.setText(ss);

                // For hzw outside the mzjy subtype the top button means nullify, shown only when
                // is_nullify is 1 and the list is not the history view.
                if (!"mzjy".equals(subType) && "hzw".equals(bizType)) {
                    item_btn.setText("作废");
                    if (item.getIs_nullify() == 1 && queryType != 2) {
                        item_btn.setVisibility(View.VISIBLE);
                    } else {
                        item_btn.setVisibility(View.GONE);
                    }
                } else {
                    boolean is_show_fh = false;//是否显示发货按钮
                    boolean is_show_fhmx = false; // 是否显示发货明细按钮
                    // jgs delivery buttons follow order_status: "待发货" shows only deliver, "发货完成"
                    // shows only delivery detail, and "部分发货" shows both.
                    if ("jgs".equals(bizType)) {
                        String orderStatus = item.getOrder_status();
                        is_show_fh = "待发货".equals(orderStatus) || "部分发货".equals(orderStatus);
                        is_show_fhmx = "部分发货".equals(orderStatus) || "发货完成".equals(orderStatus);
                        if (is_show_fh) {
                            item_btn2.setVisibility(View.VISIBLE);
                            item_btn2.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    JgsDeliveryProductListActivity.gotoAction(activity, role,
                                            item.getGuid(), item.getCustomer_guid(), item.getAuto_num());
                                }
                            });
                        } else {
                            item_btn2.setVisibility(View.GONE);
                        }

                        if (is_show_fhmx) {
                            item_btn3.setVisibility(View.VISIBLE);
                            item_btn3.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    String baseUrl = BaseApplication.getBaseUrl();
                                    // Builds the delivery-detail web page under the app base url,
                                    // passing the order guid and tenant id as hash query
                                    // parameters.
                                    String h5Url = StringUtils.joinPaths(baseUrl, "plugins/pc/index.html#/order-delivery?order_guid=" + item.getGuid() + "&tenant_id=" + BaseApplication.getTenantId());
                                    NaviWebViewActivity.startNativeTitlePage(activity, h5Url, "发货明细",false,true,false);
                                }
                            });
                        } else {
                            item_btn3.setVisibility(View.GONE);
                        }
                    }
                    // On the jgs history list for role 2 the top button becomes a reward
                    // application; in every other case it is revoke, shown when is_revocable
                    // (mzjy) or is_cancel (others) equals 1.
                    if ("jgs".equals(bizType) && queryType == 2 && role == 2) {
                        item_btn.setVisibility(View.VISIBLE);
                        item_btn.setText("奖励申请");
                        item_btn.setBackgroundResource(R.drawable.common_btn_bg_blue_solid8);
                    } else {
                        item_btn.setText("撤销");
                        // Any value other than 1, including 0, hides the revoke button.
                        int is_to_abandon = "mzjy".equals(subType) ? item.getIs_revocable() : item.getIs_cancel();
                        if (is_to_abandon == 1) {
                            item_btn.setVisibility(View.VISIBLE);
                        } else {
                            item_btn.setVisibility(View.GONE);
                        }
                    }
                }
                // History rows hide the status and payment date; current rows show the payment
                // date only for credit orders, where icredit is 1.
                if (queryType == 2) {
                    item_ordertype.setVisibility(View.GONE);
                    item_paymentdate.setVisibility(View.GONE);
                } else {
                    item_ordertype.setVisibility(View.VISIBLE);
                    if (item.getIcredit() == 1) {
                        item_paymentdate.setVisibility(View.VISIBLE);
                    } else {
                        item_paymentdate.setVisibility(View.GONE);
                    }
                }

                // The click repeats the same tests used to label the button, so the action always
                // matches the text it shows.
                item_btn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if ("jgs".equals(bizType) && queryType == 2 && role == 2) {
                            // Form payload carries the customer, order guid and total amount so
                            // the reward form opens pre-filled.
                            JSONObject jo = new JSONObject();
                            jo.put("customer_guid", item.getCustomer_guid());
                            jo.put("customer_name", item.getStore_name());
                            jo.put("order_guid", item.getGuid());
                            jo.put("amount", totalAmount);
                            jo.put("{VALUEKEY_BIZCAPTION}", "经销商奖励申请");
                            WorkflowH5FormNavigator.startH5FormWithOptions(activity, "奖励申请",
                                    null,
                                    "C0EA2C0B1BC9CE60E050A8C0DA007150"
                                    ,
                                    "form/jgs/jgs_reward_dealer_apply.json"
                                    , jo, false, null, null);
                        } else {
                            // Same hzw and mzjy test as the label branch above: nullify when
                            // labelled "作废", revoke otherwise.
                            if (!"mzjy".equals(subType) && "hzw".equals(bizType)) {
                                confirmAbandon(item.getGuid(), position);
                            } else {
                                confirmRevoke(item.getGuid(), position);
                            }
                        }
                    }
                });
                // btq moves actions into a bottom bar, so the top button is hidden here whatever
                // the earlier branches decided.
                if ("btq".equals(bizType)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    item_btn.setVisibility(View.GONE);//将右上角的操作隐藏，放置于两个 btn中

                    //部分接单按钮的可操作性和进度相关 且操作还需要 校验 时间，
                    // 除了已经接单和所有收款完成外，其他均有撤销和修改按钮
                    if (item.getComplete_status() == 1 || "备货完成".equals(orderType2) || "部分收款".equals(orderType2) || "收款完成".equals(orderType2)) {
                        bottomBtn.setVisibility(View.GONE);
                        bottomBtn2.setVisibility(View.GONE);
                    } else {
                        if (canOperateAt(item.getOrder_time())) {
                            bottomBtn.setVisibility(View.VISIBLE);
                            bottomBtn2.setVisibility(View.VISIBLE);
                        } else {
                            bottomBtn.setVisibility(View.GONE);
                            bottomBtn2.setVisibility(View.GONE);
                        }
                    }
                    // Same condition as isToTakeMoney for btq, so the collect-payment button
                    // appears exactly on orders waiting for payment.
                    if (item.getComplete_status() == 0 && ("备货完成".equals(orderType2) || "部分收款".equals(orderType2))) {
                        bottomBtn3.setVisibility(View.VISIBLE);
                    } else {
                        bottomBtn3.setVisibility(View.GONE);
                    }
                    // Reads back the three visibilities so the bar and its divider collapse when
                    // no button is left.
                    boolean bottomBtnVisible = bottomBtn.getVisibility() != View.GONE;
                    boolean bottomBtn2Visible = bottomBtn2.getVisibility() != View.GONE;
                    boolean bottomBtn3Visible = bottomBtn3.getVisibility() != View.GONE;
                    if (!bottomBtnVisible && !bottomBtn2Visible && !bottomBtn3Visible) {
                        bottomLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                    bottomBtn.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // Rechecked at click time because the cutoff may have passed since the
                            // row was drawn; the button is then hidden on this row view.
                            if (canOperateAt(item.getOrder_time())) {
                                confirmRevoke(item.getGuid(), position);
                            } else {
                                activity.alertError("15:30之后不可以撤销订单");
                                bottomBtn.setVisibility(View.GONE);
                            }

                        }
                    });
                    bottomBtn2.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (canOperateAt(item.getOrder_time())) {
                                boolean isNeedLackNum = false;
                                String lackNo = null;
                                // A partial-shortage order opens its detail with the shortage guid
                                // so the shortage quantities can be loaded too.
                                if ("部分缺货".equals(orderType2)) {
                                    isNeedLackNum = true;
                                    lackNo = item.getLack_guid();
                                }
                                BtqOrderMgr.loadOrderDetail(activity, item.getGuid(), isNeedLackNum, lackNo, false);
                            } else {
                                activity.alertError("15:30之后不可以修改订单");
                                bottomBtn2.setVisibility(View.GONE);
                            }

                        }
                    });
                    bottomBtn3.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // Round-trips the bean through a JSON string to get a JSONObject of
                            // its serialized fields for the payment screen.
                            JSONObject orderInfo = JSON.parseObject(JSON.toJSONString(item));
                            BtqOrderConfirmMoneyActivity2.gotoAction(activity, item.getGuid(), orderInfo);
                        }
                    });

                }

                item_orderno.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        copyOrderNo(orderNo);
                    }
                });

                item_copy.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        copyOrderNo(orderNo);
                    }
                });

                layout_listitem.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Clears the alert icon on the tapped row view before opening the detail
                        // screen.
                        item_alerticon.setVisibility(View.GONE);
                        boolean to_collect;
                        if ("mzjy".equals(subType)) {
                            to_collect = isToTakeMoney;
                        } else {
                            to_collect = isToTakeMoney;
                        }
                        // The same isToTakeMoney value is passed as both the collect flag and the
                        // take-money flag.
                        BtqOrderDetailActivity.launchDetail(activity, item.getGuid(), null, to_collect, isToTakeMoney, null);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }


    /**
     * Returns whether revoke or modify is still allowed for an order. The cutoff is 15:30:00 on
     * the order's own day; an order placed before it may be changed until that cutoff, and one
     * placed at or after it until 15:30 the next day. For example, an order at 10:00 is open until
     * 15:30 that day, while one at 16:10 stays open until 15:30 the following day. The current
     * time comes from TimeUtil.getNetTimeMillis, and reaching the cutoff exactly still counts as
     * allowed.
     */
    public final boolean canOperateAt(String timeStr) {
        long orderTime = DateUtil.getTimeMillis(timeStr);
        Calendar orderCal = Calendar.getInstance();
        orderCal.setTimeInMillis(orderTime);
        // Keeps the date of the order and replaces its time of day with 15:30:00.000.
        orderCal.set(Calendar.HOUR_OF_DAY, 15);
        orderCal.set(Calendar.MINUTE, 30);
        orderCal.set(Calendar.SECOND, 0);
        orderCal.set(Calendar.MILLISECOND, 0);
        long time = orderCal.getTimeInMillis();
        long now = TimeUtil.getNetTimeMillis();
        if (orderTime < time) {
            return now <= time;
        } else {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day, and the L suffix keeps the sum in
            // long arithmetic.
            return now <= time + 24 * 60 * 60 * 1000L;
        }
    }

    /**
     * Puts the order number on the clipboard as plain text, then shows a success message.
     */
    private void copyOrderNo(String orderNo) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(orderNo);
        activity.alertSucc("已复制订单号到剪切板");
    }

    /**
     * Rebuilds filteredOrders from orders: an empty or null keyword restores all of them;
     * otherwise an order is kept when its store name or order number contains the keyword as a
     * case-sensitive substring. The else branch means an order matching both is added once. Order
     * is preserved.
     */
    private void filterOrders(String keyword) {
        filteredOrders.clear();
        if (TextUtils.isEmpty(keyword)) {
            filteredOrders.addAll(orders);
        } else {
            for (Object o : orders) {
                BtqOrderInfo info = (BtqOrderInfo) o;
                String storeName = info.getStore_name();
                if (storeName != null && storeName.contains(keyword)) {
                    filteredOrders.add(info);
                } else {
                    String orderNo = info.getAuto_num();
                    if (orderNo != null && orderNo.contains(keyword)) {
                        filteredOrders.add(info);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the page at the current pageIndex; refresh sets it to 1 first, load-more uses
     * whatever the last full page left.
     */
    private void loadOrders(Runnable runnable) {
        if ("jgs".equals(bizType)) {
            queryNormalOrders(runnable);
        } else {
            queryCloudOrders(runnable);
        }
    }

    /**
     * Loads one page of orders from the normal data-query service for jgs. The wait dialog is
     * shown before the request; the success handler merges the rows into the lists, and the
     * runnable is passed as the finally callback.
     */
    public final void queryNormalOrders(Runnable runnable) {
        activity.showWaitDialog("界面加载中...");
        NetResultParser netResultParser = new NetResultParser(activity);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // This service returns a bare JSON array of orders.
                List data = JSON.parseArray(result, BtqOrderInfo.class);
                if (data != null) {
                    // Clearing happens when the first page arrives, not in refresh, so old rows
                    // stay visible until the new data is in.
                    if (pageIndex == 1) {
                        orders.clear();
                        filteredOrders.clear();
                    }
                    // 20 is the page size requested below: a page of 20 moves pageIndex from 1 to
                    // 2 and keeps hasMore true, while a later page of 7 sets hasMore false and
                    // leaves pageIndex at 2.
                    if (data.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageIndex++;
                    }
                    for (Object o : data) {
                        BtqOrderInfo info = (BtqOrderInfo) o;
                        String guid = info.getGuid();
                        // Skips guids already loaded since the last refresh, so rows repeated
                        // across pages are added once.
                        if (!guidSet.contains(guid)) {
                            guidSet.add(guid);
                            orders.add(info);
                            filteredOrders.add(info);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        netResultParser.setFinallyCallback(runnable);
        // Role 1 uses the first api code and any other role uses the second.
        String crm_api_code = role == 1 ? "C0DBE7E7B73A34D2E050A8C0DA00108A" : "C0DBE7E7B73B34D2E050A8C0DA00108A";
        JSONArray filter = new JSONArray();
        // History shows only fully delivered orders within the chosen date range; the current view
        // shows every order not fully delivered.
        if (queryType == 2) {
            JSONObject gongshang = new JSONObject();
            gongshang.put("key", "data_time");
            gongshang.put("op", "between");
            gongshang.put("value", timeView.getFormatStartDate());
            gongshang.put("value2", timeView.getFormatEndDate());
            filter.add(gongshang);
            JSONObject status = new JSONObject();
            status.put("key", "order_status");
            status.put("op", "=");
            status.put("value", "发货完成");
            filter.add(status);
        } else {
            JSONObject gongshang = new JSONObject();
            gongshang.put("key", "order_status");
            gongshang.put("op", "!=");
            gongshang.put("value", "发货完成");
            filter.add(gongshang);
        }
        // Requests page pageIndex with 20 rows, matching the size test in the success handler.
        NetWorkMgr.INSTANCE.execNormalDataQuery(crm_api_code, pageIndex, 20, null, null, filter, netResultParser);
    }

    /**
     * Loads one page of orders from the cloud order service for bizTypes other than jgs, with the
     * same paging, dedupe and merge as queryNormalOrders.
     */
    public final void queryCloudOrders(Runnable runnable) {
        activity.showWaitDialog("界面加载中...");
        NetResultParser netResultParser = new NetResultParser(activity);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // This response is an object whose "records" field holds the order array; a null
                // object or null array leaves the lists untouched.
                JSONObject results = JSON.parseObject(result);
                if (results != null) {
                    String records = results.getString("records");
                    List data = JSON.parseArray(records, BtqOrderInfo.class);
                    if (data != null) {
                        if (pageIndex == 1) {
                            orders.clear();
                            filteredOrders.clear();
                        }
                        if (data.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pageIndex++;
                        }
                        for (Object o : data) {
                            BtqOrderInfo info = (BtqOrderInfo) o;
                            String guid = info.getGuid();
                            if (!guidSet.contains(guid)) {
                                guidSet.add(guid);
                                orders.add(info);
                                filteredOrders.add(info);
                            }
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        netResultParser.setFinallyCallback(runnable);
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();
        String completeStatus = null;
        // History filters by date range and complete_status 1, queryType 1 by complete_status 0;
        // any other queryType sends no status condition.
        if (queryType == 2) {
            NetWorkMgr.Condition gongshang = new NetWorkMgr.Condition();
            gongshang.setCode("data_time");
            gongshang.setOp("between");
            gongshang.setType("date");
            gongshang.setValue(timeView.getFormatStartDate());
            gongshang.setValue2(timeView.getFormatEndDate());
            conditions.add(gongshang);
            completeStatus = "1";//历史订单 已完成
        } else if (queryType == 1) {
            completeStatus = "0";
        }

        if (completeStatus != null){
            NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
            condition.setCode("complete_status");
            condition.setOp("=");
            condition.setValue(completeStatus);
            conditions.add(condition);
        }
        // Tenant and employee guid go in the query string; paging and conditions are passed
        // separately.
        String url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(url, "get_my_order_list", Integer.valueOf(pageIndex), Integer.valueOf(20), conditions, netResultParser);
    }

    /**
     * Asks the server to nullify the order and, on success, drops it from both lists.
     */
    public final void requestAbandon(final String orderGuid, final int position) {
        NetResultParser netResultParser = new NetResultParser(activity);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                activity.alertSucc("作废成功");
                // position is the row's index in filteredOrders when the row was bound;
                // remove(int) takes that row out, and the returned object is then removed from
                // orders.
                Object removed = filteredOrders.remove(position);
                orders.remove(removed);
                adapter.notifyDataSetChanged();
            }
        });
        // The order guid travels in the query string together with tenant and employee ids.
        String url = ServiceNames.getServiceName() + "/v1/order/nullify?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid() + "&orderGuid=" + orderGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url, true, netResultParser);
    }

    /**
     * Must be called before onActivityCreated so initUI shows the date view and the queries use
     * the right filters.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Sends the nullify request only after the user confirms the prompt.
     */
    public final void confirmAbandon(final String orderId, final int position) {
        CommonTools.showConfirmPromptDialog(activity, "提示", "是否确认将此订单作废？", new Runnable() {
            @Override
            public void run() {
                requestAbandon(orderId, position);
            }
        });
    }

    /**
     * Resets paging and the dedupe set, then reloads page 1; the lists themselves are cleared only
     * when that page arrives.
     */
    public void refresh(Runnable runnable) {
        pageIndex = 1;
        guidSet.clear();
        loadOrders(runnable);
    }

    /**
     * Sends the revoke request only after the user confirms the prompt.
     */
    public final void confirmRevoke(final String orderId, final int position) {
        CommonTools.showConfirmPromptDialog(activity, "提示", "是否确认将此订单撤销？", new Runnable() {
            @Override
            public void run() {
                requestRevoke(orderId, position);
            }
        });
    }

    /**
     * Revokes by updating the order record with data_is_deleted set to 1 and naming an after hook;
     * on success the row is removed from both lists the same way as requestAbandon.
     */
    public final void requestRevoke(final String orderGuid, final int position) {
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        params.put("code", "dms_order_fh");//这是订单版本废弃的表单编码
        params.put("guid", orderGuid);
        params.put("data", data);
        data.put("data_is_deleted", 1);
        JSONArray after = new JSONArray();
        after.add("afterFhOrderAbandonFunc");
        params.put("after", after);
        // Only btq adds the before hook, so the time check is applied server side for that mode as
        // well as on the client.
        if ("btq".equals(bizType)) {
            JSONArray before = new JSONArray();
            before.add("beforeCheckTimeFunc");
            params.put("before", before);
        }
        NetResultParser netResultParser = new NetResultParser(activity);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                activity.alertSucc("撤销成功");
                Object removed = filteredOrders.remove(position);
                orders.remove(removed);
                adapter.notifyDataSetChanged();
            }
        });
        String url = ServiceNames.getServiceName() + "/v1/order/update?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(url, params, netResultParser);
    }

    /**
     * Tracks onHiddenChanged so onResume does not reload while the fragment is hidden.
     */
    public boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Becoming visible again reloads from page 1.
        if (!hidden) {
            refresh(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads only when the fragment is showing.
        if (!hidden) {
            refresh(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) (getActivity());
        rootView = getView();
        if (rootView == null) {
            CommonTools.showErrorToast(activity, "界面加载异常");
            return;
        }
        // bizType and subType are read before initUI because the adapter and loadOrders branch on
        // them.
        JSONObject orderCfgInfo = DbEditor.INSTANCE.getJson("order_cfginfo");
        bizType = OrderUtils.getOrderUiMode(orderCfgInfo);
        subType = OrderUtils.getOrderUiMode2(orderCfgInfo);
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        return inflater.inflate(R.layout.common_querylist_fragment6, null);
    }
}
