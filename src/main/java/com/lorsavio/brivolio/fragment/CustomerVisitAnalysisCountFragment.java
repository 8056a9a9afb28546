/*
 * Visit report for empGuid. initData queries per-employee visit rows for the current date into
 * dataList for the list adapter. On success it chains loadVisitData(7), which fetches daily
 * visited-store counts. Those rows are sorted by date and drawn by updateChart on the line chart
 * set up in initChart, which also shows today's count. The range picker reloads only the chart,
 * with 7, 15 or 30 days. The query callbacks use the chart, adapter and text views that initUI
 * assigns.
 */
package com.lorsavio.brivolio.fragment;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.DateUtil;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import app.chart.format.ValueFormatter;
import chart.AxisBase;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.picker.listener.OptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerVisitAnalysisCountFragment extends BaseQueryFragment {
    public ListView listView;

    public MyAdapter adapter;
    /**
     * Raw list of LinkedHashMaps with string values keyed total_store, visited_store, emp_name and
     * emp_guid; filled by initData's callback and read by MyAdapter.
     */
    public List dataList = new ArrayList();
    public TextView timeView;
    public TextView visitCountView;
    public LineChart lineChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_visit_analysis_count,null);
        return view;
    }

    @Override
    public void initUI() {
        // Runs first so lineChart exists before any query result reaches updateChart.
        initChart();
        final LinearLayout panel = getView().findViewById(R.id.panel_timeview);
        panel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showRangePicker();
            }
        });

        timeView = (TextView)getView().findViewById(R.id.tv_timeview);
        visitCountView = (TextView)getView().findViewById(R.id.visitCountView);

        ImageView mImgEmpty = (ImageView) getView().findViewById(R.id.no_data);
        listView = (ListView) getView().findViewById(R.id.visit_analysis_cover_rate_list);
        // The no_data image replaces the list while the adapter reports zero rows.
        listView.setEmptyView(mImgEmpty);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The dialog stays up across both queries; only loadVisitData's callback closes it.
        activity.showWaitDialog("获取数据中...", false);
        final MivaTraResultParser parser = new MivaTraResultParser(activity);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONArray array = qri.fetchJsonArrayResult();
                // A null or empty result keeps the old rows instead of clearing the list.
                if(array != null && array.size() > 0) {
                    dataList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        Map data = new LinkedHashMap();
                        data.put("total_store", array.getJSONObject(i).getString("total_store"));
                        data.put("visited_store", array.getJSONObject(i).getString("visited_store"));
                        data.put("emp_name", array.getJSONObject(i).getString("emp_name"));
                        data.put("emp_guid", array.getJSONObject(i).getString("emp_guid"));
                        // Rows replace the previous contents of dataList, which is cleared above.
                        dataList.add(data);
                    }
                    adapter.notifyDataSetChanged();

                }
                // Runs on every successful response, even an empty one, so the chart always loads
                // the seven-day range after the list query.
                loadVisitData(7);
            }
        });

        QueryInfo.Builder builder = createQueryBuilder("704AC39A43A85660E050840A0639057D");
        builder.addParameter("visit_date", DateUtil.getCurrentDate());
        builder.addParameter("emp_guid", empGuid);
        QueryExecutor.execute( builder.build(), parser);
    }

    /**
     * Builds one chart point per usable row. The x value is a running index over kept rows and the
     * y value is the visited_store count, so x values stay consecutive even when rows are skipped.
     */
    public final void updateChart(List visitList){
        List<Entry> entryList = new ArrayList<>();
        int maxCount = 0;
        int index = 0;
        int todayCount=0;
        // Sized to the whole input; label i belongs to the point whose x is i.
        final String[] labels = new String[visitList.size()];
        for(int i=0;i<visitList.size();i++){
            String dateStr = (String)((Map)visitList.get(i)).get("visit_date");
            // Rows without a date, or shorter than six characters, are skipped; the length check
            // keeps substring(5) from returning an empty label.
            if(TextUtils.isEmpty(dateStr)|| dateStr.length()<6)
                continue;
            // The axis label is the date string with its first five characters dropped.
            labels[index] = dateStr.substring(5);
            String storeCount = (String)((Map)visitList.get(i)).get("visited_store");
            int cnt = Integer.valueOf(storeCount);
            if(cnt > maxCount)
                maxCount = cnt;
            // Today's count comes from the row whose date string equals DateUtil's current date
            // exactly; with no such row it stays 0.
            if(dateStr.equals(DateUtil.getCurrentDate())){
                todayCount = cnt;
            }

            entryList.add(new Entry(index++, cnt));
        }
        ValueFormatter formatter = new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis value back to its label by truncating to int; positions past the
                // array give an empty label.
                if((int)value < labels.length)
                    return labels[(int)value];
                else
                    return "";
            }
        };
        AxisBase xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(formatter);
        // Forcing the label count to the row count asks for one label per day, matching the
        // consecutive x positions.
        xAxis.setLabelCount(visitList.size(), true);

        // Leaves headroom above the highest point. Integer math runs left to right, so a maximum
        // of 5 gives 5*3=15, then 15/2=7.
        lineChart.getAxisLeft().setAxisMaximum(maxCount * 3/2);

        LineDataSet dataSet = new LineDataSet(entryList, "");
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        // Redraws the chart with the new data set.
        lineChart.invalidate();//刷新数据
        visitCountView.setText("今日拜访" + String.valueOf(todayCount) + "次");
    }

    public void onVisitDataLoaded(List visitList){
        if(visitList != null)
            updateChart(visitList);
    }

    /**
     * Fetches per-day visited_store counts for the last days days and passes them, sorted, to
     * onVisitDataLoaded; an empty result leaves the chart as it was.
     */
    public final void loadVisitData(int days){
        activity.showWaitDialog("获取数据中...", false);
        final MivaTraResultParser parser = new MivaTraResultParser(activity);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONArray array = qri.fetchJsonArrayResult();
                if(array != null && array.size() > 0) {
                    List totalDataList = new ArrayList();
                    for (int i = 0; i < array.size(); i++) {
                        Map data = new LinkedHashMap();
                        data.put("visit_date", array.getJSONObject(i).getString("visit_date"));
                        data.put("visited_store", array.getJSONObject(i).getString("visited_store"));
                        totalDataList.add(data);
                    }

                    //排序
                    Collections.sort(totalDataList, new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> o1, Map<String, String> o2) {
                            return o1.get("visit_date").compareTo(o2.get("visit_date"));
                        }
                    });
                    onVisitDataLoaded(totalDataList);
                }
                // Closed whether or not rows came back, ending the wait started here or in
                // initData.
                activity.closeWaitDialog();
            }
        });
        QueryInfo.Builder builder = createQueryBuilder("7043230F1D4833C6E050840A06396541");
        builder.addParameter("days", days);
        builder.addParameter("emp_guid", empGuid);
        QueryExecutor.execute( builder.build(), parser);
    }

    public final void initChart(){
        lineChart = (LineChart)getView().findViewById(R.id.lineChart);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的显示位置
        xAxis.setDrawGridLines(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        AxisBase axis = lineChart.getAxisLeft();
        // Counts start at zero; updateChart later sets only the maximum.
        axis.setAxisMinimum(0.0F);
        axis.setAxisLineColor(Color.WHITE);
        lineChart.getAxisRight().setEnabled(false);


        // The marker pops up over a highlighted point.
        MyMarkerView mv = new MyMarkerView(activity, R.layout.bj_markerview);
        lineChart.setMarker(mv);
    }

    /**
     * Shows a highlighted point's y value as a whole number with a suffix.
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = (TextView) findViewById(R.id.tvContent);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The y value is truncated to int before display.
            tvContent.setText(String.valueOf((int)e.getY()) + "次");
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker horizontally on the point and places it wholly above it with a
            // 10-pixel gap.
            return new MPPointF(-(getWidth() / 2), -getHeight()-10);
        }
    }

    /**
     * Offers three fixed ranges. The chosen label is shown in timeView and mapped to a day count
     * for loadVisitData, with seven days as the fallback.
     */
    public final void showRangePicker() {
        final List<String> list = new ArrayList<>();
        list.add("最近7天");
        list.add("最近15天");
        list.add("最近30天");

        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the selected entry in list.
                String value = list.get(options1);

                timeView.setText(value);
                if("最近7天".equals(value)){
                    loadVisitData(7);
                }else if("最近15天".equals(value)){
                    loadVisitData(15);
                }else if("最近30天".equals(value)){
                    loadVisitData(30);
                }else{
                    loadVisitData(7);
                }
            }
        });
        // Disables wrap-around scrolling on all three picker wheels.
        builder.setCyclic(false, false, false );
        OptionsPickerView pickerView = builder.build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Renders one row per employee map. It reads dataList on every call, so notifyDataSetChanged
     * is enough after the list is refilled.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(dataList != null)
                return dataList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Child views are looked up once per new row view and cached in its tag; recycled rows
            // take them back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_visit_analysis_count, null);
                viewHolder.userImage = (CommonImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.userImage.setCircularImage(true);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvCoverCount);
                viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);

                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder)convertView.getTag();
            }

            Map data = (Map)dataList.get(position);
            // Initials from the name are set, then the avatar is loaded by the employee guid.
            viewHolder.userImage.setInitials((String)data.get("emp_name"), null);
            viewHolder.userImage.loadAvatar((String)data.get("emp_guid"));
            viewHolder.tvName.setText((String)data.get("emp_name"));

            // Both counts are shown as the raw strings from the response.
            viewHolder.tvCount.setText((String)data.get("visited_store")+"次拜访");
            viewHolder.tvTotal.setText((String)data.get("total_store")+"个客户");
            return convertView;
        }

        public class ViewHolder {
            CommonImageView userImage;
            TextView tvName;
            TextView tvCount;
            TextView tvTotal;
        }
    }
}
