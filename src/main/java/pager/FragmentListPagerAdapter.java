/*
 * Feeds a ViewPager from a list of fragments given at construction.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i shows fragments.get(i).
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, not copied; after the list changes, the adapter needs notifyDataSetChanged.
     */
    public final List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never asked for a page.
        return fragments == null ? 0 : fragments.size();
    }
}
