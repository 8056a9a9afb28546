package com.lorsavio.lib.common.fragment;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;

/**
 * Base of the user pickers' tabs (contacts, departments). In select mode a tapped user goes to
 * the listener instead of opening the user's page.
 */
public abstract class BaseUserSelectFragment extends Fragment {

    public boolean selectMode;
    public OnDataSelectedListener onDataSelectedListener;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        this.onDataSelectedListener = listener;
    }

    public interface OnDataSelectedListener {
        void onSelected(BaseActivity activity, IMUser user);
    }
}
