/*
 * Compound view that shows a horizontally scrolling row of selected users, each with avatar and
 * name, followed by an add tile while editing is allowed. The host calls setData with a request
 * code. The add tile starts a picker activity with that code, and the host must forward its
 * onActivityResult here so the returned JSON user is appended to selectedUsers. The inner adapter
 * reads selectedUsers and canUpdate straight from the enclosing view, so every list change is
 * followed by a notify or refreshAdapter. Selections can also be written to and reloaded from a
 * keyed DbEditor cache, and are carried through instance-state saving in a CommonSavedState.
 */
package com.lorsavio.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.activity.CommonUserSelectActivity;
import com.lorsavio.lib.common.activity.DljyUserSelectActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.activity.UserSelectActivity;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员的view
 */
public class UserOperateView extends LinearLayout {
    public final String logTag = "UserOperateView";

    public TextView labelView; // 抬头
    public HorizontalListView listView; // 横向滚动的listview
    public TextView addButton; //加载上次缓存人员的按钮

    public Context context;
    public List<IMUser> selectedUsers = new ArrayList<IMUser>(); // 存储IMUser
    public HorizontalListViewAdapter adapter;
    /**
     * Request code set by setData, used both to start the picker and to match its result; being
     * boxed, getViewId and onActivityResult need setData to have run first.
     */
    public Integer viewId;

    /**
     * The cache key is this base followed by cacheKeySuffix; a null suffix is treated as empty, so
     * views without a suffix share one entry.
     */
    public final String cacheKeyBase = "UserOperateView_cacheKey_empList";
    public String cacheKeySuffix;

    public boolean canUpdate = true; // 可否更改人员(添加/删除)

    /**
     * Selection limit: the add tile is hidden and refuses taps once the list holds exactly this
     * many users; with the default 0 the tile is hidden even when the list is empty.
     */
    public int maxImgCount = 0;

    /**
     * When ProjectCodeUtil.isPassing() holds, this picks EXTRA_TYPE 3 instead of 2 for the picker
     * and makes onActivityResult drop returned users.
     */
    public boolean contactsMode;//是否通讯录模式

    /**
     * Guid the user may not pick; null turns that check off.
     */
    public String selfUserId;

    /**
     * Number of users present right after restoreUsers.
     */
    public int restoredCount = 0;

    /**
     * Empty or "ALL" opens CommonUserSelectActivity; any other value is passed as EXTRA_TYPE to
     * UserSelectActivity.
     */
    public String selectType;

    public boolean allowMultiSelect = false;

    /**
     * Together with selectModule, routes the pick to DljyUserSelectActivity when they equal "dljy"
     * and "AttendanceMgr".
     */
    public String selectSource = null;
    public String selectModule = null;

    public UserOperateView(Context context) {
        this(context, null);
    }

    public UserOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates layout_user_operate into this layout and wires the cache button;
     * NoDoubleClickListener filters rapid repeat taps before loadCachedUsers runs.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_user_operate, this);
        labelView = (TextView) findViewById(R.id.head_image_view_label);
        listView = (HorizontalListView) findViewById(R.id.horizontalListView);
        addButton = findViewById(R.id.btn);
        addButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                loadCachedUsers();
            }
        });
    }

    public boolean isEmpty() {
        return selectedUsers == null || selectedUsers.size() == 0;
    }

    /**
     * Joins each user's guid with commas, e.g. guids a and b give "a,b"; the loop leaves a
     * trailing comma that is deleted, which is why the empty case returns early.
     */
    public String getAllUserId() {
        if (isEmpty()) {
            return "";
        } else {
            StringBuilder userIdBuilder = new StringBuilder();
            for (IMUser user : selectedUsers) {
                userIdBuilder.append(user.getGuid()).append(",");
            }
            userIdBuilder.deleteCharAt(userIdBuilder.length() - 1);
            return userIdBuilder.toString();
        }
    }

    /**
     * Same joining as getAllUserId, over names.
     */
    public String getAllUserName() {
        if (isEmpty()) {
            return "";
        } else {
            StringBuilder userIdBuilder = new StringBuilder();
            for (IMUser user : selectedUsers) {
                userIdBuilder.append(user.getName()).append(",");
            }
            userIdBuilder.deleteCharAt(userIdBuilder.length() - 1);
            return userIdBuilder.toString();
        }
    }

    /**
     * Same joining as getAllUserId, over mobile numbers.
     */
    public String getAllUserMobile() {
        if (isEmpty()) {
            return "";
        } else {
            StringBuilder userIdBuilder = new StringBuilder();
            for (IMUser user : selectedUsers) {
                userIdBuilder.append(user.getMobile()).append(",");
            }
            userIdBuilder.deleteCharAt(userIdBuilder.length() - 1);
            return userIdBuilder.toString();
        }
    }

    /**
     * Each entry is guid|name, e.g. "a|x,b|y".
     */
    public String getAllUserIdName() {
        if (isEmpty()) {
            return "";
        } else {
            StringBuilder userIdBuilder = new StringBuilder();
            for (IMUser user : selectedUsers) {
                userIdBuilder.append(user.getGuid() + "|" + user.getName()).append(",");
            }
            userIdBuilder.deleteCharAt(userIdBuilder.length() - 1);
            return userIdBuilder.toString();
        }
    }

    public int getViewId() {
        return viewId;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only a successful result whose request code equals viewId; the picked user
        // arrives as JSON under "userinfo".
        if (data != null && requestCode == viewId && resultCode == Activity.RESULT_OK) {
            // In this project mode, results are ignored while contactsMode is on.
            if (ProjectCodeUtil.isPassing()) {
                String json = data.getStringExtra("userinfo");
                if (!TextUtils.isEmpty(json) && !contactsMode) {
                    addUserFromJson(json);
                }
            } else {
                String json = data.getStringExtra("userinfo");
                if (!TextUtils.isEmpty(json)) {
                    addUserFromJson(json);
                }
            }
        }
    }

    /**
     * 移除用户
     */
    public final void removeUserAt(int position) {
        // position indexes selectedUsers directly; the add tile sits at index size and is never in
        // the list.
        selectedUsers.remove(position);
        refreshAdapter();
    }

    /**
     * Creates and attaches the adapter on first use, later only notifies it; setData, setCanUpdate
     * and restoreUsers go through here, so the adapter exists after any of them.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new HorizontalListViewAdapter(context);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void restoreUsers(CommonSavedState source) {
        selectedUsers.clear();
        // Replaces the list with the saved object instead of copying into it, so later edits act
        // on the restored list.
        selectedUsers = (List<IMUser>) source.getValue("userList");
        restoredCount = selectedUsers.size();
        refreshAdapter();
    }

    public void saveUsers(CommonSavedState target) {
        // Stores the live list reference under "userList", the key restoreUsers reads.
        target.putValue("userList", selectedUsers);
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
        // Refresh is needed because canUpdate changes getCount by one, the add tile.
        refreshAdapter();
    }

    /**
     * The suffix is used by both loadCachedUsers and cacheUsers, even when the button is hidden.
     */
    public void configureAddButton(boolean showAddButton, String cacheKey) {
        this.cacheKeySuffix = cacheKey;
        if (showAddButton) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    public void setSelectParams(boolean allowMultiSelect, String selectSource, String selectModule) {
        this.allowMultiSelect = allowMultiSelect;
        this.selectSource = selectSource;
        this.selectModule = selectModule;
    }

    public final void loadCachedUsers() {
        if (cacheKeySuffix == null) {
            cacheKeySuffix = "";
        }
        // Reads the JSON array written by cacheUsers; a missing or empty entry and one that parses
        // to no users both end in the same error toast.
        String empList = DbEditor.INSTANCE.getString(cacheKeyBase + cacheKeySuffix, null);
        if (!TextUtils.isEmpty(empList)) {
            List<IMUser> cachedUsers = JSON.parseArray(empList, IMUser.class);
            if (cachedUsers != null && !cachedUsers.isEmpty()) {
                // Replaces, not merges, the current selection.
                setUserList(cachedUsers);
            } else {
                CommonTools.showErrorToast(context, "暂无上次缓存数据");
            }
        } else {
            CommonTools.showErrorToast(context, "暂无上次缓存数据");
        }
    }

    /**
     * 设置内部数据
     *
     * @param viewId 用户ViewId数据通过onActivityResult反馈
     */
    public void setData(int viewId) {
        DebugLog.debug(logTag, "setData");
        // Clears the selection and creates the adapter, so this must precede setUserList and
        // addUserFromJson, which notify the adapter directly.
        this.viewId = viewId;
        selectedUsers.clear();
        refreshAdapter();
    }

    /**
     * 添加的控件的抬头信息
     *
     * @param labelInfo 抬头信息
     */
    public void setLabelInfo(String labelInfo) {
        // A blank label leaves the label at its layout-defined visibility.
        if (!StringUtils.isBlank(labelInfo)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(labelInfo);
        }
    }

    public void setMaxImgCount(int maxImgCount) {
        this.maxImgCount = maxImgCount;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        DebugLog.debug(logTag, "onRestoreInstanceState");
        // Expects the state built by onSaveInstanceState; the super state is unwrapped before the
        // users are restored.
        CommonSavedState customViewSavedState = (CommonSavedState) state;
        super.onRestoreInstanceState(customViewSavedState.getSuperState());
        restoreUsers(customViewSavedState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        DebugLog.debug(logTag, "onSaveInstanceState");
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the framework state so the user list travels with it.
        CommonSavedState customViewSavedState = new CommonSavedState(superState);
        saveUsers(customViewSavedState);
        return customViewSavedState;
    }

    public List<IMUser> getAllUserInfoList() {
        // Returns the live list, not a copy.
        return selectedUsers;
    }

    public void setUserList(List<IMUser> users) {
        selectedUsers.clear();
        if (users != null) {
            selectedUsers.addAll(users);
        }
        // Notifies directly, so the adapter must already exist.
        adapter.notifyDataSetChanged();
    }

    public void cacheUsers() {
        // An empty selection leaves any earlier cache entry in place.
        if (selectedUsers.isEmpty()) {
            return;
        }
        String jsonStr = JSON.toJSONString(selectedUsers);
        if (cacheKeySuffix == null) {
            cacheKeySuffix = "";
        }
        DbEditor.INSTANCE.putPromptly(cacheKeyBase + cacheKeySuffix, jsonStr);
    }

    public class HorizontalListViewAdapter extends BaseAdapter {
        private Context context;

        public HorizontalListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra slot for the add tile while editing is allowed, e.g. 2 users give 3 items.
            return canUpdate ? selectedUsers.size() + 1 : selectedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            // Valid only for user positions; the add tile's position equals the list size.
            return selectedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated without a parent; the ViewHolder kept in the tag lets recycled
                // rows skip the lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_operate, null);
                holder = new ViewHolder();
                holder.headImage = (CommonImageView) convertView.findViewById(R.id.head_image);
                holder.headName = (TextView) convertView.findViewById(R.id.head_name);
                holder.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                holder.headImage.setCircularImage(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last slot is the add tile only when canUpdate; otherwise it is the last user.
            if (canUpdate && position == getCount() - 1) {
                // 最后的那个加号按钮
                holder.headImage.setImageResource(R.drawable.selector_add_user);
                holder.headName.setText("添加");   //默认+名字
                holder.jiantou.setVisibility(View.GONE);
                // Hides the tile when the list holds maxImgCount users, e.g. a limit of 3 with 3
                // users puts the tile at position 3.
                if (position == maxImgCount) {
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }
            } else {
                IMUser user = selectedUsers.get(position);

                holder.headImage.setInitials(user.getName(), user.getMobile());
                holder.headImage.loadImage(null);

                holder.headName.setText(user.getName());
                // Reached only when canUpdate is false; jiantou shows between users and is hidden
                // after the last one, while with canUpdate the last user is followed by the add
                // tile and keeps it.
                if (position == getCount() - 1) {
                    holder.jiantou.setVisibility(View.GONE);
                } else {
                    holder.jiantou.setVisibility(View.VISIBLE);
                }
            }
            // The listener captures position, so it is replaced on every bind; with canUpdate
            // false taps do nothing.
            holder.headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canUpdate) {
                        return;
                    }
                    // With canUpdate true the last slot is the add tile.
                    if (position == getCount() - 1) {
                        // Same limit as the visibility rule above, checked again on tap.
                        if (position == maxImgCount) {
                            CommonTools.showShortToast(context, "最多选取" + maxImgCount + "个审批人员");
                            return;
                        }
                        // dljy考勤模块使用专用的选人页面
                        if ("dljy".equals(selectSource) && "AttendanceMgr".equals(selectModule)) {
                            // The result comes back with viewId as request code and is handled by
                            // onActivityResult.
                            DljyUserSelectActivity.start((Activity) context, null, selectModule, allowMultiSelect, viewId);
                            return;
                        }

                        if (ProjectCodeUtil.isPassing()) {
                            // Implicit intent by action string; the result returns through
                            // onActivityResult with viewId.
                            Intent i = new Intent("yum_contacts_pickmain");
                            if (contactsMode) {
                                i.putExtra("EXTRA_TYPE", 3);
                            } else {
                                i.putExtra("EXTRA_TYPE", 2);
                            }
                            ((Activity) context).startActivityForResult(i, viewId);
                        } else {
                            if (TextUtils.isEmpty(selectType) || "ALL".equals(selectType)) {
                                CommonUserSelectActivity.start((Activity) context, viewId);
                            } else {
                                Intent i = new Intent(context, UserSelectActivity.class);
                                i.putExtra("EXTRA_TYPE", selectType);
                                ((Activity) context).startActivityForResult(i, viewId);
                            }
                        }
                    } else {
                        // Tapping a user asks for confirmation; on confirm, removeUserAt uses the
                        // position captured at bind time.
                        CommonTools.showDualButtonDialog(context, "提示",
                                "确认删除该审批人员吗？", "确定", "取消",
                                false, new Runnable() {
                                    @Override
                                    public void run() {
                                        removeUserAt(position);
                                    }
                                }, null);
                    }
                }
            });


            return convertView;
        }

        public class ViewHolder {
            CommonImageView headImage;
            TextView headName;
            ImageView jiantou;
        }
    }

    public void addUserFromJson(String json) {
        // A null parse result is ignored; a user already in the list, found by IMUser.equals
        // through contains, or one whose guid equals selfUserId is refused with a toast, and only
        // then is the adapter notified, which needs setData to have run.
        IMUser user = JSON.parseObject(json, IMUser.class);
        if (user != null) {
            if (selectedUsers.contains(user)) {
                CommonTools.showErrorToast(context, "不能重复选择！");
                return;
            }
            if (selfUserId != null && selfUserId.equals(user.getGuid())) {
                CommonTools.showErrorToast(context, "不能选择自己！");
            } else {
                selectedUsers.add(user);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
