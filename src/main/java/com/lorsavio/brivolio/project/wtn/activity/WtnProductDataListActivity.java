/*
 * Lists every SKU from the local sku_info table with an editable count per row, built on
 * AbstractDataListActivity, which supplies dataList, shownList and the search and right-button
 * hooks. initData reads an optional DataInfo from EXTRA_DATA and writes its guid-to-count map onto
 * the loaded SKUs before the list is shown. Typing in a row's count field writes straight back to
 * that SkuInfo. The 确定 button returns, under the result extra dataInfo, only the SKUs whose count
 * is above zero.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.common.activity.AbstractDataListActivity;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WtnProductDataListActivity extends AbstractDataListActivity<SkuInfo> {

    /**
     * Counts keyed by SKU guid arrive through the EXTRA_DATA DataInfo. A key found here overrides
     * the SKU's stored count when the list is loaded.
     */
    public Map countMap = new HashMap<>();

    @Override
    public View createHeaderView(ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.wtn_list_item_product_title, parent);
        return header;
    }

    @Override
    public String getItemName() {
        return "产品";
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.wtn_list_item_product;
    }

    @Override
    public void convertItem(ViewHolder holder, SkuInfo item, int position) {
        bindSkuRow(holder, item, position);
    }


    /**
     * The shown count is the SKU's own, which initData took from countMap when it has the guid.
     */
    public void bindSkuRow(ViewHolder holder,final SkuInfo item,final int position){
        holder.setText(R.id.item_name,item.getName());
        // Concatenating with an empty string turns the numeric price into display text, whatever
        // its number type.
        String price = ""+item.getSale_ref_price_tax();
        holder.setText(R.id.item_price,price);
        EditText tv_count = (EditText) holder.getView(R.id.et_count);
        int count = item.getCost_apply_count();
        // EditTexts are reused across rows, so the watcher stored in the tag by the last bind is
        // removed before setText; otherwise setting this row's count would fire that watcher and
        // overwrite the previous SKU's count.
        Object oldWatcher = tv_count.getTag();
        if (oldWatcher instanceof TextWatcher){
            tv_count.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        tv_count.setText(""+count);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the text with NumberUtils.toIntOrZero and stores the result on this row's
                // own SkuInfo, which onRightButtonClick later reads.
                item.setCost_apply_count(NumberUtils.toIntOrZero(s.toString()));
            }
        };
        tv_count.addTextChangedListener(watcher);
        // Stored in the tag so the next bind of this view can find this watcher and remove it.
        tv_count.setTag(watcher);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        DataInfo dataInfo = (DataInfo) intent.getParcelableExtra("EXTRA_DATA");
        if (dataInfo!=null){
            // Without the extra, countMap stays the empty field map, so every SKU keeps its stored
            // count.
            countMap = dataInfo.getMap();
        }
        String sql = "select * from sku_info";
        List<SkuInfo> tmp = DbQueryHelper.queryList(SkuInfo.class, sql, null);
        for (SkuInfo info : tmp){
            if (countMap.containsKey(info.getGuid())){
                // Values are cast to Integer; for example, an entry mapping a guid to 3 sets that
                // SKU's count to 3 before the rows are bound.
                info.setCost_apply_count((Integer) countMap.get(info.getGuid()));
            }
        }
        // With no SKUs, dataList is left untouched and refreshList is not called.
        if (tmp.size()>0){
            dataList.addAll(tmp);
            refreshList(dataList);
        }
    }

    @Override
    public String getSearchHint() {
        return "请输入产品名称";
    }

    @Override
    public void initViews() {
        super.initViews();
        setRightText("确定");
    }

    @Override
    public boolean isSearchHidden() {
        return false;
    }

    @Override
    public void onSearch2(String key) {
        // Rebuilds shownList from the full dataList each time, keeping SKUs whose name contains
        // the key; blank names never match.
        shownList.clear();
        for (SkuInfo info:dataList){
            String name = info.getName();
            if (!TextUtils.isEmpty(name)&&name.contains(key)){
                shownList.add(info);
            }
        }
    }

    @Override
    public void onRightButtonClick() {
        // Scans all of dataList, not just the filtered rows, and keeps counts above zero, so a SKU
        // left at or reset to 0 is not returned.
        List<SkuInfo> tmp = new ArrayList<>();
        for (SkuInfo info:dataList){
            if (info.getCost_apply_count()>0){
                tmp.add(info);
            }
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.setList(tmp);
        Intent intent = new Intent();
        intent.putExtra("dataInfo",dataInfo);
        setResult(RESULT_OK,intent);
        // setResult comes before back(), so the caller receives RESULT_OK with the selection.
        back();
    }
}
