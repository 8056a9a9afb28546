/*
 * Shows a month calendar and, for the selected day, the user's attendance sign-in rows fetched
 * from the server, with a live clock in the status area while the day is today and an ordinary
 * workday. onCreate reads the launch mode and the stored attendance config, then initUI wires the
 * views, the calendar listeners and the row adapter. Each onResume and each calendar selection
 * calls initData, which picks one of two loaders by mode; their success callbacks refill dataList,
 * recompute the day flags, set the status text and rebind the adapter. Row clicks open the sign-in
 * submit screen or an apply form, depending on the row's status and the config flags. The activity
 * is its own Runnable, and the handler repeats it every second until a date change, a special-day
 * flag or leaving the screen removes it.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbnormalCheckApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAbsenceCheckApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwExchangeWorkApplyFragment;
import com.lorsavio.brivolio.project.hzw.fragment.HzwLeaveApplyFragment;
import com.lorsavio.brivolio.project.yefeng.activity.attendance.YefengAttendanceDetailActivity;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import attendance.button.AttendanceButtons;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import workflow.navigation.WorkflowH5FormNavigator;
import workflow.navigation.WorkflowOldFormNavigator;

public class HzwAttendanceManageActivity extends BaseActivity implements Runnable
{
    /**
     * Set from the "param" extra and defaulted to "normal". Only "yefeng" changes the layout in
     * initUI, but any value other than "normal" uses loadEmpCheckDetail and bindYefengItem.
     */
    public String mode;
    /**
     * The "btncfg" array from the stored config. When it is present and non-empty, initUI hands it
     * to AttendanceButtons after the default button setup.
     */
    public JSONArray btnConfig;
    /**
     * The selected day that is sent as sign_date to both loaders. It starts as the current date
     * and is replaced in onCalendarSelect.
     */
    public String signDate;
    /**
     * Starts true so that the first onResume, which runs before any load result, already starts
     * the clock tick.
     */
    public boolean isToday = true;
    public boolean disableAbnormalApply;
    public boolean forceH5FormWorkflow;
    public boolean hiddenLeaveApplyHalfDay;
    public boolean enableSelectPastDate;
    public boolean showLeaveApplyHint;
    public boolean disableAbnormalBtn;
    public String leaveApplyType;

    // 0:当天，<0:之前，>0:之后
    public int dateState;
    // 是否补班，默认不是
    public boolean makeUpWork;
    // 非工作日
    public boolean nonWorkDay;
    // 是否有加班
    public boolean overtime;

    /**
     * Built once in initUI over dataList. It is set on listView again after every load so the list
     * redraws from the refilled data.
     */
    public CommonAdapter<JSONObject> adapter;
    /**
     * Created while the activity is constructed, so run() is posted to the main thread and may
     * touch views.
     */
    public final Handler handler = new Handler();

    public TextView dateView;
    public TextView secondDateView;
    public TextView statusView;
    public CalendarView calendarView;
    public LinearLayoutListView listView;

    /**
     * The adapter's backing list. Loaders clear and refill it in place, so the same instance must
     * stay bound to the adapter.
     */
    public final List<JSONObject> dataList = new ArrayList<>();

    /**
     * Puts the mode in the "param" extra that onCreate reads back. A null or empty mode falls back
     * to "normal" there.
     */
    public static void launch(Activity activity, String title, String mode)
    {
        Intent intent = new Intent(activity, HzwAttendanceManageActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", mode);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The content view must be set before initUI looks up its views by id.
        setContentView(getContentLayout());

        mode = getIntent().getStringExtra("param");

        if (TextUtils.isEmpty(mode))
        {
            mode = "normal";
        }

        signDate = DateUtil.getCurrentDate();

        // Config is read before initUI because initUI depends on btnConfig and the flags. With no
        // stored object, every flag stays false and btnConfig stays null, so the default buttons
        // are kept.
        JSONObject cfgObj = DbEditor.INSTANCE.getJson("attendance_cfginfo");

        if (cfgObj != null)
        {
            disableAbnormalApply = cfgObj.getBooleanValue("disable_abnormalcheck_apply");
            forceH5FormWorkflow = cfgObj.getBooleanValue("force_h5form_workflow");
            hiddenLeaveApplyHalfDay = cfgObj.getBooleanValue("hiddenLeaveApplyHalfDay");
            enableSelectPastDate = cfgObj.getBooleanValue("enableLeaveApplySelectPastDate");
            btnConfig = cfgObj.getJSONArray("btncfg");
            showLeaveApplyHint = cfgObj.getBooleanValue("showhint_leave_apply");
            leaveApplyType = cfgObj.getString("cfg_leave_apply_type");
            disableAbnormalBtn = cfgObj.getBooleanValue("disableAbnormalBtn");
        }

        initUI();
    }

    public int getContentLayout()
    {
        return R.layout.hzw_activity_attendance_manage;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads on every resume so that returning from a submit or apply screen shows fresh
        // rows.
        initData();

        // Uses the flags from the previous load. A later load result can still stop the clock
        // through updateDateStatus or the special-day branches.
        if (isToday && !makeUpWork && !nonWorkDay && !overtime)
        {
            handler.post(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stops the per-second tick while the screen is not visible. onResume may restart it.
        handler.removeCallbacks(this);
    }

    @Override
    public void onDestroy()
    {
        // Removes pending ticks before teardown so run() does not write to statusView after the
        // activity is destroyed.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    /**
     * Calls "get_kq_rule_func" for mode "normal" and "get_emp_check_detail" for any other mode.
     * Both responses are parsed the same way apart from which day flags they compute.
     */
    private void initData()
    {
        if ("normal".equals(mode))
        {
            loadKqRuleData();
        }
        else
        {
            loadEmpCheckDetail();
        }
    }

    /**
     * Posts sign_date to "get_kq_rule_func". The reply is expected to carry curr_date, sign_date
     * and a detail array whose entries become list rows.
     */
    public final void loadKqRuleData()
    {
        showWaitDialog("加载数据中...");
        JSONObject params = new JSONObject();
        params.put("sign_date", signDate);

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback()
        {
            @Override
            public void doWhenSucc(String result)
            {
                JSONObject obj = JSON.parseObject(result);
                String currDate = obj.getString("curr_date");
                // This local shadows the field. The server's echoed date is used only to decide
                // the status, and the field keeps the requested date.
                String signDate = obj.getString("sign_date");

                // Runs before the flag scan, so the special-day texts set below replace
                // "已结束"/"未开始" or the clock started for today.
                updateDateStatus(signDate, currDate);

                JSONArray detailData = obj.getJSONArray("detail");

                dataList.clear();
                // The flags are reset before the scan so they describe only this response, not an
                // earlier day.
                makeUpWork = false;
                nonWorkDay = false;
                overtime = false;

                for (int i = 0; i < detailData.size(); i++)
                {
                    JSONObject detailObj = detailData.getJSONObject(i);
                    dataList.add(detailObj);

                    // work_day 2 sets makeUpWork, 0 sets nonWorkDay and 3 sets overtime. Any other
                    // value, such as 1, sets none, and a flag that is already set stays set for
                    // the rest of the loop.
                    int workDay = detailObj.getIntValue("work_day");

                    if (!makeUpWork)
                    {
                        // 补班
                        if (workDay == 2)
                        {
                            makeUpWork = true;
                        }
                    }

                    if (!nonWorkDay)
                    {
                        // 非工作日
                        if (workDay == 0)
                        {
                            nonWorkDay = true;
                        }
                    }

                    if (!overtime)
                    {
                        // 是否有加班
                        if (workDay == 3)
                        {
                            overtime = true;
                        }
                    }
                }

                // The precedence is make-up work, then overtime, then non-workday. For example,
                // rows with work_day 0 and 3 set both nonWorkDay and overtime, and the status
                // reads "加班中". Each branch stops the clock so its fixed text is not overwritten.
                if (makeUpWork)
                {
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    statusView.setText("补班");
                }
                else if (overtime)
                {
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    statusView.setText("加班中");
                }
                else if (nonWorkDay)
                {
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    statusView.setText("非工作日");
                }

                listView.setAdapter(adapter);
            }
        });

        NetWorkMgr.INSTANCE.postJson(null, "get_kq_rule_func", params.toJSONString(), parser, null, true);
    }

    /**
     * Posts the same sign_date payload to "get_emp_check_detail". The reply has the same shape as
     * the rule call, but only the non-workday flag is derived from it.
     */
    public final void loadEmpCheckDetail()
    {
        showWaitDialog("加载数据中...");
        JSONObject params = new JSONObject();
        params.put("sign_date", signDate);

        NetResultParser parser = new NetResultParser(this);

        parser.setSuccHandler(new SuccessCallback()
        {
            @Override
            public void doWhenSucc(String result)
            {
                JSONObject obj = JSON.parseObject(result);
                String currDate = obj.getString("curr_date");
                String signDate = obj.getString("sign_date");

                updateDateStatus(signDate, currDate);

                JSONArray detailData = obj.getJSONArray("detail");

                dataList.clear();
                // Only nonWorkDay is reset and recomputed here. It becomes true when any row has
                // work_day 0.
                nonWorkDay = false;

                for (int i = 0; i < detailData.size(); i++)
                {
                    JSONObject detailObj = detailData.getJSONObject(i);
                    dataList.add(detailObj);

                    int workDay = detailObj.getIntValue("work_day");

                    if (!nonWorkDay)
                    {
                        // 非工作日
                        if (workDay == 0)
                        {
                            nonWorkDay = true;
                        }
                    }
                }

                // A non-workday stops the clock and replaces the status text set by
                // updateDateStatus.
                if (nonWorkDay)
                {
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    statusView.setText("非工作日");
                }

                listView.setAdapter(adapter);
            }
        });

        NetWorkMgr.INSTANCE.postJson(null, "get_emp_check_detail", params.toJSONString(), parser, null, true);

    }

    /**
     * Compares the two dates at day level through parseDay. It sets dateState to 0, -1 or 1 and
     * isToday to match, then either starts the clock for today or stops it and shows "已结束" for a
     * past day or "未开始" for a future day.
     */
    public final void updateDateStatus(String signDate, String currDate)
    {
        Date selectedDate = DateUtil.parseDay(signDate);
        Date today = DateUtil.parseDay(currDate);

        if (selectedDate.equals(today))
        {
            this.dateState = 0;
            this.isToday = true;
            // For today, run() overwrites statusView every second, so no fixed text is set here.
            handler.post(this);
        }
        else if (selectedDate.before(today))
        {
            this.dateState = -1;
            this.isToday = false;
            handler.removeCallbacks(this);
            statusView.setText("已结束");
        }
        else
        {
            this.dateState = 1;
            this.isToday = false;
            handler.removeCallbacks(this);
            statusView.setText("未开始");
        }
    }

    /**
     * Opened by the top bar's right button.
     */
    public final void startApplyList()
    {
        Intent intent = new Intent(this, HzwAttendanceApplyListActivity.class);
        startActivity(intent);
    }

    @Override
    public void back()
    {
        // Stops the tick before handing the back action to the base class.
        handler.removeCallbacks(this);

        super.back();
    }

    /**
     * Looks up the views, applies the "yefeng" layout changes, then attaches the click, calendar
     * and month listeners, builds the adapter and finally applies any configured button overrides.
     */
    public void initUI()
    {
        TopBar topBar = findViewById(R.id.topBar);
        View leftBtn = findViewById(R.id.leftBtn);
        View rightBtn = findViewById(R.id.rightBtn);
        CalendarLayout calendarLayout = findViewById(R.id.calendarLayout);
        dateView = findViewById(R.id.dateView);
        secondDateView = findViewById(R.id.dateView2);
        calendarView = findViewById(R.id.calendarView);
        statusView = findViewById(R.id.statusView);
        listView = findViewById(R.id.listView);
        TextView btn1 = findViewById(R.id.btn1);
        TextView btn2 = findViewById(R.id.btn2);
        TextView btn3 = findViewById(R.id.btn3);
        TextView btn4 = findViewById(R.id.btn4);

        topBar.setTitle(title);
        listView.setParentScroolView(calendarLayout);

        // In "yefeng" mode the top bar gets a "记录" right text, btn1 becomes the only visible apply
        // button, the alternate date header is shown and a detail button opens the yefeng detail
        // screen.
        if ("yefeng".equals(mode))
        {
            View dateLayout = findViewById(R.id.dateLayout);
            View dateLayout2 = findViewById(R.id.dateLayout2);
            View detailBtn = findViewById(R.id.detailBtn);

            topBar.setRightText("记录");

            btn1.setText("请假申请");
            btn2.setVisibility(View.GONE);

            dateLayout.setVisibility(View.GONE);
            dateLayout2.setVisibility(View.VISIBLE);
            detailBtn.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    YefengAttendanceDetailActivity.gotoAction(HzwAttendanceManageActivity.this);
                }
            });
        }

        topBar.setTopBarClickListener(new TopBarClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                back();
            }

            @Override
            public void rightBtnClick()
            {
                startApplyList();
            }
        });

        // The side arrows move the calendar one page back or forward, with animation.
        leftBtn.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                calendarView.scrollToPre(true);
            }
        });

        rightBtn.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                calendarView.scrollToNext(true);
            }
        });

        // Builds a leave-apply creator carrying the half-day, past-date, hint and leave-type
        // config. forceH5FormWorkflow picks the H5 or the old form navigator, and the
        // exchange-work button and the row clicks follow the same pattern.
        btn1.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                HzwLeaveApplyFragment.HzwLeaveApplyFragmentCreator creator = new HzwLeaveApplyFragment.HzwLeaveApplyFragmentCreator();
                creator.setHiddenHalfDayView(hiddenLeaveApplyHalfDay);
                creator.setEnableSelectPastDate(enableSelectPastDate);
                creator.setShowApprovalHint(showLeaveApplyHint);
                creator.setCfgLeaveApplyType(leaveApplyType);

                if (forceH5FormWorkflow)
                {
                    WorkflowH5FormNavigator.startH5Form(HzwAttendanceManageActivity.this, "请假申请", creator, null);
                }
                else
                {
                    WorkflowOldFormNavigator.startOldForm(HzwAttendanceManageActivity.this, creator, null);
                }
            }
        });

        btn2.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                if (forceH5FormWorkflow)
                {
                    WorkflowH5FormNavigator.startH5Form(HzwAttendanceManageActivity.this, "调班申请", new HzwExchangeWorkApplyFragment.HzwExchangeWorkApplyFragmentCreator(), null);
                }
                else
                {
                    WorkflowOldFormNavigator.startOldForm(HzwAttendanceManageActivity.this, new HzwExchangeWorkApplyFragment.HzwExchangeWorkApplyFragmentCreator(), null);
                }

            }
        });

        calendarView.scrollToCurrent();
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener()
        {
            @Override
            public boolean onCalendarIntercept(Calendar calendar)
            {
                // Subtracts one from the calendar's month before formatting, the same conversion
                // onCalendarSelect uses.
                String d0 = DateUtil.formatDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                String d1 = DateUtil.getCurrentDate();
                Date d = DateUtil.parseDay(d0);
                Date d2 = DateUtil.parseDay(d1);

                // 日期超出今天，拦截
                return d.after(d2);
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick)
            {

            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener()
        {
            @Override
            public void onCalendarOutOfRange(Calendar calendar)
            {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick)
            {
                int year = calendar.getYear();
                int month = calendar.getMonth() - 1;
                int day = calendar.getDay();
                // Stores the chosen day in the field before loading, because both loaders send the
                // field as sign_date.
                signDate = DateUtil.formatDate(year, month, day);

                String currDate = DateUtil.getCurrentDate();
                Date selectedDate = DateUtil.parseDay(signDate);
                Date today = DateUtil.parseDay(currDate);

                // Today and past days reload through initData, and updateDateStatus then sets the
                // status. A future day is not requested from the server; its list is emptied and
                // redrawn instead.
                if (selectedDate.equals(today))
                {
                    dateState = 0;
                    isToday = true;
                    initData();
                }
                else if (selectedDate.before(today))
                {
                    dateState = -1;
                    isToday = false;
                    // The clock is stopped immediately so it does not keep ticking while the past
                    // day's data loads.
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    initData();
                }
                else
                {
                    dateState = 1;
                    isToday = false;
                    handler.removeCallbacks(HzwAttendanceManageActivity.this);
                    dataList.clear();
                    listView.setAdapter(adapter);
                }
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener()
        {
            @Override
            public void onMonthChange(int year, int month)
            {
                // The month is shown as received, with no minus one. In "yefeng" mode the same
                // text also goes to the second date header.
                String date = formatYearMonth(year, month);
                dateView.setText(date);

                if ("yefeng".equals(HzwAttendanceManageActivity.this.mode))
                {
                    secondDateView.setText(date);
                }
            }
        });

        // Each row is bound by the mode's binder, and the else branch covers every mode that is
        // not "normal".
        adapter = new CommonAdapter<JSONObject>(this, R.layout.hzw_item_attendance_manage, dataList)
        {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position)
            {
                if ("normal".equals(mode))
                {
                    bindNormalItem(viewHolder, item);
                }
                else
                {
                    bindYefengItem(viewHolder, item);
                }
            }
        };

        // When the stored config has buttons, this runs after the default click listeners and text
        // are set, so whatever it applies to the four buttons is applied last.
        if (btnConfig != null && !btnConfig.isEmpty())
        {
            AttendanceButtons.bindButtons(this, btnConfig, btn1, btn2, btn3, btn4);
        }
    }

    /**
     * Fills one normal-mode row from a detail object and attaches its click action. The values the
     * click reads are copied into final locals because the listener is replaced on every bind of a
     * reused row.
     */
    public final void bindNormalItem(ViewHolder viewHolder, JSONObject item)
    {
        View iconView = viewHolder.getView(R.id.iconView);
        TextView labelView = viewHolder.getView(R.id.labelView);
        TextView statusView = viewHolder.getView(R.id.statusView);
        TextView addrView = viewHolder.getView(R.id.addrView);
        TextView timeView = viewHolder.getView(R.id.timeView);

        final int workDay = item.getIntValue("work_day");
        final int signType = item.getIntValue("sign_type");
        final int signStatus = item.getIntValue("sign_status");
        String time = item.getString("conf_time");
        String signTime = item.getString("sign_time");
        String addr = item.getString("sign_addr");

        String labelText = "";
        int backgroundId = 0;
        String statusText = null;

        final boolean allowAbnormalApply = item.getBooleanValue("allow_abnormal_apply");
        final boolean allowAbsenceApply = item.getBooleanValue("allow_absence_apply");

        // Only sign types 1 and 3 are labelled as clock-in. Every other value, including 2 and 0,
        // gets the clock-out label.
        if (signType == 1 || (signType != 2 && signType == 3))
        {
            labelText = "上班打卡";
        }
        else
        {
            labelText = "下班打卡";
        }

        // Maps sign_status to badge text and colour. Status 0, 8 and any unlisted value leave
        // statusText null, which hides the badge below.
        if (signStatus == 1)
        {
            statusText = "正常";
            backgroundId = R.drawable.common_btn_bg_green_solid;
        }
        else if (signStatus == 2)
        {
            // With disableAbnormalBtn set, an abnormal row shows no badge at all. Otherwise the
            // badge is blue when an apply is allowed by the row or when disableAbnormalApply is
            // set, and gray otherwise.
            if (!disableAbnormalBtn)
            {
                statusText = "异常";

                if (allowAbnormalApply || disableAbnormalApply)
                {
                    backgroundId = R.drawable.common_btn_bg_blue_solid;
                } else
                {
                    backgroundId = R.drawable.common_btn_bg_gray_solid4;
                }
            }
        }
        else if (signStatus == 3)
        {
            statusText = "正常";
            backgroundId = R.drawable.common_btn_bg_yellow_solid;
        }
        else if (signStatus == 4)
        {
            statusText = "请假";
            backgroundId = R.drawable.common_btn_bg_gray_solid4;
        }
        else if (signStatus == 5)
        {
            statusText = "调班";
            backgroundId = R.drawable.common_btn_bg_gray_solid4;
        }
        else if (signStatus == 6)
        {
            statusText = "缺勤";

            // An absence badge is red only when the row allows an absence apply, which is also the
            // condition for its click action.
            if (allowAbsenceApply)
            {
                backgroundId = R.drawable.common_btn_bg_red_solid2;
            }
            else
            {
                backgroundId = R.drawable.common_btn_bg_gray_solid4;
            }
        }
        else if (signStatus == 7)
        {
            statusText = "正常";
            backgroundId = R.drawable.common_btn_bg_red_solid2;
        }
        else if (signStatus == 9)
        {
            statusText = "调休";
            backgroundId = R.drawable.common_btn_bg_gray_solid4;
        }

        if (time == null)
        {
            labelView.setText(labelText);
        }
        else
        {
            // Appends the configured time in parentheses when the row has one.
            labelView.setText(labelText + "(" + time + ")");
        }

        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a badge
        // stay aligned. The icon is shown in both cases.
        if (statusText == null)
        {
            iconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.INVISIBLE);
        }
        else
        {
            iconView.setVisibility(View.VISIBLE);
            statusView.setText(statusText);
            statusView.setBackgroundResource(backgroundId);
            statusView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(addr))
        {
            addrView.setVisibility(View.GONE);
        }
        else
        {
            addrView.setText(addr);
            addrView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(signTime))
        {
            timeView.setText("未打卡");
        }
        else
        {
            timeView.setText(signTime);
        }


        // The click action is picked in a fixed order: non-workday first, then unsigned states,
        // then abnormal apply, then absence apply. Any other status does nothing.
        viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                if (workDay == 0)
                {
                    // On a non-workday row, the overtime flag from the last load decides whether
                    // the user is told to sign within overtime hours or that no action is
                    // possible.
                    if (overtime) {
                        alertError("请在加班的时段内打卡");
                    } else {
                        alertError("非工作日无法进行操作");
                    }
                }
                else if (signStatus == 0 || signStatus == 8)
                {
                    if (isToday)
                    {
                        // Passes this row's sign_type and the selected date, with mode "normal",
                        // to the submit screen.
                        HzwAttendanceSubmitActivity.start(HzwAttendanceManageActivity.this, signType, signDate, "normal");
                    }
                    else if (dateState < 0)
                    {
                        alertError("已结束日期无法进行操作");
                    }
                    else
                    {
                        alertError("未开始日期无法进行操作");
                    }
                }
                else if (signStatus == 2 && allowAbnormalApply && !disableAbnormalApply && !disableAbnormalBtn)
                {
                    HzwAbnormalCheckApplyFragment.HzwAbnormalCheckApplyFragmentCreator creator = new HzwAbnormalCheckApplyFragment.HzwAbnormalCheckApplyFragmentCreator(signDate, signType, forceH5FormWorkflow, showLeaveApplyHint);

                    if (forceH5FormWorkflow)
                    {
                        WorkflowH5FormNavigator.startH5Form(HzwAttendanceManageActivity.this, "考勤异常申请", creator, null);
                    }
                    else
                    {
                        WorkflowOldFormNavigator.startOldForm(HzwAttendanceManageActivity.this, creator, null);
                    }
                }
                else if (signStatus == 6 && allowAbsenceApply)
                {
                    // The creator carries the selected date and sign type, and also the H5 flag
                    // itself, along with the navigator choice below.
                    HzwAbsenceCheckApplyFragment.HzwAbsenceCheckApplyFragmentCreator creator = new HzwAbsenceCheckApplyFragment.HzwAbsenceCheckApplyFragmentCreator(signDate, signType, forceH5FormWorkflow);

                    if (forceH5FormWorkflow)
                    {
                        WorkflowH5FormNavigator.startH5Form(HzwAttendanceManageActivity.this, "缺勤核验申请", creator, null);
                    }
                    else
                    {
                        WorkflowOldFormNavigator.startOldForm(HzwAttendanceManageActivity.this, creator, null);
                    }
                }

            }
        });
    }


    /**
     * Fills one row for modes other than "normal". It uses a stime~etime window label and sign_num
     * instead of sign_type, and only sign_status 0 has a click action besides the non-workday
     * error.
     */
    public final void bindYefengItem(ViewHolder viewHolder, JSONObject item)
    {
        View iconView = viewHolder.getView(R.id.iconView);
        TextView labelView = viewHolder.getView(R.id.labelView);
        TextView statusView = viewHolder.getView(R.id.statusView);
        TextView addrView = viewHolder.getView(R.id.addrView);
        TextView timeView = viewHolder.getView(R.id.timeView);

        final int workDay = item.getIntValue("work_day");
        final int signNum = item.getIntValue("sign_num");
        final int signStatus = item.getIntValue("sign_status");
        String startTime = item.getString("stime");
        String endTime = item.getString("etime");
        String signTime = item.getString("sign_time");
        String addr = item.getString("sign_addr");

        String statusText = null;
        int backgroundId = 0;

        // Only statuses 1, 2, 4 and 6 get a badge here. Status 2 reads "迟到" in red instead of the
        // abnormal wording used by the normal binder.
        if (signStatus == 1)
        {
            statusText = "正常";
            backgroundId = R.drawable.common_btn_bg_green_solid;
        }
        else if (signStatus == 2)
        {
            statusText = "迟到";
            backgroundId = R.drawable.common_btn_bg_red_solid2;
        }
        else if (signStatus == 4)
        {
            statusText = "请假";
            backgroundId = R.drawable.common_btn_bg_gray_solid4;
        }
        else if (signStatus == 6)
        {
            statusText = "漏卡";
            backgroundId = R.drawable.common_btn_bg_red_solid2;
        }

        // The window is shown only when both stime and etime are present; otherwise the plain
        // label is used.
        if (startTime == null || endTime == null)
        {
            labelView.setText("打卡时间");
        }
        else
        {
            labelView.setText("打卡时间(" + startTime + "~" + endTime + ")");
        }

        if (statusText == null)
        {
            iconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.INVISIBLE);
        }
        else
        {
            iconView.setVisibility(View.VISIBLE);
            statusView.setText(statusText);
            statusView.setBackgroundResource(backgroundId);
            statusView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(addr))
        {
            addrView.setVisibility(View.GONE);
        }
        else
        {
            addrView.setText(addr);
            addrView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(signTime))
        {
            timeView.setText("未打卡");
        }
        else
        {
            timeView.setText(signTime);
        }


        viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                if (workDay == 0)
                {
                    alertError("非工作日无法进行操作");
                }
                else if (signStatus == 0)
                {
                    if (isToday)
                    {
                        // Before submitting today, compares network time with today's date plus
                        // stime, parsed as "yyyy-MM-dd HH:mm". For example, stime "09:00" with a
                        // network time of 08:30 that day shows the out-of-range error and returns.
                        // A row without stime skips the check.
                        if (startTime != null)
                        {
                            long currTime = TimeUtil.getNetTimeMillis();
                            String currDate = DateUtil.formatMillis(currTime, "yyyy-MM-dd");
                            Date startDate = DateUtil.parseDate(currDate + " " + startTime, "yyyy-MM-dd HH:mm");
                            if (new Date(currTime).before(startDate))
                            {
                                alertError("不在该打卡时间范围内，无法进行打卡");
                                return;
                            }
                        }

                        // Passes sign_num as the sign identifier and "yefeng" as the submit mode.
                        HzwAttendanceSubmitActivity.start(HzwAttendanceManageActivity.this, signNum, signDate, "yefeng");
                    }
                    else if (dateState < 0)
                    {
                        alertError("已结束日期无法进行操作");
                    }
                    else
                    {
                        alertError("未开始日期无法进行操作");
                    }
                }
            }
        });
    }


    /**
     * Writes the device clock as HH:mm:ss into statusView and reposts itself after 1000 ms. It
     * keeps running until some path calls removeCallbacks with this activity.
     */
    @Override
    public void run()
    {
        String currTime = DateUtil.formatMillis(System.currentTimeMillis(), "HH:mm:ss");
        statusView.setText(currTime);
        handler.postDelayed(this, 1000);
    }

    /**
     * These getters expose the config flags read in onCreate and the day flags from the most
     * recent load. hasNonWorkDay and hasOvertime change after each load result.
     */
    public boolean isEnableSelectPastDate() {
        return enableSelectPastDate;
    }

    public boolean isForceH5Form() {
        return forceH5FormWorkflow;
    }

    public boolean isHiddenHalfDayView() {
        return hiddenLeaveApplyHalfDay;
    }

    public boolean hasNonWorkDay() {
        return nonWorkDay;
    }

    public boolean hasOvertime() {
        return overtime;
    }

    public boolean showLeaveApplyHint() {
        return showLeaveApplyHint;
    }

    public String getLeaveApplyType() {
        return leaveApplyType;
    }

    /**
     * Builds the "年/月" header text, with the month number used as passed.
     */
    private String formatYearMonth(int year, int month)
    {
        return year + "年" + month + "月";
    }

    /**
     * Returns the last day chosen on the calendar, or the current date if no day has been chosen.
     */
    public String getSignDate()
    {
        return signDate;
    }

}
