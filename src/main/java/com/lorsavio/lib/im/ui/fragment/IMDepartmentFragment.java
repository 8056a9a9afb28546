/*
 * Builds a department and employee tree off the main thread and shows it in a single-select list.
 * Tapping an employee either returns that user as JSON to the host activity or opens a profile
 * screen. onAttach reads the SELECTUSER argument and keeps the host. onActivityCreated then reads
 * the login mobile and the list view and calls loadData. loadData reads the stored permission and
 * department guid, makes one node per department and per employee, links them, notifies the
 * optional ready listener and posts adapter setup to the UI thread.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.im.IMConfig;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMUser;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.DepartmentTreeAdapter;
import com.lorsavio.lib.im.ui.adapter.TreeListViewAdapter;
import com.lorsavio.lib.im.utils.IMUserUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.bean.tree.TreeMgr;
import com.lorsavio.lib.tool.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class IMDepartmentFragment extends Fragment {
    /**
     * Host activity, cast in onAttach, so the host must be a BaseActivity; it is used for
     * runOnUiThread, returning results, going back and starting intents.
     */
    private BaseActivity activity;
    /**
     * 部门树列表
     */
    private ListView listView;
    /**
     * 树形结构adapter
     */
    private DepartmentTreeAdapter adapter;
    /**
     * 不为空时为选人模式，点击人员后返回结果
     */
    private String selectUser;
    /**
     * 登录人的手机号
     */
    private String mobile;

    /**
     * 创建员工node
     */
    private Node createUserNode(IMUser emp, List<Node> ls) {
        // The node id is the employee's mobile and the parent id is the employee's department
        // guid, so the node belongs under the department node whose guid matches.
        String id = emp.getMobile();
        String name = emp.getName();
        String pId = emp.getDeptGuid();
        Node node = new Node(id, name, pId);
        // Level 2 marks employee nodes; it matches the level passed to setSelectableTypeLevel in
        // loadData.
        node.typeLevel = 2;
        node.parentTypeLevel = 1;
        node.defaultTypeIconRes = R.drawable.tree_typeicon_emp;
        //emp与node的对象关联
        node.obj = emp;
        node.typeIconPath = BitmapUtils.getIconPath(emp.getGuid());
        ls.add(node);
        return node;
    }

    /**
     * 创建部门node
     */
    private Node createDepartmentNode(DepartmentInfo department, List<Node> ls) {
        String guid = department.getGuid();
        String name = department.getName();
        String parentId = department.getParent_guid();
        Node node = new Node(guid, name, parentId);
        // Departments turn off useSelectStatus and sit at level 1, outside the single selectable
        // level 2 set in loadData.
        node.useSelectStatus = false;
        node.typeLevel = 1;
        node.parentTypeLevel = 1;
        ls.add(node);
        return node;
    }

    /**
     * 开始加载数据
     */

    public void loadData() {
        // Data loading and ready() happen on this worker thread; the adapter setup below is
        // posted to the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // Defaults to NO_AUTHORIZATION when nothing is stored; the value is passed to
                // getDeptInfo and also gates the own-department rule below.
                String emp_permission = DbEditor.INSTANCE.getString("emp_permission","NO_AUTHORIZATION");
                String deptGuid = DbEditor.INSTANCE.getString("deptGuid","");
                List<DepartmentInfo> deptInfo = DepartmentInfo.getDeptInfo(emp_permission,deptGuid);
                final List<Node> ls_department = new ArrayList<>();
                List<Node> ls_emp = new ArrayList<>();
                for (DepartmentInfo department : deptInfo) {
                    //树形成员，部门
                    Node department_node = createDepartmentNode(department, ls_department);

                    List<IMUser> ls_Employees;
                    String department_guid = department.getGuid();
                    // Under this permission the login user's own department lists only the login
                    // user, found by stored mobile; if that lookup returns null the department
                    // shows no employees, while every other department gets all its users.
                    if("DEPARTMENT_SELF_LOW_LEVEL".equals(emp_permission) && deptGuid.equals(department_guid)){
                        //权限为本部门及下级部门时，本部门下只显示登录人自己
                        ls_Employees = new ArrayList<>();
                        IMUser employee = IMUserUtils.getUserByMobile(DbEditor.INSTANCE.getString("mobile", ""));
                        if(employee != null){
                            ls_Employees.add(employee);
                        }
                    }else{
                        ls_Employees = IMUserUtils.getUsersByDeptGuid(department_guid);
                    }

                    // Employees are linked to their department here by addChild;
                    // department-to-department links are left to TreeMgr.initTreeData after the
                    // loop.
                    for (IMUser employee : ls_Employees) {
                        //部门下所有的成员
                        Node node = createUserNode(employee, ls_emp);
                        //部门成员关系的链接
                        department_node.addChild(node);
                    }
                }
                //所有部门的关系生成
                TreeMgr.initTreeData(ls_department);
                //部门与成员加到一个List中
                ls_department.addAll(ls_emp);

                // ready() runs on this worker thread before the adapter is created or set on the
                // list.
                if (dataReadyListener != null ) {
                    dataReadyListener.ready();
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                adapter = new DepartmentTreeAdapter(getActivity(), R.layout.adapter_tree_item);
                adapter.setContactsMode(true, IMConfig.contactsOption);
                // Only level-2 nodes, the employees, can be selected, and single-select mode
                // routes taps to onSingleSelect below.
                adapter.setSelectableTypeLevel(2);
                adapter.setSingleSelectMode(true);
                adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public boolean onMultiSelect(Node node, int position, boolean isSelected) {
                        return true;
                    }

                    @Override
                    public void onSingleSelect(Node node, int position) {
                        IMUser emp = (IMUser) node.obj;
                        // A non-empty SELECTUSER argument means picker mode: the tapped user is
                        // serialized with fastjson into the userinfo extra, returned with
                        // RESULT_OK, and the activity goes back.
                        if (!TextUtils.isEmpty(selectUser)) {
                            String jsonStr = JSON.toJSONString(emp);
                            Intent intent = new Intent();
                            intent.putExtra("userinfo", jsonStr);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.back();

                        } else {
                            if (emp != null) {
                                // This local mobile shadows the field, which is why the NO_SEND
                                // check names IMDepartmentFragment.this.mobile.
                                String mobile = emp.getMobile();
                                Intent intent_userinfo = new Intent(activity, UserInfoActivity.class);
                                intent_userinfo.putExtra("name", emp.getName());
                                intent_userinfo.putExtra("mobile", mobile);
                                intent_userinfo.putExtra("icon", emp.getIcon());
                                intent_userinfo.putExtra("deptName", emp.getDeptName());
                                intent_userinfo.putExtra("deptId", emp.getDeptGuid());
                                // NO_SEND is true when the tapped user is the login user; the
                                // field defaults to an empty string, so equals always has a
                                // receiver.
                                intent_userinfo.putExtra("NO_SEND", IMDepartmentFragment.this.mobile.equals(mobile));
                                startActivity(intent_userinfo);
                            }
                        }
                    }

                });
                // The list passed here holds all department nodes followed by all employee nodes.
                adapter.setTreeData((BaseActivity) getActivity(), listView, ls_department, 0, false, false, null);
                    }
                });
            }
        }).start();
    }

    /**
     * 数据加载完成后的监听方法
     */
    private OnDataReadyListener dataReadyListener;

    /**
     * The listener is read once per load on the worker thread, so it must be set before
     * onActivityCreated starts loadData to hear about the first load.
     */
    public void setOnDataReadyListener(OnDataReadyListener listener) {
        this.dataReadyListener = listener;
    }

    public interface OnDataReadyListener {
        void ready();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mobile = DbEditor.INSTANCE.getString("mobile", "");
        listView = (ListView) getView().findViewById(R.id.list);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // SELECTUSER is read once here, so the arguments must be set when the fragment is created.
        selectUser = getArguments().getString("SELECTUSER");
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_deptpick_contacts, null);
    }
}
