/*
 * Shows the message centre as two pages, unread and handled, in a ViewPager driven by two radio
 * buttons. A listener on each side keeps the checked button and the visible page in step. The
 * unread button's label follows the unread count from NoticeListViewModel, which is refreshed once
 * on creation.
 */
package com.lorsavio.lib.im.push2.noticelist.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.BaseActivity;

import app.binding.NoticeListBinding;
import viewmodel.NoticeListViewModel;

/**
 * 消息中心：“未读”和“已处理”两页通知，未读页的标题显示未读数
 */
public class NoticeListActivity extends BaseActivity {
    private NoticeListBinding binding;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        // Starting an activity from a context that is not an activity requires the NEW_TASK flag.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NoticeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.topBar.setTitle("消息中心");
        binding.topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // Both pages are created once, and the adapter returns these same instances.
        final Fragment[] pages = {NoticeListFragment.Companion.newFragment(NoticeListFragment.Companion.getTYPE_UNREAD()),
                NoticeListFragment.Companion.newFragment(NoticeListFragment.Companion.getTYPE_READED())};
        // With this behaviour only the page on screen is resumed, and the hidden page stays
        // started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? binding.contentButton : binding.content2Button).setChecked(true);
            }
        });
        binding.radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Any checked id other than the unread button goes to the handled page.
                binding.viewPager.setCurrentItem(checkedId == R.id.radiobtn_content ? 0 : 1);
            }
        });
        binding.content2Button.setText("已处理");
        // Checking the button after the listener is set also moves the pager to the unread page.
        binding.contentButton.setChecked(true);
        NoticeListViewModel badge = new ViewModelProvider(this).get(NoticeListViewModel.class);
        // The label is rebuilt on each count change. For example, a count of 3 shows "未读(3)".
        badge.getUnreadCount().observe(this, count -> binding.contentButton.setText("未读(" + count + ")"));
        badge.updateUnreadCount();
    }
}
