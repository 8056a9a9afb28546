/*
 * Binds collected chat messages for the record list supplied by AbstractRecordFragment, giving
 * each of the four message kinds its own row layout and binder. Every binder shows the sender's
 * name, looked up by fromId, and the formatted message time. The text binder renders emoticons,
 * while the file, image and video binders parse the message content as JSON. File and video rows
 * open a local copy when one exists and otherwise download first and open from the same path, and
 * image rows open a zoomable viewer.
 */
package com.lorsavio.lib.im.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class CollectionRecordFragment extends AbstractRecordFragment{
    @Override
    public int getTextLayoutId() {
        return R.layout.list_item_collection_record_msg;
    }

    @Override
    public int getFileLayoutId() {
        return R.layout.list_item_collection_record_file;
    }

    @Override
    public int getImageLayoutId() {
        return R.layout.list_item_collection_record_image;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.list_item_collection_record_video;
    }

    @Override
    public void convertTextItem(ViewHolder holder, IMMessage message, int position) {
        IMUser imUser = IMUserUtil.getUserById(message.getFromId());
        holder.setText(R.id.item_name,imUser.getName());
        holder.setText(R.id.item_time,DateUtil.formatDateTimeMillis(message.getTime()));
        TextView tv = (TextView) holder.getView(R.id.item_content);
        // Content goes through EmoticonUtils and is set as spannable so emoticon spans render in
        // the row.
        tv.setText(EmoticonUtils.toEmoticonSpannable(activity,message.getContent()), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void convertFileItem(ViewHolder holder, IMMessage message, int position) {
        IMUser imUser = IMUserUtil.getUserById(message.getFromId());
        holder.setText(R.id.item_name,imUser.getName());
        holder.setText(R.id.item_time,DateUtil.formatDateTimeMillis(message.getTime()));
        // File content is JSON mapped onto IMMessageFile, which supplies name, size and url.
        final IMMessageFile fileMsg = JsonUtils.parseJsonObjectAs(message.getContent(),IMMessageFile.class);
        final String name = fileMsg.getName();
        String showName = IMMessageFile.getShowName(name);
        holder.setText(R.id.item_file_name,showName);
        // Size is shown as the raw number, with no unit formatting.
        holder.setText(R.id.item_file_size,""+fileMsg.getSize());
        holder.getView(R.id.item_file_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file with no url does nothing on click.
                String url = fileMsg.getUrl();
                if(!TextUtils.isEmpty(url)){
                    // 类型 0：文件
                    final String path = getLocalFilePath(0,url,name);
                    // The local path is fixed before the check and reused by the download
                    // callback, so the file opened after download is the one checked here.
                    if(new File(path).exists()) {
                        openFile(path);
                    }
                    else{
                        downloadFile(0,url, name, new Runnable() {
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
        IMUser imUser = IMUserUtil.getUserById(message.getFromId());
        holder.setText(R.id.item_name,imUser.getName());
        holder.setText(R.id.item_time,DateUtil.formatDateTimeMillis(message.getTime()));
        CommonImageView iv_icon = (CommonImageView) holder.getView(R.id.item_iv);
        String content = message.getContent();
        String imgPath;
        // Empty content gives a null path; otherwise the image path is the "name" field of the
        // content JSON.
        if(TextUtils.isEmpty(content)){
            imgPath = null;
        }else {
            JSONObject imgInfo = JSON.parseObject(content);
            imgPath = imgInfo.getString("name");
        }
        iv_icon.setCircularImage(true);
        iv_icon.setCircularMode(2);
        iv_icon.loadImage(imgPath);
        final String path = imgPath;
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer gets a one-item path list, downloading enabled and pathType 1.
                Intent intentImgShow = new Intent(getActivity(), ZoomableImgShowActivity.class);
                DataInfo info = new DataInfo();
                List<String> pathList = new ArrayList<String>();
                pathList.add(path);
                info.setList(pathList);
                intentImgShow.putExtra("imgpaths",info);
                intentImgShow.putExtra("EXTRAKEY_CANDOWNLOAD",true);
                intentImgShow.putExtra("pathType",1);
                startActivity(intentImgShow);
            }
        });
    }

    @Override
    public void convertVideoItem(ViewHolder holder, IMMessage message, int position) {
        IMUser imUser = IMUserUtil.getUserById(message.getFromId());
        holder.setText(R.id.item_name,imUser.getName());
        holder.setText(R.id.item_time,DateUtil.formatDateTimeMillis(message.getTime()));
        CommonImageView iv_iveThumbnail = (CommonImageView) holder.getView(R.id.item_video_thumbnail);
        CommonImageView iv_btnStart = (CommonImageView) holder.getView(R.id.item_video_start);
        final IMMessageFile fileMsg = JsonUtils.parseJsonObjectAs(message.getContent(),IMMessageFile.class);
        //显示缩略图
        String thumbnail = fileMsg.getThumbnail();
        // Without a thumbnail the default picture shows; a value starting with "http" is loaded as
        // a URL, and anything else as a local path.
        if(TextUtils.isEmpty(thumbnail)){
            //默认图片
            iv_iveThumbnail.setImageResource(R.drawable.default_image2);
        }else{
            if(thumbnail.startsWith("http")) {
                iv_iveThumbnail.loadImage(thumbnail);
            }else{
                iv_iveThumbnail.loadPath(thumbnail);
            }
        }
        // Only the start button reacts; like file rows it needs a url, opens the local copy if
        // present, and otherwise downloads under type 1 before playing.
        iv_btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = fileMsg.getUrl();
                if(!TextUtils.isEmpty(url)) {
                    // 类型 1：视频
                    final String path = getLocalFilePath(1,url,fileMsg.getName());
                    // Same path reuse as in file rows: the callback plays the path checked here.
                    if(new File(path).exists()) {
                        openVideo(path);
                    }
                    else{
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
}
