/*
 * Supplies a ViewPager with two fixed pages, adding the first or second view to the stored pager
 * when a page is instantiated and removing it when destroyed; no state is saved or restored.
 */
package com.lorsavio.lib.core.map;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TwoViewPagerAdapter extends PagerAdapter
{
    public ViewPager pager;
    public View firstView;
    public View secondView;

    public TwoViewPagerAdapter(ViewPager pager, View firstView, View secondView)
    {
        this.pager = pager;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void destroyItem(View container, int index, Object object)
    {
        // Any index other than 0 maps to the second view; the container argument is not used.
        if (index == 0)
        {
            pager.removeView(firstView);
        } else {
            pager.removeView(secondView);
        }

    }

    @Override
    public void finishUpdate(View container)
    {

    }

    @Override
    public int getCount()
    {
        // Fixed count, so the pager asks only for indices 0 and 1.
        return 2;
    }

    @Override
    public Object instantiateItem(View container, int index)
    {
        if (index == 0)
        {
            pager.addView(firstView);
            // The view is its own page key, matched by identity in isViewFromObject.
            return firstView;
        } else {
            pager.addView(secondView);
            return secondView;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View container)
    {

    }

}
