/*
 * Shows one outbound bill as a header of bill fields followed by the products of its orders,
 * listed through OrderProductAdapter. The bill comes from setBillInfo or, after re-creation, from
 * the JSON saved under KEY_BILLINFO. onActivityCreated fills the header in initUI, then initData
 * queries items filtered by the bill's inventory_guid. The success callback parses the JSON array
 * and binds a new adapter to the list view found by initUI. The header amount here is shown in the
 * price colour.
 */
package com.lorsavio.brivolio.fragment;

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
import com.lorsavio.brivolio.adapter.OrderProductAdapter;
import com.lorsavio.brivolio.bean.OrderProductInfo;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class OutboundDetailByProductFragment extends Fragment {
    public ListView listView;
    /**
     * Holds OrderProductInfo rows; reassigned, not refilled, by each successful response.
     */
    public List<OrderProductInfo> orderList = new ArrayList<>();
    public OrderProductAdapter adapter;
    /**
     * Must be non-null by onActivityCreated; initUI and initData read it without a check.
     */
    public OutboundBillInfo billInfo;
    public BaseActivity activity;
    public View rootView;
    private void initData(){
        activity.showWaitDialog("界面加载中...");
        NetResultParser cHandler = new NetResultParser(activity);
        cHandler.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseStr) {
                // The response is parsed as a JSON array of OrderProductInfo, and each time a new
                // adapter, passed 1 as its second argument, wraps the result.
                orderList = JSON.parseArray(responseStr, OrderProductInfo.class);
                adapter = new OrderProductAdapter(activity,1,orderList);
                listView.setAdapter(adapter);
            }
        });
        // A single equality condition on inventory_guid limits the item query to this bill.
        List<Condition> conditions = new ArrayList<>();
        Condition condition = new Condition();
        condition.setCode("inventory_guid");
        condition.setOp("=");
        condition.setValue(billInfo.getInventory_guid());
        conditions.add(condition);
        // QCODE_GETPRODUCT names the query; the success handler set on cHandler above receives the
        // response.
        NetWorkMgr.INSTANCE.queryData("mobi2",QCODE_GETPRODUCT,null,null,conditions,cHandler,null);

    }
    /**
     * Fills the header from the bill and finds the list view that the query callback later fills.
     */
    private void initUI() {
        TextView outboundNoView =  rootView.findViewById(R.id.outboundNoView);
        TextView warehouseView = rootView.findViewById(R.id.warehouseView);
        TextView timeView = rootView.findViewById(R.id.timeView);
        TextView totalamountView = rootView.findViewById(R.id.totalamountView);
        TextView remarkView = rootView.findViewById(R.id.remarkView);
        listView =  rootView.findViewById(R.id.panel_listview);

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
        // totalamountView gets this spanned string; e.g. for an amount string of "120.5", s1 has
        // length 10 and indexes 5 to 10 take the price colour.
        String s1= "订单总额:"+amount;
        Resources resources = getActivity().getResources();
        int color = resources.getColor(R.color.text_price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

        // colour only the amount that follows the 5-character label
        SpannableString ss1 = new SpannableString(s1);
        ss1.setSpan(colorSpan, 5, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalamountView.setText(ss1);
        remarkView.setText("出库备注:"+remark);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the bill only when setBillInfo supplied none, reading the JSON written by
        // onSaveInstanceState.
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
        // Saved as JSON under KEY_BILLINFO so a re-created fragment can rebuild its bill.
        if(billInfo!=null) {
            outState.putString(KEY_BILLINFO, JSON.toJSONString(billInfo));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outboundbill_product,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, used for the wait dialog and as the adapter's context.
        activity = (BaseActivity) getActivity();
        rootView = getView();
        // With no view the lookups in initUI cannot run, so only a toast is shown.
        if(rootView==null) {
            CommonTools.showToast(activity, "界面加载异常");
            return;
        }
        // initUI runs first because it sets listView, which the callback started by initData uses.
        initUI();
        initData();
    }

    /**
     * Must be called before onActivityCreated; later calls change neither the header nor the list.
     */
    public void setBillInfo(OutboundBillInfo billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * Query code for the items of an outbound bill.
     */
    public static final String QCODE_GETPRODUCT = "get_inventory_order_item";

    private static final String KEY_BILLINFO = "bill_info";
}
