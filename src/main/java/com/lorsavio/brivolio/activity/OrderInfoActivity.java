/*
 * Shows one order's header and line items, loaded in one request using the guid from the intent's
 * "guid" extra. initView binds the header text views and an adapter over the items list. initData
 * sends get_order_info and, on success, fills the header from the response's "m" object and
 * appends each element of its "t" array to items before refreshing the adapter. Each row looks up
 * the product name and code locally by sku_guid and computes its line total from count and price.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Holds the JSON rows from the response's t array. The adapter is built over this list, so
     * rows are added to it in place rather than by reassigning it.
     */
    private  ArrayList items = new ArrayList<JSONObject>();
    private CommonAdapter orderAdapter;
    private TextView storeNameView,warehouseNameView,totalPriceView,deptView,createTimeView;
    private TextView orderCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        initView();
        initData();
    }

    private void initView(){
        TopBar topBar = (TopBar)findViewById(R.id.order_top);
        ListView listView = (ListView) findViewById(R.id.order_list);
        storeNameView = (TextView)findViewById(R.id.order_store_name);
        orderCodeView = (TextView)findViewById(R.id.order_code);
        warehouseNameView = (TextView)findViewById(R.id.order_warehouse_name);
        totalPriceView = (TextView)findViewById(R.id.order_total_price);
        deptView = (TextView) findViewById(R.id.order_dept);
        createTimeView = (TextView)findViewById(R.id.order_create_time);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        orderAdapter = new CommonAdapter<JSONObject>(this,R.layout.item_order_info,items) {

            @Override
            public void convert(ViewHolder holder, JSONObject item, int position) {
                String skuGuid = item.getString("sku_guid");
                // Name and code come from local sku data. When the guid is not found, those two
                // rows show their labels with no value.
                SkuInfo skuWithGuid = SkuInfo.getSkuWithGuid(skuGuid);
                if (skuWithGuid!=null){
                    holder.setText(R.id.sku_name,"产品名称："+skuWithGuid.getName());
                    holder.setText(R.id.sku_code,"产品编码："+skuWithGuid.getCode());
                } else {
                    holder.setText(R.id.sku_name,"产品名称：");
                    holder.setText(R.id.sku_code,"产品编码：");
                }
                holder.setText(R.id.sku_price,"单价："+item.getString("sale_price"));
                holder.setText(R.id.sale_count,"数量："+item.getString("sale_count"));
                // Count is parsed as an integer and price as a float, so sale_count "3" with
                // sale_price "2.5" gives 7.5. The float is printed without the two-digit
                // formatting used for the header total.
                float price = NumberUtils.toIntOrZero(item.getString("sale_count")) * NumberUtils.toFloatOrZero(item.getString("sale_price"));
                holder.setText(R.id.sale_total,"总价："+price);

            }
        };
        listView.setAdapter(orderAdapter);
    }

    private void initData(){
        showWaitDialog("请稍候..");
        List<NetWorkMgr.Condition> conds = new ArrayList<>();
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Closed before any response field is read.
                closeWaitDialog();
                JSONObject fromObject = JSON.parseObject(result);
                // Header fields come from the m object and line items from the t array; both sit
                // at the top level of the same response.
                JSONObject object = fromObject.getJSONObject("m");
                String storeName = object.getString("store_name");
                String dept_name = object.getString("dept_name");
                storeNameView.setText(storeName);
                orderCodeView.setText("产品编码:"+object.getString("sale_no"));
                String warehouseName = object.getString("warehouse_name");
                warehouseNameView.setText("仓库："+warehouseName);
                deptView.setText("部门:"+dept_name);

                String totalPrice = object.getString("total_price");
                // Caps the output at two fraction digits and drops trailing zeros: total_price
                // "1234.567" becomes 1234.57 (grouped per the default locale), and "10.50" becomes
                // 10.5.
                NumberFormat instance = NumberFormat.getInstance();
                instance.setMaximumFractionDigits(2);
                String format = instance.format(NumberUtils.toDoubleOrZero(totalPrice));

                totalPriceView.setText("销售总价："+format);
                Long time  = object.getLong("create_time");
                // getLong gives null when create_time is absent, and the time view then keeps its
                // layout text.
                if (time != null ){
                    createTimeView.setText("下单时间:"+ DateUtil.formatDateTimeMillis(time));
                }

                JSONArray arr = fromObject.getJSONArray("t");

                // Each element is added as a JSONObject, the type the adapter's convert expects.
                for (int i = 0;i< arr.size();i++){
                    items.add(arr.getJSONObject(i));
                }
                orderAdapter.notifyDataSetChanged();

            }
        });

        String guid = getIntent().getStringExtra("guid");
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("guid");
        condition.setOp("=");
        condition.setValue(guid);

        conds.add(condition);
        // Sends only the guid condition through queryDataMt; the response is handled by the
        // success callback set on parser above.
        NetWorkMgr.INSTANCE.queryDataMt("mobi2","get_order_info",conds,parser,null);

    }
}
