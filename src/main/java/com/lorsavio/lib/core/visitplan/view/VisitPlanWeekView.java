/*
 * Shows one row of seven day cells, Monday to Sunday, under a label, for showing and picking
 * weekdays. initViews maps each cell in dayViews to a number from 1 for Monday to 7 for Sunday,
 * and a click on a cell reports that number to the listener if one is set. Clicks never change
 * selection themselves, so the listener's owner must call the selection methods to show a choice.
 * setSelectedData replaces the whole selection from a plan list, while setSelectedDay adds one
 * mark without clearing.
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
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一行日期显示，形如：
 * 周一   周六  周日
 */
public class VisitPlanWeekView extends LinearLayout {
    /**
     * Raw map keyed by Integer day numbers 1 to 7. The containsKey checks make the selection
     * methods ignore any day outside that range.
     */
    public Map dayViews = new HashMap<Integer, View>();   //保存了所有的日期View
    public TextView labelView;                            //展示文字内容
    /**
     * May stay null; every click handler checks for it before calling.
     */
    public OnSelectedDayListener listener;                //日期选中监听

    public VisitPlanWeekView(Context context) {
        this(context,null);
    }

    public VisitPlanWeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VisitPlanWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化布局
     */
    public final void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.visitplan_ui_week_view,this);

        //注册文字
        labelView = findViewById(R.id.panel_label);

        //注册所有时间View
        TextView mon = findViewById(R.id.mon);
        TextView tue = findViewById(R.id.tue);
        TextView wed = findViewById(R.id.wed);
        TextView thu = findViewById(R.id.thu);
        TextView fri = findViewById(R.id.fri);
        TextView sat = findViewById(R.id.sat);
        TextView sun = findViewById(R.id.sun);

        //日期与视图的对应，周一为1，周日为7
        dayViews.put(1,mon);
        dayViews.put(2,tue);
        dayViews.put(3,wed);
        dayViews.put(4,thu);
        dayViews.put(5,fri);
        dayViews.put(6,sat);
        dayViews.put(7,sun);

        //点击监听
        mon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(1);
                }
            }
        });
        tue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(2);
                }
            }
        });
        wed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(3);
                }
            }
        });
        thu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(4);
                }
            }
        });
        fri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(5);
                }
            }
        });
        sat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(6);
                }
            }
        });
        sun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelected(7);
                }
            }
        });

    }

    /**
     * 清除所有的选中日期
     */
    public void clearSelection(){
        // Unselects all seven cells. The cast holds because initViews stores only TextViews.
        for(Object key : dayViews.keySet()){
            ((TextView)dayViews.get(key)).setSelected(false);
        }
    }

    /***
     * 动态设置顶部label文字
     */
    public void setLabel(String text){
        labelView.setText(text);
    }

    public void setOnSelectedDayListener(OnSelectedDayListener listener){
        this.listener = listener;
    }

    /**
     * 设置选中的日期，周一为1，周日为7
     */
    public void setSelectedData(List<VisitPlanDayDetailInfo> planList){
        // Clearing first makes this a full replacement, so a null or empty list leaves every day
        // unselected.
        clearSelection();  //清除上一次的全部选中
        if(planList!=null && planList.size()>0){
            VisitPlanDayDetailInfo info = null;
            for(Iterator iterator = planList.iterator();iterator.hasNext();){
               info = (VisitPlanDayDetailInfo) iterator.next();
               // Days that are not map keys are skipped, and a repeated day just selects the same
               // cell again.
               if(dayViews.containsKey(info.getDay())){
                   ((TextView)dayViews.get(info.getDay())).setSelected(true);
               }
            }
        }
    }

    /**
     * 设置选中日期
     */
    public void setSelectedDay(int day){
        // Adds to the current selection without clearing. For example, 3 marks Wednesday alongside
        // any earlier marks, while 0 or 8 does nothing.
        if(dayViews.containsKey(day)){
            ((TextView)dayViews.get(day)).setSelected(true);
        }
    }


    /**
     * Called with 1 for Monday through 7 for Sunday on every tap, whether or not that cell is
     * selected, so the receiver decides whether the tap selects or deselects.
     */
    public interface OnSelectedDayListener{
        /**
         * 某一天被选中，可取消和选中
         */
        public void onSelected(int day);
    }



}
