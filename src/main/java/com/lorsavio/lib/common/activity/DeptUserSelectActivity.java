/*
 * Lists the employees of one department, narrowed to the current employee's permission scope and
 * searchable by name. initData reads the employee's department guid and the distributor guid from
 * the local database, builds permission sets from the department guid, fetches the department's
 * users and filters them with queryParam before filling allUsers and visibleUsers. Tapping a row
 * either returns that user to the caller when pickMode is set, or opens a timeline HTML page for
 * that user in a web view. Search only rebuilds visibleUsers from allUsers.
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

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import app.html.resources.HtmlResourceHelper;

public class DeptUserSelectActivity extends BaseActivity {

    // 当前部门
    public DepartmentInfo department;

    // 查询参数
    public String queryParam;

    // 当前显示列表与全部列表
    public final List<IMUser> visibleUsers = new ArrayList<>();
    /**
     * Unfiltered result of initData that each search starts from; visibleUsers is the adapter's
     * backing list and is refilled in place.
     */
    public final List<IMUser> allUsers = new ArrayList<>();

    // 列表适配器
    public CommonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);

        department = (DepartmentInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        queryParam = getIntent().getStringExtra("param");
        // The field for this flag is declared below onCreate; it decides what a row tap does.
        pickMode = getIntent().getBooleanExtra("EXTRA_CONTENT", false);

        // Without a department the screen closes before initUI, so no view or adapter is built.
        if (department == null) {
            back();
            return;
        }

        initUI();
        // initUI has to come first because initData calls adapter.notifyDataSetChanged.
        initData();
    }

    public boolean pickMode;

    /**
     * 初始化 UI
     */
    private void initUI() {
        TopBar topBar = findViewById(R.id.panel_top);
        ListView listView = findViewById(R.id.panel_listview);
        ImageView emptyView = findViewById(R.id.panel_emptyview);
        SearchLayoutView searchView = findViewById(R.id.panel_search);

        topBar.setTitle(department.getName());
        searchView.setHint("请输入员工名称");
        searchView.setVisibility(View.VISIBLE);

        listView.setEmptyView(emptyView);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            // The right button has no action on this screen.
            @Override
            public void rightBtnClick() {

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

                final TextView nameView = holder.getView(R.id.name);
                final CommonImageView imageView = holder.getView(R.id.image);
                final TextView phoneView = holder.getView(R.id.phone);

                final String name = user.getName();
                final String mobile = user.getMobile();
                final String icon = user.getIcon();

                nameView.setText(name);
                phoneView.setText(mobile);
                imageView.setPhone(mobile);
                imageView.setCircularImage(true);

                if (TextUtils.isEmpty(name)) {
                    imageView.setText("#");
                } else {
                    int len = name.length();
                    if (len > 1) {
                        // The avatar shows the last character of the name, e.g. "张三" gives "三"; an
                        // empty or null name shows "#".
                        imageView.setText(name.substring(len - 1, len));
                    } else {
                        imageView.setText(name);
                    }
                }
                imageView.loadImage(icon);

                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // In pick mode the tapped user itself is returned under "RESULT_DATA" and
                        // the screen closes without opening any page.
                        if (pickMode) {
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_DATA", user);
                            setResult(Activity.RESULT_OK, intent);
                            back();
                            return;
                        }
                        String date = DateUtil.getCurrentDate();
                        // For guid "g1" this gives "?guid=g1&date=" plus the current date plus
                        // "&fromNative=true"; the values are joined as they are, with no encoding.
                        String param = "?guid=" + user.getGuid() + "&date=" + date + "&fromNative=true";
                        String url = HtmlResourceHelper.resolveHtmlUrl(DeptUserSelectActivity.this,
                                "/D5437101EBD149F4ADF071084D085BFD/time_line.html", param);
                        // A null URL means the page could not be resolved, so only an alert is
                        // shown.
                        if (url == null) {
                            alertError("资源加载失败，请重新登录");
                            return;
                        }
                        // URLs inside the app's assets open directly; any other URL is opened with
                        // a loadable carrying the same key and path that were resolved.
                        if(url.startsWith("file:///android_asset"))
                        {
                            NvWebViewActivity.start(DeptUserSelectActivity.this, url, false);
                            return;
                        }
                        CommonHtmlZipResLoadable loadable = new CommonHtmlZipResLoadable();
                        loadable.setKey("D5437101EBD149F4ADF071084D085BFD");
                        loadable.setPath("/D5437101EBD149F4ADF071084D085BFD/time_line.html");
                        NvWebViewActivity.startWithLoadable(DeptUserSelectActivity.this, url, false, false, loadable);
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * 初始化数据（根据部门和查询类型过滤员工）
     */
    private void initData() {
        // 当前员工归属部门guid
        DbEditor editor = DbEditor.INSTANCE;
        // Defaults to "" when nothing is stored, which makes deptGuidEmpty true.
        String empDeptGuid = editor.getString("emp_dept_guid", "");

        boolean deptGuidEmpty = TextUtils.isEmpty(empDeptGuid);
        // 权限控制范围内的部门
        HashSet<String> deptGuidSet = new HashSet<>();
        HashMap<String, HashSet<String>> directSupervisorDeptSet = new HashMap<>();

        // With no department guid both sets stay empty, and deptGuidEmpty is passed on so the
        // filter knows they were never filled.
        if (!deptGuidEmpty) {
            DepartmentInfo.initPermissionSet(empDeptGuid, deptGuidSet, directSupervisorDeptSet);
        }

        String tenantGuid = IMUserUtil.getTenantId();
        String distributorGuid = editor.getString("distributorGuid", "");
        List<IMUser> users = IMUserUtil.getUsersByDept(department.getGuid(), distributorGuid, tenantGuid);
        List<IMUser> filteredUsers = IMUserUtil.filterUsersByPermission(queryParam, users, deptGuidEmpty, deptGuidSet, directSupervisorDeptSet);
        // An empty result shows an alert and closes the screen before the lists are touched.
        if (filteredUsers.isEmpty()) {
            alertError("此部门下无员工");
            back();
            return;
        }
        visibleUsers.clear();
        allUsers.clear();
        visibleUsers.addAll(filteredUsers);
        allUsers.addAll(filteredUsers);
        adapter.notifyDataSetChanged();
    }

    /**
     * 搜索过滤
     */
    private void filterUsers(String keyword) {
        visibleUsers.clear();
        if (TextUtils.isEmpty(keyword)) {
            visibleUsers.addAll(allUsers);
        } else {
            for (IMUser user : allUsers) {
                String nameStr = user.getName();
                // Case-sensitive substring match; a user with a null name never matches a
                // non-empty keyword.
                if (nameStr != null && nameStr.contains(keyword)) {
                    visibleUsers.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 启动页面
     */
    public static void start(Activity activity, Fragment fragment, DepartmentInfo department,
                             String queryParam, boolean pickMode, int requestCode) {
        Intent intent = new Intent(activity, DeptUserSelectActivity.class);
        intent.putExtra("EXTRA_DATA", department);
        intent.putExtra("param", queryParam);
        // Stored under "EXTRA_CONTENT" and read back by onCreate with a default of false.
        intent.putExtra("EXTRA_CONTENT", pickMode);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
