/*
 * Shows a paged, searchable list of store payment records fetched from the server, where queryType
 * picks both the backend query and how each row is drawn. loadRecords fills allDataList and
 * displayList; the search box narrows displayList from allDataList without a new request, while
 * pull-to-refresh, the date picker, showing the fragment again and resuming all restart at page
 * one. pageNo and hasMore are shared by refresh and load-more, and a page of 20 decides whether
 * more can be fetched. Tapping a row first checks for an unfinished repayment and opens a confirm
 * screen if one exists, else a detail screen.
 */
package com.lorsavio.brivolio.project.btq.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateConfirmActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqPaymentDateDetailActivity;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.config.ServiceNames;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;

/**
 * 回款报备时间列表
 */
public class BtqPaymentDateListFragment extends Fragment {
    /**
     * Value 1 selects get_amount_customer, 2 selects get_expire_amount, and any other value
     * selects get_ret_amount_list; 3 also switches rows to the repayment layout and makes taps do
     * nothing. Set it before the first load.
     */
    public int queryType = 2;//查询类型，决定调用的查询方法
    public CommonAdapter<JSONObject> adapter;
    /**
     * Backing list held by the adapter, so it is cleared and refilled in place rather than
     * replaced; it is allDataList or a keyword-filtered subset of it.
     */
    public List<JSONObject> displayList = new ArrayList<>();

    public TextView timeView;
    public SearchLayoutView searchLayout;

    public View rootView;

    /**
     * Every record loaded since the last page-one load, across all pages; searches filter from
     * here.
     */
    public List<JSONObject> allDataList = new ArrayList<>();

    /**
     * Next page to request; it advances only after a full page of 20 arrives.
     */
    public int pageNo = 1;
    public boolean hasMore = true;

    /**
     * A non-null selectedDate adds a credit_date condition to each query, using the picker's
     * description string creditDate as the value.
     */
    public Date selectedDate;
    public String creditDate;

    public int blueColor;
    public int yellowColor;
    public int greenColor;

    /**
     * Mirrors onHiddenChanged so onResume skips reloading while this fragment is hidden.
     */
    public boolean hidden;
    public BaseActivity activity;

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    private void initUI() {
        ImageView emptyView=rootView.findViewById(R.id.panel_emptyview);
        ListView listView=rootView.findViewById(R.id.panel_listview);
        SmartRefreshLayout refreshLayout= rootView.findViewById(R.id.panel_refresh);
        View timeLayout=rootView.findViewById(R.id.timeLayout);
        timeView=rootView.findViewById(R.id.timeView);
        searchLayout=rootView.findViewById(R.id.search_layout);

        listView.setEmptyView(emptyView);
        timeView.setVisibility(View.VISIBLE);
        searchLayout.setHint("输入名称");
        searchLayout.setVisibility(View.VISIBLE);

        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        // Load-more runs only on an explicit pull, never automatically on reaching the list end.
        refreshLayout.setAutoLoadMoreEnabled(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                // Passing true clears a non-empty search box instead of reapplying it; the spinner
                // stops through the finally callback.
                reloadFirstPage(true, new Runnable() {
                    @Override
                    public void run() {
                        rl.finishRefresh();
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout rl) {
                // After a short page no request is sent: a toast is shown and the spinner is
                // stopped at once.
                if (hasMore){
                    loadRecords(true, new Runnable() {
                        @Override
                        public void run() {
                            rl.finishLoadMore();
                        }
                    });
                }else{
                    CommonTools.showErrorToast(activity, "无更多数据！");
                    rl.finishLoadMore();
                }
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                filterByStoreName(keyWord);
            }
        });
        timeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDatePicker();
            }
        });
        // One span object serves every row; it starts at index 5, the ¥ after the four-character
        // label and colon, so for "回款金额:¥12.50" (length 11) indices 5 to 11 are coloured.
        int highLightColor = getResources().getColor(R.color.text_price);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);

        adapter = new CommonAdapter<JSONObject>(activity, R.layout.btq_item_paymentdate_list, displayList) {
            @Override
            public void convert(ViewHolder holder, final JSONObject item, int position) {
                final ViewGroup layout = (ViewGroup) holder.getView(R.id.item_layout);
                TextView storeNameView=(TextView) holder.getView(R.id.item_storename);
                TextView addrView=(TextView) holder.getView(R.id.item_addr);
                TextView itemTime=(TextView) holder.getView(R.id.item_time);
                TextView itemAmountView=(TextView) holder.getView(R.id.item_amount);
                TextView itemAmount2View=(TextView) holder.getView(R.id.item_amount2);
                TextView statusView=(TextView) holder.getView(R.id.statusView);

                String address=item.getString("address");
                // A missing address is shown as an empty string rather than the text null.
                if (address==null)address="";
                String status_cus = item.getString("credit_date");
                String status_fin = item.getString("data_time");
                // fastjson's getDoubleValue and getIntValue return 0 for absent keys, so a missing
                // cus_confirm is treated as unconfirmed.
                double remain_amount = item.getDoubleValue("remain_amount");
                double total_amount = item.getDoubleValue("total_amount");
                int cus_confirm = item.getIntValue("cus_confirm");
                int sign_status = item.getIntValue("sign_status");

                storeNameView.setText(item.getString("store_name"));
                addrView.setText("门店地址:"+address);

                // Rows are recycled, so each branch sets the visibility of the second amount and
                // status views itself; type 3 shows total and remaining amounts, others show only
                // the remaining amount under a term label.
                if (queryType == 3) {
                    itemTime.setText("还款时间:" + status_fin);
                    itemAmount2View.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);

                    SpannableString ss = new SpannableString("回款金额:¥" + StringUtils.formatDecimalPlaces(total_amount, 2));
                    ss.setSpan(colorSpan, 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemAmountView.setText(ss);

                    SpannableString ss2 = new SpannableString("剩余金额:¥" + StringUtils.formatDecimalPlaces(remain_amount, 2));
                    ss2.setSpan(colorSpan, 5, ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemAmount2View.setText(ss2);

                    // cus_confirm 0 wins regardless of sign_status (blue); otherwise sign_status 0
                    // gives yellow, else green. For example cus_confirm 1 with sign_status 0 shows
                    // the yellow status.
                    if (cus_confirm == 0) {
                        statusView.setTextColor(blueColor);
                        statusView.setText("已上报");
                    } else if (sign_status == 0) {
                        statusView.setTextColor(yellowColor);
                        statusView.setText("已确认");
                    } else {
                        statusView.setTextColor(greenColor);
                        statusView.setText("已签收");
                    }

                }else{
                    itemTime.setText("账期时间:"+status_cus);
                    itemAmount2View.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);

                    SpannableString ss=new SpannableString("账期金额:¥"+StringUtils.formatDecimalPlaces(remain_amount, 2));
                    ss.setSpan(colorSpan, 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemAmountView.setText(ss);
                }

                // The listener is rebound on every bind so a recycled row acts on its current
                // item.
                layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (queryType == 3) {
                            return;
                        }
                        queryNoSignDetail(item);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Case-sensitive substring match. An empty keyword keeps every record that has a store_name,
     * but records without store_name drop out whenever this runs.
     */
    private void filterByStoreName(String storeName) {
        displayList.clear();
        for (JSONObject jo : allDataList) {
            String sName = jo.getString("store_name");
            if (sName != null && sName.contains(storeName)) {
                displayList.add(jo);
            }

        }
        adapter.notifyDataSetChanged();
    }

    private void reloadFirstPage(boolean revertCondition, Runnable finallyCallback) {
        // Resetting to 1 makes the success handler clear both lists before adding the new records.
        pageNo = 1;
        loadRecords(revertCondition, finallyCallback);
    }

    /**
     * Queries noSignDetail for the tapped store. A non-empty ret_guid in the detail block means an
     * unfinished repayment: a header object and item list are built, an alert is shown and the
     * confirm screen opens. No detail, an empty guid, or any parse exception falls through to the
     * detail screen with the tapped row's JSON.
     */
    public final void queryNoSignDetail(final JSONObject item) {
        activity.showWaitDialog("校验状态中...");
        NetResultParser nrp = new NetResultParser(activity);
        nrp.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                try {
                    JSONObject jo = JSON.parseObject(result);
                    if (jo != null) {
                        JSONObject detail=jo.getJSONObject("detail");
                        if (detail!=null){
                            String retGuid=detail.getString("ret_guid");
                            if (!TextUtils.isEmpty(retGuid)){
                                JSONObject data=new JSONObject();
                                data.put("store_num",detail.getString("store_code"));
                                data.put("store_name",detail.getString("store_name"));
                                data.put("address",detail.getString("store_address"));
                                data.put("ret_next_date",detail.getString("ret_next_date"));

                                List<JSONObject> items= JsonUtils.parseJsonObjectList(jo.getString("items"));
                                for (JSONObject jo2:items){
                                    // Each item gets a ret_amount_curr key holding the
                                    // curr_ret_amount string before the list is passed on.
                                    jo2.put("ret_amount_curr",jo2.getString("curr_ret_amount"));
                                }

                                activity.alertError("有未完成的账期回款，请先完成！");
                                BtqPaymentDateConfirmActivity.gotoAction(activity,retGuid,data,items);
                                // Returning here keeps the detail screen below from also opening.
                                return;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                BtqPaymentDateDetailActivity.gotoAction(activity, item.toJSONString(), BtqPaymentDateDetailActivity.DEFAULT_TYPE);
            }
        });

        String fName = ServiceNames.getServiceName() + "/v1/retAmount/noSignDetail";
        // The row's customer_id is sent as store_guid.
        String urlstr = fName + "?store_guid=" + item.getString("customer_id") +
                "&tenant_id=" + BaseApplication.getTenantId()
                + "&emp_guid=" + BaseApplication.getUserGuid();
        NetWorkMgr.INSTANCE.execCloudInterface(urlstr, true,nrp);
    }

    /**
     * Requests page pageNo (20 rows) with the method chosen by queryType, then merges the result
     * and refreshes or refilters the list; finallyCallback, which may be null, is handed to the
     * parser.
     */
    public final void loadRecords(final boolean revertCondition, final Runnable finallyCallback) {
        activity.showWaitDialog("界面加载中...");
        NetResultParser nrp = new NetResultParser(activity);
        nrp.setSuccHandler(new SuccessCallback() {
            public void doWhenSucc(String result) {
                com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSON.parseObject(result);
                if (jo != null) {
                    List<JSONObject> records = JSON.parseArray(jo.getString("records"),JSONObject.class);
                    if (records!=null){
                        // Page one replaces both lists; later pages append to them.
                        if (pageNo==1){
                            allDataList.clear();
                            displayList.clear();
                        }
                        // Works with the page size of 20 sent below: 20 records move pageNo from 1
                        // to 2 with hasMore true, 7 records leave pageNo alone and set hasMore
                        // false. A final page of exactly 20 is only detected when the next pull
                        // returns fewer.
                        if (records.size()<20){
                            hasMore=false;
                        }else{
                            hasMore=true;
                            pageNo++;
                        }
                        allDataList.addAll(records);
                        displayList.addAll(records);
                    }

                    // With revertCondition true a non-empty search box is cleared and no notify is
                    // issued here; with false the current keyword is reapplied to the fresh data
                    // so the visible rows stay filtered.
                    if (revertCondition) {
                        if (searchLayout.isContentEmpty()){
                            adapter.notifyDataSetChanged();
                        }else{
                            searchLayout.setContent("");
                        }
                    } else {
                        if (searchLayout.isContentEmpty()){
                            adapter.notifyDataSetChanged();
                        }else{
                            filterByStoreName(searchLayout.getContent());
                        }
                    }
                }
            }
        });
        nrp.setFinallyCallback(finallyCallback);
        List<NetWorkMgr.Condition> conds = new ArrayList<>();
        // Without a chosen date no condition is sent and the server returns unfiltered records.
        if (selectedDate != null) {
            NetWorkMgr.Condition cond = new NetWorkMgr.Condition();
            cond.setCode("credit_date");
            cond.setOp("=");
            cond.setValue(creditDate);
            conds.add(cond);
        }
        String method = "get_ret_amount_list";
        if (queryType == 1) {
            method = "get_amount_customer";
        } else if (queryType == 2) {
            method = "get_expire_amount";
        }

        String fName = ServiceNames.getServiceName() + "/v1/order/query";
        String urlstr = fName + "?tenant_id=" + BaseApplication.getTenantId()
                + "&emp_guid=" + BaseApplication.getUserGuid();

        NetWorkMgr.INSTANCE.execCloudInterface(urlstr,
                method,pageNo,20, conds, nrp);
    }

    /**打开账期回款时间选择*/
    public final void showDatePicker(){
        DateSelectView.DateSelectDialogParam param = new DateSelectView.DateSelectDialogParam();
        // Dates before today cannot be chosen.
        param.setCanSelectPastDate(false);
        param.setListener(new DateSelectView.OnDateSelectListener() {
            public void onDateSelect(Date selected, String desc) {
                selectedDate = selected;
                creditDate = desc;
                timeView.setText(creditDate);
                // A new date resets paging and clears any search text.
                reloadFirstPage(true,null);
            }
        });
        // The current selection is preselected; it is null until a date is first picked.
        DateSelectView.showDateSelectDialog(activity, param, selectedDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        rootView = getView();
        // With no view the toast is shown and initUI is skipped, so the adapter stays null.
        if (rootView == null) {
            CommonTools.showErrorToast(activity, "界面加载异常");
            return;
        }

        // Row statuses use these colours, so they must be loaded before initUI creates the
        // adapter.
        blueColor = getResources().getColor(R.color.text_blue);
        yellowColor = getResources().getColor(R.color.text_yellow_2);
        greenColor = getResources().getColor(R.color.text_green_2);

        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; getView later returns this view as rootView.
        return inflater.inflate(R.layout.common_querylist_fragment3, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Reloads page one whenever the fragment is shown again, keeping the current search
        // filter.
        if (!hidden) {
            reloadFirstPage(false, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads page one unless the fragment is hidden, again keeping the search
        // filter.
        if (!hidden) {
            reloadFirstPage(false, null);
        }
    }
}
