/*
 * Lets the user rename a group chat in a dialog-styled layout and sends the new name through
 * imClient.renameGroup. The group id, current name and conversation id arrive as intent extras. On
 * success the new name goes back to the caller as the RESULT_GROUPNAME extra with RESULT_OK.
 * Group-member messages for the same conversation keep isMember current by comparing members
 * against the user's own mobile, read from DbEditor. The confirm button refuses to rename once
 * that flag is false.
 */
package com.lorsavio.lib.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.StringUtils;
import callback.SuccessCallback;

/**
 * 群聊重命名
 */
public class GroupRenameActivity extends ImBaseActivity {
    public String groupId;
    public String groupName;
    public String conversationId;
    /**
     * Starts true and is changed only by the remove and add member messages below.
     */
    public boolean isMember = true;
    public String mobile;
    private void initUI() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        final EditText name = (EditText) findViewById(R.id.clear_days);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        title.setText("群聊名称");

        if (groupName != null){
            name.setText(groupName);
            int len = name.getText().length();
            // Moves the cursor to the end of the prefilled name, for example to position 4 for a
            // four-character name.
            if(len > 0) name.setSelection(len);
        }

        // 监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OkHttpMgr.getInstance().cancelRequests(getRequest());
                back();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!isMember) {
                    CommonTools.showToast(GroupRenameActivity.this, "你已被移出群聊！", 2);
                    back();
                    return;
                }

                // Trimmed before every check, so "  abc  " is compared and sent as "abc", and a
                // name made only of spaces counts as empty.
                final String newname = name.getText().toString().trim();
                // An empty name and an unchanged name both close the screen without a request and
                // without setting a result.
                if(TextUtils.isEmpty(newname)){
                    back();
                    return;
                }

                if (newname.equals(groupName)){
                    back();
                    return;
                }

                // A name over 20 characters after trimming shows a toast and keeps the screen open
                // for editing.
                if (newname.length() > 20){
                    CommonTools.showToast(GroupRenameActivity.this, "群聊名称过长！", 2);
                    return;
                }

                showWaitDialog("正在保存...");
                NetResultParser result = new NetResultParser(GroupRenameActivity.this);
                result.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String stringResult) {
                        Intent intent = new Intent();
                        intent.putExtra("RESULT_GROUPNAME", newname);
                        setResult(RESULT_OK, intent);
                        back();
                    }
                });
                // The id is recorded in getRequest() so that the cancel button's cancelRequests
                // call can abort the rename while it is running.
                String requestId = StringUtils.generateUuid();
                getRequest().add(requestId);
                imClient.renameGroup(GroupRenameActivity.this, groupId, newname, result, requestId);
            }
        });
    }

    @Override
    public void back() {
        if (messageHandler != null) messageHandler.removeListener(this);
        activityMgr.popOneActivity(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        mobile = DbEditor.INSTANCE.getString("mobile","");
        groupId = getIntent().getStringExtra("EXTRA_GROUPID");
        groupName = getIntent().getStringExtra("EXTRA_GROUPNAME");
        conversationId = getIntent().getStringExtra("conversationId");
        initUI();
    }

    @Override
    public void onReceiveRemoveGroupMemberMessage(IMUserGroup imUserGroup) {
        log("onReceiveRemoveGroupMemberMessage");
        if(!conversationId.equals(imUserGroup.getConversationId())) return;

        // Only a removal that names the user's own mobile clears the flag; removals of other
        // members change nothing.
        if (isMember)
            if (imUserGroup.getLinkUser().getMobile().equals(mobile)) isMember = false;
    }

    @Override
    public void onReceiveAddGroupMembersMessage(IMUserGroup imUserGroup) {
        log("onReceiveAddGroupMembersMessage");
        if(!conversationId.equals(imUserGroup.getConversationId())) return;

        if (!isMember){
            // After a removal, the flag comes back only if the added members contain the user
            // found by that same mobile.
            IMUser selfUser = IMUserUtil.getUserByMobile(mobile);
            if (imUserGroup.getLinkMembers().contains(selfUser)){
                isMember = true;
            }
        }
    }
}
