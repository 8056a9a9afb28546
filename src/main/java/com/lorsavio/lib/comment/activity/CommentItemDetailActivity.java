/*
 * Shows one forum comment in detail: start() passes a category, a business guid and a comment
 * guid, onCreate reads them back, and initData fetches the comment from the forum detail endpoint
 * and hands it to showDetail, which fills the view binding. The like, attention and follow buttons
 * each send a toggle request; on success the callback updates the CommentInfo held in memory and
 * redraws only the matching views. Reply taps open SimpleCommentSubmitActivity with request code
 * 1503, and onActivityResult appends the returned reply to the loaded comment and rebinds the
 * reply list. The comment field stays null until the detail request succeeds.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.comment.binding.CommentDetailBinding;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the state of a single detail screen, and every network callback writes back into the
 * CommentInfo instance passed to showDetail.
 */
public class CommentItemDetailActivity extends BaseActivity {
    /**
     * Set only in the detail success callback; onActivityResult drops returned replies while this
     * is still null.
     */
    public CommentInfo comment;
    public final boolean isReplyEnabled = false;
    public final boolean isAttentionEnabled = true;
    public final boolean isThumbupEnabled = true;
    public final boolean isDividerVisible = true;
    public final boolean isImageEnabled = true;
    public final boolean isFooterVisible = true;
    public final boolean isLoading = false;

    public String category;
    public String bizGuid;

    /**
     * Guid of the comment to load, sent as the "guid" query parameter of the detail request.
     */
    public String data;
    public CommentDetailBinding binding;


    /**
     * The extra keys written here must match the ones read in onCreate; data is the comment guid,
     * not a JSON payload.
     */
    public static void start(Context context, String category, String bizGuid, String data) {
        Intent intent = new Intent(context, CommentItemDetailActivity.class);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_BIZGUID", bizGuid);
        intent.putExtra("EXTRA_DATA", data);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initUI and initData, because both use its views.
        binding = CommentDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");
        data = getIntent().getStringExtra("EXTRA_DATA");


        // Views are configured before the request starts, so the asynchronous response always
        // finds them ready.
        initUI();
        initData();

    }

    /**
     * Requests the comment by guid for the current tenant and user, then derives the like state
     * locally before rendering.
     */
    private void initData() {
        showWaitDialog("界面加载中...");
        JSONObject jo = new JSONObject();
        jo.put("tenant_id", BaseApplication.getTenantId());
        jo.put("emp_guid", BaseApplication.getUserGuid());
        jo.put("guid", data);
        // Parameters go in the query string built from the JSON object rather than in a request
        // body.
        String api = "forum-service/v1/forum/detail" + StringUtils.buildQueryString(jo);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonObject) {
                // The response is parsed as an array and only its first element is used; a null or
                // empty array leaves the screen unfilled.
                List<CommentInfo> dataList = JSON.parseArray(jsonObject, CommentInfo.class);
                if (dataList != null && !dataList.isEmpty()) {
                    comment = dataList.get(0);

                    ArrayList<String> thumbupUserList = new ArrayList<>();
                    // thumbup_users is a comma-separated list of user names, e.g. "A,B" becomes
                    // [A, B]; an empty or null string gives an empty list.
                    String thumbupUsers = comment.getThumbup_users();
                    if (!TextUtils.isEmpty(thumbupUsers)) {
                        thumbupUserList.addAll(Arrays.asList(thumbupUsers.split(",")));
                    }
                    // Liked state is matched by user name, not guid, so toggleThumbup must add and
                    // remove the same name to keep them consistent.
                    comment.setThumbupAlready(thumbupUserList.contains(BaseApplication.getUserName()));
                    comment.setThumbupUserList(thumbupUserList);
                    showDetail(comment);

                }
            }
        });
        NetWorkMgr.INSTANCE.execCloudInterface(api, false, parser);
    }

    /**
     * Wires the back button and sets static view options; the right top-bar button has no action.
     */
    private void initUI() {
        binding.topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        binding.icon.setDefaultImageResId(R.drawable.default_avatar);
        binding.icon.setCircularImage(true);

        binding.listView.setDividerColor(null);
        binding.listView.setDividerHeight(5.0F);

        binding.gridView.setCanDownload(true);
    }

    /**
     * Binds a reply list with an adapter that also stamps context data onto each ReplyInfo, which
     * replies created from that item then carry.
     */
    public final void bindReplies(LinearLayoutListView listView, List<ReplyInfo> replies, final int commentPosition) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF157EFB);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFF157EFB);
        final CommonAdapter<ReplyInfo> adapter = new CommonAdapter<ReplyInfo>(this, R.layout.reply_list_item, replies) {
            @Override
            public void convert(ViewHolder holder, final ReplyInfo item, int position) {
                TextView panel = holder.getView(R.id.panel_content);
                // The position, category and tenant id are written into the item at bind time so
                // ReplyInfo.newInstance can take them from it.
                item.setCommentPosition(commentPosition);
                item.setCategory(category);
                item.setTenantId(BaseApplication.getTenantId());
                String empName = item.getEmpName();
                // Null names and content become empty strings so that the span offsets below stay
                // within the text.
                if(empName == null) {
                    empName = "";
                }
                String content = item.getContent();
                if(content == null){
                    content = "";
                }
                // Type 1 renders "name：content"; e.g. name "AB" and content "hi" give "AB：hi", and
                // the colored span 0..3 covers "AB：".
                if (item.getType() == 1) {
                    String replyStr = empName + "：" + content;
                    SpannableString spannableString = new SpannableString(replyStr);
                    spannableString.setSpan(colorSpan, 0, empName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    panel.setText(spannableString);
                } else {
                    String targetName = item.getTargetName();
                    if(targetName == null){
                        targetName = "";
                    }
                    // For other types, e.g. name "AB", target "CD" and content "hi" give
                    // "AB回复CD：hi"; the first span colors 0..2 ("AB") and the second starts after
                    // the two reply characters at 4 and ends at 7, covering "CD：".
                    String replyStr = empName + "回复" + targetName + "：" + content;
                    SpannableString spannableString = new SpannableString(replyStr);
                    spannableString.setSpan(colorSpan, 0, empName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan2, empName.length() + 2, empName.length() + 2 + targetName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    panel.setText(spannableString);
                }

                final String title = "回复" + empName;

                panel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        String empGuid = item.getEmpGuid();
                        String myEmpGuid = BaseApplication.getUserGuid();
                        // A tap on the user's own reply shows an error instead of opening the
                        // editor; a null emp guid is treated as someone else.
                        if (empGuid != null && empGuid.equals(myEmpGuid)) {
                            alertError("不能回复自己！");
                            return;
                        }
                        ReplyInfo reply = ReplyInfo.newInstance(myEmpGuid, BaseApplication.getUserName(), item);
                        // Request code 1503 routes the submitted reply back through
                        // onActivityResult.
                        SimpleCommentSubmitActivity.start(CommentItemDetailActivity.this, title, reply, 1503);
                    }
                });

            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Renders every field of the loaded comment and attaches the click handlers, which capture
     * info and update it in place.
     */
    public final void showDetail(final CommentInfo info) {
        String commentName = info.getEmpName();
        String message = info.getContent();
        String images = info.getImages();
        String address = info.getAddress();
        String phoneDesc = info.getPhone_desc();
        String typeStr = info.getType_str();
        if (typeStr == null) {
            typeStr = "";
        }
        info.getDetail();
        String attention = info.getAttention();

        binding.icon.loadAvatar(info.getEmpGuid());
        binding.commentator.setText(commentName);
        binding.num.setText(typeStr);
        // An empty or null address hides the location row entirely (GONE), unlike the store name
        // below, which only becomes INVISIBLE.
        if (TextUtils.isEmpty(address)) {
            binding.locate.setVisibility(View.GONE);
        } else {
            binding.locate.setText(address);
            binding.locate.setVisibility(View.VISIBLE);
        }

        // Attention is a comma-joined string of user guids, and the current user counts as
        // following when their guid occurs anywhere in it.
        if (attention != null && attention.contains(BaseApplication.getUserGuid())) {
            info.setAttentioned(true);
            binding.attention.setImageResource(R.drawable.comment_attentionedicon);
        } else {
            info.setAttentioned(false);
            binding.attention.setImageResource(R.drawable.comment_attentionicon);
        }
        // The relative time can have the device description appended, e.g. "3小时前  来自" followed by
        // the description.
        String timeStr = formatTimeAgo(info.getData_time());

        if (!TextUtils.isEmpty(phoneDesc)) {
            timeStr = timeStr + "  来自" + phoneDesc;
        }
        binding.time.setText(timeStr);

        SpannableString spannableStr = new SpannableString(message);
        binding.text.setText(spannableStr);
        binding.text.setMovementMethod(LinkMovementMethod.getInstance());

        // At most nine image paths are shown; a longer list keeps only the first nine.
        if (TextUtils.isEmpty(images)) {
            binding.gridView.setVisibility(View.GONE);
        } else {
            String[] arr = images.split(",");
            if (arr.length > 9) {
                arr = Arrays.copyOfRange(arr, 0, 9);
            }
            // The first argument to setImagePaths is chosen from the type string: 2 when it is
            // empty, 3 for "活动", 1 for any other type.
            if (TextUtils.isEmpty(typeStr)) {
                binding.gridView.setImagePaths(2, arr);
            } else {
                if ("活动".equals(typeStr)) {
                    binding.gridView.setImagePaths(3, arr);
                } else {
                    binding.gridView.setImagePaths(1, arr);
                }
            }
            binding.gridView.setVisibility(View.VISIBLE);
        }
        //跟新关注后的状态



        if (info.isAttention_target()) {
            // This follow label for the comment's author replaces the type text that was put into
            // the same view earlier.
            binding.num.setText("取消关注");
        } else {
            binding.num.setText("关注");
        }
        binding.num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleAttentionTarget(info);
            }
        });


        String storeName = info.getStore_name();
        if (TextUtils.isEmpty(storeName)) {
            binding.storeName.setVisibility(View.INVISIBLE);
        } else {
            binding.storeName.setVisibility(View.VISIBLE);
            binding.storeName.setText(storeName);
        }

        // The like button stays visible even when nobody has liked the comment yet.
        binding.thumbsUpButtonLayout.setVisibility(View.VISIBLE);

        final ArrayList<String> thumbupUserList = info.getThumbupUserList();
        if (thumbupUserList == null || thumbupUserList.isEmpty()) {
            binding.thumbsUpLayout.setVisibility(View.GONE);
            binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_black);
            binding.thumbsUpNum.setText("0");
        } else {
            // The count is the list size, and the names are joined with single spaces.
            binding.thumbsUpNum.setText(String.valueOf(thumbupUserList.size()));
            binding.thumbsUpLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (String user : thumbupUserList) {
                sb.append(user).append(" ");
            }
            // The list is non-empty here, so at least one trailing space exists to remove.
            sb.deleteCharAt(sb.length() - 1);
            binding.thumbsUp.setText(sb.toString());
            if (info.isThumbupAlready()) {
                binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_blue);
            } else {
                binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_black);
            }
            // The list of likers only becomes clickable when it has entries; tapping it opens the
            // full list for this comment's guid.
            binding.thumbsUpLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ThumbsUpEmpListActivity.start(CommentItemDetailActivity.this, info.getGuid());
                }
            });
        }
        binding.thumbsUpButtonLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleThumbup(info);
            }
        });

        binding.attention.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                toggleAttention(info);
            }
        });

        // Replying to the comment itself builds the ReplyInfo from the comment rather than from a
        // reply, and uses the same 1503 request code.
        binding.comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String myEmpGuid = BaseApplication.getUserGuid();
                ReplyInfo reply = ReplyInfo.newInstance(myEmpGuid, BaseApplication.getUserName(), info);
                SimpleCommentSubmitActivity.start(CommentItemDetailActivity.this, "回复" + commentName, reply, 1503);
            }
        });

        // The reply list is hidden when there are no replies; otherwise it is rebound with comment
        // position 0, since this screen shows a single comment.
        List<ReplyInfo> replies = info.getReplies();
        if (replies == null || replies.isEmpty()) {
            binding.listView.setVisibility(View.GONE);
        } else {
            binding.listView.setVisibility(View.VISIBLE);
            bindReplies(binding.listView, replies, 0);
        }

    }


    /**
     * Sends type 1 to follow or 2 to unfollow, based on the in-memory flag at the time of the tap.
     */
    public final void toggleAttention(final CommentInfo info) {
        showWaitDialog("状态上报中...");
        int type = 1;
        if (info.isAttentioned()) {
            type = 2;
        }
        JSONObject jo = new JSONObject();
        jo.put("type", type);
        jo.put("tenant_id", BaseApplication.getTenantId());
        jo.put("comment_guid", info.getGuid());
        jo.put("emp_guid", BaseApplication.getUserGuid());
        String api = "forum-service/v1/forum/attention" + StringUtils.buildQueryString(jo);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonObject) {
                // On success the flag is flipped and the guid string is edited to match: appended
                // after a comma when following, removed by text replacement when unfollowing.
                boolean attentioned = info.isAttentioned();
                info.setAttentioned(!attentioned);

                String attention = info.getAttention();
                if (info.isAttentioned()) {
                    if (TextUtils.isEmpty(attention)) {
                        attention = BaseApplication.getUserGuid();
                    } else {
                        attention += "," + BaseApplication.getUserGuid();
                    }
                } else {
                    attention = attention.replace(BaseApplication.getUserGuid(), "");
                }
                info.setAttention(attention);

                // The flag is then derived again from the string, so the icon follows whether the
                // guid still occurs in it.
                if (attention != null && attention.contains(BaseApplication.getUserGuid())) {
                    info.setAttentioned(true);
                    binding.attention.setImageResource(R.drawable.comment_attentionedicon);
                } else {
                    info.setAttentioned(false);
                    binding.attention.setImageResource(R.drawable.comment_attentionicon);
                }
            }
        });
        NetPostMgr.INSTANCE.execCloudInterface(api, true, false, parser);
    }


    /**
     * Follows or unfollows the comment's author, identified by their emp guid, rather than the
     * comment itself.
     */
    public final void toggleAttentionTarget(final CommentInfo info) {
        showWaitDialog("状态上报中...");
        int type = 1;
        if (info.isAttention_target()) {
            type = 2;
        }

        JSONObject jo = new JSONObject();
        jo.put("type", type);
        jo.put("tenant_id", BaseApplication.getTenantId());
        jo.put("target_guid", info.getEmpGuid());
        jo.put("emp_guid", BaseApplication.getUserGuid());
        jo.put("emp_name", BaseApplication.getUserName());
        String api = "forum-service/v1/forum/attention-target" + StringUtils.buildQueryString(jo);
        NetResultParser parser = new NetResultParser(this);
        // The type is captured at request time, and the success handler sets the flag from it (1
        // means now following), not by flipping the current value.
        final int requestType = type;
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String firstPayload) {
                info.setAttention_target(requestType == 1);
                if (info.isAttention_target()) {
                    binding.num.setText("取消关注");
                } else {
                    binding.num.setText("关注");
                }
            }
        });
        NetPostMgr.INSTANCE.execCloudInterface(api, true, false, parser);
    }

    /**
     * Sends type 1 to like or 2 to unlike; the success handler flips the local state and redraws
     * the like views the same way showDetail does.
     */
    public final void toggleThumbup(final CommentInfo info) {
        showWaitDialog("状态上报中...");
        int type = 1;
        if (info.isThumbupAlready()) {
            type = 2;
        }

        JSONObject jo = new JSONObject();
        jo.put("type", type);
        jo.put("tenant_id", BaseApplication.getTenantId());
        jo.put("biz_guid", info.getGuid());
        jo.put("emp_guid", BaseApplication.getUserGuid());
        jo.put("emp_name", BaseApplication.getUserName());
        String api = "forum-service/v1/forum/thumbup" + StringUtils.buildQueryString(jo);
        NetResultParser parser = new NetResultParser(this);

        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String tips) {
                // A null list is replaced so that the first like on a comment without a list still
                // records the name.
                ArrayList<String> thumbupUserList = info.getThumbupUserList();
                if (thumbupUserList == null) {
                    thumbupUserList = new ArrayList<>();
                }
                if (info.isThumbupAlready()) {
                    info.setThumbupAlready(false);
                    thumbupUserList.remove(BaseApplication.getUserName());
                } else {
                    info.setThumbupAlready(true);
                    // A new like puts the user's name first, so it leads the displayed names.
                    thumbupUserList.add(0, BaseApplication.getUserName());
                }
                info.setThumbupUserList(thumbupUserList);
                binding.thumbsUpButtonLayout.setVisibility(View.VISIBLE);
                // Removing the last like returns the views to the empty state: the names are
                // hidden and the count reads "0".
                if (thumbupUserList.isEmpty()) {
                    binding.thumbsUpLayout.setVisibility(View.GONE);
                    binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_black);
                    binding.thumbsUpNum.setText("0");
                } else {
                    binding.thumbsUpNum.setText(String.valueOf(thumbupUserList.size()));
                    binding.thumbsUpLayout.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    for (String user : thumbupUserList) {
                        sb.append(user).append(" ");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    binding.thumbsUp.setText(sb.toString());
                    if (info.isThumbupAlready()) {
                        binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_blue);
                    } else {
                        binding.thumbsUpButton.setImageResource(R.drawable.icon_thumb_black);
                    }
                }
            }
        });
        NetPostMgr.INSTANCE.execCloudInterface(api, true, false, parser);
    }

    /**
     * Formats a millisecond timestamp as a relative time; an offset up to one minute, including a
     * future time, gives "刚刚".
     */
    public final String formatTimeAgo(long time) {

        long off = System.currentTimeMillis() - time;
        if (off <= 60 * 1000) {
            return "刚刚";
        } else if (off < 60 * 60 * 1000) {
            // Whole minutes rounded down, e.g. an offset of 150000 ms gives 2 → "2分钟前".
            int minus = (int) (off / (60 * 1000));
            return minus + "分钟前";
        } else if (off < 24 * 60 * 60 * 1000) {
            // Whole hours rounded down, e.g. 5400000 ms (90 minutes) gives 1 → "1小时前".
            int minus = (int) (off / (60 * 60 * 1000));
            return minus + "小时前";
        }

        // Whole days rounded down: 36 hours gives 1 → "昨天", and 50 hours gives 2 → "2天前".
        int day = (int) (off / (24 * 60 * 60 * 1000));
        if (day == 1) {
            return "昨天";
        } else {
            return day + "天前";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1503 that carry data are handled; the reply comes back as
        // the serializable "EXTRA_DATA" extra.
        if (data != null && requestCode == 1503) {
            ReplyInfo reply = (ReplyInfo) data.getSerializableExtra("EXTRA_DATA");
            if (reply != null) {
                if (comment != null) {
                    // The reply is added to the loaded comment and the whole list is rebound, so
                    // it shows without reloading the detail.
                    comment.addReply(reply);
                    List<ReplyInfo> replies = comment.getReplies();
                    if (replies == null || replies.isEmpty()) {
                        binding.listView.setVisibility(View.GONE);
                    } else {
                        binding.listView.setVisibility(View.VISIBLE);
                        bindReplies(binding.listView, replies, 0);
                    }
                }
            }
        }
    }
}
