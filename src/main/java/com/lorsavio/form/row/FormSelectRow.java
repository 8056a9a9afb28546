/*
 * Drop-down row. When the option data type is "RemoteQuery" it uses a select view from the
 * factory, otherwise an expandable local list. The chosen widget gets its label, required flag,
 * hint, new-input permission and options. Activity launches go through the host form so results
 * come back to this row's onActivityResult.
 */
package com.lorsavio.form.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.form.FormField;
import app.form.FormViewFactory;
import app.form.GotoActionListener;

import com.alibaba.fastjson.JSON;
import com.lorsavio.form.bean.FormSelectRowInfo;
import com.lorsavio.form.view.FormExpandSelectView;

import java.util.List;

/**
 * @Description: 下拉列表项
 */
public class FormSelectRow extends Row {

    /**
     * Assigned in createView; remains null if the row info is null or the factory's view is not a
     * FormField.
     */
    private FormField iView;

    @Override
    public View createView(Context context) {
        try {
            FormSelectRowInfo rowInfo = (FormSelectRowInfo) this.rowInfo;
            if (rowInfo != null) {
                if ("RemoteQuery".equals(rowInfo.getOptionDataType())) {
                    View view = FormViewFactory.createSelectView(context);
                    // A factory view that does not implement FormField is not adopted.
                    if(view instanceof FormField){
                        iView = (FormField)view;
                    }
                } else {
                    iView = new FormExpandSelectView(context);
                }
                iView.setLabel(rowInfo.getLabel());
                iView.setRequired(rowInfo.isRequired());
                iView.setHint(rowInfo.getPlaceholder());
                iView.setCanInputNew(rowInfo.isCanInputNew());
                // Options may be a list or a JSON string array; both reach setOptions together
                // with the row's data source.
                Object itemsO = rowInfo.getItems();
                List<String> items = null;
                if (itemsO instanceof List) {
                    items = (List) itemsO;
                    iView.setOptions(items, rowInfo.getDataSource());
                } else {
                    items = JSON.parseArray((String) itemsO, String.class);
                    iView.setOptions(items, rowInfo.getDataSource());
                }
                // Launches are tagged with this row, so the host can route the result back here.
                iView.setGotoActionListener(new GotoActionListener() {
                    @Override
                    public void gotoAction(Intent intent, Integer requestCode) {
                        formView.startItemActivityForResult(FormSelectRow.this, intent, requestCode);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iView.getView();
    }

    @Override
    public View getView() {
        return iView.getView();
    }

    @Override
    public void clear() {
        // Null content clears the selection.
        iView.setContent(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The row code is passed so the widget can tell
        // which field the result is for.
        if (resultCode == Activity.RESULT_OK) {
            iView.handleActivityResult(requestCode, resultCode, data, rowInfo.getCode());
        }
    }
}
