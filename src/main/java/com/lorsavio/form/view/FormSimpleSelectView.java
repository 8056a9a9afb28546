/*
 * A form row that shows a label, a required marker and a text view holding the chosen text. Its
 * value is carried only as that text: setValue with a String and setContent both write it, and
 * getContent reads it back trimmed. getValue returns null, and setReadOnly only records the flag.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.form.R;

import app.form.field.ValueField;

public class FormSimpleSelectView extends LinearLayout implements ValueField {
    public TextView labelView;
    public TextView requiredView;
    /**
     * Shows the chosen text and is exposed through getContentView.
     */
    public TextView contentView;
    public boolean required;
    public boolean readOnly;
    public String label;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.form_select_layout, this, true);
        this.requiredView = (TextView) findViewById(R.id.isRequired);
        this.labelView = (TextView) findViewById(R.id.text_label);
        this.contentView = (TextView) findViewById(R.id.text_value);
    }

    public boolean isContentEmpty() {
        // Based on the trimmed text, so content "  " counts as empty.
        return TextUtils.isEmpty(getContent());
    }

    public String getContent() {
        return this.contentView.getText().toString().trim();
    }

    public TextView getContentView() {
        return this.contentView;
    }

    @Override
    public String getValue() {
        // The value lives in the content text, so callers read it with getContent instead.
        return null;
    }

    @Override
    public void setContent(String content) {
        // TextUtils.isEmpty accepts null, so both null and "" clear the text and setText never
        // receives null.
        if (TextUtils.isEmpty(content)) {
            this.contentView.setText("");
        } else {
            this.contentView.setText(content);
        }
    }

    public void setHint(String hint) {
        // A null or empty hint leaves the current hint unchanged.
        if (!TextUtils.isEmpty(hint)) {
            this.contentView.setHint(hint);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        this.labelView.setText(label);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // Only the flag is stored; nothing in this view changes.
        this.readOnly = readOnly;
    }

    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            this.requiredView.setVisibility(View.VISIBLE);
        } else {
            this.requiredView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setValue(Object value) {
        // Non-String values are ignored; a String goes through setContent.
        if (value instanceof String) {
            setContent((String) value);
        }
    }

    public FormSimpleSelectView(Context context) {
        this(context, null);
    }

    public FormSimpleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
}
