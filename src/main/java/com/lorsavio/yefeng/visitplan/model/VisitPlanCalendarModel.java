/*
 * Keeps the selected calendar day and builds marks for the days that have visit plans.
 * loadStoreCounts posts the employee guid and the visit month to get_visit_plan_store_count.
 * handleDates then adds each returned dateStr to dateStrings, turns every collected string into a
 * highlighted calendar scheme and passes the map to the caller's callback. Separately, loadData
 * queries the rows for the selected day and stores them through handleResult. year, month and day
 * are shared by both paths; they start at today, with month counted from 1.
 */
package com.lorsavio.yefeng.visitplan.model;

import android.graphics.Color;
import android.text.TextUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import query.QueryResultParser;

import app.mivatra.QueryExecutor;

import kotlin.jvm.functions.Function1;

import listmodel.BaseListModel;

import request.RequestStatusHandler;

import kotlin.text.StringsKt;

public final class VisitPlanCalendarModel extends BaseListModel {
   /**
    * The highlight colour is parsed once on first use and reused for every scheme.
    */
   public final Lazy highlightColor = LazyKt.lazy(VisitPlanCalendarModel::parseHighlightColor);
   /**
    * Collects date strings across calls and is emptied only by loadStoreCounts(true), so otherwise
    * earlier results stay in every later map.
    */
   public final HashSet dateStrings = new HashSet();
   public int year;
   public int month = 1;
   public int day;

   public static final int parseHighlightColor() {
      return Color.parseColor("#157efb");
   }

   public static final void handleResult(VisitPlanCalendarModel model, QueryResultInfo info) {
      BaseListModel.setListResult$default(model, info.fetchJsonListResult(), false, false, 6, null);
   }

   public static final void handleDates(VisitPlanCalendarModel model, Function1 callback, String data) {
      // An empty or null response returns without calling the callback, whereas a response that
      // parses to no items calls it with null.
      if (!TextUtils.isEmpty(data)) {
         List list = JsonUtils.parseJsonObjectList(data);
         if (list != null && list.size() > 0) {
            Iterator listIterator = list.iterator();

            while(listIterator.hasNext()) {
               JSONObject item = (JSONObject)listIterator.next();
               model.dateStrings.add(item.getString("dateStr"));
            }

            // The map is rebuilt from every collected string, keyed by each scheme's string form.
            HashMap schemes = new HashMap();
            Iterator dateIterator = model.dateStrings.iterator();

            while(dateIterator.hasNext()) {
               Object dateStr = dateIterator.next();
               Map parts = model.parseDate((String)dateStr);
               Integer yearValue = (Integer)parts.get("year");
               // Keys that parseDate failed to fill are missing from the map and fall back to 0
               // here.
               int schemeYear = yearValue != null ? yearValue : 0;
               Integer monthValue = (Integer)parts.get("month");
               int schemeMonth = monthValue != null ? monthValue : 0;
               Integer dayValue = (Integer)parts.get("day");
               int schemeDay = dayValue != null ? dayValue : 0;
               com.haibin.calendarview.Calendar scheme = model.createScheme(schemeYear, schemeMonth, schemeDay);
               schemes.put(scheme.toString(), scheme);
            }

            callback.invoke(schemes);
         } else {
            callback.invoke(null);
         }
      }
   }

    @Override
    public void loadData() {
      QueryResultParser parser = new QueryResultParser();
      this.bindQueryParser(parser);
      VisitPlanCalendarModel model = this;
      parser.setQuerySuccListener(info -> handleResult(model, info));
      QueryInfo queryInfo = (new QueryInfo.Builder("B59F2E329E047CB0E050840A063903F2")).addParameter("visit_date", this.getDateString()).build();
      QueryExecutor.execute(queryInfo, parser);
   }

   public final int getHighlightColor() {
      Object value = this.highlightColor.getValue();
      return ((Number)value).intValue();
   }

   /**
    * Pads single-digit months with a leading zero: month 3 gives year + "-03", and month 11 gives
    * year + "-11".
    */
   public final String getVisitMonth() {
      int currentYear = this.year;
      int currentMonth = this.month;
      return currentYear + "-" + (currentMonth < 10 ? "0" + currentMonth : currentMonth);
   }

   public final com.haibin.calendarview.Calendar createScheme(int year, int month, int day) {
      com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
      scheme.setYear(year);
      scheme.setMonth(month);
      scheme.setDay(day);
      scheme.setSchemeColor(this.getHighlightColor());
      return scheme;
   }

   public final Date getDate() {
      // Subtracts 1 from month, undoing the +1 applied in the constructor, before year, month and
      // day go to DateUtil.
      return DateUtil.getSimpDate(DateUtil.getNormalDateStr(this.year, this.month - 1, this.day));
   }

   public final String getDateString() {
      return DateUtil.getNormalDateStr(this.year, this.month - 1, this.day);
   }

   public final Map parseDate(String date) {
      HashMap result = new HashMap();

      try {
         // Splits on "-" with no limit. parts.get(2) throws when fewer than three parts come back,
         // and the catch keeps any keys already put.
         List parts = StringsKt.split(date, new String[]{"-"}, false, 0);
         result.put("year", NumberUtils.toIntOrZero((String)parts.get(0)));
         result.put("month", NumberUtils.toIntOrZero((String)parts.get(1)));
         result.put("day", NumberUtils.toIntOrZero((String)parts.get(2)));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return result;
   }

   public final void loadStoreCounts(boolean clearData, Function1 callback) {
      if (clearData) {
         this.dateStrings.clear();
      }

      RequestStatusHandler handler = this.getRequestHandler();
      VisitPlanCalendarModel model = this;
      handler.setSuccListener(data -> handleDates(model, callback, data));
      JSONObject json = new JSONObject();
      json.put("emp_guid", BaseApplication.getUserGuid());
      json.put("visit_month", this.getVisitMonth());
      String body = json.toJSONString();
      NetWorkMgr.INSTANCE.postJson(null, "get_visit_plan_store_count", body, handler, null, true);
   }

   public final void setDate(int year, int month, int day) {
      this.year = year;
      this.month = month;
      this.day = day;
   }

   public VisitPlanCalendarModel() {
      super(false);
      Calendar now = Calendar.getInstance();
      // Calendar.get(1), get(2) and get(5) read YEAR, the zero-based MONTH and DAY_OF_MONTH, so
      // the month is shifted by one to count from 1.
      this.year = now.get(1);
      this.month = now.get(2) + 1;
      this.day = now.get(5);
   }
}
