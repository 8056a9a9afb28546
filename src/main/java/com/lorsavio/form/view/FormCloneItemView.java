/*
 * Renders one numbered copy of a repeated sub-form inside FormGroupCloneView. Each copy has a
 * title showing its 1-based position, a nested FormModuleView built from the group's field list,
 * and a delete button. bind must run before anything that reads the title, parentGroup or rowData.
 * Values go in through setValues and come out through bindData, and validate delegates to the
 * nested form. Deleting asks for confirmation, then tells the parent group to remove this item's
 * index.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormInfo;

import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 表格复制控件中的表格
 */

public class FormCloneItemView extends LinearLayout {
    private FormGroupCloneView parentGroup;
    /**
     * Zero-based position in the parent group. It is shown as index + 1 and passed to removeItem,
     * so updateIndex must follow any change in position.
     */
    private int index;
    private TextView titleView;
    private View deleteButton;
    private FormModuleView formView;
    private String title;
    private boolean readOnly;
    /**
     * The parent's row list, read only for its size when the button visibility is recomputed; a
     * change in size shows after the next updateIndex or setReadOnly call.
     */
    private List rowData;
    private Context context;

    public FormCloneItemView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.form_item_groupclone, this, true);
        titleView = (TextView) findViewById(R.id.text_label);
        deleteButton = findViewById(R.id.deleteBtn);
        formView = (FormModuleView) findViewById(R.id.formView);
        // rowData is still null here, so the button starts hidden until bind.
        updateDeleteVisibility();
        deleteButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                confirmDelete();
            }
        });
    }

    public void bindData(JSONObject data, List fields) {
        // Writes the nested form's values for the given fields into data.
        formView.collectSubmitData(data,fields);
    }

    public void setValues(JSONObject data) {
        formView.loadValues(data);
    }

    private void updateDeleteVisibility() {
        // 如果只有一条，那就隐藏删除按钮
        if (readOnly || rowData == null || rowData.size() <= 1) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called after siblings are added or removed so the title number and the removal index stay in
     * sync; when an earlier item is deleted, the item at index 2 becomes index 1 and shows "(2)".
     */
    public void updateIndex(int index) {
        this.index = index;
        titleView.setText(title + "(" + (index + 1) + ")");
        updateDeleteVisibility();
    }

    /**
     * With null fields, only the title and the button are set and no nested form is built.
     * Otherwise the fields become the rows of a new FormInfo that is bound against the parent's
     * form.
     */
    public void bind(FormGroupCloneView parentGroup, String title, int index, List fields, List rowData, boolean readOnly) {
        this.readOnly = readOnly;
        this.parentGroup = parentGroup;
        this.title = title;
        this.index = index;
        this.rowData = rowData;
        titleView.setText(title + "(" + (index + 1) + ")");
        updateDeleteVisibility();
        if (fields == null) {
            return;
        }
        if (readOnly) {
            deleteButton.setVisibility(View.GONE);
        }
        FormInfo formInfo = new FormInfo();
        formInfo.setRows(fields);
        formView.bindWithReadOnly(formInfo, true, parentGroup.getParentForm(),readOnly);
    }

    /**
     * Reads index only once the user confirms, so it removes whichever position updateIndex last
     * assigned; nothing happens without a parent group.
     */
    private void confirmDelete() {
        CommonTools.showConfirmPromptDialog(context, "确认删除？", null, new Runnable() {
            @Override
            public void run() {
                if (parentGroup != null) {
                    parentGroup.removeItem(index);
                }
            }
        });
    }

    public boolean validate(){
        return formView.validate2();
    }

    public void setReadOnly(boolean readOnly) {
        // This changes the nested form and refreshes the delete button's visibility.
        this.readOnly = readOnly;
        formView.setReadOnly(readOnly);
        updateDeleteVisibility();
    }
}
