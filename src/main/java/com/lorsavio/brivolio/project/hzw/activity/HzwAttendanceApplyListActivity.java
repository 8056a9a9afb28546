/*
 * Activity with two pages of HzwAttendanceApplyListFragment, in modes 1 and 2, held in a ViewPager
 * and paired with a two-button radio group. Tapping a button moves the pager, and swiping the
 * pager checks the matching button, so tab and page stay aligned.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hzw.fragment.HzwAttendanceApplyListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import pager.FragmentListPagerAdapter;

import java.util.ArrayList;

public class HzwAttendanceApplyListActivity extends BaseActivity {
    public FlowRadioGroup radioGroup;
    public ViewPager viewPager;

    public HzwAttendanceApplyListFragment firstFragment, secondFragment;

    /**
     * Raw list handed to FragmentListPagerAdapter; its order sets the page index, with mode 1 at 0
     * and mode 2 at 1.
     */
    public ArrayList fragments = new ArrayList();


    /**
     * Must run after initUI, which assigns the viewPager and radioGroup used here.
     */
    private void initData() {
        firstFragment = new HzwAttendanceApplyListFragment();
        firstFragment.setMode(1);
        secondFragment = new HzwAttendanceApplyListFragment();
        secondFragment.setMode(2);

        // Cleared first so that a repeat call does not add the pages twice.
        fragments.clear();
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Checking the first button fires the change listener set in initUI, which selects page 0.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI() {
        TopBar titlePanel = (TopBar) findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager) findViewById(R.id.panel_pager);

        // title is not declared in this class; the inherited field is shown in the top bar.
        titlePanel.setTitle(title);
        titlePanel.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // Button ids other than the two known ones are ignored.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    viewPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.radiobtn_content2) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps pages 0 and 1 back to their buttons; together with the radio listener, this
                // keeps tab and page in step both ways.
                if (position == 0) {
                    radioGroup.check(R.id.radiobtn_content);
                } else if (position == 1) {
                    radioGroup.check(R.id.radiobtn_content2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzw_activity_attendance_applylist);
        initUI();
        initData();
    }

}
