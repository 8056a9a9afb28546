/*
 * A two-tab header that can switch two fragments inside one container view of a FragmentActivity.
 * The tab labels and the container id come from XML attributes or setters. Selecting a tab updates
 * the selected state of both label and background pairs, then notifies the listener. Then, if the
 * activity, the container id and the factory are all set, it hides the other fragment and shows
 * the chosen one. Each fragment is created and added on its first selection, then only hidden and
 * shown, so it keeps its state. currentTab starts at 0, so no tab looks selected until selectTab
 * runs.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.lib.component.R;

/**
 * 两个标签的导航视图，可切换对应的Fragment
 */
public class NavigationTabView  extends LinearLayout {
    /**
     * 0 means no tab has been selected. 1 and 2 are the tabs, and any other value passed to
     * selectTab is stored as given.
     */
    public int currentTab=0;
    public TextView tabContent1;
    public TextView tabContent1Bg;
    public   TextView tabContent2;
    public   TextView tabContent2Bg;
    /**
     * While this is 0, fragment switching is skipped and only the tab states and the listener are
     * updated.
     */
    public int containerViewId=0;
    /**
     * Both fragments are created on demand by the factory and reused afterwards.
     */
    public Fragment fragment1;
    public Fragment fragment2;
    public OnTabCheckChangedListener tabChangedListener;
    public OnTabFragmentCreateListener fragmentCreateListener;
    public FragmentActivity containerActivity;
    public NavigationTabView(Context context) {
        // Passing null attrs makes parseAttributes do nothing, so labels and the container must
        // then be set in code.
        this(context, null);
    }
    public NavigationTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public final void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.common_navigationtab_view, this);
        tabContent1= (TextView) findViewById(R.id.tab_content1);
        tabContent1Bg= (TextView) findViewById(R.id.tab_content1_bg);
        tabContent2= (TextView) findViewById(R.id.tab_content2);
        tabContent2Bg= (TextView) findViewById(R.id.tab_content2_bg);
        // Attributes are read after the views are found, because parsing writes the label texts
        // into them.
        parseAttributes(context, attrs);
        tabContent1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tabContent2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
    }
    /**
     * 解析参数
     */
    public final void parseAttributes(Context context, AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.NavigationTabView);
            String tabContentStr1 = typedArray.getString(R.styleable.NavigationTabView_tabcontent1);
            String tabContentStr2 =  typedArray.getString(R.styleable.NavigationTabView_tabcontent2);
            // A missing attribute gives 0, which turns fragment switching off.
            containerViewId=typedArray.getResourceId(R.styleable.NavigationTabView_containerViewId, 0);
            tabContent1.setText(tabContentStr1);
            tabContent2.setText(tabContentStr2);
            // The TypedArray is recycled once its values are copied, as the framework requires.
            typedArray.recycle();
        }
    }

    public void selectTab(int tab){
        // currentTab is stored before the container checks. So if they fail, selecting the same
        // tab again stays a no-op until the other tab is chosen.
        if(currentTab==tab)return;
        this.currentTab=tab;
        // Every value other than 1 selects tab 2. selectTab(3) shows tab 2 but stores 3, so a
        // later selectTab(2) runs the switch again.
        if(tab==1){
            tabContent1.setSelected(true);
            tabContent1Bg.setSelected(true);
            tabContent2.setSelected(false);
            tabContent2Bg.setSelected(false);
            if(tabChangedListener!=null){
                tabChangedListener.onTabCheckChanged(1);
            }
            // With no container set up, the method stops here after updating the tab looks and the
            // listener.
            if(containerActivity==null||containerViewId==0||fragmentCreateListener==null)return;
            FragmentTransaction transaction= containerActivity.getSupportFragmentManager().beginTransaction();
            if(fragment2!=null){
                transaction.hide(fragment2);
            }
            if(fragment1!=null){
                transaction.show(fragment1);
            }else{
                // The factory is asked only when this tab has no fragment yet. The result is
                // stored and added to the container once.
                fragment1=fragmentCreateListener.onFragment1Create();
                transaction.add(containerViewId, fragment1);
            }
            // FragmentTransaction.commit schedules the change rather than applying it at once, and
            // it throws if the activity has already saved its state.
            transaction.commit();
        }else{
            tabContent1.setSelected(false);
            tabContent1Bg.setSelected(false);
            tabContent2.setSelected(true);
            tabContent2Bg.setSelected(true);
            if(tabChangedListener!=null){
                tabChangedListener.onTabCheckChanged(2);
            }
            if(containerActivity==null||containerViewId==0||fragmentCreateListener==null)return;
            FragmentTransaction transaction= containerActivity.getSupportFragmentManager().beginTransaction();
            if(fragment1!=null){
                transaction.hide(fragment1);
            }
            if(fragment2!=null){
                transaction.show(fragment2);
            }else{
                fragment2=fragmentCreateListener.onFragment2Create();
                transaction.add(containerViewId, fragment2);
            }
            transaction.commit();
        }
    }
    /**
     * 设置tab切换监听
     */
    public void setTabChangedListener(OnTabCheckChangedListener listener){
        this.tabChangedListener=listener;
    }
    /**
     * 设置Fragment创建监听器
     */
    public void setFragmentCreateListener(OnTabFragmentCreateListener listener){
        this.fragmentCreateListener=listener;
    }
    /**
     * 设置Fragment切换界面的容器
     */
    public void setContainerFragmentActivity(FragmentActivity activity){
        this.containerActivity=activity;
    }
    /**
     * 界面切换监听接口
     */

    public interface OnTabCheckChangedListener{
        void onTabCheckChanged(int tab);
    }
    /**
     * Fragment创建接口
     */
    public interface OnTabFragmentCreateListener{
        Fragment onFragment1Create();
        Fragment onFragment2Create();
    }

    /**
     * This must be set, together with the activity and the factory, before the first selectTab, or
     * that tab's fragment will not appear.
     */
    public void setContainerViewId(int containerViewId) {
        this.containerViewId = containerViewId;
    }
}
