/*
 * Hosts four query-driven project lists in a ViewPager, with a radio group acting as tabs. Each
 * fragment loads its own module config and query creator. Choosing a radio moves the pager, and
 * swiping the pager checks the matching radio. initUI must run before initFragment, which uses the
 * radio group and pager it looks up. Each onResume reloads only the list whose radio is checked.
 */
package com.lorsavio.brivolio.project.crm.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.crm.querycreator.CrmProjectCloseListQueryCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmProjectDoingListQueryCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmProjectDoneListQueryCreator;
import com.lorsavio.brivolio.project.crm.querycreator.CrmProjectTodoListQueryCreator;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;

import pager.FragmentListPagerAdapter;

import java.util.ArrayList;

/**
 * 项目列表界面
 *
 * */
public class CrmProjectListActivity extends BaseActivity {

    /**
     * The index order (0 to 3) must match the four radio ids. Both listeners and
     * refreshCurrentFragment rely on that mapping.
     */
    public ArrayList fragments = new ArrayList();

    public FlowRadioGroup radioGroup;

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_projectlist);
        initUI();
        initFragment();
    }

    private void initUI(){
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        radioGroup=(FlowRadioGroup)findViewById(R.id.radiogroup);
        viewPager=(ViewPager)findViewById(R.id.panel_pager);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                CrmProjectListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup radioGroup, int checkedId) {
                // Any other checked id leaves the pager where it is.
                if (checkedId == R.id.radiobtn_content){
                    viewPager.setCurrentItem(0,true);
                } else if (checkedId == R.id.radiobtn_content2){
                    viewPager.setCurrentItem(1,true);
                } else if (checkedId == R.id.radiobtn_content3){
                    viewPager.setCurrentItem(2,true);
                } else if (checkedId == R.id.radiobtn_content4){
                    viewPager.setCurrentItem(3,true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages outside 0 to 3 leave the radio selection unchanged.
                if (i == 0){
                    radioGroup.checkRadioButton(R.id.radiobtn_content);
                }else if (i ==1){
                    radioGroup.checkRadioButton(R.id.radiobtn_content2);
                }else if (i ==2){
                    radioGroup.checkRadioButton(R.id.radiobtn_content3);
                }else if (i ==3){
                    radioGroup.checkRadioButton(R.id.radiobtn_content4);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragment() {

        CommonQueryModuleDataListFragment fragment1 =new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment2 =new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment3 =new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment4 =new CommonQueryModuleDataListFragment();

        // Each fragment gets a config asset path and the query creator for its own project state.
        fragment1.loadModuleInfo(this,"crm/project_list_todo.json", new CrmProjectTodoListQueryCreator());
        fragment2.loadModuleInfo(this,"crm/project_list_doing.json", new CrmProjectDoingListQueryCreator());
        fragment3.loadModuleInfo(this,"crm/project_list_done.json", new CrmProjectDoneListQueryCreator());
        fragment4.loadModuleInfo(this,"crm/project_list_close.json", new CrmProjectCloseListQueryCreator());

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);

        // The pager adapter is built over the fragments list filled above, so the page order
        // follows the add order.
        FragmentListPagerAdapter fragmentPagerAdapter=new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(fragmentPagerAdapter);

        // Starts on the first tab, so the first onResume reloads fragment 0.
        radioGroup.checkRadioButton(R.id.radiobtn_content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the current list reloads both on first
        // display and on every return to this screen.
        refreshCurrentFragment();
    }

    private void refreshCurrentFragment() {
        // If no radio is checked, nothing reloads. Any exception during reload is printed and
        // swallowed instead of ending the activity.
        try {
            int checkedId=radioGroup.getCheckedRadioButtonId();
            if (checkedId==R.id.radiobtn_content){
                CommonQueryModuleDataListFragment fragment = (CommonQueryModuleDataListFragment) fragments.get(0);
                fragment.reload(null);
            }else if (checkedId==R.id.radiobtn_content2){
                CommonQueryModuleDataListFragment fragment = (CommonQueryModuleDataListFragment) fragments.get(1);
                fragment.reload(null);
            }else if (checkedId==R.id.radiobtn_content3){
                CommonQueryModuleDataListFragment fragment = (CommonQueryModuleDataListFragment) fragments.get(2);
                fragment.reload(null);
            }else if (checkedId==R.id.radiobtn_content4){
                CommonQueryModuleDataListFragment fragment = (CommonQueryModuleDataListFragment) fragments.get(3);
                fragment.reload(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
