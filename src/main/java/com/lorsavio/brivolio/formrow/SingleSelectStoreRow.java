/*
 * Form row for picking one store. The view takes its label, read-only, required and hint settings
 * from rowInfo. Tapping it launches the store picker through formView. onActivityResult then keeps
 * the picked StoreInfo's guid as the row's value and shows its name. getValue therefore returns
 * the guid, while isEmpty looks only at the displayed text.
 */
package com.lorsavio.brivolio.formrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormSimpleSelectView;
import com.lorsavio.brivolio.activity.StoreSelectActivity;
import com.lorsavio.lib.common.bean.StoreInfo;

import com.lorsavio.base.listener.NoDoubleClickListener;

//单门店选择控件
public class SingleSelectStoreRow extends Row {
    private FormSimpleSelectView view;
    /**
     * Passed with the picker intent and checked in onActivityResult, so results meant for other
     * rows are ignored.
     */
    private static final int REQUESTCODE_SELECTSTORE = 1534;
    /**
     * Null until a store is chosen; holds the store's guid, not its name.
     */
    private String storeId;

    @Override
    public View createView(final Context context) {
        view = new FormSimpleSelectView(context);
        view.setLabel(rowInfo.getLabel());
        view.setReadOnly(rowInfo.isReadonly());
        view.setRequired(rowInfo.isRequired());
        view.setHint(rowInfo.getPlaceholder());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A row that rowInfo marks read-only opens no picker.
                if (rowInfo.isReadonly())
                    return;
                Intent intent = new Intent(context, StoreSelectActivity.class);
                intent.putExtra("EXTRA_TITLE", "门店选择");
                intent.putExtra("param", "请输入门店名称或编码");
                formView.startItemActivityForResult(SingleSelectStoreRow.this, intent, REQUESTCODE_SELECTSTORE);
            }
        });

        return view;
    }

    @Override
    public Object getValue() {
        return storeId;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void readFrom(JSONObject json) {

    }

    @Override
    public boolean isEmpty() {
        return view.isContentEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing result leaves the previous value and text untouched.
        if (requestCode == REQUESTCODE_SELECTSTORE && resultCode == Activity.RESULT_OK && data != null) {
            StoreInfo info = (StoreInfo) data.getSerializableExtra("RESULT_DATA");
            if (info != null) {
                storeId = info.getGuid();
                view.setContent(info.getName());
            }
        }
    }

    @Override
    public void setReadOnly(boolean readonly) {
        view.setReadOnly(readonly);
    }
}
