/*
 * Shows the locally stored user directory as an alphabetically grouped list that serves several
 * purposes chosen by mode: browsing profiles, picking chat members, picking recipients, or
 * returning a single user. After the view is created, onActivityCreated wires the activity,
 * registers with the message handler, reads the logged-in mobile and builds the UI. It then fills
 * the list either from the preselected users held in allUsers or straight from the im_user table.
 * Every loader clears and refills displayedUsers, the list the adapter was built over, and then
 * notifies the adapter, while multi-select state lives in selectedUsers keyed by mobile. Icon
 * updates from the message handler patch rows in place until onDestroy unregisters.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.im.ui.view.Sidebar;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.ui.activity.ShareBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 通讯录
 *
 */

public class AddressBookFragment extends AbstractIMContactsSelectFragment implements IMEventListener
{
    //Activity
    public BaseActivity activity;
    //消息接口监听
    public ImMessageHandler messageHandler;
    //当前登录的用户手机号码
    public String mobile;
    //用于显示数据的集合
    public List<IMUser> displayedUsers = new ArrayList<IMUser>();
    //所有用户集合
    public List<IMUser> allUsers = new ArrayList<IMUser>();
    //用户从通讯录中选中用户时的回调
    public OnItemSelectedListener onItemSelectedListener;
    //适配器
    public YumContactlistAdapter adapter;
    // 0：查看成员，1：选择聊天成员，3：选择接收人，其余：单选返回
    public int mode;

    /**
     * Looked up in initUI; initData and the search callback read its content to decide between a
     * full reload and a keyword query.
     */
    public SearchLayoutView searchView;
    /**
     * Shown when a database load leaves displayedUsers empty and hidden otherwise; only
     * searchUsers and reloadData toggle it, and the preselected-user loaders leave it as it is.
     */
    public View emptyView;
    /**
     * 页面初始化
     */

    //初始化数据
    private void initData() {
        // With an empty search box the whole table is loaded; otherwise the box is only cleared
        // here and no query runs in this method.
        if (searchView.isContentEmpty()) {//搜索关键字为空时，表示需要查询本页所有数据
            reloadData();
        } else {
            searchView.setContent("");
        }

    }

    //初始化页面
    private void initUI() {
        // Needs the inflated view from onCreateView and must run before any load, since the
        // loaders use the adapter, searchView and emptyView assigned here; mode is read once here,
        // so setMode has to come earlier.
        View contentView = getView();
        TopBar topBar = (TopBar) contentView.findViewById(R.id.topBar);
        searchView = (SearchLayoutView) contentView.findViewById(R.id.searchView);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // 初始化SideBar
        Sidebar sidebar = (Sidebar) contentView.findViewById(R.id.sidebar);
        emptyView = contentView.findViewById(R.id.emptyView);
        // 初始化适配器数据源
        adapter = new YumContactlistAdapter(activity, R.layout.common_item_userselect, displayedUsers);
        listView.setAdapter(adapter);
        // 侧边栏设置适配器
        sidebar.setListView(listView);
        //顶部按钮
        if(mode == 0){
            // Browse mode gets no back button and no click listener; every other mode gets the
            // listener, though its right button acts only in modes 1 and 3.
            topBar.setLeftVisible(false);
        } else {
            if(mode == 1 || mode == 3){
                topBar.setRightText("确认");
            }
            topBar.setTopBarClickListener(new TopBarClickListener() {
                @Override
                public void leftBtnClick() {
                    activity.back();
                }

                @Override
                public void rightBtnClick() {
                    if (mode == 1) {
                        if (activity instanceof ShareBaseActivity) {
                            // Group chat confirmation goes through the host's IM client, so
                            // nothing happens when the host is not a ShareBaseActivity.
                            confirmSelection(((ShareBaseActivity)activity).getImClient());
                        }
                    } else if (mode == 3) {
                        returnSelectedUsers();
                    }
                }
            });
        }
        searchView.setHint("请输入人员名称或手机号");
        //搜索
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // With preselected users the search never touches the database and filters
                // allUsers in memory; otherwise an empty box reloads the whole table and any other
                // text runs a LIKE query on the box's current content.
                if (hasPreselectedUsers()) {
                    // 本地模糊筛选
                    filterContacts(keyword);
                } else {
                    if (searchView.isContentEmpty()) {//搜索关键字为空时，表示需要查询本页所有数据
                        reloadData();
                    } else {
                        searchUsers(searchView.getContent());
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_book, null);
    }

    /**
     * Order matters: activity and mobile must be set before initUI and the loaders, because the
     * adapter, the click handlers and the self-exclusion checks read them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        messageHandler = ImMessageHandler.getInstance();
        //监听接口数据
        messageHandler.addListener(this);
        //获取登录用户的手机号码
        DbEditor dbEditor = DbEditor.INSTANCE;
        mobile = dbEditor.getString("mobile", "");
        //初始化UI
        initUI();
        // hasPreselectedUsers picks the source: either the preselected list sorted in memory, or
        // the im_user table.
        if (hasPreselectedUsers()) {
            // 如果已经预选了用户，直接加载联系人列表
            loadSortedContacts();
        } else {
            // 如果没有预选用户，初始化数据
            initData();
        }
    }

    /**
     * Undoes the addListener call made in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        //移除接口监听
        if (messageHandler != null) {
            messageHandler.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * 数据的绑定
     */

    public final void bindUserItem(ViewHolder holder, final IMUser data, int voiceentryDataPosition) {
        // Binds one row for the adapter's convert; position indexes displayedUsers, whose previous
        // entry decides whether the letter header is drawn.
        final TextView tv_title = (TextView) holder.getView(R.id.header);
        final CommonImageView iv_userImg = (CommonImageView) holder.getView(R.id.image);
        final TextView tv_name = (TextView) holder.getView(R.id.name);
        final TextView tv_roleName = (TextView) holder.getView(R.id.phone);
        final TextView tv_mobile = (TextView) holder.getView(R.id.roleName);
        final CheckableImageView checkBox = (CheckableImageView) holder.getView(R.id.checkbox);
        final String userId = data.getGuid();
        final String name = data.getName();
        final String mobile = data.getMobile();
        final String roleName = data.getRole_name();
        final String deptName = data.getDeptName();
        final String header = data.getHeader();
        // A header shows only on the first row of a run: with headers A, A, B the rows at 0 and 2
        // show A and B and row 1 hides it; an empty header, or a null one after row 0, is hidden.
        if (voiceentryDataPosition != 0 && (header == null || header.equals(displayedUsers.get(voiceentryDataPosition - 1).getHeader()))) {
            tv_title.setVisibility(View.GONE);
        } else {
            if ("".equals(header)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(header);
            }
        }
        tv_name.setText(name);
        tv_mobile.setText(mobile);
        tv_mobile.setVisibility(View.VISIBLE);
        // The department is prefixed only when present, giving "dept-role"; otherwise the role
        // stands alone.
        if (TextUtils.isEmpty(deptName)) {
            tv_roleName.setText(roleName);
        } else {
            tv_roleName.setText(deptName + "-" + roleName);
        }
        iv_userImg.setPhone(mobile);
        iv_userImg.setCircularImage(true);
        // The avatar placeholder text is the last character of the name, so "abc" shows "c", and a
        // missing name shows "#".
        if (TextUtils.isEmpty(name)) {
            iv_userImg.setText("#");
        } else {
            int length = name.length();
            if (length > 1) {
                iv_userImg.setText(name.substring(length - 1, length));
            } else {
                iv_userImg.setText(name);
            }
        }
        iv_userImg.loadUserAvatar(data);
        // In chat-member mode preselected users get the always-checked drawable and stay ticked;
        // everyone else is ticked exactly when selectedUsers holds their mobile.
        if (mode == 1) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setUnCheckedBgDrawableResId(R.drawable.checkbox_normal_1);
            if(initialUsers!= null && initialUsers.contains(data)) {
                checkBox.setCheckedBgDrawableResId(R.drawable.checkbox_alwayschecked_1);
                checkBox.setChecked(true);
            }
            else{
                checkBox.setCheckedBgDrawableResId(R.drawable.checkbox_checked_1);
                if (selectedUsers.get(mobile) == null) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        } else if (mode == 3) {
            // Recipient mode only sets the tick, counting both new selections and preselected
            // users; checkbox drawables and visibility are left as the layout has them.
            checkBox.setChecked(selectedUsers.get(mobile) != null || (initialUsers != null && initialUsers.contains(data)));
        }
        // The click reads the checkbox state rather than selectedUsers, so the tick set during
        // binding must match the selection.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1 || mode == 3)
                {
                    boolean bChecked = checkBox.isChecked();
                    boolean bNext = !bChecked;
                    // Preselected users cannot be deselected: the click re-ticks the box and
                    // returns.
                    if(initialUsers != null && initialUsers.contains(data)){
                        checkBox.setChecked(true);
                        return;
                    }
                    // Matched by guid against the logged-in user: in mode 1 ticking yourself is
                    // refused with a toast, in mode 3 the click does nothing, and an already
                    // ticked self row stays ticked.
                    if (userId != null && userId.equals(BaseApplication.getUserGuid())) {
                        if (!bChecked) {
                            if(mode == 1){
                                checkBox.setChecked(false);
                                CommonTools.showErrorToast(activity, "您不能同自己聊天！");
                            }
                        }
                    } else {
                        // Selection is keyed by the row's mobile, which shadows the field of the
                        // same name; the icon is blanked on the shared user object before it is
                        // stored, so the displayed row carries the empty icon too.
                        if (!bChecked) {
                            data.setIcon("");
                            selectedUsers.put(mobile, data);
                        } else {
                            selectedUsers.remove(mobile);
                        }
                        checkBox.setChecked(bNext);
                    }
                }
                else{
                    // The profile page gets true when the row's mobile matches the logged-in
                    // mobile read in onActivityCreated.
                    if(mode == 0){
                        String mobile = data.getMobile();
                        if (AddressBookFragment.this.mobile.equals(mobile)) {
                            UserInfoActivity.start(activity, mobile, true, data.getName());
                        } else {
                            UserInfoActivity.start(activity, mobile, false, data.getName());
                        }
                    }
                    else{
                        // Single-pick modes return the user, icon blanked, as JSON under
                        // "userinfo"; the result is set even when a listener takes the callback,
                        // and in that case the activity is not closed.
                        Intent intent = new Intent();
                        data.setIcon("");
                        intent.putExtra("userinfo", JSON.toJSONString(data));
                        activity.setResult(Activity.RESULT_OK,intent);
                        //给外部（fragment）回调
                        if(onItemSelectedListener != null){
                            onItemSelectedListener.onItemSelected(data);
                        } else{
                            activity.back();
                        }
                    }

                }
            }
        });
    }

    /**
     * 数据加载
     */

   //根据关键字查询用户并显示
    public final void searchUsers(String keyword) {
        // Rebuilds displayedUsers from a LIKE query on name or mobile, so the keyword matches
        // anywhere in either column; "%" or "_" typed by the user act as SQL wildcards, while the
        // value itself is bound as a parameter.
        displayedUsers.clear();
        String sql = "select * from im_user where name like ? or mobile like ? order by full_pinyin";
        String[] params = new String[2];
        params[0] = "%"+keyword+"%";
        params[1] = "%"+keyword+"%";
        List<IMUser> resultList = DbQueryHelper.queryList(IMUser.class,sql,params);
        int size = resultList.size();
        for(int i=0;i<size;i++) {
            IMUser user = resultList.get(i);
            displayedUsers.add(user);
            // When the fragment is not checkable, the logged-in user's row is dropped right after
            // being added, so self never appears.
            if(!checkable){
                if(mobile.equals(user.getMobile()))
                {
                    displayedUsers.remove(user);
                }
            }
        }
         if(displayedUsers.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载全部用户数据
     */

    private void reloadData() {
        // Same pass as searchUsers without a filter: every im_user row in full_pinyin order, minus
        // self when not checkable.
        displayedUsers.clear();
        String sql = "select * from im_user order by full_pinyin";
        List<IMUser> resultList = DbQueryHelper.queryList(IMUser.class,sql,null);
        int size = resultList.size();
        for(int i=0;i<size;i++) {
            IMUser user = resultList.get(i);
            displayedUsers.add(user);
            if(!checkable){
                if(mobile.equals(user.getMobile()))
                {
                    displayedUsers.remove(user);
                }
            }
        }
        if(displayedUsers.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    ///////////////////////// 预选用户相关方法 /////////////////////////

    /**
     * 加载并排序联系人列表（用于预选用户场景）
     */
    public final void loadSortedContacts() {
        // 将预选用户加入列表
        for (IMUser imUser : initialUsers) {
            // allUsers becomes the in-memory source for filterContacts; nothing clears it or
            // displayedUsers here, so a second call appends the preselected users again.
            allUsers.add(imUser);
            if (!checkable) {
                if (mobile.equals(imUser.getMobile())) {
                    allUsers.remove(imUser);
                }
            }
        }
        // 按拼音排序
        Collections.sort(allUsers, new Comparator<IMUser>() {
            @Override
            public int compare(IMUser o1, IMUser o2) {
                // A null pinyin counts as "", so such users sort first; keys are compared with
                // String.compareTo, which puts "li" before "wang".
                String pinyin1 = o1.getFull_pinyin();
                if (pinyin1 == null) pinyin1 = "";
                String pinyin2 = o2.getFull_pinyin();
                if (pinyin2 == null) pinyin2 = "";
                return pinyin1.compareTo(pinyin2);
            }
        });

        // 初始显示所有用户
        displayedUsers.addAll(allUsers);
        // emptyView is not toggled on this path.
        adapter.notifyDataSetChanged();
    }

    /**
     * 检查是否有预选用户
     */
    public final boolean hasPreselectedUsers() {
        // Both the initialUsersOnly flag and a non-empty initialUsers are needed; either one alone
        // keeps the database-backed search.
        return initialUsersOnly && initialUsers !=null && initialUsers.size() > 0;
    }

    /**
     * 确认选择并返回结果
     */
    public final void returnSelectedUsers() {
        // 检查是否有选中的用户
        if (selectedUsers.isEmpty()) {
            // At least one new pick is required, even when preselected users exist.
            CommonTools.showErrorToast(activity, "请选择用户！");
            return;
        }
        // 合并初始用户和新选择的用户
        List<IMUser> allSelectedUsers = initialUsers == null ? new ArrayList<IMUser>() : new ArrayList<>(initialUsers);
        allSelectedUsers.addAll(selectedUsers.values());
        // 构建返回结果
        Intent intent = new Intent();
        intent.putExtra("userinfo", JSON.toJSONString(allSelectedUsers));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.back();
    }

    /**
     * 根据关键字过滤联系人（用于预选用户场景）
     */
    public final void filterContacts(String keyword) {
        // Works only on allUsers, so it serves the preselected-user path; an empty keyword
        // restores the full sorted list.
        displayedUsers.clear();

        if (TextUtils.isEmpty(keyword)) {
            // 如果关键字为空，显示所有联系人
            displayedUsers.addAll(allUsers);
        } else {
            // 根据关键字过滤联系人
            for (IMUser user : allUsers) {
                String name = user.getName();
                String mobile = user.getMobile();

                // Case-sensitive substring match on name or mobile that skips empty fields; unlike
                // searchUsers, "%" is matched literally.
                if ((!TextUtils.isEmpty(name) && name.contains(keyword)) ||
                        (!TextUtils.isEmpty(mobile) && mobile.contains(keyword))) {
                    displayedUsers.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 界面事件监听
     */

    @Override
    public void onConnectChange(boolean connected) {
    }

    /**
     * Receives icon changes from the message handler and patches the first displayed user with
     * that guid.
     */
    @Override
    public void onReceiveModifyUserIconMessage(String userId, final String icon) {
        if (userId != null) {
            // Iterates a copy so the list may change during the scan; the adapter is refreshed
            // only when a match is found.
            for (IMUser user : new ArrayList<>(displayedUsers)) {
                if (userId.equals(user.getGuid())) {
                    user.setIcon(icon);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    /**
     * This and the message callbacks below it are left empty.
     */
    @Override
    public void onReceiveMessage(IMMessage message) {

    }

    @Override
    public void response_sendMessage(String msgId,boolean isResponse) {

    }

    @Override
    public void onReceiveReadMessage(String msgId, String senderId, HashSet receiver) {

    }

    @Override
    public void onReceiveWithdrawMsgMessage(IMUserGroup imUserGroup) {

    }

    @Override
    public void onReceiveNotifiMessage(NotificationsInfo notifiInfo) {

    }

    @Override
    public void onReceiveAddGroupMessage(IMUserGroup imUserGroup) {

    }

    @Override
    public void onReceiveRenameGroupMessage(IMUserGroup imUserGroup) {

    }

    @Override
    public void onReceiveRemoveGroupMemberMessage(IMUserGroup imUserGroup) {

    }

    @Override
    public void onReceiveExitGroupMessage(IMUserGroup imUserGroup) {

    }

    @Override
    public void onReceiveUnreadMessage(IMConversation conversation) {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.onItemSelectedListener = listener;
    }

    /**
     * 内部类
     */
    //侧边栏导航
    public class YumContactlistAdapter extends CommonAdapter<IMUser> implements SectionIndexer {

        /**
         * datas is displayedUsers, which every loader refills in place.
         */
        public YumContactlistAdapter(Context context, int layoutId, List<IMUser> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final IMUser user, final int position) {
            bindUserItem(holder, user, position);
        }

        /**
         * Section data built by getSections: list holds the labels, positionOfSection maps a
         * section to its first row, and sectionOfPosition maps a row to its section.
         */
        private List<String> list;
        private SparseIntArray positionOfSection;
        private SparseIntArray sectionOfPosition;

        /**
         * Reads maps that exist only after getSections has run; SparseIntArray returns 0 for keys
         * it lacks.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            return positionOfSection.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return sectionOfPosition.get(position);
        }

        /**
         * Rebuilt from the current rows on each call, so it follows the latest refill.
         */
        @Override
        public Object[] getSections() {
            //填充section的数据
            positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();
            list = new ArrayList<String>();
            // Section 0 is a fixed "↑" entry at row 0, ahead of the letters.
            list.add("↑");
            positionOfSection.put(0, 0);
            sectionOfPosition.put(0, 0);
            for (int i = 0; i < count; i++) {
                String letter = getItem(i).getHeader();
                int section = list.size() - 1;
                // A new section starts whenever a row's header differs from the last label:
                // headers A, A, B give labels ↑, A, B, rows 0 to 2 in sections 1, 1, 2, and
                // section 2 starting at row 2; once a null header becomes a label, every later row
                // stays in its section.
                if (list.get(section) != null && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    positionOfSection.put(section, i);
                }
                sectionOfPosition.put(i, section);
            }
            return list.toArray(new String[list.size()]);
        }
    }


    /**
     * Lets an embedding screen receive the single-pick result instead of the activity closing.
     */
    public interface OnItemSelectedListener{

        void onItemSelected(IMUser user);

    }

    /**
     * Must be called before onActivityCreated, since initUI reads mode only once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
