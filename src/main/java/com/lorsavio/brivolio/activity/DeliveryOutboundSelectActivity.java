/*
 * Lets the user pick outbound bills of one warehouse, keeps running totals of the picked bills,
 * and moves on to the submit screen. onCreate clears the static selection set and reads the
 * warehouse id and name. It then builds the UI, and initData loads the bills into both the full
 * list and the shown list. The search box narrows the shown list by bill number. Tapping a row
 * toggles its selected flag, its membership in selectedBills and its share of the three totals.
 * The confirm button refuses to continue while nothing is selected; otherwise it passes the
 * warehouse and totals to DeliverySubmitActivity.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.OutboundBillInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 配送出库单选择界面
 */
public class DeliveryOutboundSelectActivity extends BaseActivity {

    /**
     * Holds the selected bill objects themselves. Being static, it outlives this activity and is
     * reachable from other classes. It is cleared in onCreate so picks from an earlier visit don't
     * carry over.
     */
    public static HashSet selectedBills=new HashSet();

    /**
     * Rows currently displayed; the adapter holds this instance. bills keeps the full loaded set
     * that filtering copies from. Both lists share the same objects, so a bill selected while
     * filtered is still selected after the filter is cleared.
     */
    private List shownBills=new ArrayList();
    private List bills=new ArrayList();
    private CommonAdapter adapter;

    private String warehouseId;//仓库Id
    private String warehouseName;//仓库名称

    //选中出库单金额总计
    private double totalAmount;
    /**
     * Running sums kept in step with row toggles rather than recomputed from selectedBills. For
     * example, selecting a bill with total 100 and tax 13 gives 100 and 13, and deselecting it
     * returns both to 0.
     */
    private double totalTaxAmount;
    private double totalDiffAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_querylist_layout);
        selectedBills.clear();
        WareHouseSelectActivity.pushActivity(this);

        warehouseId=getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        warehouseName=getIntent().getStringExtra("EXTRA_WAREHOUSENAME");
        initUI();
        initData();
    }

    private void initData(){

        // Both lists are emptied before the load, so once the result arrives they hold exactly the
        // same bills.
        shownBills.clear();
        bills.clear();

        showWaitDialog("界面加载中...");
        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {

            @Override
            public void doWhenSucc(String res) {

                List billList = JSON.parseArray(res, OutboundBillInfo.class);
                if (billList != null){
                    // The same parsed bills fill the shown list and the full list kept for
                    // filtering.
                    shownBills.addAll(billList);
                    bills.addAll(billList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        List<NetWorkMgr.Condition> conditions=new ArrayList<>();
        NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
        // Only bills whose inventory_id equals the chosen warehouse id are requested.
        condition.setCode("inventory_id");
        condition.setOp("=");
        condition.setValue(warehouseId);
        conditions.add(condition);

        NetWorkMgr.INSTANCE.queryData("mobi2", "get_not_dist_inventory_order", null, null, conditions, resultParser, null);
    }

    private void initUI(){

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        TextView txtError=(TextView) findViewById(R.id.panel_alert);
        TextView txtHeader=(TextView) findViewById(R.id.panel_item);
        final SearchLayoutView searchLayoutView = (SearchLayoutView) findViewById(R.id.search_layout);
        ImageView emptyContent=(ImageView) findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) findViewById(R.id.panel_listview);

        topBar.setTitle("出库单选择");
        txtError.setText("配送仓库:"+warehouseName);
        // The warehouse label is filled in but hidden, and the header row is shown instead.
        txtError.setVisibility(View.GONE);
        txtHeader.setVisibility(View.VISIBLE);

        // When the shown list is empty, for example with no bills or no search match, this image
        // takes the list's place.
        listView.setEmptyView(emptyContent);

        topBar.setRightImageBackground(R.drawable.paneltop_submiticon);
        topBar.setRightVisible(true);
        topBar.setRightText("确定");
        topBar.setLeftText("选择仓库");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

               // The submit screen opens only when at least one bill is selected. The totals
               // travel as extras, while the selection itself stays in the static set.
               if(selectedBills.isEmpty()){
                   CommonTools.showErrorToast(DeliveryOutboundSelectActivity.this,"请选择出库单！");
               }
               else{
                   Intent intent=new Intent(DeliveryOutboundSelectActivity.this, DeliverySubmitActivity.class);
                   intent.putExtra("EXTRA_WAREHOUSEID",warehouseId);
                   intent.putExtra("EXTRA_WAREHOUSENAME",warehouseName);
                   intent.putExtra("EXTRA_TOTALAMOUNT",totalAmount);
                   intent.putExtra("EXTRA_TOTALTAXAMOUNT",totalTaxAmount);
                   intent.putExtra("EXTRA_TOTALDIFFAMOUNT",totalDiffAmount);
                   startActivity(intent);
               }
            }
        });

        searchLayoutView.setHint("请输入出库单号");

        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                filterBills(searchText);
            }
        });

        adapter=new CommonAdapter<OutboundBillInfo>(this,R.layout.item_order_select,shownBills) {
            @Override
            public void convert(ViewHolder viewHolder, final OutboundBillInfo item, int position) {

                viewHolder.setText(R.id.item_content11,"出库单号:"+item.getInventory_num());
                viewHolder.setText(R.id.item_content31,"出库日期:"+item.getInventory_date());
                viewHolder.setVisible(R.id.item_content12,false);
                viewHolder.setVisible(R.id.item_content31,true);
                viewHolder.setVisible(R.id.item_content41,false);

                //处理文本样式
                String tip="订单总额:"+item.getTotal_amount();
                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.text_price));
                SpannableString spannableString=new SpannableString(tip);
                // Colours only the amount. The label 订单总额: is five characters, so for a total of
                // 250.5 the span covers indices 5 to 10, which is the text 250.5.
                spannableString.setSpan(foregroundColorSpan,5,tip.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                TextView txt=viewHolder.getView(R.id.item_content21);
                txt.setText(spannableString);

                final CheckableImageView selectView=viewHolder.getView(R.id.panel_selecticon);
                // 复用的行需按数据刷新选中状态
                selectView.setChecked(item.isSelected());

                viewHolder.setOnClickListener(R.id.item_layout,new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {

                        // The item's own flag decides the toggle, so it stays correct across row
                        // reuse and filtering. Each branch updates the flag, the check mark, the
                        // set and all three totals together so they stay in step.
                        if(!item.isSelected()){
                            item.setSelected(true);
                            selectView.setChecked(true);
                            selectedBills.add(item);
                            totalAmount+=item.getTotal_amount();
                            totalTaxAmount+=item.getTax_amount();
                            totalDiffAmount+=item.getDiff_amount();
                        }
                        else{
                            item.setSelected(false);
                            selectView.setChecked(false);
                            selectedBills.remove(item);
                            totalAmount-=item.getTotal_amount();
                            totalTaxAmount-=item.getTax_amount();
                            totalDiffAmount-=item.getDiff_amount();
                        }
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the shown list from the full list. An empty query restores every bill; otherwise
     * only bills whose number contains the text are kept, so "10" keeps CK102 but not CK001. Bills
     * with no number are skipped.
     */
    private void filterBills(String code){

        shownBills.clear();
        if(TextUtils.isEmpty(code))
            shownBills.addAll(bills);
        else {

            for(Object obj:bills){
                OutboundBillInfo billInfo= (OutboundBillInfo) obj;
                String outCode=billInfo.getInventory_num();
                if(outCode!=null&&outCode.contains(code))
                    shownBills.add(billInfo);
            }
        }

        // The adapter reads shownBills, so this refresh is what makes the filter visible.
        adapter.notifyDataSetChanged();
    }
}
