/*
 * Shows a per-employee report of opportunity, contract, customer and activity counts for the
 * user's department over a period that ends now. onCreate reads the department id from local
 * storage and fixes endTime to the current moment, then initUI sets up the period picker and the
 * list adapter. Choosing a period computes startTime and calls initData. initData runs a list
 * query with department, start and end, and on success replaces the rows in dataList, the list
 * that backs the adapter. Tapping a row's activity count opens a follow-up list filtered to that
 * employee.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.querycreator.CrmFollowupChanceListQueryCreator;
import com.lorsavio.lib.component.view.SingleRadioView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.dispatch.ActionRouter;
import app.mivatra.QueryExecutor;
import query.QueryResultCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmBusinessChanceReportListActivity extends BaseActivity {
    /**
     * startTime is set only by the period listener. endTime is captured once in onCreate and
     * reused by every later query.
     */
    public String startTime,endTime,deptGuid;
    /**
     * The same instance is handed to the adapter, so it must be changed in place with clear and
     * addAll. A new list assigned here would not reach the adapter.
     */
    public List dataList=new ArrayList();
    /**
     * Kept as a field because convert reads adapter.getCount() to find the last row.
     */
    public CommonAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_businesschance_report_list);
        // Falls back to an empty string when no department id is stored.
        deptGuid = DbEditor.INSTANCE.getString("deptGuid","");
        endTime= DateUtil.getCurrentDateTime();
        initUI();
    }

    private void initUI(){
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        SingleRadioView singleRadioView=(SingleRadioView)findViewById(R.id.panel_month);
        ImageView emptyView=(ImageView)findViewById(R.id.panel_emptyview);
        ListView listView=(ListView)findViewById(R.id.panel_listview);
        // The empty image shows whenever the list has no rows, including before the first query
        // returns.
        listView.setEmptyView(emptyView);
        listView.setDividerHeight(0);

        singleRadioView.setTextSize(14f);
        singleRadioView.setLabel("月份选择");
        singleRadioView.setRadioHeight(-1);
        singleRadioView.setRadioWidth(-1);
        // The listener compares the selected value against these exact comma-separated labels, so
        // changing a label here also means changing onChecked.
        singleRadioView.setData("一个月,三个月,六个月");
        singleRadioView.setDividerViewVisible(false);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                CrmBusinessChanceReportListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        singleRadioView.setCheckedListener(new SingleRadioView.OnCheckedListener() {
            @Override
            public void onChecked(String value) {
                // start time is the first day of the month, going back the chosen number of months
                Calendar calendar=Calendar.getInstance();
                // This is the number of months to step back from the current month, so the range
                // covers one, three or six calendar months, counting the current one. Any value
                // other than the first two labels falls through to 5.
                int time=0;
                if ("一个月".equals(value)){
                    time=0;
                }else if ("三个月".equals(value)){
                    time=2;
                }else {
                    time=5;
                }
                int month=calendar.get(Calendar.MONTH)-time;
                // Calendar.MONTH is zero-based, so a negative result means the start falls in the
                // previous year. For example, in February (1) with six months, 1-5 = -4, the year
                // drops by one and the month becomes 12-4 = 8 (September).
                if (month<0){
                    calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-1);
                    calendar.set(Calendar.MONTH,12+month);
                }else {
                    calendar.set(Calendar.MONTH,month);
                }
                // Zeroing the day-of-month and time fields puts the start at midnight on the first
                // day of that month.
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                startTime=DateUtil.formatDateTimeMillis(calendar.getTimeInMillis());
                // Each selection triggers a fresh query for the new range.
                initData();
            }
        });


        listView.setAdapter(adapter=new CommonAdapter<JSONObject>(this,R.layout.crm_list_item_businesschance_report,dataList) {
            @Override
            public void convert(ViewHolder viewHolder, final JSONObject item, final int position) {
                View labelLayout=viewHolder.getView(R.id.item_labellayout);
                TextView content=(TextView) viewHolder.getView(R.id.item_content);
                TextView content2=(TextView)viewHolder.getView(R.id.item_content2);
                TextView content3=(TextView)viewHolder.getView(R.id.item_content3);
                TextView content4=(TextView)viewHolder.getView(R.id.item_content4);
                TextView content5=(TextView)viewHolder.getView(R.id.item_content5);
                View divider=viewHolder.getView(R.id.item_divider);

                content.setText(item.getString("emp_name"));
                // fastjson's getIntValue returns 0 for a missing key, so absent counts show as "0"
                // instead of failing.
                content2.setText(item.getIntValue("chance_num")+"");
                content3.setText(item.getIntValue("contract_num")+"");
                content4.setText(item.getIntValue("customer_num")+"");
                content5.setText(item.getIntValue("biz_act_num")+"");

                // Only the first row shows the column-label header, and only the last row shows
                // the bottom divider. With a single row, position 0 wins, so the header shows and
                // the divider stays hidden.
                if (position==0){
                    labelLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                }else if (position==adapter.getCount()-1){
                    labelLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }else {
                    labelLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                // The listener is set again on every bind because rows are recycled. Capturing the
                // final item makes a click use this row's employee.
                content5.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        CrmFollowupChanceListQueryCreator queryCreator=new CrmFollowupChanceListQueryCreator(CrmFollowupChanceListQueryCreator.TYPE_FROMCHANCEREPORT);
                        HashMap map=new HashMap();
                        // The employee guid is passed as creator_id, which becomes a query
                        // parameter of the opened list.
                        map.put("creator_id",item.getString("emp_guid"));
                        ActionRouter.openQueryListWithParams(CrmBusinessChanceReportListActivity.this,null,queryCreator,null,map);
                    }
                });



            }


        });

        // This runs after the checked listener and the adapter are in place, so if the selection
        // fires onChecked, initData has an adapter to update.
        singleRadioView.checkRadio("一个月");

    }


    private void initData(){
        showWaitDialog("加载界面中...");
        MivaTraResultParser parser=new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                // Clearing before adding replaces the old rows with the new ones, so rows from an
                // earlier period do not pile up.
                dataList.clear();
                List<JSONObject> result=queryResultInfo.fetchJsonListResult();
                dataList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });

        // start_time and end_time are both strings produced by DateUtil formatting.
        QueryInfo queryInfo=new QueryInfo.Builder("739D373B1B31CC69E050840A0639712F")
                .addParameter("dept_guid",deptGuid)
                .addParameter("start_time",startTime)
                .addParameter("end_time",endTime)
                .build();

        // The list query matches the success handler, which reads the result with
        // fetchJsonListResult.
        QueryExecutor.queryList(queryInfo,parser);
    }


}
