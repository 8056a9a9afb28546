/*
 * Shows the signed-in user's visit plans for one month on a calendar, marks the days that have
 * plans, and opens a store-selection screen when a day is tapped. planMode is read in
 * onCreateView, so it must be set before then; it picks the layout, the request sent and the rules
 * for opening past days. Picker changes, tap results and non-click selections all call
 * requestPlanData. Its success callback fills planList and dateStrSet through loadPlansFromJson,
 * which hands the accumulated list to markSchemeDates. onActivityCreated runs initViews before any
 * request, because the callbacks touch calendarView and dateSelectView.
 */
package com.lorsavio.lib.core.visitplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarView;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.view.MyDateSelectView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectedStoreActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import app.config.ServiceNames;
import callback.SuccessCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class VisitPlanUnfixedDaysFragment extends Fragment{
    public CalendarView calendarView;
    public MyDateSelectView dateSelectView;

    /**
     * Months here are 1-based: initData adds one to Calendar.MONTH, and the calendar library's
     * getMonth value is stored as is.
     */
    public int currentYear,currentMonth,currentDay;
    public String monthPattern="yyyy年MM月";
    public  BaseActivity activity ;

    /**
     * Holds every VisitPlanDayDetailInfo loaded since the last forced reload, so it can span
     * several months when loads are not forced.
     */
    public List planList=new ArrayList();

    /**
     * Date strings of the loaded plans; in non-normal mode a past day can only be opened if its
     * string is in this set.
     */
    public HashSet dateStrSet=new HashSet();


    /**
     * Becomes true after the first non-empty response; from then on requestPlanData(false, …)
     * returns without sending anything.
     */
    public boolean dataLoaded=false;

    public String planMode= VisitPlanDayDetailInfo.PLANMODE_NORMAL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Normal mode and every other mode use different layouts, so both must contain the ids
        // that initViews looks up.
        if(VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)){
            return inflater.inflate(R.layout.visitplan_fragment_unfixed_days,container,false);
        }
        else {
            return inflater.inflate(R.layout.visitplan_fragment_unfixed_days2, container, false);
        }
    }

    public  Calendar currentCalendar;

    public boolean selectable;

    public boolean addable;



    private  com.haibin.calendarview.Calendar  createSchemeCalendar(int year, int month, int day, int color){
        com.haibin.calendarview.Calendar calendar=new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * Splits a dash-separated string into year, month and day entries. It returns null for an
     * empty string, and also for fewer than three parts, since the index error is caught.
     */
    private Map splitDate(String dateStr){
       if(TextUtils.isEmpty(dateStr)){
           return null;
       }
       Map dataPair=new HashMap();
       try{
           String[] items=dateStr.split("-");
           dataPair.put("year",NumberUtils.toIntOrZero(items[0]));
           dataPair.put("month",NumberUtils.toIntOrZero(items[1]));
           dataPair.put("day",NumberUtils.toIntOrZero(items[2]));
       }
       catch (Exception e){
           return null;
       }

       return dataPair;
    }

    private void initViews(){
        View view=getView();
        dateSelectView=view.findViewById(R.id.select_month);
        // The picker only picks a year and month; the day part of the chosen date is still passed
        // to scrollToCalendar.
        dateSelectView.setType(DateTimeSelectionView.Type.YEAR_MONTH);
        dateSelectView.setContent(DateUtil.formatMillis(System.currentTimeMillis(),
                monthPattern));
        dateSelectView.setListener(new MyDateSelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String fmtDateStr) {
                SimpleDateFormat format=new SimpleDateFormat(monthPattern);
                String fmtStr= format.format(date);
                dateSelectView.setContent(fmtStr);
                // currentCalendar holds 0-based months, so one is added before scrollToCalendar,
                // which takes 1-based months.
                currentCalendar.setTime(date);
                calendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR),currentCalendar.get(Calendar.MONTH)+1,currentCalendar.get(Calendar.DAY_OF_MONTH),true);
               // This reload is forced, so plans from earlier months are dropped from planList and
               // dateStrSet instead of adding up.
               requestPlanData(true,true);
            }
        });

        calendarView=view.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                currentYear=calendar.getYear();
                currentMonth=calendar.getMonth();
                currentDay=calendar.getDay();
                // Zero-pads the month so the label matches monthPattern, for example month 3
                // becomes "03".
                String title=currentYear+"年"+(currentMonth<10?"0"+currentMonth:""+currentMonth)+"月";
                dateSelectView.setContent(title);
                if(isClick){
                    boolean canOpen=true;
                    // Today comes from network time, formatted to a day string and parsed back,
                    // which drops the time of day so before() compares whole days only.
                    Date now=DateUtil.parseDay(DateUtil.formatMillis(TimeUtil.getNetTimeMillis(),"yyyy-MM-dd"));
                    // currentMonth is 1-based, so one is subtracted before it is passed to
                    // DateUtil.formatDate.
                    String curDayStr=DateUtil.formatDate(currentYear,currentMonth-1,currentDay);
                    Date curDay=DateUtil.parseDay(curDayStr);
                    boolean addable=true;
                    // 非常规拜访计划不允许补录
                    if(!VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)){
                        // Today and later days can always be opened and added to. An earlier day
                        // opens read-only, and only if a plan was loaded for it.
                        if(!curDay.before(now)){
                            addable=true;
                        }
                        else {
                            addable=false;
                            canOpen = dateStrSet.contains(curDayStr);
                        }
                    }

                    if(canOpen){

                           // The local addable is passed as the per-day flag, and the field of the
                           // same name separately. Request code 200 is the one onActivityResult
                           // checks before reloading.
                           VisitPlanSelectedStoreActivity.launchFull(getActivity(),4,0,0,curDayStr,addable,planMode,selectable,VisitPlanUnfixedDaysFragment.this.addable,200);
                    }
                    else {
                        // Reached only in non-normal mode for a past day with no loaded plan.
                        activity.alertError("当前日期无拜访计划");

                    }
                }
                else {
                    // Selections that are not clicks force a reload of the month in currentYear
                    // and currentMonth.
                    requestPlanData(true,true);

                }






            }

        });

    }

    /**
     * Parsed plans are appended to what is already held, and all of them are marked again. An
     * empty or unparsable-to-list result goes to calendarView.clearSchemeDate() instead.
     */
    private void loadPlansFromJson(String json){
            // This local planList hides the field; the parsed items are copied into this.planList
            // one by one.
            List<VisitPlanDayDetailInfo> planList= JSON.parseArray(json,VisitPlanDayDetailInfo.class);
            if(planList!=null&&planList.size()>0){
                for(VisitPlanDayDetailInfo info:planList){
                    dateStrSet.add(info.getDateStr());
                    this.planList.add(info);
                }
                // All held plans are marked again, not only the new ones, so marks from earlier
                // non-forced loads stay.
                markSchemeDates(this.planList);
            }
            else {
                // Clears every mark, even when this.planList still holds plans from an earlier
                // non-forced load.
                calendarView.clearSchemeDate();
            }
    }

    /**
     * Uses the device clock, not network time, and runs after initViews, so the view callbacks
     * above briefly see zero values.
     */
    private void initData(){
        final Calendar calendar=Calendar.getInstance();
        currentYear=calendar.get(Calendar.YEAR);
        currentMonth=calendar.get(Calendar.MONTH)+1;
        currentDay=calendar.get(Calendar.DAY_OF_MONTH);

    }

    public final String getYearMonthString(){
              // For example, currentMonth 7 gives a month part of "-07", the format both requests
              // send.
              return  currentYear+"-"+(currentMonth<10?"0"+currentMonth:""+currentMonth);
    }

    public boolean hasPlans(){
        return planList.size()>0;
    }

    public void requestPlanData(boolean showProgressDialog,final boolean force){
          // Only a call without a progress dialog is skipped after data has loaded; forced or
          // dialog calls always send.
          if(!showProgressDialog&&dataLoaded){

              return ;
          }
          if(force){
              //清空已经加载的拜访计划数据
              planList.clear();
              dateStrSet.clear();
          }
        NetResultParser netResultParser=new NetResultParser(getActivity());
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonStr) {
               try{
                   // An empty response leaves dataLoaded false and the marks unchanged.
                   if(TextUtils.isEmpty(jsonStr)){
                       return ;
                   }

                   dataLoaded=true;
                   // Clearing again on success drops anything that another response added in
                   // between, so only this month's plans are kept.
                   if(force){
                       planList.clear();
                       dateStrSet.clear();
                   }
                   loadPlansFromJson(jsonStr);

               }
               catch (Exception e){
                   // Parse failures are only printed, and the calendar keeps its previous marks.
                   e.printStackTrace();
               }

            }
        });
        if(VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)){
            // Normal mode sends a query with plan_type=4 and the month. Other modes post a JSON
            // body with emp_guid and visit_month instead.
            String request = "api/visit-service/visit-plan/v2/query-plan-detail?emp_guid=" + BaseApplication.getUserGuid();
            request += "&plan_type=4";
            request += "&month="+getYearMonthString();

            String accessToken = ServiceNames.getAccessToken();
            NetWorkMgr.INSTANCE.execCloudInterface(accessToken, request, false, netResultParser);
        }
        else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emp_guid", BaseApplication.getUserGuid());
            jsonObject.put("visit_month", getYearMonthString());
            NetWorkMgr.INSTANCE.postJson(null, "get_visit_plan_store_count", jsonObject.toJSONString(), netResultParser, null, true);

        }

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setAddable(boolean addable){
        this.addable=addable;

    }

    public void setPlanMode(String planMode) {
        this.planMode = planMode;
    }

    /**
     * Keys the map by the calendar's toString, so several plans on one day give a single mark. The
     * colour is an opaque ARGB value. A null or empty list leaves the marks unchanged.
     */
    public final void markSchemeDates(List<VisitPlanDayDetailInfo> planList){
        if(planList!=null&&planList.size()>0){
            Map<String,com.haibin.calendarview.Calendar> markDateMap=new HashMap<>();
            for(VisitPlanDayDetailInfo info:planList){
                String dateStr=info.getDateStr();
                Map datePair= splitDate(dateStr);
                com.haibin.calendarview.Calendar dayCalendar=createSchemeCalendar( (Integer)datePair.get("year"),  (Integer)datePair.get("month"),
                        (Integer)datePair.get("day"),0xFF157EFB);
                markDateMap.put(dayCalendar.toString(),dayCalendar);
            }
            calendarView.setSchemeDate(markDateMap);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
           // The host activity must be a BaseActivity, or this cast throws.
           activity=(BaseActivity) getActivity() ;
           currentCalendar=Calendar.getInstance();
           initViews();
           initData();
            // Normal mode sends nothing here; its data comes from later requestPlanData calls.
            if(!VisitPlanDayDetailInfo.PLANMODE_NORMAL.equals(planMode)){
                requestPlanData(true,false);
            }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the screen launched with code 200 reloads the month, clearing the
        // plans loaded before.
        if(requestCode==200){
            if(resultCode== Activity.RESULT_OK){
                 requestPlanData(true,true);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Sets the JVM-wide default time zone on each resume. Every Calendar and SimpleDateFormat
        // made afterwards in the process uses GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }
}
