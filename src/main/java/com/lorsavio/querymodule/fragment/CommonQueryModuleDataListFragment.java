/*
 * Shows a paged, filterable list of JSON records for a query module whose layout, filter
 * conditions and click action come from a QueryModuleInfo, supplied through init or built by
 * loadModuleInfo. That info must be set before onActivityCreated, because that method calls initUI
 * to wire the filter views, the pull-to-refresh and the adapter, then setupConditions to bind each
 * condition to a filter view, then reload for the first page. fetchData requests 20 rows per page,
 * handleLoadedData merges them into allData without duplicates, and filterList copies the rows
 * that match the search text and selected value into filteredList, which the adapter displays. The
 * filter views write straight into the dateQueryParam and selectQueryParam objects, which are the
 * same objects held in moduleInfo's condition and parameter lists.
 */
package com.lorsavio.querymodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.bean.Pager;
import com.lorsavio.lib.net.querymodule.bean.BaseQueryParam;
import com.lorsavio.lib.net.querymodule.bean.Parameter;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.querymodule.R;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.creator.QueryModuleInfo;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.dispatch.ActionRouter;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.form.field.ContentSettable;
import callback.SuccessCallback;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import refresh.api.RefreshLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CommonQueryModuleDataListFragment extends Fragment {

    /**
     * Range picker, shown and bound only when a condition of view type "date" exists.
     */
    public DateTimeSelectionView dateTimeView;
    /**
     * Single-day or single-month picker, used by "singleDate" and "singleMonth" conditions.
     */
    public DateSelectView dateSelectView;
    public FormSelectView formSelectView;
    public SearchLayoutView searchLayout;

    public BaseActivity activity;
    /**
     * Content description that marks item views which must be blanked when a record has no value
     * for their tag key.
     */
    public String emptyContentDescription;
    /**
     * Values handed in by the host, looked up by each condition's receive key to fill hidden
     * conditions and select sub-conditions.
     */
    public HashMap receivedValues;

    public View timeDivider;
    public QueryModuleInfo moduleInfo;
    public ICreateQuery createQuery;

    public CommonAdapter adapter;
    /**
     * Rows currently shown by the adapter, always rebuilt from allData by filterList.
     */
    public List filteredList = new ArrayList();
    /**
     * Every row loaded since the last page-1 response, across all pages, before search or select
     * filtering.
     */
    public List allData = new ArrayList();
    /**
     * Next page to request; while it is 1, the next response replaces allData instead of appending
     * to it.
     */
    public int pageNumber = 1;
    /**
     * Set false when a page returns fewer than 20 rows; load-more then only shows a message.
     */
    public boolean hasMore = true;
    /**
     * Unique-key values already added to allData, so rows repeated across pages are dropped;
     * cleared by reload.
     */
    public HashSet uniqueKeys = new HashSet();
    /**
     * The one condition driven by the date pickers; a later date-type condition replaces an
     * earlier one, whose values are nulled first.
     */
    public BaseQueryParam dateQueryParam;
    public BaseQueryParam selectQueryParam;
    /**
     * Stays true until onActivityCreated has made the first load, which keeps setUserVisibleHint
     * from reloading before the views exist.
     */
    public boolean isFirst = true;

    /**
     * Takes a ready module description; if it is null, an error is shown and the activity goes
     * back. The activity field is not set here but in onActivityCreated.
     */
    public void init(BaseActivity activity, QueryModuleInfo moduleInfo,ICreateQuery createQuery,HashMap receivedValues){
        this.moduleInfo = moduleInfo;
        this.createQuery = createQuery;
        this.receivedValues = receivedValues;
        if(moduleInfo==null){
            activity.alertError("界面加载异常！");
            activity.back();
        }
    }

    /**
     * ICreateQuery.create takes precedence; only when it yields nothing is the asset
     * "querymodule/<moduleId>" parsed with fastjson. Any exception on the way clears moduleInfo,
     * so the null check below reports the load error.
     */
    public void loadModuleInfo(final BaseActivity activity, String moduleId, ICreateQuery createQuery){
        this.createQuery = createQuery;
        try {
            if(createQuery!=null){
                moduleInfo = createQuery.create();
            }
            if(moduleInfo==null&&moduleId!=null) {
                String querymodule = FileUtils.readAssetFile(activity, "querymodule/" + moduleId);
                if (querymodule != null) {
                    moduleInfo = JSON.parseObject(querymodule, QueryModuleInfo.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            moduleInfo = null;
        }

        if(moduleInfo==null){
            activity.alertError("界面加载异常！");
            activity.back();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.querymodule_fragment_datalist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fetchData does nothing while activity is null, which is why the first reload is made
        // here and not earlier.
        activity = (BaseActivity) getActivity();
        emptyContentDescription = getString(R.string.contentDescription_querymodule_emptyable);
        initUI();
        // Must follow initUI, since setupQueryParam reads and shows the pickers that initUI looks
        // up.
        setupConditions();
        // Only the first creation fetches; a recreated view gets a new adapter over the same
        // filteredList and so shows the rows already loaded.
        if(isFirst) {
            reload(null);
            isFirst = false;
        }
    }

    private void initUI(){
        View root = getView();
        // Without a root view nothing is wired and the views stay null.
        if(root==null){
            return;
        }
        dateTimeView = (DateTimeSelectionView) root.findViewById(R.id.panel_timeview);
        dateSelectView = root.findViewById(R.id.panel_timeview2);
        timeDivider = root.findViewById(R.id.panel_divider_time);
        formSelectView = (FormSelectView) root.findViewById(R.id.panel_selectview);

        searchLayout = root.findViewById(R.id.search_layout);

        SmartRefreshLayout refreshLayout = root.findViewById(R.id.panel_refresh);
        ImageView imgEmptyView = (ImageView) root.findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) root.findViewById(R.id.panel_listview);
        dateSelectView.setDividerViewVisible(false);

        // The empty image appears whenever filteredList has no rows, including after a search that
        // matches nothing.
        listView.setEmptyView(imgEmptyView);
        if(!moduleInfo.isShowDivider()){
            listView.setDividerHeight(0);
        }

        // Changing the range only updates the condition's values; the fetch waits for the query
        // button below, unlike the single-date picker, which reloads at once.
        dateTimeView.setListener(new DateTimeSelectionView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(Date newDate, boolean isQuery) {
                if(dateQueryParam !=null){
                    dateQueryParam.setValue(dateTimeView.getFormatStartDate());
                    dateQueryParam.setValue2(dateTimeView.getFormatEndDate());
                }
            }
        });
        dateSelectView.setListener(new DateSelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String formatDate) {
                if(dateQueryParam !=null){
                    dateQueryParam.setValue(dateSelectView.getDateStr());
                    reload(null);
                }
            }
        });
        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDate, String endDate) {
                reload(null);
            }
        });

        formSelectView.setDividerMargin(0);
        // A selection is applied locally to the loaded rows; no new request is made.
        formSelectView.setListener(new FormSelectView.OnSelectedListener() {
            @Override
            public void onSelected(String value, String content) {
                if(selectQueryParam !=null){
                    selectQueryParam.setValue(value);
                    // With an empty search box the list is refiltered directly; otherwise the box
                    // is cleared instead.
                    if(TextUtils.isEmpty(searchLayout.getContent())) {
                        filterList(null);
                    }else {
                        searchLayout.setContent("");
                    }
                }
            }
        });
        if(moduleInfo.isEnableSearch()) {
            String searchHint = moduleInfo.getSearchHint();
            if (searchHint == null) {
                searchHint = "请输入信息";
            }
            searchLayout.setHint(searchHint);
        }else {
            searchLayout.setVisibility(View.GONE);
        }

        //刷新控件设置
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setAutoLoadMoreEnabled(false);
        refreshLayout.setDragRate(0.5f);
        //设置 贝塞尔雷达 Header
        BezierRadarHeader header = new BezierRadarHeader(activity);
        header.setPrimaryColor(getResources().getColor(R.color.text_blue));
        refreshLayout.setRefreshHeader(header);
        // Pull-to-refresh restarts from page 1; the Runnable closing the header is passed to
        // fetchData, which attaches it to the result parser as its finally callback.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload(new Runnable() {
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
                // When the last page was short, no request is made: a message is shown and the
                // footer is closed at once.
                if(hasMore) {
                    fetchData(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }else {
                    activity.alertError("无更多数据！");
                    refreshLayout.finishLoadMore();
                }
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                filterList(content);
            }
        });
        // The item layout is named by the module info and resolved to a resource id at runtime.
        String listItemLayout = moduleInfo.getDataLayoutRes();
        final int resId = getResources().getIdentifier(listItemLayout, "layout", activity.getPackageName());

        // With a click action and auto-added click icon, every row uses a frame layout, and the
        // module's own layout is inflated into that frame.
        final boolean checkClickIcon =  !TextUtils.isEmpty(moduleInfo.getClickAction())&&moduleInfo.isAutoAddClickIcon();
        int itemId = checkClickIcon? R.layout.querymodule_list_item_frame:resId;

        adapter = new CommonAdapter<JSONObject>(activity,itemId,filteredList) {
            @Override
            public void convert(ViewHolder viewHolder, final JSONObject data, final int position) {
                View contentRoot = null;
                if(checkClickIcon){
                    LinearLayout panelItemFrame = (LinearLayout) viewHolder.getView(R.id.panel_item_frame);
                    // A frame with a single child has not yet received the module layout, so it is
                    // inflated once and put at index 0 with weight 1 to take the width left over;
                    // a recycled frame already holds it at index 0.
                    if(panelItemFrame.getChildCount()==1){
                        contentRoot = LayoutInflater.from(activity).inflate(resId, null);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.weight = 1.0f;
                        panelItemFrame.addView(contentRoot, 0, lp);
                    }else {
                        contentRoot = panelItemFrame.getChildAt(0);
                    }
                }else {
                    // Without the frame, the recycled convert view is the module layout itself.
                    contentRoot = viewHolder.getConvertView();
                }

                bindItemData(contentRoot,data,position);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Each record key is matched to the view tagged with that key, and a null value is shown as
     * "". Afterwards, views carrying emptyContentDescription whose tag key is missing from the
     * record are blanked, so a recycled row keeps no stale value. For example, with record
     * {name:"A"}, a view tagged "phone" with that description is set to "". Marked views are
     * blanked this way only when the key is missing from the record.
     */
    public final void bindItemData(View contentRoot,final JSONObject data, final int position){
        Iterator<String> it = data.keySet().iterator();
        while (it.hasNext()){
            String key = it.next();
            View view = contentRoot.findViewWithTag(key);
            if(view==null){
                continue;
            }
            String value = data.getString(key);
            value= value==null?"":value;
            renderValue(view,key,value);
        }
        //处理没有数据key的view
        ArrayList<View> noContentViews = new ArrayList<View>();
        contentRoot.findViewsWithText(noContentViews, emptyContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : noContentViews) {
            String tag = view.getTag()==null?null:view.getTag().toString();
            if(tag!=null&&!data.containsKey(tag)){
                renderValue(view,tag,"");
            }
        }
        // The unique-key field of the row is passed as the identifier to the click action,
        // together with the whole record.
        final String guid = data.getString(moduleInfo.getDataUniqueKey());
        final String clickAction = moduleInfo.getClickAction();
        if(clickAction!=null) {
            contentRoot.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    ActionRouter.handleAction(activity, clickAction, guid,data);
                }
            });
        }

        // The ICreateQuery hook runs after the default binding, so it sees, and may override, what
        // was rendered above.
        if(createQuery !=null){
            createQuery.covertDataView(activity,adapter, contentRoot, data, position, receivedValues,filteredList);
        }
    }

    /**
     * Conditions are set up before parameters, so if both hold date-type or select entries, the
     * parameter processed last becomes the shared date or select condition.
     */
    public final void setupConditions(){
        List<QueryCnd> conditions = moduleInfo.getConditions();
        if(conditions!=null&&!conditions.isEmpty()){
            for (QueryCnd cnd : conditions) {
                String viewType = cnd.getViewType();
                setupQueryParam(viewType,cnd);
            }
        }
        List<Parameter> parameters = moduleInfo.getParameters();
        if(parameters!=null&&!parameters.isEmpty()){
            for (Parameter parameter : parameters) {
                String viewType = parameter.getViewType();
                setupQueryParam(viewType,parameter);
            }
        }
    }

    /**
     * A null view type counts as "hidden". A hidden entry takes its value from DbEditor when it
     * has a shared key (defaulting to ""), else from receivedValues when a received value exists;
     * otherwise its value is left unchanged.
     */
    public final void setupQueryParam(String viewType, BaseQueryParam param){
        if (viewType==null){
            viewType="hidden";
        }
        if ("hidden".equals(viewType)) {
            String sharedPrefrenceKey = param.getSharedKey();
            String receiveKey = param.fetchReceiveKey();
            if (sharedPrefrenceKey!=null) {
                String data = DbEditor.INSTANCE.getString(sharedPrefrenceKey, "");
                param.setValue(data);
            }else if(receiveKey!=null) {
                if(receivedValues!=null) {
                    String receivedValue = (String) receivedValues.get(receiveKey);
                    if (receivedValue != null) {
                        param.setValue(receivedValue);
                    }
                }
            }

        } else if ("date".equals(viewType)) {
            // Range condition: the previous date condition's values are nulled, and code
            // "data_time" and type "date" are defaults only when unset. The operator is always
            // forced to "between", with start and end taken from the range picker.
            if(dateQueryParam !=null){
                dateQueryParam.setValue(null);
                dateQueryParam.setValue2(null);
            }
            dateQueryParam = param;
            if(TextUtils.isEmpty(dateQueryParam.getCode())){
                dateQueryParam.setCode("data_time");
            }
            dateQueryParam.setOp("between");
            if(TextUtils.isEmpty(dateQueryParam.getType())){
                dateQueryParam.setType("date");
            }
            dateQueryParam.setValue(dateTimeView.getFormatStartDate());
            dateQueryParam.setValue2(dateTimeView.getFormatEndDate());
            dateTimeView.setVisibility(View.VISIBLE);
            timeDivider.setVisibility(View.VISIBLE);
        } else if ("singleDate".equals(viewType)) {
            // Single-day condition uses "=" with the picker's date string; its optional viewParam
            // may set the picker label and whether future dates can be chosen.
            if(dateQueryParam !=null){
                dateQueryParam.setValue(null);
            }
            dateQueryParam = param;
            if(TextUtils.isEmpty(dateQueryParam.getCode())){
                dateQueryParam.setCode("data_time");
            }
            dateQueryParam.setOp("=");
            dateQueryParam.setValue(dateSelectView.getDateStr());
            JSONObject viewParam = dateQueryParam.getViewParam();
            if(viewParam!=null){
                String label = viewParam.getString("label");
                if(label!=null){
                    dateSelectView.setLabel(label);
                }
                Boolean canSelectFutureDate = viewParam.getBoolean("canSelectFutureDate");
                if(canSelectFutureDate!=null){
                    dateSelectView.setCanSelectFutureDate(canSelectFutureDate);
                }
            }
            dateSelectView.setVisibility(View.VISIBLE);
            timeDivider.setVisibility(View.VISIBLE);
        }else if ("singleMonth".equals(viewType)) {
            // The picker is switched to year-month mode before its value is read into the
            // condition; the rest mirrors the single-day case.
            dateSelectView.setType(DateTimeSelectionView.Type.YEAR_MONTH);
            if(dateQueryParam !=null){
                dateQueryParam.setValue(null);
            }
            dateQueryParam = param;
            if(TextUtils.isEmpty(dateQueryParam.getCode())){
                dateQueryParam.setCode("data_time");
            }
            dateQueryParam.setOp("=");
            dateQueryParam.setValue(dateSelectView.getDateStr());
            JSONObject viewParam = dateQueryParam.getViewParam();
            if(viewParam!=null){
                String label = viewParam.getString("label");
                if(label!=null){
                    dateSelectView.setLabel(label);
                }
                Boolean canSelectFutureDate = viewParam.getBoolean("canSelectFutureDate");
                if(canSelectFutureDate!=null){
                    dateSelectView.setCanSelectFutureDate(canSelectFutureDate);
                }
            }
            dateSelectView.setVisibility(View.VISIBLE);
            timeDivider.setVisibility(View.VISIBLE);
        }else if("select".equals(viewType)){
            // The previous select condition's value is cleared before it is replaced; its
            // viewParam is reparsed as a SelectViewRowInfo for the selection screen.
            if(selectQueryParam !=null){
                selectQueryParam.setValue(null);
            }
            selectQueryParam = param;
            JSONObject viewParam = param.getViewParam();
            if(viewParam!=null){
                SelectViewRowInfo info = JSON.parseObject(viewParam.toJSONString(), SelectViewRowInfo.class);
                if(info!=null){
                    List<QueryCnd> conditions = info.getConditions();
                    if (conditions!=null){
                        for (QueryCnd cnd : conditions) {
                            String sharedPrefrenceKey = cnd.getSharedKey();
                            String receiveKey = cnd.fetchReceiveKey();
                            // Only sub-conditions with a receive key and no shared key take a
                            // received value here; the others are left as they are.
                            if(sharedPrefrenceKey==null&&receiveKey!=null){
                                if(receivedValues!=null){
                                    String receivedValue = (String) receivedValues.get(receiveKey);
                                    if(receivedValue!=null){
                                        cnd.setValue(receivedValue);
                                    }
                                }
                            }
                        }
                    }
                    formSelectView.setLabel(info.getLabel());
                    formSelectView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // Set before opening the selection screen, so the next refreshIfNeeded
                            // call skips one reload.
                            refreshFlag = true;
                            //1724 为选择界面的请求码
                            formSelectView.startSelectActivity(activity,info, 1724);
                        }
                    });
                }
            }
            // The select view is shown even when no viewParam was given.
            formSelectView.setVisibility(View.VISIBLE);
        }
    }

    public boolean refreshFlag = false;
    /**
     * Consumes refreshFlag once: the first call after the selection screen was opened does nothing
     * and resets the flag; any other call reloads from page 1.
     */
    public void refreshIfNeeded(){
        if(refreshFlag){
            refreshFlag = false;
            return;
        }
        reload(null);
    }

    /**
     * Rebuilds filteredList from allData. With no search text and an empty select condition, every
     * row is copied. Otherwise a row passes when the text test holds (no search keys, no text, or
     * any search-key value containing the text) and the select test holds (the row's field under
     * the select code equals the select value as a string). With keys [name], text "Li", code
     * "state" and value "1", {name:"Lin",state:"1"} passes and {name:"Lin",state:"2"} fails.
     */
    private void filterList(String searchText){
        filteredList.clear();

        if(!TextUtils.isEmpty(searchText)||(selectQueryParam !=null&& !selectQueryParam.isEmpty())){
            for (Object datum : allData) {
                JSONObject jsonObject =(JSONObject) datum;

                boolean flag1 = false;
                final List<String> searchKeys = moduleInfo.getSearchKeys();
                if(searchKeys==null||TextUtils.isEmpty(searchText)){
                    flag1 = true;
                }else {
                    for (String searchKey : searchKeys) {
                        String value = jsonObject.getString(searchKey);
                        if(value!=null&&value.contains(searchText)){
                            flag1 = true;
                            break;
                        }
                    }
                }
                boolean flag2 =true;
                if(selectQueryParam !=null&& !selectQueryParam.isEmpty()) {
                    String code = jsonObject.getString(selectQueryParam.getCode());
                    flag2 = selectQueryParam.getValue().toString().equals(code);
                }
                if(flag1&&flag2) {
                    filteredList.add(datum);
                }
            }
        }else {
            filteredList.addAll(allData);
        }
        // The adapter is null until initUI has run, so filtering before that only updates the
        // list.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A render config for the key takes over completely through ActionRouter. Otherwise the view
     * type decides: TextView is checked first, then ContentSettable, then CommonImageView, whose
     * value is turned into a cached image URL. Other view types are left untouched.
     */
    public final void renderValue(View view,String key,String value){
        final JSONObject render = moduleInfo.fetchRender(key);
        if(render!=null&&!render.isEmpty()){
            ActionRouter.renderViews(activity, view, render, value);
            return;
        }
        if(view instanceof TextView){
            ((TextView)view).setText(value);
        }else if(view instanceof ContentSettable){
            ((ContentSettable)view).setContent(value);
        } else if(view instanceof CommonImageView){
            final String realUrl = ImageHelper.buildCachedImageUrl(value, false);
            ((CommonImageView)view).loadImage(realUrl);
        }
    }

    /**
     * Only the page counter and duplicate set are reset; allData is cleared when the page-1
     * response arrives, so old rows stay visible until then and stay if the response brings no
     * list.
     */
    public void reload(final Runnable finallyCallback){
        pageNumber = 1;
        uniqueKeys.clear();
        fetchData(finallyCallback);
    }

    /**
     * Without a SQL key, the model query is sent through NetWorkMgr with page number and size as
     * strings; with one, a QueryInfo carrying the key, a pager, the conditions and the parameters
     * goes to QueryExecutor. Either way the page size of 20 must match the 20 used by
     * handleLoadedData to decide hasMore.
     */
    public final void fetchData(final Runnable finallyCallback){
        if(activity==null){
            return;
        }
        activity.showWaitDialog("加载数据中...");
        final String sqlKey = moduleInfo.getSqlKey();
        if(TextUtils.isEmpty(sqlKey)){
            NetResultParser netResultParser = new NetResultParser(activity);
            netResultParser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    List list =  JsonUtils.parseJsonObjectList(result);
                    handleLoadedData(list);
                }
            });
            netResultParser.setFinallyCallback(finallyCallback);
            final String modelId = moduleInfo.getModelKey();
            List queryConditions = moduleInfo.fetchModelQueryConditions();
            NetWorkMgr.INSTANCE.queryData(null,modelId,pageNumber+"",20+"",queryConditions,netResultParser,null);
        }else{
            MivaTraResultParser netResultParser = new MivaTraResultParser(activity);
            netResultParser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo result) {
                    final List<JSONObject> datas = result.fetchJsonListResult();
                    handleLoadedData(datas);
                }
            });
            netResultParser.setFinallyCallback(finallyCallback);

            QueryInfo queryInfo = new QueryInfo();
            queryInfo.setKey(sqlKey);
            final Pager pager = new Pager();
            pager.setPageNumber(pageNumber);
            pager.setPageSize(20);
            queryInfo.setPager(pager);

            List<QueryCnd> queryConditions = moduleInfo.fetchQueryConditions();
            queryInfo.setConditions(queryConditions);
            List<Parameter> parameters = moduleInfo.fetchQueryParameters();
            queryInfo.setParameters(parameters);

            QueryExecutor.execute(queryInfo, netResultParser);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLoadedData(List<JSONObject> datas){
        if(datas!=null) {
            if(pageNumber==1){
                allData.clear();
            }
            if(datas.size()<20){
                hasMore = false;
            }else {
                hasMore = true;
                pageNumber++;
            }

            for (JSONObject jsonObject : datas) {
                final String dataUniqueKey = moduleInfo.getDataUniqueKey();
                if(TextUtils.isEmpty(dataUniqueKey)){
                    allData.add(jsonObject);
                }else {
                    String uniqueId = jsonObject.getString(dataUniqueKey);
                    if(uniqueId==null){
                        allData.add(jsonObject);
                    }else
                    if(!uniqueKeys.contains(uniqueId)){
                        uniqueKeys.add(uniqueId);
                        allData.add(jsonObject);
                    }
                }
            }
            // New rows pass through the current select filter; when search text is present, the
            // box is cleared instead of filtering here.
            if (TextUtils.isEmpty(searchLayout.getContent())) {
                filterList(null);
            } else {
                searchLayout.setContent("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent lastData) {
        if (formSelectView != null) {
            formSelectView.handleResult(requestCode, resultCode, lastData);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&!isFirst) {
            dateTimeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reload(null);
                }
            },700);
        }
    }
}
