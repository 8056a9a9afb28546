/*
 * Lists employees in a plain ListView whose rows show a name and mobile number. load fills the
 * users list and the adapter's strings together in the same order, so a row position indexes the
 * matching IMUser. A search reloads with the typed text, and the first load has no filter.
 */
package com.lorsavio.lib.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab of the user picker: every employee of the local address book, searchable by
 * name. In select mode a tapped employee goes to the listener.
 */
public class IMContactsFragments extends BaseUserSelectFragment {

    private final List<IMUser> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_select, container, false);
        ListView listView = view.findViewById(R.id.panel_listview);
        listView.setEmptyView(view.findViewById(R.id.panel_emptyview));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // Taps do nothing outside select mode or without a listener. users.get(position) is valid
        // because both lists are rebuilt in step.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            if (selectMode && onDataSelectedListener != null) {
                onDataSelectedListener.onSelected((BaseActivity) getActivity(), users.get(position));
            }
        });
        SearchLayoutView search = view.findViewById(R.id.search_layout);
        search.setHint("名称检索");
        search.setOnSearchListener(this::load);
        // A null name skips the name filter in queryUsers, so the first view shows every employee.
        load(null);
        return view;
    }

    /**
     * Clears both lists before refilling them, and queries the database synchronously on the
     * calling thread.
     */
    private void load(String name) {
        users.clear();
        users.addAll(IMUserUtil.queryUsers(null, name));
        adapter.clear();
        for (IMUser user : users) {
            // A row is the name, two spaces, then the mobile number; a null number leaves nothing
            // after the spaces.
            adapter.add(user.getName() + "  " + (user.getMobile() == null ? "" : user.getMobile()));
        }
    }
}
