/*
 * A button that shows a zero-padded year-month-day date and opens the platform DatePickerDialog,
 * in the holo light theme, when clicked. The button text holds the chosen date. timeMills only
 * sets where the dialog starts, and setTimeMills updates both it and the text. An optional rule
 * turns away days before today with a toast.
 */
package com.lorsavio.lib.component.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.util.Calendar;

public class MyDateView extends AppCompatButton {

    /**
     * Zero means unset, and the dialog then starts from now. Picks do not update this value.
     */
    public long  timeMills;
    public Context context;
    /**
     * When true, the dialog starts from the date in the text instead of from timeMills.
     */
    public boolean showLastTime =false;
    public boolean canSelectLastDate=true;
    public MyDateView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    private void   initView(){
        Calendar c= Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int date=c.get(Calendar.DATE);
        // Calendar.MONTH starts at 0, hence the +1. Month index 2 with day 5 gives "-03-05".
        String initDate=year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(date<10?"0"+date:date);
        setText(initDate);
        setTextSize(15);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar cal = Calendar.getInstance();
                    // The starting date is chosen in this order: the text (when showLastTime is
                    // set and the text is not blank), then timeMills, then now.
                    if(timeMills!=0){
                        cal.setTimeInMillis(timeMills);
                    }
                    // Because picks change only the text, without this flag the dialog reopens at
                    // timeMills and not at the last pick.
                    if(showLastTime&&!StringUtils.isBlank(getText().toString())){
                        cal.setTimeInMillis(DateUtil.getDayMillis(getText().toString()));
                    }

                    DatePickerDialog dialog = new DatePickerDialog(context,
                            DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int mYear,
                                              int mMonth, int mDay) {
                            Calendar now = Calendar.getInstance();
                            Calendar picked = Calendar.getInstance();
                            // picked is created after now and keeps the current time of day. Picking
                            // today therefore is never before now and is accepted.
                            picked.set(mYear, mMonth, mDay);

                            if (!canSelectLastDate && now.after(picked)) {
                                CommonTools.showToastWithDuration(context,"不能选择过去的日期，请重新选择", 2);
                                return;
                            }

                            String date =DateUtil.formatDate(mYear, mMonth, mDay);
                            // Only the text changes. timeMills keeps the value from setTimeMills.
                            setText(date);
                        }
                    },
                            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    public void setCanSelectLastDate(boolean canSelectLastDate) {
        this.canSelectLastDate = canSelectLastDate;
    }

    public void setShowLastTime(boolean showLastTime) {
        this.showLastTime = showLastTime;
    }

    public void setTimeMills(long timeMills){
        // Zero or a negative value is ignored, and the previous value and text stay.
        if(timeMills<=0)return;
        try{
            this.timeMills=timeMills;

            Calendar c= Calendar.getInstance();
            c.setTimeInMillis(timeMills);
            int year=c.get(Calendar.YEAR);
            int month=c.get(Calendar.MONTH);
            int date=c.get(Calendar.DATE);

            String initDate=year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(date<10?"0"+date:date);
            setText(initDate);
        }catch (Exception e){
            // On failure the value is reset to unset, so the next dialog starts from now or from
            // the text.
            this.timeMills=0;
            e.printStackTrace();
        }

    }
}
