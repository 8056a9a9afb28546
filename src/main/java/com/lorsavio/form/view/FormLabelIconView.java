/*
 * A clickable row with an optional icon beside a text label. It is configured from XML attributes
 * or, when built in code without attrs, from a default background and padding. initView inflates
 * the layout, applies those settings, then calls updateGravity, which aligns the content and sets
 * the icon margin from labelGravity. Clicks pass through NoDoubleClickListener to the registered
 * OnLabelClickListener, if one is set.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.form.R;
import com.lorsavio.utils.DensityUtils;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 文本+图像框
 */

public class FormLabelIconView extends LinearLayout {
    public interface OnLabelClickListener {
        void onClick();
    }

    private ImageView iconView;
    private TextView contentView;
    private Context context;
    private OnLabelClickListener listener;

    private String labelGravity;

    public FormLabelIconView(Context context) {
        this(context, null);
    }

    public FormLabelIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.form_labelicon_layout, this, true);
        iconView = (ImageView) this.findViewById(R.id.panel_image);
        contentView = (TextView) this.findViewById(R.id.panel_content);

        // An 8dp default padding, used on all four sides when the attribute is absent and when
        // there are no attrs.
        int padding = DensityUtils.dip2px(context, 8);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FormLabelIconView);
            labelGravity = array.getString(R.styleable.FormLabelIconView_labelGravity);
            // A missing gravity falls back to center, the same as the no-attrs branch.
            if (TextUtils.isEmpty(labelGravity)) {
                labelGravity = "center";
            }
            int pad = array.getDimensionPixelSize(R.styleable.FormLabelIconView_labelpadding, padding);
            this.setPadding(pad, pad, pad, pad);

            int id = array.getResourceId(R.styleable.FormLabelIconView_labelBackground, 0);
            if (id != 0) {
                this.setBackgroundResource(id);
            }
            int textColor = array.getColor(R.styleable.FormLabelIconView_labeltextColor, Color.BLACK);
            this.contentView.setTextColor(textColor);

            // setTextSize takes sp, so a pixel size read from XML is converted back to sp; an
            // absent or zero size uses 11sp.
            float textSize = array.getDimensionPixelSize(R.styleable.FormLabelIconView_labeltextSize, 0);
            if (textSize == 0) {
                textSize = 11;
            } else {
                textSize = DensityUtils.px2sp(context, textSize);
            }
            this.contentView.setTextSize(textSize);

            String textStr = array.getString(R.styleable.FormLabelIconView_labeltext);
            if (TextUtils.isEmpty(textStr)) {
                this.contentView.setText("");
            } else {
                this.contentView.setText(textStr);
            }
            // Without an icon attribute the icon is hidden; setIcon makes it visible again.
            int iconId = array.getResourceId(R.styleable.FormLabelIconView_labelicon, 0);
            if (iconId != 0) {
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // Recycled once every attribute is read; the TypedArray must not be used afterwards.
            array.recycle();
        } else {
            labelGravity = "center";
            this.setBackgroundResource(R.drawable.form_labelicon_bg);
            this.setPadding(padding, padding, padding, padding);
        }

        updateGravity();

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

    }

    /**
     * "left" aligns to start with a 10dp icon left margin; any other value, including null,
     * centres the content with no margin. The cast needs the icon's parent to be a LinearLayout.
     */
    public final void updateGravity() {
        if ("left".equals(labelGravity)) {
            this.setGravity(Gravity.START);
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            params.leftMargin = DensityUtils.dip2px(context, 10);
            iconView.setLayoutParams(params);
        } else {
            this.setGravity(Gravity.CENTER);
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            params.leftMargin = 0;
            iconView.setLayoutParams(params);
        }
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    /**
     * 获取内容
     */
    public String getContent() {
        // Trimmed, so it can differ from the text passed to setContent.
        return contentView.getText().toString().trim();
    }

    /**
     * Applied at once through updateGravity, not only during init.
     */
    public void setLabelGravity(String labelGravity) {
        this.labelGravity = labelGravity;
        updateGravity();
    }
}
