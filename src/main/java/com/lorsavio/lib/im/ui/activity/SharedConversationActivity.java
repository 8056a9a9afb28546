/*
 * Lets the user pick a recent conversation as the target for forwarding an IMMessage or a file
 * shared in from another app. onCreate reads the forward extras, then parseShareIntent checks for
 * an ACTION_SEND stream and resolves it to a file and a message type. initViews wires the list,
 * the search box and the address-book entry, and initData loads conversations into a full list and
 * a filtered copy that the adapter shows. Tapping a row asks for confirmation and passes the
 * message, file and type to IMMessageOperateUtil. Picking through the address book returns with
 * request code 99 and closes this page.
 */
package com.lorsavio.lib.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.utils.EmoticonUtils;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import app.html.resources.HtmlResourceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharedConversationActivity extends BaseActivity {
    public String groupId;//群组id
    public String conversationId;//会话id
    public String userId;//用户id
    public boolean filterGroup=false;//是否过滤群
    public boolean containSelf=true;//是否包含自己
    public IMMessage message;
    public File file;
    public IMMessage.Type msgType;

    /**
     * True only when parseShareIntent accepted a shared file; whenever it is true, file and
     * msgType are non-null, and the address-book click relies on that.
     */
    public boolean shareMode = false;// 是否由外部分享进入

    /**
     * conversations holds every loaded row; filteredConversations is the adapter's own backing
     * list, so it is only changed in place with clear and addAll and never reassigned.
     */
    public List<IMConversation> conversations = new ArrayList<>();
    public List<IMConversation> filteredConversations = new ArrayList<>();
    public CommonAdapter adapter;

    /**
     * 打开会话选择页面，传入群组id、会话id、人员id及过滤条件
     */
    public static void start(BaseActivity activity,String groupId,String conversationId,String userId,boolean filterGroup,boolean containSelf, IMMessage message, Integer requestCode) {
        Intent intent =new Intent(activity,SharedConversationActivity.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("userId", userId);
        intent.putExtra("isFilterGroup", filterGroup);
        intent.putExtra("isContainSelf", containSelf);
        intent.putExtra("EXTRA_DATA", message);
        // A null requestCode launches without expecting a result back.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_conversation);
        groupId=getIntent().getStringExtra("groupId");
        conversationId=getIntent().getStringExtra("conversationId");
        userId=getIntent().getStringExtra("userId");
        filterGroup=getIntent().getBooleanExtra("isFilterGroup",false);
        containSelf=getIntent().getBooleanExtra("isContainSelf",true);
        message=(IMMessage) getIntent().getSerializableExtra("EXTRA_DATA");
        //判断是否是直接分享过来
        parseShareIntent();
        // parseShareIntent has already run, so shareMode, file and msgType are settled before any
        // click handler can read them.
        initViews();
        initData();
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        SearchLayoutView panelSearch = (SearchLayoutView) findViewById(R.id.panel_search);
        FormSelectView panelAddressBook = (FormSelectView) findViewById(R.id.panel_address_book);
        ListView panelListView = (ListView) findViewById(R.id.panel_listview);
        ImageView nodataImg = (ImageView) findViewById(R.id.no_data);
        panelListView.setEmptyView(nodataImg);

        // title is not declared in this class; when it is empty, the default contact-picker
        // heading is shown.
        topBar.setTitle(TextUtils.isEmpty(title)?"选择联系人":title);
        panelAddressBook.setLabel("通讯录");
        panelAddressBook.setHint("请选择");
        panelAddressBook.setDividerViewVisible(false);

        panelSearch.setHint("请输入人员或群组名称");

        // Rows bind through bindRowView against filteredConversations, so filtering only has to
        // change that list and notify the adapter.
        adapter = new CommonAdapter<IMConversation>(this, R.layout.row_chat_history, filteredConversations) {
            @Override
            public void convert(ViewHolder viewHolder, IMConversation item, int position) {
                bindRowView(viewHolder, item, position);
            }
        };
        panelListView.setAdapter(adapter);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        panelAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult checks the same code 99 and closes this page once the contact
                // picker reports success.
                int requestCode = 99;
                //分享模式下只传文件路径和消息类型
                if (shareMode) {
                    // In share mode only the file path and the enum name of the type are passed;
                    // otherwise the forward message and the filter extras are passed on unchanged.
                    SharedContactsActivity.launchPicker(SharedConversationActivity.this, file.getAbsolutePath(),msgType.name()  ,requestCode);
                } else {
                    //传入群组过滤参数groupId,人员过滤参数userId
                    SharedContactsActivity.launchPickerWithMessage(SharedConversationActivity.this,groupId,conversationId,userId,filterGroup,containSelf, message, requestCode);
                }
            }
        });

        panelSearch.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                applyFilter(text);
            }
        });
    }

    private void initData() {
        // Rows come back ordered by level, then newest time first, and the list keeps that order.
        List<IMConversation> imConversations = DbQueryHelper.queryList(IMConversation.class, "select * from im_conversation order by level,time desc", null);
        for (IMConversation imConversation : imConversations) {
            IMConversation.Type conversationType = imConversation.getType();
            // Only NORMAL and GROUP conversations are offered; rows of any other type are dropped.
            if(conversationType == IMConversation.Type.NORMAL || conversationType == IMConversation.Type.GROUP) {
                String id = imConversation.getId();
                //未读数量
                int unreadMsgCount = IMMessageUtils.countUnreadMessages(id);
                imConversation.setUnreadMsgCount(unreadMsgCount);
                String conversationTitle = IMConversationUtils.getConversationTitle(imConversation);
                imConversation.setName(conversationTitle);
                //头像
                String conversationIcon = IMConversationUtils.getConversationIcon(this, imConversation);
                imConversation.setIcon(conversationIcon);
                //最后一条消息
                IMMessage iMMessage = IMMessageUtils.loadLatestMessage(this, id);
                imConversation.addMessage(iMMessage);
                conversations.add(imConversation);
            }
        }
        // The filtered list starts as a full copy, which matches an empty search.
        filteredConversations.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from the full one. Empty text restores every row; otherwise a name
     * must contain the text, case-sensitively, so "La" keeps "Lab" but not "lab". Rows with a null
     * name never match.
     */
    private void applyFilter(String searchResult) {
        filteredConversations.clear();
        if (TextUtils.isEmpty(searchResult)) {
            filteredConversations.addAll(conversations);
        } else {
            for (IMConversation cso : conversations) {
                String name = cso.getName();
                if (name != null && name.contains(searchResult)) {
                    filteredConversations.add(cso);
                }
            }
        }
        // Skips the refresh if no adapter has been created yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills one row view that the adapter may reuse. For that reason the message text is cleared
     * first, and the unread badge and status views are set on every path.
     */
    public final void bindRowView(ViewHolder holder, final IMConversation conversation, int position) {
        TextView nameText=(TextView)holder.getView(R.id.name);
        TextView unreadNumberText=(TextView)holder.getView(R.id.unread_msg_number);
        TextView msgText=(TextView)holder.getView(R.id.message);
        TextView timeText=(TextView)holder.getView(R.id.time);
        CommonImageView userIcon=(CommonImageView)holder.getView(R.id.avatar);
        View statusView=holder.getView(R.id.msg_state);

        msgText.setText("");
        userIcon.setCircularImage(true);
        userIcon.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
        userIcon.initPortraitCache();
        IMConversation.Type type = conversation.getType();
        // Groups get a fixed drawable. Other conversations show the last character of the name as
        // an initial, so the name "abc" gives "c", and the associated id and icon URL are used to
        // load the avatar.
        if (type == IMConversation.Type.GROUP) {
            userIcon.setMyImageResource(R.drawable.chaticon_group);
        } else {
            String initialStr = "";
            String name = conversation.getName();
            if (!TextUtils.isEmpty(name)) {
                int len = name.length();
                initialStr = conversation.getName().substring(len - 1, len);
            }
            userIcon.setText(initialStr);
            userIcon.setPhone(conversation.getAssociatedId());
            userIcon.loadUrl(conversation.getIcon());
        }
        // The last-operation time is read as epoch milliseconds.
        timeText.setText(DateUtil.formatTime(new Date(conversation.getLastOptime())));
        nameText.setText(conversation.getName());
        int unreadNumber = conversation.getUnreadMsgCount();
        // The badge is made INVISIBLE rather than GONE, so it keeps its space in the row when
        // there are no unread messages.
        if(unreadNumber > 0){
            unreadNumberText.setText(String.valueOf(unreadNumber));
            unreadNumberText.setVisibility(View.VISIBLE);
        }else{
            unreadNumberText.setVisibility(View.INVISIBLE);
        }
        IMMessage iMMessage = conversation.getLastMessage(this);
        if(iMMessage != null){
            String messageDigest = IMMessage.getMessageDigest(iMMessage);
            if (TextUtils.isEmpty(messageDigest)) {
                messageDigest = " ";
            }
            // Voice messages still in CREATE status are shown in green; every other message is
            // gray.
            if (iMMessage.getType() == IMMessage.Type.VOICE && iMMessage.getStatus() == IMMessage.Status.CREATE) {
                msgText.setTextColor(getResources().getColor(R.color.text_green));
            } else {
                msgText.setTextColor(Color.GRAY);
            }
            // Both branches prefix group digests as "name:digest" when the sender id and the user
            // name are known; only text messages go through emoticon conversion into a spannable.
            if(iMMessage.getType() == IMMessage.Type.TEXT) {
                if(type == IMConversation.Type.GROUP){
                    String fromId = iMMessage.getFromId();
                    if(!StringUtils.isEmpty(fromId)){
                        String nick = IMUserUtil.getUserName(fromId);
                        if(!StringUtils.isEmpty(nick)){
                            messageDigest = nick + ":" + messageDigest;
                        }
                    }
                }
                msgText.setText(EmoticonUtils.toEmoticonSpannable(this,messageDigest), TextView.BufferType.SPANNABLE);
            }else {
                if(type == IMConversation.Type.GROUP){
                    String fromId = iMMessage.getFromId();
                    if(!StringUtils.isEmpty(fromId)){
                        String nick = IMUserUtil.getUserName(fromId);
                        if(!StringUtils.isEmpty(nick)){
                            messageDigest = nick + ":" + messageDigest;
                        }
                    }
                }
                msgText.setText(messageDigest);
            }
            // The failure marker appears only for outgoing messages whose status is FAIL.
            if(iMMessage.getDirect() == IMMessage.Direct.SEND && iMMessage.getStatus() == IMMessage.Status.FAIL){
                statusView.setVisibility(View.VISIBLE);
            }else{
                statusView.setVisibility(View.GONE);
            }
        } else {
            msgText.setTextColor(Color.GRAY);
            statusView.setVisibility(View.GONE);
        }


        // The listener is attached again on every bind, so a reused row always targets its current
        // conversation.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSend(conversation);
            }
        });
    }

    /**
     * Shows a dialog naming the conversation. Confirming sends to its associated id and type;
     * cancelling also calls back(), which leaves this page instead of only closing the dialog.
     */
    public final void confirmSend(final IMConversation conversation) {
        CommonTools.showDualButtonDialog(this, "提示", "确认发送给" + conversation.getName(), "确定", "取消", false, new Runnable() {
            @Override
            public void run() {
                sendAndFinish(conversation.getAssociatedId(), conversation.getType());
            }
        }, new Runnable() {
            @Override
            public void run() {
                back();
            }
        });

    }

    /**
     * 发送消息，并关闭当前activity。
     */
    public final void sendAndFinish(final String linkId, IMConversation.Type type) {
        // The page closes right after this call returns; nothing here checks whether the send
        // succeeded.
        IMMessageOperateUtil.sendMessage(this, linkId, type, message, file, msgType);
        back();
    }

    /**
     * Resolves a content URI to a filesystem path through the MediaStore DATA column of the first
     * row. Any exception, including a failed query, is printed and yields null, which
     * parseShareIntent treats as a refused share.
     */
    public final String queryFilePath(Uri uri) {
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor mCursor = getContentResolver().query(uri, proj, null, null, null);
            try {
                if (mCursor.moveToNext()) {
                    int column_index = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = mCursor.getString(column_index);
                }
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Enters share mode only for ACTION_SEND with a MIME type and an EXTRA_STREAM URI. A file: URI
     * is used directly and always sent as FILE. Other URIs go through queryFilePath and are typed
     * by MIME: "image/png" gives IMAGE, "video/mp4" gives VIDEO, and "video/quicktime" falls
     * through to FILE.
     */
    public final void parseShareIntent() {
        Intent shareIntent = getIntent();
        String action = shareIntent.getAction();
        String type = shareIntent.getType();
        Uri uri = shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (Intent.ACTION_SEND.equals(action)
                && type != null && uri != null) {
            shareMode = true;
            String filePath;
            if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
                file = new File(filePath);
                msgType = IMMessage.Type.FILE;
            } else {
                filePath = queryFilePath(uri);
                // An unresolvable URI leaves share mode off, so the page acts as a plain forward
                // picker.
                if (filePath == null) {
                    shareMode = false;
                    return;
                }
                file = new File(filePath);
                if (type.startsWith("image/")) {
                    msgType = IMMessage.Type.IMAGE;
                } else if ("video/mp4".equals(type)) {
                    msgType = IMMessage.Type.VIDEO;
                } else {
                    msgType = IMMessage.Type.FILE;
                }
            }
            // Whatever the URI scheme, a path inside the app's own data directory is refused and
            // all share state is cleared.
            if (isInAppDataDir(file)) {
                shareMode = false;
                file = null;
                msgType = null;
            }
        } else {
            shareMode = false;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check.
     * Appending the separator stops sibling prefixes from matching: with data dir /data/data/app,
     * /data/data/app/files/a.txt is inside but /data/data/app2/a.txt is not. If either path cannot
     * be resolved, the file counts as inside.
     */
    private boolean isInAppDataDir(File f) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = f.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 99 is the address-book picker; a successful pick closes this page too, and any
        // other result leaves it open.
        if(requestCode == 99 && resultCode == Activity.RESULT_OK) {
            back();
        }
    }

}
