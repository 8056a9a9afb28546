/*
 * Hosts two pages of the same list fragment in a view pager and keeps a two-button radio group in
 * step with the pager. onCreate must call initUI before initFragment, because initFragment reads
 * the pager and radio group fields that initUI fills. Checking a radio button moves the pager, and
 * selecting a page checks the matching button, so either control drives the other. The first page
 * shows list type 2 and the second shows list type 1.
 */
package com.lorsavio.brivolio.project.tpm2.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm2.fragment.TpmActivityListFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import adapter.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * APP我的活动管理列表页面
 */

public class TpmActivityListActivity extends BaseActivity {

    public ViewPager pager;
    public FlowRadioGroup radioGroup;
    /**
     * Holds the fragments in page order. Index 0 pairs with radiobtn_content and index 1 with
     * radiobtn_content2, matching both listeners set up in initUI.
     */
    public ArrayList fragments = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activityapply_list);
        initUI();
        initFragment();
    }

    private void initFragment(){
        TpmActivityListFragment declareFragment = new TpmActivityListFragment();
        TpmActivityListFragment verifyFragment = new TpmActivityListFragment();
        // Page 0 gets list type 2 and page 1 gets list type 1, so the button order follows page
        // order rather than the numeric order of the types.
        declareFragment.setListType(2);
        verifyFragment.setListType(1);
        fragments.add(declareFragment);
        fragments.add(verifyFragment);

        //创建适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        //给ViewPager设置适配器
        pager.setAdapter(adapter);
        // Checking the first button at start fires the radio listener, which initUI has already
        // attached, and that listener sets the pager to item 0.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        pager = (ViewPager) findViewById(R.id.panel_pager);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // back() comes from the base activity.
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId){
                // Any other checked id is ignored, so a third button would not move the pager.
                if(checkedId == R.id.radiobtn_content){
                    pager.setCurrentItem(0, true);
                }else if(checkedId == R.id.radiobtn_content2){
                    pager.setCurrentItem(1, true);
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Checking a button here fires the radio listener again, which points the
                    // pager back at the page it is already showing.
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
}
