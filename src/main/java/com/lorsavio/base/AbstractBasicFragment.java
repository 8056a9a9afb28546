package com.lorsavio.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the app's screens.
 */
public abstract class AbstractBasicFragment extends Fragment {
}
