package app.form.field;

import androidx.fragment.app.Fragment;

/**
 * Receives attach and detach notices for a Fragment.
 */
public interface FragmentCallback {
    void onFragmentAttached(Fragment fragment);
    void onFragmentDetached(Fragment fragment);
}
