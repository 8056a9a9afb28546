/*
 * A sales reporting screen that lists stored StoreInfo entries, each with an editable sales
 * figure. initViews builds the list, a search filter and the submit button. initData then fetches
 * already-reported figures into reportedSales, keyed by store guid, and rebuilds the list. Each
 * row shows whether the store is reported and its value, and every change to a row's input stores
 * a formatted entry in editedSales under the same guid. Submitting, after confirmation, sends the
 * edited entries plus any reported entries not edited as one data array.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.SuccessCallback;

/**
 * 销量上报
 */

public class SaleReportActivity extends BaseActivity {

    public LinearLayoutListView storeListView;
    /**
     * The rows currently shown: either all of StoreInfo.getAll() or the subset matching the search
     * text. The list is raw, so reads cast each element to StoreInfo.
     */
    public ArrayList stores = new ArrayList();
    /**
     * Maps store guid to {"sales", "store_guid"} from the server. A store that has a key here is
     * drawn as reported.
     */
    public HashMap reportedSales = new HashMap();
    /**
     * Maps store guid to {"sales", "store_guid"} built from user input. It wins over
     * reportedSales, both in what a row displays and in what is submitted.
     */
    public HashMap editedSales = new HashMap();
    /**
     * Set in initViews; initData later gives the list a fresh adapter instead of reusing this one.
     */
    public StoreSaleAdapter saleAdapter;
    public TextView totalNumberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale_report);
        initViews();
        initData();
    }

    private void initViews(){
        TopBar top = (TopBar)findViewById(R.id.sale_report_top);
        top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }
            @Override
            public void rightBtnClick() {
            }
        });
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                final String storeName = s.toString();
                // An empty query restores the full store list.
                if (TextUtils.isEmpty(storeName)){
                    List<StoreInfo> allStores = StoreInfo.getAll();
                    stores.clear();
                    stores.addAll(allStores);
                    storeListView.refresh();
                }else {
                    // A store is kept if its name or its code contains the query. The else branch
                    // adds each store at most once: with query "12", a store named "Shop 12" with
                    // code "A12" is added on the name match alone. contains is case-sensitive.
                    ArrayList ad = new ArrayList();
                    List<StoreInfo> ad1 = StoreInfo.getAll();
                    int size1 = ad1.size();
                    for (int i = 0; i < size1; i++) {
                        StoreInfo agencyInfo = ad1.get(i);
                        String agencyNameString = agencyInfo.getName();
                        String codeString = agencyInfo.getCode();
                        if(!TextUtils.isEmpty(agencyNameString) && agencyNameString.contains(storeName)){
                            ad.add(agencyInfo);
                        }else {
                            if(!TextUtils.isEmpty(codeString) && codeString.contains(storeName)){
                                ad.add(agencyInfo);
                            }
                        }
                    }
                    stores.clear();
                    stores.addAll(ad);
                    storeListView.refresh();

                }
            }
        });
        // The list starts with every store, all shown as unreported, until initData's response
        // fills reportedSales and rebuilds the rows.
        totalNumberView = (TextView) findViewById(R.id.sale_all_number);
        List<StoreInfo> allStores = StoreInfo.getAll();
        storeListView = (LinearLayoutListView) findViewById(R.id.store_sale_list);
        stores.addAll(allStores);
        saleAdapter = new StoreSaleAdapter();
        storeListView.setAdapter(saleAdapter);

        LabelIconView submitView = (LabelIconView)findViewById(R.id.sale_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Connectivity is checked before the confirmation dialog is shown; without it only
                // an error toast appears.
                if(BaseApplication.isNetConnect()){
                    AbstractBasicActivity.showMultiAlertDialog(view.getContext(),"提示","确定提交销量信息么？", new Runnable() {
                        @Override
                        public void run() {
                            JSONObject param = new JSONObject();
                            JSONArray storeSales = new JSONArray();
                            // Edited entries go in first, and each one carries the latest value
                            // typed for that guid.
                            for (Object key : editedSales.keySet()) {
                                JSONObject sale = (JSONObject) editedSales.get(key);
                                storeSales.add(sale);
                            }

                            // Reported entries are added only for guids with no edit, so each guid
                            // is sent once. With reported {A, B} and edited {B, C}, the array
                            // holds B's edited value, C, and A's reported value. HashMap iteration
                            // leaves their order unspecified.
                            for (Object key : reportedSales.keySet()) {
                                if (!editedSales.containsKey(key)){
                                    JSONObject sale = (JSONObject) reportedSales.get(key);
                                    storeSales.add(sale);
                                }
                            }
                            NetResultParser parser = new NetResultParser(SaleReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String msg) {
                                    CommonTools.showShortToast(SaleReportActivity.this, "上报成功");
                                    back();
                                }
                            });
                            NetPostMgr.NetWorkParam param1 = new NetPostMgr.NetWorkParam();
                            param1.setFeatureCode("mobi2");
                            param1.setCode("submit_store_sales_plan");
                            // The final body is {"data": [ {"sales", "store_guid"}, ... ]}.
                            param.put("data", storeSales);
                            param1.setJson(param.toJSONString());
                            NetWorkMgr.INSTANCE.post(param1, parser, true);
                        }
                    });
                }else {
                    CommonTools.showErrorToast(SaleReportActivity.this,"请检查网络");
                }
            }
        });
    }

    private void initData(){
        // The wait dialog is closed only at the end of the success handler.
        showWaitDialog("");
        JSONObject param = new JSONObject();
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                JSONObject result = JSON.parseObject(msg);
                String numString = result.getString("all_num");
                // A missing or empty "all_num" shows as "0".
                if(!TextUtils.isEmpty(numString)){
                    totalNumberView.setText(numString);
                }else {
                    totalNumberView.setText("0");
                }
                // Each "store_num" element with a non-empty store_guid becomes a reportedSales
                // entry. Elements without a guid are skipped, while a missing "sales" value is
                // still stored, as null.
                JSONArray allNumbers = result.getJSONArray("store_num");
                if (allNumbers != null) {
                    for (int i = 0; i < allNumbers.size(); i++) {
                        JSONObject number = allNumbers.getJSONObject(i);
                        String sales = number.getString("sales");
                        String guid = number.getString("store_guid");
                        if (!TextUtils.isEmpty(guid)) {
                            JSONObject reportedSale = new JSONObject();
                            reportedSale.put("sales", sales);
                            reportedSale.put("store_guid", guid);
                            reportedSales.put(guid, reportedSale);
                        }
                    }
                }
                // The list is reset to all stores no matter what is in the search box.
                List<StoreInfo> allStores = StoreInfo.getAll();
                stores.clear();
                stores.addAll(allStores);
                // A new adapter is set so that every row is redrawn with its reported state from
                // reportedSales.
                storeListView.setAdapter(new StoreSaleAdapter());
                closeWaitDialog();
            }
        });
        NetWorkMgr.INSTANCE.postJson("mobi2", "get_store_sales_plan", param.toJSONString(), parser, null, true);
    }

    public class StoreSaleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so each call
            // attaches its listeners to a new EditText.
            View rootView = LayoutInflater.from(SaleReportActivity.this).inflate(R.layout.items_sale_report, null);
            StoreInfo info = (StoreInfo) stores.get(position);
            final String storeGuid = info.getGuid();
            JSONObject storeSale = (JSONObject) reportedSales.get(storeGuid);
            boolean isReported = storeSale != null;
            TextView stateView = (TextView) rootView.findViewById(R.id.sale_state);
            TextView nameView = (TextView) rootView.findViewById(R.id.store_name);
            final View write_layout = rootView.findViewById(R.id.write_layout);
            final EditText etNum = (EditText) rootView.findViewById(R.id.num);
            final ImageView wtire_img = (ImageView) rootView.findViewById(R.id.write_img);
            nameView.setText(info.getName());
            if(!isReported) {
                stateView.setBackground(getResources().getDrawable(R.drawable.sale_report_no));
                stateView.setText("未上报");
            }else {
                // The reported value is written before the text watcher is attached, so filling it
                // in does not count as an edit.
                etNum.setText(storeSale.getString("sales"));
                stateView.setBackground(getResources().getDrawable(R.drawable.sale_report_yes));
                stateView.setText("已上报");
            }
            // An earlier edit overrides the reported value. This keeps typed numbers when rows are
            // rebuilt, for example after searching.
            JSONObject editedSale = (JSONObject) editedSales.get(storeGuid);
            if (editedSale != null) {
                etNum.setText(editedSale.getString("sales"));
            }
            etNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    double sales = NumberUtils.toDoubleOrZero(editable.toString());
                    if(sales > 1000000000){
                        showAlertDialog(SaleReportActivity.this, "提示", "输入金额过大！", false);
                        // This setText runs this watcher again with "0.00", and that pass records
                        // the reset value as the store's edit.
                        etNum.setText( "0.00");
                        return;
                    }
                    String salesString = NumberUtils.formatTwoDecimals(sales);
                    JSONObject result = new JSONObject();
                    result.put("sales", salesString);
                    result.put("store_guid", storeGuid);
                    // Each change overwrites this store's entry, so only the latest value is kept.
                    editedSales.put(storeGuid, result);
                }
            });
            etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        wtire_img.setVisibility(View.VISIBLE);
                        double sales = NumberUtils.toDoubleOrZero(etNum.getText().toString());
                        // On gaining focus, a zero value is cleared for fresh typing. That setText
                        // also runs the watcher, so even focusing a zero row records an edit for
                        // it.
                        if(sales == 0){
                            etNum.setText("");
                        }
                        write_layout.setBackgroundResource(R.drawable.sale_number_input_bg);
                    } else {
                        write_layout.setBackgroundResource(0);
                        wtire_img.setVisibility(View.GONE);
                        // On losing focus, the text is rewritten through formatTwoDecimals. That
                        // setText again runs the watcher and stores the same formatted value.
                        double sales = NumberUtils.toDoubleOrZero(etNum.getText().toString());
                        String salesString = NumberUtils.formatTwoDecimals(sales);
                        etNum.setText(salesString);
                    }
                }
            });
            return rootView;
        }

    }
}
