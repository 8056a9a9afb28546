/*
 * Shows every product from the local sku_info table in a searchable list so the user can enter a
 * current-stock figure, a suggested-order figure and a year-month product date for each one, then
 * uploads the edited rows as one inventory report for the current visit. The onCreate method reads
 * the visit and store identifiers from the intent and then calls initUI before initData. The
 * allSkus and filteredSkus lists hold the same SkuInfo objects, so an edit made through the
 * filtered view also changes the full list. Edited rows collect in modifiedSkus, and submitReport
 * sends only those rows. After a successful upload, the same JSON is cached locally, and initData
 * uses it to pre-fill the form when the same visit is opened again.
 */
package com.lorsavio.brivolio.project.yefeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.common.visitstep.VisitStepHelper;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.utils.DateUtil;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 库存上报
 */
public class YefengStockSubmitActivity extends BaseActivity{
    public final String TAG="YefengStockSubmitActivity";
    public String visitGuid;
    public String storeGuid;
    /**
     * Every product row loaded by initData, in query order; search always filters from this list.
     */
    public ArrayList<SkuInfo> allSkus=new ArrayList<SkuInfo>();
    /**
     * The list the adapter displays; filterSkus changes it in place and does not replace it, so
     * the adapter keeps showing it.
     */
    public ArrayList<SkuInfo> filteredSkus=new ArrayList<SkuInfo>();
    public boolean hasParam;
    public String stepGuid;
    public String stepItemGuid;
    public String submitCode;
    public CommonAdapter adapter;
    public SearchLayoutView searchView;
    /**
     * Rows the user has edited or that were pre-filled from the cache, keyed by SKU guid so
     * repeated edits of one row keep a single entry; its emptiness decides both the exit prompt
     * and whether submitting is allowed.
     */
    public HashMap<String, SkuInfo> modifiedSkus = new HashMap<String, SkuInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yefeng_activity_stocksubmit);
        stepGuid=DbEditor.INSTANCE.getString("step_guid","");
        submitCode=getIntent().getStringExtra("EXTRA_SUBMITCODE");
        visitGuid=getIntent().getStringExtra("EXTRA_VISITGUID");
        stepItemGuid=getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        storeGuid=getIntent().getStringExtra("EXTRA_STOREGUID");
        hasParam=getIntent().getBooleanExtra("param",false);

        // initUI must run first because it creates the adapter that initData notifies at its end;
        // in the other order that call would hit a null adapter.
        initUI();
        initData();
    }

    private void initData() {
        // Indexes the cached report items by item_id, so each product below needs only one lookup
        // instead of a scan of the array.
        HashMap<String, JSONObject> guidJsonMap=new HashMap<String, JSONObject>();
        // 将已上报的库存信息放入map中
        JSONObject reportJson=DbEditor.INSTANCE.getJson(TAG);
        if(reportJson!=null){
            String oldVisitGuid=reportJson.getString("visit_guid");
            // 只加载本次拜访的数据
            if(visitGuid!=null && visitGuid.equals(oldVisitGuid)){
                JSONArray itemArray=reportJson.getJSONArray("data");
                for(int i=0; i<itemArray.size(); i++){
                    JSONObject itemJson = itemArray.getJSONObject(i);
                    guidJsonMap.put(itemJson.getString("item_id"), itemJson);

                }
            }
        }
        filteredSkus.clear();
        allSkus.clear();
        List<SkuInfo> skuInfos=DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info", null);
        for(SkuInfo skuInfo:skuInfos){
            String skuGuid=skuInfo.getGuid();
            // A product found in the cache gets its saved quantities and date back and counts as
            // modified, so resubmitting sends it again without re-entry.
            if(guidJsonMap.containsKey(skuGuid)){
                JSONObject skuOrderJson=guidJsonMap.get(skuGuid);
                if(skuOrderJson!=null){
                    long stock2 = skuOrderJson.getLongValue("current_quantity");
                    long stock3 = skuOrderJson.getLongValue("purchase_quantity");
                    String datetime = skuOrderJson.getString("product_date");
                    skuInfo.setStock2(stock2);
                    skuInfo.setStock3(stock3);
                    skuInfo.setDatetime(datetime);
                    modifiedSkus.put(skuGuid, skuInfo);
                }
            }
            filteredSkus.add(skuInfo);
            allSkus.add(skuInfo);
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topBar);
        ListView listView=findViewById(R.id.panel_listview);
        View emptyView=findViewById(R.id.panel_emptyview);
        View submitBtn=findViewById(R.id.submitBtn);
        searchView=findViewById(R.id.searchView);
        topBar.setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
        listView.setEmptyView(emptyView);

        searchView.setHint("请输入产品编码或名称");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                confirmExit();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitReport();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchKey) {
                filterSkus(searchKey);
            }
        });

        // The adapter is built over filteredSkus, which is the list the search updates.
        listView.setAdapter(adapter=new CommonAdapter<SkuInfo>(YefengStockSubmitActivity.this, R.layout.yefeng_item_stocksubmit, filteredSkus) {
            @Override
            public void convert(ViewHolder viewHolder, SkuInfo item, int position) {
                TextView nameView=(TextView) viewHolder.getView(R.id.nameView);
                TextView numView2=(TextView) viewHolder.getView(R.id.numView2);
                TextView numView3=(TextView) viewHolder.getView(R.id.numView3);
                TextView dateView=(TextView) viewHolder.getView(R.id.dateView);
                long stock2=item.getStock2();
                long stock3=item.getStock3();
                String datetime=item.getDatetime();

                nameView.setText(item.getName());
                dateView.setText(datetime);
                // A negative quantity is shown as a blank cell instead of a number.
                if (stock2<0) {
                    numView2.setText("");
                } else {
                    numView2.setText(String.valueOf(stock2));
                }
                if (stock3<0) {
                    numView3.setText("");
                } else {
                    numView3.setText(String.valueOf(stock3));
                }
                // Listeners are set again on every bind so that a reused row view acts on the item
                // now bound to it; the current value is read when clicked, not when bound.
                numView2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        inputNumber(item,"当前库存",item.getStock2(),numView2);
                    }
                });
                numView3.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        inputNumber(item,"推荐订货",item.getStock3(),numView3);
                    }
                });
                dateView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        selectDate(item, dateView);
                    }
                });

            }
        });

    }

    private void filterSkus(String searchKey){
        filteredSkus.clear();
        // An empty or null key restores the full list.
        if(TextUtils.isEmpty(searchKey)){
            filteredSkus.addAll(allSkus);
        }else{
            for(SkuInfo skuInfo:allSkus){
                String code=skuInfo.getCode();
                // A product matches if its code or its name contains the key. The continue stops a
                // product whose code and name both match from being added twice; with key 12 and
                // code A12, the product is added once and its name is never checked.
                if(code!=null && code.contains(searchKey)){
                    filteredSkus.add(skuInfo);
                    continue;
                }
                String name=skuInfo.getName();
                if(name!=null && name.contains(searchKey)){
                    filteredSkus.add(skuInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmExit(){
        // With nothing edited, the screen closes without asking; otherwise the edits are cleared
        // only after the user confirms the dialog.
        if(modifiedSkus.isEmpty()){
            back();
            return;
        }
        CommonTools.showConfirmPromptDialog(YefengStockSubmitActivity.this, "您有未上报的数据，确认退出？", null, new Runnable() {
            @Override
            public void run() {
                modifiedSkus.clear();
                back();
            }
        });
    }

    private void inputNumber(final SkuInfo item, final String title, final long oldStock, final TextView numView) {
        // The dialog starts at 0 when the stored value is negative.
        CommonTools.showNumInputDialog(YefengStockSubmitActivity.this, title, oldStock<0?0:oldStock, new CommonTools.OnNumInputListener() {
            @Override
            public void confirm(double d) {
                // A negative entry shows a blank cell but is still stored; submitReport later
                // sends it as 0.
                if(d<0){
                    numView.setText("");
                }else{
                    // The cast drops the fractional part, so an entry of 3.7 is shown and stored
                    // as 3.
                    numView.setText((long)d+"");
                }
                modifiedSkus.put(item.getGuid(), item);
                // The dialog title decides which field the number goes into: the current-stock
                // title writes stock2, and any other title writes stock3.
                if("当前库存".equals(title)){
                    item.setStock2((long)d);
                }else{
                    item.setStock3((long)d);
                }
            }
        },false);
    }

    public final void selectDate(final SkuInfo skuInfo, final TextView dateView) {
        String oldDatetime=skuInfo.getDatetime();
        // The dialog opens at the saved date when one exists; otherwise it gets null as its start
        // date.
        Date oldDate= TextUtils.isEmpty(oldDatetime)?null:DateUtil.parseDay(oldDatetime);
        DateSelectView.DateSelectDialogParam param = new DateSelectView.DateSelectDialogParam();
        // Only year and month are picked; the string from the dialog is stored on the product as
        // it is and shown in the row.
        param.setType(DateTimeSelectionView.Type.YEAR_MONTH);
        param.setListener(new DateSelectView.OnDateSelectListener()
        {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                skuInfo.setDatetime(dateStr);
                dateView.setText(dateStr);
            }

        });
        DateSelectView.showDateSelectDialog(YefengStockSubmitActivity.this, param, oldDate);

    }

    private void submitReport(){
        // 未填写任何库存信息时不提交
        if(modifiedSkus.isEmpty()){
            CommonTools.showErrorToast(YefengStockSubmitActivity.this, "请填写库存信息！");
            return;
        }

        final JSONObject reportJson=new JSONObject();
        reportJson.put("code", "dms_inventory_report");
        reportJson.put("store_guid", storeGuid);
        reportJson.put("visit_guid", visitGuid);
        JSONArray itemArray=new JSONArray();
        reportJson.put("data", itemArray);
        // Only edited rows are sent; untouched products are left out of the report.
        for(SkuInfo skuOrder : modifiedSkus.values()){
            long stock2 = skuOrder.getStock2();
            long stock3 = skuOrder.getStock3();
            // A negative quantity is sent as 0, so a stock2 of -1 goes out as current_quantity 0.
            if(stock3<0){
                stock3=0;
            }
            if(stock2<0){
                stock2=0;
            }
            JSONObject itemJson=new JSONObject();
            itemJson.put("item_id", skuOrder.getGuid());
            itemJson.put("product_date", skuOrder.getDatetime());
            itemJson.put("current_quantity", stock2);
            itemJson.put("purchase_quantity", stock3);

            itemArray.add(itemJson);
        }

        showWaitDialog("提交数据中...");
        NetResultParser resultParser=new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // 保存到本地
                DbEditor.INSTANCE.putPromptly(TAG, reportJson.toJSONString());
                alertSucc("上报成功");
                Intent intent=new Intent();
                // Hands a result intent to the visit-step flow before the screen closes.
                VisitStepHelper.setStepsResult(YefengStockSubmitActivity.this, intent);//抛出数据
                back();
            }
        });
        NetWorkMgr.INSTANCE.postJson(null, "save_visit_step_info", reportJson.toJSONString(), resultParser, null, true);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same unsaved-data check as the top bar's back
        // button.
        confirmExit();
    }
}
