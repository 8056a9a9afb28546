/*
 * Base screen for message record lists with four pages in a ViewPager. Each page is an
 * AbstractRecordFragment from the subclass's createFragment, with record types 0 to 3. The radio
 * group and the pager keep each other in sync, and the date view's query button reloads all four
 * fragments. The intent supplies associatedId, chatType and an optional EXTRA_TITLE. For a Chat
 * type, the id is replaced by the matching user's guid.
 */
package com.lorsavio.lib.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.fragment.AbstractRecordFragment;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecordActivity extends BaseActivity
{
    public DateTimeSelectionView dateView;
    public FlowRadioGroup radioGroup;
    public ViewPager viewPager;
    public String associatedId;
    /**
     * Null when the intent carries no chatType.
     */
    public IMMessage.ChatType chatType;

    public List<AbstractRecordFragment> fragments=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_record);
        associatedId=getIntent().getStringExtra("associatedId");
        String type=getIntent().getStringExtra("chatType");
        if(type!=null)
        {
            // valueOf throws IllegalArgumentException for a name that is not a ChatType constant.
            chatType=IMMessage.ChatType.valueOf(type);
            if(chatType==IMMessage.ChatType.Chat){
                // If no user is found, the raw associatedId from the intent is kept.
                IMUser user = IMUserUtil.getUser(associatedId);
                if (user!=null){
                    associatedId = user.getGuid();
                }
            }
        }
        // initView must run first, because initFragment sets the adapter on the viewPager found
        // there.
        initView();
        initFragment();
    }

    /**
     * Both date getters read dateView, which is only assigned in initView, so they are usable only
     * after onCreate.
     */
    public String getFormattedEndDate(){
        return dateView.getFormatEndDate();
    }

    public String getFormattedStartDate(){
        return dateView.getFormatStartDate();
    }

    private void initView(){
        TopBar topBar=(TopBar)findViewById(R.id.panel_top);
        radioGroup=(FlowRadioGroup)findViewById(R.id.panel_radiogroup);
        dateView=(DateTimeSelectionView) findViewById(R.id.panel_dateview);
        viewPager=(ViewPager)findViewById(R.id.panel_viewpager);

        String title=getIntent().getStringExtra("EXTRA_TITLE");
        topBar.setTitle(TextUtils.isEmpty(title)?"聊天记录":title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        dateView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String s, String s1) {
                // The two strings from the button are ignored; each fragment is reloaded with
                // reload(null).
                queryAllFragments();
            }
        });
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // The radio-to-page mapping here and the page-to-radio mapping in onPageSelected
                // must change together; they map the buttons to pages 0 through 3.
                if (checkedId == R.id.radiobtn_content){
                    viewPager.setCurrentItem(0, true);
                }else if (checkedId == R.id.radiobtn_content2){
                    viewPager.setCurrentItem(1, true);
                }else if (checkedId == R.id.radiobtn_content3){
                    viewPager.setCurrentItem(2, true);
                }else if (checkedId == R.id.radiobtn_content4){
                    viewPager.setCurrentItem(3, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0){
                    radioGroup.check(R.id.radiobtn_content);
                }else if (i == 1){
                    radioGroup.check(R.id.radiobtn_content2);
                }else if (i == 2){
                    radioGroup.check(R.id.radiobtn_content3);
                }else if (i == 3){
                    radioGroup.check(R.id.radiobtn_content4);
                }
                // Runs for every page selection, whether it comes from a swipe or a radio click,
                // and refreshes the selected fragment's adapter.
                onFragmentSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragment(){
        FragmentManager fm=getSupportFragmentManager();
        // After recreation the FragmentManager still holds the old record fragments. Removing them
        // synchronously with commitNow keeps them from living alongside the four fresh instances,
        // which are not in the list.
        FragmentTransaction removeTransaction=fm.beginTransaction();
        for (Fragment restored : fm.getFragments()) {
            if (restored instanceof AbstractRecordFragment) {
                removeTransaction.remove(restored);
            }
        }
        removeTransaction.commitNow();

        // createFragment must return a new instance on each call; a shared instance would end up
        // with only the last record type, 3.
        AbstractRecordFragment fragment1=createFragment();
        fragment1.setRecordType(0);

        AbstractRecordFragment fragment2=createFragment();
        fragment2.setRecordType(1);

        AbstractRecordFragment fragment3=createFragment();
        fragment3.setRecordType(2);

        AbstractRecordFragment fragment4=createFragment();
        fragment4.setRecordType(3);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);

        // Uses a plain PagerAdapter, which adds each fragment to the manager without a container
        // and then places its view into the pager itself.
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
    }

    public abstract AbstractRecordFragment createFragment();

    public final void queryAllFragments(){
        for (AbstractRecordFragment fragment : fragments) {
            fragment.reload(null);
        }
    }

    public final void onFragmentSelected(int position){
        fragments.get(position).refreshAdapter();
    }


    public class MyFragmentAdapter extends PagerAdapter {
        private FragmentManager manager;
        private List<AbstractRecordFragment> fragmentList;

        public MyFragmentAdapter(FragmentManager fm , List<AbstractRecordFragment> fragmentList){
            this.manager = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList!=null?fragmentList.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the fragment's view itself, because instantiateItem
            // returns getView().
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so coming back to the page
            // reattaches the same view.
            container.removeView(fragmentList.get(position).getView());

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentList.get(position);
            // The fragment is added without a container, under its class's simple name as tag.
            // Running pending transactions right away makes its view exist before getView() is
            // used below.
            if(!fragment.isAdded()){
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            // Adding a view that already has a parent throws, so it is only attached when it is
            // free.
            if(fragment.getView().getParent() == null){
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }

    }
}
