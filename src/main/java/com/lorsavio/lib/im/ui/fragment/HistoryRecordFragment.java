/*
 * Renders the four kinds of rows in a chat-history list (file, image, text and video) by filling
 * the views of a ViewHolder, with the layout for each kind supplied by the matching getter. Every
 * row shows the sender's name, circular avatar with initials, and formatted time, all looked up
 * from the message's sender id. File and video rows parse the message content as JSON into an
 * IMMessageFile. Tapping one opens a local copy if it already exists at the path from
 * getLocalFilePath; otherwise the row downloads the file first and opens it from the download
 * callback. Tapping an image row opens a zoomable viewer.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.im.utils.EmoticonUtils;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordFragment extends AbstractRecordFragment {
    /**
     * Passes the target id and chat type unchanged to the parent; this class adds only row
     * rendering and layout ids.
     */
    public HistoryRecordFragment(String targetGuid, IMMessage.ChatType chatType) {
        super(targetGuid, chatType);
    }

    @Override
    public void convertFileItem(ViewHolder holder, IMMessage message, int position) {
        IMUser user = IMUserUtil.getUser(message.getFromId());
        holder.setText(R.id.item_name, user.getName());
        holder.setText(R.id.item_time, DateUtil.formatDateTimeMillis(message.getTime()));
        // The content must be the JSON of an IMMessageFile; its name, url and size drive the rest
        // of this row.
        final IMMessageFile fileMsg = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        final String name = fileMsg.getName();
        // The name is shown through getShowName, but the raw name is what locates and downloads
        // the file below.
        holder.setText(R.id.item_file_name, IMMessageFile.getShowName(name));
        // The size is shown as the bare number with no unit formatting.
        holder.setText(R.id.item_file_size, fileMsg.getSize() + "");
        CommonImageView head = holder.getView(R.id.item_head);
        head.setCircularImage(true);
        head.setInitials(user.getName(), user.getMobile());
        head.loadUserAvatar(user);
        // The listener is set on every bind, so the captured fileMsg always belongs to the row
        // currently shown, even when the view is recycled.
        holder.getView(R.id.item_file_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = fileMsg.getUrl();
                // A message with an empty url has nothing to fetch, so the tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    // The kind code 0 is passed both here and to downloadFile, so the lookup and
                    // the download resolve to the same location; video rows use 1 instead.
                    final String path = getLocalFilePath(0, url, name);
                    // An existing local copy is reused, so a file is downloaded at most once per
                    // path.
                    if (new File(path).exists()) {
                        openFile(path);
                    } else {
                        // The path is computed before the download starts, and the callback opens
                        // that same path, so it relies on downloadFile writing exactly there.
                        downloadFile(0, url, name, new Runnable() {
                            @Override
                            public void run() {
                                openFile(path);
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void convertImageItem(ViewHolder holder, IMMessage message, int position) {
        IMUser user = IMUserUtil.getUser(message.getFromId());
        holder.setText(R.id.item_name, user.getName());
        holder.setText(R.id.item_time, DateUtil.formatDateTimeMillis(message.getTime()));
        CommonImageView head = holder.getView(R.id.item_head);
        CommonImageView itemIV = holder.getView(R.id.item_iv);
        head.setCircularImage(true);
        head.setInitials(user.getName(), user.getMobile());
        head.loadUserAvatar(user);
        String content = message.getContent();
        // Image content is a JSON object whose name field serves as the image path; empty content
        // leaves the path null, and that null is still loaded and passed to the viewer.
        String path = TextUtils.isEmpty(content) ? null : JSON.parseObject(content).getString("name");
        itemIV.setCircularImage(true);
        itemIV.setCircularMode(2);
        itemIV.loadImage(path);
        // A separate copy is captured by the click listener below.
        final String finalPath = path;
        itemIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZoomableImgShowActivity.class);
                DataInfo info = new DataInfo();
                // The viewer receives a one-element list holding this image, wrapped in DataInfo
                // under the key imgpaths, with downloading enabled.
                List list = new ArrayList();
                list.add(finalPath);
                info.setList(list);
                intent.putExtra("imgpaths", info);
                intent.putExtra("EXTRAKEY_CANDOWNLOAD", true);
                intent.putExtra("pathType", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void convertTextItem(ViewHolder holder, IMMessage message, int position) {
        IMUser user = IMUserUtil.getUser(message.getFromId());
        holder.setText(R.id.item_name, user.getName());
        holder.setText(R.id.item_time, DateUtil.formatDateTimeMillis(message.getTime()));
        TextView content = holder.getView(R.id.item_content);
        // Emoticon codes in the text become image spans, and the SPANNABLE buffer type keeps those
        // spans on the TextView.
        content.setText(EmoticonUtils.toEmoticonSpannable(activity, message.getContent()), TextView.BufferType.SPANNABLE);

        CommonImageView head = holder.getView(R.id.item_head);
        head.setCircularImage(true);
        head.setInitials(user.getName(), user.getMobile());
        head.loadUserAvatar(user);
    }

    @Override
    public void convertVideoItem(ViewHolder holder, IMMessage message, int position) {
        IMUser user = IMUserUtil.getUser(message.getFromId());
        holder.setText(R.id.item_name, user.getName());
        holder.setText(R.id.item_time, DateUtil.formatDateTimeMillis(message.getTime()));
        CommonImageView head = holder.getView(R.id.item_head);
        CommonImageView mediaThumbnail = holder.getView(R.id.item_video_thumbnail);
        CommonImageView mediaStart = holder.getView(R.id.item_video_start);
        head.setCircularImage(true);
        head.setInitials(user.getName(), user.getMobile());
        head.loadUserAvatar(user);
        final IMMessageFile fileMsg = JsonUtils.parseJsonObjectAs(message.getContent(), IMMessageFile.class);
        String thumbnail = fileMsg.getThumbnail();
        // The thumbnail source is chosen by its form: an empty value shows the bundled default
        // image, a value starting with http is loaded as a remote image, and anything else is
        // loaded as a local path.
        if (TextUtils.isEmpty(thumbnail)) {
            mediaThumbnail.setImageResource(R.drawable.default_image2);
        } else if (thumbnail.startsWith("http")) {
            mediaThumbnail.loadImage(thumbnail);
        } else {
            mediaThumbnail.loadPath(thumbnail);
        }
        // Only the start button, not the thumbnail, starts playback.
        mediaStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = fileMsg.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Kind code 1 keeps the local path and the download consistent for video
                    // files, separate from the code 0 used by file rows.
                    final String path = getLocalFilePath(1, url, fileMsg.getName());
                    if (new File(path).exists()) {
                        openVideo(path);
                    } else {
                        downloadFile(1, url, fileMsg.getName(), new Runnable() {
                            @Override
                            public void run() {
                                openVideo(path);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each layout id must contain the view ids that the matching convert method looks up, such as
     * item_name, item_time and item_head.
     */
    @Override
    public int getFileLayoutId() {
        return R.layout.list_item_history_record_file;
    }

    @Override
    public int getImageLayoutId() {
        return R.layout.list_item_history_record_image;
    }

    @Override
    public int getTextLayoutId() {
        return R.layout.list_item_history_record_msg;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.list_item_history_record_video;
    }
}
