/*
 * Shows a labelled form row whose value is picked from a list in an options picker, and converts
 * between the shown texts and their submit keys. loadOptions or setData fills items, and the
 * picker shows that list each time the row is clicked. Choosing an entry writes its text into
 * valueView and notifies listener. valueByText and textByValue are filled only by loadOptions, and
 * they let getValue and setValue translate between a shown text and its key. As a FormSubmitter it
 * checks the required state and writes the shown text into a JSON object.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;

import app.form.watch.FormSubmitter;
import app.picker.listener.OptionsSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormExpandSelectView extends LinearLayout implements FormSubmitter {
    public TextView requiredMarkView;
    public TextView labelView;
    public TextView valueView;
    public TextView dividerView;
    /**
     * Display texts offered by the picker, indexed by the first-column position the picker
     * reports; setData replaces the list outright, while loadOptions refills it in place.
     */
    public List items = new ArrayList();
    /**
     * Maps display text to key; when two options share a text, the last one loaded wins, so
     * getValue returns that option's key.
     */
    public final Map valueByText = new HashMap();
    public final Map textByValue = new HashMap();
    /**
     * Built on the first click and then reused; the title is read only at that moment, so setTitle
     * must be called before the first open to take effect.
     */
    public OptionsPickerView optionsPicker;
    public String label;
    public String title;
    public String submitKey;
    public boolean readOnly;
    public boolean required;
    public OnItemSelectedListener listener;
    public int normalTextColor;
    public int grayTextColor;

    public FormExpandSelectView(Context context) {
        this(context, (AttributeSet)null);
    }

    public FormExpandSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    private void initViews(final Context context, AttributeSet attrs) {
        normalTextColor = context.getResources().getColor(R.color.text_black);
        this.grayTextColor = context.getResources().getColor(R.color.text_gray);
        LayoutInflater.from(context).inflate(R.layout.text_row_select, this, true);
        this.requiredMarkView = (TextView)this.findViewById(R.id.isRequired);
        this.labelView = (TextView)this.findViewById(R.id.text_label);
        this.valueView = (TextView)this.findViewById(R.id.text_value);
        this.dividerView = (TextView)this.findViewById(R.id.item_divider);
        // Clicks are ignored while readOnly is set, and setViewEnabled(false) also sets that flag.
        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!FormExpandSelectView.this.readOnly) {
                    if (FormExpandSelectView.this.optionsPicker == null) {
                        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Guards against an index beyond items, which can change after the
                                // picker got its list; the text is shown before the listener runs,
                                // so the listener already sees the new content.
                                if (options1 < FormExpandSelectView.this.items.size()) {
                                    String text = (String)FormExpandSelectView.this.items.get(options1);
                                    FormExpandSelectView.this.valueView.setText(text);
                                    if (FormExpandSelectView.this.listener != null) {
                                        FormExpandSelectView.this.listener.onItemSelected(FormExpandSelectView.this.optionsPicker, text);
                                    }
                                }

                            }
                        });
                        optionsPickerBuilder.setTitleText(FormExpandSelectView.this.title);
                        optionsPickerBuilder.setCyclic(false, false, false);
                        FormExpandSelectView.this.optionsPicker = optionsPickerBuilder.build();
                    }

                    // Items are pushed on every open, so the picker shows lists changed by setData
                    // or loadOptions after it was built.
                    FormExpandSelectView.this.optionsPicker.setPicker(FormExpandSelectView.this.items);
                    // Skips a second show while the picker is already visible; the soft keyboard
                    // is hidden first so it does not cover the picker.
                    if (!FormExpandSelectView.this.optionsPicker.isShowing()) {
                        CommonTools.hideInputMethod(context);
                        FormExpandSelectView.this.optionsPicker.show();
                    }
                }

            }
        });
    }

    /**
     * Returns false and shows an error toast when the row is required and the trimmed text is
     * empty or equals the prompt literal compared here, which counts as no selection; example:
     * label "Type:" with prefix null gives the message "请选择Type".
     */
    public boolean checkRequired(String prefix) {
        if (this.required && (TextUtils.isEmpty(this.getContent()) || "点击选择".equals(this.getContent()))) {
            // Changes the label field itself, so the default text and the removed colon stay for
            // later calls; labelView keeps its own text.
            if (this.label == null) {
                this.label = "数据";
            }

            // Strip a trailing colon from the label before building the message
            if (this.label.endsWith(":") || this.label.endsWith("：")) {
                // Removes only one trailing colon, either ASCII or full-width.
                this.label = this.label.substring(0, this.label.length() - 1);
            }

            if (prefix == null) {
                prefix = "";
            }

            CommonTools.showErrorToast(this.getContext(), "请选择" + prefix + this.label);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isCheckPassed() {
        return this.checkRequired("");
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(this.getContent());
    }

    @Override
    public void putField(JSONObject data, String field) {
        // A null object leaves the current text unchanged; otherwise the raw text under field is
        // shown as is, with no key-to-text lookup like setValue does.
        if (data != null) {
            String content = data.getString(field);
            this.valueView.setText(content);
        }

    }

    @Override
    public void putRemark(JSONObject data, String field) {
        String content = this.getContent();
        // Writes the shown text, not the key from getValue; the prompt literal and empty content
        // become an empty string, and data is expected to be non-null.
        data.put(field, !TextUtils.isEmpty(content) && !"点击选择".equals(content) ? content : "");
    }

    public String getContent() {
        // Trimmed, so text made only of whitespace counts as empty in isContentEmpty and
        // checkRequired.
        return this.valueView.getText().toString().trim();
    }

    public TextView getContentView() {
        return this.valueView;
    }

    @Override
    public String getSubmitKey() {
        return this.submitKey;
    }

    public String getValue() {
        String text = this.getContent();
        // Null when the shown text did not come from loadOptions, for example after putField
        // showed a text with no matching option.
        return (String)this.valueByText.get(text);
    }

    // Fills the picker texts and the text/key lookup maps from the JSON options
    public void loadOptions(String keyKey, String valueKey, List options) {
        // items is null after setData(null); an existing list is cleared in place, which also
        // empties a list handed in through setData.
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }

        this.valueByText.clear();
        this.textByValue.clear();
        if (options != null) {
            // Each element must be a JSONObject; example: keyKey "id", valueKey "name" and option
            // {id:"7", name:"Red"} add "Red" to items, map "Red" to "7" and map "7" to "Red".
            for (Object item : options) {
                JSONObject option = (JSONObject)item;
                String key = option.getString(keyKey);
                String value = option.getString(valueKey);
                this.items.add(value);
                this.valueByText.put(value, key);
                this.textByValue.put(key, value);
            }
        }

    }

    public void wrapContentWidth() {
        LayoutParams layoutParams = (LayoutParams)this.labelView.getLayoutParams();
        // Zero weight makes the label take its own width instead of sharing leftover space; the
        // required mark is hidden here, but a later setRequired(true) shows it again.
        layoutParams.weight = 0.0F;
        layoutParams.width = -2;
        this.labelView.setLayoutParams(layoutParams);
        this.valueView.setGravity(8388629);
        this.requiredMarkView.setVisibility(View.INVISIBLE);
    }

    public void setContent(String value) {
        if (TextUtils.isEmpty(value)) {
            this.valueView.setText("");
        } else {
            this.valueView.setText(value);
        }
    }

    public void setData(List<String> data) {
        // Sets only the picker texts; the lookup maps keep their old contents, so getValue and
        // setValue still follow the last loadOptions call.
        this.items = data;
    }

    public void setDividerMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams)this.dividerView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        this.dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.dividerView.setVisibility(View.GONE);
        }

    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            this.valueView.setHint(hint);
        }

    }

    public void setLabel(String label) {
        this.label = label;
        this.labelView.setText(label);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequired(boolean isRequired) {
        // The flag drives checkRequired; the mark is made invisible rather than gone, so its space
        // stays in the row.
        this.required = isRequired;
        if (this.required) {
            this.requiredMarkView.setVisibility(View.VISIBLE);
        } else {
            this.requiredMarkView.setVisibility(View.INVISIBLE);
        }

    }

    public void setSubmitKey(String key) {
        this.submitKey = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        // Treats value as a key and looks it up in textByValue, so a key not loaded by loadOptions
        // gives a null text.
        if (TextUtils.isEmpty(value)) {
            this.valueView.setText("");
        } else {
            String text = (String)this.textByValue.get(value);
            this.valueView.setText(text);
        }

    }

    public void setViewEnabled(boolean enabled) {
        // Disabling also makes the row read-only, so clicks stop opening the picker; the colours
        // switch between the two loaded at construction.
        this.setReadOnly(!enabled);
        if (enabled) {
            this.labelView.setTextColor(this.normalTextColor);
            this.valueView.setTextColor(this.normalTextColor);
        } else {
            this.labelView.setTextColor(this.grayTextColor);
            this.valueView.setTextColor(this.grayTextColor);
        }

    }

    public interface OnItemSelectedListener {
        /**
         * Receives the picker and the chosen display text, not its key; call getValue to get the
         * key.
         */
        void onItemSelected(OptionsPickerView picker, String text);
    }
}
