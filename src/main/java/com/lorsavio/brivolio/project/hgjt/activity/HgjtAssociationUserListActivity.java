/*
 * Shows a searchable tree of departments and their employees, read from local tables, and hands a
 * picked employee to a listener supplied by the caller. start packs the title and a serializable
 * listener into the intent. onCreate restores the listener, builds the views and adapter in
 * initUI, and then loads the tree in initData on a pool thread. Tapping an employee calls the
 * listener directly. While a search filter is active, tapping a department opens a second
 * selection screen for that department's employees, and its result is passed back to the caller
 * through onActivityResult.
 */
package com.lorsavio.brivolio.project.hgjt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.activity.CommonDeptUserSelectActivity;
import com.lorsavio.lib.common.adapter.TreeListViewAdapter;
import com.lorsavio.lib.common.adapter.TreeListViewSigAdapter;
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.bean.tree.TreeMgr;

import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：联查人员列表
 */
public class HgjtAssociationUserListActivity extends BaseActivity {

    /**
     * Request code used when opening the department user screen; onActivityResult only reacts to
     * results that carry this code.
     */
    public final int requestCode = 1740;
    public ListView listView;
    public OnUserItemClickListener itemClickListener;
    public TreeListViewSigAdapter adapter;

    /**
     * The listener travels in the intent as a serializable extra. A null resultCode starts the
     * screen without expecting a result. Any other value is used as the request code, which lets
     * the result forwarded by onActivityResult reach that caller.
     */
    public static void start(Activity activity, String title, OnUserItemClickListener listener, Integer resultCode) {
        Intent intent = new Intent(activity, HgjtAssociationUserListActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DATA", listener);
        if (resultCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        itemClickListener = (OnUserItemClickListener) getIntent().getSerializableExtra("EXTRA_DATA");
        initUI();
        // initData runs on the shared AsyncTask pool, so its database queries, one per department
        // plus the department list, do not run on the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        ImageView img_empty = (ImageView) findViewById(R.id.panel_emptyview);
        SearchLayoutView searchLayoutView = (SearchLayoutView) findViewById(R.id.panel_search);
        listView = (ListView) findViewById(R.id.panel_listview);

        topBar.setTitle(title);
        searchLayoutView.setHint("请输入部门名称或人员名称");
        listView.setEmptyView(img_empty);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // Each search text goes straight to the adapter's filter; the null check covers a search
        // that arrives before the adapter is assigned below.
        searchLayoutView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String filter) {
                if (adapter != null) {
                    adapter.filter(filter);
                }
            }
        });
        adapter = new TreeListViewSigAdapter(this, R.layout.adapter_tree_item);
        adapter.setSelectMode(1);

        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public boolean onClick(Node node, int position) {
                // A click takes this path and returns true only while a filter is active;
                // otherwise false is returned and the adapter handles the click itself. The node
                // is treated as a department, and only its direct children holding an IMUser are
                // collected. If it has no children, or none of them is a user, the same alert is
                // shown instead of opening the selection screen.
                if (adapter.isFiltering()) {
                    DepartmentInfo departmentInfo = (DepartmentInfo) node.obj;
                    if (node.hasChild) {
                        List<Node> children = node.childList;
                        List<IMUser> imUsers = new ArrayList<>();
                        for (Node child : children) {
                            Object obj = child.obj;
                            if (obj instanceof IMUser) {
                                imUsers.add((IMUser) obj);
                            }
                        }
                        if (imUsers.isEmpty()) {
                            alertError("此部门下无员工");
                        } else {
                            CommonDeptUserSelectActivity.start(HgjtAssociationUserListActivity.this, departmentInfo, imUsers, itemClickListener, requestCode);
                        }
                    } else {
                        alertError("此部门下无员工");
                    }

                    return true;
                }
                return false;
            }

            @Override
            public void onSingleSelect(Node node, int position) {
                // The node's object is cast to IMUser, and the listener is called only when both
                // the user and the listener are non-null.
                IMUser user = (IMUser) node.obj;
                if (user != null && itemClickListener != null) {
                    itemClickListener.onItemClick(HgjtAssociationUserListActivity.this, user);
                }
            }

            @Override
            public boolean onMultiSelect(Node node, int position, boolean isChecked) {
                return true;
            }
        });
    }

    /**
     * For each department, read in name order, one department node is added, then a second query
     * reads its users in code order. Each user node is attached to its department node with
     * addChild and also carries the department guid as its parent id.
     */
    private void initData() {
        List<Node> departments = new ArrayList<Node>();
        List<Node> users = new ArrayList<Node>();
        Node node;

        List<JSONObject> list_dept = DbQueryHelper.query("select * from hgjt_dept_info order by name", null);
        for (JSONObject data : list_dept) {
            DepartmentInfo dept = new DepartmentInfo();
            String deptGuid = data.getString("guid");
            dept.setGuid(deptGuid);
            dept.setName(data.getString("name"));
            dept.setCode(data.getString("code"));
            dept.setParent_guid(data.getString("parent_guid"));
            node = addDeptNode(dept, departments);
            List<JSONObject> list_emp = DbQueryHelper.query("select * from hgjt_user_info where dept_guid=? order by code", new String[]{deptGuid});
            for (JSONObject data_emp : list_emp) {
                IMUser emp = new IMUser();
                emp.setGuid(data_emp.getString("guid"));
                emp.setDeptGuid(deptGuid);
                emp.setName(data_emp.getString("name"));
                emp.setIcon(data_emp.getString("icon"));
                emp.setMobile(data_emp.getString("mobile"));
                Node node1 = addUserNode(emp, users);
                node.addChild(node1);
            }
        }

        // TreeMgr.initTreeData receives only the department nodes. The user nodes are appended
        // afterwards, so the adapter gets one list with departments first and users after them,
        // with 2 passed as the level argument.
        TreeMgr.initTreeData(departments);
        departments.addAll(users);
        adapter.setTreeData(this, listView, departments, 2, false, false, null);
    }

    // 添加部门节点
    public final Node addDeptNode(DepartmentInfo department, List<Node> list) {
        Node node;
        // Department nodes are keyed by guid with parent_guid as parent id, cannot be selected,
        // have selection status turned off, and sort by department code.
        node = new Node(department.getGuid(), department.getName(), department.getParent_guid());
        node.useSelectStatus = false;
        node.canSelected = false;
        node.typeLevel = 1;
        node.parentTypeLevel = 1;
        node.obj = department;
        node.sort = department.getCode();
        list.add(node);
        return node;
    }

    // 添加用户节点
    public final Node addUserNode(IMUser imUser, List<Node> list) {
        Node node;
        // User nodes use the mobile number as id and the department guid as parent id, so two
        // users with the same mobile number get the same id. They are selectable, fall back to the
        // employee icon resource, and are flagged to sort by GB2312.
        node = new Node(imUser.getMobile(), imUser.getName(), imUser.getDeptGuid());
        node.typeLevel = 2;
        node.parentTypeLevel = 1;
        node.canSelected = true;
        node.defaultTypeIconRes = R.drawable.tree_typeicon_emp;
        node.obj = imUser;
        node.typeIconPath = imUser.getUserIcon();
        node.sortByGB2312 = true;
        list.add(node);
        return node;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the department user screen that carries data is forwarded to this
        // screen's caller as RESULT_OK, whatever result code it came with, and this screen then
        // closes. Results without data are ignored.
        if (requestCode == this.requestCode && data != null) {
            setResult(RESULT_OK, data);
            back();
        }
    }
}
