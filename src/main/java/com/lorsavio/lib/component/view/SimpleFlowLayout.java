/*
 * Flexbox container that builds its children from a BaseAdapter instead of from XML. setAdapter
 * stores the adapter and rebuilds at once, while refreshViews rebuilds only when an adapter is
 * present. The shrink factor is read during each rebuild, so setFlexShrink must come before
 * setAdapter or refreshViews to affect the children. setUIMode and initDivider set the middle
 * divider and, for setUIMode, whether items wrap.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.lorsavio.lib.component.R;

public class SimpleFlowLayout extends FlexboxLayout {
    public BaseAdapter adapter;
    public Context context;
    public float flexShrink=1;

    public SimpleFlowLayout(Context context) {
        this(context,null);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    private void populateViews(){
        // Every rebuild starts empty, so children are replaced rather than appended.
        removeAllViews();
        int count=adapter.getCount();
        View view=null;
        for(int i=0;i<count;i++){
            // A null convertView is passed each time, so the adapter inflates a fresh view for
            // every position and nothing is recycled.
            view= adapter.getView(i,null,null);
            // A value of 1 is used as the signal to keep the default layout params. Any other
            // value, for example 0, gets explicit WRAP_CONTENT params carrying that shrink.
            if(flexShrink==1){
                addView(view);
            }
            else{
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 宽高设为自适应
                params.setFlexShrink(flexShrink);
                addView(view,params);
            }
        }
    }

    /**
     * 刷新views
     */
    public void refreshViews(){
        if(adapter!=null){
            populateViews();
        }
    }

    /**
     * 初始化分割线
     */
    public void initDivider(){
        Drawable drawable=context.getResources().getDrawable(R.drawable.divider_shape);
        setShowDivider(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(drawable);
    }

    public void setAdapter(BaseAdapter adapter){
        this.adapter=adapter;
        refreshViews();
    }

    public void setFlexShrink(float flexshrink){
        this.flexShrink=flexshrink;
    }

    /**
     * Mode 0 turns wrapping on (1 is FlexWrap.WRAP) and mode 1 keeps all items on one line (0 is
     * FlexWrap.NOWRAP). Both modes add the middle divider, and any other value changes nothing.
     */
    public void setUIMode(int uiMode){
        if(uiMode==0){
            Drawable drawable=context.getResources().getDrawable(R.drawable.divider_shape);
            setFlexWrap(1);
            setShowDivider(SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(drawable);
        }
        else if(uiMode==1){
            Drawable drawable=context.getResources().getDrawable(R.drawable.divider_shape);
            setFlexWrap(0);
            setShowDivider(SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(drawable);
        }
    }
}
