/*
 * Edits one store's activity data in two embedded lists: cost rows whose amount is typed in place
 * and product rows toggled into a checked set. Both adapters wrap costDataList and
 * productDataList, which setData refills in place before refreshing both views, so the JSON
 * objects edited by the rows are the ones callers get back. checkedProducts maps itemGuid to the
 * product object and is untouched by setData, so hosts reset or preselect it with clearChecked and
 * putChecked before refreshing. readOnly disables typing and toggling once the rows are rebound.
 */
package com.lorsavio.brivolio.project.tpm2.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TpmStoreActivityEditView extends LinearLayout {
    public List costDataList = new ArrayList();
    public List productDataList = new ArrayList();
    public Context context;
    public LinearLayoutListView costsView,productsView;
    /**
     * Keyed by itemGuid; getCheckedProductList returns the HashMap's live values view, so later
     * toggles show up in a collection already handed out.
     */
    public HashMap checkedProducts = new HashMap();
    public boolean readOnly;

    public TpmStoreActivityEditView(Context context) {
        this(context, null);
    }

    public TpmStoreActivityEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void clearChecked() {
        checkedProducts.clear();
    }

    /**
     * Read-only turns off every input path on the amount field and clears its hint; otherwise
     * edits are written back into the row's own JSON object.
     */
    public final void bindCostItem(View view, final JSONObject data, int position) {
        TextView nameView = (TextView) view.findViewById(R.id.nameView);
        final EditText contentView = (EditText) view.findViewById(R.id.contentView);

        nameView.setText(data.getString("costTypeName"));
        contentView.setText(data.getString("amount"));

        if(readOnly) {
            contentView.setEnabled(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setHint("");
        }
        else {
            contentView.setEnabled(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.setClickable(true);
            contentView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the trimmed text straight into the shared object, so getCostDataList
                    // reflects edits without a save step; the amount is kept as a string.
                    data.put("amount", s.toString().trim());
                }
            });
        }
    }

    /**
     * Check state comes from checkedProducts, not from the JSON object, so it survives rebinding
     * and refreshes.
     */
    public final void bindProductItem(View view, final JSONObject data, int position) {
        TextView nameView = (TextView) view.findViewById(R.id.nameView);
        final CheckableImageView checkView = (CheckableImageView) view.findViewById(R.id.checkView);

        final String itemGuid = data.getString("itemGuid");
        nameView.setText(data.getString("itemName"));

        if(readOnly) {
            checkView.setVisibility(GONE);
        }
        else {
            checkView.setChecked(checkedProducts.containsKey(itemGuid));
        }

        // Attached in every mode but checks readOnly at click time, so the current flag wins even
        // for a row bound earlier.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(readOnly) {
                    return;
                }

                // The first tap on item A stores A under its guid and checks the box; a second tap
                // removes it and unchecks.
                boolean checked = checkedProducts.containsKey(itemGuid);
                checkView.setChecked(!checked);
                if(!checked) {
                    checkedProducts.put(itemGuid,data);
                }
                else {
                    checkedProducts.remove(itemGuid);
                }
            }
        });
    }

    public Collection<JSONObject> getCheckedProductList() {
        return checkedProducts.values();
    }

    public List<JSONObject> getCostDataList() {
        return costDataList;
    }

    public List<JSONObject> getProductDataList() {
        return productDataList;
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tpm_view_storeactivity_edit, this);

        costsView = (LinearLayoutListView) findViewById(R.id.costsView);
        productsView = (LinearLayoutListView) findViewById(R.id.productsView);

        // Both adapters hold the field lists themselves, so setData must change those lists in
        // place rather than assign new ones.
        CommonAdapter costAdapter = new CommonAdapter<JSONObject>(context, R.layout.tpm_item_storeactivity_costedit, costDataList) {
            @Override
            public void convert(ViewHolder holder, JSONObject data, int position) {
                bindCostItem(holder.getConvertView(),data,position);
            }
        };
        costsView.setAdapter(costAdapter);
        CommonAdapter productAdapter = new CommonAdapter<JSONObject>(context, R.layout.tpm_item_storeactivity_productedit, productDataList) {
            @Override
            public void convert(ViewHolder holder, JSONObject data, int position) {
                bindProductItem(holder.getConvertView(),data,position);
            }
        };
        productsView.setAdapter(productAdapter);
    }

    public void refreshViews() {
        costsView.refresh();
        productsView.refresh();
    }

    /**
     * Preselects a product; the box shows as checked only after refreshViews or setData rebinds
     * the row.
     */
    public void putChecked(String itemGuid, JSONObject data) {
        checkedProducts.put(itemGuid,data);
    }

    /**
     * Copies both input lists, so later changes to the caller's lists are not seen; a null
     * argument makes addAll throw.
     */
    public void setData(List costList, List productList) {
        costDataList.clear();
        costDataList.addAll(costList);

        productDataList.clear();
        productDataList.addAll(productList);

        costsView.refresh();
        productsView.refresh();
    }

    /**
     * The flag takes effect through the refresh, which rebinds the rows of both lists.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        costsView.refresh();
        productsView.refresh();
    }
}
