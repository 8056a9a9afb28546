/*
 * A horizontal form row showing a label, a content text and an icon that spins while a refresh
 * runs. A click calls startRefresh and notifies the registered OnLabelClickListener only when that
 * call began a new spin. The animating flag is the shared state: startRefresh sets it, and
 * stopRefresh clears it. updateContent stops the spin before showing loaded text, so a refresh is
 * ended by calling updateContent or stopRefresh.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.util.AnimationUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 点击后显示刷新动画的表单行
 */

public class FormRefreshView extends LinearLayout {

    public TextView labelView;
    public TextView contentView;
    public ImageView iconView;

    /**
     * Built on the first startRefresh and reused for every later refresh.
     */
    public RotateAnimation animation;
    /**
     * True from a successful startRefresh until stopRefresh, so a second spin cannot start on top
     * of a running one.
     */
    public boolean animating;

    public OnLabelClickListener clickListener;

    public FormRefreshView(Context context) {
        this(context, null);
    }

    public FormRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.form_refreshview_layout, this, true);

        labelView = (TextView) findViewById(R.id.refreshLabelView);
        contentView = (TextView) findViewById(R.id.refreshContentView);
        iconView = (ImageView) findViewById(R.id.refreshIcon);
        // One dp in pixels, so the padding is 20dp by 15dp at any density; for example, if dp1 is
        // 3 the padding is 60 by 45 pixels.
        int dp1 = DensityUtils.dp2px(context, 1f);
        setPadding(20 * dp1, 15 * dp1, 20 * dp1, 15 * dp1);

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks during a running refresh return false here, so they neither restart the
                // spin nor reach the listener again.
                if (startRefresh()) {
                    if (clickListener != null) {
                        clickListener.onClick(FormRefreshView.this);
                    }
                }

            }
        });
    }



    public void updateContent(String content) {
        // When no spin is running, stopRefresh returns at once and only the text changes.
        stopRefresh();
        contentView.setText(content);
    }

    public boolean startRefresh() {
        if (animating) {
            return false;
        }
        animating = true;
        if (animation == null) {
            animation = AnimationUtil.createRotateAnimation();
        }
        iconView.startAnimation(animation);

        return true;
    }

    public void stopRefresh() {
        if (!animating) {
            return;
        }
        animating = false;
        // animating is already false before this block, so a new refresh can start even if
        // cancelling throws; the exception is only printed.
        try {
            if (iconView.getAnimation() != null) {
                iconView.getAnimation().cancel();
            }
            iconView.setAnimation(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContent(String text) {
        contentView.setText(text);
    }



    public void setLabel(String text) {
        labelView.setText(text);
    }

    public void setListener(OnLabelClickListener l) {
        this.clickListener = l;
    }



    public interface OnLabelClickListener {
        void onClick(FormRefreshView view);
    }
}
