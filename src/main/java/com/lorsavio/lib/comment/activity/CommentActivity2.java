/*
 * Comment screen with three CommentListFragment2 pages in a ViewPager, one for each tab number
 * from 1 to 3, all querying the category and bizGuid from the launch Intent. The radio group and
 * the pager follow each other: checking a button moves the pager, and a page change checks the
 * matching button. It has no submit action, and activity results only reach the superclass.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.fragment.CommentListFragment2;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;

import pager.FragmentListPagerAdapter;

public class CommentActivity2 extends BaseActivity {

    private FlowRadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Fragments in pager order; indexes 0 to 2 hold tabs 1 to 3 and match the radio buttons and
     * the onPageSelected indexes.
     */
    private ArrayList fragments = new ArrayList();
    private String category;
    private String bizGuid;

    /**
     * Passes no EXTRA_TITLE, so the top bar keeps the title from its layout.
     */
    public static void launch(Context context, String category, String bizGuid) {
        Intent intent = new Intent(context, CommentActivity2.class);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_BIZGUID", bizGuid);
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
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");
        // initUI must run first because initFragment uses the viewPager and radioGroup it looks
        // up.
        initUI();
        initFragment();
    }

    private void initFragment() {
        CommentListFragment2 tabFragment1;
        CommentListFragment2 tabFragment2;
        CommentListFragment2 tabFragment3;

        tabFragment1 = new CommentListFragment2();
        tabFragment1.setQuery(category, bizGuid, 1);
        tabFragment2 = new CommentListFragment2();
        tabFragment2.setQuery(category, bizGuid, 2);
        tabFragment3 = new CommentListFragment2();
        tabFragment3.setQuery(category, bizGuid, 3);
        fragments.add(tabFragment1);
        fragments.add(tabFragment2);
        fragments.add(tabFragment3);

        FragmentListPagerAdapter fragmentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Checking the first button after the adapter is set puts the radio group and the pager on
        // page 0 together.
        radioGroup.check(R.id.radiobtn_content);
    }

    private void initUI() {
        TopBar topBar = (TopBar) this.findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) this.findViewById(R.id.radiogroup);
        viewPager = this.findViewById(R.id.viewPager);
        String title = this.getIntent().getStringExtra("EXTRA_TITLE");
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }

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
            public void onCheckedChanged(FlowRadioGroup group, int tabId) {
                if (tabId == R.id.radiobtn_content) {
                    viewPager.setCurrentItem(0, true);
                } else if (tabId == R.id.radiobtn_content2) {
                    viewPager.setCurrentItem(1, true);
                } else if (tabId == R.id.radiobtn_content3) {
                    viewPager.setCurrentItem(2, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0)
                    radioGroup.check(R.id.radiobtn_content);
                else if (i == 1)
                    radioGroup.check(R.id.radiobtn_content2);
                else if (i == 2)
                    radioGroup.check(R.id.radiobtn_content3);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
