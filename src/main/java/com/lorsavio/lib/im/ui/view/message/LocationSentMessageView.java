/*
 * Draws a location message that the current user sent, as one chat row. initViews inflates the
 * sent-picture layout and caches its child views, but only under a ChatActivity host. bind parses
 * the message's JSON content into a PoiInfo and fills the thumbnail, name, address, avatar and
 * status indicators from it. If a message has been in progress too long, bind marks it failed
 * before choosing an indicator. Tapping the thumbnail starts AMapPoiNaviActivity with the place,
 * and the retry icon calls resendLocation. The menu hooks pass the message, adapter and position
 * saved by the last bind to IMMessageOperateUtil.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.html.resources.HtmlResourceHelper;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.AMapPoiNaviActivity;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;

/**
 * Row view for one outgoing location message; its fields keep the looked-up child views so each
 * bind call can refill them without searching again.
 */
public class LocationSentMessageView extends AbstractMessageView implements MessageView {

    public ChatActivity chatActivity;
    public ImageView pictureView;
    public ProgressBar progressBar;
    public ImageView statusIcon;
    public CommonImageView avatarView;
    public TextView percentageText;
    public TextView titleText;
    public TextView addressText;
    public TextView readIconText;

    public LocationSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Inflates into this view itself, so the findViewById calls below search this row's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.row_sent_picture, this);
        // Views are looked up only when the host is a ChatActivity.
        // Otherwise every view field stays null and only a toast and a log entry result.
        if(context instanceof ChatActivity){
            this.chatActivity = (ChatActivity) context;

            this.pictureView = (ImageView) findViewById(R.id.iv_sendPicture);
            this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
            this.statusIcon = (ImageView) findViewById(R.id.msg_status);
            this.avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
            this.percentageText = (TextView) findViewById(R.id.percentage);
            this.timeView = (TextView) findViewById(R.id.timestamp);

            titleText = (TextView) findViewById(R.id.img_contentview1);
            addressText = (TextView) findViewById(R.id.img_contentview2);
            LinearLayout contentLayout = (LinearLayout) findViewById(R.id.img_contentlayout);
            // Forces visible the text block that carries the place name and address under the
            // thumbnail.
            contentLayout.setVisibility(View.VISIBLE);
            readIconText = (TextView) findViewById(R.id.readIcon);

            // The percentage label is kept invisible; sending a location shows progress only
            // through the spinner.
            percentageText.setVisibility(View.INVISIBLE);

            avatarView.setCircularImage(true);
            avatarView.setDefaultImageResId(R.drawable.default_avatar);
            avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user info screen with the NO_SEND flag and no user id extra,
                    // unlike the received text row, which passes the sender's mobile.
                    Intent userIntent = new Intent(chatActivity,UserInfoActivity.class);
                    userIntent.putExtra("NO_SEND", true);
                    chatActivity.startActivity(userIntent);
                }
            });
        }else {
            CommonTools.showToastWithDuration(context,"系统异常，请联系管理员！",2);
            DebugLog.error("LocationSentMessageView", "聊天视图view没有加载到ChatActivity中");

        }
    }


    /**
     * bind depends on initViews having found a ChatActivity host, because it writes straight into
     * the cached views; the message, adapter and position it saves are read later by the menu
     * hooks and resendLocation.
     */
    @Override
    public void bind(final IMMessage message, MessageAdapter adapter, int position) {
        this.message = message;
        this.adapter = adapter;
        this.position = position;

        updateTimestamp();
        message.initReadIconView(readIconText);

        // The avatar shows the last character of the sender's name looked up by mobile, e.g.
        // "Anna" gives "a"; a null or empty name shows "#".
        String userName = IMUserUtil.getNameByMobile(message.getFromId());
        if (TextUtils.isEmpty(userName)) {
            avatarView.setText("#");
        } else {
            if (userName.length() > 1) {
                int len = userName.length();
                avatarView.setText(userName.substring(len - 1, len));
            } else {
                avatarView.setText(userName);
            }
        }
        message.getChatType();

        IMMessage.Status status = message.getStatus();
        long missTime = message.getTime();
        long currTime = System.currentTimeMillis();
        // 发送中超过5分钟视为发送失败
        if (status == IMMessage.Status.INPROGRESS && (currTime - missTime > 1000 * 60 * 5)) {
            IMMessageUtils.updateMessageStatus(context, message.getId(), IMMessage.Status.FAIL);
            status = IMMessage.Status.FAIL;
            message.setStatus(IMMessage.Status.FAIL);
        }

        // The content must be PoiInfo JSON; the name goes into the title, and the address line is
        // hidden when the address is empty so no blank line is left.
        final PoiInfo location = JsonUtils.parseJsonObjectAs(message.getContent(), PoiInfo.class);
        String content = location.getName();
        final String addr = location.getAddr();
        titleText.setText(content);
        if (TextUtils.isEmpty(addr)) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(addr);
        }

        // These listeners are attached again on every bind, so each one captures the location
        // parsed for the message now shown.
        statusIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resendLocation(location);
            }
        });
        pictureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AMapPoiNaviActivity.class);
                intent.putExtra("EXTRA_NAVIDATA", location);
                context.startActivity(intent);
            }
        });
        pictureView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(pictureView);
                return true;
            }
        });

        // SUCCESS hides both indicators, FAIL shows only the tappable retry icon, and any other
        // status, such as INPROGRESS, shows only the spinner.
        switch (status) {
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                break;
        }

        avatarView.setPhone(message.getFromId());
        avatarView.initPortraitCache();
        String avatarUrl = IMMessageUtils.getSenderAvatar(message);
        avatarView.loadUrl(avatarUrl);

        String thumbnail = location.getThumbnail();
        // 加载缩略图；返回0时使用默认尺寸
        int maxWidth = (int) (BaseApplication.getScreenWidth() / 1.68);
        int w = ImageSentMessageView.loadImageInto(chatActivity, pictureView, thumbnail, R.drawable.im_locationicon_default, maxWidth);
        int showWidth = w;
        // When the loader returns 0, the image box gets that same cap with a 3:2 ratio, e.g. 642 x
        // 428.
        if (w == 0) {
            showWidth = (int) (BaseApplication.getScreenWidth() / 1.68);
            int h = showWidth * 2 / 3;
            ViewGroup.LayoutParams lp = pictureView
                    .getLayoutParams();
            lp.width = showWidth;
            lp.height = h;
            pictureView.setLayoutParams(lp);
        }
        // Title and address take the thumbnail's width so the text lines up with the image; the
        // casts require both views to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams1.width = showWidth;
        titleText.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) addressText.getLayoutParams();
        layoutParams2.width = showWidth;
        addressText.setLayoutParams(layoutParams2);

    }

    @Override
    public boolean canCopy() {
        // Copy is off for location rows, which matches the empty onCopy.
        return false;
    }

    @Override
    public boolean canRecall() {
        // Recall is offered only until IMMessageOperateUtil reports that the withdraw window for
        // this message has expired.
        return !IMMessageOperateUtil.isWithdrawTimeout(message);
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onForward() {
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public void onRecall() {
        // The callback passes the group it receives on to the activity's withdraw handler.
        IMMessageOperateUtil.withdrawMessage(chatActivity, message, new GroupCallback() {
            @Override
            public void onCallback(IMUserGroup group) {
                chatActivity.onReceiveWithdrawMsgMessage(group);
            }
        });
    }

    @Override
    public void onCollect() {

    }
    /**
     * Resends a failed location. If the activity is not in an available state, a toast is shown
     * and nothing is sent. Otherwise the message is registered as pending under its id, the
     * spinner replaces the retry icon, and the same message object and place go to
     * sendLocationMessage.
     */
    public final void resendLocation(final PoiInfo location) {
        if (!chatActivity.isAvailableState()) {
            CommonTools.showToastWithDuration(context,"你已被移出群聊，不能发送消息！",2);
            return;
        }
        chatActivity.addPendingMessage(message.getId(), message);
        statusIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        chatActivity.sendLocationMessage(location, message, null);
    }
}
