/*
 * Shows and edits the cost amounts and checked products of a store activity through a
 * TpmStoreActivityEditView. refresh loads the full cost and product option lists from the form's
 * base value. In edit mode, readFrom then lays saved amounts and checked products over those
 * options. In read-only mode it builds the lists straight from the saved entries. initSubmitData
 * writes the same input_name/input_items shape that readFrom reads, plus a summed cost_target, so
 * saved data loads back the same way. Every method uses view, so createView must run first.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.brivolio.project.tpm2.view.TpmStoreActivityEditView;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 门店活动的费用与产品编辑行
 */
public class TpmStoreActivityEditRow extends Row {
    /**
     * Set in createView; all other methods dereference it.
     */
    private TpmStoreActivityEditView view;

    @Override
    public View createView(Context context) {
        view = new TpmStoreActivityEditView(context);
        view.setReadOnly(rowInfo.isReadonly());
        // Fills the new view with the option lists right away, so later readFrom calls have
        // options to match against.
        refresh();
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject data) {
        // Cost entries are submitted only when their amount is non-blank, renamed from
        // costType/costTypeName to guid/name. For example, amounts "10", "" and "2.5" give two
        // entries and cost_target 12.5.
        JSONArray costArray = new JSONArray();
        JSONArray itemArray = new JSONArray();
        data.put("input_name", costArray);
        data.put("input_items", itemArray);

        double costTarget = 0;
        for (JSONObject one : view.getCostDataList()) {
            String amount = one.getString("amount");
            if (TextUtils.isEmpty(amount)) {
                continue;
            }
            JSONObject json = new JSONObject();
            json.put("guid", one.getString("costType"));
            json.put("name", one.getString("costTypeName"));
            json.put("amount", amount);
            costArray.add(json);
            double amountValue = NumberUtils.toDoubleOrZero(amount);
            costTarget = NumberUtils.addDoubles(costTarget, amountValue);
        }
        data.put("cost_target", costTarget);
        // Only checked products are submitted, as guid/name pairs taken from itemGuid/itemName.
        for (JSONObject one : view.getCheckedProductList()) {
            JSONObject json = new JSONObject();
            json.put("guid", one.getString("itemGuid"));
            json.put("name", one.getString("itemName"));
            itemArray.add(json);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }

    @Override
    public boolean isEmpty() {
        // The row counts as empty if no cost has an amount or no product is checked, so both are
        // needed to pass. For example, one amount with no product checked is still empty.
        boolean costEmpty = true;
        for (JSONObject one : view.getCostDataList()) {
            String amount = one.getString("amount");
            if (!TextUtils.isEmpty(amount)) {
                costEmpty = false;
                break;
            }
        }
        boolean productEmpty = view.getCheckedProductList().isEmpty();
        return costEmpty || productEmpty;
    }

    @Override
    public void readFrom(JSONObject data) {
        // The detail view shows only what was saved, while edit mode needs the full option list
        // from refresh with the saved values overlaid.
        if (rowInfo.isReadonly()) {
            readFromByDetail(data);
        } else {
            readFromByEdit(data);
        }
    }

    private void readFromByEdit(JSONObject data) {
        JSONArray inputName = data.getJSONArray("input_name");
        if (inputName != null && !inputName.isEmpty()) {
            // Keyed by cost guid, so a repeated guid keeps its last amount. Blank amounts are
            // skipped so they don't wipe an option's current amount.
            HashMap<String, String> costType2Amount = new HashMap<>();
            for (int i = 0; i < inputName.size(); i++) {
                JSONObject one = inputName.getJSONObject(i);
                String guid = one.getString("guid");
                String amount = one.getString("amount");
                //amount可能为null，需要判空处理
                if (!TextUtils.isEmpty(amount)) {
                    costType2Amount.put(guid, amount);
                }
            }
            // Only costs present in the view's current option list get amounts; saved guids with
            // no matching option are dropped.
            for (JSONObject one : view.getCostDataList()) {
                String costType = one.getString("costType");
                if (costType2Amount.containsKey(costType)) {
                    one.put("amount", costType2Amount.get(costType));
                }
            }
        }

        JSONArray inputItems = data.getJSONArray("input_items");
        if (inputItems != null && !inputItems.isEmpty()) {
            HashSet<String> itemGuidSet = new HashSet<>();
            for (int i = 0; i < inputItems.size(); i++) {
                JSONObject one = inputItems.getJSONObject(i);
                String guid = one.getString("guid");
                itemGuidSet.add(guid);
            }
            // Products are checked by matching itemGuid against the view's product list; saved
            // guids not in that list are ignored.
            for (JSONObject one : view.getProductDataList()) {
                String itemGuid = one.getString("itemGuid");
                if (itemGuidSet.contains(itemGuid)) {
                    view.putChecked(itemGuid, one);
                }
            }
        }
        // A present but empty array still triggers a redraw, while two missing arrays leave the
        // view untouched.
        if (inputName != null || inputItems != null) {
            view.refreshViews();
        }
    }

    private void readFromByDetail(JSONObject data) {
        JSONArray inputName = data.getJSONArray("input_name");
        // Reverses the renaming in initSubmitData, back to costType/costTypeName and
        // itemGuid/itemName, so the view gets the keys it reads elsewhere. Amounts are copied even
        // when null.
        List<JSONObject> costDataList = new ArrayList<>();
        List<JSONObject> productDataList = new ArrayList<>();
        if (inputName != null) {
            for (int i = 0; i < inputName.size(); i++) {
                JSONObject one = inputName.getJSONObject(i);
                String guid = one.getString("guid");
                String name = one.getString("name");
                String amount = one.getString("amount");
                JSONObject json = new JSONObject();
                json.put("costType", guid);
                json.put("costTypeName", name);
                json.put("amount", amount);
                costDataList.add(json);
            }
        }
        JSONArray inputItems = data.getJSONArray("input_items");
        if (inputItems != null) {
            for (int i = 0; i < inputItems.size(); i++) {
                JSONObject one = inputItems.getJSONObject(i);
                String guid = one.getString("guid");
                String name = one.getString("name");
                JSONObject json = new JSONObject();
                json.put("itemGuid", guid);
                json.put("itemName", name);
                productDataList.add(json);
            }
        }
        view.setData(costDataList, productDataList);
    }

    @Override
    public void refresh() {
        // Both JSON strings must be present; if either is missing, the view keeps whatever data it
        // already had.
        JSONObject values = formView.getBaseValue();
        if (values != null) {
            String costJson = values.getString("tpmMarketingActivityCost");
            String itemJson = values.getString("tpmMarketingActivityItems");
            if (costJson != null && itemJson != null) {
                List<JSONObject> costList = JsonUtils.parseJsonObjectList(costJson);
                List<JSONObject> productList = JsonUtils.parseJsonObjectList(itemJson);
                view.setData(costList, productList);
            }
        }
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void clear() {
        // Amounts are cleared in place on the view's own cost objects, so the option list stays
        // and only the input is reset.
        for (JSONObject one : view.getCostDataList()) {
            one.put("amount", null);
        }
        view.clearChecked();
    }
}
