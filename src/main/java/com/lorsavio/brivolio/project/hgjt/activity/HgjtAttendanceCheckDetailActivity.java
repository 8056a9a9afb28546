/*
 * Shows one day's attendance records for a morning or afternoon half, split across six swipeable
 * pages: all records, then five check statuses. onCreate reads the date and half-day flag from the
 * intent. It then wires the views, builds one fragment per page with status index 0 to 5, and
 * posts a request whose result is tallied into per-status counts on the radio buttons. Radio
 * buttons and ViewPager pages mirror each other through the same index order. Search text goes
 * only to the fragment on the page tracked in currentPage.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hgjt.fragment.HgjtAttendanceCheckDetailFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import pager.FragmentListPagerAdapter;

public class HgjtAttendanceCheckDetailActivity extends BaseActivity
{
    public SearchLayoutView searchView;
    public FlowRadioGroup radioGroup;
    public RadioButton allButton;
    public RadioButton notCheckedButton;
    public RadioButton normalButton;
    public RadioButton abnormalButton;
    public RadioButton leaveButton;
    public RadioButton adjustButton;
    public ViewPager viewPager;

    /**
     * Both come from the launching intent; a halfDayFlag of 0 means morning ("am") and any other
     * value afternoon ("pm").
     */
    public String checkDate;
    public int halfDayFlag;

    /**
     * Index of the visible page, starting at 0 and updated only from onPageSelected; it picks
     * which fragment receives search text.
     */
    public int currentPage;
    /**
     * Raw list cast back to the fragment type on use; position i holds the fragment with status
     * index i, matching ViewPager page i and the i-th radio button.
     */
    public ArrayList fragments = new ArrayList();

    /**
     * 界面启动
     * @param activity
     * @param checkDate
     * @param halfDayFlag
     */
    public static void start(Activity activity, String checkDate, int halfDayFlag)
    {
        // The extra keys here must match the ones onCreate reads, or the date arrives null and the
        // flag falls back to 0.
        Intent intent = new Intent(activity, HgjtAttendanceCheckDetailActivity.class);
        intent.putExtra("EXTRA_DATA", checkDate);
        intent.putExtra("param", halfDayFlag);
        activity.startActivity(intent);
    }

    private void initData()
    {
        NetResultParser parser = new NetResultParser(this);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // Tallies each record's check_status against the five labels, which are the same
                // texts the count setters below use. Records with any other or missing status are
                // counted only in the total.
                List<JSONObject> objList = JsonUtils.parseJsonObjectList(json);
                int notCheckedCount = 0;
                int normalCount = 0;
                int abnormalCount = 0;
                int leaveCount = 0;
                int adjustCount = 0;
                for (JSONObject jo : objList) {
                    String status = jo.getString("check_status");
                    if ("未打卡".equals(status)) {
                        notCheckedCount++;
                    } else if ("正常".equals(status)) {
                        normalCount++;
                    } else if ("异常".equals(status)) {
                        abnormalCount++;
                    } else if ("请假".equals(status)) {
                        leaveCount++;
                    } else if ("调班".equals(status)) {
                        adjustCount++;
                    }
                }
                // The total is the full list size, so the five counts can sum to less. For
                // example, statuses 正常, 请假 and one unknown value give total 3, normal 1, leave 1
                // and the rest 0.
                setTotalCount(objList.size());
                setNotCheckedCount(notCheckedCount);
                setNormalCount(normalCount);
                setAbnormalCount(abnormalCount);
                setLeaveCount(leaveCount);
                setAdjustCount(adjustCount);
            }
        });
        // Same mapping as in the other attendance screens: 0 becomes "am", everything else "pm".
        String dayFlag = (halfDayFlag == 0) ? "am" : "pm";
        JSONObject paraObj = new JSONObject();
        paraObj.put("check_date", checkDate);
        paraObj.put("day_flag", dayFlag);

        NetWorkMgr.INSTANCE.postJson(null, "get_check_list_by_status", paraObj.toJSONString(), parser, null, true);
    }

    private void initUI()
    {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        searchView = (SearchLayoutView) findViewById(R.id.searchView);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        allButton = (RadioButton) findViewById(R.id.radiobtn_content0);
        notCheckedButton = (RadioButton) findViewById(R.id.radiobtn_content);
        normalButton = (RadioButton) findViewById(R.id.radiobtn_content2);
        abnormalButton = (RadioButton) findViewById(R.id.radiobtn_content3);
        leaveButton = (RadioButton) findViewById(R.id.radiobtn_content4);
        adjustButton = (RadioButton) findViewById(R.id.radiobtn_content5);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        searchView.setHint("请输入人员名称或部门信息");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                // Guards the list lookup, since fragments is only filled by initFragments and a
                // page index outside 0..size-1 would throw.
                int currPage = getCurrentPage();
                if (currPage >= 0 && currPage < fragments.size()) {
                    HgjtAttendanceCheckDetailFragment fragment = (HgjtAttendanceCheckDetailFragment) fragments.get(getCurrentPage());
                    fragment.filter(searchText);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Button-to-page mapping; the order must stay in step with the fragments added in
                // initFragments and with the reverse mapping in onPageSelected.
                if (checkedId == R.id.radiobtn_content0) {
                    viewPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.radiobtn_content) {
                    viewPager.setCurrentItem(1, true);
                } else if (checkedId == R.id.radiobtn_content2) {
                    viewPager.setCurrentItem(2, true);
                } else if (checkedId == R.id.radiobtn_content3) {
                    viewPager.setCurrentItem(3, true);
                } else if (checkedId == R.id.radiobtn_content4) {
                    viewPager.setCurrentItem(4, true);
                } else if (checkedId == R.id.radiobtn_content5) {
                    viewPager.setCurrentItem(5, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the page here is what makes a later search go to the fragment the user
                // is looking at, whether the page changed by swipe or by button.
                setCurrentPage(position);

                // Reverse mapping so a swipe also moves the radio selection; positions beyond 5
                // leave the selection unchanged.
                if (position == 0) {
                    radioGroup.check(R.id.radiobtn_content0);
                } else if (position == 1) {
                    radioGroup.check(R.id.radiobtn_content);
                } else if (position == 2) {
                    radioGroup.check(R.id.radiobtn_content2);
                } else if (position == 3) {
                    radioGroup.check(R.id.radiobtn_content3);
                } else if (position == 4) {
                    radioGroup.check(R.id.radiobtn_content4);
                } else if (position == 5) {
                    radioGroup.check(R.id.radiobtn_content5);
                }
            }
        });
    }

    /**
     * Public read access to the values taken from the intent in onCreate.
     */
    public String getCheckDate() {
        return checkDate;
    }

    public int getHalfDayFlag() {
        return halfDayFlag;
    }

    public final void initFragments()
    {
        // Clearing first means a repeated call replaces the six pages rather than appending six
        // more; a new adapter is then built over the refilled list.
        fragments.clear();

        HgjtAttendanceCheckDetailFragment fragment_all = new HgjtAttendanceCheckDetailFragment();
        fragment_all.setStatusIndex(0);
        fragments.add(fragment_all);

        HgjtAttendanceCheckDetailFragment fragment_notChecked = new HgjtAttendanceCheckDetailFragment();
        fragment_notChecked.setStatusIndex(1);
        fragments.add(fragment_notChecked);

        HgjtAttendanceCheckDetailFragment fragment_normal = new HgjtAttendanceCheckDetailFragment();
        fragment_normal.setStatusIndex(2);
        fragments.add(fragment_normal);

        HgjtAttendanceCheckDetailFragment fragment_abnormal = new HgjtAttendanceCheckDetailFragment();
        fragment_abnormal.setStatusIndex(3);
        fragments.add(fragment_abnormal);

        HgjtAttendanceCheckDetailFragment fragment_leave = new HgjtAttendanceCheckDetailFragment();
        fragment_leave.setStatusIndex(4);
        fragments.add(fragment_leave);

        HgjtAttendanceCheckDetailFragment fragment_adjust = new HgjtAttendanceCheckDetailFragment();
        fragment_adjust.setStatusIndex(5);
        fragments.add(fragment_adjust);

        // Needs viewPager and radioGroup, so initUI must run before this method.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Starts on the "all" button, matching page 0 and the initial currentPage of 0.
        radioGroup.check(R.id.radiobtn_content0);
    }

    private int getCurrentPage()
    {
        return this.currentPage;
    }

    private void setCurrentPage(int pageNum)
    {
        this.currentPage = pageNum;
    }

    /**
     * 设置搜索内容
     * @param searchText
     */
    public void setSearchContent(String searchText)
    {
        // Null is turned into an empty string so the search view always receives a string.
        if (searchText == null) {
            searchText = "";
        }
        searchView.setContent(searchText);
    }

    /**
     * 设置全部总数
     * @param count
     */
    public void setTotalCount(int count)
    {
        // Label and count are joined by a newline so the button shows two lines, e.g. a count of
        // 12 gives "全部\n12". The other setters follow the same pattern.
        allButton.setText("全部" + "\n" + count);
    }

    /**
     * 设置未打卡数量
     * @param count
     */
    public void setNotCheckedCount(int count)
    {
        notCheckedButton.setText("未打卡" + "\n" + count);
    }

    /**
     * 设置正常数量
     * @param count
     */
    public void setNormalCount(int count)
    {
        normalButton.setText("正常" + "\n" + count);
    }

    /**
     * 设置异常数量
     * @param count
     */
    public void setAbnormalCount(int count)
    {
        abnormalButton.setText("异常" + "\n" + count);
    }

    /**
     * 设置请假数量
     * @param count
     */
    public void setLeaveCount(int count)
    {
        leaveButton.setText("请假" + "\n" + count);
    }

    /**
     * 设置调班数量
     * @param count
     */
    public void setAdjustCount(int count)
    {
        adjustButton.setText("调班" + "\n" + count);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgjt_activity_attendancecheck_detail);

        checkDate = getIntent().getStringExtra("EXTRA_DATA");
        // A missing "param" extra defaults to 0, i.e. the morning half.
        halfDayFlag = getIntent().getIntExtra("param", 0);

        // Order matters: initFragments uses views found in initUI, and the success callback of
        // initData writes to the radio buttons.
        initUI();
        initFragments();
        initData();
    }
}
