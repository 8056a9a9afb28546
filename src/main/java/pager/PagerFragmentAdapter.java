package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * A {@link FragmentListPagerAdapter} under the name that its callers use.
 */
public class PagerFragmentAdapter extends FragmentListPagerAdapter {

    public PagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
