/*
 * Approval list screen with four ApproveListFragment pages in a ViewPager, given approve types 0
 * to 3 and matched by position to four radio buttons. The radio group and the pager are kept in
 * step both ways: checking a button scrolls the pager, and selecting a page checks the matching
 * button. onCreate runs initUI before initFragment, because the adapter is set on the pager that
 * initUI looks up.
 */
package com.lorsavio.workflow.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.fragment.ApproveListFragment;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

import adapter.FragmentListAdapter;

@RouterAnno(hostAndPath = "workflow_activity/work_approve_list")
public class ApproveListActivity extends BaseActivity {
    private FlowRadioGroup radioGroup;
    private ApproveListFragment startFragment;
    private ApproveListFragment needDoFragment;
    private ApproveListFragment doneFragment;
    private ApproveListFragment copyFragment;
    /**
     * The list order is the page order that both listeners rely on: index 0 to 3 match
     * radiobtn_start, radiobtn_need_do, radiobtn_done and radiobtn_copy.
     */
    private List<ApproveListFragment> fragments = new ArrayList<ApproveListFragment>();
    private ViewPager pager;

    /**
     * Each type is set before its fragment goes into the adapter. pager must already be assigned
     * here, otherwise setAdapter fails on null.
     */
    private void initFragment(){
        startFragment = new ApproveListFragment();
        startFragment.setApproveType(0);
        needDoFragment = new ApproveListFragment();
        needDoFragment.setApproveType(1);
        doneFragment = new ApproveListFragment();
        doneFragment.setApproveType(2);
        copyFragment = new ApproveListFragment();
        copyFragment.setApproveType(3);
        fragments.add(startFragment);
        fragments.add(needDoFragment);
        fragments.add(doneFragment);
        fragments.add(copyFragment);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    private void initUI(){
        TopBar topBar = (TopBar)findViewById(R.id.panel_top);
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
        radioGroup = (FlowRadioGroup)findViewById(R.id.radiogroup);
        pager = (ViewPager)findViewById(R.id.approve_pager);
        // An id that matches none of the four buttons leaves the page unchanged.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if(checkedId == R.id.radiobtn_start){
                    pager.setCurrentItem(0, true);
                }else if(checkedId == R.id.radiobtn_need_do){
                    pager.setCurrentItem(1, true);
                }else if(checkedId == R.id.radiobtn_done){
                    pager.setCurrentItem(2, true);
                }else if(checkedId == R.id.radiobtn_copy){
                    pager.setCurrentItem(3, true);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onCheckedChanged, which then calls setCurrentItem
                // with the page that is already shown.
                if(position == 0){
                    radioGroup.check(R.id.radiobtn_start);
                }else if(position == 1){
                    radioGroup.check(R.id.radiobtn_need_do);
                }else if(position == 2){
                    radioGroup.check(R.id.radiobtn_done);
                }else if(position == 3){
                    radioGroup.check(R.id.radiobtn_copy);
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
        setContentView(R.layout.activity_approve_list);
        initUI();
        // Calling initFragment first would hit a null pager, since initUI is what finds it.
        initFragment();
    }
}
