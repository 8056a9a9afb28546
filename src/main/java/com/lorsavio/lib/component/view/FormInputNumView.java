/*
 * Lays out a form row that pairs an integer count control with a tappable amount field. The count
 * is read and configured through countView. Tapping the amount opens a numeric input dialog. The
 * confirmed value is formatted to two places, stored in content2, shown with a currency sign and
 * passed to content2Listener.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.view.BJProductCountView;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormInputNumView extends LinearLayout {
    public TextView requiredMarkView;
    public TextView labelView;
    public TextView content2View;
    public TextView dividerView;
    public BJProductCountView countView;
    public OnContent2ChangeListener content2Listener;
    /**
     * Holds the formatted amount without the currency prefix; it stays null until the first
     * confirmed dialog, since nothing else here sets it.
     */
    public String content2;
    public boolean content2Clickable = true;

    public FormInputNumView(Context context) {
        this(context, (AttributeSet)null);
    }

    public FormInputNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    public final void initViews(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.form_inputnum_layout, this, true);
        this.requiredMarkView = (TextView)this.findViewById(R.id.isRequired);
        this.labelView = (TextView)this.findViewById(R.id.text_label);
        this.content2View = (TextView)this.findViewById(R.id.text_label2);
        this.countView = (BJProductCountView)this.findViewById(R.id.panel_count);
        this.dividerView = (TextView)this.findViewById(R.id.item_divider);
        this.content2View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (FormInputNumView.this.content2Clickable) {
                    double deemedAmount = NumberUtils.toDoubleOrZero(FormInputNumView.this.content2);
                    CommonTools.showNumInputDialog(context, "金额", deemedAmount, new CommonTools.OnNumInputListener() {
                        @Override
                        public void confirm(double value) {
                            // content2 keeps the formatted string while the listener gets the
                            // double as entered, so callers that need the shown figure should read
                            // getContent2.
                            String amount = StringUtils.formatDecimalPlaces(value, 2);
                            FormInputNumView.this.content2 = amount;
                            FormInputNumView.this.content2View.setText("¥ " + amount);
                            if (FormInputNumView.this.content2Listener != null) {
                                FormInputNumView.this.content2Listener.onContent2Change(value);
                            }

                        }
                    }, true);
                }

            }
        });
    }

    public String getContent2() {
        return this.content2;
    }

    /**
     * Returns a double even though setContent takes an int; the value comes straight from the
     * count control.
     */
    public double getContent() {
        return this.countView.getContent();
    }

    public void setContent(int content) {
        this.countView.setContent(content);
    }

    public void setContent2Clickable(boolean clickable) {
        this.content2Clickable = clickable;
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

    public void setEditType(int editType) {
        this.countView.setEditType(editType);
    }

    public void setLabel(String label) {
        this.labelView.setText(label);
    }

    /**
     * Bounds are passed to the count control without checks here, for example that min is not
     * above max.
     */
    public void setMax(int max) {
        this.countView.setMax(max);
    }

    public void setMin(int min) {
        this.countView.setMin(min);
    }

    public void setMinCountClickListener(BJProductCountView.OnMinCountClickListener onMinCountClickListener) {
        this.countView.setMinCountClickListener(onMinCountClickListener);
    }

    public void setOnContent2ChangeListener(OnContent2ChangeListener listener) {
        this.content2Listener = listener;
    }

    public void setOnCountChangeLinster(BJProductCountView.OnCountChangeListener onCountChangeLinster) {
        this.countView.setOnCountChangeLinster(onCountChangeLinster);
    }

    public interface OnContent2ChangeListener {
        void onContent2Change(double value);
    }
}
