/*
 * A tap-to-choose row with no typing: it shows a label, a required marker and the chosen text. A
 * debounced tap on the row lazily builds a single-column OptionsPickerView over items, then reuses
 * it; choosing an entry writes its text and notifies listener. loadOptions fills items from JSON
 * objects and records a display-label-to-code map, which getValue uses to turn the shown label
 * back into a code. The FormField hooks for activity results, goto actions and new input do
 * nothing here.
 */
package com.lorsavio.form.view;

import com.bigkoo.pickerview.view.OptionsPickerView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.FormField;
import app.form.GotoActionListener;
import app.form.field.ValueField;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;

import app.picker.listener.OptionsSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 简单的下拉选框，不支持输入
 */
public class FormExpandSelectView extends LinearLayout implements ValueField, FormField {

    public TextView requiredView;
    public TextView labelView;
    public TextView valueView;
    public String label;
    public boolean required;
    public boolean readOnly;
    /**
     * Index of the last picker choice, starting at 0. setContent and setValue never change it, so
     * the preselected entry follows the picker, not a value set in code.
     */
    public int selectedIndex;
    /**
     * Display labels fed to the picker; after setOptions this is the caller's own list.
     */
    public List<String> items = new ArrayList<String>();
    /**
     * Maps each display label to its code; filled only by loadOptions.
     */
    public Map<String, String> valueMap = new HashMap<String, String>();
    public OptionsPickerView picker;
    public String title;
    public OnItemSelectedListener listener;

    /**
     * Stores the list reference as is and ignores the label argument. valueMap is not touched, so
     * getValue returns the shown text unless an earlier loadOptions mapped it.
     */
    @Override
    public void setOptions(List options, String label) {
        this.items = options;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data,
        String activityId) {
        // Takes no action and reports true.
        return true;
    }

    public static interface OnItemSelectedListener {
        public void onItemSelected(OptionsPickerView spinner, String item);
    }

    public FormExpandSelectView(Context context) {
        this(context, null);
    }

    public FormExpandSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_select_layout, this, true);
        requiredView = findViewById(R.id.isRequired);
        labelView = findViewById(R.id.text_label);
        valueView = findViewById(R.id.text_value);
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!readOnly) {
                    // The picker is built once, so the title is read only on the first tap; a
                    // setTitle call after that has no effect on the picker.
                    if (picker == null) {
                        OptionsPickerBuilder builder =
                            new OptionsPickerBuilder(context, new OptionsSelectListener() {

                                @Override public void onOptionsSelect(int options1, int options2,
                                    int options3, View v) {
                                    selectedIndex = options1;
                                    // options1 indexes items as they are at selection time, the
                                    // same list handed to setPicker below.
                                    String item = items.get(options1);
                                    valueView.setText(item);
                                    if (listener != null) {
                                        listener.onItemSelected(picker, item);
                                    }
                                }
                            });
                        builder.setTitleText(title);
                        builder.setCyclic(false, false, false);
                        picker = builder.build();
                    }
                    // The item list is passed on every tap, so changes to items show up the next
                    // time the picker opens.
                    picker.setPicker(items);
                    picker.setSelectOptions(selectedIndex);
                    if (!picker.isShowing()) {
                        // The soft keyboard is hidden first so it does not cover the picker.
                        CommonTools.hideInputMethod(context);
                        picker.show();
                    }
                }
            }
        });
    }

    public String getContent() {
        return valueView.getText().toString().trim();
    }

    public TextView getContentView() {
        return valueView;
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getContent());
    }

    /**
     * Clears items in place, which also empties a list that was handed to setOptions. Each element
     * must be a JSONObject. Duplicate labels both appear, and the later code wins in the map:
     * {1,"A"} then {2,"A"} shows "A" twice and maps "A" to "2".
     */
    public void loadOptions(String valueKey, String labelKey, List options) {
        if (items == null) {
            items = new ArrayList<String>();
        } else {
            items.clear();
        }
        valueMap.clear();
        if (options != null) {
            for (JSONObject json : (List<JSONObject>) options) {
                String value = json.getString(valueKey);
                String label = json.getString(labelKey);
                items.add(label);
                valueMap.put(label, value);
            }
        }
    }

    @Override
    public void setCanInputNew(boolean isCanInputNew) {
    }

    @Override
    public void setContent(String value) {
        if (TextUtils.isEmpty(value)) {
            valueView.setText("");
        } else {
            valueView.setText(value);
        }
    }

    @Override
    public void setGotoActionListener(GotoActionListener listener) {
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // Only blocks the tap that opens the picker; the row looks the same.
        this.readOnly = readOnly;
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getValue() {
        String value = getContent();
        String valueCode = valueMap.get(value);
        // With "Male"→"1" in the map, a shown "Male" returns "1"; text that isn't a key, including
        // empty text, is returned as is.
        return valueCode == null ? value : valueCode;
    }

    @Override
    public void setValue(Object value) {
        // Null and non-string values are ignored. The string is shown as display text, so pass a
        // label, not a code.
        if (value instanceof String) {
            setContent((String) value);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setHint(String hint) {
        // An empty or null hint is ignored, which keeps any earlier hint.
        if(!TextUtils.isEmpty(hint)) {
            valueView.setHint(hint);
        }
    }
}
