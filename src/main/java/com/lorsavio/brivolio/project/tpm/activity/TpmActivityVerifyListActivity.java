/*
 * Shows two cost-verification lists on a ViewPager, switched by a FlowRadioGroup. Both pages use
 * CommonQueryModuleDataListFragment, with a TpmActivityCostVerifyListQueryCreator built with false
 * for the first page and true for the second. The radio group and the pager update each other, so
 * tapping a button or swiping keeps both in step. Every onResume reloads whichever list is
 * currently selected.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.querycreator.TpmActivityCostVerifyListQueryCreator;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;

import java.util.ArrayList;

import adapter.FragmentPagerAdapter;

public class TpmActivityVerifyListActivity extends BaseActivity {

    public FlowRadioGroup radioGroup;
    public ViewPager viewPager;

    public ArrayList fragments = new ArrayList();


    /**
     * Maps the checked button to its page: radiobtn_content goes to index 0 and radiobtn_content2
     * to index 1. It calls reload(null) on that fragment. Any exception, such as a cast or index
     * failure, is printed and ignored.
     */
    private void refreshChecked() {
        try {
            int checkId = radioGroup.getCheckedRadioButtonId();
            if (checkId == R.id.radiobtn_content) {
                ((CommonQueryModuleDataListFragment) fragments.get(0)).reload(null);
            } else if (checkId == R.id.radiobtn_content2) {
                ((CommonQueryModuleDataListFragment) fragments.get(1)).reload(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragment() {
        CommonQueryModuleDataListFragment fragment1 = new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment2 = new CommonQueryModuleDataListFragment();

        // The two pages differ only in the boolean given to the query creator; their order here
        // fixes which button shows which list.
        fragment1.loadModuleInfo(this, null, new TpmActivityCostVerifyListQueryCreator(false));
        fragment2.loadModuleInfo(this, null, new TpmActivityCostVerifyListQueryCreator(true));

        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


        // Checking the first button fires the listener set in initUI, which moves the pager to
        // page 0. This is why initUI must run before initFragment.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager) findViewById(R.id.panel_pager);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                TpmActivityVerifyListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        // A button change moves the pager with smooth scrolling; ids other than the two known
        // buttons are ignored.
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
                // A swipe to page 0 or 1 checks the matching button, which brings the radio group
                // back in line with the pager.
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
        setContentView(R.layout.tpm_activity_activityverify_list);
        initUI();
        initFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume lets the visible list pick up changes made on screens opened from
        // it.
        refreshChecked();
    }
}
