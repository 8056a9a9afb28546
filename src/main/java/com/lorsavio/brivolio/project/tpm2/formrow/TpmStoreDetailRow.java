/*
 * Shows the store name and address that refresh reads from the form's base value. It keeps the
 * store id from the same place as the row's value. The row never reports itself as empty.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.brivolio.R;

/**
 * tpm活动的门店详情
 */
public class TpmStoreDetailRow extends Row {
    private View view;
    private TextView nameView;
    private TextView addrView;

    private String storeId;


    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.tpm_view_storedetail, null);
        nameView = (TextView) view.findViewById(R.id.nameView);
        addrView = (TextView) view.findViewById(R.id.addrView);
        refresh();
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        return storeId;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so a required check never stops the form on this row.
        return false;
    }

    @Override
    public void readFrom(JSONObject data) {
    }

    @Override
    public void refresh() {
        JSONObject values = formView.getBaseValue();
        if (values != null) {
            // storeId is updated only when the base value exists; otherwise getValue returns the
            // previous id or null.
            storeId = values.getString("storeId");
            String storeName = values.getString("storeName");
            String storeAddr = values.getString("storeAddr");
            nameView.setText(storeName);
            addrView.setText(storeAddr);
        }
    }
}
