/*
 * A compound button, inflated from one layout, that shows a content label, an optional status
 * badge and a selection marker. Callers drive it through setContent, updateStatus and setchecked.
 * updateStatus also stores the plan flag that hasPlan later returns. setchecked keeps this view's
 * own selected state, which isChecked reads, in step with the marker's.
 */
package com.lorsavio.lib.core.visitplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorsavio.lib.core.R;

/**
 * 自定义的样式按钮
 */
public class VisitPlanBtnView extends LinearLayout{
    public TextView contentText;                              //显示内容View
    public TextView statusText;                               //状态说明View
    public TextView selectView;                               //选中标志View

    /**
     * Set only by updateStatus, so it reads false until the first call.
     */
    public boolean planFlag;                                  //是否有拜访计划

    public VisitPlanBtnView(Context context) {
        this(context,null);
    }

    public VisitPlanBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VisitPlanBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so the three text fields are filled before any setter
        // can run.
        initView(context);
    }

    /**
     * Inflates with this view as parent. findViewById returns null for an id the layout lacks, and
     * the setters would then fail on that field.
     */
    public final void initView(Context context){
        //初始化UI
        LayoutInflater.from(context).inflate(R.layout.visitplan_ui_btn_view,this);

        //注册组件
        contentText = findViewById(R.id.contentView);
        statusText = findViewById(R.id.statusView);
        selectView = findViewById(R.id.selectView);
    }

    /**
     * 是否被选中
     */
    public boolean isChecked(){
        return this.isSelected();
    }

    public boolean hasPlan(){
        return planFlag;
    }

    public void updateStatus(boolean executeFlag,boolean hasPlanFlag){
        planFlag = hasPlanFlag;
        // The executing badge wins. executeFlag true shows it even when hasPlanFlag is false, and
        // the plan badge appears only when not executing.
        if(executeFlag){
            //展示执行中
            statusText.setText("执行中");
            statusText.setBackgroundResource(R.drawable.common_btn_bg_green);
            statusText.setVisibility(View.VISIBLE);
        }else if(hasPlanFlag){
            //展示计划中
            statusText.setText("有计划");
            statusText.setBackgroundResource(R.drawable.common_btn_bg_blue_solid3);
            statusText.setVisibility(View.VISIBLE);
        }else{
            //不展示
            statusText.setVisibility(View.GONE);
        }
    }

    public void setContent(String content){
        contentText.setText(content);
    }

    /**
     * 设置选中状态切换
     */
    public void setchecked(boolean check){
        this.setSelected(check);
        // Both views get the same flag, so isChecked and the marker's look always agree.
        selectView.setSelected(check);
    }
}
