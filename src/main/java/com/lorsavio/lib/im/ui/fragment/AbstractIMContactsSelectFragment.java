/*
 * Holds the state for choosing contacts and turns a confirmed choice into a chat. A single person
 * opens a one-to-one chat, several people create a new group that includes the current user, and
 * for an existing group the picks are sent as new members. The activity field is set in
 * onActivityCreated and setConversation fills groupId, conversationId and initialUsers; both need
 * to happen before confirmSelection. existingMobiles grows as add-member messages arrive for this
 * conversation, and confirmSelection leaves those users out.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ShareBaseActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.ImGroupUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.SuccessCallback;

public class AbstractIMContactsSelectFragment extends Fragment {




    /**
     * 已经选择的用户
     */
    public Map<String, IMUser> selectedUsers = new HashMap<String, IMUser>();

    /**
     * Mobiles already counted as members; filled by onReceiveAddGroupMembersMessage and checked
     * against each selected user in confirmSelection.
     */
    public List existingMobiles = new ArrayList<>();
    /**
     * 群组id，为空则说明是创建群组，不为空是对群组添加成员
     */
    public String groupId;
    /**
     * 会话id
     */
    public String conversationId;

    /**
     * Users placed in the outgoing member list ahead of the selected ones; setConversation fills
     * it with group members and an optional single contact.
     */
    public List<IMUser> initialUsers;
    /** 只显示预选的人员 */
    public boolean initialUsersOnly;

    public boolean multiSelect = false;

    public boolean checkable = true;

    public BaseActivity activity;
    public AbstractIMContactsSelectFragment(){

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    public void onReceiveAddGroupMembersMessage(IMUserGroup g) {
        DebugLog.debug("IMContactsSelectFragment","onReceiveAddGroupMembersMessage");
        // Only messages for the conversation this screen was set up with are recorded.
        if(conversationId!=null&&conversationId.equals(g.getConversationId())){
            List<IMUser> addMembers = g.getLinkMembers();
            for(IMUser u:addMembers){
                existingMobiles.add(u.getMobile());
            }
        }
    }


    public void confirmSelection(ImClientCommandImpl imClientCommandImpl) {
        if(selectedUsers.isEmpty()){
            CommonTools.showErrorToast(activity,"请选择用户！");
        }else {
            // A copy is used, so adding the selected users and the creator never changes
            // initialUsers.
            final List<IMUser> list = initialUsers==null?new ArrayList<IMUser>():new ArrayList<IMUser>(initialUsers);

            boolean isAdd = false;
            List<String> removeList = new ArrayList<>();
            for(IMUser user:selectedUsers.values()){
                // Selected users already in existingMobiles are skipped and remembered by mobile;
                // isAdd records that at least one was skipped.
                if(existingMobiles.size()>0&&existingMobiles.contains(user.getMobile())){
                    isAdd = true;
                    removeList.add(user.getMobile());
                    continue;
                }
                list.add(user);
            }

            // The count includes initialUsers, so with no initial users and one pick this opens a
            // one-to-one chat with that pick, passing 2 as the size.
            if (list.size() == 1){//只有一个用户时打开单聊
                openChatActivity(list.get(0).getMobile(), IMConversation.Type.NORMAL, 2, list.get(0).getName());
            }else {//选择完之后还有群成员需要创建群组
                if (groupId == null) {//创建群组逻辑
                    activity.showWaitDialog("", true);
                    // The creator joins the member list: the stored user for the saved mobile if
                    // one exists, otherwise a user assembled from the application's guid and name
                    // and the stored mobile, department and role values.
                    final String mobile = DbEditor.INSTANCE.getString("mobile", "");
                    final IMUser user = IMUserUtil.getUserByMobile(mobile);
                    if(user == null){
                        IMUser convert = new IMUser();
                        convert.setGuid(BaseApplication.getUserGuid());
                        convert.setName(BaseApplication.getUserName());
                        convert.setMobile(mobile);
                        convert.setDeptGuid(DbEditor.INSTANCE.getString("deptGuid", ""));
                        convert.setRole_name(DbEditor.INSTANCE.getString("rolesName", ""));
                        list.add(convert);
                    }else{
                        list.add(user);
                    }

                    NetResultParser parser = new NetResultParser(activity);
                    parser.setSuccHandler(new SuccessCallback() {
                        @Override
                        public void doWhenSucc(final String dataId) {
                            activity.showWaitDialog("");
                            ImGroupUtils.saveGroup(activity, dataId, list, mobile,mobile, null, true, null, true,0L);
                            // Opening the chat goes through a background executor and is then
                            // posted back to the main looper, so it runs on the UI thread after
                            // saveGroup has returned.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Handler handler = new Handler(activity.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            openChatActivity(dataId, IMConversation.Type.GROUP, list.size(),null);//创建完群组之后打开群组会话界面
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // Each request gets a new UUID tag that is added to the activity's request
                    // list before the call is sent.
                    String tag = StringUtils.generateUuid();
                    activity.getRequest().add(tag);
                    imClientCommandImpl.createGroup(activity, null, list, parser,tag);//创建群组
                } else {//不是创建群组而是增加群组成员
                    //去掉已经添加过的群成员

                    for(String mobile:removeList){
                        selectedUsers.remove(mobile);
                    }
                    if(isAdd){
                        // If every pick already existed nothing is sent and the screen closes; a
                        // partial overlap only warns and continues with the rest.
                        if(selectedUsers.isEmpty()){
                            CommonTools.showToastWithDuration(activity,"添加的成员已存在！", 2);
                            activity.back();
                            return;
                        }else
                            CommonTools.showToastWithDuration(activity,"添加的成员部分已存在！", 2);
                    }

                    activity.showWaitDialog("", true);
                    NetResultParser parser = new NetResultParser(activity);
                    parser.setSuccHandler(new SuccessCallback() {
                        @Override
                        public void doWhenSucc(String dataId) {
                            // Builds the group detail from groupId and the remaining selected
                            // users, which is returned to the caller as the addInfo extra.
                            final IMUserGroup detail = ImGroupUtils.createGroup(activity, groupId, selectedUsers);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.closeWaitDialog();
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("addInfo", detail);
                                    // A ShareBaseActivity finishes through finishWithResult; any
                                    // other activity, or any exception on that path, sets
                                    // RESULT_OK with the same intent and goes back.
                                    try {
                                        if(activity instanceof ShareBaseActivity){
                                            ((ShareBaseActivity)activity).finishWithResult(resultIntent);
                                        }else{
                                            activity.setResult(Activity.RESULT_OK,resultIntent);
                                            activity.back();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        activity.setResult(Activity.RESULT_OK,resultIntent);
                                        activity.back();
                                    }
                                }
                            });
                        }
                    });
                    String tag = StringUtils.generateUuid();
                    activity.getRequest().add(tag);
                    imClientCommandImpl.updateGroupMembers(activity, groupId, selectedUsers, parser, tag);//对群组增加成员
                }
            }
        }
    }

    /**
     * 打开会话界面
     *
     * @param mobileOfUser 用户mobile
     * @param chatType     会话类型
     * @param size         群聊成员
     */
    public final void openChatActivity(String mobileOfUser, IMConversation.Type chatType, int size, String displayName) {
        //获取conversationId
        String conversationId = IMConversationUtils.getOrCreateConversationId(mobileOfUser, chatType, displayName);

        // For a group chat mobileOfUser carries the group id, so associatedId is a mobile or a
        // group id depending on chatType; CLEAR_TOP reuses a ChatActivity already in the task by
        // clearing the activities above it.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("associatedId", mobileOfUser);
        intent.putExtra("chatType", chatType.getMessageChatType().name());
        intent.putExtra("conversationId", conversationId);
        // The wait dialog closes and this screen backs out after the chat is started, leaving
        // ChatActivity in front.
        activity.closeWaitDialog();
        startActivity(intent);
        activity.back();
    }

    /**
     * 设置选择相关的标识
     *
     */
    public void setSelectionFlags(boolean multiSelect, boolean checkable) {
        this.multiSelect = multiSelect;
        this.checkable = checkable;
    }
    public void setConversation(String groupId, String conversationId,String singleMobile) {
        this.groupId = groupId;
        this.conversationId = conversationId;
        // With no groupId any earlier initialUsers are kept, and a null value then becomes an
        // empty list so confirmSelection and the single-contact add can use it.
        if(groupId!=null){
            initialUsers = ImGroupUtils.getGroupMembers(groupId);
        }
        if(initialUsers==null){
            initialUsers = new ArrayList<>();
        }
        // singleMobile is added only when a stored user exists for it; an unknown mobile is
        // skipped without notice.
        if(singleMobile!=null){
            IMUser user = IMUserUtil.getUserByMobile(singleMobile);
            if(user!=null){
                initialUsers.add(user);
            }
        }
    }
}
