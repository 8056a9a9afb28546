/*
 * Shows the result of one attendance check for a given date, half-day and business id: an overall
 * status and up to two sign-in records. onCreate reads the three values from the intent and builds
 * the views and a row adapter. It then runs a single-row query. The success callback turns each
 * filled sign slot of the result into a record and only then attaches the adapter. Each row shows
 * time, status, location and read-only images loaded by server file names.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class HgjtAttendanceSubmitDetailActivity extends BaseActivity
{
    public String checkDate;
    public int halfDayFlag;
    /**
     * Passed under "EXTRA_CONTENT" and sent as the query's business_id parameter.
     */
    public String businessId;

    public FormTextView statusView;
    public LinearLayoutListView listView;

    /**
     * Filled only by the success callback with zero, one or two entries; it is the adapter's
     * backing list.
     */
    public List records = new ArrayList();
    public CommonAdapter<JSONObject> adapter;

    /**
     * 界面启动
     * @param activity
     * @param checkDate
     * @param halfDayFlag
     * @param businessId
     */
    public static void start(Activity activity, String checkDate, int halfDayFlag, String businessId)
    {
        Intent intent = new Intent(activity, HgjtAttendanceSubmitDetailActivity.class);
        intent.putExtra("EXTRA_DATA", checkDate);
        intent.putExtra("param", halfDayFlag);
        intent.putExtra("EXTRA_CONTENT", businessId);
        activity.startActivity(intent);
    }

    private void initData()
    {
        showWaitDialog("加载界面中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo result) {
                // With no result row the status stays empty and the list gets no adapter, so
                // nothing is listed.
                JSONObject resultObj = result.fetchJsonResult();
                if (resultObj != null) {
                    String checkStatus = resultObj.getString("check_status");
                    String signTime1 = resultObj.getString("sign_time1");
                    String signStatus1 = resultObj.getString("sign_status1");
                    String signAddr1 = resultObj.getString("sign_addr1");
                    String signImg1 = resultObj.getString("sign_img1");
                    String signTime2 = resultObj.getString("sign_time2");
                    String signStatus2 = resultObj.getString("sign_status2");
                    String signAddr2 = resultObj.getString("sign_addr2");
                    String signImg2 = resultObj.getString("sign_img2");

                    statusView.setContent(checkStatus);

                    // A slot becomes a record only when its time is non-empty, so a result with
                    // sign_time1 set and sign_time2 empty yields one row.
                    if (TextUtils.isEmpty(signTime1) == false) {
                        JSONObject signRecord1 = new JSONObject();
                        signRecord1.put("time", signTime1);
                        signRecord1.put("status", signStatus1);
                        signRecord1.put("addr", signAddr1);
                        signRecord1.put("images", signImg1);
                        records.add(signRecord1);
                    }
                    if (TextUtils.isEmpty(signTime2) == false) {
                        JSONObject signRecord2 = new JSONObject();
                        signRecord2.put("time", signTime2);
                        signRecord2.put("status", signStatus2);
                        signRecord2.put("addr", signAddr2);
                        signRecord2.put("images", signImg2);
                        records.add(signRecord2);
                    }
                    // The adapter is attached only after records is filled, so the list is built
                    // once with all the rows.
                    listView.setAdapter(adapter);
                }
            }
        });
        // 0 maps to "am" and any other value to "pm", as in the other attendance screens.
        String dayFlag = (halfDayFlag == 0) ? "am" : "pm";
        // Single-row query keyed by the fixed string shown; the date, half-day and business id
        // narrow it down.
        QueryInfo info = new QueryInfo.Builder("AABFBCE804A877E0F050840A0639425D")
                .addParameter("check_date", checkDate)
                .addParameter("day_flag", dayFlag)
                .addParameter("business_id", businessId)
                .build();
        QueryExecutor.queryOne(info, parser);
    }

    private void initUI()
    {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        statusView = (FormTextView) findViewById(R.id.statusView);
        listView = (LinearLayoutListView) findViewById(R.id.listView);

        statusView.setLabel("考勤状态:");
        statusView.setCompactLabel();

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });

        // Created here but not attached to listView; attachment happens in the query callback.
        adapter = new CommonAdapter<JSONObject>(this, R.layout.hgjt_item_attendancesubmit_detail, records) {
            @Override
            public void convert(ViewHolder holder, JSONObject obj, int position) {
                FormTextView timeView = (FormTextView) holder.getView(R.id.timeView);
                // This local row view hides the activity field of the same name, so inside convert
                // statusView means the row's status, not the overall one.
                FormTextView statusView = (FormTextView) holder.getView(R.id.statusView);
                FormTextView addrView = (FormTextView) holder.getView(R.id.addrView);
                ImageOperateView imageView = (ImageOperateView) holder.getView(R.id.imageView);

                // The time is read as a long, the form DateUtil.formatDateTimeMillis takes.
                long timeMills = obj.getLongValue("time");
                String status = obj.getString("status");
                String addr = obj.getString("addr");
                String imagesStr = obj.getString("images");

                timeView.setLabel("打卡时间:");
                timeView.setCompactLabel();
                timeView.setDividerViewVisible(false);
                statusView.setLabel("打卡状态:");
                statusView.setCompactLabel();
                statusView.setDividerViewVisible(false);
                addrView.setLabel("定位地址:");
                addrView.setCompactLabel();
                addrView.setDividerViewVisible(false);

                timeView.setContent(DateUtil.formatDateTimeMillis(timeMills));
                statusView.setContent(status);
                addrView.setContent(addr);
                // The row position is passed as the image view's data, and the view is set
                // read-only before its images load by server name from the stored string.
                imageView.setData(position);
                imageView.setReadOnly(true);
                imageView.loadFromServerNames(imagesStr);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgjt_activity_attendancesubmit_detail);

        checkDate = getIntent().getStringExtra("EXTRA_DATA");
        halfDayFlag = getIntent().getIntExtra("param", 0);
        businessId = getIntent().getStringExtra("EXTRA_CONTENT");

        // initUI must run first because the query callback writes to statusView and attaches the
        // adapter created there.
        initUI();
        initData();
    }
}
