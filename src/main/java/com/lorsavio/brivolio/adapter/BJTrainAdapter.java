/*
 * Renders a list of string maps as rows in one of three modes, picked by the type string given to
 * the constructor: FAQ, video, or image-and-text for any other value. getView reuses row views
 * through a ViewHolder stored in the view tag and fills the title, label and image from keys of
 * the row's map. It then sets a click listener that starts a different activity in each mode,
 * passing values from the same map. The list is held by reference, so the adapter shows whatever
 * that list holds when it is next redrawn.
 */
package com.lorsavio.brivolio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.TrainInfoMainActivity;
import com.lorsavio.brivolio.activity.VideoShowActivity;
import com.lorsavio.brivolio.factory.TrainType;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.core.html.HtmlPageShowActivity;
import com.lorsavio.lib.core.html.NotificationShowActivity;
import com.lorsavio.lib.im.entity.NotificationsInfo;
import com.lorsavio.utils.BitmapUtils;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BJTrainAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> items;
    /**
     * Compared with TrainType.faq.name() and TrainType.video.name() with the constant on the left,
     * so null or any other value selects the image-and-text mode.
     */
    private String type;

    public BJTrainAdapter(Context context, List<Map<String, String>> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the click listeners below capture this row's map. A new listener is set on
        // every bind, so a recycled row never opens the item it showed before.
        final Map<String, String> map = items.get(position);
        // Views are looked up once per new row and cached in the holder tag. Later binds of a
        // recycled row read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bj_train_item, null);
            holder.cImageView = (CommonImageView) convertView.findViewById(R.id.civ);
            holder.tvReamark = (TextView) convertView.findViewById(R.id.tvRemark);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.llay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TrainType.faq.name().equals(type)) {
            holder.cImageView.setVisibility(View.GONE);
            holder.tvTitle.setText(map.get("caption"));
            // Only the exact string "1" shows the remark label. A missing key or any other value
            // hides it.
            if ("1".equals(map.get("tenant_flag"))) {
                holder.tvReamark.setVisibility(View.VISIBLE);
                holder.tvReamark.setText("总部");
            } else {
                holder.tvReamark.setVisibility(View.GONE);
            }
            holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The FAQ page is a bundled inner HTML file, and the question's guid goes in
                    // under QUESTION_ID_KEY. The page title comes from "caption", not "title".
                    Intent intent = new Intent(context, HtmlPageShowActivity.class);
                    DataInfo info = new DataInfo();
                    Map<String, String> searchMap = new HashMap<>();
                    searchMap.put("pathtype", "inner");
                    searchMap.put("pathinfo", "html_res/train/train/bj_mobile_question.html");
                    searchMap.put(HtmlPageShowActivity.QUESTION_ID_KEY, map.get("guid"));
                    info.setMap(searchMap);
                    intent.putExtra("title", map.get("caption"));
                    intent.putExtra("param", info);
                    context.startActivity(intent);
                }
            });
        } else {
            if (TrainType.video.name().equals(type)) {
                // Local file of the downloaded video, used for the thumbnail
                String filePath = VideoShowActivity.videoDir + "/" + StringUtils.getFileName(map.get("video"));
                holder.cImageView.setVisibility(View.VISIBLE);
                if ("1".equals(map.get("bj_flag"))) {
                    holder.tvType.setText("总部");
                } else {
                    holder.tvType.setText("");
                }
                // With no local file, the shared video drawable is shown as the background.
                // Otherwise the file is decoded into a bitmap sized to 50 dp on each side.
                if (!new File(filePath).exists()) {
                    holder.cImageView.setImageBitmap(null);
                    holder.cImageView.setBackgroundDrawable(TrainInfoMainActivity.videoDrawable);
                } else {
                    Bitmap bitmap = BitmapUtils.loadBitmap(filePath, DensityUtils.dip2px(context, 50.0F), DensityUtils.dip2px(context, 50.0F), 1);
                    holder.cImageView.setImageBitmap(bitmap);
                }
                holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Passes the remote "video" value as contentUrl. filePath above is built
                        // from the same value, so the thumbnail lookup and the played video refer
                        // to the same name.
                        Intent intent = new Intent(context, VideoShowActivity.class);
                        intent.putExtra("title", map.get("title"));
                        intent.putExtra("content", map.get("content"));
                        intent.putExtra("contentUrl", map.get("video"));
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.cImageView.setVisibility(View.VISIBLE);
                if ("1".equals(map.get("bj_flag"))) {
                    holder.tvType.setText("总部");
                } else {
                    holder.tvType.setText("");
                }
                // The default picture is set before any thumbnail load, so a recycled row does not
                // keep the previous item's image.
                holder.cImageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bj_image_nomal));
                // An empty "thumbnail" falls back to the shared image drawable. Otherwise the view
                // loads the value through loadImage.
                if (StringUtils.isEmpty(map.get("thumbnail"))) {
                    holder.cImageView.setBackgroundDrawable(TrainInfoMainActivity.imageDrawable);
                } else {
                    holder.cImageView.loadImage(map.get("thumbnail"));
                }
                holder.llLayout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Content and creation time are set to empty strings. Only title,
                        // attachments and "contenturl" from the map are carried to the display
                        // activity.
                        NotificationsInfo obj = new NotificationsInfo();
                        obj.setContent("");
                        obj.setCreatetime("");
                        obj.setTitle(map.get("title"));
                        obj.setAttachments(map.get("attachments"));
                        obj.setUrl(map.get("contenturl"));
                        DataInfo dataInfo = new DataInfo();
                        dataInfo.setObjectInfo(obj);
                        Intent intent = new Intent(context, NotificationShowActivity.class);
                        intent.putExtra("savapath", "attach2/");
                        intent.putExtra("dataInfo", dataInfo);
                        intent.putExtra("title", "图文资料");
                        intent.putExtra("infotitle", obj.getTitle());
                        context.startActivity(intent);
                    }
                });
            }
            // Both the video and image-and-text modes take their title from "title". The FAQ mode
            // sets it from "caption" earlier.
            holder.tvTitle.setText(map.get("title"));
        }
        return convertView;
    }

    /**
     * Holds the row's child views so getView can skip findViewById when a row is reused.
     */
    class ViewHolder {
        private TextView tvType;
        private TextView tvTitle;
        private TextView tvReamark;
        private CommonImageView cImageView;
        private LinearLayout llLayout;
    }
}
