/*
 * Shows a month calendar of the user's visit plan and, for the chosen day, the list of planned
 * stores. Days that have plans are marked by queryMonthSchemes, and choosing a day runs
 * queryStoresForDate, which refills storeList and refreshes the adapter. onCreate reads the list
 * limit and title, then initViews wires the listeners and adapter before initData sets
 * selectedDate to today and loads the current month's marks. The submit button opens
 * PlanSelectActivity with the current list and date, and onActivityResult reloads that day's
 * stores when it returns data. storeList is shared by the adapter, the query callback and the
 * submit handler.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import app.adapter.CommonViewHolder;
import app.mivatra.QueryExecutor;
import db.DbQueryHelper;
import query.QueryResultCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 走访计划添加页
 *
 */
public class VisitPlanAddActivity extends BaseActivity {

    public CalendarView calendarView;
    public RecyclerView visitPlanList;
    public CommonAdapter<StoreInfo> adapter;
    /**
     * Backing list handed to the adapter in initViews, so it is cleared and refilled in place;
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    public List<StoreInfo> storeList = new ArrayList<>();
    /**
     * Built by DateUtil.formatDate and compared by string equality with TimeUtil.getLocalDate() in
     * the submit handler, so the two only match when they produce the same text format.
     */
    public String selectedDate;
    /**
     * Read from the "bf_list_limit" preference (2000 if unset) and passed to every row's
     * bindWithVisitState call.
     */
    public int listLimit;
    /**
     * Used both to start PlanSelectActivity and to recognise its result; onActivityResult's
     * parameter has the same name, so that method must compare against this.requestCode.
     */
    public final int requestCode = 1000;
    public String pageTitle;

    public VisitPlanAddActivity() {
    }

    private void initViews() {
        TopBar topBar = (TopBar)this.findViewById(R.id.visit_plan_topbar);
        TextView submitView = (TextView)this.findViewById(R.id.visit_plan_submit);
        this.calendarView = (CalendarView)this.findViewById(R.id.calendarView);
        this.visitPlanList = (RecyclerView)this.findViewById(R.id.lv_visit_plan);
        String titleText = this.pageTitle;
        // An absent or empty EXTRA_TITLE falls back to the default title.
        topBar.setTitle(TextUtils.isEmpty(titleText) ? "拜访计划" : titleText);
        // Starts with the current month; the month-change listener below replaces it as the user
        // pages the calendar.
        topBar.setRightText(DateUtil.getCurrentMonth());
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                VisitPlanAddActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        this.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();
                // The calendar gives a month counted from 1 while formatDate is handed month - 1,
                // the same conversion initData uses, so both paths build selectedDate the same
                // way.
                String date = DateUtil.formatDate(year, month - 1, day);
                VisitPlanAddActivity.this.selectedDate = date;
                VisitPlanAddActivity.this.queryStoresForDate();
            }
        });
        this.calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Each page turn reloads the plan marks for the new month, and the top bar shows
                // the same text that is sent as visit_month.
                String monthText = VisitPlanAddActivity.this.formatMonth(year, month);
                VisitPlanAddActivity.this.queryMonthSchemes(monthText);
                topBar.setRightText(monthText);
            }
        });
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                boolean visitingPlanStore = false;
                // Adjustment is only blocked when the chosen day is today and a visit is in
                // progress. The loop then checks whether the store being visited is one of the
                // listed plan stores.
                if (selectedDate != null && VisitPlanAddActivity.this.selectedDate.equals(TimeUtil.getLocalDate()) && visitInfo != null) {
                    String storeGuid = visitInfo.getSguid();
                    Iterator<StoreInfo> iterator = storeList.iterator();

                    while(iterator.hasNext()) {
                        if (iterator.next().getGuid().equals(storeGuid)) {
                            visitingPlanStore = true;
                        }
                    }
                }

                if (visitingPlanStore) {
                    CommonTools.showShortToast(VisitPlanAddActivity.this, "正在拜访计划内门店，不能调整");
                } else if (storeList.size() < 2) {
                    CommonTools.showShortToast(VisitPlanAddActivity.this, "拜访计划门店数少于两家，不需要调整");
                } else {
                    Intent intent = new Intent(view.getContext(), PlanSelectActivity.class);
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setList(storeList);
                    // The list goes over as a DataInfo extra and the date as "param"; the result
                    // comes back through onActivityResult.
                    intent.putExtra("EXTRA_DATA", dataInfo);
                    intent.putExtra("param", selectedDate);
                    // The same request code is checked in onActivityResult.
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        this.visitPlanList.setLayoutManager(new LinearLayoutManager(this));
        this.visitPlanList.addItemDecoration(new DividerItemDecoration(this, 1));
        CommonAdapter<StoreInfo> planAdapter = new CommonAdapter<StoreInfo>(this, R.layout.list_item_visit_plan, this.storeList) {
            @Override
            public void convert(CommonViewHolder holder, StoreInfo storeInfo, int position) {
                View dividerView = holder.getView(R.id.divierView);
                // Only the first row shows its divider view; every later row hides it.
                if (position == 0) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
                StoreItemView storeItemView = (StoreItemView)holder.getView(R.id.panel_storeitem);
                storeItemView.setDistanceViewVisbile(false);
                storeItemView.setStateViewVisbile(false);
                // Distance and state views are hidden, and each row is bound with the shared
                // listLimit and the store's own state_check value.
                storeItemView.bindWithVisitState(VisitPlanAddActivity.this, storeInfo, VisitPlanAddActivity.this.listLimit, storeInfo.getState_check());
            }
        };
        this.adapter = planAdapter;
        this.visitPlanList.setAdapter(planAdapter);
    }

    private void initData() {
        // Uses the calendar's current date so selectedDate is set even before the user taps a day.
        // This method loads only the month marks, not the store list.
        int year = this.calendarView.getCurYear();
        int month = this.calendarView.getCurMonth();
        int day = this.calendarView.getCurDay();
        String date = DateUtil.formatDate(year, month - 1, day);
        this.selectedDate = date;
        String monthText = this.formatMonth(year, month);
        this.queryMonthSchemes(monthText);
    }

    /**
     * Zero-pads single-digit months: month 7 gives "Y-07" and month 11 gives "Y-11", where Y is
     * the year as passed.
     */
    public final String formatMonth(int year, int month) {
        String monthPart = "";
        if (month >= 10) {
            monthPart = String.valueOf(month);
        } else {
            monthPart = "0" + month;
        }

        return year + "-" + monthPart;
    }

    /**
     * Builds a calendar entry holding only a date and a mark colour, which is what setSchemeDate
     * needs to highlight a day.
     */
    public final Calendar createSchemeCalendar(int year, int month, int day, int schemeColor) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        return calendar;
    }

    /**
     * Loads the stores planned for selectedDate. Each result row gives a store_guid, which is
     * looked up in the local store_info table; rows with no local match are dropped.
     */
    public final void queryStoresForDate() {
        this.showWaitDialog("加载界面中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                // The list is emptied first, so an empty or null result leaves the page with no
                // stores, and the adapter is still notified.
                storeList.clear();
                List<Map<String, String>> resultList = resultInfo.fetchListMapResult();
                if (resultList != null && resultList.size() > 0) {
                    Iterator<Map<String, String>> iterator = resultList.iterator();

                    while(iterator.hasNext()) {
                        Map<String, String> row = iterator.next();
                        String storeGuid = row.get("store_guid");
                        StoreInfo storeInfo = DbQueryHelper.queryEntity(StoreInfo.class, "select * from store_info where guid = ?", new String[]{storeGuid});
                        if (storeInfo != null) {
                            // The server's visit_sort is copied onto the local store record; the
                            // value goes through NumberUtils.toIntOrZero.
                            storeInfo.setVisit_sort(NumberUtils.toIntOrZero(row.get("visit_sort")));
                            storeList.add(storeInfo);
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        QueryCnd dateCnd = new QueryCnd("visit_date", "=", selectedDate);
        dateCnd.setType("text");
        DbEditor editor = DbEditor.INSTANCE;
        // Filters by the selected date, the employee and tenant ids from preferences ("" when they
        // are unset), under the query id passed to the builder.
        QueryInfo queryInfo = (new QueryInfo.Builder("7400288C27377DC6E050840A06393339")).addCondition(dateCnd).addCondition(new QueryCnd("emp_guid", "=", editor.getString("userGuid", ""))).addCondition(new QueryCnd("tenant_id", "=", editor.getString("tenantId", ""))).build();
        QueryExecutor.queryList(queryInfo, parser);
    }

    /**
     * Fetches the month's plan rows and marks each plan date on the calendar.
     */
    public final void queryMonthSchemes(String month) {
        this.showWaitDialog("加载界面中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {//查询之后
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                JSONArray array = resultInfo.fetchJsonArrayResult();
                if (array != null && array.size() > 0) {
                    Map<String, Calendar> schemeMap = new HashMap<>();

                    for (int index = 0; index < array.size(); ++index) {
                        JSONObject item = array.getJSONObject(index);
                        String visitDate = item.getString("visit_date");
                        Map<String, Integer> dateParts = VisitPlanAddActivity.this.parseDate(visitDate);
                        if (dateParts != null) {
                            // 标记有拜访计划的日期
                            Calendar calendar = VisitPlanAddActivity.this.createSchemeCalendar(dateParts.get("year"), dateParts.get("month"), dateParts.get("day"), -15368453);
                            // Keys come from calendar.toString(), so several rows for the same
                            // date collapse into one mark.
                            schemeMap.put(calendar.toString(), calendar);
                        }
                    }

                    // Only reached when the result has at least one row.
                    calendarView.setSchemeDate(schemeMap);
                }

            }
        });
        DbEditor editor = DbEditor.INSTANCE;
        // Filters by month, employee, tenant and data_is_deleted = 0, so deleted plans are not
        // marked.
        QueryInfo queryInfo = (new QueryInfo.Builder("7400288C27387DC6E050840A06393339")).addCondition(new QueryCnd("visit_month", "=", month)).addCondition(new QueryCnd("emp_guid", "=", editor.getString("userGuid", ""))).addCondition(new QueryCnd("data_is_deleted", "=", Integer.valueOf(0))).addCondition(new QueryCnd("tenant_id", "=", editor.getString("tenantId", ""))).build();
        QueryExecutor.queryList(queryInfo, parser);
    }

    /**
     * Splits on "-" into year, month and day. Empty input gives null, and so does text with fewer
     * than three parts: "abc" splits into one part, so reading parts[1] throws and the catch
     * returns null.
     */
    public final Map<String, Integer> parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        } else {
            HashMap<String, Integer> dateParts = new HashMap<>();

            try {
                String[] parts = date.split("-");
                dateParts.put("year", NumberUtils.toIntOrZero(parts[0]));
                dateParts.put("month", NumberUtils.toIntOrZero(parts[1]));
                dateParts.put("day", NumberUtils.toIntOrZero(parts[2]));
            } catch (Exception e) {
                return null;
            }

            return dateParts;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads the list, as long as the request code matches and data is not
        // null.
        if (requestCode == this.requestCode && data != null) {
            this.queryStoresForDate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_visit_plan);
        // listLimit and pageTitle are read before initViews because the title is applied there and
        // the adapter binds rows with the limit.
        this.listLimit = DbEditor.INSTANCE.getInt("bf_list_limit", 2000);
        this.pageTitle = this.getIntent().getStringExtra("EXTRA_TITLE");
        this.initViews();
        this.initData();
    }
}
