/*
 * Edits the promotion rules of an activity: a table of promotion forms, each with a start and end
 * date inside the activity's period, and a table of products, each with a promotion price. Both
 * tables start from the static typeList and productList, or from one blank row when those are
 * empty. Per-row watchers and listeners write edits straight into each row's JSONObject. saveRules
 * copies the non-blank rows back into the static lists, which other screens read through the
 * getters. Product choice goes through a selection screen, and its result comes back to
 * onActivityResult, which writes into the row. checkActivityTime lets a caller drop the saved
 * forms after the activity period changes.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.component.common.ListableTextWatcher;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.FormTableView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TpmSetActivityRuleActivity extends BaseActivity
{
    public FormTableView typeTable;
    public FormTableView productTable;
    /**
     * Activity period in milliseconds from the launching intent, 0 when absent; both date pickers
     * check selections against it.
     */
    public long startDate;
    public long endDate;
    public ListableTextWatcher priceWatcher;
    public ListableTextWatcher typeNameWatcher;
    /**
     * Static, so the saved rules stay after this activity closes until clearRules runs or
     * checkActivityTime clears the forms.
     */
    public static List typeList = new ArrayList();
    public static List productList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_set_activityrule);
        startDate = getIntent().getLongExtra("EXTRA_STARTDATE", 0L);
        endDate = getIntent().getLongExtra("EXTRA_ENDDATE", 0L);
        initUI();
        initData();
    }

    private void initData() {
        // A blank row gives the user something to fill in, and the delete-button rule below keeps
        // at least one row present.
        if(typeList.isEmpty()){
            typeTable.addEmptyRow();
        }else{
            // Saved rows are passed straight to the table; saveRules clears and refills the same
            // static list from the table's rows.
            typeTable.setDataListCopy(typeList);
        }

        if(productList.isEmpty()){
            productTable.addEmptyRow();
        }else{
            productTable.setDataListCopy(productList);
        }
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        typeTable = (FormTableView) findViewById(R.id.typeLayout);
        productTable = (FormTableView) findViewById(R.id.productLayout);
        typeTable.setData(createTypeRowInfo());
        productTable.setData(createProductRowInfo());
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                saveRules();
            }
        });

        typeTable.setListener(new FormTableView.ICovertDataView()
        {
            private static final long serialVersionUID = -1414021942495954436L;

            @Override
            public void covertDataView(Context context, final FormTableView formTableView, View view,
                                       final JSONObject data, final int position) {

                final FormEditTextView typeNameView = (FormEditTextView) view.findViewById(R.id.typeNameView);
                final DateSelectView startDateView = (DateSelectView) view.findViewById(R.id.startDateView);
                final DateSelectView endDateView = (DateSelectView) view.findViewById(R.id.endDateView);
                // The keys typeName, startTime and endTime are the ones saveRules and
                // checkActivityTime read back.
                String typeName = data.getString("typeName");
                String startTime = data.getString("startTime");
                String endTime = data.getString("endTime");
                typeNameView.setCompactLayout();
                typeNameView.setLabel("促销形式");
                typeNameView.setContent(typeName);
                EditText contentView = typeNameView.getContentView();
                // Binding first creates the shared watcher if needed, so getTypeNameWatcher does
                // not return null for the first row.
                bindTypeName(position,data);
                ListableTextWatcher.initEditText(contentView,getTypeNameWatcher(),position);

                startDateView.applyArrowStyle();
                startDateView.setLabel("促销开始时间");
                startDateView.setDateStr(startTime);
                startDateView.setListener(new DateSelectView.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(Date date, String s) {
                        // The picked date is stored as its string form, which checkActivityTime
                        // later turns into day milliseconds.
                        data.put("startTime",s);
                    }
                });
                startDateView.setListener2(new DateSelectView.BeforeDateSelectListener() {
                    @Override
                    public boolean beforeDateSelect(Date date, String s) {
                        // Here startDate and endDate are still the activity bounds held in the
                        // fields; the local endDate declared below shadows the field only after
                        // this check.
                        long sel = date.getTime();
                        if(startDate > sel || endDate < sel){
                            alertError("促销时间需在活动时间范围内！");
                            return false;
                        }
                        // This is the other picker's chosen date, null until one is picked, which
                        // skips the order check.
                        Date endDate = endDateView.getDate();
                        // A start later than the chosen end is refused; a start equal to the end
                        // passes.
                        if(endDate!= null && date.after(endDate)){
                            alertError("促销开始时间需小于促销结束时间！");
                            return false;
                        }
                        return true;
                    }
                });
                endDateView.applyArrowStyle();
                endDateView.setDividerViewVisible(false);
                endDateView.setLabel("促销结束时间");
                endDateView.setDateStr(endTime);
                endDateView.setListener(new DateSelectView.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(Date date, String s) {
                        data.put("endTime",s);
                    }
                });
                endDateView.setListener2(new DateSelectView.BeforeDateSelectListener() {
                    @Override
                    public boolean beforeDateSelect(Date date, String s) {
                        long sel = date.getTime();
                        // Same activity range check as the start picker, on the fields; the local
                        // startDate below then refers to the start picker's date.
                        if(startDate > sel || endDate < sel){
                            alertError("促销时间需在活动时间范围内！");
                            return false;
                        }
                        Date startDate = startDateView.getDate();
                        if(startDate!= null && date.before(startDate)){
                            alertError("促销开始时间需小于促销结束时间！");
                            return false;
                        }
                        return true;
                    }
                });
                // With a single row no delete button is offered, so the table never drops below
                // one row through this control.
                if(formTableView.getSize() == 1){
                    typeNameView.hideRightButton();
                }else{
                    typeNameView.setRightButton("删除", new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            formTableView.removeRow(position);
                        }
                    });
                }
            }
        });

        productTable.setListener(new FormTableView.ICovertDataView()
        {
            private static final long serialVersionUID = -1212393539119513232L;

            @Override
            public void covertDataView(Context context, FormTableView formTableView, View view,
                                       JSONObject data, int position) {

                FormSelectView productNameView = (FormSelectView) view.findViewById(R.id.productNameView);
                FormTextView productSpecView = (FormTextView) view.findViewById(R.id.productSpecView);
                FormEditTextView productPriceView = (FormEditTextView) view.findViewById(R.id.productPriceView);
                String productName = data.getString("productName");
                String productSpec = data.getString("productSpec");
                String productPrice = data.getString("productPrice");

                productNameView.applyLargeTextStyle();
                productNameView.setLabel("促销品项");
                productNameView.setContent(productName);
                productSpecView.setCompactLabel();
                productSpecView.setLabel("产品规格");
                productSpecView.setContent(productSpec);
                productPriceView.setLeftAlignedLayout();
                productPriceView.setDividerViewVisible(false);
                productPriceView.setLabel("促销卖价(元)");
                productPriceView.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);
                productPriceView.setContent(productPrice);
                EditText contentView = productPriceView.getContentView();
                // Binds the price watcher before getPriceWatcher is read, for the same
                // lazy-creation reason as the type name.
                bindProductPrice(position,data);
                ListableTextWatcher.initEditText(contentView,getPriceWatcher(),position);
                // The row position is passed along, and onActivityResult uses the request code to
                // find the row the chosen product belongs to.
                productNameView.bindSelectAction((Activity) context,
                        "sku_info",
                        "guid",
                        "name",
                        null,
                        position, "产品选择");
                if(formTableView.getSize() == 1){
                    productNameView.hideRightButton();
                }else{
                    productNameView.setRightButton("删除", new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            formTableView.removeRow(position);
                        }
                    });
                }
            }
        });
    }

    public final TableRowInfo createProductRowInfo() {
        TableRowInfo rowInfo = new TableRowInfo();
        rowInfo.setItemResName("tpm_recycle_item_setactivityrule_product");
        // Both tables show a footer with the same text; the form table uses the same row layout as
        // the cost screen's rows.
        rowInfo.setShowFooterView(true);
        rowInfo.setFooterContent("增加明细");
        return rowInfo;
    }

    public final TableRowInfo createTypeRowInfo() {
        TableRowInfo rowInfo = new TableRowInfo();
        rowInfo.setItemResName("tpm_recycle_item_setactivityrule_type");
        rowInfo.setShowFooterView(true);
        rowInfo.setFooterContent("增加明细");
        return rowInfo;
    }

    /**
     * One watcher per table, keyed by row position; it is set with the key "typeName", the field
     * that saveRules reads.
     */
    public final void bindTypeName(int position, JSONObject data) {
        if(typeNameWatcher == null){
            typeNameWatcher = new ListableTextWatcher();
            typeNameWatcher.setKey("typeName");
        }
        typeNameWatcher.putJson(position,data);
    }

    public final void bindProductPrice(int position, JSONObject data) {
        if(priceWatcher == null){
            priceWatcher = new ListableTextWatcher();
            priceWatcher.setKey("productPrice");
        }
        priceWatcher.putJson(position,data);
    }

    private void saveRules() {
        // The static list is rebuilt from scratch, so rows deleted in the table also leave the
        // saved rules.
        typeList.clear();
        List<JSONObject> typeDatas = typeTable.getDataList();
        for(JSONObject json : typeDatas){
            String typeName = json.getString("typeName");
            String startTime = json.getString("startTime");
            String endTime = json.getString("endTime");
            boolean isNameEmpty = TextUtils.isEmpty(typeName);
            boolean isStartEmpty = TextUtils.isEmpty(startTime);
            boolean isEndEmpty = TextUtils.isEmpty(endTime);
            // A row is skipped only when all three fields are blank; a partly filled row, such as
            // a name without dates, is saved as it is.
            if(isNameEmpty && isStartEmpty && isEndEmpty){
                continue;
            }
            typeList.add(json);
        }
        productList.clear();
        List<JSONObject> productDatas = productTable.getDataList();
        for(JSONObject json : productDatas){
            String productName = json.getString("productName");
            String price = json.getString("productPrice");
            boolean isNameEmpty = TextUtils.isEmpty(productName);
            boolean isPriceEmpty = TextUtils.isEmpty(price);
            // Products follow the same rule: a row is dropped only when both the name and the
            // price are blank.
            if(isNameEmpty && isPriceEmpty){
                continue;
            }
            productList.add(json);
        }
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selections change nothing.
        if (resultCode != Activity.RESULT_OK) {return;}
        if(data != null){
            // The request code doubles as the row index passed to bindSelectAction; a stale index
            // that finds no row is ignored.
            JSONObject row = productTable.getRow(requestCode);
            if(row != null){
                String guid = data.getStringExtra("infoid");
                String name = data.getStringExtra("infoname");
                row.put("productId", guid);
                row.put("productName" ,name);
                SkuInfo skuInfo = SkuInfo.getSkuWithGuid(guid);
                // The spec is written only when the product is known locally; otherwise the row
                // keeps its previous spec.
                if(skuInfo != null ){
                    row.put("productSpec" ,skuInfo.getItem_speci());
                }
                // Refresh redraws the rows, so the new name and spec appear in the product table.
                productTable.refresh();
            }
        }
    }

    // Drops the saved promotion rules when any of them lies outside the given activity period.
    public static void checkActivityTime(BaseActivity context,long startDate,long endDate){
        for(JSONObject json : (List<JSONObject>) typeList){
            String startTime = json.getString("startTime");
            String endTime = json.getString("endTime");
            // The stored date strings are turned into day milliseconds so they can be compared
            // with the activity bounds.
            long startMillis = DateUtil.getDayMillis(startTime);
            long endMillis = DateUtil.getDayMillis(endTime);
            // A bound of 0 means unset and its two checks are skipped. Example: with the activity
            // starting on the 10th and a saved form starting on the 8th, the first test matches
            // and all forms are dropped.
            if((startDate>0 && startMillis < startDate)
                    || (endDate>0 && startMillis > endDate)
                    || (startDate>0 && endMillis < startDate)
                    || (endDate>0 && endMillis > endDate)){
                // One out-of-range form clears the whole list, so the user must set every form
                // again.
                typeList.clear();
                context.alertError("活动时间发生变动，请重新设置促销规则");
                // Break leaves the loop at once, so the iterator is not advanced over the list it
                // just cleared.
                break;
            }
        }
    }

    public static List getProductList() {
        return productList;
    }

    public static List getTypeList() {
        return typeList;
    }

    /**
     * Resets both saved lists, so the next visit starts each table with one blank row.
     */
    public static void clearRules(){
        typeList.clear();
        productList.clear();
    }

    public ListableTextWatcher getPriceWatcher() {
        return priceWatcher;
    }

    public ListableTextWatcher getTypeNameWatcher() {
        return typeNameWatcher;
    }
}
