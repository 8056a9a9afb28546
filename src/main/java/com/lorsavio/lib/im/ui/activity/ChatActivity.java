/*
 * Runs one chat conversation on screen: it loads pages of stored messages, shows them through
 * MessageAdapter, and builds outgoing text, voice, image, location, file and video messages. Each
 * outgoing message gets a generated id, is appended to messages, saved to the database and kept in
 * pendingMessages until the send or transfer callbacks (response_sendMessage, succ, cancel) set
 * its final status. Older history loads on pull-down, first from the local page store at offset
 * messageCount and then from the server. Voice messages come from a press-and-hold touch listener
 * that drives a background VoiceHandler through startRecordHandler and recordHandler messages. The
 * static currentConversationId is set from the launching intent and filters every incoming-message
 * callback.
 */
package com.lorsavio.lib.im.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.activity.FileExplorerActivity;
import com.lorsavio.lib.component.activity.VideoCaptureActivity;
import com.lorsavio.lib.component.map.AMapSelectPoiActivity;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.pickimg.PhotoWallActivity;
import com.lorsavio.lib.component.util.GlideEngine;
import com.lorsavio.lib.component.util.RefreshUtils;
import com.lorsavio.lib.component.view.ContextMenuView;
import com.lorsavio.lib.component.view.ExpandGridView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.im.handler.AudioPlayerHandler;
import com.lorsavio.lib.im.handler.ObjectCallback;
import com.lorsavio.lib.im.handler.VoiceHandler;
import com.lorsavio.lib.im.ui.adapter.ExpressionAdapter;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.ui.adapter.ViewPagerAdapter;
import com.lorsavio.lib.im.ui.view.PasteEditText;
import com.lorsavio.lib.im.ui.view.message.MessageViewCreator;
import com.lorsavio.lib.im.utils.EmoticonUtils;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.im.utils.IMMultiMsgTransMgr;
import com.lorsavio.lib.im.utils.ImGroupUtils;
import com.lorsavio.lib.im.utils.ResultParseUtil;
import com.lorsavio.lib.im.utils.audio.VoicePlaySpeexClickListener;
import com.lorsavio.lib.net.bean.TransDataInfo;
import com.lorsavio.lib.net.okhttp.DownloadCallback;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.PermissionUtil;
import com.lorsavio.lib.tool.util.RunnableTask;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import callback.SuccessCallback;
import db.DbQueryHelper;
import notify.NotificationPayload;
import notify.RemindInfo;
import permission.PermissionChecker;
import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import watermark.WatermarkHelper;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends ImBaseActivity implements View.OnClickListener, SensorEventListener, DownloadCallback {

    final String TAG = "ChatActivity";

    /**
     * Emoji keys "ee_1" to "ee_35" from buildEmojiList; the expression pages split this list at
     * index 20, so it must hold at least 20 keys.
     */
    private List<String> expressionList;
    private ViewPager viewPager;
    private TextView pressToSpeakView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    private PasteEditText inputEdit;

    private View morePanel;
    private View keyboardModeButton;
    private View voiceModeButton;
    private RelativeLayout editLayout;
    private Button moreButton;
    private View sendButton;
    private ImageView emoticonsNormalImage;
    private ImageView emoticonsCheckedImage;

    private LinearLayout faceContainer;
    private LinearLayout buttonContainer;

    private TopBar topBar;

    private MessageAdapter chatAdapter;

    private InputMethodManager inputMethodManager;
    private String peerGuid;	//对方guid
    private IMMessage.ChatType chatType;	//聊天类型
    private String associatedId;	//会话关联对象id，为用户mobile或群组id

    /**
     * Request codes that onActivityResult dispatches on. The literal 99 is also handled there, so
     * none of these codes may take that value.
     */
    private final int requestDetail = 17;        //群聊详情
    private final int requestCamera = 18;        //相机
    private final int requestPhotoWall = 19;    //相册
    private final int requestLocation = 20;        //位置
    private final int requestFile = 21;            //文件
    private final int requestVideo = 22;        //视频
    private final int requestAtMember = 23;        //@某人
    private final int requestAtMemberFromList = 24;//群成员列表选择@某人
    /**
     * Page size for both local and server history. parseHistoryPage also uses it: a server reply
     * with fewer entries than this clears hasMoreMessages.
     */
    private final int pageSize = 20;            //每页加载的消息条数

    /**
     * Duration in seconds. A recording shorter than this is dropped; one between this and 1 second
     * is sent as 1 second.
     */
    private final float minRecordDuration = 0.5f;	//发送语音最小可录音时间

    /**
     * Output file handed to the camera in takePhoto; the camera result branch replaces it with the
     * compressed copy before sending.
     */
    private File cameraFile;

    private String myMobile;
    /**
     * Static so that the static createVideoThumbnail and the receive callbacks can read it. initUI
     * sets it from the intent and onDestroy clears it to null.
     */
    public static String currentConversationId;

    /**
     * Rows shown by the adapter, oldest first: history is inserted at index 0 and new messages are
     * appended. After initUI assigns it, the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    public List<IMMessage> messages = new ArrayList<>();
    /**
     * Count of messages shown so far, used as the offset for loadMessagePage when paging older
     * history. Every append and every history page adds to it; onNewIntent resets it to 0.
     */
    private int messageCount = 0;//已显示的消息条数
    /**
     * Set to false only by parseHistoryPage. Once false, pull-to-refresh and the scroll-to-top
     * auto refresh load nothing.
     */
    private boolean hasMoreMessages = true;
    /**
     * Outgoing or transferring messages keyed by message id. succ and cancel remove entries;
     * response_sendMessage only updates their status.
     */
    private Map<String, IMMessage> pendingMessages = new HashMap<>();//待反馈信息列表

    private TextView recordingHint;
    private ImageView micImage;
    Handler mainHandler = new Handler();
    private View recordingContainer;
    /**
     * Fourteen microphone frames, indexed 0 to 13 by the volume level that recordHandler works out
     * for what=1.
     */
    private Drawable[] recordDrawables;
    /**
     * Set once the countdown message starts showing; while true, moving the finger no longer
     * changes the slide-up-to-cancel hint.
     */
    private boolean countingDown = false;
    /**
     * Cleared when the countdown reaches zero and the voice is sent on its own. A later finger
     * release then only resets state (what=3) and does not stop the recorder again.
     */
    private boolean recordReady=true;
    private VoiceHandler voiceRecorder=null;
    /** 界面在前台时收到的消息即标为已读 */
    private boolean isForeground;
    /**
     * Read by the VoiceHandler callback: true sends the recorded file, false deletes it. It must
     * be set before recording is switched off.
     */
    private boolean recordSendable=false;

    /**
     * False when the conversation is not available, for example after removal from a group. New
     * messages are then stored with FAIL status and not sent.
     */
    private boolean available=true;//是否允许发送消息

    /**
     * Cached image folder for this conversation, built lazily by getChatDir and reset in
     * onNewIntent because the conversation id can change.
     */
    private String chatDir;

    //监听听筒
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Last audio mode applied from the proximity sensor; 0 equals AudioManager.MODE_NORMAL, which
     * initViews also sets.
     */
    private int audioMode=0;
    /**
     * Guards audioMode and the mode switch in onSensorChanged.
     */
    private final Object sensorLock=new Object();
    private boolean loadingHistory;    // 回到顶部时，通过下拉刷新加载历史的标识

    private IMMessage voiceMessage;	//录音离开按钮时填充消息，录音结束后发送
    /**
     * Target file of the current recording; startRecording creates a new one for each press.
     */
    private File voiceFile;
    /**
     * Shared singleton. This activity registers with it in onCreate and unregisters in back;
     * setTransUIParam is called again on each lifecycle change.
     */
    private IMMultiMsgTransMgr transferManager = IMMultiMsgTransMgr.INSTANCE;  //发送消息管理器
    private int maxVideoMb=50;
    /**
     * Set in onCreate as maxVideoMb * 1048576; for 50 this is 52,428,800 bytes. The size checks
     * skip the limit when it is 0 or less.
     */
    private int maxVideoBytes;
    /**
     * Ids of the first page loaded by initUI. onReceiveUnreadMessage skips a batch whose first or
     * last id is in this set.
     */
    private HashSet<String> receivedMessageIds= new HashSet<>();//接收的消息id集合

    /**
     * Reads the stored mobile number and registers with the transfer manager before initUI,
     * because initUI and later callbacks use myMobile and transfer state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        myMobile= DbEditor.INSTANCE.getString("mobile", "");

        // The same (true, false) call is repeated in onResume and onNewIntent; onPause passes
        // (false, false) and back passes (false, true) before unregistering.
        transferManager.setTransUIParam(true, false);
        transferManager.register(this);
        maxVideoBytes=maxVideoMb*1048576;

        initUI();
    }

    private void initUI(){
        // valueOf throws if the chatType extra is missing or is not an enum name, so the launching
        // intent must carry an exact ChatType name.
        chatType= IMMessage.ChatType.valueOf(getIntent().getStringExtra("chatType"));
        associatedId=getIntent().getStringExtra("associatedId");
        currentConversationId=getIntent().getStringExtra("conversationId");

        // peerGuid is set only for single chats whose user is found; otherwise it stays null, and
        // onReceiveReadMessage ignores receipts when it is null.
        if (chatType == IMMessage.ChatType.Chat) {
            IMUser u = IMUserUtil.getUser(associatedId);
            if (u != null) {
                peerGuid = u.getGuid();
            }
        }

        // initViews must run first: initTopBarAndRefresh attaches listeners to the emoticon images
        // and listView that initViews looks up.
        initViews();
        initTopBarAndRefresh();

        // Runs the availability check and the first page query off the main thread; messageCount
        // is 0 here on first launch and after onNewIntent, so the newest page is loaded.
        new RunnableTask(new Runnable() {
            @Override
            public void run() {
                //1.有关会话是否有效
                available=IMConversationUtils.isConversationAvailable(currentConversationId);
                DebugLog.debug(TAG, "isAvailable:" + available + "conversationId:" + currentConversationId);
                //2.加载当前未读消息
                messages = IMMessageUtils.loadMessagePage(currentConversationId, pageSize, messageCount);
                //3.刷新消息列表
                receivedMessageIds.clear();
                for(IMMessage msg:messages){
                    receivedMessageIds.add(msg.getId());
                }

                // The adapter is created on the UI thread only after the page is loaded, so
                // chatAdapter stays null until then and other methods check it for null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter = new MessageAdapter(ChatActivity.this, messages);
                        listView.setAdapter(chatAdapter);
                        messageCount += messages.size();
                        int count = listView.getCount();
                        if (count > 0) {
                            listView.setSelection(count - 1);
                        }
                        postUnreadNumChange(new UnreadNumChangeEvent());
                        // Runs after the adapter is set because it reads messageCount as the
                        // snapshot for the @ reminder; it queries up to 1000 messages on the UI
                        // thread.
                        checkAtMentions();
                    }
                });
            }
        }).executeTask();
    }

    /**
     * Looks up every view, wires the click, touch and text listeners, resets audio to normal mode,
     * and builds the two emoji pages.
     */
    public void initViews() {
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        listView = (ListView) findViewById(R.id.list);

        inputEdit = (PasteEditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakView = (TextView) findViewById(R.id.btn_press_to_speak);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonsNormalImage = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedImage = (ImageView) findViewById(R.id.iv_emoticons_checked);
        // remindView is declared further down with the @ reminder fields; clicking it scrolls to
        // the message that mentioned the user.
        remindView=(TextView)findViewById(R.id.tv_remind);
        moreButton=(Button)findViewById(R.id.btn_more);
        emoticonsNormalImage.setVisibility(View.VISIBLE);
        emoticonsCheckedImage.setVisibility(View.INVISIBLE);
        morePanel = findViewById(R.id.more);

        //带文本框的底部工具栏
        View btnTakePic = findViewById(R.id.btn_take_picture);
        View btnPic = findViewById(R.id.btn_picture);
        View btnLocation = findViewById(R.id.btn_location);
        View btnVideo = findViewById(R.id.btn_video);
        View btnFile = findViewById(R.id.btn_file);
        View btnVoice = findViewById(R.id.btn_voice_call);
        View btnVideo2 = findViewById(R.id.btn_video_call);

        editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

        // Audio always starts in normal speaker mode; onSensorChanged switches to earpiece mode
        // when the proximity sensor reports something close.
        audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        // 获取距离传感器
        sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
        proximitySensor=sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        pressToSpeakView.setOnTouchListener(new PressToSpeakSpeexListen());
        sendButton.setOnClickListener(this);
        btnTakePic.setOnClickListener(this);
        btnPic.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnFile.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnVideo2.setOnClickListener(this);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideKeyboard returns true only when it actually closed the keyboard; then the
                // panel toggle waits 300 ms so it happens after the keyboard is gone.
                long delayMillis = hideKeyboard() ? 300 : 0;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleMorePanelAction();
                    }
                }, delayMillis);

            }
        });

        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAtMessageAction();
            }
        });

        voiceModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceInput();
            }
        });

        keyboardModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardInput();
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottomAction();
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only when the text has non-whitespace characters; for
                // example "   " keeps the more button visible.
                if (!TextUtils.isEmpty(s) && (!TextUtils.isEmpty(s.toString().trim()))) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }

                //弹出成员选择界面
                if (count == 1) {
                    try {
                        String changedStr = s.toString().substring(start, start + 1);
                        if (IMMessage.ChatType.GroupChat == chatType && "@".equals(changedStr)) {
                            atInsertPosition = start + 1;
                            IMMessageOperateUtil.openForwardTarget(ChatActivity.this, true, associatedId, requestAtMemberFromList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Frame i is shown for volume level i, from 0 (quietest) to 13.
        recordDrawables = new Drawable[] {
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14)
        };

        // 35 keys give page 1 the first 20 and page 2 the remaining 15; each page also gets a
        // delete key.
        expressionList = buildEmojiList(35);

        List<View> pages = new ArrayList<>();
        View gv1 = buildExpressionPage(1);
        View gv2 = buildExpressionPage(2);
        pages.add(gv1);
        pages.add(gv2);
        ViewPagerAdapter expressionAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(expressionAdapter);

        editLayout.requestFocus();
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * elapsedRealtime timestamps of press and release; the release handler compares their
     * difference with 300 ms to tell a tap from a hold.
     */
    private long pressDownTime;
    private long pressUpTime;
    /**
     * Message 0 is sent 300 ms after a press with permission and starts recording; a release
     * before then removes it, so a short tap records nothing.
     */
    private Handler startRecordHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            startRecording();
            return true;
        }
    });

    /**
     * 按住说话listener
     *
     */
    public class PressToSpeakSpeexListen implements View.OnTouchListener {
        /**
         * Down asks for the record permission and schedules startRecording after 300 ms; move
         * updates the cancel hint while recording; up or cancel either drops a short press, resets
         * after a finished countdown, or stops and maybe sends.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                    PermissionUtil.requestPermission(ChatActivity.this, permissions, "录音权限被禁止后无法正常使用语音功能,是否继续申请权限", new Runnable() {
                        @Override
                        public void run() {
                            // pressDownTime and the pending start are set only when the permission
                            // is held; without it the release still runs and compares against the
                            // previous pressDownTime.
                            if (PermissionChecker.hasPermissions(ChatActivity.this, permissions)) {
                                pressDownTime= SystemClock.elapsedRealtime();
                                pressToSpeakView.setPressed(true);
                                startRecordHandler.sendEmptyMessageDelayed(0,300);
                            }
                        }
                    });
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if(recording){
                        updateRecordingHintAction(event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressUpTime=SystemClock.elapsedRealtime();
                    pressToSpeakView.setPressed(false);
                    // Example: a release 250 ms after down is under 300, so the pending start
                    // message is removed and nothing is recorded.
                    long deltaTime=pressUpTime-pressDownTime;
                    if(deltaTime<300){
                        startRecordHandler.removeMessages(0);
                        log("按住时长太短");
                        return true;
                    }
                    // recordReady is false only after the countdown reached zero and sent the
                    // voice itself; here the release just resets the countdown state.
                    if(!recordReady){
                        startRecordHandler.removeMessages(0);
                        recordHandler.sendEmptyMessage(3);
                        log("isRecordReady==false,请稍后点击");
                        return true;
                    }
                    // event.getY() is relative to the button, so a negative value means the finger
                    // was lifted above it, which cancels sending.
                    stopRecordingAction(event.getY());
                    return true;
            }
            return false;
        }
    }

    private boolean recording=false;
    /**
     * Recording state messages on the main thread: 1 updates the volume icon from arg1, 2 runs a
     * one-second countdown, 3 resets countdown state, 4 sends the finished voice message.
     */
    private Handler recordHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    //音量图标
                    int i = msg.arg1;
                    int logo = 0;
                    if (i > 200 && i <= 600) {
                        logo = 1;
                    }else if(i>600 && i <= 1200){
                        logo = 2;
                    }else if(i>1200 && i<= 2400){
                        logo = 3;
                    }else if(i>2400 && i<= 3600){
                        logo = 4;
                    }else if(i>3600 && i<= 4800){
                        logo = 5;
                    }else if(i>4800 && i<= 6000){
                        logo = 6;
                    }else if(i>6000 && i<= 7200){
                        logo = 7;
                    }else if(i>7200 && i<= 8400){
                        logo = 8;
                    }else if(i>8400 && i<= 9600){
                        logo = 9;
                    }else if(i>9600 && i<= 10800){
                        logo = 10;
                    }else if(i>10800 && i<= 12000){
                        logo = 11;
                    }else if(i>12000 && i<= 13200){
                        logo = 12;
                    }else if(i>13200){
                        logo = 13;
                    }
                    micImage.setImageDrawable(recordDrawables[logo]);
                    break;
                case 2:
                    //倒计时
                    int remainingTime=msg.arg1;
                    DebugLog.debug(TAG,"remainingTime:"+remainingTime);
                    if(remainingTime>0){
                        countingDown=true;
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        recordingHint.setText("还可以说"+remainingTime+"秒");
                        Message msg1=new Message();
                        msg1.arg1=remainingTime-1;
                        msg1.what=2;
                        recordHandler.sendMessageDelayed(msg1, 1000);
                    }else if(remainingTime==0){
                        // At zero recording stops on its own: recordReady goes false so the coming
                        // finger release only resets, and the voice is sent with a fixed duration
                        // of 60 seconds.
                        recordReady=false;
                        pressToSpeakView.setPressed(false);
                        recordingContainer.setVisibility(View.INVISIBLE);
                        if(voiceRecorder.isRecording()){
                            // recordSendable must be true before setRecording(false), because the
                            // VoiceHandler callback reads it to choose between sending and
                            // deleting the file.
                            recordSendable=true;
                            voiceRecorder.setRecording(false);
                            addVoiceMessageAction(voiceFile, 60);
                        }
                    }
                    break;
                case 3:
                    //撤回录音
                    DebugLog.debug(TAG,"MESSAGE_REVERTSTATUS");
                    // Ends any countdown: removing pending what=2 messages stops further ticks and
                    // lets the next press start fresh.
                    countingDown=false;
                    recordReady=true;
                    recordHandler.removeMessages(2);
                    break;
                case 4:
                    //发送已录好的语音
                    sendPendingVoice();
                    break;
            }
            return true;
        }
    });

    /**
     * Called through startRecordHandler 300 ms after a press. It stops other audio, shows the
     * overlay, creates a new file under the conversation's audio folder, and starts a VoiceHandler
     * on the thread pool; the handler callback sends or deletes the file depending on
     * recordSendable.
     */
    void startRecording(){
        recording=true;

        scrollToLastItem();
        VoicePlaySpeexClickListener.pauseOtherMusic(this);
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stop();
        }
        recordingContainer.setVisibility(View.VISIBLE);
        recordingHint.setText(getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);

        //创建录音文件
        voiceFile=new File(IMFilePaths.imAudioPath + File.separator + currentConversationId, StringUtils.generateUuid());
        FileUtils.ensureParentDir(voiceFile);
        voiceRecorder=new VoiceHandler(voiceFile.getAbsolutePath(), recordHandler, new ObjectCallback() {
            @Override
            public void callback(Object result) {
                DebugLog.debug(TAG,"audio#in callback:"+recordSendable);
                if(recordSendable){
                    sendRecordedAudio();
                }else{
                    FileUtils.deleteFile(voiceFile);
                }
            }
        });

        // Reset before recording starts so that a true left over from the previous recording
        // cannot send this one when the callback fires.
        recordSendable=false;
        voiceRecorder.setRecording(true);
        DebugLog.debug(TAG,"audio#audio record thread starts");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(voiceRecorder);
    }

/**
 * y below 0 means the finger is above the button: the hint turns into release-to-cancel; below
 * that it is move-up-to-cancel. Nothing changes while the countdown is showing.
 */
private void updateRecordingHintAction(float y) {
    // 不是正在倒计时，可上移取消发送
    if (!countingDown) {
        if (y < 0) {
            recordingHint.setText(getString(R.string.release_to_cancel));
            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
        } else {
            recordingHint.setText(getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

/**
 * Ends a recording on finger release. The file is kept only when released on the button and the
 * recorder is still running. Example: 0.3 s shows a toast; 0.7 s is sent as 1 s; 5.4 s is stored
 * as 5 because addVoiceMessageAction truncates to int.
 */
private void stopRecordingAction(float y) {
    recording = false;
    // Resets the countdown even for a sendable stop, so leftover tick messages cannot fire after
    // the overlay is hidden.
    recordHandler.sendEmptyMessage(3);
    recordingContainer.setVisibility(View.INVISIBLE);

    // 手指上移到按钮外松开则取消发送
    if(y < 0){
        recordSendable = false;
    }else {
        recordSendable = true;
    }
    // voiceRecorder is null until the first startRecording, for example when the first press was
    // released before the 300 ms start.
    if(voiceRecorder == null){
        return;
    }
    if(voiceRecorder.isRecording()){
        voiceRecorder.setRecording(false);
        if(recordSendable){
            float secTime=voiceRecorder.getDuration();
            if(secTime<minRecordDuration){
                CommonTools.showToast(ChatActivity.this,"录音时间太短！",2);
                log("录音时间太短");
            }else{
                if(secTime<1){
                    secTime=1f;
                }
                addVoiceMessageAction(voiceFile, secTime);
            }

        }
    }

    // 重启其他音频
    VoicePlaySpeexClickListener.resumeOtherMusic(this);
}

/**
 * 录音结束后发送语音
 */
private void sendRecordedAudio() {
    // Runs from the VoiceHandler callback. It drops recordings under minRecordDuration, then waits
    // for addVoiceMessageAction to set voiceMessage, checking every 500 ms, and hands the send to
    // the main thread with what=4.
    DebugLog.debug(TAG, "audio#send record finish message");
    if(voiceRecorder.getDuration()<minRecordDuration){
        FileUtils.deleteFile(voiceFile);
        return;
    }

    // 等待语音消息创建完成
    while(voiceMessage==null){
        if(voiceFile==null || !voiceFile.exists()){
            return;
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    recordHandler.sendEmptyMessage(4);
}

/**
 * Builds a new voiceMessage with a new id. When the file is missing,
 * voiceMessage is cleared instead.
 */
private void addVoiceMessageAction(File audioFile,float duration) {
    // Builds and stores the message but does not send it; the upload happens later through
    // sendRecordedAudio and what=4. Content is JSON with "name" (absolute path) and "time" (whole
    // seconds).
    if (audioFile != null && audioFile.exists()) {
        String messageId=StringUtils.generateUuid();
        //初始化消息
        voiceMessage=new IMMessage();
        voiceMessage.setId(messageId);
        long timeMs=TimeUtil.getNetTimeMillis();
        voiceMessage.setTime(timeMs);
        voiceMessage.setNetTime(timeMs);
        voiceMessage.setChatType(chatType);
        voiceMessage.setType(IMMessage.Type.VOICE);
        JSONObject json=new JSONObject();
        json.put("name", audioFile.getAbsolutePath());
        // The cast truncates: 3.9 seconds becomes 3.
        json.put("time", (int) duration);
        voiceMessage.setContent(json.toJSONString());
        voiceMessage.setFromId(myMobile);
        voiceMessage.setToId(associatedId);
        voiceMessage.setUnread(false);
        voiceMessage.setUnread_send(true);
        voiceMessage.setDirect(IMMessage.Direct.SEND);
        voiceMessage.setConversationId(currentConversationId);
        // An unavailable conversation still gets the message stored and shown, marked FAIL, so the
        // user sees it was not sent.
        if(available){
            voiceMessage.setStatus(IMMessage.Status.INPROGRESS);
        }else{
            voiceMessage.setStatus(IMMessage.Status.FAIL);
        }

        messages.add(voiceMessage);
        pendingMessages.put(messageId, voiceMessage);
        if(chatAdapter!=null){
            chatAdapter.notifyDataSetChanged();
        }
        messageCount++;
        listView.setSelection(listView.getCount() - 1);
        //保存消息
        DbQueryHelper.saveMessage(voiceMessage);
        IMConversationUtils.updateConversationTime(ChatActivity.this,currentConversationId);
    } else {
        voiceMessage=null;
    }
}
/**
 * Attaches voiceFile and uses the message id as the transfer identifier, so response_sendMessage
 * can find the message in pendingMessages; clearing voiceMessage makes the next recording wait for
 * its own message.
 */
private void sendPendingVoice(){
    if(voiceMessage!=null&&available){
        //发送消息
        File[] additionalFiles={voiceFile};
        imClient.sendMessage(ChatActivity.this, voiceMessage, additionalFiles, voiceMessage.getId(), null, null);
        voiceMessage=null;
    }
}

/**
 * Switches from voice to text input and shows the keyboard. This check uses isEmpty without
 * trimming, so text of only spaces shows the send button here, while the text watcher would show
 * the more button.
 */
private void showKeyboardInput() {
    editLayout.setVisibility(View.VISIBLE);
    morePanel.setVisibility(View.GONE);
    keyboardModeButton.setVisibility(View.GONE);
    voiceModeButton.setVisibility(View.VISIBLE);

    inputEdit.requestFocus();
    pressToSpeakView.setVisibility(View.GONE);
    if (TextUtils.isEmpty(inputEdit.getText())) {
        moreButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
    } else {
        moreButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    InputMethodManager inputMananger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMananger.showSoftInput(inputEdit, 0);
}

/**
 * Switches to voice input: hides the keyboard and text box, closes the panel, and resets the emoji
 * toggle to its closed image.
 */
private void showVoiceInput() {
    hideKeyboard();
    editLayout.setVisibility(View.GONE);
    morePanel.setVisibility(View.GONE);
    voiceModeButton.setVisibility(View.GONE);
    keyboardModeButton.setVisibility(View.VISIBLE);
    sendButton.setVisibility(View.GONE);
    moreButton.setVisibility(View.VISIBLE);
    pressToSpeakView.setVisibility(View.VISIBLE);
    emoticonsNormalImage.setVisibility(View.VISIBLE);
    emoticonsCheckedImage.setVisibility(View.INVISIBLE);
    buttonContainer.setVisibility(View.VISIBLE);
    faceContainer.setVisibility(View.GONE);
}

/**
 * Builds keys "ee_1" to "ee_<count>"; count 35 gives 35 keys, and count 0 gives an empty list.
 */
public List<String> buildEmojiList(int count){
    List<String> res=new ArrayList<String>();
    String key;
    for(int i=1;i<=count;i++){
        key="ee_"+i;
        res.add(key);
    }
    return res;
}



/**
 * Index 1 takes keys 0 to 19, index 2 takes key 20 to the end, any other index gets only the
 * delete key. subList throws if expressionList has fewer than 20 keys.
 */
private View buildExpressionPage(int index) {
    View gv = View.inflate(this, R.layout.expression_gridview, null);

    ExpandGridView gridview = (ExpandGridView) gv.findViewById(R.id.gridview);
    List<String> list = new ArrayList<>();
    if (index == 1) {
        list.addAll(expressionList.subList(0, 20));
    } else if (index == 2) {
        list.addAll(expressionList.subList(20, expressionList.size()));
    }

    // 生成最后一个删除按钮
    String delAction = "delete_expression";
    list.add(delAction);

    ExpressionAdapter mGvAdapter = new ExpressionAdapter(this, 1, list);
    gridview.setAdapter(mGvAdapter);
    return gv;
}

/**
 * 点击表情：插入表情或删除光标前的表情/字符
 */
public void onExpressionClick(String expression) {
    // Acts only in text mode; keyboardModeButton is visible only in voice mode. An emoji key
    // becomes a spannable emoticon inserted at the cursor.
    if (keyboardModeButton.getVisibility() != View.VISIBLE) {
        if (!"delete_expression".equals(expression)) {
            Spannable spannable = EmoticonUtils.toEmoticonSpannable(this, EmoticonUtils.getEmoticonCode(expression));
            int selectionStart = inputEdit.getSelectionStart();
            inputEdit.getEditableText().replace(selectionStart, selectionStart, spannable);
            return;
        }
        // Backspace: if the text before the cursor has a "[" and everything from the last "[" to
        // the cursor is one emoticon code, the whole code is removed; otherwise one character is.
        // With the cursor at index 0, nothing is deleted.
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            int selectionStart = inputEdit.getSelectionStart();
            if (selectionStart > 0) {
                String beforeStr = inputEdit.getText().toString().substring(0, selectionStart);
                int lastIndexOf = beforeStr.lastIndexOf("[");
                if (lastIndexOf != -1) {
                    if (EmoticonUtils.isEmoticonOnly(beforeStr.substring(lastIndexOf, selectionStart))) {
                        inputEdit.getEditableText().delete(lastIndexOf, selectionStart);
                        return;
                    }
                    inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                    return;
                }
                inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
            }
        }
    }
}

/**
 * How many messages from the end the @ message sits, counting the newest as 1;
 * jumpToAtMessageAction adds messages that arrived later.
 */
private int atMentionPosition;  //@提醒消息距尾部显示的第几条消息
/**
 * messageCount when the reminder was set; the difference from the current messageCount is the
 * number of messages that arrived since.
 */
private int atMentionMessageCount; //显示@提醒时已显示的消息条数
/**
 * Index in the input text just after the typed "@", where the picked member name is inserted.
 */
private int atInsertPosition;   //输入框中插入@成员名的位置
private TextView remindView;

/**
 * Handles the send button, the more-panel actions and the emoji toggles. Actions that need storage
 * ask for WRITE_EXTERNAL_STORAGE first and go on only if it was granted.
 */
@Override
public void onClick(View v) {
    int viewId=v.getId();
    if(viewId==R.id.btn_send){
        String inputStr = inputEdit.getText().toString();
        sendTextMessage(inputStr);
    }else if (viewId== R.id.btn_take_picture) {
        takePhoto();
    } else if (viewId==R.id.btn_picture) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.requestPermission(this, permissions, "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
            @Override
            public void run() {
                if (PermissionChecker.hasPermissions(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openPhotoWall();
                }
            }
        });
    } else if (viewId==R.id.btn_location) {
        // 选择地理位置
        startActivityForResult(new Intent(ChatActivity.this, AMapSelectPoiActivity.class), requestLocation);
    } else if (viewId==R.id.iv_emoticons_normal) {
        // 打开表情
        long delayMillis = hideKeyboard() ? 300 : 0;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                morePanel.setVisibility(View.VISIBLE);
                emoticonsNormalImage.setVisibility(View.INVISIBLE);
                emoticonsCheckedImage.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
            }
        }, delayMillis);
    } else if (viewId==R.id.iv_emoticons_checked) {
        // 关闭表情按钮
        emoticonsNormalImage.setVisibility(View.VISIBLE);
        emoticonsCheckedImage.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
    } else if (viewId == R.id.btn_video) {
        showVideoMenu();
    } else if (viewId == R.id.btn_file) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.requestPermission(this, permissions, "存储权限被禁止影响程序正常使用,是否申请", new Runnable() {
            @Override
            public void run() {
                if (PermissionChecker.hasPermissions(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(ChatActivity.this, FileExplorerActivity.class);
                    startActivityForResult(intent, requestFile);
                }
            }
        });
    } else if (viewId == R.id.btn_voice_call) {
        // Voice and video call buttons only show a not-supported toast.
        CommonTools.showToast(this, "暂不支持此功能！", 2);
    } else if (viewId == R.id.btn_video_call) {
        CommonTools.showToast(this, "暂不支持此功能！", 2);
    }
}

/**
 * Lets the user pick up to 10 images; the result comes back under requestPhotoWall as paths in
 * "RESULT_DATA".
 */
public void openPhotoWall() {
    Intent intent = new Intent(this, PhotoWallActivity.class);
    intent.putExtra(PhotoWallActivity.EXTRA_MAX_COUNT, 10);
    startActivityForResult(intent, requestPhotoWall);
}



/**
 * Three states: panel closed opens it with the action buttons; panel open on emojis switches to
 * the buttons; panel open on buttons closes it.
 */
private void toggleMorePanelAction() {
    if (this.morePanel.getVisibility() == View.GONE) {
        hideKeyboard();
        this.morePanel.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
    } else {
        if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            emoticonsNormalImage.setVisibility(View.VISIBLE);
            emoticonsCheckedImage.setVisibility(View.INVISIBLE);
        } else {
            this.morePanel.setVisibility(View.GONE);
        }
    }
}

/**
 * Selects a position past the last row; any exception from that is only printed.
 */
private void scrollToLastItem() {
    if (listView != null && chatAdapter != null) {
        try {
            listView.setSelection(chatAdapter.getCount() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/**
 * Called when the text box is clicked: moves to the newest row and closes the more panel so it
 * does not cover the keyboard.
 */
private void scrollToBottomAction(){
    listView.setSelection(listView.getCount() - 1);

    // 若聊天表情等悬浮窗存在，则隐藏其悬浮窗
    if (morePanel.getVisibility() == View.VISIBLE) {
        morePanel.setVisibility(View.GONE);
        emoticonsNormalImage.setVisibility(View.VISIBLE);
        emoticonsCheckedImage.setVisibility(View.INVISIBLE);
    }
}

/**
 * 跳转到@消息
 */
private void jumpToAtMessageAction(){
    // Shifts the saved position by the messages that arrived since. Example: position 5 with 20
    // counted, now 23, gives 8. If 8 is within the loaded list of 20, row 20 - 8 = 12 is selected;
    // if not, that many newest messages are reloaded first.
    atMentionPosition=atMentionPosition+(messageCount-atMentionMessageCount);
    if(atMentionPosition>messages.size()){
        //加载消息
        final List<IMMessage> list = IMMessageUtils.loadMessagePage(currentConversationId, atMentionPosition, 0);
        messages.clear();
        messages.addAll(list);
        if(chatAdapter!=null){
            chatAdapter.notifyDataSetChanged();
        }
        // Selection waits 300 ms so the list has redrawn after notifyDataSetChanged; messageCount
        // is reset to the new list length.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(list.size() - atMentionPosition);
                messageCount = atMentionPosition;
            }
        }, 300);
    }else{
        listView.setSelection(this.messages.size()-atMentionPosition);
    }
    remindView.setVisibility(View.GONE);
}

/**
 * 判断@我消息
 */
public static boolean isAtMe(IMMessage m) {
    // Only TEXT messages count, matched by substring: any content containing "@" followed by the
    // current user name is treated as mentioning them.
    String content = m.getContent();
    return IMMessage.Type.TEXT == m.getType()
            && !TextUtils.isEmpty(content)
            && (content.contains("@" + BaseApplication.getUserName()));
}

/**
 * 检测@消息
 */
private void checkAtMentions(){
    // Scans up to 1000 newest messages, oldest first, and reminds for the first @ mention not yet
    // in RemindInfo whose sender is known. Example: 50 messages with a match at index 45 gives
    // position 5, the fifth from the end.
    List<IMMessage> ms=IMMessageUtils.loadMessagePage(currentConversationId, 1000, 0);
    for(int i=0;i<ms.size();i++){
        IMMessage m=ms.get(i);
        boolean isAtMe =isAtMe(m);
        if(isAtMe){
            if(RemindInfo.hasRemindInfo(currentConversationId, m.getId())) continue;
            IMUser remindUser = IMUserUtil.getUser(m.getFromId());
            if(remindUser!=null){
                atMentionPosition=ms.size()-i;
                atMentionMessageCount = messageCount;
                // Saving to RemindInfo means this message will not raise a reminder again when the
                // chat is reopened.
                RemindInfo.saveRemindInfo(currentConversationId, m.getId());
                remindView.setText(remindUser.getName()+"@了你");
                remindView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}

/**
 * 显示视频选择菜单
 */
private void showVideoMenu(){
    // Offers two actions: item 0 picks a video from the gallery, item 1 opens
    // VideoCaptureActivity, whose result returns under requestVideo.
    final ContextMenuView menuView=new ContextMenuView(this);
    menuView.setTitle("添加视频");
    menuView.addItem("选择本地视频");
    menuView.addItem("拍摄");
    menuView.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
        @Override
        public void action(int position, String value) {
            if(position==0){
                pickVideoFromGallery();
            }else if(position==1){
                Intent intent = new Intent(ChatActivity.this, VideoCaptureActivity.class);
                startActivityForResult(intent, requestVideo);
            }
        }
    });
    menuView.showAtActivity(this);
}

/**
 * 选择视频
 */
private void pickVideoFromGallery() {
    // Picks one video. On API 29 and above the returned path is a content URI and is turned into a
    // file path; below that the real path is used. The file must exist and fit the size limit;
    // then a thumbnail is made and a VIDEO message is created.
    PictureSelector.create(this)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.getInstance())
            .setMaxSelectNum(1)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isDirectReturnSingle(true)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (!result.isEmpty()) {
                        LocalMedia media = result.get(0);
                        String videoPath;
                        if (Build.VERSION.SDK_INT >= 29) {
                            Uri uri = Uri.parse(media.getPath());
                            videoPath= PictureFileUtils.getPath(ChatActivity.this,uri);
                        }else{
                            videoPath= media.getRealPath();
                        }
                        if(TextUtils.isEmpty(videoPath)){
                            alertError("视频获取异常");
                            return;
                        }

                        File videoFile=new File(videoPath);
                        if (!videoFile.exists()) {
                            alertError("视频获取异常");
                            return;
                        }
                        long size=videoFile.length();
                        // Example: a 60 MB file is 62,914,560 bytes, which exceeds 52,428,800, so
                        // it is rejected with a toast.
                        if(maxVideoBytes>0 && size>maxVideoBytes){
                            alertError("视频大小不能超过"+maxVideoMb+"M！");
                            return;
                        }

                        //创建视频缩略图
                        File thumbFile=createVideoThumbnail(ChatActivity.this, -1, null, videoPath);

                        IMMessageFile msgFile = new IMMessageFile();
                        msgFile.setName(videoFile.getName());
                        msgFile.setUrl(videoFile.getPath());
                        if (thumbFile != null) {
                            msgFile.setThumbnail(thumbFile.getPath());
                        }

                        String json = JsonUtils.toJsonString(msgFile);
                        // Status CREATE overrides INPROGRESS or FAIL, so the message is only saved
                        // and shown here; no upload starts in this method.
                        IMMessage msg=createAndAddMessage(IMMessage.Type.VIDEO, json, IMMessage.Status.CREATE);
                        if(msg==null){
                            alertError("视频发送失败！");
                        }

                    }
                }

                @Override
                public void onCancel() {

                }
            });
}

/**
 * 调用相机获取照片消息
 */
public void takePhoto() {
    // Needs mounted external storage. The camera writes to a new UUID-named file in the chat image
    // folder through a URI from FileOpenUtils; the requestCamera branch of onActivityResult then
    // compresses and sends it.
    if(!CommonTools.isExternalStorageMounted()){
        CommonTools.showToast(this,"内存卡不存在！",2);
        return;
    }
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 根据文件地址创建文件
    File file = new File(getChatDir(), StringUtils.generateUuid());
    cameraFile = file;
    // 把文件地址转换成Uri格式
    Uri uri = FileOpenUtils.getUriForFile(this, file);
    // 设置系统相机拍摄照片完成后图片文件的存放地址
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(cameraIntent, requestCamera);
}

/**
 *
 * @param poiInfo
 * @param tmpMessage		//发送失败后，再次发送使用已有消息
 * @param thumbnailFile
 */
public void sendLocationMessage(PoiInfo poiInfo,IMMessage tmpMessage,File thumbnailFile) {
    // tmpMessage lets a failed location message be sent again without adding a new row. The
    // thumbnail is the given file, or else the path saved in poiInfo; if neither exists the
    // attachment array holds null.
    if(poiInfo==null) return;
    IMMessage message=tmpMessage;
    if(message==null){
        message=createAndAddMessage(IMMessage.Type.LOCATION,JsonUtils.toJsonString(poiInfo),null);
    }
    if(message==null){
        CommonTools.showToast(this, "发生未知问题，请联系管理员！", 2);
        return;
    }
    String thumbnail=poiInfo.getThumbnail();
    File f=thumbnailFile;
    if(f==null && !TextUtils.isEmpty(thumbnail)){
        f=new File(thumbnail);
    }
    // When unavailable, a new message stays stored with FAIL status from createAndAddMessage, and
    // only a toast is shown.
    if(available){
        File[] additionalFiles={f};
        imClient.sendMessage(this, message, additionalFiles, message.getId(), null, null);
    }else{
        CommonTools.showToast(this, "你已被移出群聊，不能发送消息！", 2);
    }

}

void sendImageFile(File imageFile){
    // Content is JSON with "name" set to the image's absolute path, which collectImagePaths reads
    // back. The image is attached and sent only when the conversation is available and the message
    // was created.
    if(imageFile==null || !imageFile.exists()) return;
    JSONObject json = new JSONObject();
    json.put("name", imageFile.getAbsolutePath());
    String content = json.toJSONString();
    IMMessage msg=createAndAddMessage(IMMessage.Type.IMAGE, content, null);
    if(available && msg!=null){
        File[] additionalFiles={imageFile};
        imClient.sendMessage(this, msg, additionalFiles, msg.getId(), null, null);
    }
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    log("onActivityResult");

    if (requestCode == requestCamera) {// 发送照片
        try {
            // If the camera was cancelled the target file does not exist and nothing is sent.
            // Images with an extreme aspect ratio use compressImageToTemp, all others
            // compressImage.
            if (cameraFile != null && cameraFile.exists()) {
                File compressFile;
                if (ImageHelper.isExtremeAspectRatio(cameraFile.getPath())) {
                    compressFile = ImageHelper.compressImageToTemp(this, cameraFile);
                } else {
                    compressFile = ImageHelper.compressImage(this, cameraFile);
                }

                // The original capture is deleted and the compressed result is copied into a new
                // UUID-named file in the chat folder, then the temporary compressed file is
                // deleted, so only one copy remains.
                FileUtils.deleteFile(cameraFile);
                cameraFile = new File(getChatDir(), StringUtils.generateUuid());
                boolean fileCopied = FileUtils.copyFile(compressFile, cameraFile);
                FileUtils.deleteFile(compressFile);
                String path = cameraFile.getPath();

                if (DebugLog.debugEnabled) {
                    DebugLog.error(TAG, "compress file:" + fileCopied + "-" + path);
                }

                //发送图片
                sendImageFile(cameraFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else if (requestCode == requestPhotoWall) {
        if (data != null) {
            try {
                // Each picked image is compressed, copied into the chat folder under a UUID name
                // and sent as its own message, in the order returned. The originals are not
                // deleted.
                ArrayList<String> list = data.getStringArrayListExtra("RESULT_DATA");
                if (list != null && !list.isEmpty()) {
                    for (String path : list) {
                        File compressFile;
                        if (ImageHelper.isExtremeAspectRatio(path)) {
                            compressFile = ImageHelper.compressImageToTemp(this, new File(path));
                        } else {
                            compressFile = ImageHelper.compressImage(this, new File(path));
                        }

                        File imgFile = new File(getChatDir(), StringUtils.generateUuid());
                        boolean fileCopied = FileUtils.copyFile(compressFile, imgFile);

                        FileUtils.deleteFile(compressFile);
                        path = imgFile.getPath();

                        if (DebugLog.debugEnabled) {
                            DebugLog.error(TAG, "compress file:" + fileCopied + "-" + path);
                        }

                        //发送图片
                        sendImageFile(imgFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } else if (requestCode == requestDetail) {// 群聊详情
        // Coming back from the details screen cancels this conversation's notification. "exit"
        // leaves the chat; "clear" empties the list and cancels file transfers; the returned
        // messages are then appended and the group title is reloaded.
        if (data != null) {
            //清除提醒
            Map<String,Integer> ids=NotificationHelper.notificationIdsByTag;
            Integer id=ids.get(currentConversationId);
            if(id!=null){
                ids.remove(currentConversationId);
                NotificationHelper.cancelNotification(this, id);
            }
            boolean exit=data.getBooleanExtra("exit", false);
            if(exit){
                back();
                return;
            }
            boolean clear=data.getBooleanExtra("clear", false);
            if(clear){
                messages.clear();
                cancelAllFileTransMsg();
            }

            DataInfo info = data.getParcelableExtra("detail");
            List<IMMessage> list=(List<IMMessage>) info.getList();
            messages.addAll(list);
            if(chatAdapter!=null){
                chatAdapter.notifyDataSetChanged();
            }
            if(list.size()>0){
                String title= ImGroupUtils.getGroupTitle(this, associatedId);
                if(!StringUtils.isBlank(title)){
                    topBar.setTitle(title);
                }
            }
        }
    } else if (requestCode == requestLocation) { // 地图
        // The map screenshot is copied to the conversation's location folder under a UUID name and
        // poiInfo is pointed at the copy; the temporary screenshot is deleted. A failed copy is
        // only logged and the message is still sent.
        if (data != null) {
            // 获取选择的地理位置信息
            PoiInfo poiInfo=(PoiInfo) data.getSerializableExtra("EXTRA_SELECTDATA");
            //保存截屏到本地
            String thumbnail=poiInfo.getThumbnail();
            File screenshot=null;
            if(!TextUtils.isEmpty(thumbnail)){
                screenshot=new File(thumbnail);
            }
            String thumbnail1= IMFilePaths.imLocationPath + File.separator + currentConversationId + File.separator + StringUtils.generateUuid();
            poiInfo.setThumbnail(thumbnail1);
            File savedScreenshot=new File(thumbnail1);
            boolean f=FileUtils.copyFile(screenshot, savedScreenshot);
            if(f){
                log("地图截屏转存成功");
            }else{
                log("地图截屏转存失败");
            }
            FileUtils.deleteFile(screenshot);

            sendLocationMessage(poiInfo, null, savedScreenshot);
        }
    } else if (requestCode == requestFile) { // 文件
        if (data != null) {
            handleFileResult(data);
        }
    } else if (requestCode == requestVideo) { // 视频
        if (data != null) {
            handleVideoResult(data);
        }
    } else if (requestCode == requestAtMember) { // 选择要@的群成员（文字聊天）
        if (data != null) {

        }
    } else if (requestCode == 99) {
        if (data != null) {
            String json=data.getStringExtra("userinfo");
            IMUser autoReplyPerson = JSON.parseObject(json, IMUser.class);
            String auto_reply_mobile = autoReplyPerson.getMobile();
            IMMessageOperateUtil.resendPendingMessage(ChatActivity.this,auto_reply_mobile,chatType.getConversationType());
        }
    } else if (requestCode == requestAtMemberFromList){//从用户列表中选择@人
        if (data != null) {
            String json=data.getStringExtra("userinfo");
            IMUser atMember = JSON.parseObject(json, IMUser.class);
            String atMemberName = atMember.getName();
            String inputStr = inputEdit.getText().toString();
            String frontStr = inputStr.substring(0, atInsertPosition);
            String backStr = inputStr.substring(atInsertPosition);

            StringBuilder builder = new StringBuilder();
            builder.append(frontStr)
                    .append(atMemberName)
                    .append(" ").append(backStr);
            inputEdit.setText(builder.toString());
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }
}

/**
 * Validates the chosen file and adds a FILE message with status CREATE; nothing is uploaded here.
 */
private void handleFileResult(Intent data) {
    if (data != null) {
        //发送文件
        String filePath = data.getStringExtra("RESULT_SELECTFILEPATH");
        if (TextUtils.isEmpty(filePath)) return;

        File file = new File(filePath);
        if (!file.exists()) {
            CommonTools.showToast(ChatActivity.this, "选择的文件不存在！", 2);
            return;
        }
        // 20971520 is 20 × 1048576 bytes, the 20 MB file limit.
        if(file.length()>20971520){
            CommonTools.showToast(ChatActivity.this, "文件大小不能超过20M！", 2);
            return;
        }
        IMMessageFile msgFile = new IMMessageFile();
        msgFile.setName(file.getName());
        msgFile.setUrl(file.getPath());
        msgFile.setSize(FileUtils.formatFileSize(file.length()));
        msgFile.setFromLocal(true);
        IMMessage msg=createAndAddMessage(IMMessage.Type.FILE, JsonUtils.toJsonString(msgFile),IMMessage.Status.CREATE);
        if(msg==null){
            CommonTools.showToast(ChatActivity.this, "发生未知问题，请联系管理员！", 2);
        }

    }
}

/**
 * Handles a recorded video. A plain file URI is read as a File. Any other URI is queried through
 * the ContentResolver for path, MIME type, size and media id; the cursor is closed on every exit
 * after it opens. The video is then checked by type and size and added as a VIDEO message with
 * status CREATE.
 */
private void handleVideoResult(Intent data) {
    Uri uri=data.getData();
    if(DebugLog.debugEnabled){
        DebugLog.error(TAG,"uri:"+uri);
    }
    if (uri == null) {
        alertError("视频文件不存在！");
        return;
    }

    long size = -1;
    int videoId=-1;
    String videoPath=null;
    String fileExt = "";      //文件扩展名
    String mimeType = null;//MIME_TYPE
    ContentResolver cr=null;
    File videoFile;

    URI realUri = URI.create(uri.toString());
    if (FileUtils.isPlainFileUri(realUri)) {
        videoFile = new File(realUri);
        if (!videoFile.exists()) {
            alertError("视频文件不存在！");
            return;
        }
        videoPath=videoFile.getPath();
        size=videoFile.length();
        fileExt=FileUtils.getFileExtension(videoPath);
    }else {
        cr=this.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if(cursor==null){
            alertError("视频格式不标准！");
            return;
        }
        cursor.moveToFirst();
        // A provider without the DATA column yields index -1, so the video cannot be found as a
        // file and is rejected.
        int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        if (index < 0) {
            cursor.close();
            alertError("视频格式不标准！");
            return;
        }
        videoPath = cursor.getString(index);
        videoFile=new File(videoPath);
        if(!videoFile.exists()){
            alertError("视频文件不存在！");
            cursor.close();
            return;
        }
        fileExt = FileUtils.getFileExtension(videoPath);
        index = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        if (index >= 0) {
            mimeType = cursor.getString(index);
        }
        // The file length is used when the provider gives no SIZE column.
        index = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        if (index < 0) {
            size = videoFile.length();
        } else {
            size = cursor.getLong(index);
        }
        // A media id of 0 or more lets createVideoThumbnail use the media store; -1 falls back to
        // the path.
        index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        if (index >= 0) {
            videoId = cursor.getInt(index);
        }

        cursor.close();
    }

    if(DebugLog.debugEnabled){
        DebugLog.error(TAG,"filePath:"+videoPath);
        DebugLog.error(TAG,"文件类型后缀:"+fileExt);
        DebugLog.error(TAG,"MIME_TYPE:"+mimeType);
        DebugLog.error(TAG,"size:"+size);
        DebugLog.error(TAG, "videoId:" + videoId);
    }

    // For file URIs mimeType stays null, so only the extension is checked.
    if(!FileUtils.isVideoFile(fileExt, mimeType)) {
        alertError("视频格式不标准！");
        return;
    }

    if(maxVideoBytes>0 && size>maxVideoBytes){
        alertError("视频大小不能超过"+maxVideoMb+"M！");
        return;
    }

    //创建视频缩略图
    File thumbFile=createVideoThumbnail(ChatActivity.this, videoId, cr, videoPath);

    IMMessageFile msgFile = new IMMessageFile();
    msgFile.setName(videoFile.getName());
    msgFile.setUrl(videoFile.getPath());
    if (thumbFile != null) {
        msgFile.setThumbnail(thumbFile.getPath());
    }
    IMMessage msg = createAndAddMessage(IMMessage.Type.VIDEO, JsonUtils.toJsonString(msgFile), IMMessage.Status.CREATE);
    if(msg==null){
        alertError("视频发送失败！");
    }

}

/**
 * Gets a thumbnail by path (videoId < 0) or by media id, then falls back to decoding a frame sized
 * 65×72 dp in pixels. It saves the bitmap at quality 90 under the video-thumbnail folder of the
 * static currentConversationId, or returns null when no bitmap was made.
 */
public static File createVideoThumbnail(Context context,int videoId,ContentResolver cr,String videoPath){
    Bitmap bitmap = null;
    if (videoId < 0) {
        bitmap = FileUtils.getVideoThumbnailByPath(context, videoPath);
    } else {
        bitmap = FileUtils.getVideoThumbnailById(context, cr, videoId);
    }

    if (bitmap == null) {
        bitmap = FileUtils.createVideoThumbnail(videoPath, DensityUtils.dpToPx(context, 65.0f), DensityUtils.dpToPx(context, 72.0f), 1);
    }

    File f = null;
    if (bitmap == null) {
        return f;
    }
    //存储路径
    String thumbnail = IMFilePaths.imVideoThumbPath + File.separator + currentConversationId + File.separator + StringUtils.generateUuid();
    f = new File(thumbnail);
    ImageHelper.saveBitmapToFile(bitmap, f, 90);
    return f;
}

/**
 * Back first closes an open panel; only when no panel is open does it leave the chat. Both paths
 * return true, so the key is consumed.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (morePanel.getVisibility() == View.VISIBLE) {
            resetInputState();
        } else {
            back();
        }
        return true;
    }
    return super.onKeyDown(keyCode, event);
}

/**
 * Returns true only when the input method accepted the hide request; callers use that to delay
 * panel changes by 300 ms. inputMethodManager is set in initTopBarAndRefresh, so this must not run
 * before it.
 */
private boolean hideKeyboard() {
    Window window = getWindow();
    WindowManager.LayoutParams attrs = window.getAttributes();
    if (attrs.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
        return false;
    }
    View currentFocus = getCurrentFocus();
    if (currentFocus!=null) {
        return inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    return false;
}
/**
 * Closes the keyboard and every panel part. buttonContainer becomes GONE here, and
 * toggleMorePanelAction makes it visible again on the next open.
 */
private void resetInputState() {
    hideKeyboard();

    morePanel.setVisibility(View.GONE);
    emoticonsNormalImage.setVisibility(View.VISIBLE);
    emoticonsCheckedImage.setVisibility(View.INVISIBLE);
    faceContainer.setVisibility(View.GONE);
    buttonContainer.setVisibility(View.GONE);
}

/**
 * The same activity instance can be reused for another conversation: paging, pending messages and
 * the folder cache are reset before initUI reloads everything from the new intent.
 */
@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    DebugLog.debug(TAG, "onNewIntent");
    this.setIntent(intent);

    messageCount = 0;
    hasMoreMessages = true;
    loadingHistory = false;
    pendingMessages.clear();
    chatDir = null;

    transferManager.setTransUIParam(true, false);
    initUI();
}

/**
 * Clearing the static id stops callbacks and static helpers from treating later messages as
 * belonging to this screen.
 */
@Override
public void onDestroy() {
    currentConversationId=null;
    super.onDestroy();
}

/**
 * Marks the screen as foreground so incoming messages are marked read, starts listening to the
 * proximity sensor, and clears the notification and unread state in the background.
 */
@Override
public void onResume() {
    super.onResume();
    isForeground = true;
    transferManager.setTransUIParam(true, false);
    sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    //清除通知并将会话设置为已读
    AsyncTask.execute(loadRunnable);
}

/**
 * Undoes onResume: incoming messages are no longer marked read and sensor updates stop.
 */
@Override
public void onPause() {
    super.onPause();
    isForeground = false;
    transferManager.setTransUIParam(false, false);
    sensorManager.unregisterListener(this);
}

/**
 * Stops voice playback and unregisters from the transfer manager before leaving, so no transfer
 * callback reaches a closed screen.
 */
@Override
public void back() {
    if (AudioPlayerHandler.getInstance().isPlaying()) {
        AudioPlayerHandler.getInstance().stop();
    }

    transferManager.setTransUIParam(false, true);
    transferManager.unRegister(this);
    super.back();
}


/**
 * Sets up the title bar, emoji toggles, keyboard mode and history loading. The right button opens
 * GroupDetailsActivity for both chat types, passing availability, and its result returns under
 * requestDetail.
 */
private void initTopBarAndRefresh(){
    View root=findViewById(R.id.root_layout);
    topBar = (TopBar) findViewById(R.id.top_bar);
    WatermarkHelper.applyWatermark(this,root,0xFFF2F0EB);

    topBar.setTopBarClickListener(new TopBarClickListener() {
        @Override
        public void rightBtnClick() {
            Intent intent = new Intent(ChatActivity.this, GroupDetailsActivity.class);
            intent.putExtra("chatType", chatType.name());
            intent.putExtra("associatedId", associatedId);
            intent.putExtra("available", available);
            intent.putExtra("conversationId", currentConversationId);
            startActivityForResult(intent, requestDetail);
        }
        @Override
        public void leftBtnClick() {
            back();
        }
    });

    emoticonsNormalImage.setOnClickListener(this);
    emoticonsCheckedImage.setOnClickListener(this);
    inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    // The keyboard stays hidden on entry until the user taps the text box.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    String title=null;
    if(chatType==IMMessage.ChatType.Chat){
        // A single chat is titled by the user's name. A blank title falls back to the stored
        // conversation name.
        title=IMUserUtil.getUserGuid(associatedId);
    }else{
        title= ImGroupUtils.getGroupTitle(this,associatedId);
    }

    // When the lookup gives a blank title, the stored conversation name is used; if neither exists
    // the title is set to null.
    if(StringUtils.isBlank(title)){
        IMConversation conv= IMConversationUtils.getConversationById(currentConversationId);
        if(conv!=null){
            title=conv.getName();
        }
    }
    topBar.setTitle(title);

    refreshLayout=(SmartRefreshLayout)findViewById(R.id.panel_refresh);
    // Only pull-down refresh is enabled; it loads older history, and load-more at the bottom is
    // turned off.
    refreshLayout.setLoadMoreEnabled(false);
    refreshLayout.setRefreshEnabled(true);
    refreshLayout.setEnableOverScrollBounce(false);
    RefreshUtils.initRefreshLayout(this, refreshLayout, 0.4f);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshLayout) {
            // While a load is running or nothing more is available, the indicator is closed after
            // 300 ms without querying anything.
            if(!loadingHistory && hasMoreMessages) {
                loadMoreHistory();
            }else{
                topBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 300);
            }
        }
    });

    // 滑动到顶部加载历史
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Auto refresh fires only when scrolling has stopped with the first row fully at the
            // top, so a partly visible first row does not start a load.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getFirstVisiblePosition() == 0
                    && !loadingHistory
                    && hasMoreMessages) {
                // 当滑到顶部时，自动触发下拉刷新
                View firstView = view.getChildAt(0);
                if (firstView != null && firstView.getTop() == 0) {
                    refreshLayout.autoRefresh(0, 150, 1f);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Do nothing
        }
    });

    // Touching the list closes the keyboard and panels; returning false lets the list still scroll
    // and handle clicks.
    listView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                resetInputState();
            }
            return false;
        }
    });
}

// 通过下拉刷新加载更多历史消息

private void loadMoreHistory() {
    // loadingHistory blocks more loads until the listener runs. Older messages go to the front of
    // the list and the selection moves to the last of them; for example, 20 loaded select row 19.
    // Null or empty input only ends the refresh.
    loadingHistory = true;
    loadHistoryAsync(new IMessageLoadListener() {
        @Override
        public void onLoaded(List<IMMessage> newMessages) {
            if (newMessages != null && !newMessages.isEmpty()) {
                // 有更多消息则追加
                messages.addAll(0, newMessages);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
                listView.setSelection(newMessages.size() - 1);
                messageCount += newMessages.size();
            }
            refreshLayout.finishRefresh();
            loadingHistory = false;
        }
    });
}

private void loadHistoryAsync(final IMessageLoadListener listener) {
    // 异步执行查询
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
            // Reads the next local page at offset messageCount; only an empty local page asks the
            // server. The local path never clears hasMoreMessages.
            final List<IMMessage> loadedMessages = IMMessageUtils.loadMessagePage(currentConversationId, pageSize, messageCount);
            if (loadedMessages.isEmpty()) {
                // 本地没有此会话，则从服务器获取历史
                fetchHistoryFromServer(listener);
            } else if (listener != null) {
                // 本地有此会话历史消息，更新UI
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(loadedMessages);
                    }
                }, 300);
            }
        }
    });
}

/**
 * Asks the server for messages older than the oldest shown one. A CMD row at the top is skipped in
 * favour of the next message; with no messages, or only one CMD row, the current network time is
 * used. Success is parsed on the thread pool.
 */
private void fetchHistoryFromServer(final IMessageLoadListener listener) {
    NetResultParser ps = new NetResultParser(this);
    ps.setSuccHandler(new SuccessCallback() {
        @Override
        public void doWhenSucc(final String json) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    parseHistoryPage(json, listener);
                }
            });
        }
    });
    // The completion callback also reports null, which only ends the refresh and clears
    // loadingHistory; history rows arrive through parseHistoryPage.
    ps.setCompleteCallback(new Runnable() {
        @Override
        public void run() {
            if(listener!=null){
                listener.onLoaded(null);
            }
        }
    });
    // Single chats are requested by the peer's guid, groups by associatedId.
    String conversationId = chatType == IMMessage.ChatType.Chat ? peerGuid : associatedId;
    long msgId=TimeUtil.getNetTimeMillis();
    if(!messages.isEmpty()){
        IMMessage m=messages.get(0);
        if(IMMessage.Type.CMD==m.getType()){
            if(messages.size()>1){
                m=messages.get(1);
                msgId =m.getNetTime();
            }
        }else{
            msgId =m.getNetTime();
        }
    }
    imClient.requestHistoryMessages(this, conversationId, chatType.getRemarkNum(), msgId, ps);
}

private void parseHistoryPage(String json,final IMessageLoadListener listener){
    List<JSONObject> jsonList= JsonUtils.parseJsonObjectList(json);
    // Decided on the raw entry count before any filtering. Example: 12 entries means no more
    // history; 20 entries with 3 CMD entries keeps paging and shows 17.
    if(jsonList.size()<pageSize){
        hasMoreMessages=false;
    }

    if(jsonList.isEmpty()){
        if(listener!=null){
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded(null);
                }
            });
        }
        return;
    }

    final List<IMMessage> list=new ArrayList<>();
    for(JSONObject j:jsonList){
        // Entries that fail to parse or are CMD messages are dropped. Each kept message is
        // inserted at the front, reversing the order in which the server listed them.
        NotificationPayload res= ResultParseUtil.parseMessage(j, null, null, currentConversationId, chatType, null, true);
        if(res==null){
            continue;
        }
        IMMessage.Type type = res.getType();
        if (IMMessage.Type.CMD == type) {
            continue;
        } else {
            IMMessage msg = res.getMessage();
            if (msg != null) {
                list.add(0, msg);
            }
        }
    }

    // Saved before being shown, so the next local page query can return these messages without
    // another server request.
    if(!list.isEmpty()){
        //存储表数据
        DbQueryHelper.saveMessages(list);
    }

    if(listener!=null){
        listView.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(list);
            }
        });
    }
}

/**
 * Receives the loaded older messages; null or empty means nothing was added. Apart from the
 * network completion callback, every call shown reaches it through listView on the UI thread.
 */
public interface IMessageLoadListener {
    void onLoaded(List<IMMessage> newMessages);
}

/**
 * A reading equal to the sensor's maximum range counts as far and selects speaker mode; any lower
 * reading selects earpiece mode with the speakerphone off. Example: maximum 5.0 and reading 0.0
 * gives earpiece mode. Only a real change stops the current voice playback.
 */
@Override
public void onSensorChanged(SensorEvent event) {
    synchronized(sensorLock){
        int mode;
        if(event.values[0] ==proximitySensor.getMaximumRange()) {
            log("正常模式");
            mode=AudioManager.MODE_NORMAL;
        }else{
            log("听筒模式");
            mode=AudioManager.MODE_IN_CALL;
        }
        if(audioMode!=mode){
            if(mode== AudioManager.MODE_NORMAL){
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }else{
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
            }
            VoicePlaySpeexClickListener.stopCurrentPlayback();
            log("音频模式发送变化，重新播放当前音频");
        }else{
            log("音频模式无变化");
        }
        audioMode=mode;
    }
}

@Override
public void onAccuracyChanged(Sensor sensor, int accuracy) {

}

/**
 * Run in the background from onResume: removes this conversation's stored notification id, cancels
 * that notification, and marks the conversation read.
 */
private Runnable loadRunnable=new Runnable() {
    @Override
    public void run() {
        Map<String,Integer> ids=NotificationHelper.notificationIdsByTag;
        Integer id=ids.get(currentConversationId);
        if(id!=null){
            ids.remove(currentConversationId);
            NotificationHelper.cancelNotification(ChatActivity.this, id);
        }

        IMConversationUtils.markConversationRead(peerGuid, currentConversationId);
    }
};

/**
 * Lets adapter views register a message so that succ, cancel and response_sendMessage can update
 * it by id.
 */
public void addPendingMessage(String messageId, IMMessage msg) {
    pendingMessages.put(messageId, msg);
}

/**
 * 当前会话是否允许发送消息（已被移出群聊时不允许）
 */
public boolean isAvailableState() {
    return available;
}

/**
 * 表情面板的点击，同 onExpressionClick
 */
public void insertExpression(String expression) throws NoSuchFieldException, IllegalAccessException {
    onExpressionClick(expression);
}

/**
 * 刷新文件消息传输进度
 */
public boolean refreshTransferProgress(IMMessage msg, ProgressBar progress, TextView percentage) {
    // Registers the message in pendingMessages if missing, so later succ or cancel callbacks can
    // update it, then returns what refreshTransUI reports for these progress views.
    if (msg == null) {
        return false;
    }
    String messageId = msg.getId();
    if (!pendingMessages.containsKey(messageId)) {
        pendingMessages.put(messageId, msg);
    }
    boolean inprogress = transferManager.refreshTransUI(messageId, progress, percentage);
    return inprogress;
}

/**
 * 发起文件下载
 */
public boolean downloadFile(String broadcast, IMMessageFile msgFile, ProgressBar progress, TextView percentage) {
    // An empty URL shows a toast and returns false. Otherwise the file is fetched into the receive
    // folder under the transfer manager's control, and the broadcast string is the identifier
    // later passed to succ or cancel.
    String url = msgFile.getUrl();
    if (TextUtils.isEmpty(url)) {
        CommonTools.showToast(this, "下载地址异常！", 2);
        return false;
    } else {
        transferManager.recvMessage(broadcast, url, msgFile.getName(), IMFilePaths.imRecvPath, progress, percentage);
    }
    return true;
}

@Override
public void succ(String identify, String filePath, int communInterfaceType, Object sth) {
    log("succ:" + identify + "------" + communInterfaceType);
    log("result:" + filePath);
    IMMessage msg = pendingMessages.get(identify);
    if (msg != null) {
        msg.setStatus(IMMessage.Status.SUCCESS);
        if (communInterfaceType == TransDataInfo.TYPE_RECV) { // 从服务器接收的文件
            IMMessageFile msgFile = null;
            try {
                // A failed cast is only printed; msgFile then stays null and the fallback parse is
                // used.
                msgFile = (IMMessageFile) sth;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgFile == null) {
                msgFile = JsonUtils.parseJsonObjectAs(msg.getContent(), IMMessageFile.class);
                msgFile.setUrl(filePath);
            }
            msg.setContent(JsonUtils.toJsonString(msgFile));
            DbQueryHelper.saveMessage(msg);
        }
        pendingMessages.remove(identify);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }
}

@Override
public void transing(String broadcast, int communInterfaceType) {
}

/**
 * Cancels only FILE transfers but then clears every pending entry, so later send results for other
 * messages no longer find them.
 */
public void cancelAllFileTransMsg(){
    for(IMMessage msg:pendingMessages.values()){
        if(msg.getType()==IMMessage.Type.FILE){
            transferManager.cancelTransMsg(msg.getId());
        }
    }
    pendingMessages.clear();
}

@Override
public void cancel(String identity) {
    log("cancel:" + identity);
    IMMessage msg = pendingMessages.get(identity);
    if (msg != null) {
        msg.setStatus(IMMessage.Status.FAIL);
        pendingMessages.remove(identity);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }
}

/**
 * 聊天图片目录
 *
 * @return
 */
private String getChatDir() {
    // Builds the image folder path for currentConversationId once and creates it; the cached value
    // lasts until onNewIntent resets it.
    if(chatDir==null){
        chatDir=IMFilePaths.imImagePath + File.separator + currentConversationId;
        File dir=new File(chatDir);
        dir.mkdirs();
    }
    return chatDir;
}

/**
 * Collects the "name" field from the JSON content of messages whose view type is 2 or 3, in list
 * order.
 */
public List<String> collectImagePaths() {
    List<String> imageUrls = new ArrayList<>();
    if (messages != null) {
        for (IMMessage m : messages) {
            int type = MessageViewCreator.getViewType(m);
            if (2 == type || 3 == type) {
                String content = m.getContent();
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = JSON.parseObject(content);
                    String filePath = json.getString("name");
                    imageUrls.add(filePath);
                }
            }
        }
    }
    return imageUrls;
}

public String getPeerGuidInstance() {
    return peerGuid;
}

@Override
public void onReceiveMessage(IMMessage m) {
    try {
        log("onReceiveMessage");
        // Messages from other conversations are ignored. Received messages are marked read only
        // while the screen is in front; a message is appended only after the adapter exists.
        if(currentConversationId!=null && m!=null && currentConversationId.equals(m.getConversationId())){
            if(isForeground){
                if(m.getDirect()== IMMessage.Direct.RECEIVE){
                    IMMessageUtils.markMessageRead(peerGuid,m);
                }
            }
            if(messages!=null && chatAdapter!=null){
                messages.add(m);
                if(chatAdapter!=null){
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getCount() - 1);
                }
                messageCount++;


                //检测@提醒消息
                boolean isAtMe =isAtMe(m);
                if(isAtMe){
                    IMUser remindUser = IMUserUtil.getUser(m.getFromId());
                    if(remindUser!=null){
                        // Position 1 points at the message just appended as the newest row;
                        // jumpToAtMessageAction adds any that arrive later.
                        atMentionPosition=1;
                        atMentionMessageCount=messageCount;
                        RemindInfo.saveRemindInfo(currentConversationId, m.getId());
                        remindView.setText(remindUser.getName()+"@了你");
                        remindView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            log("非本会话消息，不处理。");
        }
    }catch (Exception e){
        e.printStackTrace();
    }
}

@Override
public void onReceiveNotifiMessage(NotificationsInfo i){
    DebugLog.debug(TAG, "NotificationsInfo:" + i.getContent());
}

@Override
public void onReceiveWithdrawMsgMessage(IMUserGroup u){
    try {
        log("onReceiveWithdrawMsgMessage");
        //消息撤回命令
        if(currentConversationId!=null && currentConversationId.equals(u.getConversationId())){
            if(u.isAddMsg() && messages!=null){
                replaceWithdrawnMessage(u.getContent(), u.getMessage());
                if(chatAdapter!=null){
                    chatAdapter.notifyDataSetChanged();
                }
                messageCount=messages.size();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private void replaceWithdrawnMessage(String withdrawnMsgId,IMMessage message){
    // Finds the first message whose id equals withdrawnMsgId and replaces it in place, keeping its
    // row position. msg stays null when nothing matched, which makes the notice append at the end.
    if(withdrawnMsgId==null) return;
    int i = 0;
    IMMessage msg=null;
    while (i < messages.size()) {
        msg = messages.get(i);
        if (msg.getId().equals(withdrawnMsgId)) {
            messages.set(i, message);
            break;
        } else {
            msg = null;
        }
        i++;
    }
    if (msg == null) {
        messages.add(message);
    }
}

/**
 * 接收Cmd命令回调
 * @param u
 */
@Override
public void onReceiveAddGroupMembersMessage(IMUserGroup u){
    // Appends the join notice, reloads the group title, and makes the chat available again when
    // the logged-in user is among the linked members.
    try {
        log("onReceiveAddGroupMembersMessage");
        //群组成员加入命令
        if(currentConversationId!=null && currentConversationId.equals(u.getConversationId())){
            if(u.isAddMsg() && messages!=null){
                messages.add(u.getMessage());
                if(chatAdapter!=null){
                    chatAdapter.notifyDataSetChanged();
                }
                messageCount++;
            }
            String title= ImGroupUtils.getGroupTitle(this,associatedId);
            if(!StringUtils.isBlank(title)){
                topBar.setTitle(title);
            }
            //更新会话可用性
            if(!available){
                IMUser loginUser = IMUserUtil.getUser(myMobile);
                if(u.getLinkMembers().contains(loginUser)){
                    available=true;
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}
@Override
public void onReceiveRemoveGroupMemberMessage(IMUserGroup u){
    try {
        log("onReceiveRemoveGroupMemberMessage");
        //群组移除成员命令
        if(currentConversationId!=null && currentConversationId.equals(u.getConversationId())){
            if(u.isAddMsg() && messages!=null){
                messages.add(u.getMessage());
                if(chatAdapter!=null){
                    chatAdapter.notifyDataSetChanged();
                }
                messageCount++;
            }
            String title= ImGroupUtils.getGroupTitle(this,associatedId);
            if(!StringUtils.isBlank(title)){
                topBar.setTitle(title);
            }
            //更新会话可用性
            if(available && u.getLinkUser().getMobile().equals(myMobile)){
                available=false;
                back();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}
@Override
public void onReceiveExitGroupMessage(IMUserGroup u){
    try {
        log("onReceiveExitGroupMessage");
        //解散群组命令
        if(currentConversationId!=null && currentConversationId.equals(u.getConversationId())){
            CommonTools.showPromptDialog(this, "提示", "你被群主移出了群", "确定", false, new Runnable() {
                @Override
                public void run() {
                    back();
                }
            });
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

@Override
public void onReceiveRenameGroupMessage(IMUserGroup u){
    try {
        log("onReceiveRenameGroupMessage");
        //群组重命名命令
        if(currentConversationId!=null && currentConversationId.equals(u.getConversationId())){
            if(u.isAddMsg() && messages!=null){
                messages.add(u.getMessage());
                if(chatAdapter!=null){
                    chatAdapter.notifyDataSetChanged();
                }
                messageCount++;
            }
            String title= ImGroupUtils.getGroupTitle(this,associatedId);
            if(!StringUtils.isBlank(title)){
                topBar.setTitle(title);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}


/**
 * 消息阅读回执
 */
@Override
public void onReceiveReadMessage(String from, String conversationId, HashSet<String> messageIds) {
    // Only single-chat receipts from the current peer count. Each listed id clears unread_send on
    // the matching message. The loop runs over a copy, so an append during the loop does not
    // disturb it.
    log("onReceiveReadMessage");
    // 只处理单聊的阅读回执
    if ((messageIds == null || messageIds.isEmpty())
            || chatType != IMMessage.ChatType.Chat
            || peerGuid == null
            || !peerGuid.equals(from)) {
        return;
    }
    List<IMMessage> messages1 = new ArrayList<>(messages);
    for (IMMessage m : messages1) {
        if(messageIds.contains(m.getId())){
            m.setUnread_send(false);
        }
    }
    if (chatAdapter != null) {
        chatAdapter.notifyDataSetChanged();
    }
}

/**
 * 更新消息发送结果
 */
@Override
public void response_sendMessage(String messageId, boolean status) {
    // Sets SUCCESS or FAIL on the pending message but keeps it in pendingMessages; the list is
    // refreshed even when no message matched.
    log("response_sendMessage");
    IMMessage.Status newStatus = status ? IMMessage.Status.SUCCESS : IMMessage.Status.FAIL;
    IMMessage msg = pendingMessages.get(messageId);
    if (msg != null) {
        msg.setStatus(newStatus);
    }
    if (chatAdapter != null) {
        chatAdapter.notifyDataSetChanged();
    }
}

@Override
public void onReceiveUnreadMessage(IMConversation conversation) {
    try {
        log("onReceiveUnreadMessage");
        if(currentConversationId!=null && conversation!=null && currentConversationId.equals(conversation.getId())){
            List<IMMessage> newUnreadMessages=conversation.getMessages();
            if(isForeground){
                IMMessageUtils.markMessagesRead(peerGuid, newUnreadMessages);
            }
            if(!newUnreadMessages.isEmpty()){
                IMMessage firstMsg= newUnreadMessages.get(0);
                IMMessage lastMsg = newUnreadMessages.get(newUnreadMessages.size() - 1);
                if(!receivedMessageIds.contains(firstMsg.getId()) && !receivedMessageIds.contains(lastMsg.getId())){
                    if(messages!=null){
                        messages.addAll(newUnreadMessages);
                    }
                    if(chatAdapter!=null){
                        chatAdapter.notifyDataSetChanged();
                    }
                    messageCount += newUnreadMessages.size();
                }
            }
        }else{
            log("非本会话消息，不处理。");
        }
    }catch (Exception e){
        e.printStackTrace();
    }
}

private void sendTextMessage(String content) {
    // Builds a SEND message with INPROGRESS or FAIL status. It is shown, added to pendingMessages,
    // saved and the conversation time updated before sending, so it stays stored even when it
    // cannot be sent.
    if (content.length() > 0) {
        IMMessage m = new IMMessage();
        String messageId=StringUtils.generateUuid();
        m.setId(messageId);
        long timeMs=TimeUtil.getNetTimeMillis();
        m.setTime(timeMs);
        m.setNetTime(timeMs);
        m.setChatType(chatType);
        m.setContent(content);

        m.setFromId(myMobile);
        m.setToId(associatedId);
        m.setUnread(false);
        m.setUnread_send(true);
        m.setDirect(IMMessage.Direct.SEND);
        m.setConversationId(currentConversationId);
        if (available) {
            m.setStatus(IMMessage.Status.INPROGRESS);
        } else {
            m.setStatus(IMMessage.Status.FAIL);
        }

        this.messages.add(m);
        pendingMessages.put(messageId, m);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        messageCount++;
        listView.setSelection(listView.getCount() - 1);
        // Clearing the box fires the text watcher, which brings back the more button.
        inputEdit.setText("");

        //保存消息
        DbQueryHelper.saveMessage(m);
        IMConversationUtils.updateConversationTime(ChatActivity.this, currentConversationId);

        //发送消息
        if (available) {
            imClient.sendMessage(this, m, null, messageId, null, null);
        }
    }
}

/**
 * 取消文件传输
 */
public void cancelTransfer(String messageId) {
    transferManager.cancelTransMsg(messageId);
}

/**
 * Status is INPROGRESS or FAIL by availability, replaced by defaultStatus when given. Example:
 * unavailable plus CREATE gives CREATE. Returns null only when messages is null; otherwise the
 * message is shown, pending, saved and the conversation time updated.
 */
private IMMessage createAndAddMessage(IMMessage.Type messageType, String contentJson, IMMessage.Status defaultStatus) {
    IMMessage m = new IMMessage();
    String messageId=StringUtils.generateUuid();
    m.setId(messageId);
    long timeMs=TimeUtil.getNetTimeMillis();
    m.setTime(timeMs);
    m.setNetTime(timeMs);
    m.setChatType(chatType);
    m.setType(messageType);
    m.setContent(contentJson);
    m.setFromId(myMobile);
    m.setToId(associatedId);
    m.setUnread(false);
    m.setUnread_send(true);
    m.setDirect(IMMessage.Direct.SEND);
    m.setConversationId(currentConversationId);

    if (available) {
        m.setStatus(IMMessage.Status.INPROGRESS);
    } else {
        m.setStatus(IMMessage.Status.FAIL);
    }
    if(defaultStatus!=null){
        m.setStatus(defaultStatus);
    }

    if(messages==null){
        return null;
    }

    this.messages.add(m);
    pendingMessages.put(messageId, m);
    if (chatAdapter != null) {
        chatAdapter.notifyDataSetChanged();
    }
    messageCount++;
    listView.setSelection(listView.getCount() - 1);

    //保存消息
    DbQueryHelper.saveMessage(m);
    IMConversationUtils.updateConversationTime(this, currentConversationId);
    return m;
}

public void insertAtMention(String distinctNameStr) {
    if (IMMessage.ChatType.GroupChat == chatType) {
        inputEdit.setText(this.inputEdit.getText().toString() + "@" + distinctNameStr + " ");
        inputEdit.setSelection(inputEdit.getText().length());
    }
}

/**
 * 发送文件类型消息
 *
 * @param msg
 * @param progressbar
 * @param info
 * @return
 */
public boolean sendFileMessage(IMMessage msg, File f, ProgressBar progressbar, TextView info) {
    // Needs an available conversation: progress is reset to 0%, the stored status is set to
    // INPROGRESS, and the transfer manager sends the file. Returns false with a toast when
    // unavailable. The status of the message object itself is not changed here.
    boolean res=false;
    if (available) {
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress(0);
        info.setText("0%");
        res=true;
        //更新消息状态
        IMMessageUtils.updateMessageStatus(this, msg.getId(), IMMessage.Status.INPROGRESS);
        transferManager.sendMessage(this, imClient, msg, f, progressbar, info);
    } else {
        CommonTools.showToast(this, "你已被移出群聊，不能发送消息！", 2);
    }
    return res;
}

/**
 * 发起视频文件发送
 *
 * @param msg
 * @param videoFile
 * @param thumbFile
 */
public void uploadVideo(final IMMessage msg, final File videoFile, final File thumbFile) {
    // Uploads on a background thread behind a wait dialog. Only a response with state 1 counts as
    // success; the result goes both to the message object and to the database, and then the UI
    // thread closes the dialog and refreshes.
    showWaitDialog("视频上报中...");
    AsyncTask.execute(new Runnable() {
        @Override
        public void run() {
            NetPostMgr.ResponseInfo responseInfo = imClient.uploadVideo(msg, videoFile, thumbFile);
            if (responseInfo == null || responseInfo.getState() != 1) {
                msg.setStatus(IMMessage.Status.FAIL);
                IMMessageUtils.updateMessageStatus(ChatActivity.this, msg.getId(), IMMessage.Status.FAIL);
            } else {
                msg.setStatus(IMMessage.Status.SUCCESS);
                IMMessageUtils.updateMessageStatus(ChatActivity.this, msg.getId(), IMMessage.Status.SUCCESS);
            }
            ChatActivity.this.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   try{
                                                       closeWaitDialog();
                                                       chatAdapter.notifyDataSetChanged();
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }
            );
        }
    });
}

/***
 * 下载视频并播放
 * @param msg
 * @param videoFile
 */
public void downloadVideo(final IMMessage msg, final IMMessageFile videoFile){
    // Downloads the video into the conversation's video folder under a UUID name, points the
    // message content at the local path, marks it SUCCESS and saves it, then plays it on the UI
    // thread. playVideo rejects an empty path or a missing file.
    final String url=videoFile.getUrl();
    if(TextUtils.isEmpty(url)) return;
    showWaitDialog("下载视频中...");

    AsyncTask.execute(new Runnable() {
        @Override
        public void run() {
            String path=IMFilePaths.imVideoPath+File.separator+currentConversationId;
            String fileName=StringUtils.generateUuid();

            Uri uri = Uri.parse(url);
            String localPath = DownloadUtil.downloadFileFromUri(uri, path, fileName);
            videoFile.setUrl(localPath);
            videoFile.setLinkDelete(true);
            String nContent=JsonUtils.toJsonString(videoFile);
            msg.setContent(nContent);
            msg.setStatus(IMMessage.Status.SUCCESS);
            DbQueryHelper.saveMessage(msg);
            ChatActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    closeWaitDialog();
                                                    chatAdapter.notifyDataSetChanged();
                                                    playVideo(videoFile);
                                                }
                                            }
            );
        }
    });
}

public void playVideo(IMMessageFile videoFile){
    String filePath=videoFile.getUrl();
    if(TextUtils.isEmpty(filePath)){
        alertError("不能识别的视频！");
        return;
    }
    File localF=new File(filePath);
    if(!localF.exists()){
        alertError("不能识别的视频！");
        return;
    }
    //显示的视频
    Intent intent = new Intent(Intent.ACTION_VIEW);
    FileOpenUtils.setIntentData(this, intent, "video/*", localF);
    startActivity(intent);
}
}
