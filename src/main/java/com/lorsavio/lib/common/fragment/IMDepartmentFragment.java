/*
 * Builds a flattened department tree. For each department the permission allows, it adds a header
 * row and, when employees are shown or users are being picked, that department's employees
 * indented below. rows and the adapter's strings grow in step, with null marking a header, so a
 * tapped position yields an employee or nothing. The setters' values are read when the view is
 * created and on every search.
 */
package com.lorsavio.lib.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The department tab of the user picker: the departments the permission allows, each followed by
 * its employees when they are shown. Picking an employee (select mode) goes to the listener.
 */
public class IMDepartmentFragment extends BaseUserSelectFragment {

    /**
     * A null permission makes load fall back to the stored emp_permission, and then to
     * no-authorization.
     */
    private String permission;
    private boolean showEmployee;
    private boolean searchVisible;
    private boolean selectUserMode;
    private boolean singleSelect;

    /** One row per department or employee; a department row holds null. */
    private final List<IMUser> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setShowEmployee(boolean showEmployee) {
        this.showEmployee = showEmployee;
    }

    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible = searchVisible;
    }

    public void setSelectUserMode(boolean selectUserMode) {
        this.selectUserMode = selectUserMode;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_select, container, false);
        ListView listView = view.findViewById(R.id.panel_listview);
        listView.setEmptyView(view.findViewById(R.id.panel_emptyview));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Header rows hold null, so tapping a department does nothing. Either selectMode or
            // selectUserMode enables picking an employee.
            IMUser user = rows.get(position);
            if (user != null && (selectMode || selectUserMode) && onDataSelectedListener != null) {
                onDataSelectedListener.onSelected((BaseActivity) getActivity(), user);
            }
        });
        SearchLayoutView search = view.findViewById(R.id.search_layout);
        // The search box is only shown or hidden; its listener is attached either way.
        search.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        search.setHint("名称检索");
        search.setOnSearchListener(this::load);
        load(null);
        return view;
    }

    private void load(String name) {
        // An explicit permission wins over the stored one; for example, setPermission never called
        // and no stored emp_permission gives PERMISSION_NO_AUTHORIZATION.
        String funcPermission = permission != null ? permission
                : DbEditor.INSTANCE.getString("emp_permission", DepartmentInfo.PERMISSION_NO_AUTHORIZATION);
        rows.clear();
        adapter.clear();
        // Departments come from DepartmentInfo.getDeptInfo, using the resolved permission and the
        // stored current department guid.
        for (DepartmentInfo dept : DepartmentInfo.getDeptInfo(funcPermission, DbEditor.INSTANCE.getString("deptGuid", ""))) {
            // Employees are queried for each department only when they will be listed; otherwise
            // each department gets an empty list.
            List<IMUser> users = showEmployee || selectUserMode ? IMUserUtil.queryUsers(dept.getGuid(), name) : new ArrayList<IMUser>();
            // While search text is present, a department with no matching employee is left out;
            // with no text, every department stays, even one with no employees.
            if (name != null && !name.isEmpty() && users.isEmpty()) {
                continue;
            }
            // The null header goes in before the department's employees, so positions in rows
            // match the adapter rows.
            rows.add(null);
            adapter.add(dept.getName());
            for (IMUser user : users) {
                rows.add(user);
                // Four spaces indent each employee under its department name.
                adapter.add("    " + user.getName());
            }
        }
    }
}
