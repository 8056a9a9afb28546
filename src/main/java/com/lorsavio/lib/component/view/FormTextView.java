/*
 * A form row that shows a label and a value, with a required mark, an optional second value, a
 * divider and an arrow icon, all inflated from one layout. As a ContentSettable it can be filled
 * by FormTableView.bindText, and as a FormSubmitter it takes its value from a JSON object under
 * its submitKey. Setters adjust colours, padding, gravity and visibility. The compact methods
 * change the label and value widths so that each sizes to its text.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.field.ContentSettable;
import app.form.watch.FormSubmitter;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;

public class FormTextView extends LinearLayout implements ContentSettable, FormSubmitter {
    public TextView requiredView;
    public TextView labelView;
    public TextView contentView;
    public TextView content2View;
    public TextView dividerView;
    public ImageView arrowIcon;

    public LinearLayout selectLayout;

    /**
     * The field name putField uses to read this row's value.
     */
    public String submitKey;

    public FormTextView(Context context) {
        this(context, null);
    }

    public FormTextView(Context context, AttributeSet atts) {
        super(context, atts);
        initViews(context, atts);
    }

    private void initViews(Context context, AttributeSet atts) {

        // The layout is attached to this view, so the lookups below find its children directly.
        LayoutInflater.from(context).inflate(R.layout.text_row_wrap, this, true);
        selectLayout = (LinearLayout) findViewById(R.id.select);
        requiredView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        contentView = (TextView) findViewById(R.id.text_value);
        content2View = (TextView) findViewById(R.id.text_value2);
        dividerView = (TextView) findViewById(R.id.item_divider);
        arrowIcon = (ImageView) findViewById(R.id.arrowIcon);
    }

    // 负值表示保留原有的上/下内边距
    public void setContentPadding(int top, int bottom) {
        // Left and right padding are always kept. For example, setContentPadding(-1, 8) keeps the
        // current top padding and sets the bottom to 8 px.
        int paddingRight = selectLayout.getPaddingRight();
        int paddingLeft = selectLayout.getPaddingLeft();

        if (top < 0) {
            top = selectLayout.getPaddingTop();
        }

        if (bottom < 0) {
            bottom = selectLayout.getPaddingBottom();
        }
        selectLayout.setPadding(paddingLeft, top, paddingRight, bottom);
    }

    public void setLabelBlue() {
        labelView.setTextColor(getResources().getColor(R.color.text_blue));
    }

    public void setLabelPrice() {
        labelView.setTextColor(getResources().getColor(R.color.text_price));
    }

    /**
     * The text is trimmed, so a value of " " set by putField reads back as empty.
     */
    public String getContent() {
        return contentView.getText().toString().trim();
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setReadOnly(boolean readOnly) {
    }

    /** A row that only shows a value: no required mark and no selection arrow. */
    public void applyReadOnlyStyle() {
        // GONE removes the space of the mark and the arrow, whereas setRequired and
        // setArrowIconVisible use INVISIBLE and keep it.
        requiredView.setVisibility(GONE);
        arrowIcon.setVisibility(GONE);
    }

    @Override
    public String getSubmitKey() {
        return this.submitKey;
    }

    public void setCompactLabel() {
        // A weight of 0 with WRAP_CONTENT width makes the label only as wide as its text, and the
        // value is then left-aligned next to it.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);

        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        requiredView.setVisibility(GONE);
    }

    public void setCompactContent() {
        // Works like setCompactLabel, but the value also wraps its text and the second value view
        // is shown after it.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = 0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.weight = 0f;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        content2View.setVisibility(VISIBLE);
        requiredView.setVisibility(GONE);
    }

    public void setContentPrice() {
        contentView.setTextColor(getResources().getColor(R.color.text_price));
    }

    public void setArrowIconRes(int resId) {
        arrowIcon.setImageResource(resId);
    }

    public void setArrowIconVisible(boolean visible) {

        if (visible) {
            arrowIcon.setVisibility(VISIBLE);
        } else {
            arrowIcon.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setContent(String text) {
        contentView.setText(text);
    }

    public void setContent2(String text) {
        content2View.setText(text);
    }

    public void setContentGravity(int gravity_I) {
        contentView.setGravity(gravity_I);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentTextSize(float textSize) {
        // The size is taken in dp, not sp.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setDividerMargin(int size) {

        // The cast requires the divider to sit in a LinearLayout. The margin is in pixels and is
        // applied to both sides.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = size;
        layoutParams.rightMargin = size;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }

    public void setLabelViewVisible(boolean visible) {

        if (visible) {
            labelView.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(GONE);
        }
    }

    public void setRequired(boolean required) {
        if (required) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(INVISIBLE);
        }
    }

    public void setSubmitKey(String submitKey) {
        this.submitKey = submitKey;
    }

    @Override
    public void putField(JSONObject info, String key) {
        // Does nothing when info is null.
        if (info != null) {

            // The value is read under submitKey. A null or empty value becomes a single space,
            // which getContent trims back to "".
            String val = info.getString(this.submitKey);
            if (TextUtils.isEmpty(val)) {
                val = " ";
            }

            setContent(val);
        }
    }

    @Override
    public void putRemark(JSONObject remark, String key) {

    }

    @Override
    public boolean isCheckPassed() {
        return false;
    }
}
