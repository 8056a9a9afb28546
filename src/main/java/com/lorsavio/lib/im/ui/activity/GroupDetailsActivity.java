/*
 * Shows the details screen for a one-to-one or group conversation, driven by the chat type,
 * associated id, conversation id and availability flag in the launching intent. The member grid is
 * backed by a list that ends in two null slots, which render as the add and remove buttons. Server
 * calls go through imClient with a NetResultParser, and its success handler applies the local
 * change. Each request id is put in getRequest() so back() can cancel the pending ones. back()
 * returns the local messages collected here, plus the clear and exit flags, to the caller, and the
 * onReceive callbacks keep the grid and availability in step with pushed group events.
 */
package com.lorsavio.lib.im.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.bean.IMGroup;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.ExpandGridView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.im.utils.ImGroupUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.StringUtils;

import app.html.resources.HtmlResourceHelper;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊的详情
 *
 */
public class GroupDetailsActivity extends ImBaseActivity {
    /**
     * 申请添加群组成员code
     */
    final int addMembersRequestCode = 1;

    /**
     * 修改群聊名称
     */
    final int renameRequestCode = 5;

    private GridAdapter adapter;
    private ExpandGridView gridView;
    /**
     * Shared by the grid touch listener and the adapter: while true, member cells other than the
     * creator show the delete badge and the add and remove cells are hidden.
     */
    private boolean inEditMode;// 是否处于编辑状态 true 是，false否
    private TopBar topBar;
    private RelativeLayout clearAllHistoryLayout;

    private Button deleteGroupButton;
    private RelativeLayout changeGroupNameLayout;
    private String conversationId;
    private IMMessage.ChatType chatType;
    private String associatedId;  // 用户id或群id
    /**
     * Set to false when a pushed removal names the current user, and back to true when a pushed
     * addition includes them; while false, rename and add only show a toast.
     */
    private boolean available = true;// 是否仍在群聊中
    private IMGroup group;
    /**
     * After initUI the last two entries are null placeholders, so the real member count is always
     * size() - 2, and insertions go at size() - 2 to stay in front of them.
     */
    private List<IMUser> members = new ArrayList<>();
    private TextView groupNameView;
    /**
     * Local messages produced by rename, remove and add on this screen; back() hands them to the
     * caller inside a DataInfo.
     */
    private List<IMMessage> messages = new ArrayList<>();
    private boolean historyCleared = false;//是否清空聊天记录
    private boolean exited = false;//是否退出群聊
    private final String chatInfoTitle = "聊天信息";
    /**
     * Read once at creation and used by the push callbacks to recognise the current user.
     */
    private String currentMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        // Enum.valueOf throws if the "chatType" extra is missing or is not the exact name of a
        // constant, so the launching intent must always carry it.
        chatType = IMMessage.ChatType.valueOf(getIntent().getStringExtra("chatType"));
        associatedId = getIntent().getStringExtra("associatedId");
        conversationId = getIntent().getStringExtra("conversationId");
        available = getIntent().getBooleanExtra("available", true);

        currentMobile = DbEditor.INSTANCE.getString("mobile", "");
        initUI();
    }

    private void initUI() {
        topBar = findViewById(R.id.panel_top);
        clearAllHistoryLayout = findViewById(R.id.clear_all_history);
        View lookAllHistoryView = findViewById(R.id.look_all_history);
        gridView = findViewById(R.id.gridview);
        deleteGroupButton = findViewById(R.id.btn_delete_grp);
        changeGroupNameLayout = findViewById(R.id.rl_change_group_name);
        groupNameView = findViewById(R.id.groupinfo_name);

        // The left button goes through back() rather than finish() so the result intent is always
        // set.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        clearAllHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearHistory runs only from the confirm Runnable; dismissing the dialog changes
                // nothing.
                CommonTools.showDualButtonDialog(GroupDetailsActivity.this,
                        "确定删除本会话的聊天记录吗？", null
                        , "清空", null
                        , false, new Runnable() {
                            @Override
                            public void run() {
                                clearHistory();
                            }
                        }, null);
            }
        });

        lookAllHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history screen gets the same id and the chat type as a string, in the same
                // form this activity reads them.
                Intent intent = new Intent(GroupDetailsActivity.this, HistoryRecordActivity.class);
                intent.putExtra("associatedId", associatedId);
                intent.putExtra("chatType", chatType.toString());
                startActivity(intent);
            }
        });

        changeGroupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!available) {
                    CommonTools.showToastWithDuration(GroupDetailsActivity.this, "你已被移出群聊！", 2);
                    return;
                }

                // The dialog is shown first because its window is changed afterwards; clearing
                // NOT_FOCUSABLE and ALT_FOCUSABLE_IM lets the EditText in the custom layout take
                // keyboard focus.
                final AlertDialog dialog = new AlertDialog.Builder(GroupDetailsActivity.this, R.style.systemDialog).create();
                dialog.show();

                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.setCanceledOnTouchOutside(false);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so it appears together with the input dialog.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                Window window = dialog.getWindow();
                // Replaces the dialog's content with the custom layout, so the views below must be
                // looked up through this window.
                window.setContentView(R.layout.alert_dialog);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

                final TextView confirm = window.findViewById(R.id.tv_confirm);
                TextView cancel = window.findViewById(R.id.tv_cancel);
                TextView title = window.findViewById(R.id.tv_con);
                title.setText("请输入您要修改的名称");

                final EditText nameInput = window.findViewById(R.id.clear_days);
                // The placeholder text "未命名" counts as no name, so the input starts empty; any
                // other displayed name is prefilled as it is.
                final String lastGroupName = groupNameView.getText().toString().equals("未命名") ? "" : groupNameView.getText().toString();
                nameInput.setText(lastGroupName);
                nameInput.setFocusable(true);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: empty is rejected, then more than 20 characters (21
                        // fails, 20 passes), then an unchanged name just closes the dialog without
                        // a request.
                        String name = nameInput.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            CommonTools.showLongToast(v.getContext(), "名称不能为空");
                            return;
                        }
                        if (name.length() > 20) {
                            CommonTools.showToastWithDuration(v.getContext(), "群聊名称过长！", 2);
                            return;
                        }

                        if (name.equals(lastGroupName)) {
                            dialog.dismiss();
                            return;
                        }
                        // On success, ImGroupUtils.renameGroup records the rename locally and
                        // returns a message, which is kept for the caller before the label is
                        // updated and the dialog closed.
                        showWaitDialog("正在保存...");
                        NetResultParser parser = new NetResultParser(GroupDetailsActivity.this);
                        parser.setSuccHandler(new SuccessCallback() {

                            @Override
                            public void doWhenSucc(String result) {
                                IMMessage message = ImGroupUtils.renameGroup(associatedId, name, conversationId, true);
                                messages.add(message);
                                groupNameView.setText(name);
                                dialog.dismiss();
                            }
                        });
                        // The id is registered before the call so that back() can cancel this
                        // request if the user leaves first.
                        String requestId = StringUtils.generateUuid();
                        getRequest().add(requestId);
                        imClient.renameGroup(GroupDetailsActivity.this, associatedId, name, parser, requestId);

                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        deleteGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQuitGroup();
            }
        });

        // Any ACTION_DOWN that reaches the grid's own listener leaves edit mode and redraws all
        // cells; returning true consumes every event given to it.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (inEditMode) {
                            inEditMode = false;
                            adapter.notifyDataSetChanged();
                        }

                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        // A one-to-one chat shows only the other user and hides rename and quit; if that user
        // cannot be found, the screen reports an error and returns early, so no placeholders or
        // adapter are set up.
        if (chatType == IMMessage.ChatType.Chat) {
            IMUser user = IMUserUtil.getUser(associatedId);
            if (user == null) {
                alertError("获取用户信息失败");
                back();
                return;
            }
            members.add(user);
            changeGroupNameLayout.setVisibility(View.GONE);
            deleteGroupButton.setVisibility(View.GONE);
        } else {
            changeGroupNameLayout.setVisibility(View.VISIBLE);
            deleteGroupButton.setVisibility(View.VISIBLE);
            // For a group, the member list is replaced by the stored one; group may be null, and
            // the adapter and quit logic branch on that.
            group = ImGroupUtils.getGroup(associatedId);
            members = ImGroupUtils.getGroupMembers(associatedId);
            groupNameView.setText(ImGroupUtils.getGroupName(associatedId));
        }

        // 末尾两个占位：加人按钮、减人按钮
        members.add(null);
        members.add(null);
        // Must follow the two placeholder additions, because updateTitle subtracts them from the
        // count.
        updateTitle();

        // Created only after members is final, because the adapter reads that field on every call.
        adapter = new GridAdapter(GroupDetailsActivity.this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void back() {
        // Always reports RESULT_OK, even when nothing changed, so the caller should use the flags
        // and messages to decide what to refresh.
        DataInfo dataInfo = new DataInfo();
        dataInfo.setList(messages);

        Intent intent = new Intent();
        intent.putExtra("clear", historyCleared);//是否清空了历史记录
        intent.putExtra("detail", dataInfo);//返回聊天点消息
        intent.putExtra("exit", exited);//是否退出群聊
        setResult(RESULT_OK, intent);

        // 取消未完成的网络请求
        OkHttpMgr.getInstance().cancelRequests(getRequest());
        super.back();
    }

    /**
     * 清除聊天记录
     */
    private void clearHistory() {
        // File deletion runs between showing and closing the wait dialog; clearing messages means
        // local messages made earlier on this screen are no longer returned.
        showWaitDialog("正在清空聊天记录...", true);
        IMMessageUtils.deleteConversationFiles(conversationId);
        historyCleared = true;
        messages.clear();
        closeWaitDialog();
        CommonTools.showToastWithDuration(this, "已清空聊天记录", 1);
    }

    private void exitGroup() {
        // Deletes the local conversation and posts an unread-count event so counters elsewhere
        // refresh; exited then tells the caller through back().
        IMConversationUtils.deleteConversation(IMConversationUtils.getConversationById(conversationId), true);
        postUnreadNumChange(new UnreadNumChangeEvent());
        exited = true;
        back();
    }

    /**
     * On confirm, a user who is no longer a member only leaves locally; otherwise the creator (or
     * anyone when group is null) deletes the whole group and others remove only themselves.
     */
    private void confirmQuitGroup() {
        CommonTools.showDualButtonDialog(this,
                "删除并退出后，将不再接收此群聊消息", null
                , null, null
                , false, new Runnable() {
                    @Override
                    public void run() {
                        String mobile = DbEditor.INSTANCE.getString("mobile", "");
                        if (!ImGroupUtils.isGroupMember(GroupDetailsActivity.this, mobile,associatedId)) {
                            exitGroup();
                            return;
                        }
                        boolean canChange;
                        if (group == null) {
                            canChange = true;
                        } else {
                            String currentMobile = DbEditor.INSTANCE.getString("mobile", "");
                            canChange = (currentMobile.equals(group.getCreator()));
                        }
                        // size() > 3 means at least two real members; for example 3 members give
                        // size 5, and the exit waits for server success. With one real member
                        // (size 3) the request is sent without a parser and the local exit happens
                        // at once.
                        if (members.size() > 3) {
                            showWaitDialog("正在退出群组...", true);
                            NetResultParser parser = new NetResultParser(GroupDetailsActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {

                                @Override
                                public void doWhenSucc(String result) {
                                    exitGroup();
                                }
                            });
                            String requestId = StringUtils.generateUuid();
                            getRequest().add(requestId);
                            if (canChange) {
                                imClient.deleteGroup(GroupDetailsActivity.this, associatedId,
                                        parser, requestId);
                            } else {
                                imClient.removeGroupMember(GroupDetailsActivity.this, associatedId,
                                        mobile, parser, requestId);
                            }
                        } else {
                            String requestId = StringUtils.generateUuid();
                            getRequest().add(requestId);

                            if (canChange) {
                                imClient.deleteGroup(GroupDetailsActivity.this, associatedId,
                                        null, requestId);
                            } else {
                                imClient.removeGroupMember(GroupDetailsActivity.this, associatedId,
                                        mobile, null, requestId);
                            }
                            exitGroup();
                        }

                    }
                }, null);
    }

    /**
     * 适配器
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * Private, so only the activity creates it; it reads the activity's members, group and
         * inEditMode fields directly.
         */
        private GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Maps positions as follows: the last index is the remove button, the one before is the
         * add button, and the rest are members; with 3 members (size 5), positions 0-2 are users,
         * 3 is add and 4 is remove.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag; every branch below resets
            // visibility, text and image because a recycled view may come from another kind of
            // cell.
            if (convertView == null) {
                view = inflater.inflate(R.layout.grid, null);
                holder = new ViewHolder();

                holder.avatarView = view.findViewById(R.id.user_avatar);
                holder.nameView = view.findViewById(R.id.user_name);
                holder.deleteIcon = view.findViewById(R.id.badge_delete);

                holder.avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Worked out again for each cell: true when group is null or the stored mobile equals
            // the group creator.
            boolean canChange;
            if (group == null) {
                canChange = true;
            } else {
                String currentMobile = DbEditor.INSTANCE.getString("mobile", "");
                canChange = (currentMobile.equals(group.getCreator()));
            }

            IMUser user = members.get(position);

            // 最后一个item，减人按钮
            if (position == getCount() - 1) {
                holder.nameView.setText("");
                // Clears the tag and circular mode left by a recycled member cell before the fixed
                // button drawable is set.
                holder.avatarView.setTag("");
                holder.avatarView.setCircularImage(false);
                holder.avatarView.setImageResource(R.drawable.smiley_minus_btn);
                // The remove button shows only for a known group whose creator is the current
                // user; it is hidden again while edit mode is on.
                if (group != null && canChange) {
                    if (inEditMode) {
                        // 正处于删除模式下，隐藏删除按钮
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        holder.deleteIcon.setVisibility(View.INVISIBLE);
                    }

                    // Tapping the remove button enters edit mode, and the full redraw makes the
                    // badges appear on member cells.
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 进入删除模式，显示删除按钮
                            inEditMode = true;
                            GridAdapter.this.notifyDataSetChanged();
                        }
                    });

                } else {
                    // INVISIBLE rather than GONE keeps the grid slot, so the cells before it do
                    // not move.
                    view.setVisibility(View.INVISIBLE);
                }
            } else if (position == getCount() - 2) {
                // 添加群成员
                holder.nameView.setText("");
                holder.avatarView.setTag("");
                holder.avatarView.setCircularImage(false);
                holder.avatarView.setImageResource(R.drawable.smiley_add_btn);

                // 正处于删除模式下，隐藏添加按钮
                if (inEditMode) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }

                // Checks availability at tap time, so a removal pushed while the screen is open
                // blocks adding.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!available) {
                            CommonTools.showToastWithDuration(GroupDetailsActivity.this, "你已被移出群聊！", 2);
                            return;
                        }

                        // 进入选人页面
                        Intent intent;
                        // When ProjectCodeUtil.isPassing() is true, an implicit intent with that
                        // action string is used; otherwise the module's own picker is started.
                        // Either way the result arrives in onActivityResult under
                        // addMembersRequestCode.
                        if (ProjectCodeUtil.isPassing()) {
                            intent = new Intent("yum_contacts_pickmain");
                        } else {
                            intent = new Intent(GroupDetailsActivity.this, ContactsPickMainActivity.class);
                        }
                        intent.putExtra("conversationId", conversationId);
                        if (chatType == IMMessage.ChatType.GroupChat) {
                            intent.putExtra("groupId", associatedId);
                        } else {
                            intent.putExtra("userId", associatedId);
                        }

                        startActivityForResult(intent, addMembersRequestCode);
                    }
                });
            } else {
                // True for the group creator's cell, or for every cell when group is null; such a
                // cell never shows the badge and cannot be removed.
                boolean isSelf;
                if (group == null) {
                    isSelf = true;
                } else {
                    isSelf = group.getCreator().equals(user.getMobile());
                }
                final boolean finalIsSelf = isSelf;
                // 普通item，显示群成员
                final String name = user.getName();
                // A recycled view may have been made invisible as a button cell, so member cells
                // always reset it.
                view.setVisibility(View.VISIBLE);
                holder.nameView.setText(name);

                if (inEditMode && !isSelf) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.INVISIBLE);
                }

                // Initials from name and mobile are set before loading by guid.
                holder.avatarView.setCircularImage(true);

                // 加载头像
                holder.avatarView.setInitials(user.getName(), user.getMobile());
                holder.avatarView.loadAvatar(user.getGuid());

                // In edit mode, tapping a non-creator sends a removal request. On success the
                // handler removes the entry at the captured position, stores the returned local
                // message, and refreshes the grid, title and unread counts. Outside edit mode the
                // tap opens the user's profile.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inEditMode) {
                            if (!finalIsSelf) {
                                showWaitDialog("正在移除联系人");
                                NetResultParser parser = new NetResultParser(GroupDetailsActivity.this);
                                parser.setSuccHandler(new SuccessCallback() {

                                    @Override
                                    public void doWhenSucc(String result) {
                                        members.remove(position);
                                        IMMessage message = ImGroupUtils.removeGroupMember(GroupDetailsActivity.this, associatedId, user.getMobile(), true);
                                        messages.add(message);
                                        closeWaitDialog();
                                        GridAdapter.this.notifyDataSetChanged();
                                        updateTitle();
                                        postUnreadNumChange(new UnreadNumChangeEvent());
                                    }
                                });
                                String requestId = StringUtils.generateUuid();
                                getRequest().add(requestId);
                                imClient.removeGroupMember(GroupDetailsActivity.this, associatedId,
                                        user.getMobile(), parser, requestId);
                            }
                        } else {
                            Intent intent = new Intent(GroupDetailsActivity.this, UserInfoActivity.class);

                            // For the current user NO_SEND is passed instead of a mobile number.
                            if (user.getMobile().equals(DbEditor.INSTANCE.getString("mobile", ""))) {
                                intent.putExtra("NO_SEND", true);
                            } else {
                                intent.putExtra("mobile", user.getMobile());
                            }

                            startActivity(intent);
                        }
                    }
                });

                // Only the creator can enter edit mode by a long press.
                if (group != null && canChange) {
                    // 群主才能删人
                    holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!inEditMode) {
                                inEditMode = true;
                                GridAdapter.this.notifyDataSetChanged();
                            }
                            return true;
                        }
                    });
                }

            }

            return view;
        }

        /**
         * Caches the three child views of a grid cell so recycled views skip findViewById.
         */
        public class ViewHolder {
            private CommonImageView avatarView; // 左边图像
            private TextView nameView; // 显示群成员名称
            private ImageView deleteIcon;   // 右上角删除图标

            private ViewHolder() {
            }
        }
    }

    private void updateTitle() {
        // Size 3 means one real member, which shows the plain title; otherwise the count is size()
        // - 2, for example size 6 gives "聊天信息(4)".
        if (members.size() == 3) {
            topBar.setTitle(chatInfoTitle);
        } else {
            topBar.setTitle(chatInfoTitle + "(" + (members.size() - 2) + ")");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case addMembersRequestCode:
                if (data != null) {
                    // Each added user goes in at size() - 2, in front of the placeholders; for
                    // example with size 5 the first goes to index 3, the next to index 4.
                    IMUserGroup addInfo = (IMUserGroup) data.getSerializableExtra("addInfo");
                    messages.add(addInfo.getMessage());
                    for (IMUser user : addInfo.getLinkMembers()) {
                        members.add(members.size() - 2, user);
                        adapter.notifyDataSetChanged();
                        updateTitle();
                    }
                    postUnreadNumChange(new UnreadNumChangeEvent());
                }
                break;

            case renameRequestCode:
                if (data != null) {
                    // An empty or missing name is ignored; otherwise the rename is recorded
                    // locally like a rename from the dialog.
                    String newGroupName = data.getStringExtra("RESULT_GROUPNAME");
                    if (!TextUtils.isEmpty(newGroupName)) {
                        IMMessage message = ImGroupUtils.renameGroup(associatedId, newGroupName, conversationId, true);
                        messages.add(message);
                        groupNameView.setText(newGroupName);
                    }
                }
                break;
        }

    }

    @Override
    public void onReceiveAddGroupMembersMessage(IMUserGroup linkInfo) {
        log("onReceiveAddGroupMembersMessage");
        // Events for other conversations are ignored.
        if (conversationId.equals(linkInfo.getConversationId())) {
            for (IMUser user : linkInfo.getLinkMembers()) {
                members.add(members.size() - 2, user);
            }
            adapter.notifyDataSetChanged();
            updateTitle();

            // While marked unavailable, the current user's own entry is looked up and compared
            // with the added users by equals, and a match restores availability.
            if (!available) {
                //判断是否是自己
                IMUser user = IMUserUtil.getUser(currentMobile);
                List<IMUser> linkMembers = linkInfo.getLinkMembers();
                if (linkMembers.contains(user)) {
                    available = true;
                }
            }
        }
    }

    @Override
    public void onReceiveRemoveGroupMemberMessage(IMUserGroup member) {
        log("onReceiveRemoveGroupMemberMessage");
        if (conversationId.equals(member.getConversationId())) {
            // List.remove(Object) matches by IMUser.equals, so nothing happens if no list element
            // equals the pushed user.
            members.remove(member.getLinkUser());
            adapter.notifyDataSetChanged();
            updateTitle();

            // Removal of the current user turns off availability, which blocks rename and add
            // until a later addition includes them.
            if (available && member.getLinkUser().getMobile().equals(currentMobile)) {
                available = false;
            }
        }
    }

    @Override
    public void onReceiveExitGroupMessage(IMUserGroup member) {
        log("onReceiveExitGroupMessage");
        if (conversationId.equals(member.getConversationId())) {
            // Same removal as a kick, but leaving voluntarily does not change availability.
            members.remove(member.getLinkUser());
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Override
    public void onReceiveRenameGroupMessage(IMUserGroup member) {
        log("onReceiveRenameGroupMessage");
        // Only the displayed name changes; unlike a local rename, no message is added to messages.
        if (conversationId.equals(member.getConversationId())) {
            String newName = member.getGroupName();
            groupNameView.setText(newName);
        }
    }
}
