package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pager.FragmentListPagerAdapter;

import java.util.List;

/**
 * A {@link FragmentListPagerAdapter} under the name that its callers use.
 */
public class FragmentListAdapter extends FragmentListPagerAdapter {

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
