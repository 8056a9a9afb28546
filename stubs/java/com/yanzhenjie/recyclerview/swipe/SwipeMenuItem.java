// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuItem of SwipeRecyclerView 1.x (the served
// copy is built on the old support library): one button of a row's swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    private final Context context;
    private String text;
    private int backgroundColor = Color.LTGRAY;
    private int textColor = Color.BLACK;
    private int width;
    private int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
        width = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In pixels; -1 (MATCH_PARENT) spans the row's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
