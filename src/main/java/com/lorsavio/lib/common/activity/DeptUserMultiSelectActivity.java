/*
 * Shows the employees of one department with checkboxes and returns the mobile numbers of the ones
 * ticked. The department travels in the Intent, while the employee list is handed over through the
 * static sourceUsers that start() sets. initData copies that list into allUsers and visibleUsers
 * and seeds selectedUsers from each user's isSelected flag. Search rebuilds visibleUsers from
 * allUsers by name, and because ticks live in selectedUsers rather than in the rows, they survive
 * filtering. The confirm button sends the keys of selectedUsers back under "RESULT_DATA".
 */
package com.lorsavio.lib.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class DeptUserMultiSelectActivity extends BaseActivity {

    /**
     * Read from the Intent in onCreate; its name is the screen title.
     */
    public DepartmentInfo department;

    /**
     * Backing list of the adapter; filterUsers refills this same object in place, so it must never
     * be replaced.
     */
    public List<IMUser> visibleUsers = new ArrayList<>();
    /**
     * Unfiltered copy that each search starts from.
     */
    public List<IMUser> allUsers = new ArrayList<>();
    /**
     * Keyed by mobile number, so two users with the same mobile, or both with none, share one
     * entry: ticking one shows both as ticked and only one key is returned.
     */
    public HashMap<String, IMUser> selectedUsers = new HashMap<>();
    public CommonAdapter adapter;
    /**
     * The list is handed over through this static field, not the Intent. back() and onDestroy()
     * (unless the screen is re-created for a configuration change) call clear() on the same
     * object, so the caller's own list is emptied too.
     */
    public static List<IMUser> sourceUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);

        department = (DepartmentInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        // Without a department the screen closes before initUI, so no view or adapter is built.
        if (department == null) {
            back();
            return;
        }

        initUI();
        // initUI has to come first because initData calls adapter.notifyDataSetChanged.
        initData();
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.panel_top);
        ListView listView = findViewById(R.id.panel_listview);
        ImageView emptyView = findViewById(R.id.panel_emptyview);
        SearchLayoutView searchView = findViewById(R.id.panel_search);

        topBar.setTitle(department.getName());
        topBar.setRightText("确定");
        searchView.setHint("请输入员工名称");
        searchView.setVisibility(View.VISIBLE);

        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                submitSelection();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                filterUsers(keyword);
            }
        });

        adapter = new CommonAdapter<IMUser>(this, R.layout.common_item_userselect, visibleUsers) {
            @Override
            public void convert(ViewHolder holder, final IMUser user, int position) {
                final TextView name = holder.getView(R.id.name);
                final CommonImageView image = holder.getView(R.id.image);
                final TextView phone = holder.getView(R.id.phone);
                final CheckableImageView check = holder.getView(R.id.checkbox);

                final String uName = user.getName();
                final String uMobile = user.getMobile();
                final String uIcon = user.getIcon();
                name.setText(uName);
                phone.setText(uMobile);
                image.setPhone(uMobile);
                image.setCircularImage(true);

                check.setCheckedBgDrawableResId(R.drawable.checkbox_checked_1);
                check.setUnCheckedBgDrawableResId(R.drawable.checkbox_normal_1);
                check.setVisibility(View.VISIBLE);

                // Always-selected users get a fixed checkbox and ignore taps; they are in the
                // result only when isSelected was set on them in initData.
                if (user.isAlwaysSelected()) {
                    check.setBackgroundResource(R.drawable.checkbox_alwayschecked_1);
                } else {
                    // Rows are recycled, so the tick is redrawn from selectedUsers on every bind
                    // rather than kept on the view.
                    check.setChecked(selectedUsers.containsKey(uMobile));
                }

                if (TextUtils.isEmpty(uName)) {
                    image.setText("#");
                } else {
                    // The avatar shows the last character of the name, e.g. "张三" gives "三"; an
                    // empty or null name shows "#".
                    int len = uName.length();
                    if (len > 1) {
                        image.setText(uName.substring(len - 1, len));
                    } else {
                        image.setText(uName);
                    }
                }
                image.loadImage(uIcon);

                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (user.isAlwaysSelected()) {
                            return;
                        }
                        // Toggles membership in selectedUsers and the checkbox together so the two
                        // never disagree.
                        boolean isSelected = selectedUsers.containsKey(uMobile);
                        check.setChecked(!isSelected);
                        if (!isSelected) {
                            selectedUsers.put(uMobile, user);
                        } else {
                            selectedUsers.remove(uMobile);
                        }
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    private void initData() {
        // A missing or empty list shows an alert and closes the screen.
        if (sourceUsers == null || sourceUsers.isEmpty()) {
            alertError("此部门下无员工");
            back();
            return;
        }

        visibleUsers.clear();
        allUsers.clear();

        for (IMUser user : sourceUsers) {
            // Users flagged as selected by the caller start out ticked.
            if (user.isSelected()) {
                selectedUsers.put(user.getMobile(), user);
            }
            visibleUsers.add(user);
            allUsers.add(user);
        }

        adapter.notifyDataSetChanged();
    }

    private void filterUsers(String keyword) {
        visibleUsers.clear();
        if (TextUtils.isEmpty(keyword)) {
            visibleUsers.addAll(allUsers);
        } else {
            for (IMUser user : allUsers) {
                String name = user.getName();
                // Case-sensitive substring match; a user with a null name never matches a
                // non-empty keyword, and an empty keyword restores the full list.
                if (name != null && name.contains(keyword)) {
                    visibleUsers.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void submitSelection() {
        if (selectedUsers.isEmpty()) {
            alertError("请选择员工");
            return;
        }

        // 返回所选员工的手机号列表
        ArrayList<String> resultGuids = new ArrayList<>(selectedUsers.keySet());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA", resultGuids);
        setResult(RESULT_OK, intent);
        back();
    }

    public static void start(Activity activity, Fragment fragment, DepartmentInfo department, List<IMUser> source, int requestCode) {
        // Must be set before the Intent is sent, because initData of the new screen reads it.
        sourceUsers = source;

        Intent intent = new Intent(activity, DeptUserMultiSelectActivity.class);
        intent.putExtra("EXTRA_DATA", department);
        // With a fragment given, the result goes to that fragment's onActivityResult instead of
        // the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void back() {
        if (sourceUsers != null) {
            sourceUsers.clear();
            // Setting it to null makes the later check in onDestroy skip a second clear.
            sourceUsers = null;
        }
        super.back();
    }

    @Override
    public void onDestroy() {
        // A rotation re-creates the screen, which reads the list again in initData.
        if (sourceUsers != null && !isChangingConfigurations()) {
            sourceUsers.clear();
            sourceUsers = null;
        }
        super.onDestroy();
    }
}
