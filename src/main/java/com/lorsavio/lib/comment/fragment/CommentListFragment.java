/*
 * Shows a pull-to-refresh comment list whose data and paging belong entirely to the hosting
 * activity, reached through the CommentActions interface. setQuery must run before the fragment's
 * activity is created, because onActivityCreated reads pageType and allowThumbUp.
 * onActivityCreated asks the host for the item list and then builds the UI. Pull-down and pull-up
 * gestures are forwarded to the host's refresh, canLoadMore and loadPage, each given a Runnable
 * that stops the layout's spinner. The fragment never edits the list itself; it only re-notifies
 * the adapter.
 */
package com.lorsavio.lib.comment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.adapter.CommentAdapter;
import com.lorsavio.lib.tool.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

import java.util.List;

import action.CommentActions;

import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
public class CommentListFragment extends Fragment {

    public int pageType;

    /**
     * Only pageType and allowThumbUp are kept; later steps read both when creating the adapter.
     */
    public void setQuery(String category, String bizGuid,int pageType, boolean allowThumbUp) {
        this.pageType = pageType;
        this.allowThumbUp = allowThumbUp;
    }

    public CommentAdapter adapter;
    public CommentActions host;
    public boolean allowThumbUp;
    public List items;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity)getActivity();
        // Items come only from a host that implements CommentActions; otherwise host and items
        // stay null.
        if (activity instanceof CommentActions) {
            host = (CommentActions) activity;
            items = host.loadItems(pageType);
        }
        // Runs after onCreateView, so getView normally returns the inflated layout here.
        initUI();
    }

    public BaseActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_fragment_list,null);
        return view;
    }

    private void initUI() {
        View view = getView();
        // Without a view nothing can be bound, so the user sees an error toast and the whole
        // activity closes.
        if (view == null) {
            CommonTools.showErrorToast(activity,"界面加载异常！");
            activity.finish();
            return;
        }
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refresh);
        ImageView no_data = view.findViewById(R.id.no_data);
        ListView lv = view.findViewById(R.id.lv);
        lv.setEmptyView(no_data);
        // Turning off auto load-more means a page is fetched only on an explicit pull-up gesture.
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
                // The host decides when loading ends and runs this Runnable to stop the refresh
                // spinner.
                host.refresh(new Runnable() {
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
                // When the host reports no further pages, a toast is shown and the footer is
                // closed at once so the spinner does not stay open.
                if (host.canLoadMore()) {
                    host.loadPage(new Runnable() {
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

        // The adapter shares the host's list reference, so host changes appear after
        // notifyDataSetChanged.
        adapter = new CommentAdapter(activity, host,items,allowThumbUp);
        lv.setAdapter(adapter);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host may change the list while this fragment is hidden, so the adapter is
        // re-notified when the fragment becomes visible.
        if (!hidden) {
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        // The adapter is null until initUI has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
