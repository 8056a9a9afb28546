/*
 * Abstract base for fragments that show a list of offline records, holding the host activity, data
 * list and list view for subclasses.
 */
package com.lorsavio.lib.core.offline.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCachingFragment extends Fragment{
    public Activity activity;
    public List dataList=new ArrayList();

    public ListView listView;

    /**
     * Per-item status callback that each subclass must implement, even with an empty body.
     */
    public abstract void onStatusChanged(int position, String id, String newStatus,boolean isFile);
}
