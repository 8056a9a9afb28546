/*
 * Shows one outbound bill: a header of bill fields and a list of the delivery orders tied to it,
 * each opening a product view when tapped. The bill arrives through setBillInfo or, after
 * re-creation, from the JSON stored in the saved-state bundle under KEY_BILLINFO. Once the
 * activity exists, onActivityCreated first fills the header from the bill in initUI. It then calls
 * initData, which starts a query filtered by the bill's inventory_guid. The success callback
 * parses the JSON array response and binds a new adapter to the list view that initUI found.
 */
package com.lorsavio.brivolio.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.DeliveryOrderProductActivity;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.brivolio.bean.OutboundOrderInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class OutboundDetailByOrderFragment extends Fragment {
    public ListView listView;
    /**
     * Reassigned, not refilled, by each successful response, so it only holds orders once the
     * query has returned.
     */
    public List<OutboundOrderInfo> orderList = new ArrayList<>();
    public CommonAdapter<OutboundOrderInfo> adapter;
    /**
     * Must be non-null by onActivityCreated, since initUI and initData read it without a check; it
     * comes from setBillInfo or is restored in onCreate.
     */
    public OutboundBillInfo billInfo;
    public BaseActivity activity;
    public View rootView;
    /**
     * Runs the order query for this bill; the list is filled only in the success callback, so
     * until the response arrives the screen shows the header alone.
     */
    private void initData(){
        activity.showWaitDialog("界面加载中...");
        NetResultParser cHandler = new NetResultParser(activity);
        cHandler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseStr) {
                // The response body is parsed as a JSON array, with fastjson mapping each object's
                // fields onto OutboundOrderInfo.
                orderList = JSON.parseArray(responseStr, OutboundOrderInfo.class);
                // A new adapter is built for each response over the freshly parsed list, each row
                // using the item_order_select layout.
                adapter = new CommonAdapter<OutboundOrderInfo>(activity,R.layout.item_order_select,orderList) {
                    @Override
                    protected void convert(ViewHolder viewHolder, OutboundOrderInfo item, int position) {
                        viewHolder.setText(R.id.item_content11,"订单编号:"+item.getOrder_num());
                        viewHolder.setText(R.id.item_content21,"出货仓库:"+item.getInventory_name());
                        viewHolder.setText(R.id.item_content31,"订单总额:"+item.getTotal_amount());
                        viewHolder.setText(R.id.item_content41,"地址:"+item.getStore_address());
                        // The amount row is forced visible and the selection icon hidden, so rows
                        // in this list show no selection mark.
                        viewHolder.setVisible(R.id.item_content31,true);
                        viewHolder.setVisible(R.id.panel_selecticon,false);
                        // The plain amount text set above is replaced by this coloured version;
                        // e.g. with an amount string of "35", s1 is the 5-character label plus
                        // "35", length 7, so the span covers indexes 5 to 7.
                        String s1= "订单总额:"+item.getTotal_amount();
                        Resources resources = getActivity().getResources();
                        int color = resources.getColor(R.color.text_price);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

                        // colour only the amount that follows the 5-character label
                        SpannableString ss1 = new SpannableString(s1);
                        ss1.setSpan(colorSpan, 5, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView contentView = viewHolder.getView(R.id.item_content31);
                        contentView.setText(ss1);
                        // Tapping item_content12 opens DeliveryOrderProductActivity with this
                        // row's order guid and EXTRA_TYPE 1; the listener is attached on every
                        // bind, so a reused row points at the item it currently shows.
                        viewHolder.setOnClickListener(R.id.item_content12, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                Intent intent = new Intent(activity,DeliveryOrderProductActivity.class);
                                intent.putExtra("EXTRA_ORDERID",item.getOrder_guid());
                                intent.putExtra("EXTRA_TYPE",1);
                                startActivity(intent);
                            }
                        });
                    }
                };
                // Relies on listView having been found by initUI, which onActivityCreated runs
                // before initData.
                listView.setAdapter(adapter);
            }
        });
        // One equality condition, inventory_guid = the bill's guid, limits the query to orders of
        // this bill.
        List<Condition> conditions = new ArrayList<>();
        Condition condition = new Condition();
        condition.setCode("inventory_guid");
        condition.setOp("=");
        condition.setValue(billInfo.getInventory_guid());
        conditions.add(condition);
        // QCODE_GETORDER names the query, and the response goes to cHandler, whose success handler
        // was set above.
        NetWorkMgr.INSTANCE.queryData("mobi2",QCODE_GETORDER,null,null,conditions,cHandler,null);

    }
    /**
     * Copies bill fields into the header views and looks up the list view that the query callback
     * fills later.
     */
    private void initUI() {
        TextView outboundNoView =  rootView.findViewById(R.id.outboundNoView);
        TextView warehouseView = rootView.findViewById(R.id.warehouseView);
        TextView timeView = rootView.findViewById(R.id.timeView);
        TextView totalamountView = rootView.findViewById(R.id.totalamountView);
        TextView remarkView = rootView.findViewById(R.id.remarkView);
        listView =  rootView.findViewById(R.id.panel_listview);

        // Each field that StringUtils.isBlank rejects becomes an empty string, leaving just the
        // label in its view.
        String outboundNo = billInfo.getInventory_num();
        if(StringUtils.isBlank(outboundNo)){
            outboundNo = "";
        }
        String warehouse = billInfo.getInventory_name();
        if(StringUtils.isBlank(warehouse)){
            warehouse = "";
        }
        String time = billInfo.getInventory_date();
        if(StringUtils.isBlank(time)){
            time = "";
        }
        String amount = ""+billInfo.getTotal_amount();
        if(StringUtils.isBlank(amount)){
            amount = "";
        }
        String remark = billInfo.getRemark();
        if(StringUtils.isBlank(remark)){
            remark = "";
        }

        outboundNoView.setText("出库单号:"+outboundNo);
        warehouseView.setText("出库仓库:"+warehouse);
        timeView.setText("出库时间:"+time);
        totalamountView.setText("订单总额:"+amount);
        remarkView.setText("出库备注:"+remark);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no bill was supplied through setBillInfo; a re-created fragment
        // starts with billInfo null, so the JSON written in onSaveInstanceState is parsed back
        // here.
        if(billInfo==null && savedInstanceState!=null) {
            String json = savedInstanceState.getString(KEY_BILLINFO);
            if(json!=null) {
                billInfo = JSON.parseObject(json, OutboundBillInfo.class);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bill is kept as a JSON string under KEY_BILLINFO so it survives re-creation; nothing
        // is written when no bill was set.
        if(billInfo!=null) {
            outState.putString(KEY_BILLINFO, JSON.toJSONString(billInfo));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outboundbill_order,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity or this cast throws; it supplies the wait dialog and the
        // context for the adapter and the intent.
        activity = (BaseActivity) getActivity();
        rootView = getView();
        // Without a view the lookups in initUI cannot run, so the user gets a toast and nothing
        // loads.
        if(rootView==null) {
            CommonTools.showToast(activity, "界面加载异常");
            return;
        }
        // initUI must come first: it assigns listView, which the callback started by initData
        // uses.
        initUI();
        initData();
    }

    /**
     * Call before the fragment reaches onActivityCreated; a later call neither refreshes the
     * header nor reruns the query.
     */
    public void setBillInfo(OutboundBillInfo billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * Query code sent to NetWorkMgr to fetch the orders of an outbound bill.
     */
    public static final String QCODE_GETORDER = "get_inventory_order_fh";

    /**
     * Bundle key for the bill JSON, shared by onCreate and onSaveInstanceState.
     */
    private static final String KEY_BILLINFO = "bill_info";
}
