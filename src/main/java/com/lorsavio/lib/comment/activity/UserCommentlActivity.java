/*
 * Shows one employee's posts in a fragment, paging them in from the list-by-emp endpoint and
 * keeping them in this activity for the fragment to read through loadItems. onCreate stores the
 * launch extras before calling super, so they are set before the base class's creation work runs.
 * Because autoInitFragment is false, the first successful page load creates the fragment. refresh
 * resets paging, and loadPage appends pages while skipping guids already seen. Replies returned
 * with request code 1503 are attached to the matching post.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.comment.fragment.CommentListFragment;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.component.activity.CommonFragmentActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import action.CommentActions;
import callback.SuccessCallback;

/**
 * 某人的工作圈
 */
public class UserCommentlActivity extends CommonFragmentActivity implements CommentActions {
    public String category;
    public String bizGuid;
    public String empGuid;
    public String userName;
    public boolean showAttention;

    /**
     * Next page to request, starting at 1; it advances only when a full page of 20 arrives.
     */
    public int pageNum = 1;
    public boolean hasMore = true;

    /**
     * Guids already in comments, used to drop posts repeated across pages; refresh clears it so a
     * reload starts empty.
     */
    public final HashSet<String> seenGuids = new HashSet<>(); // 已加入的数据
    public final List<CommentInfo> comments = new ArrayList<CommentInfo>();

    public static void start(Context activity, String category, String bizGuid,boolean showAttention,String empGuid,String userName) {
        Intent intent = new Intent(activity, UserCommentlActivity.class);
        intent.putExtra("EXTRA_CATEGORY",category);
        intent.putExtra("EXTRA_BIZGUID",bizGuid);
        intent.putExtra("EXTRA_SHOW_ATTENTION",showAttention);
        intent.putExtra("EXTRA_DATA",empGuid);
        intent.putExtra("param",userName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");
        showAttention = getIntent().getBooleanExtra("EXTRA_SHOW_ATTENTION",false);
        empGuid = getIntent().getStringExtra("EXTRA_DATA");
        userName = getIntent().getStringExtra("param");
        super.onCreate(savedInstanceState);
    }

    @Override
    public CommentListFragment fetchFragment() {
        CommentListFragment fragment = new CommentListFragment();
        fragment.setQuery(category, bizGuid, 4, showAttention);
        return fragment;
    }

    @Override
    public String fetchTitle() {
        return userName+"工作圈";
    }

    @Override
    public void initData() {
        refresh(null);
    }

    @Override
    public List<CommentInfo> loadItems(int type) {
        // The same shared list is returned for every type, so the fragment sees later pages as
        // they are appended.
        return comments;
    }

    @Override
    public void setRefreshOnResume(boolean b) {
    }

    @Override
    public void onEmpClick(CommentInfo info) {
    }

    @Override
    public void onAttentionRemoved(CommentInfo info) {
    }

    @Override
    public void onAttentionAdded(CommentInfo info) {
    }

    @Override
    public boolean isEmpClickable() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public boolean autoInitFragment() {
        // The fragment is not built up front; loadPage creates it once the first page arrives.
        return false;
    }

    @Override
    public void loadPage(final Runnable callback) {
        JSONObject bodyJO = new JSONObject();
        bodyJO.put("tenant_id", BaseApplication.getTenantId());
        bodyJO.put("emp_guid", empGuid);
        bodyJO.put("category", category);
        bodyJO.put("biz_guid", bizGuid);
        bodyJO.put("page_num", pageNum);
        String params = StringUtils.buildQueryString(bodyJO);
        String interfaceName = "forum-service/v1/forum/list-by-emp" + params;

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                List<CommentInfo> infoList = JSON.parseArray(result,CommentInfo.class);
                // fastjson's parseArray gives null for null or empty text, which is reported as a
                // parse error with paging state left unchanged.
                if (infoList == null) {
                    alertError("数据解析异常");
                    return;
                }
                // Page 1 is a fresh load, so the list is emptied before adding, matching the
                // seenGuids reset done by refresh.
                if (pageNum == 1) {
                    comments.clear();
                }
                // Fewer than 20 items marks the last page: 20 items on page 1 move pageNum to 2
                // and keep hasMore true, then 7 items on page 2 set hasMore false and leave
                // pageNum at 2.
                if (infoList.size() < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }

                for (CommentInfo info : infoList) {
                    String guid = info.getGuid();
                    // A post whose guid was already added, for example one that shifted onto the
                    // next page between requests, is shown only once.
                    if (!seenGuids.contains(guid)) {
                        seenGuids.add(guid);
                        comments.add(info);
                    }
                }
                // The first successful load creates the fragment; later loads only refresh its
                // adapter.
                if (showFragment == null) {
                    initFragment();
                } else {
                    ((CommentListFragment)showFragment).refreshAdapter();
                }
            }
        });
        // callback is set as the parser's finally callback rather than inside the success handler.
        parser.setFinallyCallback(callback);
        NetWorkMgr.INSTANCE.execCloudInterface(interfaceName, false, parser);
    }

    @Override
    public void refresh(final Runnable callback) {
        // With pageNum back at 1 and seenGuids empty, loadPage clears comments and starts over.
        pageNum = 1;
        seenGuids.clear();
        loadPage(callback);
    }

    /**
     * 跳转页面回调
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data from request code 1503 are handled.
        if (data == null || requestCode != 1503) {
            return;
        }
        try {
            ReplyInfo replyInfo = (ReplyInfo) data.getSerializableExtra("EXTRA_DATA");
            if (replyInfo == null) {
                return;
            }
            // The reply carries the index of its post; an index below 0 or past the end of
            // comments is ignored.
            int commentPosition = replyInfo.getCommentPosition();
            if (commentPosition >= 0 && commentPosition < comments.size()) {
                comments.get(commentPosition).addReply(replyInfo);
                Fragment fragment = showFragment;
                if (fragment != null) {
                    ((CommentListFragment)fragment).refreshAdapter();
                }
            }
        } catch (Exception ex) {
            // Any exception while reading the extra, such as a failed cast, is printed and
            // otherwise ignored.
            ex.printStackTrace();
        }
    }

}
