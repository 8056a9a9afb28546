/*
 * Lets the user tick employees in a department tree, then either opens a one-to-one chat, creates
 * a new group, or adds members to an existing group. initArgs must run before the fragment's
 * activity is created, because the background load in initData reads presetUsers to build the
 * locked selections. initData fills a TreeListViewAdapter off the main thread, and department taps
 * hand off to a separate multi-select screen whose result returns through onActivityResult.
 * submitSelection reads the adapter's checked nodes, keyed by mobile number. memberMobiles, filled
 * by onReceiveAddGroupMembersMessage, lets it skip people who already joined the group.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.html.resources.HtmlResourceHelper;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.activity.DeptUserMultiSelectActivity;
import com.lorsavio.lib.common.adapter.TreeListViewAdapter;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ShareBaseActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.ImGroupUtils;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.lib.tool.bean.tree.TreeMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import callback.SuccessCallback;

public class IMDepartmentSelectFragment extends Fragment {

    /**
     * Set in onActivityCreated by casting the host, so the fragment only works inside a
     * ShareBaseActivity.
     */
    public ShareBaseActivity hostActivity;
    public ListView listView;
    public TreeListViewAdapter adapter;
    /**
     * Department node last handed to the multi-select screen; onActivityResult applies the
     * returned ids to its children and ignores results while it is null.
     */
    public Node selectedNode;
    /**
     * Department taps are intercepted only while this is true and the adapter is filtering.
     */
    public boolean clickable = true;
    /**
     * Users shown as checked and locked; they also seed the member list built in submitSelection.
     */
    public List<IMUser> presetUsers;
    public String groupGuid;
    public String conversationId;
    /**
     * Mobiles reported as added to this conversation; when adding to an existing group, selected
     * users found here are dropped as duplicates.
     */
    public List<String> memberMobiles = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = (ShareBaseActivity) getActivity();
        View view = getView();
        SearchLayoutView panelSearch = view.findViewById(R.id.panel_search);
        listView = view.findViewById(R.id.list);
        // The listener reads the adapter field when a search runs, since initData assigns the
        // adapter later on a background thread.
        panelSearch.setOnSearchListener(new SearchLayoutView.OnSearchListener(){
            @Override
            public void onSearch(String key) {
                adapter.filter(key);
            }
        });
        initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_group_deptpick_contacts, null);
    }

    // Applies the selection made in the department user picker to the unlocked children of the clicked node
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(selectedNode == null){
            return;
        }
        if(data == null){
            return;
        }
        // The returned ids are compared with node.id, which is the mobile number for user nodes.
        ArrayList<String> ids = data.getStringArrayListExtra("RESULT_DATA");
        if(ids == null){
            return;
        }
        List<Node> children = selectedNode.childList;
        if(children == null || children.isEmpty()){
            return;
        }
        // Locked children are left as they are; every other child ends up checked exactly when its
        // id was returned. For example, children A, B (locked) and C with ids [A] leave A checked,
        // B unchanged and C unchecked.
        for(Node node : children){
            if(!adapter.isLocked(node)){
                boolean selected = ids.contains(node.id);
                adapter.setNodeSelected(node, selected);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initArgs(String groupGuid, String conversationId, String excludedMobile){
        this.groupGuid = groupGuid;
        this.conversationId = conversationId;
        // With no group, presetUsers stays empty unless excludedMobile is given.
        if(groupGuid != null){
            this.presetUsers = ImGroupUtils.getGroupMembers(groupGuid);
        }
        if(this.presetUsers == null){
            this.presetUsers = new ArrayList<>();
        }
        // The user for excludedMobile joins the locked presets, so they cannot be unticked and
        // count as a member in submitSelection.
        if(excludedMobile != null){
            IMUser user = IMUserUtil.getUserByMobile(excludedMobile);
            presetUsers.add(user);
        }
    }

    /**
     * Resolves or creates the conversation id, then starts ChatActivity with CLEAR_TOP and closes
     * the picker with back(); for groups the title is groupName followed by the count in
     * parentheses.
     */
    private void openChatActivity(String id, IMConversation.Type type, int count, String groupName) {
        String conversationId = IMConversationUtils.getOrCreateConversationId(id, type, null);
        Intent intent = new Intent(hostActivity, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("associatedId", id);
        intent.putExtra("chatType", type.getMessageChatType().name());
        intent.putExtra("conversationId", conversationId);
        if(type == IMConversation.Type.GROUP){
            intent.putExtra("title", groupName + "(" + count + ")");
        }
        hostActivity.startActivity(intent);
        hostActivity.back();
    }

    /**
     * Department nodes turn off selection status (useSelectStatus false), use type level 1 and
     * sort by the department code; the node is appended to nodes and also returned.
     */
    private Node createDeptNode(DepartmentInfo info, List<Node> nodes){
        String id = info.getGuid();
        String name = info.getName();
        String parentId = info.getParent_guid();
        Node node = new Node(id, name, parentId);
        node.useSelectStatus = false;
        node.typeLevel = 1;
        node.parentTypeLevel = 1;
        node.obj = info;
        node.sort = info.getCode();
        nodes.add(node);
        return node;
    }

    /**
     * User nodes use the mobile number as id, so checked and locked maps are keyed by mobile. They
     * sit at level 2 under level-1 departments and sort by GB2312 name order, with the default
     * employee icon replaced when the user has one.
     */
    private Node createUserNode(IMUser user, List<Node> nodes){
        String id = user.getMobile();
        String name = user.getName();
        String parentId = user.getDeptGuid();
        String icon = user.getIcon();
        Node node = new Node(id, name, parentId);
        node.typeLevel = 2;
        node.parentTypeLevel = 1;
        node.defaultTypeIconRes = R.drawable.tree_typeicon_emp;
        node.obj = user;
        if(!TextUtils.isEmpty(icon)){
            node.typeIconPath = icon;
        }
        node.sortByGB2312 = true;
        nodes.add(node);
        return node;
    }

    /**
     * Shows a wait dialog, then builds the tree on the AsyncTask thread pool.
     */
    private void initData(){
        hostActivity.showWaitDialog("加载界面中...");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DbEditor editor = DbEditor.INSTANCE;
                // Permission and department scope come from stored settings and default to
                // NO_AUTHORIZATION and an empty guid.
                String cs_emp_permission = editor.getString("emp_permission", "NO_AUTHORIZATION");
                String cs_deptguid = editor.getString("deptGuid", "");
                String mobile = IMUserUtil.getCurrentMobile();
                List<DepartmentInfo> depts = DepartmentInfo.getDeptInfo(cs_emp_permission, cs_deptguid);
                List<Node> deptNodes = new ArrayList<>();
                List<Node> userNodes = new ArrayList<>();
                String cs_emp_dept_guid = editor.getString("emp_dept_guid", "");
                // An empty emp_dept_guid marks an administrator; otherwise initPermissionSet fills
                // the allowed-department set and parent-to-child map that getDeptUsers receives.
                boolean isAdmin = TextUtils.isEmpty(cs_emp_dept_guid);
                HashSet<String> empDeptGuidSet = new HashSet<>();
                HashMap<String,HashSet<String>> parent2ChildDeptMap = new HashMap<>();
                if(!isAdmin) {
                    DepartmentInfo.initPermissionSet(cs_emp_dept_guid, empDeptGuidSet, parent2ChildDeptMap);
                }
                String distributorGuid = editor.getString("distributorGuid", "");
                for(DepartmentInfo departmentInfo : depts){
                    Node deptNode = createDeptNode(departmentInfo, deptNodes);
                    String deptGuid = departmentInfo.getGuid();
                    // Each department's users are fetched with a guid combined from the
                    // department, distributor and current mobile, and are attached as children of
                    // that department node.
                    String compositeGuid = IMUserUtil.buildCompositeGuid(deptGuid, distributorGuid, mobile);
                    List<IMUser> users = IMUserUtil.getDeptUsers(cs_emp_permission, compositeGuid, isAdmin, empDeptGuidSet, parent2ChildDeptMap);
                    for(IMUser user : users){
                        Node userNode = createUserNode(user, userNodes);
                        deptNode.addChild(userNode);
                    }
                }

                // initTreeData receives only the department nodes; the user nodes, already linked
                // through addChild, are appended afterwards so the adapter gets one flat list.
                TreeMgr.initTreeData(deptNodes);
                deptNodes.addAll(userNodes);
                // Users already in the group are shown as locked selections
                Map<String, IdName> lockedNodes = new HashMap<>();
                for(IMUser user : presetUsers){
                    IdName madeIdLockedNode = new IdName();
                    String id = user.getMobile();
                    madeIdLockedNode.setId(id);
                    madeIdLockedNode.setName(user.getName());
                    madeIdLockedNode.setDataInfo(user);
                    lockedNodes.put(id, madeIdLockedNode);
                }

                adapter = new TreeListViewAdapter(hostActivity, R.layout.adapter_tree_item_new);
                adapter.setTypeIcon(true, HtmlResourceHelper.imHeadPath);
                adapter.setSelectMode(2);
                adapter.setSelectChildren(true);
                adapter.setAlwaysChecked(true);
                adapter.setLockedNodes(lockedNodes);
                adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onSingleSelect(Node node, int position) {
                    }

                    @Override
                    public boolean onMultiSelect(Node node, int position, boolean isChecked) {
                        String mobile = DbEditor.INSTANCE.getString("mobile", "");
                        if(mobile.equals(node.id)){
                            if(isChecked){
                                CommonTools.showErrorToast(hostActivity, "您不能同自己聊天！");
                                return false;
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onClick(Node node, int position) {
                        // Returns true to consume the tap; returning false leaves the tap to the
                        // adapter's default handling.
                        if(clickable && adapter.isFiltering()){
                            DepartmentInfo deptInfo = (DepartmentInfo) node.obj;
                            if(node.hasChild){
                                List<Node> childList = node.childList;
                                List<IMUser> contactList = new ArrayList<>();
                                // Only IMUser children are collected, each marked with its current
                                // checked and locked state so the multi-select screen can show
                                // them.
                                for(Node child : childList){
                                    Object childData = child.obj;
                                    if(childData instanceof IMUser){
                                        IMUser user = (IMUser) childData;
                                        boolean selected = adapter.isChecked(child);
                                        boolean locked = adapter.isLocked(child);
                                        user.setSelected(selected);
                                        user.setAlwaysSelected(locked);
                                        contactList.add(user);
                                    }
                                }
                                if(contactList.isEmpty()){
                                    hostActivity.alertError("此部门下无员工");
                                }else {
                                    // selectedNode is stored before the picker starts so
                                    // onActivityResult knows which node to update; the picker is
                                    // started with request code 1.
                                    selectedNode = node;
                                    DeptUserMultiSelectActivity.start(hostActivity, IMDepartmentSelectFragment.this, deptInfo, contactList, 1);
                                }
                            }else{
                                hostActivity.alertError("此部门下无员工");
                            }
                            return true;
                        }else{
                            return false;
                        }
                    }
                });
                adapter.setTreeData(hostActivity, listView, deptNodes, 0, false, false, null);
            }
        });
    }

    /**
     * Turns the checked nodes into a member list. One resulting member opens a direct chat, no
     * groupGuid creates a group, and otherwise only new members are added to the existing group.
     */
    public void submitSelection(final ImClientCommandImpl im){

        // The adapter is still null until the background load assigns it, which is treated the
        // same as an empty selection.
        if(adapter == null){
            CommonTools.showToastWithDuration(hostActivity, "请选择用户！", 2);
            return;
        }
        final String mobile = DbEditor.INSTANCE.getString("mobile", "");
        Map<String, IdName> checkedUsers = adapter.getCheckedNodes();
        if(checkedUsers.isEmpty()){
            CommonTools.showToastWithDuration(hostActivity, "请选择用户！", 2);
            return;
        }
        // The current user is removed from the selection; if they were the only one checked, an
        // error toast is shown instead.
        final boolean contains = checkedUsers.containsKey(mobile);
        if(checkedUsers.size() == 1 && contains){
            CommonTools.showToastWithDuration(hostActivity, "您不能同自己聊天！", 2);
            return;
        }
        if(contains){
            checkedUsers.remove(mobile);
        }
        final Map<String, IMUser> checkedMap = new HashMap<>();
        for(IdName node : checkedUsers.values()){
            Object dataInfo = node.getDataInfo();
            IMUser user;
            // Locked entries carry their IMUser as dataInfo; entries without it are looked up by
            // mobile.
            if(dataInfo == null){
                user = IMUserUtil.getUserByMobile(node.getId());
            }else{
                user = (IMUser) dataInfo;
            }
            checkedMap.put(node.getId(), user);
        }
        // tempList starts with the presets, so locked users count toward the member total.
        final List<IMUser> tempList = new ArrayList<>();
        for(IMUser guy : presetUsers){
            tempList.add(guy);
        }
        final ArrayList<String> duplicatedList = new ArrayList<>();
        boolean duplicated = false;
        for(IMUser user : checkedMap.values()){
            // Users already in memberMobiles are left out of tempList and noted in duplicatedList
            // for the existing-group branch.
            if(memberMobiles.size() > 0){
                if(memberMobiles.contains(user.getMobile())){
                    duplicatedList.add(user.getMobile());
                    duplicated = true;
                    continue;
                }
            }
            tempList.add(user);
        }
        // With no presets and one picked user, tempList has one entry and a one-to-one chat opens.
        // One preset plus one pick gives two, so the code goes on to create or update a group.
        if(tempList.size() == 1){
            openChatActivity(tempList.get(0).getMobile(), IMConversation.Type.NORMAL, 2, null);
            return;
        }
        // The current user is appended before creation, so with two picked users the group has 3
        // members and the chat title shows (3).
        if(groupGuid == null){
            hostActivity.showWaitDialog("", true);
            tempList.add(IMUserUtil.getUserByMobile(mobile));
            NetResultParser parser = new NetResultParser(hostActivity);
            parser.setSuccHandler(new SuccessCallback(){
                @Override
                public void doWhenSucc(String groupGuid) {
                    ImGroupUtils.saveGroup(hostActivity, groupGuid, tempList, mobile, mobile, null, true, null, true, 0L);
                    openChatActivity(groupGuid, IMConversation.Type.GROUP, tempList.size(), null);
                }
            });
            String requestId = StringUtils.generateUuid();
            // The request id is registered with the host before sending, and the same id is passed
            // to the request.
            hostActivity.getRequest().add(requestId);
            im.createGroup(hostActivity, null, tempList, parser, requestId);
        }else{
            // Duplicates are also dropped from checkedMap, because it is the map sent to
            // updateGroupMembers.
            for(String duplicatedMobile : duplicatedList){
                checkedMap.remove(duplicatedMobile);
            }
            // If every pick already exists, a toast is shown and the picker closes without a
            // request; if only some exist, a toast notes it and the rest are still sent.
            if(duplicated){
                if(checkedMap.isEmpty()){
                    CommonTools.showToastWithDuration(hostActivity, "添加的成员已存在！", 2);
                    hostActivity.back();
                    return;
                }else{
                    CommonTools.showToastWithDuration(hostActivity, "添加的成员部分已存在！", 2);
                }
            }
            hostActivity.showWaitDialog("", true);
            NetResultParser parser = new NetResultParser(hostActivity);
            parser.setSuccHandler(new SuccessCallback(){
                @Override
                public void doWhenSucc(String groupGuid) {
                    // Rebuilds the group detail from the fragment's own groupGuid and the added
                    // users, not from the callback argument.
                    IMUserGroup detail = ImGroupUtils.createGroup(hostActivity, IMDepartmentSelectFragment.this.groupGuid, checkedMap);
                    // The dialog is closed and the result set on the UI thread.
                    hostActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hostActivity.closeWaitDialog();
                            Intent intent = new Intent();
                            intent.putExtra("addInfo", detail);
                            // If finishWithResult throws, the same intent is set as RESULT_OK and
                            // the screen is closed with back().
                            try {
                                hostActivity.finishWithResult(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hostActivity.setResult(Activity.RESULT_OK, intent);
                                hostActivity.back();
                            }
                        }
                    });
                }
            });
            String requestId = StringUtils.generateUuid();
            hostActivity.getRequest().add(requestId);
            im.updateGroupMembers(hostActivity, groupGuid, checkedMap, parser, requestId);
        }
    }

    public void onReceiveAddGroupMembersMessage(IMUserGroup group) {
        DebugLog.debug("IMContactsSelectFragment", "onReceiveAddGroupMembersMessage");
        // Only messages for this fragment's conversation are recorded; a null conversationId
        // ignores all of them.
        if(conversationId != null && conversationId.equals(group.getConversationId())){
            List<IMUser> users = group.getLinkMembers();
            for(IMUser user : users){
                memberMobiles.add(user.getMobile());
            }
        }
    }

}
