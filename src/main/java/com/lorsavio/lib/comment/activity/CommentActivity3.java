/*
 * Shows three comment lists as swipeable pages with a tab bar above them. Each page is a
 * CommentListFragment3 for the same category and bizGuid, but each uses a different query number
 * (1, 3, 5), and the last one is also restricted to the current user's guid. onCreate reads the
 * extras and then must call initUI before initFragment, because initFragment uses the viewPager
 * and radioGroup fields that initUI assigns. Two listeners keep the tabs and pages in step in both
 * directions: checking a tab moves the pager, and selecting a page checks the matching tab.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.fragment.CommentListFragment3;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;

import java.util.ArrayList;

import pager.FragmentListPagerAdapter;

public class CommentActivity3 extends BaseActivity {
    public FlowRadioGroup radioGroup;
    public ViewPager viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public String category;
    public String bizGuid;

    /**
     * These extra keys must match the ones onCreate reads. The title extra "EXTRA_TITLE" is not
     * set here, so a screen launched this way keeps the layout's default title.
     */
    public static void start(Context context,String category,String bizGuid){
        Intent intent = new Intent(context, CommentActivity3.class);
        intent.putExtra("EXTRA_CATEGORY",category);
        intent.putExtra("EXTRA_BIZGUID",bizGuid);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_main2);

        // If either extra is missing, the value is null and is passed to all three fragments
        // unchanged.
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");


        initUI();
        initFragment();
    }

    private void initFragment() {
        CommentListFragment3 second = new CommentListFragment3();
        // Query number 1 feeds page 0, which the listeners tie to radiobtn_content.
        second.setQueryParams(category,bizGuid,1);

        CommentListFragment3 third = new CommentListFragment3();
        third.setQueryParams(category,bizGuid,3);

        CommentListFragment3 fourth = new CommentListFragment3();
        fourth.setQueryParams(category,bizGuid,5);
        // Only this third list is filtered by the logged-in user's guid.
        fourth.setTargetGuid(BaseApplication.getUserGuid());

        // The order of adds sets the page indices 0, 1 and 2 that both listeners map to radio ids,
        // so reordering these lines breaks the tab-to-page mapping.
        fragments.add(second);
        fragments.add(third);
        fragments.add(fourth);

        FragmentListPagerAdapter fpagerAdapter = new FragmentListPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fpagerAdapter);
        // Checks the first tab once the adapter is set, so the selected tab starts on page 0.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        RadioButton secondRadioBtn = (RadioButton) findViewById(R.id.radiobtn_content2);
        RadioButton thirdRadioBtn = (RadioButton) findViewById(R.id.radiobtn_content3);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        String title = getIntent().getStringExtra("EXTRA_TITLE");
        if(!TextUtils.isEmpty(title)){
            topBar.setTitle(title);
        }

        // Only the second and third tabs are relabelled; the first keeps the text from the layout.
        secondRadioBtn.setText("我的关注");
        thirdRadioBtn.setText("我的");


        // With three pages, a limit of 2 keeps every page alive on either side of the current one,
        // so switching tabs never recreates a list.
        viewPager.setOffscreenPageLimit(2);

        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                CommentActivity3.this.back();
            }
        });
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Any other checked id is ignored and leaves the page where it is.
                if(checkedId== R.id.radiobtn_content){
                    getViewPager(CommentActivity3.this).setCurrentItem(0, true);
                }else if(checkedId== R.id.radiobtn_content2){
                    getViewPager(CommentActivity3.this).setCurrentItem(1, true);
                }else if(checkedId== R.id.radiobtn_content3){
                    getViewPager(CommentActivity3.this).setCurrentItem(2, true);
                }

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This is the reverse of the tab mapping, so a swipe to page 2, for example,
                // checks radiobtn_content3.
                if(position==0){
                    getRadioGroup(CommentActivity3.this).check(R.id.radiobtn_content);
                }else if(position==1){
                    getRadioGroup(CommentActivity3.this).check(R.id.radiobtn_content2);
                }else if(position==2){
                    getRadioGroup(CommentActivity3.this).check(R.id.radiobtn_content3);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * The anonymous listeners reach the fields through these accessors, which return null until
     * initUI has run.
     */
    public static FlowRadioGroup getRadioGroup(CommentActivity3 activity) {
        return activity.radioGroup;
    }
    public static ViewPager getViewPager(CommentActivity3 activity) {
        return activity.viewPager;
    }

}
