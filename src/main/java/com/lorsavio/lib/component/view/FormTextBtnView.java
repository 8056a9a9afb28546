/*
 * A form row with a required mark, a label, a value text, a divider and a button, inflated from
 * one layout into this view. setBtnClickListener forwards button clicks to a listener that
 * receives the context and this row.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;

import java.io.Serializable;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormTextBtnView extends LinearLayout {

    public Context context;

    public TextView requiredView;
    public TextView labelView;
    public TextView contentView;
    public TextView dividerView;
    public TextView btnView;


    public FormTextBtnView(Context context) {
        this(context, null);
    }


    public FormTextBtnView(Context context, AttributeSet atts) {
        super(context, atts);
        initViews(context, atts);
    }

    public final void initViews(Context context, AttributeSet atts) {
        this.context = context;
        // The layout is attached to this view, so the lookups below find the inflated children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.text_row_btn, this, true);
        requiredView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        contentView = (TextView) findViewById(R.id.text_value);
        btnView = (TextView) findViewById(R.id.item_btn);
        dividerView = (TextView) findViewById(R.id.item_divider);

    }

    /**
     * Returns the value with surrounding whitespace trimmed.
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

    /**
     * Passing null removes any click handler from the button.
     */
    public void setBtnClickListener(final OnBtnClickListner listener) {
        if (listener != null) {
            btnView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    listener.onBtnClick(context, FormTextBtnView.this);
                }
            });
        } else {
            btnView.setOnClickListener(null);
        }
    }

    public void setBtnContent(String text) {
        btnView.setText(text);
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    public void setDividerMargin(int size) {
        // The cast requires the divider's parent in the layout to be a LinearLayout. The same
        // size, in pixels, is applied to both side margins.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = size;
        layoutParams.rightMargin = size;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            // GONE frees the divider's space, while setRequired uses INVISIBLE so the label keeps
            // its position.
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }

    public void setRequired(boolean required) {
        if (required) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(INVISIBLE);
        }
    }

    public interface OnBtnClickListner extends Serializable {
        void onBtnClick(Context context, FormTextBtnView view);
    }

}
