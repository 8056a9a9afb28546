package com.lorsavio.lib.component.view.popupview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Popup that shows a view in a rounded bubble above or below an anchor, centred on it.
 * A touch outside closes it.
 */
public class BubblePopupWindow extends PopupWindow {

    public final Context context;

    public BubblePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setStroke(Math.round(density), Color.GRAY);
        bubble.setCornerRadius(8 * density);
        FrameLayout frame = new FrameLayout(context);
        int padding = Math.round(10 * density);
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackground(bubble);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(frame);
    }

    /**
     * Gravity.TOP shows the bubble above the anchor; anything else below it.
     */
    public void show(View anchor, int gravity) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        if (gravity == Gravity.TOP) {
            showAsDropDown(anchor, xOff, -(anchor.getHeight() + content.getMeasuredHeight()));
        }
        else {
            showAsDropDown(anchor, xOff, 0);
        }
    }

    /**
     * True when the content, plus offset pixels, fits between the top of the screen and the anchor.
     */
    public static boolean shouldShowAbove(View anchor, View content, int offset) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return location[1] > content.getMeasuredHeight() + offset;
    }
}
