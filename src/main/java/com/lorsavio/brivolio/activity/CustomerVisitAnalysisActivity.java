/*
 * Shows a visit-analysis screen made of a top bar, a radio group and a pager holding a rate
 * fragment and a count fragment. onCreate reads the title from the launching intent, then initUI
 * finds the views and wires the listeners, then initFragments builds the pager adapter. initUI has
 * to run first because initFragments uses the viewPager field it sets. The radio group and the
 * pager stay in step: checking a button moves the pager, and selecting a page checks the matching
 * button.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.fragment.CustomerVisitAnalysisCountFragment;
import com.lorsavio.brivolio.fragment.CustomerVisitAnalysisRateFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.NoScrollViewPager;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import pager.FragmentListPagerAdapter;

import java.util.ArrayList;

/**
 * 客户访问分析页面
 */
public class CustomerVisitAnalysisActivity extends BaseActivity {
    public String title;
    public CustomerVisitAnalysisRateFragment rateFragment;
    public CustomerVisitAnalysisCountFragment countFragment;
    /**
     * Fragments in the order they are added; a fragment's index in this list is its page index in
     * the pager.
     */
    public ArrayList<Fragment> fragments=new ArrayList<>();
    public FlowRadioGroup radioGroup;
    public NoScrollViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit_analysis);
        // Read once, before initUI passes it to the top bar; it is null when the launching intent
        // carries no such extra.
        title=getIntent().getStringExtra("EXTRA_TITLE");
        initUI();
        initFragments();
    }

    private void initUI(){
        TopBar topBar=(TopBar)findViewById(R.id.visit_analysis_topbar);
        radioGroup=(FlowRadioGroup)findViewById(R.id.radiogroup);
        viewPager=(NoScrollViewPager)findViewById(R.id.visit_analysis_pager) ;
        // Called with true before any listener is attached; the pager is moved by setCurrentItem
        // from the radio listener below.
        viewPager.setNoScroll(true);
        topBar.setTitle(title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Maps each radio id to a page index (0, 1 or 2) with an animated move; any other checked
        // id leaves the pager where it is.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    viewPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.radiobtn_content2) {
                    viewPager.setCurrentItem(1, true);
                }else if (checkedId== R.id.radiobtn_content3) {
                    viewPager.setCurrentItem(2, true);
                }
            }
        });
        // Reverse mapping: selecting page 0, 1 or 2 checks the matching radio button, and any
        // other position changes nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    radioGroup.check(R.id.radiobtn_content);
                } else if (position == 1) {
                    radioGroup.check(R.id.radiobtn_content2);
                }else if (position == 2) {
                    radioGroup.check(R.id.radiobtn_content3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Adds the rate fragment at index 0 and the count fragment at index 1, then hands the list to
     * a new adapter; calling this again would append both fragments a second time and replace the
     * adapter.
     */
    public final void initFragments(){
        rateFragment=new CustomerVisitAnalysisRateFragment();
        countFragment = new CustomerVisitAnalysisCountFragment();
        fragments.add(rateFragment);
        fragments.add(countFragment);
        FragmentListPagerAdapter adapter=new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }
}
