/*
 * A single-choice form field that shows a label, a required marker and one CheckBox per item in a
 * flow layout. The boxes act like a radio group because each box's listener tracks the current
 * choice in selectedBox and selectedValue. When a new box is checked, the listener unchecks the
 * previous box, and that box's own listener clears the shared state before the new choice is
 * stored. getValue returns selectedValue, and isEmpty reads the selected set that the listener
 * keeps alongside it.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.form.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.form.field.FormWidget;
import app.form.field.ValueField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FormSelectRadioView extends LinearLayout implements ValueField, FormWidget {
    public TextView labelView;
    public TextView requiredView;
    public SimpleFlowLayout flowLayout;
    public boolean required;
    public boolean readOnly;
    public String label;
    /**
     * Text of the currently checked item, or null when none is checked; this is what getValue
     * returns.
     */
    public String selectedValue;
    public Context context;
    public List items = new ArrayList();
    public HashMap boxes = new HashMap();
    /**
     * Updated together with selectedValue by the box listener; isEmpty is based on it.
     */
    public HashSet selected = new HashSet();
    /**
     * Box holding the current choice, kept so checking another box can uncheck it.
     */
    public CheckBox selectedBox;

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.form_selectradio_layout, this, true);
        this.requiredView = (TextView) findViewById(R.id.isRequired);
        this.labelView = (TextView) findViewById(R.id.text_label);
        this.flowLayout = (SimpleFlowLayout) findViewById(R.id.flowLayout);
        this.flowLayout.setUIMode(0);
        this.flowLayout.setJustifyContent(1);
    }

    private void setBoxReadOnly(CheckBox box, boolean readOnly) {
        if (readOnly) {
            box.setEnabled(false);
        } else {
            box.setEnabled(true);
        }
    }

    @Override
    public Object getValue() {
        // Null when no item is checked.
        return this.selectedValue;
    }

    @Override
    public boolean isEmpty() {
        return this.selected.isEmpty();
    }

    @Override
    public void setData(List<String> itemList) {
        // Unlike the boxes and items, selected is not trimmed here, so an earlier choice stays in
        // it even if the new list lacks that item.
        this.boxes.clear();
        this.items.clear();
        this.items.addAll(itemList);
        if (this.flowLayout.hasAdapter()) {
            this.flowLayout.refreshItems();
            return;
        }
        this.flowLayout.setAdapter(new CommonAdapter<String>(this.context, R.layout.form_item_selectradio, this.items) {
            @Override
            public void convert(ViewHolder holder, final String item, int pos) {
                // Final so the listener can store this exact box as selectedBox.
                final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkView);
                checkBox.setText(item);
                checkBox.setChecked(FormSelectRadioView.this.selected.contains(item));
                FormSelectRadioView.this.boxes.put(item, checkBox);
                FormSelectRadioView.this.setBoxReadOnly(checkBox, FormSelectRadioView.this.readOnly);
                // The listener is attached on every bind, so a later setReadOnly(false) only needs
                // to re-enable the box.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // uncheck the previously selected box so only one stays checked
                                if (!(FormSelectRadioView.this.selectedBox == null || FormSelectRadioView.this.selectedValue == null || FormSelectRadioView.this.selectedValue.equals(item))) {
                                    FormSelectRadioView.this.selectedBox.setChecked(false);
                                }
                                FormSelectRadioView.this.selectedBox = checkBox;
                                FormSelectRadioView.this.selectedValue = item;
                                FormSelectRadioView.this.selected.add(item);
                            } else {
                                // Any uncheck clears both fields. This is correct during a switch
                                // only because the old box is unchecked before the new one is
                                // recorded.
                                FormSelectRadioView.this.selectedBox = null;
                                FormSelectRadioView.this.selectedValue = null;
                                FormSelectRadioView.this.selected.remove(item);
                            }
                            // A switch from A to B reaches the external listener twice, first with
                            // (A, false) and then with (B, true).
                            if (FormSelectRadioView.this.listener != null) {
                                FormSelectRadioView.this.listener.onCheckedChanged(item, isChecked);
                            }
                        }
                    });
            }
        });
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        this.labelView.setText(label);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Only boxes bound so far change; later binds read readOnly in convert.
        for (CheckBox box : (Collection<CheckBox>) this.boxes.values()) {
            setBoxReadOnly(box, readOnly);
        }
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            this.requiredView.setVisibility(View.VISIBLE);
        } else {
            this.requiredView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setValue(Object val) {
        CheckBox box;
        // The whole string is one key with no comma splitting; "A" checks box A, whose listener
        // unchecks the previous choice. Non-String values and unknown items are ignored.
        if ((val instanceof String) && (box = (CheckBox) this.boxes.get(val)) != null) {
            box.setChecked(true);
        }
    }

    public FormSelectRadioView(Context context) {
        this(context, null);
    }

    public FormSelectRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The choice is reported through getValue, so content stays null.
     */
    public String getContent() {
        return null;
    }

    @Override
    public void setContent(String content) {
    }

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(String item, boolean checked);
    }

    public OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

}
