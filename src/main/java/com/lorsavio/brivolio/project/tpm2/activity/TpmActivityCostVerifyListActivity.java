/*
 * Shows two list pages of the same fragment class, one with list type 1 and one with list type 2,
 * in a ViewPager with a radio group above it as tabs. initUI must run before initFragment, because
 * initFragment uses the pager and radio group fields that initUI fills. A tap on a radio button
 * moves the pager to its page, and a swipe checks the matching button, so the two stay in step.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm2.fragment.TpmActivityCostVerifyListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;

import adapter.FragmentListAdapter;

public class TpmActivityCostVerifyListActivity extends BaseActivity {

    /**
     * Order here is page order: index 0 is the type 1 list and index 1 the type 2 list, which the
     * two listeners rely on.
     */
    public ArrayList fragments=new ArrayList();
    public FlowRadioGroup radioGroup;
    public ViewPager pager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activitycost_verify_list);
        initUI();
        initFragment();
    }

    private void initFragment() {

        TpmActivityCostVerifyListFragment myVerifyFragment=new TpmActivityCostVerifyListFragment();
        TpmActivityCostVerifyListFragment wwVerifyFragment=new TpmActivityCostVerifyListFragment();
        // Both pages are the same fragment class; only this list type makes their content differ.
        myVerifyFragment.setListType(1);
        wwVerifyFragment.setListType(2);
        fragments.add(myVerifyFragment);
        fragments.add(wwVerifyFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // Checks the first tab once the adapter is set, so the first page and first button start
        // selected together.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI() {
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        pager = (ViewPager) findViewById(R.id.panel_pager);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Maps the two button ids to pages 0 and 1 with a scroll animation; any other id leaves
        // the pager unchanged.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content) {
                    pager.setCurrentItem(0,true);
                } else if (checkedId == R.id.radiobtn_content2) {
                    pager.setCurrentItem(1,true);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Mirrors the page index back onto the radio group; positions other than 0 and 1 are
            // ignored.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    radioGroup.check(R.id.radiobtn_content);
                }
                else if(position==1) {
                    radioGroup.check(R.id.radiobtn_content2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
