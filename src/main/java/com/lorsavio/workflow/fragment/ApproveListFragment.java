/*
 * Shows a paged list of workflow tasks for one of four categories, picked by approveType, and
 * opens a task when its row is tapped. Each refresh bumps requestGeneration, empties items and
 * starts again from page 1; load-more asks for the page at pageIndex. The loader for the current
 * type sends pageSize, pageIndex and the stored user guid to its own endpoint. Its success handler
 * parses the "result" array into TaskInfo, appends it to items and updates pageIndex and hasMore.
 * MyAdapter draws rows from the shared items list, and clicks pass the type and task to
 * WorkflowActionDispatcher. setApproveType should be called before the fragment resumes, because
 * onResume refreshes with whatever type is set.
 */
package com.lorsavio.workflow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.workflow.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import callback.SuccessCallback;
import app.config.ServiceNames;
import app.workflow.dispatch.WorkflowActionDispatcher;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ApproveListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Host activity cast once in onActivityCreated; every loader uses it for the wait dialog and
     * the parser, and the adapter uses it to inflate rows.
     */
    private BaseActivity activity;
    /**
     * Last value from onHiddenChanged; onResume refreshes only while this is false.
     */
    private boolean hidden;
    private MyAdapter adapter;
    private String cloudAccount;

    private String userGuid;

    // 0: my applications, 1: to do, 2: done, 3: copied to me
    private int approveType;

    /**
     * One list holds every page loaded so far. refresh clears it, success handlers append to it,
     * and the adapter and onItemClick index into it.
     */
    private List<TaskInfo> items = new ArrayList<>();
    private int colorOrange;
    private int colorRed;
    private int colorGreen;

    /**
     * Reset to true by refresh, and set false once a page comes back short or unparsable. The
     * load-more listener reads it to decide whether to send a request.
     */
    private boolean hasMore = true;

    /**
     * Page number sent to the server, starting at 1. It advances only after a full page arrives.
     * With pageSize 10: page 1 returns 10 rows, so pageIndex becomes 2; page 2 returns 4 rows, so
     * hasMore turns false and pageIndex stays 2.
     */
    private int pageIndex=1;
    private int pageSize = 10;

    /**
     * Bumped by refresh. A page response whose number no longer matches is not applied.
     */
    private int requestGeneration;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Account key passed to every execCloudInterface call made by the loaders.
        cloudAccount = ServiceNames.getApiKey();
        activity = (BaseActivity) getActivity();

        // Falls back to "" when nothing is stored. The value is sent as userId, or as promoterId
        // for type 0.
        userGuid = DbEditor.INSTANCE.getString("userGuid","");
        // Colors are resolved once here so getView can tint each status without further resource
        // lookups.
        colorOrange= activity.getResources().getColor(R.color.text_orange_3);
        colorRed = activity.getResources().getColor(R.color.text_red);
        colorGreen = activity.getResources().getColor(R.color.text_green_3);
        // initUI calls getView(), so it must run after onCreateView has returned the layout.
        initUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_list,null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!hidden){
            // Passes no callback, because this reload was not started by the refresh header and
            // nothing needs finishing.
            refresh(null);
        }
    }

    private void initUI(){
        ListView listView = (ListView) getView().findViewById(R.id.panel_listview);
        ImageView emptyView = (ImageView) getView().findViewById(R.id.panel_emptyview);
        // The ListView shows this image in place of the list whenever the adapter count is 0, for
        // example right after refresh clears items.
        listView.setEmptyView(emptyView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)getView().findViewById(R.id.refresh);
        // Automatic load-more is off, so the next page is requested only through the load-more
        // listener below.
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // finishRefresh is handed to the loader, which registers it as the parser's
                // finally callback so the header stops once the request ends.
                refresh(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // When no more pages exist, the footer is closed at once and a short toast is
                // shown, with no request sent.
                if(hasMore) {
                    dispatchRequest(new Runnable() {
                        @Override
                        public void run() {
                            refreshlayout.finishLoadMore();
                        }
                    });
                }else{
                    refreshlayout.finishLoadMore();
                    CommonTools.showShortToast(activity,"无更多数据！");
                }
            }
        });
    }

    // Loads the next page of the list that matches the current approve type
    private void dispatchRequest(Runnable runnable){
        if(approveType ==0){
            loadMyApplyList(runnable);
        }else if(approveType ==1){
            loadTodoList(runnable);
        }else if(approveType ==2){
            loadHaveDoneList(runnable);
        }else if(approveType ==3){
            loadCcList(runnable);
        }
    }

    /**
     * Stores the type only. The list is reloaded on the next refresh, and rows already inflated
     * keep the type-3 setup made when they were created.
     */
    public void setApproveType(int approveType) {
        this.approveType = approveType;
    }

    public void refresh(final Runnable runnable) {
        // Bumped first, so any page request still in flight finds a mismatched generation and is
        // ignored rather than appended to the new list.
        requestGeneration++;
        // pageIndex is reset before dispatchRequest because the loader reads it while building the
        // URL, not when the response arrives.
        pageIndex=1;
        items.clear();
        // Notifying right away empties the visible list before the new page comes back.
        adapter.notifyDataSetChanged();
        hasMore = true;
         dispatchRequest(runnable);
    }

    private void loadCcList(final Runnable runnable) {
        // Snapshot of the generation at send time. The success handler compares it with the live
        // field.
        final int generation = requestGeneration;
        if(activity==null){
            return;
        }
        activity.showWaitDialog("更新数据中...");
        NetResultParser p = new NetResultParser(activity);
        p.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseResult) {
                // Example: page 3 is in flight under generation 5 when the user pulls to refresh,
                // so the generation becomes 6. The late page-3 response no longer matches and is
                // dropped, so it neither appends to the cleared list nor advances pageIndex.
                if(generation != requestGeneration) return;
                // An empty body, or an empty "result" field, changes nothing, and hasMore stays
                // true.
                if(!TextUtils.isEmpty(responseResult)) {
                    JSONObject responseJson = JSON.parseObject(responseResult);
                    String result = responseJson.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        List<TaskInfo> ccEntityList = JSON.parseArray(result, TaskInfo.class);
                        // An unparsable array ends paging with nothing appended.
                        if(ccEntityList==null) {
                            hasMore = false;
                            return;
                        }
                        // A page shorter than pageSize is taken as the last one. Only a full page
                        // moves pageIndex on, so the next load-more asks for the following page.
                        if(ccEntityList.size()<pageSize){
                            hasMore = false;
                        }else{
                            pageIndex++;
                        }
                        items.addAll(ccEntityList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        p.setFinallyCallback(runnable);
        // pageIndex is read now, so a load-more request asks for the page advanced by the previous
        // full response.
        String opUrl = "workflow-service2/wf/cc_to_me_list?pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&userId=" + userGuid;
        NetPostMgr.INSTANCE.execCloudInterface(cloudAccount, opUrl, false, false, p);
    }

    /**
     * Same request and parsing as loadCcList, against the havedone_list endpoint.
     */
    private void loadHaveDoneList(final Runnable runnable){
        final int generation = requestGeneration;
        if(activity==null){
            return;
        }
        activity.showWaitDialog("更新数据中...");
        NetResultParser p = new NetResultParser(activity);
        p.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseResult) {
                if(generation != requestGeneration) return;
                if(!TextUtils.isEmpty(responseResult)) {
                    JSONObject responseJson = JSON.parseObject(responseResult);
                    String result = responseJson.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        List<TaskInfo> ccEntityList = JSON.parseArray(result, TaskInfo.class);
                        if(ccEntityList==null) {
                            hasMore = false;
                            return;
                        }
                        if(ccEntityList.size()<pageSize){
                            hasMore = false;
                        }else{
                            pageIndex++;
                        }
                        items.addAll(ccEntityList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        p.setFinallyCallback(runnable);
        String opUrl = "workflow-service2/wf/havedone_list?pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&userId=" + userGuid;
        NetPostMgr.INSTANCE.execCloudInterface(cloudAccount, opUrl, false, false, p);
    }

    private void loadTodoList(final Runnable runnable){
        final int generation = requestGeneration;
        activity.showWaitDialog("更新数据中...");
        NetResultParser p = new NetResultParser(activity);
        p.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseResult) {
                if(generation != requestGeneration) return;
                if(!TextUtils.isEmpty(responseResult)) {
                    JSONObject responseJson = JSON.parseObject(responseResult);
                    String result = responseJson.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        List<TaskInfo> ccEntityList = JSON.parseArray(result, TaskInfo.class);
                        if(ccEntityList==null) {
                            hasMore = false;
                            return;
                        }
                        if(ccEntityList.size()<pageSize){
                            hasMore = false;
                        }else{
                            pageIndex++;
                        }
                        items.addAll(ccEntityList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        p.setFinallyCallback(runnable);
        String opUrl = "workflow-service2/wf/todo_list?pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&userId=" + userGuid;
        NetPostMgr.INSTANCE.execCloudInterface(cloudAccount, opUrl, false, false, p);
    }

    /**
     * Same request and parsing as loadCcList, against my_apply_list. The user guid is sent as
     * promoterId instead of userId.
     */
    private void loadMyApplyList(final Runnable runnable){
        final int generation = requestGeneration;
        activity.showWaitDialog("更新数据中...");
        NetResultParser p = new NetResultParser(activity);
        p.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String responseResult) {
                if(generation != requestGeneration) return;
                if(!TextUtils.isEmpty(responseResult)) {
                    JSONObject responseJson = JSON.parseObject(responseResult);
                    String result = responseJson.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        List<TaskInfo> ccEntityList = JSON.parseArray(result, TaskInfo.class);
                        if(ccEntityList==null) {
                            hasMore = false;
                            return;
                        }
                        if(ccEntityList.size()<pageSize){
                            hasMore = false;
                        }else{
                            pageIndex++;
                        }
                        items.addAll(ccEntityList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        p.setFinallyCallback(runnable);
        String opUrl = "workflow-service2/wf/my_apply_list?pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&promoterId=" + userGuid;
        NetPostMgr.INSTANCE.execCloudInterface(cloudAccount, opUrl, false, false, p);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, so the tapped row maps to the task loaded at that
        // index.
        TaskInfo data = items.get(position);
        // The current approveType goes along, so the action taken depends on which list the task
        // came from.
        WorkflowActionDispatcher.dispatch(activity,approveType,data,position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes while visible, for example after
        // returning from a task screen.
        if(!hidden){
            refresh(null);
        }
    }

    /**
     * Reads the fragment's items field directly. Row views are reused through a ViewHolder stored
     * in the view's tag.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(items==null){
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Views are looked up and configured only when a row is first inflated. Later binds
            // reuse the holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_approve_list, null);
                viewHolder.setImageView((CommonImageView) convertView.findViewById(R.id.image));
                viewHolder.setTvName((TextView) convertView.findViewById(R.id.tv_name));
                viewHolder.setTvType((TextView) convertView.findViewById(R.id.tv_type));
                viewHolder.setTvStatus((TextView) convertView.findViewById(R.id.tv_status));
                viewHolder.setTvStartTimePre((TextView) convertView.findViewById(R.id.tv_start_time_pre));
                viewHolder.setTvStartTime((TextView) convertView.findViewById(R.id.tv_start_time));
                viewHolder.setTvEndTimeLayout(convertView.findViewById(R.id.tv_end_time_layout));
                viewHolder.setTvEndTime((TextView) convertView.findViewById(R.id.tv_end_time));
                viewHolder.getImageView().setCircularImage(true);
                viewHolder.getImageView().setDefaultImageResId(R.drawable.ic_user_head);
                // For type 3, the start-time label is changed and the end-time row hidden. This
                // happens only at inflation, so it follows approveType as it was when the row view
                // was created.
                if(approveType ==3){
                    viewHolder.getTvStartTimePre().setText("抄送时间：");
                    viewHolder.getTvEndTimeLayout().setVisibility(View.GONE);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            TaskInfo entity = items.get(position);

            String icon = ImageHelper.buildShowImageUrl(entity.getPromoterIcon());
            viewHolder.getImageView().loadImage(icon);
            // For type 0, a post name stored in DbEditor is added after the promoter name in
            // parentheses, giving "<name>(<post>)". A null or empty stored value leaves the plain
            // name.
            if(approveType ==0){
                String postName = DbEditor.INSTANCE.getString("yum_mainpost_name",null);
                if(TextUtils.isEmpty(postName)) {
                    viewHolder.getTvName().setText(entity.getPromoterName());
                }else{
                    viewHolder.getTvName().setText(entity.getPromoterName()+"("+postName+")");
                }
            }else{
                viewHolder.getTvName().setText(entity.getPromoterName());
            }

            viewHolder.getTvType().setText(entity.getSubject());
            String state = entity.getState();
            // Orange is the default. One listed state turns green, two stay orange, one turns red,
            // and any unlisted state keeps orange.
            int color=colorOrange;
            if("已完成".equals(state)){
                color = colorGreen;
            }else if("处理中".equals(state)||"审批中".equals(state)){
                color = colorOrange;
            }else if("已撤回".equals(state)){
                color = colorRed;
            }
            viewHolder.getTvStatus().setText(state);
            viewHolder.getTvStatus().setTextColor(color);

            // Dates arrive as millisecond strings. A null value shows empty text, and a
            // non-numeric value is converted to 0 before formatting.
            String createTime = entity.getCreateDate();
            String startTimeStr  = "";
            if(createTime!=null){
                startTimeStr = DateUtil.formatMillis(NumberUtils.toLongOrZero(createTime),"yyyy-MM-dd HH:mm:ss");
            }
            String endTime = entity.getEndDate();
            String endTimeStr  = "";
            if(endTime!=null){
                endTimeStr = DateUtil.formatMillis(NumberUtils.toLongOrZero(endTime),"yyyy-MM-dd HH:mm:ss");
            }
            // Both texts are set on every bind, so a recycled row never keeps the previous task's
            // times.
            viewHolder.getTvStartTime().setText(startTimeStr);
            viewHolder.getTvEndTime().setText(endTimeStr);

           return convertView;
        }

        /**
         * Holds the views found at inflation so later binds of a reused row skip the findViewById
         * calls.
         */
        public class ViewHolder {
            private TextView tvEndTime;
            private TextView tvName;
            private TextView tvType;
            private TextView tvStatus;
            private TextView tvStartTime;
            private CommonImageView imageView;
            private TextView tvStartTimePre;
            private View tvEndTimeLayout;

            public CommonImageView getImageView() {
                return imageView;
            }

            public void setImageView(CommonImageView imageView) {
                this.imageView = imageView;
            }

            public TextView getTvEndTime() {
                return tvEndTime;
            }

            public void setTvEndTime(TextView tvEndTime) {
                this.tvEndTime = tvEndTime;
            }

            public TextView getTvName() {
                return tvName;
            }

            public void setTvName(TextView tvName) {
                this.tvName = tvName;
            }

            public TextView getTvType() {
                return tvType;
            }

            public void setTvType(TextView tvType) {
                this.tvType = tvType;
            }

            public TextView getTvStatus() {
                return tvStatus;
            }

            public void setTvStatus(TextView tvStatus) {
                this.tvStatus = tvStatus;
            }

            public TextView getTvStartTime() {
                return tvStartTime;
            }

            public void setTvStartTime(TextView tvStartTime) {
                this.tvStartTime = tvStartTime;
            }

            public TextView getTvStartTimePre() {
                return tvStartTimePre;
            }

            public void setTvStartTimePre(TextView tvStartTimePre) {
                this.tvStartTimePre = tvStartTimePre;
            }

            public View getTvEndTimeLayout() {
                return tvEndTimeLayout;
            }

            public void setTvEndTimeLayout(View tvEndTimeLayout) {
                this.tvEndTimeLayout = tvEndTimeLayout;
            }
        }
    }
}
