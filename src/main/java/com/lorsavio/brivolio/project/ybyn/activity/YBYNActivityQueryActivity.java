package com.lorsavio.brivolio.project.ybyn.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ybyn.querycreator.YbynActivityListQueryCreator;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.querymodule.fragment.CommonQueryModuleDataListFragment;
import pager.FragmentListPagerAdapter;

import java.util.ArrayList;

public class YBYNActivityQueryActivity extends BaseActivity {


    public ViewPager viewPager;
    public FlowRadioGroup radioGroup;
    public ArrayList fragments = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybyn_activity_queryactivity);
        initUI();

        initFragment();
    }

    private void initUI() {
        final TopBar mTopBar = (TopBar) findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager) findViewById(R.id.panel_pager);
        mTopBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content)
                    viewPager.setCurrentItem(0, true);
                else if (checkedId == R.id.radiobtn_content2)
                    viewPager.setCurrentItem(1, true);
                else if (checkedId == R.id.radiobtn_content3) {
                    viewPager.setCurrentItem(2, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    radioGroup.check(R.id.radiobtn_content);
                else if (position == 1)
                    radioGroup.check(R.id.radiobtn_content2);
                else if (position == 2)
                    radioGroup.check(R.id.radiobtn_content3);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    private void initFragment() {
        CommonQueryModuleDataListFragment fragment1 = new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment2 = new CommonQueryModuleDataListFragment();
        CommonQueryModuleDataListFragment fragment3 = new CommonQueryModuleDataListFragment();

        fragment1.loadModuleInfo(this, null, new YbynActivityListQueryCreator(0));
        fragment2.loadModuleInfo(this, null, new YbynActivityListQueryCreator(1));
        fragment3.loadModuleInfo(this, null, new YbynActivityListQueryCreator(2));

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(adapter);

        radioGroup.check(R.id.radiobtn_content);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentFragment();
    }

    private void refreshCurrentFragment()
    {
        try
        {
            int checkedId = this.radioGroup.getCheckedRadioButtonId();
            if (checkedId == R.id.radiobtn_content)
            {
                CommonQueryModuleDataListFragment queryFragment = (CommonQueryModuleDataListFragment)this.fragments.get(0);
                queryFragment.reload(null);
            }
            else if (checkedId == R.id.radiobtn_content2)
            {
                CommonQueryModuleDataListFragment queryFragment = (CommonQueryModuleDataListFragment)this.fragments.get(1);
                queryFragment.reload(null);
            }
            else if (checkedId == R.id.radiobtn_content3)
            {
                CommonQueryModuleDataListFragment queryFragment = (CommonQueryModuleDataListFragment)this.fragments.get(2);
                queryFragment.reload(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
