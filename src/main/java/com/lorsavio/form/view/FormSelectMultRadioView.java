/*
 * A multi-choice form field that shows a label, a required marker and one CheckBox per item in a
 * flow layout, so the user can pick any number of items. setData copies the item strings into
 * items and hands them to an adapter. Each bind stores its box in boxes under the item text and
 * attaches a listener that adds the item to or removes it from the shared selected set, then
 * forwards the change to the optional listener. getValue joins selected with commas, while
 * setValue and setReadOnly act only on boxes already stored in boxes.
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

public class FormSelectMultRadioView extends LinearLayout implements ValueField, FormWidget {
    public TextView labelView;
    public TextView requiredView;
    public SimpleFlowLayout flowLayout;
    public boolean required;
    public boolean readOnly;
    public String label;
    public Context context;
    /**
     * The adapter is built on this same list, so setData swaps its contents in place and keeps the
     * adapter wired to it.
     */
    public final List items = new ArrayList();
    /**
     * Maps item text to the CheckBox last bound for it; emptied by setData and refilled as convert
     * runs.
     */
    public final HashMap boxes = new HashMap();
    /**
     * Item strings currently checked; being a HashSet, duplicates collapse and iteration order is
     * not fixed, which sets the order of getValue's output.
     */
    public final HashSet selected = new HashSet();

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.form_selectradio_mult_layout, this, true);
        this.requiredView = findViewById(R.id.isRequired);
        this.labelView = findViewById(R.id.text_label);
        this.flowLayout = findViewById(R.id.flowLayout);
        this.flowLayout.setUIMode(0);
        this.flowLayout.setItemSpreadOut(true);
        this.flowLayout.setJustifyContent(2);
    }

    /**
     * Used both at bind time and by setReadOnly, so a box's enabled state always follows the
     * readOnly flag in force when it was last touched.
     */
    public final void setBoxReadOnly(CheckBox box, boolean readOnly) {
        if (readOnly) {
            box.setEnabled(false);
        } else {
            box.setEnabled(true);
        }
    }

    @Override
    public Object getValue() {
        // Each item is appended with a trailing comma, and the final comma is cut afterwards:
        // {"A","B"} gives "A,B," and then "A,B", though A and B may come out in either order.
        StringBuilder valSb = new StringBuilder();
        for (String val : (HashSet<String>) this.selected) {
            valSb.append(val);
            valSb.append(",");
        }
        // An empty set leaves no trailing comma to delete, so the result is the empty string.
        if (valSb.length() > 0) {
            valSb = valSb.deleteCharAt(valSb.length() - 1);
        }
        return valSb.toString();
    }

    /**
     * This field reports its choice through getValue, so content stays null.
     */
    public String getContent() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return this.selected.isEmpty();
    }

    @Override
    public void setContent(String content) {
    }

    @Override
    public void setData(List<String> itemList) {
        // Old boxes belong to the previous binding, so they are dropped, and retainAll keeps only
        // selections still offered: selected {A,C} with a new list [A,B] leaves {A}.
        this.boxes.clear();
        this.items.clear();
        this.items.addAll(itemList);
        this.selected.retainAll(itemList);
        // Once an adapter exists, it already reads items, so a refresh is enough; the adapter is
        // created only on the first call.
        if (this.flowLayout.hasAdapter()) {
            this.flowLayout.refreshItems();
            return;
        }
        this.flowLayout.setAdapter(new CommonAdapter<String>(this.context, R.layout.form_item_selectradio_mult, this.items) {
            @Override
            public void convert(ViewHolder holder, final String item, int pos) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkView);
                checkBox.setText(item);
                // Check state is restored from selected, so a box rebound after a refresh shows
                // the stored choice.
                checkBox.setChecked(FormSelectMultRadioView.this.selected.contains(item));
                FormSelectMultRadioView.this.boxes.put(item, checkBox);
                FormSelectMultRadioView.this.setBoxReadOnly(checkBox, FormSelectMultRadioView.this.readOnly);
                // The listener is attached on every bind, so a later setReadOnly(false) only needs
                // to re-enable the box.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Keeps selected in step with the box; checking an already present
                            // item changes nothing in the set.
                            if (isChecked) {
                                FormSelectMultRadioView.this.selected.add(item);
                            } else {
                                FormSelectMultRadioView.this.selected.remove(item);
                            }
                            // The external listener is optional and runs after selected is
                            // updated, so it sees the new getValue.
                            if (FormSelectMultRadioView.this.listener != null) {
                                FormSelectMultRadioView.this.listener.onCheckedChanged(item, isChecked);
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
        // Covers only boxes bound so far; boxes bound later pick up readOnly inside convert.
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
        // Non-String values are ignored; "A,B" checks the boxes for A and B, whose listeners add
        // them to selected. Unknown parts are skipped, and boxes not named keep their state.
        if (val instanceof String) {
            for (String subString : ((String) val).split(",")) {
                CheckBox box = (CheckBox) this.boxes.get(subString);
                if (box != null) {
                    box.setChecked(true);
                }
            }
        }
    }

    public FormSelectMultRadioView(Context context) {
        // Delegates with null attributes so both constructors inflate the same way.
        this(context, null);
    }

    public FormSelectMultRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Receives the item text and its new checked state for each box change.
     */
    public static interface OnCheckedChangeListener {
        void onCheckedChanged(String item, boolean checked);
    }

    public OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

}
