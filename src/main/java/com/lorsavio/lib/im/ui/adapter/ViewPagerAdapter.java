/*
 * Pages through a list of Views and uses each View itself as its page key: instantiateItem adds
 * the view to the ViewPager and returns it, destroyItem removes it again, and isViewFromObject
 * compares by identity.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 多页视图的adapter
 *
 */
public class ViewPagerAdapter extends PagerAdapter
{

    /**获取总页数*/
    @Override
    public int getCount()
    {
        return views.size();
    }

    /**判断view是否与对象对应*/
    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    /**移除对应位置的view*/
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    /**初始化一个将要显示的view，并从views中取出后添加*/
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }

    /**
     * Raw list expected to hold View instances only; getCount and paging read it live.
     */
    public List views;

    public ViewPagerAdapter(List views)
    {
        this.views = views;
    }

}
