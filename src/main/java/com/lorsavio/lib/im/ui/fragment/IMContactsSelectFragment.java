/*
 * Lets the user pick contacts from the full user list using checkboxes, a search box and an
 * alphabet sidebar, and records picks in the inherited selectedUsers map keyed by mobile number.
 * Once the activity is created, the view setup wires search to the adapter's filter and row taps
 * to the row checkbox. It then loads the users on a background thread and installs the adapter on
 * the UI thread while a wait dialog is shown. Each row's checkbox keeps users in initialUsers
 * permanently checked and refuses the signed-in user's own number. For any other user it adds or
 * removes the user on each change.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.im.ui.view.Sidebar;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.adapter.ContactAdapter;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.List;

public class IMContactsSelectFragment extends AbstractIMContactsSelectFragment {
    public ListView listView;
    /**
     * Stays null until the background load has finished and the adapter has been installed.
     */
    public PickContactAdapter pickContactAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        SearchLayoutView searchLayoutView = (SearchLayoutView) view.findViewById(R.id.panel_search);
        listView = (ListView) view.findViewById(R.id.list);
        Sidebar sidebar = (Sidebar) view.findViewById(R.id.sidebar);
        // The sidebar is bound to the list so it can scroll it.
        sidebar.setListView(listView);
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String contents) {
                pickContactAdapter.getFilter().filter(contents);
            }
        });
        // A tap anywhere on the row only toggles the checkbox, so all selection logic lives in the
        // checkbox listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox) view.findViewById(R.id.checkbox)).toggle();
            }
        });
        // The wait dialog covers the screen until the UI-thread step below closes it.
        activity.showWaitDialog("加载界面中...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the UI thread; the whole result becomes the adapter's data.
                final List allList = IMUserUtil.queryUsers(null, null);
                // The adapter and ListView may only be touched on the UI thread, so installation
                // is posted back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickContactAdapter = new PickContactAdapter(activity, R.layout.row_contact_with_checkbox, allList);
                        listView.setAdapter(pickContactAdapter);
                        activity.closeWaitDialog();
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent.
        return inflater.inflate(R.layout.activity_group_pick_contacts, null);
    }

    public class PickContactAdapter extends ContactAdapter {
        private Context context;

        private PickContactAdapter(Context context, int resource, List<IMUser> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // The mobile number is the key for selectedUsers and for the self-check.
            final IMUser userInfo = getItem(position);
            String userId = userInfo.getMobile();
            // 选择框checkbox
            if (initialUsers != null && initialUsers.contains(userInfo)) {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            }
            // The listener is replaced before the setChecked calls below, so restoring the state
            // runs through this row's user rather than a listener left on a recycled view.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change on a fixed user is reverted to checked, and the map is never
                    // touched.
                    if (initialUsers != null && initialUsers.contains(userInfo)) {
                        checkBox.setChecked(true);
                        return;
                    } else if (userId != null && userId.equals(DbEditor.INSTANCE.getString("mobile", ""))) {
                        if (isChecked) {
                            checkBox.setChecked(false);
                            CommonTools.showToastWithDuration(context, "您不能同自己聊天！", 2);
                        }
                        return;
                    }

                    // Checking the same user twice overwrites one map entry, and removing an
                    // absent key has no effect.
                    if (isChecked) {
                        selectedUsers.put(userId, userInfo);
                    } else {
                        selectedUsers.remove(userId);
                    }
                }
            });

            // The state is restored from the map because a recycled view would otherwise show the
            // previous row's check; for example, a view reused for a user not in the map is set
            // unchecked, and the resulting remove does nothing.
            if (initialUsers != null && initialUsers.contains(userInfo)) {
                checkBox.setChecked(true);
            } else if (selectedUsers.get(userId) == null) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            return view;
        }
    }
}
