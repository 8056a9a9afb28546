/*
 * A two-tab user picker that returns the chosen user to the activity that started it for a result.
 * The tabs are a contacts fragment and a department fragment held in a ViewPager. A FlowRadioGroup
 * is kept in step with the pager in both directions, so a tapped button turns the page and a
 * swiped page checks its button. Choosing a user in either tab stores the IMUser as a JSON string
 * under "userinfo", sets RESULT_OK and leaves. initUI has to run before initFragment, which uses
 * viewPager and radioGroup.
 */
package com.lorsavio.lib.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.fragment.BaseUserSelectFragment;
import com.lorsavio.lib.common.fragment.IMContactsFragments;
import com.lorsavio.lib.common.fragment.IMDepartmentFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import adapter.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonUserSelectActivity extends BaseActivity {
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, CommonUserSelectActivity.class);
          activity.startActivityForResult(intent, requestCode);
    }

    public  ViewPager viewPager;
    public  FlowRadioGroup radioGroup;

    /**
     * Used by the anonymous listeners to reach the pager of the enclosing activity.
     */
    public static ViewPager getViewPager(CommonUserSelectActivity activity) {
        return activity.viewPager;
    }

    public static FlowRadioGroup getRadioGroup(CommonUserSelectActivity activity) {
        return activity.radioGroup;
    }

    /**
     * Page order matters: index 0 is the contacts tab and index 1 is the department tab, matching
     * the two radio button ids used below.
     */
    public  ArrayList fragments=new ArrayList();


    private void initFragment(){
        final IMContactsFragments contactsFragments=new IMContactsFragments();
        // Both tabs are put in selection mode so that picking a user reports it through the
        // listener.
        contactsFragments.setSelectMode(true);

        contactsFragments.setOnDataSelectedListener(new BaseUserSelectFragment.OnDataSelectedListener() {
            @Override
            public void onSelected(BaseActivity activity, IMUser imUser) {
                // The caller reads the "userinfo" extra and gets the user as JSON text.
                String contentStr= JSON.toJSONString(imUser);
                Intent intent=new Intent();
                intent.putExtra("userinfo",contentStr);
                setResult(RESULT_OK,intent);
                back();
            }
        });
        IMDepartmentFragment departmentFragment=new IMDepartmentFragment();
        departmentFragment.setSelectMode(true);
        // The department tab also lists each department's employees and shows a search box.
        departmentFragment.setShowEmployee(true);
        departmentFragment.setSearchVisible(true);
        departmentFragment.setOnDataSelectedListener(new BaseUserSelectFragment.OnDataSelectedListener() {
            @Override
            public void onSelected(BaseActivity activity, IMUser imUser) {
                String contentStr= JSON.toJSONString(imUser);
                Intent intent=new Intent();
                intent.putExtra("userinfo",contentStr);
                setResult(RESULT_OK,intent);
                back();
            }
        });
        // Cleared first so the pager always gets exactly the two pages.
        fragments.clear();
        fragments.add(contactsFragments);
        fragments.add(departmentFragment);

        FragmentPagerAdapter fragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Checks the first button so that the radio group matches page 0 at start.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI(){
        final  TopBar topBar= (TopBar) findViewById(R.id.topBar);
        radioGroup= (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Maps buttons to pages: the first button to page 0 and the second to page 1; any
                // other id leaves the page as it is.
                if (checkedId==R.id.radiobtn_content){
                    getViewPager(CommonUserSelectActivity.this).setCurrentItem(0,true);
                }else if (checkedId==R.id.radiobtn_content2){
                    getViewPager(CommonUserSelectActivity.this).setCurrentItem(1,true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reverse mapping checks the button that belongs to the newly selected page.
                if (position==0){
                    getRadioGroup(CommonUserSelectActivity.this).check(R.id.radiobtn_content);
                }
                else if (position==1){
                    getRadioGroup(CommonUserSelectActivity.this).check(R.id.radiobtn_content2);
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
        // The layout must be set before initUI looks up its views.
        setContentView(R.layout.activity_common_userselect);
        initUI();
        initFragment();
    }
}
