/*
 * Builds one form row from an inflated layout: a label, a required marker, an editable text field,
 * an optional right-side button and a divider, and exposes it through the FormSubmitter methods.
 * The constructors call init, which looks up the child views that every other method works on, so
 * init must run before any setter. Form code loads a value with putField, validates with
 * isCheckPassed and writes the trimmed text back with putRemark. The layout presets adjust the
 * label width, text alignment, size, input type and marker visibility, while required and label
 * stay as state that checkRequired reads.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;

import app.form.watch.FormSubmitter;

public class FormEditTextView extends LinearLayout implements FormSubmitter {
    /**
     * Read by checkRequired; setRequired keeps it in step with the marker's visibility.
     */
    private boolean required;
    private boolean readOnly;
    /**
     * Label text kept for validation messages; checkRequired may replace it with a fallback or
     * strip its trailing colon.
     */
    private String label;
    private TextView labelView;
    private EditText contentView;
    private TextView requiredView;
    private TextView dividerView;
    private TextView rightButton;
    private String submitKey;

    /**
     * Resolved once in init and applied by setViewEnabled to both the label and the field text.
     */
    private int enabledTextColor;
    private int disabledTextColor;

    public FormEditTextView(Context context) {
        this(context, null);
    }

    public FormEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the row layout with this view as the attached parent, so the findViewById calls
     * below find its children; all later methods assume these lookups returned the views.
     */
    public final void init(Context context, AttributeSet attrs) {
        enabledTextColor = context.getResources().getColor(R.color.text_black);
        disabledTextColor = context.getResources().getColor(R.color.text_gray);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.edit_text_row, FormEditTextView.this, true);
        requiredView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        contentView = (EditText) findViewById(R.id.text_value);
        dividerView = (TextView) findViewById(R.id.item_divider);
        rightButton = (TextView) findViewById(R.id.rightBtn);
        contentView.setHint("请输入");
    }

    /**
     * Validates with an empty tag, so the message is built from the label alone.
     */
    @Override
    public boolean isCheckPassed() {
        return checkRequired("");
    }

    @Override
    public void putField(JSONObject jsonObject, String fieldName) {
        if (jsonObject == null) {
            return;
        } else {
            String field = jsonObject.getString(fieldName);
            contentView.setText(field);
        }
    }

    @Override
    public void putRemark(JSONObject jsonObject, String remarkName) {
        jsonObject.put(remarkName, getContent());
    }

    /**
     * Makes the button visible on each call and replaces its text and click listener;
     * hideRightButton undoes only the visibility.
     */
    public void setRightButton(String txt, OnClickListener listener) {
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(txt);
        rightButton.setOnClickListener(listener);
    }

    /**
     * Fails only when required is set and the trimmed text is empty, so whitespace-only input
     * counts as empty. The label is changed in place: null becomes a fallback word and one
     * trailing ASCII or full-width colon is cut, e.g. "Name:" becomes "Name" and stays so for
     * later messages. The tag, with null treated as empty, is put before the label in the toast,
     * and false is returned after showing it.
     */
    public boolean checkRequired(String tag) {
        if (required && TextUtils.isEmpty(getContent())) {
            if (this.label == null) {
                this.label = "数据";
            }
            if (this.label.endsWith(":") || this.label.endsWith("：")) {
                this.label = this.label.substring(0, this.label.length() - 1);
            }
            if (tag == null){
                tag = "";
            }
            CommonTools.showShortToast(getContext(), "请填写" + tag + this.label);
            return false;
        }
        return true;
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }

    /**
     * Makes the label hug its text so the field takes the remaining width, right-aligns a decimal
     * number input and caps it at 8 characters. setFilters replaces the whole filter array, so an
     * earlier setMaxLength limit no longer applies; the marker is hidden but the required flag
     * still applies in checkRequired.
     */
    public void setNumberLayout() {
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0.0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = { new LengthFilter(8) };
        contentView.setFilters(filters);
        requiredView.setVisibility(GONE);
    }

    /**
     * Same label sizing and alignment as the number layout without changing the input type;
     * INVISIBLE keeps the marker's space, unlike the GONE used by the other presets.
     */
    public void setRightAlignedLayout() {
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0.0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        requiredView.setVisibility(INVISIBLE);
    }

    /**
     * Same label sizing, but with left-aligned text and the marker removed from the layout.
     */
    public void setLeftAlignedLayout() {
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0.0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        requiredView.setVisibility(GONE);
    }

    /**
     * Sets both label and field to 15 dip text with left alignment; dip units do not follow the
     * user's font scale.
     */
    public void setCompactLayout() {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0.0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        requiredView.setVisibility(GONE);
    }

    /**
     * Leaves the label sizing untouched, removes the divider's side margins through
     * setDividerMargin(0) and masks the input as a password.
     */
    public void setPasswordLayout() {
        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        requiredView.setVisibility(GONE);
        setDividerMargin(0);
        contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * A null or empty label still sets the label text, but the hint keeps its previous value.
     */
    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
        if (!TextUtils.isEmpty(label)) {
            setHint("请输入" + label);
        }
    }

    /**
     * Unsetting uses INVISIBLE, so the marker keeps its space in the row.
     */
    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Turns off enabling, focus and clicks together so the field can be neither edited nor
     * focused; read-only also clears the hint, and switching back does not restore it.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            contentView.setEnabled(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setHint("");
        } else {
            contentView.setEnabled(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    /**
     * Read-only state and text colour follow the same flag, with enabled meaning editable.
     */
    public void setViewEnabled(boolean enabled) {
        setReadOnly(!enabled);
        if (enabled) {
            labelView.setTextColor(enabledTextColor);
            contentView.setTextColor(enabledTextColor);
        } else {
            labelView.setTextColor(disabledTextColor);
            contentView.setTextColor(disabledTextColor);
        }
    }

    /**
     * Null and empty both become an empty field.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getContent());
    }

    public void setContentEnable(boolean enable) {
        contentView.setEnabled(enable);
    }

    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    /**
     * Trimmed text; every emptiness check in this class goes through it.
     */
    public String getContent() {
        return contentView.getText().toString().trim();
    }

    public TextView getLabelView() {
        return labelView;
    }

    public EditText getContentView() {
        return contentView;
    }

    /**
     * Sets equal left and right margins, in pixels, on the divider while keeping its other layout
     * values.
     */
    public void setDividerMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setInputType(int type) {
        contentView.setInputType(type);
    }

    /**
     * Adds a new watcher on each call and none are removed; a null listener is ignored. The
     * listener gets the trimmed text after every change, including those made by setContent and
     * putField.
     */
    public void setListener(final OnContentChangedListener listener) {
        if (listener != null) {
            contentView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString().trim();
                    listener.afterContentChanged(content);
                }
            });
        }
    }

    /**
     * Replaces the whole filter array, including the 8-character cap set by setNumberLayout.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] filters = { new LengthFilter(maxLength) };
        contentView.setFilters(filters);
    }

    // The watcher is only attached while the field has focus
    public void setListableTextWatcher(final TextWatcher watcher) {
        // Replaces any focus listener set on the field before; if the field already has focus when
        // this is called, the watcher is attached only after it loses and regains focus.
        contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contentView.addTextChangedListener(watcher);
                } else {
                    contentView.removeTextChangedListener(watcher);
                }
            }
        });
    }

    public void setSubmitKey(String key) {
        this.submitKey = key;
    }

    @Override
    public String getSubmitKey() {
        return this.submitKey;
    }

    /**
     * Implemented by callers of setListener to receive the trimmed text after each change.
     */
    public interface OnContentChangedListener {
        void afterContentChanged(String curContent);
    }
}
