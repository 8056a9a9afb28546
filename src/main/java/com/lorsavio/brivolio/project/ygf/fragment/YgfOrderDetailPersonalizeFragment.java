/*
 * Shows extra figures for one order on an order detail page. The host passes the order through
 * setData, and onActivityCreated then runs a remote query keyed by the order's guid. The first
 * returned row is written into five text views. onCreateView must bind those views before
 * onActivityCreated starts the query, because the success callback writes to them directly. The
 * last two lines, replenish quantity and return amount, are filled and made visible only when the
 * row's order_status is 1. Otherwise they keep the visibility the layout gives them.
 */
package com.lorsavio.brivolio.project.ygf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.StringUtils;

import java.util.List;

import orderpage.OrderDetailPage;

import query.QueryResultCallback;

import app.mivatra.QueryExecutor;

public class YgfOrderDetailPersonalizeFragment extends Fragment implements OrderDetailPage {
    private Activity activity;

    private TextView contentView1;
    private TextView contentView2;
    private TextView contentView3;
    private TextView contentView4;
    private TextView contentView5;

    private MyOrderInfo orderInfo;

    /**
     * With no order set, nothing is queried and the views keep their layout text.
     */
    private void initData() {
        if(orderInfo==null){
            return;
        }
        MivaTraResultParser mivaTraResultParser = new MivaTraResultParser(activity);
        mivaTraResultParser.setKeepWaitDialog(false);
        mivaTraResultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                List<JSONObject> list = queryResultInfo.fetchJsonListResult();
                // Only the first row is used, and a null or empty result leaves every view
                // unchanged.
                if(list!=null&&!list.isEmpty()){
                    JSONObject info = list.get(0);
                    String actual_item_quantity = info.getString("actual_item_quantity");
                    String lack_quantity = info.getString("lack_quantity");
                    String actual_amount = info.getString("actual_amount");
                    String replenish_quantity = info.getString("replenish_quantity");
                    String return_amount = info.getString("return_amount");
                    // fastjson's getIntValue yields 0 for a missing key, so a row without a status
                    // takes the branch that leaves the last two views untouched.
                    int order_status = info.getIntValue("order_status");

                    // A missing field becomes an empty string so the label shows alone rather than
                    // "null".
                    if(actual_item_quantity==null){
                        actual_item_quantity = "";
                    }
                    if(lack_quantity==null){
                        lack_quantity = "";
                    }
                    if(actual_amount==null){
                        actual_amount = "";
                    }
                    else{
                        // Present amounts go through formatDecimalString with a precision of 2 and
                        // get a yuan sign in front. A missing amount shows neither.
                        actual_amount = "¥"+ StringUtils.formatDecimalString(actual_amount,2);
                    }
                    if(replenish_quantity==null){
                        replenish_quantity = "";
                    }
                    if(return_amount==null){
                        return_amount = "";
                    }
                    else{
                        return_amount = "¥"+ StringUtils.formatDecimalString(return_amount,2);
                    }

                    contentView1.setText("实收商品量:"+actual_item_quantity);
                    contentView2.setText("缺货量:"+lack_quantity);
                    contentView3.setText("实收金额:"+actual_amount);
                    if(order_status==1){
                        contentView4.setText("补发货量:"+replenish_quantity);
                        contentView5.setText("回款金额:"+return_amount);
                        contentView4.setVisibility(View.VISIBLE);
                        contentView5.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The query is named by a fixed id and takes the order guid as its only parameter. Its
        // rows arrive in the success listener set above.
        QueryInfo queryInfo = new QueryInfo.Builder("97C52B4791FF315BE050840A06395F34")
                .addParameter("order_guid",orderInfo.getOrder_guid())
                .build();

        QueryExecutor.execute(queryInfo,mivaTraResultParser);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is captured before initData because the parser is built with it.
        activity = getActivity();
        initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ygf_fragment_orderdetail_personalize, null);

        contentView1 = view.findViewById(R.id.contentView1);
        contentView2 = view.findViewById(R.id.contentView2);
        contentView3 = view.findViewById(R.id.contentView3);
        contentView4 = view.findViewById(R.id.contentView4);
        contentView5 = view.findViewById(R.id.contentView5);


        return view;
    }

    @Override
    public void setData(MyOrderInfo info) {
        this.orderInfo = info;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
