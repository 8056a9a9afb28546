/*
 * Renders one incoming image message and makes sure its picture is available on disk. bind reads
 * the name and url fields from the JSON content and settles on a local file path. If that file
 * exists, the image is shown directly; otherwise it is downloaded on a background thread and
 * loaded on the UI thread afterwards. Until a load reports a width, the view becomes a square
 * placeholder a third of the screen wide. Tapping the image opens a zoomable gallery of the chat's
 * image paths starting at this one, and the avatar opens the sender's profile or, on long press,
 * passes the sender name to insertAtMention.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.im.utils.IMMessageOperateUtil;
import com.lorsavio.lib.im.utils.IMMessageUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;
import app.html.resources.HtmlResourceHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageReceiveMessageView extends AbstractMessageView implements MessageView {

    public ChatActivity chatActivity;
    public CommonImageView avatarView;
    public ImageView imageView;
    public ProgressBar progressBar;
    public TextView percentageView;
    public TextView userIdView;

    /**
     * Remote address taken from the content's url field and passed through
     * DownloadUtil.resolveUrl.
     */
    public String imageUrl;
    /**
     * Local file for the image: the content's name field, or a path generated in bind.
     */
    public String imagePath;
    /**
     * Width returned by the last image load; 0 means nothing has loaded yet and triggers the
     * placeholder sizing at the end of bind.
     */
    public int imageWidth = 0;

    public ImageReceiveMessageView(Context context) {
        super(context);
    }

    @Override
    public boolean canRecall() {
        // Received messages are never recallable here, which is why onRecall has no body.
        return false;
    }

    @Override
    public void initViews() {

        LayoutInflater.from(context).inflate(R.layout.row_received_picture, this);
        if (context instanceof ChatActivity) {
            this.chatActivity = (ChatActivity) context;
        } else {
            CommonTools.showToastWithDuration(context, "系统异常，请联系管理员！", 2);
            DebugLog.error("ImageReceiveMessageView", "聊天视图view没有加载到ChatActivity中");
            return;
        }

        this.imageView = (ImageView) findViewById(R.id.iv_sendPicture);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.avatarView = (CommonImageView) findViewById(R.id.iv_userhead);
        this.percentageView = (TextView) findViewById(R.id.percentage);
        this.timeView = (TextView) findViewById(R.id.timestamp);
        this.userIdView = (TextView) findViewById(R.id.tv_userid);

        // Progress bar and percentage are hidden once and never shown again by this view.
        this.progressBar.setVisibility(View.GONE);
        this.percentageView.setVisibility(View.GONE);
        this.avatarView.setCircularImage(true);
        this.avatarView.setDefaultImageResId(R.drawable.default_avatar);
        this.avatarView.setSaveToDir(true, HtmlResourceHelper.imHeadPath);

    }

    @Override
    public void bind(final IMMessage message, MessageAdapter adapter, int position) {

        this.message = message;
        this.adapter = adapter;
        this.position = position;

        this.updateTimestamp();

        // Final so the click and long-click listeners below can capture it.
        final String userName = IMUserUtil.getUserName(message.getFromId());

        if (TextUtils.isEmpty(userName)) {
            this.avatarView.setText("#");
        } else {
            int length = userName.length();
            // Shows only the last character of the name, e.g. Alex gives x; an empty name shows #
            // instead.
            String displayName = length > 1 ? userName.substring(length - 1, length) : userName;
            this.avatarView.setText(displayName);
        }

        this.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(chatActivity, UserInfoActivity.class);
                intent.putExtra("mobile", message.getFromId());
                chatActivity.startActivity(intent);
            }
        });

        this.avatarView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                chatActivity.insertAtMention(userName);
                return true;
            }
        });

        // Only group chats label the image with the sender's name.
        if (message.getChatType() == IMMessage.ChatType.GroupChat) {
            this.userIdView.setText(userName);
        }

        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            this.imagePath = null;
        } else {
            // Content is parsed as a JSON object; name is used as the local path and url as the
            // remote address.
            JSONObject jsonObj = JSON.parseObject(content);
            this.imagePath = jsonObj.getString("name");
            this.imageUrl = jsonObj.getString("url");
            this.imageUrl = DownloadUtil.resolveUrl(this.imageUrl);
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows an alert, while a path whose file is missing is ignored
                // silently.
                if (TextUtils.isEmpty(imagePath)) {
                    AbstractBasicActivity.showAlertDialog(context, "提示", "图片无法加载", false);
                    return;
                }
                File file = new File(imagePath);
                if (!file.exists()) {
                    return;
                }
                Intent intent = new Intent(context, ZoomableImgShowActivity.class);
                // The gallery gets every collected image path and starts at this image's index;
                // indexOf yields -1 when the path is not in that list.
                List<String> paths = chatActivity.collectImagePaths();
                DataInfo dataInfo = new DataInfo();
                dataInfo.setList(paths);
                intent.putExtra("imgpaths", dataInfo);
                intent.putExtra("EXTRAKEY_CANDOWNLOAD", true);
                intent.putExtra("defaultShowNum", paths.indexOf(imagePath));
                context.startActivity(intent);
            }
        });

        this.imageView.setOnLongClickListener(new OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(imageView);
                return true;
            }
        });

        this.avatarView.setPhone(message.getFromId());
        this.avatarView.initPortraitCache();
        this.avatarView.loadUrl(IMMessageUtils.getSenderAvatar(message));

        // Without a file name in the content, or when the named file is missing and lies outside
        // the image folder, store the image under a generated local path
        if (TextUtils.isEmpty(this.imagePath)) {
            // Generated path is image folder, then conversation id, then a random UUID, so each
            // fallback names a new file.
            this.imagePath = IMFilePaths.imImagePath + File.separator + message.getConversationId() + File.separator + StringUtils.generateUuid();
        } else {
            File namedFile = new File(this.imagePath);
            // A missing file that lies inside the image folder keeps its name, so the download
            // below writes to that path.
            if (!namedFile.exists() && !isInsideDir(namedFile, IMFilePaths.imImagePath)) {
                this.imagePath = IMFilePaths.imImagePath + File.separator + message.getConversationId() + File.separator + StringUtils.generateUuid();
            }
        }

        this.imageWidth = 0;
        // Final so the background download task can write to it.
        final File file = new File(this.imagePath);
        if (file.exists()) {
            // Shown at once with width capped at a third of the screen; loadImageInto returns the
            // width it used.
            this.imageWidth = ImageSentMessageView.loadImageInto(chatActivity, this.imageView, this.imagePath, R.drawable.default_image2, BaseApplication.getScreenWidth() / 3);
        } else {
            // The download runs off the UI thread; the image and its width are applied afterwards
            // on the UI thread through runOnUiThread.
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    DownloadUtil.downloadFile(imageUrl, file);
                    chatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageWidth = ImageSentMessageView.loadImageInto(chatActivity, imageView, imagePath, R.drawable.default_image2, BaseApplication.getScreenWidth() / 3);
                        }
                    });
                }
            });
        }

        // Runs right after the download is queued, so a file not yet on disk usually gets the
        // placeholder first: on a 1080 px screen a 360 by 360 square, replaced when the download
        // callback loads the image.
        if (this.imageWidth == 0) {
            this.imageWidth = BaseApplication.getScreenWidth() / 3;
            ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
            params.width = params.height = this.imageWidth;
            this.imageView.setLayoutParams(params);
            this.imageView.setImageResource(R.drawable.default_image2);
        }
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onDelete() {
        IMMessageOperateUtil.deleteMessage(chatActivity, message, adapter, position);
    }

    @Override
    public void onForward() {
        IMMessageOperateUtil.forwardMessage(chatActivity, message);
    }

    @Override
    public void onCollect() {
        IMMessageOperateUtil.addFavorite(chatActivity, message);
    }

    @Override
    public void onRecall() {

    }

    /**
     * Compares canonical paths so dot segments and links resolve first, and appends a separator to
     * the base so a sibling folder sharing the prefix does not match: base /data/img accepts
     * /data/img/a.jpg but not /data/img2/a.jpg. An IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
