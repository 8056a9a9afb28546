/*
 * Loads forum comments page by page from a server endpoint, and acts as its own CommentActions
 * host, so the adapter calls back into this fragment. setQuery must set category, bizGuid and type
 * before the fragment's activity is created, because initUI configures the adapter from type. The
 * shared state is pageNum, hasMore, loadedGuids and the items list. refresh resets paging,
 * loadPage sends the request, and the success handler decides whether to clear the list, advances
 * the page, skips duplicate guids and fills in thumbs-up data. onResume reloads the list on every
 * resume, unless setRefreshOnResume(false) was called just before.
 */
package com.lorsavio.lib.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.adapter.CommentAdapter;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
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

import action.CommentActions;

import callback.SuccessCallback;

import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
public class CommentListFragment2 extends Fragment implements CommentActions{

    public String category;
    public String bizGuid;
    public int type;
    public CommentAdapter adapter;
    /**
     * Final so the adapter always holds the same list, which is cleared and appended in place.
     */
    public final List items = new ArrayList();
    /**
     * One-based number of the next page to request; it advances only after a full page arrives.
     */
    public int pageNum = 1;
    public boolean hasMore = true;
    /**
     * Guids added since the last refresh, used to drop entries repeated across pages.
     */
    public final HashSet loadedGuids = new HashSet<>();


    public void setQuery(String category, String bizGuid, int type) {
        this.category = category;
        this.bizGuid = bizGuid;
        this.type = type;
    }

    @Override
    public void refresh(Runnable callback) {
        // Items are not cleared here; the success handler clears them once page 1 arrives, so old
        // content stays visible while the request runs.
        pageNum = 1;
        loadedGuids.clear();
        loadPage(callback);
    }

    /**
     * Employee clicks and attention changes do nothing here, and isEmpClickable returns false.
     */
    @Override
    public void onEmpClick(CommentInfo commentInfo) {
    }

    @Override
    public void onAttentionAdded(CommentInfo commentInfo) {

    }

    @Override
    public void onAttentionRemoved(CommentInfo commentInfo) {

    }

    public BaseActivity activity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity)getActivity();
        initUI();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_fragment_list,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume triggers a load because the flag starts true. After
        // setRefreshOnResume(false), exactly one resume is skipped and the flag is set back to
        // true.
        if (refreshOnResume) {
            refresh(null);
        } else {
            refreshOnResume = true;
        }
    }

    public boolean refreshOnResume = true;

    @Override
    public void setRefreshOnResume(boolean refreshOnResume) {
        this.refreshOnResume = refreshOnResume;
    }

    private void initUI() {
        View view = getView();
        if (view == null) {
            activity.alertError("界面加载异常！");
            activity.finish();
            return;
        }
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refresh);
        ImageView no_data = view.findViewById(R.id.no_data);
        ListView lv = view.findViewById(R.id.lv);
        lv.setEmptyView(no_data);
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);
        BezierRadarHeader radarHeader = new BezierRadarHeader(activity);
        radarHeader.setPrimaryColor(getResources().getColor(R.color.text_blue));
        radarHeader.setEnableHorizontalDrag(true);
        refreshLayout.setRefreshHeader(radarHeader);
        refreshLayout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refresh(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                if (hasMore) {
                    loadPage(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                } else {
                    CommonTools.showErrorToast(activity,"无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        adapter = new CommentAdapter(activity, this, items,false);
        adapter.setShowStoreName(true);
        adapter.setNeedRefresh(true);
        adapter.setAttentionMode(true);
        adapter.setLimitImages(true);
        adapter.setAllowDownload(true);
        adapter.setShowDetail(false);
        // Only type 3 turns on the thumbs-up display.
        if (type == 3) {
            adapter.setShowThumbsUp(true);
        }
        lv.setAdapter(adapter);
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public boolean isEmpClickable() {
        return false;
    }

    @Override
    public List loadItems(int pageType) {
        // This fragment keeps its own items list, so nothing is supplied through this call.
        return null;
    }

    @Override
    public void loadPage(final Runnable callback) {
        // qtype is put first and then overwritten. Types 1 and 2 add a fixed type_str and keep
        // qtype 1, and any other type sends qtype 2. For example, type 3 with pageNum 2 sends
        // qtype 2 and page_num 2, with no type_str.
        JSONObject queryParams = new JSONObject();
        queryParams.put("qtype", 1);
        queryParams.put("tenant_id", BaseApplication.getTenantId());
        queryParams.put("emp_guid", BaseApplication.getUserGuid());
        queryParams.put("category",category);
        queryParams.put("biz_guid",bizGuid);
        queryParams.put("page_num",pageNum);
        if (type == 1) {
            queryParams.put("type_str", "拜访");
            queryParams.put("qtype", 1);
        } else if (type == 2) {
            queryParams.put("type_str", "活动");
            queryParams.put("qtype", 1);
        } else {
            queryParams.put("qtype", 2);
        }

        String url = "forum-service/v1/forum/list" + StringUtils.buildQueryString(queryParams);
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String json) {
                // If the JSON cannot be read as a list of CommentInfo, an error is shown and
                // items, pageNum and hasMore are left unchanged.
                List list = JSON.parseArray(json, CommentInfo.class);
                if (list == null) {
                    activity.alertError("数据解析异常");
                    return;
                }
                // Page 1 means a fresh load, so the old entries are dropped only now that the new
                // data has arrived.
                if (pageNum == 1) {
                    items.clear();
                }
                // Twenty items counts as a full page. For example, page 1 returns 20, so pageNum
                // becomes 2 and hasMore stays true; page 2 then returns 7, so hasMore becomes
                // false and pageNum stays 2.
                if (list.size() < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }
                for (CommentInfo cominfo : (List<CommentInfo>) list) {
                    String guid = cominfo.getGuid();
                    // A guid already seen since the last refresh is skipped, so an item that moved
                    // between pages is not shown twice.
                    if (!loadedGuids.contains(guid)) {
                        loadedGuids.add(guid);
                    }  else {
                        continue;
                    }

                    /**
                     * 提取点赞的人员
                     */
                    ArrayList thumbupNameList = new ArrayList<>();
                    // thumbup_users is a comma-separated list of names. For example, "a,b" gives
                    // ["a","b"], while null or empty gives an empty list. The current user counts
                    // as having liked the item only when their user name matches one entry
                    // exactly.
                    String thumbupUsers = cominfo.getThumbup_users();
                    if (!TextUtils.isEmpty(thumbupUsers)) {
                        thumbupNameList.addAll(Arrays.asList(thumbupUsers.split(",")));
                    }
                    cominfo.setThumbupAlready(thumbupNameList.contains(BaseApplication.getUserName()));
                    cominfo.setThumbupUserList(thumbupNameList);

                    items.add(cominfo);
                }
                // The adapter is notified once per response, even when page 1 clears the list and
                // no new item is added.
                adapter.notifyDataSetChanged();
            }
        });
        parser.setFinallyCallback(callback);
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }
}
