/*
 * A form row showing a required marker and one text label with no input; setLabel, setContent and
 * setValue all write that same label. It implements ValueField, but getValue always returns null,
 * so it contributes display text only.
 */
package com.lorsavio.form.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.form.R;

import app.form.field.ValueField;

/**
 * 文本框，没有输入且居中显示
 */

public class FormLabelView extends LinearLayout implements ValueField {
    private LinearLayout layoutView;
    private TextView requiredView;
    private TextView labelView;

    public FormLabelView(Context context) {
        this(context, null);
    }

    public FormLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.form_label_layout, this, true);
        layoutView = (LinearLayout) this.findViewById(R.id.layout);
        requiredView = (TextView) this.findViewById(R.id.isRequired);
        labelView = (TextView) this.findViewById(R.id.text_label);
    }


    /**
     * Writes the same view as setContent.
     */
    @SuppressLint("SetTextI18n")
    public void setLabel(String count) {
        labelView.setText(count);
    }

    public void setLabelViewVisible(boolean visible) {
        if (visible) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public void setRequired(boolean required) {
        if (required) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, unlike setLabelViewVisible, which uses GONE.
            requiredView.setVisibility(View.INVISIBLE);
        }
    }

    public String getContent() {
        return labelView.getText().toString().trim();
    }

    @Override
    public void setContent(String content) {
        labelView.setText(content);
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
        // Null leaves the text unchanged; any other value must be a String or the cast throws.
        if (value != null) {
            setContent((String) value);
        }
    }

    /**
     * Left empty: there is no input to lock.
     */
    @Override
    public void setReadOnly(boolean readOnly) {

    }
}
