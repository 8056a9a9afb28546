/*
 * Shows a paged, pull-to-refresh list of comments filtered by date range, store name and,
 * depending on type, an employee keyword. onActivityCreated wires the views and the adapter, and
 * onResume normally calls refresh. refresh resets paging and calls loadPage, which builds a query
 * string from the filters and requests one page from forum-service. The success handler appends
 * new items to the comments list shared with the adapter. Paging state (pageNum, hasMore,
 * loadedGuids) and the loading flag are shared between refresh, loadPage and the refresh-layout
 * listeners, and loading is cleared only in the request's finally callback.
 */
package com.lorsavio.lib.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.activity.UserCommentlActivity2;
import com.lorsavio.lib.comment.adapter.CommentAdapter;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import action.CommentActions;

import callback.SuccessCallback;

/**
 * Acts as the CommentActions host for CommentAdapter, so row clicks and paging requests from the
 * adapter come back into this fragment.
 */
public class CommentListFragment3 extends Fragment implements CommentActions {

    /**
     * category, bizGuid and type are read by every loadPage call; onResume sends the first
     * request, so set them through setQueryParams before the fragment resumes.
     */
    public String category;
    public String bizGuid;
    public int type;
    public BaseActivity activity;
    public CommentAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public final List<CommentInfo> comments = new ArrayList<>();
    /**
     * Next page to request; a success handler that sees 1 clears the list before adding, and a
     * full page increments it.
     */
    public int pageNum = 1;
    public boolean hasMore = true;
    /**
     * Guids already shown since the last refresh, used to drop items that reappear when the
     * server's pages shift between requests.
     */
    public final HashSet<String> loadedGuids = new HashSet<>();
    public DateTimeSelectionView timeView;
    public SearchLayoutView storeSearchView;
    public SearchLayoutView keywordSearchView;
    /**
     * A false value skips exactly one automatic refresh in onResume and is then set back to true.
     */
    public boolean refreshOnResume = true;
    /**
     * True while a request is in flight; refresh uses it to avoid starting a second first-page
     * load.
     */
    public boolean loading = false;
    /**
     * Tracks whether the fragment is between onResume and onPause, so search input done events
     * refresh only while visible.
     */
    public boolean resumed = false;
    /**
     * Optional extra filter; it is sent as target_guid only when non-null.
     */
    public String targetGuid;

    public CommentListFragment3() {
    }

    private void initUI()
    {
        // The view exists only after onCreateView has run; without it, nothing can be bound, so
        // the hosting activity is closed.
        View root = getView();
        if (root == null)
        {
            activity.alertError("界面加载异常！");
            activity.finish();
            return;
        }

        SmartRefreshLayout refreshLayout = root.findViewById(R.id.refresh);
        ImageView emptyView = root.findViewById(R.id.no_data);
        ListView lv = root.findViewById(R.id.lv);
        View dividerView = root.findViewById(R.id.dividerView);
        timeView = root.findViewById(R.id.timeView);
        storeSearchView = root.findViewById(R.id.storeSearchView);
        keywordSearchView = root.findViewById(R.id.search);

        timeView.setVisibility(View.VISIBLE);
        storeSearchView.setVisibility(View.VISIBLE);
        storeSearchView.setHint("请输入门店名称");
        dividerView.setVisibility(View.VISIBLE);

        lv.setEmptyView(emptyView);

        // Types 4 and 5 hide the employee keyword search; isEmpClickable uses the same two values
        // to disable employee clicks.
        if (type == 4 || type == 5)
        {
            keywordSearchView.setVisibility(View.GONE);
        }
        else {
            keywordSearchView.setVisibility(View.VISIBLE);
            keywordSearchView.setHint("请输入员工名称");
        }

        // The query button refreshes whether or not the fragment is resumed, unlike the two search
        // fields below.
        timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String sdate, String edate) {
                refresh(null);
            }
        });

        storeSearchView.setDoneListener(new SearchLayoutView.OnInputActionDoneListener() {
            @Override
            public void onActionDone() {
                if (resumed)
                {
                    refresh(null);
                }
            }
        });

        keywordSearchView.setDoneListener(new SearchLayoutView.OnInputActionDoneListener() {
            @Override
            public void onActionDone() {
                if (resumed) {
                    refresh(null);
                }
            }
        });

        // Load-more runs only when the user drags up the footer, and never automatically on
        // reaching the end of the list.
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);

        BezierRadarHeader header = new BezierRadarHeader(activity);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        header.setEnableHorizontalDrag(true);
        refreshLayout.setRefreshHeader(header);

        BallPulseFooter ballPulseFooter = new BallPulseFooter(activity);
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, the footer is closed right away so the spinner does not keep
                // running.
                if (hasMore)
                {
                    loadPage(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }
                else {
                    CommonTools.showErrorToast(activity, "无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        adapter = new CommentAdapter(activity, this, comments, false);
        adapter.setShowStoreName(true);
        adapter.setShowThumbsUp(true);
        adapter.setAttentionMode(true);
        adapter.setLimitImages(true);
        adapter.setAllowDownload(true);
        adapter.setShowDetail(false);

        // Only type 3 asks the adapter for setNeedRefresh.
        if (type == 3)
        {
            adapter.setNeedRefresh(true);
        }

        lv.setAdapter(adapter);
    }

    public void setQueryParams(String category, String bizGuid, int type)
    {
        this.category = category;
        this.bizGuid = bizGuid;
        this.type = type;
    }

    public void setTargetGuid(String targetGuid) {
        this.targetGuid = targetGuid;
    }

    @Override
    public void refresh(Runnable afterRequestDone)
    {
        // A refresh requested mid-load is dropped, but its callback still runs so a
        // pull-to-refresh header is closed instead of spinning.
        if (loading)
        {
            if (afterRequestDone != null)
            {
                afterRequestDone.run();
            }
            return;
        }

        loading = true;
        // Paging and dedupe restart here; the visible list itself is cleared only when the first
        // page response arrives, so old rows stay on screen until then.
        pageNum = 1;
        loadedGuids.clear();

        loadPage(afterRequestDone);
    }

    @Override
    public void onAttentionAdded(CommentInfo commentInfo) {

    }

    @Override
    public void onAttentionRemoved(CommentInfo commentInfo) {

    }

    @Override
    public void onEmpClick(CommentInfo commentInfo) {
        UserCommentlActivity2.launch(activity, category, bizGuid, commentInfo.getEmpGuid(), commentInfo.getEmpName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set before initUI, which uses it to build the header, footer and
        // adapter.
        activity = (BaseActivity) getActivity();
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_fragment_list, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // For example, a caller that sets false before opening another screen gets no reload on
        // the next return, but does get one on the return after that.
        if (refreshOnResume)
        {
            refresh(null);
        }
        else {
            refreshOnResume = true;
        }
    }

    @Override
    public void setRefreshOnResume(boolean refreshOnResume) {
        this.refreshOnResume = refreshOnResume;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public boolean isEmpClickable() {
        return type != 4 && type != 5;
    }

    @Override
    public List<CommentInfo> loadItems(int page)
    {
        return null;
    }

    @Override
    public void loadPage(Runnable afterRequestDone) {
        // Set here as well as in refresh because load-more calls this method directly.
        loading = true;

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("tenant_id", BaseApplication.getTenantId());
        jsonParam.put("emp_guid", BaseApplication.getUserGuid());

        jsonParam.put("category", category);
        jsonParam.put("biz_guid", bizGuid);
        jsonParam.put("page_num", pageNum);

        // Types 1, 4 and every other value except 3 send type_str with qtype 1; type 3 sends qtype
        // 2 and no type_str.
        if (type == 1)
        {
            jsonParam.put("type_str", "拜访");
            jsonParam.put("qtype", 1);
        }
        else if (type == 3)
        {
            jsonParam.put("qtype", 2);
        }
        else if (type == 4)
        {
            jsonParam.put("type_str", "拜访");
            jsonParam.put("qtype", 1);
        }
        else {
            jsonParam.put("type_str", "拜访");
            jsonParam.put("qtype", 1);
        }

        // Sent as one "start,end" string built from the date picker's formatted dates.
        jsonParam.put("date_range", timeView.getFormatStartDate() + "," +  timeView.getFormatEndDate());

        if (!storeSearchView.isEmpty())
        {
            // Empty search fields are left out of the request rather than sent as empty values.
            jsonParam.put("store_name", storeSearchView.getContent());
        }
        if (!keywordSearchView.isEmpty())
        {
            jsonParam.put("keyword", keywordSearchView.getContent());
        }

        if (targetGuid != null)
        {
            jsonParam.put("target_guid", targetGuid);
        }

        // The parameters travel as a URL query string appended to the endpoint path, not as a
        // request body.
        String url = "forum-service/v1/forum/get-list" + StringUtils.buildQueryString(jsonParam);

        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String rspBody) {
                List<CommentInfo> result = JSON.parseArray(rspBody, CommentInfo.class);
                // On a parse failure the list and paging state are left as they were; loading is
                // still reset by the finally callback.
                if (result == null)
                {
                    activity.alertError("数据解析异常");
                    return;
                }

                if (pageNum == 1) {
                    comments.clear();
                }

                // A page of fewer than 20 items is taken as the last one; for example 20 items
                // move pageNum from 1 to 2, while 7 items set hasMore false and keep pageNum.
                if (result.size() < 20)
                {
                    hasMore = false;
                }
                else {
                    hasMore = true;
                    pageNum++;
                }

                for (CommentInfo item : result)
                {
                    String guid = item.getGuid();
                    // Duplicates are skipped before any processing, so an item already shown keeps
                    // its existing thumbs-up state.
                    if (loadedGuids.contains(guid))
                        continue;

                    loadedGuids.add(guid);

                    ArrayList<String> thumbupUserList = new ArrayList<>();
                    String thumbupUsers = item.getThumbup_users();
                    // thumbup_users is a comma-separated name list; for "a,b" and a current user
                    // name of "b", the item is marked as already thumbed up.
                    if (!TextUtils.isEmpty(thumbupUsers))
                    {
                        thumbupUserList.addAll(Arrays.asList(thumbupUsers.split(",")));
                    }
                    item.setThumbupAlready(thumbupUserList.contains(BaseApplication.getUserName()));
                    item.setThumbupUserList(thumbupUserList);
                    comments.add(item);
                }

                adapter.notifyDataSetChanged();
            }
        });
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                // Reached after the success handler, so a refresh finishes only after the list has
                // been updated.
                loading = false;
                if (afterRequestDone != null)
                {
                    afterRequestDone.run();
                }
            }
        });
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }
}
