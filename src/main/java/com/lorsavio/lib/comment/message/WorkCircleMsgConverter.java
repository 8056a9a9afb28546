/*
 * Fills and handles taps on one kind of notification row. getView inflates the row layout, and
 * convert fills it from a NotificationsInfo whose info text is a JSON object giving the image,
 * message type, user, comment and image source. onItemClick marks the item read, asks IMService to
 * refresh the unread count, and opens either a single-entry screen or a list screen, depending on
 * whether the JSON carries a guid.
 */
package com.lorsavio.lib.comment.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.activity.CommentActivity2;
import com.lorsavio.lib.comment.activity.CommentItemDetailActivity;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DateUtil;
import com.xiaojinzi.component.impl.service.ServiceManager;

import notification.NotificationHost;
import notification.NotificationItemDelegate;

public class WorkCircleMsgConverter implements NotificationItemDelegate {

    @Override
    public View getView(NotificationHost host) {
        // Inflating with a null parent means layout_* attributes on the row's root are not applied
        // until a parent adds the view.
        return LayoutInflater.from(host.fetchActivity()).inflate(R.layout.item_workcircle_notifyconverter, null);

    }

    @Override
    public void convert(NotificationHost host, View contentView, NotificationsInfo item, int position) {
        TextView tvTitle = (TextView) contentView.findViewById(R.id.work_title);
        TextView tvSummary = (TextView) contentView.findViewById(R.id.work_content);
        TextView tvTime = (TextView) contentView.findViewById(R.id.work_time);
        View tvCount = contentView.findViewById(R.id.message_is_read);
        CommonImageView headerView = (CommonImageView) contentView.findViewById(R.id.image);
        String timeAgo = DateUtil.formatDateTimeMillis(item.getTime());
        String info = item.getInfo();
        // info must be JSON object text; every field below is read from this one parsed object.
        JSONObject json = JSON.parseObject(info);
        String tag = json.getString("image");
        String msgType = json.getString("infoType");
        tvTitle.setText(item.getTitle());
        tvTime.setText(timeAgo);
        // When infoType equals "点赞" the item's own content is shown as is; otherwise the summary
        // is built from the user and comment fields, and a missing field is concatenated as the
        // text "null".
        tvSummary.setText("点赞".equals(msgType)?item.getContent():json.getString("user")+"发表了评论: "+json.getString("comment"));
        // INVISIBLE rather than GONE keeps the unread dot's space, so the row layout does not
        // shift between read and unread items.
        if (item.isIsread()) {
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        // No image, or an empty one, removes the picture entirely with GONE.
        if (TextUtils.isEmpty(tag)) {
            headerView.setVisibility(View.GONE);
        } else {
            String commform = json.getString("typeStr");
            // A missing typeStr is turned into "" so that the single isEmpty check below covers
            // both cases.
            if(commform==null) commform="";
            headerView.setVisibility(View.VISIBLE);
            // 只取第一张图片
            tag = tag.split(",")[0];
            String url = null;
            // The URL depends on typeStr. Empty uses buildShowImageUrl. "活动" uses the comm-form
            // endpoint, so tenant 7 and tag a.jpg give base +
            // "/data-service/comm-form/show-image?key=commform/7/a.jpg". Any other value uses
            // buildCachedImageUrl.
            if(TextUtils.isEmpty(commform))
                url = ImageHelper.buildShowImageUrl(tag);
            else {
                if("活动".equals(commform)){
                    url= BaseApplication.getBaseUrl() + "/data-service/comm-form/show-image?key=commform/";
                    url += BaseApplication.getTenantId() + "/" + tag;
                }else {
                    url = ImageHelper.buildCachedImageUrl(tag, false);
                }
            }
            headerView.loadImage(url);
        }
    }

    /**
     * Returns the same layout that getView inflates.
     */
    public int getItemViewLayoutId() {
        return R.layout.item_workcircle_notifyconverter;
    }



    @Override
    public void onItemClick(NotificationHost host, NotificationsInfo cur, int postion) {
        // The read flag is set on the item object itself, so a later convert of this item hides
        // the unread dot.
        cur.setIsread(true);
        String param = cur.getInfo();
        JSONObject json = JSON.parseObject(param);
        String guid = json.getString("guid");
        //通知未读number变化
        IMService imService = ServiceManager.get(IMService.class);
        // The unread-count refresh is skipped when ServiceManager returns no IMService.
        if(imService!=null)
            imService.onUnreadNumChange();

        // With a guid, the detail screen for that entry opens; without one, the general screen
        // opens. Both pass "workmoments" for their two string arguments.
        if(TextUtils.isEmpty(guid)){
            CommentActivity2.launch(host.fetchActivity(), "workmoments", "workmoments");
        }
        else
            CommentItemDetailActivity.start(host.fetchActivity(), "workmoments", "workmoments", guid);
    }
}
