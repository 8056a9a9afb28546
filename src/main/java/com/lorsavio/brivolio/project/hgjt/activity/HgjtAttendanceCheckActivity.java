/*
 * Shows attendance check counts for one date and half day as a five-bar chart plus two totals.
 * onCreate wires the views, configures the chart axes once in setupChart, and then calls initData.
 * initData runs again whenever the date selector changes. It posts the date and an am or pm flag
 * to get_check_count and, on success, fills the totals, rebuilds the bar data and resizes the y
 * axis. The statistic and detail areas open other screens for the currently selected date and half
 * day.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.lorsavio.form.view.HalfADaySelectView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import chart.AxisBase;

import app.chart.format.ValueFormatter;
import app.chart.format.ExtendedValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 类描述：到岗情况(图表)
 */
public class HgjtAttendanceCheckActivity extends BaseActivity {

    public HalfADaySelectView dateSelectView;
    /**
     * checkCountView shows check_count and empCountView shows emp_count from each reply.
     */
    public TextView checkCountView;
    public TextView empCountView;
    public BarChart barChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgjt_activity_attendancecheck);
        // The chart is configured before the first request is sent, so replies draw onto axes that
        // already have their labels and lower limits.
        initUI();
        setupChart();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        dateSelectView = (HalfADaySelectView) findViewById(R.id.dateView);
        checkCountView = (TextView) findViewById(R.id.empCountView1);
        empCountView = (TextView) findViewById(R.id.empCountView2);
        barChart = (BarChart) findViewById(R.id.barchartView);
        View statisticLayout = findViewById(R.id.statisticLayout);
        View detailLayout = findViewById(R.id.detailLayout);

        dateSelectView.applyCompactStyle();

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Every date or half-day change sends a new request, and each reply replaces the chart
        // data.
        dateSelectView.setListener(new HalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String selectedDateString, String flag) {
                initData();
            }
        });
        // Both areas pass the selected date string and the raw half-day value, not the am or pm
        // flag that initData sends.
        statisticLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HgjtAttendanceCheckStatisticActivity.start(HgjtAttendanceCheckActivity.this, dateSelectView.getDateStr(), dateSelectView.getHalfDayValue());
            }
        });
        detailLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HgjtAttendanceCheckDetailActivity.start(HgjtAttendanceCheckActivity.this, dateSelectView.getDateStr(), dateSelectView.getHalfDayValue());
            }
        });
    }

    /**
     * 绘制表格
     */
    public final void setupChart(){
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawBorders(false);

        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);

        // Bars sit at x positions 1 to 5. With minimum 0 and granularity 1, labels fall on whole
        // numbers, and any position without a name, such as 0, gets an empty label.
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // These names must stay in step with the x values given to each count in initData:
                // 1 for nocheck_count, 2 for normal_count, 3 for abnormal_count, 4 for rest_count
                // and 5 for change_count.
                if(value == 1f) {
                    return "未打卡";
                } else if(value == 2f) {
                    return "正常";
                } else if(value == 3f) {
                    return "异常";
                } else if(value == 4f) {
                    return "请假";
                }  else if(value == 5f) {
                    return "调班";
                }

                return "";
            }
        });

        AxisBase rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The left axis starts at zero; its maximum is set from the employee count in each reply.
        AxisBase leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f,10f, 0f);
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Only the first object of the parsed reply is read; a missing count field reads
                // as 0 through getIntValue.
                JSONObject dataJson = JsonUtils.parseJsonObjectList(result).get(0);
                int emp_count = dataJson.getIntValue("emp_count"); // 员工数量
                int needCheckCount = dataJson.getIntValue("check_count"); // 应打卡
                int nocheck_count = dataJson.getIntValue("nocheck_count");
                int normal_count = dataJson.getIntValue("normal_count");
                int abnormal_count = dataJson.getIntValue("abnormal_count");
                int rest_count = dataJson.getIntValue("rest_count");
                int change_count = dataJson.getIntValue("change_count");

                checkCountView.setText(String.valueOf(needCheckCount));
                empCountView.setText(String.valueOf(emp_count));

                // 构造图表数据
                List<BarEntry> chartItems = new ArrayList<>();
                // Each count is placed at the x position whose label setupChart assigns it.
                chartItems.add(new BarEntry(1f, nocheck_count));
                chartItems.add(new BarEntry(2f, normal_count));
                chartItems.add(new BarEntry(3f, abnormal_count));
                chartItems.add(new BarEntry(4f, rest_count));
                chartItems.add(new BarEntry(5f, change_count));
                BarDataSet set = new BarDataSet(chartItems, "考勤统计");
                set.setColor(getResources().getColor(R.color.text_blue));
                set.setFormLineWidth(1f);
                set.setValueTextSize(15f);
                BarData chartData = new BarData(set);
                // 值类型转换
                chartData.setValueFormatter(new ExtendedValueFormatter() {

                    // Bar labels show the count truncated to int, so 3.0 is drawn as 3.
                    @Override
                    public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                        return "" + (int) v;
                    }
                });

                // 最大值
                int maxValue = emp_count / 10;
                // The y maximum is the employee count plus a tenth of it as headroom, using
                // integer division with a floor of 1. For 25 employees, 25 / 10 is 2, giving 27.
                // For 5 employees, 5 / 10 is 0, which is raised to 1, giving 6.
                if(maxValue <= 0) {
                    maxValue = 1;
                }
                maxValue = emp_count + maxValue;
                AxisBase yAxis = barChart.getAxisLeft();
                yAxis.setAxisMaximum(maxValue);

                // Setting the data and then invalidating redraws the chart with the new bars and
                // axis range.
                barChart.setData(chartData);
                barChart.invalidate();
            }
        });
        String employee;
        int halfDayValue = dateSelectView.getHalfDayValue();
        // A half-day value of 0 sends am; every other value sends pm.
        if(halfDayValue == 0){
            employee = "am";
        }
        else {
            employee = "pm";
        }

        JSONObject requestJson = new JSONObject();
        requestJson.put("check_date", dateSelectView.getDateStr());
        requestJson.put("day_flag", employee);

        // The body is the JSON text holding check_date and day_flag, and the reply goes to the
        // parser whose success handler is set above.
        NetWorkMgr.INSTANCE.postJson(null, "get_check_count", requestJson.toJSONString(), parser, null, true);
    }
}
