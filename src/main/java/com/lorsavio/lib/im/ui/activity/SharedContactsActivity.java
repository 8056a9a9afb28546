/*
 * Lets the user pick one contact from an AddressBookFragment and then forwards a message, a file
 * or a typed message to that contact. The static launch methods pack the conversation filter,
 * message, file path, message type and pick-only flag into intent extras, and onCreate reads them
 * back before building the fragment. In the normal mode a tap on a contact opens a confirm dialog;
 * confirming sends through IMMessageOperateUtil, sets RESULT_OK and closes the screen. With
 * EXTRA_IS_SELECTEDUSER set, the fragment gets no selection listener, so this class sends nothing.
 */
package com.lorsavio.lib.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.fragment.AddressBookFragment;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;

import java.io.File;

/**
 * 联系人选择页面
 */
public class SharedContactsActivity extends ShareBaseActivity {

    public int type;
    public IMMessage message;//转发消息
    public boolean isSelectedUser;//不发送消息，直接返回选中联系人
    public File sendFile;//发送文件
    public IMMessage.Type messageType;
    /**
     * The fragment uses this one listener for every tap, and it turns the chosen contact into the
     * confirm dialog.
     */
    public AddressBookFragment.OnItemSelectedListener itemSelectedListener = new AddressBookFragment.OnItemSelectedListener() {
        @Override
        public void onItemSelected(IMUser user) {
            SharedContactsActivity.this.confirmSend(user);
        }
    };
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AddressBookFragment addressBookFragment = new AddressBookFragment();
        // type comes from EXTRA_TYPE and is 2 when that extra is absent; filterGroup and
        // containSelf are inherited from the base activity.
        addressBookFragment.setMode(type);
        addressBookFragment.setConversation(groupId, conversationId, userId);
        addressBookFragment.setSelectionFlags(filterGroup, containSelf);
        if (!isSelectedUser)
            addressBookFragment.setOnItemSelectedListener(itemSelectedListener);
        ft.add(R.id.panel_frame, addressBookFragment);
        ft.commit();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        topBar.setVisibility(View.GONE);
    }

    /**
     * 确认发送对话框
     * @param item 用户信息
     */
    public final void confirmSend(final IMUser item) {
        // The cancel button closes the whole picker instead of returning to the list, so the user
        // must reopen it to choose someone else.
        CommonTools.showDualButtonDialog(this, "提示", "确认发送给"+item.getName(), "确定", "取消", false,
                new Runnable() {
                    @Override
                    public void run() {
                        SharedContactsActivity.this.sendMessage(item);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        SharedContactsActivity.this.back();
                    }
                });
    }

    /**
     * 发送消息
     * @param user 收件人
     */
    public final void sendMessage(IMUser user) {
        // 转发消息或者选择联系人
        IMMessageOperateUtil.sendMessage(this, user.getMobile(), IMConversation.Type.NORMAL, message, sendFile, messageType);
        // Set once IMMessageOperateUtil.sendMessage returns. The recipient is addressed by mobile
        // in a NORMAL conversation, and whichever of message, sendFile and messageType were not
        // supplied stay null.
        setResult(Activity.RESULT_OK);
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_simpleframe_withtop);
        // 判断类型
        type = getIntent().getIntExtra("EXTRA_TYPE", 2);
        // 获取转发消息
        message = (IMMessage) getIntent().getSerializableExtra("EXTRA_DATA");
        // 只选择联系人
        isSelectedUser = getIntent().getBooleanExtra("EXTRA_IS_SELECTEDUSER", false);

        String sendFilePath = getIntent().getStringExtra("EXTRA_SENDFILEPATH");

        // A missing or empty path leaves sendFile null.
        if (!TextUtils.isEmpty(sendFilePath))
            sendFile = new File(sendFilePath);
        String sendMessageType = getIntent().getStringExtra("EXTRA_MESSAGETYPE");
        // The extra must match an IMMessage.Type constant name exactly, because valueOf throws
        // IllegalArgumentException otherwise; an empty or missing extra leaves messageType null.
        if (!TextUtils.isEmpty(sendMessageType))
            messageType = IMMessage.Type.valueOf(sendMessageType);
        initUI();
        initFragment();
    }

    /**
     * 启动联系人选择界面发送文件
     * @param activity 当前activity
     * @param sendFilePath 需要发送的文件路径
     * @param sendMessageType 消息类型
     * @param requestCode 返回码
     */
    public static void launchPicker(BaseActivity activity, String sendFilePath, String sendMessageType, Integer requestCode) {
        // File-sending entry: no conversation filter, no message, both flags false, and the normal
        // send mode.
        launchPickerIntent(activity, null, null, null, false, false, null,
                sendFilePath, sendMessageType, false, requestCode);
    }

    /**
     * 启动选择联系人界面
     * @param activity 当前activity
     * @param message 发送的消息体
     * @param requestCode 返回码
     */
    public static void launchPickerWithMessage(BaseActivity activity, String conversationId, String type, String mobile, boolean isContainUsers, boolean isContainGroups, IMMessage message, Integer requestCode) {
        // Forwarding entry: the message is sent to the picked contact, with no file or message
        // type.
        launchPickerIntent(activity, conversationId, type, mobile, isContainUsers, isContainGroups, message, null, null, false, requestCode);
    }

    /**
     * 联系人选择界面
     * @param activity 当前activity
     * @param message 发送的消息体
     * @param sendFilePath 发送消息路径
     * @param sendMessageType 发送消息类型
     * @param isSelectedUser 是否选择联系人
     * @param requestCode 返回码
     */
    public static void launchPickerIntent(BaseActivity activity, String conversationId, String type, String mobile, boolean isContainUsers, boolean isContainGroups, IMMessage message, String sendFilePath, String sendMessageType, boolean isSelectedUser, Integer requestCode) {
        Intent intent = new Intent(activity, SharedContactsActivity.class);
        intent.putExtra("groupId", conversationId);
        intent.putExtra("conversationId", type);
        intent.putExtra("userId", mobile);
        intent.putExtra("isFilterGroup", isContainUsers);
        intent.putExtra("isContainSelf", isContainGroups);
        intent.putExtra("EXTRA_DATA", message);
        intent.putExtra("EXTRA_SENDFILEPATH", sendFilePath);
        intent.putExtra("EXTRA_MESSAGETYPE", sendMessageType);
        intent.putExtra("EXTRA_IS_SELECTEDUSER", isSelectedUser);
        // A null requestCode starts the picker without expecting a result, so the RESULT_OK set
        // after sending is only seen when a request code was given.
        if (requestCode != null)
            activity.startActivityForResult(intent, requestCode);
        else
            activity.startActivity(intent);
    }

    /**
     * 启动选择人界面
     * @param activity 当前activity
     * @param isSelectedUser 是否选择联系人
     * @param requestCode 返回码
     */
    public static void launchSelectedUser(BaseActivity activity, String conversationId, String type, String mobile, boolean isContainUsers, boolean isContainGroups, boolean isSelectedUser, Integer requestCode) {
        // Pick-only entry when isSelectedUser is true: no message or file is passed, and the
        // picker attaches no send listener.
        launchPickerIntent(activity, conversationId, type, mobile, isContainUsers, isContainGroups, null, null, null, isSelectedUser, requestCode);
    }
}
