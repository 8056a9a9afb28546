/*
 * Form row that shows a reward's target and invoice amount, loaded from JSON, and writes back only
 * the identifiers that were present. On submit, the amount goes under "order_amount" when an order
 * guid exists and under "bill_amount" otherwise. readFrom must follow createView, because it
 * updates the binding's labels.
 */
package com.lorsavio.brivolio.project.jgs.formrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.brivolio.R;

import app.ui.binding.AdvanceParamBinding;

public class JgsRewardParamRow extends Row {

    /**
     * Each field is set only by readFrom and is null when the loaded JSON lacks that key.
     */
    private String customer_guid;
    private String customer_name;
    private String order_guid;
    private String pay_guid;
    private String store_guid;
    private String store_name;
    /**
     * After readFrom the amount is never null: a missing amount becomes "".
     */
    private String amount;

    private AdvanceParamBinding binding;

    @Override
    public View createView(Context context) {
        binding = AdvanceParamBinding.inflate(LayoutInflater.from(context));
        // Reuses the advance parameter layout and only swaps the icon and the label texts.
        binding.iconView.setImageResource(R.drawable.itemicon_reward);
        binding.nameView.setText("奖励对象: ");
        binding.contentView1.setText("开票金额: ");
        return binding.getRoot();
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean isEmpty() {
        // Always false, so this row never counts as empty.
        return false;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject jsonObject) {

        // A null field is skipped, so its key is left out of the submission instead of being
        // written as null.
        if(customer_guid != null)
            jsonObject.put("customer_guid", customer_guid);
        if(customer_name != null)
            jsonObject.put("customer_name", customer_name);
        // For example, loaded {"order_guid":"o1","amount":"120"} submits order_guid "o1" and
        // order_amount "120". Without order_guid, it submits bill_amount "120" instead.
        if(order_guid != null) {
            jsonObject.put("order_guid", order_guid);
            jsonObject.put("order_amount",amount);
        }
        // If readFrom never ran, amount is still null and is put under "bill_amount" as null.
        if(order_guid == null)
            jsonObject.put("bill_amount",amount);
        if(pay_guid != null)
            jsonObject.put("pay_guid", pay_guid);
        if(store_guid != null)
            jsonObject.put("store_guid", store_guid);
        if(store_name != null)
            jsonObject.put("store_name", store_name);
    }

    @Override
    public void readFrom(JSONObject jsonObject) {
        customer_guid = jsonObject.getString("customer_guid");
        order_guid = jsonObject.getString("order_guid");
        pay_guid = jsonObject.getString("pay_guid");
        store_guid = jsonObject.getString("store_guid");
        store_name = jsonObject.getString("store_name");
        customer_name = jsonObject.getString("customer_name");

        // The store name takes precedence over the customer name. For example, store_name null and
        // customer_name "A" displays "奖励对象: A", and both null displays an empty name.
        String name = store_name!=null?store_name:(customer_name!=null?customer_name:null);
        if(name == null)
            name = "";
        amount = jsonObject.getString("amount");
        if(amount == null)
            amount = "";
        binding.nameView.setText("奖励对象: "+name);
        // The amount is shown exactly as the raw string from the JSON, with no formatting.
        binding.contentView1.setText("开票金额: "+amount);
    }
}
