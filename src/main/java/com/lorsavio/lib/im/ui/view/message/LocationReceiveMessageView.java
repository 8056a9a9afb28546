/*
 * Renders one received location message: a map thumbnail with the place name and address under it.
 * bind parses the content JSON into a PoiInfo and fills the texts. It wires the avatar (tap opens
 * the profile, long press adds an @mention) and the picture (tap opens navigation to the PoiInfo,
 * long press opens the menu). For the thumbnail it uses the PoiInfo's local file when that file
 * exists; otherwise it downloads the thumbnail URL on a background thread into a file under the
 * location directory, then draws it on the UI thread with ImageSentMessageView.loadImageInto. The
 * resulting width is also applied to the name and address views so they line up with the picture.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.AMapPoiNaviActivity;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import app.html.resources.HtmlResourceHelper;

import java.io.File;
import java.io.IOException;

/**
 * Of the menu actions, only forward and delete do anything; canRecall and canFavorite return
 * false.
 */
public class LocationReceiveMessageView extends AbstractMessageView implements MessageView{
    public ImageView pictureView;
    public ProgressBar progressBar;
    public CommonImageView userHeadView;
    public TextView percentageView;
    public TextView userNameView;
    public TextView nameView;
    public TextView addressView;

    public ChatActivity chatActivity;
    /**
     * Displayed picture width in px; 0 means no thumbnail has been drawn yet. Reset on every bind.
     */
    public int imageWidth = 0;
    /**
     * File the thumbnail is read from or downloaded into for the bound message.
     */
    public String localImagePath;

    public LocationReceiveMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Reuses the received-picture layout: the text block is made visible, and progress and
        // percentage are hidden because a received location has no transfer progress.
        LayoutInflater.from(context).inflate(R.layout.row_received_picture, this);
        if(!(context instanceof ChatActivity)){
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("LocationReceiveMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }
        chatActivity = ((ChatActivity)context);
        pictureView = ((ImageView) findViewById(R.id.iv_sendPicture));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        userHeadView = (CommonImageView) findViewById(R.id.iv_userhead);
        percentageView = (TextView) findViewById(R.id.percentage);
        timeView = (TextView) findViewById(R.id.timestamp);
        userNameView = (TextView) findViewById(R.id.tv_userid);
        nameView = (TextView) findViewById(R.id.img_contentview1);
        addressView = (TextView) findViewById(R.id.img_contentview2);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.img_contentlayout);
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        percentageView.setVisibility(View.GONE);
        userHeadView.setDefaultImageResId(R.drawable.default_avatar);
        userHeadView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);
    }

    @Override
    public void bind(final IMMessage message, final MessageAdapter adapter, final int position) {
        this.message = message;
        this.adapter = adapter;
        this.position = position;

        updateTimestamp();
        String userName = IMUserUtil.getUserName(message.getFromId());
        // 无法获取用户昵称时，头像显示"#"
        if (TextUtils.isEmpty(userName)) {
            userHeadView.setText("#");
        } else {
            int nLength = userName.length();
            if (nLength > 1) {
                String strFirst = userName.substring(nLength - 1, nLength);
                userHeadView.setText(strFirst);
            } else {
                userHeadView.setText(userName);
            }
        }
        userHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getChatActivity(LocationReceiveMessageView.this),UserInfoActivity.class);
                // The sender id goes to the profile screen as the "mobile" extra.
                intent.putExtra("mobile", message.getFromId());
                getChatActivity(LocationReceiveMessageView.this).startActivity(intent);
            }
        });
        userHeadView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press inserts an @mention of the sender's name into the chat input and
                // consumes the event.
                getChatActivity(LocationReceiveMessageView.this).insertAtMention(userName);
                return true;
            }
        });

        if(message.getChatType() == IMMessage.ChatType.GroupChat){
            // The sender name label is filled only in group chats.
            userNameView.setText(userName);
        }

        String content = message.getContent();
        // The parsed PoiInfo is captured by the picture click listener and passed whole to the
        // navigation screen.
        PoiInfo location = JsonUtils.parseJsonObjectAs(content, PoiInfo.class);
        String title = location.getName();
        String address = location.getAddr() ;

        nameView.setText(title);
        // An empty address hides its line instead of showing a blank row.
        if(TextUtils.isEmpty(address)){
            addressView.setVisibility(View.GONE);
        }else{
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }

        pictureView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AMapPoiNaviActivity.class);
                intent.putExtra("EXTRA_NAVIDATA",location);
                context.startActivity(intent);
            }
        });
        pictureView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(LocationReceiveMessageView.this.pictureView);
                return true;
            }
        });

        userHeadView.setPhone(message.getFromId());
        userHeadView.initPortraitCache();
        userHeadView.loadUrl(IMMessageUtils.getSenderAvatar(message));
        localImagePath = location.getThumbnail();
        // The PoiInfo thumbnail path is kept when it is non-empty and either exists or resolves
        // inside the location directory. Otherwise a new path
        // imLocationPath/<conversationId>/<uuid> is built; a fresh path does not exist yet, so the
        // download branch below runs.
        if(TextUtils.isEmpty(localImagePath) ||
                (!new File(localImagePath).exists() && !isInLocationDir(localImagePath))){
            localImagePath = IMFilePaths.imLocationPath +
                    File.separator +
                    message.getConversationId() +
                    File.separator +
                    StringUtils.generateUuid();
        }
        imageWidth = 0;
        File imageFile = new File(localImagePath);

        if(imageFile.exists()){
            // The width is screen/1.68, e.g. 1080/1.68 ≈ 642.86, cast to 642.
            imageWidth = ImageSentMessageView.loadImageInto(chatActivity, pictureView, localImagePath,R.drawable.default_image, (int)(BaseApplication.getScreenWidth()/1.68));
        }else{
            // With no usable URL nothing is downloaded, and the placeholder set below stays.
            final String finalUrl = DownloadUtil.resolveUrl(location.getThumbnailUrl());
            if(!TextUtils.isEmpty(finalUrl)){
                // 异步下载位置图片
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadUtil.downloadFile(finalUrl,imageFile);
                        getChatActivity(LocationReceiveMessageView.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageWidth = ImageSentMessageView.loadImageInto(getChatActivity(LocationReceiveMessageView.this),pictureView, localImagePath,R.drawable.default_image,(int)(BaseApplication.getScreenWidth()/1.68));
                            }
                        });
                    }
                });
            }
        }

        // Placeholder box while no thumbnail is drawn: on a 1080 px screen it is 642 wide and
        // 2*642/3 = 428 high, showing default_image.
        if(imageWidth == 0){
            imageWidth = (int)(BaseApplication.getScreenWidth()/1.68);
            int height = 2*imageWidth/3;
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = height;
            pictureView.setLayoutParams(layoutParams);
            pictureView.setImageResource(R.drawable.default_image);
        }

        // The name and address are given the picture's width so long text wraps within the
        // thumbnail's edges.
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        param1.width = imageWidth;
        nameView.setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) addressView.getLayoutParams();
        param2.width = imageWidth;
        addressView.setLayoutParams(param2);
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onForward() {
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onRecall() {

    }

    @Override
    public void onCollect() {

    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public boolean canRecall() {
        return false;
    }

    @Override
    public boolean canFavorite() {
        return false;
    }

    /**
     * Static accessors let outside code read or set this row's fields.
     */
    public static ChatActivity getChatActivity(LocationReceiveMessageView mView){
        return mView.chatActivity;
    }

    public static ImageView getPictureView(LocationReceiveMessageView mView){
        return mView.pictureView;
    }

    public static void setImageWidth(LocationReceiveMessageView mView,int width){
        mView.imageWidth = width;
    }

    public static String getLocalImagePath(LocationReceiveMessageView mView){
        return mView.localImagePath;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
     * keeps a sibling such as "/x/loc2" from matching base "/x/loc". Any IOException counts as
     * outside.
     */
    private static boolean isInLocationDir(String path) {
        try {
            String base = new File(IMFilePaths.imLocationPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
