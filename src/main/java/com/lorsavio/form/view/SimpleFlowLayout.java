/*
 * Lays out views built by a BaseAdapter inside a flexbox and rebuilds all children whenever
 * refreshItems or setAdapter runs. renderItems asks the adapter for a fresh view per position and
 * picks layout params from itemSpreadOut and flexShrink. setUIMode chooses the wrapping and the
 * divider between items.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.lorsavio.form.R;

public class SimpleFlowLayout extends FlexboxLayout{

    public Context context;
    public BaseAdapter adapter;
    public float flexShrink = 1.0f;        // 子Item的flexShrink值，为1.0时按默认方式添加
    public boolean itemSpreadOut = false;  //子item是不是撑满整行

    public SimpleFlowLayout(Context context) {
        this(context, null);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Every call discards all children and builds each view anew with no convert view, so the cost
     * grows with the item count. The adapter must already be set, which refreshItems checks.
     */
    public final void renderItems(){
        removeAllViews();
        int count = adapter.getCount();
        for(int i=0;i<count;i++){
            View item = adapter.getView(i, null, null);
            // Full-width params make each item claim a whole line when wrapping is on, and this
            // case takes precedence over flexShrink.
            if(itemSpreadOut){
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(item, lp);
            }else{
                // A value of exactly 1.0 keeps whatever params the adapter view already has; any
                // other value gets wrap-content params carrying that shrink.
                if(flexShrink == 1.0f){
                    addView(item);
                }else{
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setFlexShrink(flexShrink);
                    addView(item, lp);
                }
            }
        }
    }

    public boolean hasAdapter(){
        return this.adapter!=null;
    }

    public void refreshItems(){
        if(adapter==null){
            return;
        }

        renderItems();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        refreshItems();
    }

    /**
     * Changing this value or itemSpreadOut does not re-render, so call refreshItems afterwards for
     * it to apply.
     */
    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
    }

    public void setItemSpreadOut(boolean itemSpreadOut) {
        this.itemSpreadOut = itemSpreadOut;
    }

    /**
     * uiMode:0代表换行；1代表不换行;
     */
    public void setUIMode(int uiMode){
        // Modes 0 and 1 differ only in wrapping and both show the same divider between items,
        // while any other value changes nothing.
        if(uiMode==0){
            Drawable drawable = context.getResources().getDrawable(R.drawable.form_divider_shape);
            setFlexWrap(FlexWrap.WRAP);
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(drawable);
        }else if(uiMode==1){
            Drawable drawable = context.getResources().getDrawable(R.drawable.form_divider_shape);
            setFlexWrap(FlexWrap.NOWRAP);
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(drawable);
        }
    }
}
