/*
 * A form row with a label, a required marker, a value text and a checkable image. A click anywhere
 * on the row flips the check state unless readOnly is set. Only that click notifies the listener;
 * setChecked and setContent change the state without a callback. ContentSettable content is parsed
 * as a boolean string.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.utils.StringUtils;
import app.form.field.ContentSettable;

/**
 * 勾选项行
 */
public class FormCheckView extends LinearLayout implements ContentSettable {
    public TextView requiredView;
    public TextView labelView;
    public TextView valueView;
    public TextView topDividerView;
    public TextView dividerView;
    public CheckableImageView checkableView;
    /**
     * Blocks only user clicks; the row looks the same and can still be changed in code.
     */
    public boolean readOnly;
    public OnCheckedChangeListener listener;

    public FormCheckView(Context context) {
        this(context, null);
    }

    public FormCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // 打开对应类型布局
        LayoutInflater.from(context).inflate(R.layout.text_row_check, this, true);
        this.requiredView = (TextView) findViewById(R.id.isRequired);
        this.labelView = (TextView) findViewById(R.id.text_label);
        this.valueView = (TextView) findViewById(R.id.text_value);
        this.topDividerView = findViewById(R.id.item_divider_top);
        this.dividerView = (TextView) findViewById(R.id.item_divider);
        this.checkableView = findViewById(R.id.checkview);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readOnly) {
                    // The new state is the opposite of the image's current state, and the listener
                    // receives that new value.
                    boolean checked = !isChecked();
                    setChecked(checked);
                    if (listener != null) {
                        listener.onCheckedChange(checked);
                    }
                }
            }
        });
    }

    public boolean isChecked() {
        return checkableView.isChecked();
    }

    public TextView getLabelView() {
        return labelView;
    }

    /**
     * Sets the state directly and does not call the listener.
     */
    public void setChecked(boolean z) {
        this.checkableView.setChecked(z);
    }

    @Override
    public void setContent(String content) {
        // Whatever StringUtils.toBoolean returns for the string becomes the check state; the
        // listener is not called.
        boolean check = StringUtils.toBoolean(content);
        checkableView.setChecked(check);
    }

    public void setDividerMargin(int margin) {
        // The cast needs the divider's parent to be a LinearLayout, because LayoutParams here
        // resolves to LinearLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean isVisible) {
        if (isVisible) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setHint(String hint) {
        this.valueView.setHint(hint);
    }

    public void setLabel(String label) {
        this.labelView.setText(label);
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * INVISIBLE keeps the marker's space so labels stay aligned whether or not the row is
     * required, while the dividers use GONE and free their space.
     */
    public void setRequired(boolean required) {
        if (required) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopDividerViewVisible(boolean isVisible) {
        if (isVisible) {
            this.topDividerView.setVisibility(View.VISIBLE);
        } else {
            this.topDividerView.setVisibility(View.GONE);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }
}
