/*
 * Renders one sent image message in the chat list: initViews inflates the row and wires the avatar
 * and retry icon once, and bind fills the row for a message each time the adapter reuses it. bind
 * reads the local image path from the "name" field of the JSON content, marks stale in-progress
 * messages as failed, switches the progress bar and retry icon by status, and sizes the picture
 * through loadImageInto. resend reads the same path again and hands the message back to the chat
 * activity's IM client. loadImageInto is static and is also called by the received location row to
 * show its map thumbnail.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DebugLog;

import app.html.resources.HtmlResourceHelper;

import java.io.File;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * bind and resend use the view fields and chatActivity, so initViews must have run with a
 * ChatActivity as the context before either is called.
 */
public class ImageSentMessageView extends AbstractMessageView  implements MessageView {
    /**
     * 图片部分
     */
    public ImageView pictureView;
    public ProgressBar progressBar;
    public ImageView statusIcon;
    public CommonImageView userHeadView;
    public TextView percentageView;
    public TextView readIconView;

    /**
     * Hosting activity, cast from the context in initViews; used to open screens, to register
     * pending messages and to reach the IM client.
     */
    public ChatActivity chatActivity;

    public ImageSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_sent_picture, this);
        // The host check comes before any findViewById, so with a wrong host the row shows a
        // toast, logs the error and leaves every view field unassigned.
        if(!(context instanceof ChatActivity)){
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("ImageSentMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }
        chatActivity = ((ChatActivity)context);
        pictureView = ((ImageView) findViewById(R.id.iv_sendPicture));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        statusIcon = ((ImageView) findViewById(R.id.msg_status));
        userHeadView = (CommonImageView) findViewById(R.id.iv_userhead);
        percentageView = (TextView) findViewById(R.id.percentage);
        timeView = (TextView) findViewById(R.id.timestamp);
        readIconView = (TextView) findViewById(R.id.readIcon);
        percentageView.setVisibility(View.INVISIBLE);
        userHeadView.setCircularImage(true);
        userHeadView.setDefaultImageResId(R.drawable.default_avatar);
        userHeadView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);

        userHeadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the received rows, no user id extra is passed here; only the NO_SEND flag
                // is set.
                Intent intent = new Intent(getChatActivity(ImageSentMessageView.this), UserInfoActivity.class);
                intent.putExtra("NO_SEND", true);
                getChatActivity(ImageSentMessageView.this).startActivity(intent);

            }
        });

        // 重发按钮点击事件
        statusIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // bind makes this icon visible only for the FAIL status, so a tap here is a retry
                // of a failed send.
                resend();
            }
        });
    }

    @Override
    public void bind(final IMMessage message, final MessageAdapter adapter, final int position) {
        // Rows are recycled, so message, adapter and position are reset on every bind; the menu
        // actions below (forward, recall, delete) act on these inherited fields.
        this.message = message;
        this.adapter = adapter;
        this.position = position;

        updateTimestamp();
        message.initReadIconView(readIconView);

        String userName = IMUserUtil.getUserName(message.getFromId());
        // 无法获取用户昵称时，头像显示"#"
        if (TextUtils.isEmpty(userName)) {
            userHeadView.setText("#");
        } else {
            int nLength = userName.length();
            // Shows the last character of the name, e.g. "abc" shows "c"; a one-character name is
            // shown unchanged.
            if (nLength > 1) {
                String strFirst = userName.substring(nLength - 1, nLength);
                userHeadView.setText(strFirst);
            } else {
                userHeadView.setText(userName);
            }
        }
        userHeadView.setPhone(message.getFromId());
        message.getChatType();

        // 显示发送状态
        IMMessage.Status msgStatus = message.getStatus();
        long msgTime = message.getTime();
        long currentTime = System.currentTimeMillis();
        // 300000 ms is five minutes. A message sent at time T and still INPROGRESS when bound at
        // T+301000 is saved as FAIL, updated on the object and in msgStatus, so the switch below
        // shows the retry icon. Only INPROGRESS is checked.
        boolean isMessageTimeout = (currentTime - msgTime )> 300000L;
        if(msgStatus == IMMessage.Status.INPROGRESS && isMessageTimeout ) {
            // 发送失败的消息
            IMMessageUtils.updateMessageStatus(context, message.getId() , IMMessage.Status.FAIL);
            message.setStatus(IMMessage.Status.FAIL);
            msgStatus = IMMessage.Status.FAIL;
        }

        // 首先取出消息内容中的图片信息
        String path = null;
        String content = message.getContent();
        if(!TextUtils.isEmpty(content)){
            JSONObject jsonObject = JSON.parseObject(content);
            path = jsonObject.getString("name");
        }

        // A final copy is needed so the anonymous click listener can capture it.
        final String imagePath = path;
        pictureView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The viewer opens only when the file exists locally. defaultShowNum is this
                // path's index among all image paths collected by the chat, so the viewer starts
                // on this picture; indexOf gives -1 if the path is not in that list.
                if (imagePath != null && new File(imagePath).exists()) {
                    Intent intent = new Intent(context, ZoomableImgShowActivity.class);
                    List<String> collectImgs = getChatActivity(ImageSentMessageView.this).collectImagePaths();
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setList(collectImgs);
                    intent.putExtra("imgpaths", dataInfo);
                    intent.putExtra("EXTRAKEY_CANDOWNLOAD", true);
                    intent.putExtra("defaultShowNum", collectImgs.indexOf(imagePath));
                    context.startActivity(intent);
                }
            }
        });
        pictureView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(ImageSentMessageView.this.pictureView);
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            }
        });

        switch (msgStatus) {
            case SUCCESS: // 消息已经成功发出
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                break;
            case FAIL: // 消息发送失败
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            // Covers INPROGRESS and any other status not matched above.
            default: // 默认转为发送中
                progressBar.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                break;
        }
        userHeadView.initPortraitCache();
        userHeadView.loadUrl(IMMessageUtils.getSenderAvatar(message));

        // 设置图片
        int imgWidth = loadImageInto(chatActivity,pictureView, path, R.drawable.default_image, BaseApplication.getScreenWidth() / 3);
        if(imgWidth == 0){
            int width = BaseApplication.getScreenWidth() / 3;
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            pictureView.setLayoutParams(layoutParams);
        }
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
        // The callback passes the updated group to the chat activity once the withdrawal
        // completes, so the activity can refresh the conversation.
        IMMessageOperateUtil.withdrawMessage(chatActivity, message, new GroupCallback() {
            @Override
            public void onCallback(IMUserGroup group) {
                getChatActivity(ImageSentMessageView.this).onReceiveWithdrawMsgMessage(group);
            }
        });
    }

    @Override
    public boolean canRecall() {
        // Recall is offered only while IMMessageOperateUtil still reports the message as inside
        // its withdraw time limit.
        boolean timeout = IMMessageOperateUtil.isWithdrawTimeout(message);
        return !timeout;
    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    /**
     * 重发消息
     */
    public final void resend() {

        // When isAvailableState is false, nothing is sent and the toast tells the user they were
        // removed from the group chat.
        if(chatActivity.isAvailableState()){
            // 首先取出消息内容中的图片信息
            String path = null;
            String content = message.getContent();
            if(!TextUtils.isEmpty(content)){
                JSONObject jsonObject = JSON.parseObject(content);
                path = jsonObject.getString("name");
            }
            // Without a path there is nothing to upload, so an error toast is shown and the status
            // views stay as they are.
            if(path == null){
                CommonTools.showErrorToast(context , "图片不存在！");
                return;
            }
            // The message is registered as pending under its id before the send, and the row
            // switches to the in-progress look until a later bind shows the new status.
            chatActivity.addPendingMessage(message.getId() , message);
            statusIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            File[] files = {new File(path)};
            ImClientCommandImpl imClientCommand = chatActivity.getImClient();
            // The single local file is sent under the message's existing id.
            imClientCommand.sendMediaMessage(chatActivity, message, files, message.getId(), null, null);
        }else{
            CommonTools.showErrorToast(context , "你已被移出群聊，不能发送消息！");
        }

    }
    /**
     * Static accessors give outside code and the anonymous listeners access to the row's fields.
     */
    public static ChatActivity getChatActivity(ImageSentMessageView mView){
        return mView.chatActivity;
    }

    public static ImageView getPictureView(ImageSentMessageView mView){
        return mView.pictureView;
    }

    public static void retrySend(ImageSentMessageView mView){
        mView.resend();
    }

    /**
     * 图片加载函数
     * @param imgView 要设置图片的ImageView
     * @param imgPath 图片本地路径
     * @param defaultImgId 图片加载失败时,对应图片显示的资源Id
     * @param imgWidth ImageView的最大边长,会按照比例调整另一边
     * @return 返回实际显示的宽度
     */
    public static int loadImageInto(android.content.Context c ,ImageView imgView,  String imgPath, int defaultImgId, int imgWidth){

        if(TextUtils.isEmpty(imgPath)){
            return 0;
        }else{
            File file = new File(imgPath);
            if(!file.exists()){
                return 0;
            }
        }

        Bitmap bitmap;
        BitmapLruCacheMgr bitmapLru = BitmapLruCacheMgr.getInstance();
        bitmap = bitmapLru.get(imgPath);

        if (bitmap == null) {
            // The decode is bounded to 720 px, and the result is cached so later binds of the same
            // path skip decoding.
            bitmap = ImageHelper.decodeSampledFile(imgPath, 720, 720);
            bitmapLru.put(imgPath, bitmap);
        }
        int defalutWidth = 0;

        if(bitmap != null){

            RequestOptions requestOptions = new RequestOptions().placeholder(defaultImgId);
            // Glide is given the already decoded bitmap, with defaultImgId as the placeholder.
            Glide.with(c).load(bitmap).apply(requestOptions).into(imgView);

            //先得到图片的原始大小
            int orgWidth = bitmap.getWidth();
            int orgHeight = bitmap.getHeight();

            int finalWidth;
            int finalHeight;

            if(orgWidth > orgHeight){ //如果宽大于高,让宽度 = imgWidth;
                // Multiplying before dividing keeps integer precision: 360*480/720 = 240, whereas
                // 480/720 alone would truncate to 0.
                finalHeight = imgWidth * orgHeight / orgWidth;
                finalWidth = imgWidth;
            }else{//如果高大于宽,让高度 = imgWidth;
                finalHeight =imgWidth;
                finalWidth = imgWidth * orgWidth / orgHeight;
            }

            if(finalWidth >imgWidth){
                finalWidth = imgWidth;
            }

            if(finalHeight > imgWidth){
                finalHeight = imgWidth;
            }

            // The 75 px floor can change the aspect ratio: a 720x60 bitmap at 360 gives a height
            // of 30, which is raised to 75.
            if(finalWidth < 75){
                finalWidth = 75;
            }

            if(finalHeight < 75){
                finalHeight = 75;
            }

            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.width = finalWidth;
            layoutParams.height = finalHeight;
            imgView.setLayoutParams(layoutParams);
            defalutWidth = finalWidth;
        }
        return defalutWidth;
    }
}
