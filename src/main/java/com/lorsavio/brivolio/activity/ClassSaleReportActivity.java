/*
 * Sales entry by category for one store and employee. `initData` loads every SkuClassBean row from
 * the local database and pre-fills each row's number from DbEditor under the key store guid /
 * local class name / category guid. Users edit a number through a numeric dialog, and tapping a
 * category name shows its brands in a bubble. The submit button and the category button both build
 * a JSON array of nonzero rows and send it with insert_multi to "sfa_store_sales"; the category
 * button then also opens ShelvesReportActivity with the same store and employee extras. `back`
 * writes every row's number back to the cache, so numbers survive leaving the screen through
 * `back`. `initUI` must run before `initData`, because the adapter it creates is used when
 * `initData` notifies.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuBrandBean;
import com.lorsavio.brivolio.bean.SkuClassBean;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.component.view.popupview.BubblePopupWindow;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：大分类销量
 */

public class ClassSaleReportActivity extends BaseActivity implements TopBarClickListener {
    public TopBar topBar;
    public ListView listView;
    public CommonAdapter adapter;
    public String storeGuid;
    public String empGuid;
    /**
     * Raw list holding SkuClassBean items; it is the adapter's backing list, and the number dialog
     * edits its beans in place.
     */
    public ArrayList skuList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_sale_report);
        storeGuid = getIntent().getStringExtra("store_guid");
        empGuid = getIntent().getStringExtra("emp_guid");
        initUI();
        initData();
    }

    private void initData(){
        // A null query result leaves the list empty, but the adapter is still notified.
        List<SkuClassBean> skuClassBeans = DbQueryHelper.queryList(SkuClassBean.class);
        if (skuClassBeans != null) {
            for (SkuClassBean bean : skuClassBeans) {
                String guid = bean.getGuid();
                // Restore the sales number cached locally for this store and category
                double num = NumberUtils.toDoubleOrZero(DbEditor.INSTANCE.getString(storeGuid + "/" + getLocalClassName() + "/" + guid, ""));
                bean.setSale_number(num);
            }
            skuList.addAll(skuClassBeans);
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI(){
        topBar = findViewById(R.id.sale_report_top);
        topBar.setTopBarClickListener(this);
        findViewById(R.id.sale_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Submit path: the rows are sent, and after success the screen closes through
                // back(), which also caches the numbers.
                AbstractBasicActivity.showMultiAlertDialog(v.getContext(), "提示", "是否提交销量么？", new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonsArray = new JSONArray();
                        for (Object obj : skuList) {
                            SkuClassBean skuClassBean = (SkuClassBean) obj;
                            double sales_number = skuClassBean.getSale_number();
                            // Only nonzero numbers are sent; negative values pass this test too.
                            if (sales_number != 0) {
                                JSONObject sales = new JSONObject();
                                // A new guid is generated for each record on every submit.
                                sales.put("guid", StringUtils.generateUuid());
                                // The category's guid is sent under the field name "brand_guid".
                                sales.put("brand_guid", skuClassBean.getGuid());
                                sales.put("sales", sales_number);
                                sales.put("store_guid", storeGuid);
                                sales.put("emp_guid", empGuid);
                                jsonsArray.add(sales);

                            }
                        }

                        // For example, three categories with 0, 2.5 and 0 give one record; all
                        // zeros give an empty array, and then an error toast is shown and no
                        // request is made.
                        if (jsonsArray.size() <= 0) {
                            CommonTools.showErrorToast(ClassSaleReportActivity.this, "没有销量上报无法提交！");
                        } else {
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(ClassSaleReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    back();
                                }
                            });
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_sales"
                                    , jsonsArray, null, null, parser, null);
                        }
                    }
                });
            }
        });
        // Uses a plain click listener, unlike the submit button's NoDoubleClickListener.
        findViewById(R.id.category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractBasicActivity.showMultiAlertDialog(v.getContext(), "提示", "是否提交，并跳转下一界面", new Runnable() {
                    @Override
                    public void run() {
                        // Builds the records with the same rules as the submit path.
                        JSONArray jsonsArray = new JSONArray();
                        for (Object obj : skuList) {
                            SkuClassBean skuClassBean = (SkuClassBean) obj;
                            double sales_number = skuClassBean.getSale_number();
                            if (sales_number != 0) {
                                JSONObject sales = new JSONObject();
                                sales.put("guid", StringUtils.generateUuid());
                                sales.put("brand_guid", skuClassBean.getGuid());
                                sales.put("sales", sales_number);
                                sales.put("store_guid", storeGuid);
                                sales.put("emp_guid", empGuid);
                                jsonsArray.add(sales);

                            }
                        }

                        if (jsonsArray.size() <= 0) {
                            CommonTools.showErrorToast(ClassSaleReportActivity.this, "没有销量上报无法提交！");
                        } else {
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(ClassSaleReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    // The next screen is started before back() caches the numbers
                                    // and finishes this one.
                                    Intent intent = new Intent(ClassSaleReportActivity.this, ShelvesReportActivity.class);
                                    intent.putExtra("store_guid", storeGuid);
                                    intent.putExtra("emp_guid", empGuid);
                                    startActivity(intent);
                                    back();
                                }
                            });
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_sales"
                                    , jsonsArray, null, null, parser, null);
                        }
                    }
                });

            }
        });
        listView = findViewById(R.id.sale_report_list);
        adapter = new CommonAdapter<SkuClassBean>(this, R.layout.items_sale_repore, skuList) {
            @Override
            public void convert(final ViewHolder holder, final SkuClassBean data, int position) {
                // The row layout, used as the anchor for the brand bubble.
                final View view = holder.getView(R.id.sale_layout);
                holder.setText(R.id.class_name, data.getName());

                final TextView number = (TextView) holder.getView(R.id.sale_number);
                // The initial text is the raw double, for example "2.5" or "0.0", while edited
                // values are shown as formatted by formatTwoDecimals.
                number.setText("" + data.getSale_number());
                holder.getView(R.id.sale_number).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog starts from 0, not from the row's current number. Confirming
                        // stores the unrounded result on the bean, which is what submit and back()
                        // read.
                        CommonTools.showNumInputDialog(view.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double result) {
                                String num = NumberUtils.formatTwoDecimals(result);
                                number.setText(num);
                                data.setSale_number(result);
                            }
                        }, true);
                    }
                });
                holder.getView(R.id.class_name).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(ClassSaleReportActivity.this);
                        View remarkView = LayoutInflater.from(ClassSaleReportActivity.this).inflate(R.layout.layout_popup_view2, null);
                        TextView panel_title = (TextView) remarkView.findViewById(R.id.panel_title);
                        TextView panel_content = (TextView) remarkView.findViewById(R.id.panel_content);
                        panel_title.setText("该品类包含以下产品:");

                        // Brands for this category's guid; each name is followed by a comma, for
                        // example "A,B,".
                        List<SkuBrandBean> skuBrandBeans = SkuBrandBean.getSkuBrandWithClassCode(data.getGuid());
                        StringBuilder builder = new StringBuilder();
                        if (skuBrandBeans != null) {
                            for (SkuBrandBean brandBean : skuBrandBeans) {
                                builder.append(brandBean.getName() + ",");
                            }
                        }
                        panel_content.setText(builder.toString());

                        bubblePopupWindow.setBubbleView(remarkView);
                        // A 50 dp offset converted to pixels and passed to shouldShowAbove.
                        int offset = DensityUtils.dip2px(ClassSaleReportActivity.this, 50);
                        // Show above the row when there is room, otherwise below it
                        if (BubblePopupWindow.shouldShowAbove(view, remarkView, offset)) {
                            bubblePopupWindow.show(view, Gravity.TOP);
                        } else {
                            bubblePopupWindow.show(view, Gravity.BOTTOM);
                        }
                    }
                });


            }
        };
        listView.setAdapter(adapter);

    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {

    }

    @Override
    public void back() {
        // Cache the entered sales numbers per store and category
        for (Object obj : skuList) {
            SkuClassBean skuClassBean = (SkuClassBean) obj;
            double num = skuClassBean.getSale_number();
            String guid = skuClassBean.getGuid();
            // Every row is written, zeros included, so a cleared row restores as 0 next time; the
            // value is stored as text, for example "2.5".
            DbEditor.INSTANCE.putPromptly(storeGuid + "/" + getLocalClassName() + "/" + guid, "" + num);
        }
        // The numbers are cached before the base back() runs.
        super.back();
    }


}
