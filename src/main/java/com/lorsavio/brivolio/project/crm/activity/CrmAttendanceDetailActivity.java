/*
 * Shows the details of one attendance record on swipeable pages, one for sign-in and optionally
 * one for sign-out. onCreate reads the record map from the intent, builds the views, then runs a
 * single query by the record's guid. The query callback passes the result map to populatePages,
 * which builds the fragments and the pager adapter. The radio group and the pager listen to each
 * other so that tapping a tab and swiping stay in step.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.form.attendance.AttendanceDetailFragment;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import pager.PagerFragmentAdapter;

public class CrmAttendanceDetailActivity extends BaseActivity {

    public FlowRadioGroup radioGroup;
    public ViewPager pager;

    /**
     * Record map passed under "EXTRA_DATA"; it supplies "check_type" and the "guid" used by the
     * query.
     */
    public HashMap extraData;
    public String checkType;

    /**
     * Fragments given to the pager adapter; populatePages appends to this list, so it holds one or
     * two pages after a single load.
     */
    public ArrayList fragments=new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_attendance_detail);

        // Without the map there is no guid to query, so the screen shows an error and closes
        // instead of building views.
        extraData=(HashMap) getIntent().getSerializableExtra("EXTRA_DATA");
        if(extraData!=null){
            checkType=(String) extraData.get("check_type");
            initUI();
            initData();
        }else{
            alertError("界面加载异常");
            back();
        }

    }

    private void initUI(){
        TopBar topBar=findViewById(R.id.panel_top);
        radioGroup=findViewById(R.id.radiogroup);
        pager=findViewById(R.id.panel_pager);
        // A check type of "1" has only a sign-in page, so the tab switcher is hidden and only one
        // page is built.
        if("1".equals(checkType)){
            radioGroup.setVisibility(View.GONE);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        //选中选项时切换到对应页面
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Radio button ids map to page indexes 0 and 1; any other id leaves the pager
                // where it is.
                if(checkedId==R.id.radiobtn_content){
                    pager.setCurrentItem(0,true);
                }else if(checkedId==R.id.radiobtn_content2){
                    pager.setCurrentItem(1,true);
                }
            }
        });
       // 左右滑动切换时切换到对应选项
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i,float v,int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Checking a button here calls the listener above, which only sets the same page
                // again, so the two listeners do not loop.
                if(pos==0){
                    radioGroup.check(R.id.radiobtn_content);
                }else if(pos==1){
                    radioGroup.check(R.id.radiobtn_content2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initData(){
        showWaitDialog("加载界面中...");
        MivaTraResultParser parser=new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResult) {
                Map<String,String> infoMap=queryResult.fetchMapResult();
                // The same result map feeds both pages; passing null for the second map suppresses
                // the sign-out page when the check type is "1".
                if("1".equals(checkType)){
                    populatePages(infoMap,null);
                }else{
                    populatePages(infoMap,infoMap);
                }
            }
        });
        // The query is looked up by this fixed id and takes the record's guid as its only
        // parameter.
        QueryInfo queryInfo=new QueryInfo.Builder("737502042112FD50E050840A06391695")
                .addParameter("guid",extraData.get("guid"))
                .build();
        QueryExecutor.execute(queryInfo,parser);
    }

    /**
     * The first fragment is flagged true with inMap and the optional second one false with outMap,
     * so each fragment picks out its own half of the same record.
     */
    public final void populatePages( Map inMap, Map outMap){
        AttendanceDetailFragment fragment1 =new AttendanceDetailFragment();
        fragment1.setData(true,inMap);
        fragments.add(fragment1);

        if(outMap!=null){
            AttendanceDetailFragment fragment2 =new AttendanceDetailFragment();
            fragment2.setData(false,outMap);
            fragments.add(fragment2);
        }
        PagerFragmentAdapter adapter=new PagerFragmentAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(adapter);
        // Selecting the first tab after the adapter is set keeps the tab state matched to page 0.
        radioGroup.check(R.id.radiobtn_content);
    }
}
