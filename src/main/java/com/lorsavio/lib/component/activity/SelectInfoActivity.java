/*
 * Shows a list of records to pick one or several from, loading them from items staged by the
 * launcher, a remote query described by a QueryInfo, a code-based network call, or local SQL
 * tables. The static launch helpers put keys, title and flags into an Intent. onCreate reads them
 * back, then initUI wires the views and initData picks the data source. Loaded rows are kept in
 * allList (the full set) and copied into displayList (what the adapter shows, optionally led by
 * noneItem), and local keyword filtering rebuilds displayList from allList. A single pick returns
 * id, name and optionally JSON detail through setResult, while multi-select collects rows in
 * selectedMap and copies them into the static sharedSelectedMap on confirm, so the static
 * sharedItems and sharedSelectedMap must be set before launch.
 */
package com.lorsavio.lib.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.bean.Pager;
import com.lorsavio.lib.net.querymodule.bean.Parameter;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.OkHttpMgr;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;
import refresh.api.RefreshLayout;
import callback.SuccessCallback;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class SelectInfoActivity extends BaseActivity {

    /**
     * Static selection shared with the caller: onCreate copies it into selectedMap in multi-select
     * mode, and the top bar's right button writes the confirmed selection back into it.
     */
    public static LinkedHashMap<String, Map> sharedSelectedMap = null;
    public EditText inputView;           // 输入自定义新值的编辑框
    public String inputNewValue;        // 初始显示的值
    public CommonAdapter adapter;

    /**
     * Backing list of the adapter; click handlers index it by row position, and when selectNone is
     * set its first entry is noneItem, so positions are shifted by one against allList.
     */
    public final ArrayList<Map<String, String>> displayList = new ArrayList<>();
    public final ArrayList<Map<String, String>> allList = new ArrayList<>();  // 全部数据，用于前端过滤/分页累加
    /**
     * Static list staged by startMultiSelect before launch. While it is non-empty, initData shows
     * it and runs no query at all, so back and onDestroy (unless a rotation re-creates the screen)
     * both empty it.
     */
    public static final List<Map<String, String>> sharedItems = new ArrayList<>();

    public String sql;                  // 根据查询数据库数据-语句
    public String idKey;                // key名称
    public String nameKey;              // name名称
    public String remarkKey;            // remark(说明)名称
    public String tableName;            // 根据查询数据库数据-表名
    public String secondTableName;      // 根据查询数据库数据-表名2(可以为空，如果有两张表则将数据合并)

    public String code;                   // 网络请求
    public QueryInfo queryInfo;           // 网络请求参数
    public String condition;             // 根据table查询的条件
    public String secondCondition;       // 根据table查询的条件(可以为空)
    public String orderByKey;            // 排序字段

    public boolean isGetDetail;           // 是否返回选中数据的详情

    public boolean usePage;           //使用分页

    public boolean filterByNet;           //使用网络查询过滤

    public boolean selectNone;              // 是否显示空选
    /**
     * Built in onCreate with the id set to the braced display name, so choosing it returns, for
     * the default name "无", infoid "{无}" and infoname "无".
     */
    public final Map noneItem = new HashMap();               // 空选
    /**
     * Last row clicked in single mode; the confirm button uses it to keep the row's id when the
     * input text still equals that row's name.
     */
    public Map selectedItem;      // 选择的数据
    public String defaultSearch;
    public boolean multiSelect;
    /**
     * Rows chosen in multi-select mode, keyed by their idKey value in click order; it is a copy,
     * so toggles do not touch sharedSelectedMap until the right button is pressed, and it stays
     * null until the first click if nothing was shared.
     */
    public LinkedHashMap selectedMap;
    /**
     * One-based number of the next page to request; it only advances when a full page of 20 rows
     * comes back.
     */
    public int pageNumber = 1;
    public boolean hasMore = true;
    /**
     * Ids already appended in paged mode, so a row repeated across pages is added to allList only
     * once.
     */
    public final HashSet<String> loadedKeys = new HashSet<>();  // 已加载的ID集合，用于去重
    /**
     * One instance reused for every network keyword search; queryPage takes it out of the
     * condition list before re-adding it with the new keyword, or leaves it out when no network
     * keyword applies.
     */
    public final QueryCnd searchCondition = new QueryCnd();  // 网络查询过滤的关键字条件
    public SearchLayoutView searchView;
    public boolean canInputNew;  // 是否可以自定义输入新值

    /******************************全局数据*************************/
    public static LinkedHashMap getSharedSelectedMap() {
        return sharedSelectedMap;
    }

    public static void setSharedSelectedMap(LinkedHashMap sharedSelectedMap) {
        SelectInfoActivity.sharedSelectedMap = sharedSelectedMap;
    }

    /**
     * Empties the map before dropping the reference; a map handed in through startMultiSelect or
     * setSharedSelectedMap is the same object, so the caller's map is emptied too.
     */
    public static void clearSharedSelection(){
        if (sharedSelectedMap != null) {
            sharedSelectedMap.clear();
            sharedSelectedMap = null;
        }
    }
    public static LinkedHashMap getSharedSelectionCache() {
        return sharedSelectedMap; // 直接访问静态变量
    }

    /******************************页面起止*************************/

    public static void startSelect(final Context context, final QueryInfo queryInfo, final String idKey, final String nameKey, final Integer requestCode, final String title) {
        // With a null requestCode, or a context that is not an Activity, the screen is started
        // without a result request, so returnResult's extras never reach the caller.
        Intent intent = new Intent(context, SelectInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("nameKey", nameKey);
        intent.putExtra("idKey", idKey);
        if(queryInfo != null) {
            intent.putExtra("EXTRAKEY_QUERYINFO", queryInfo);
        }
        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static Intent createIntent(final Context context, final QueryInfo queryInfo, final String idKey, final String nameKey, final String title, final String searchHint, final boolean isGetDetail, final boolean canInputNew, final String inputNewValue) {
        // Only builds the Intent for the caller to launch; unlike startSelect it also carries the
        // search hint, the detail flag and the free-input settings.
        Intent intent = new Intent(context, SelectInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("nameKey", nameKey);
        intent.putExtra("idKey", idKey);
        intent.putExtra("EXTRAKEY_ISGETDETAIL", isGetDetail);
        intent.putExtra("EXTRAKEY_CANINPUTNEW", canInputNew);
        intent.putExtra("EXTRAKEY_CANINPUTNEW_VALUE", inputNewValue);
        intent.putExtra("searchHint", searchHint);
        if(queryInfo != null) {
            intent.putExtra("EXTRAKEY_QUERYINFO", queryInfo);
        }
        return intent;
    }

    public static void startSelectTable(final Context context, final String tableName, final String idKey, final String nameKey, final String condition, final Integer requestCode, final String title) {
        // Same as startSelectTableEx with no detail JSON in the result.
        startSelectTableEx(context, tableName, idKey, nameKey, condition, requestCode, title, false);
    }

    public static void startSelectTableEx(final Context context, final String tableName, final String idKey, final String nameKey, final String condition, final Integer requestCode, final String title, boolean isGetDetail) {
        // No query info or code is put in, so initData falls through to loadFromTables, which
        // builds SQL from tableName and condition.
        Intent intent = new Intent(context, SelectInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("tableName", tableName);
        intent.putExtra("nameKey", nameKey);
        intent.putExtra("idKey", idKey);
        intent.putExtra("condition", condition);
        intent.putExtra("EXTRAKEY_ISGETDETAIL", isGetDetail);
        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void startMultiSelect(final Context context, final List<Map<String, String>> items,
                                        final LinkedHashMap<String, Map> sharedSelectedMap, final String idKey, final String nameKey, final Integer requestCode, final String title) {
        // A null map keeps whatever selection is already stored statically, so the previous
        // selection stays pre-checked.
        if (sharedSelectedMap != null) {
            SelectInfoActivity.sharedSelectedMap = sharedSelectedMap;
        }
        Intent intent = new Intent(context, SelectInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("nameKey", nameKey);
        intent.putExtra("idKey", idKey);
        intent.putExtra("EXTRAKEY_MULTISELECT", true);
        // Replaces the staged items; with null items the list keeps its current contents, and if
        // that is empty initData goes to the table path, which loads nothing without sql or
        // tableName.
        if (items != null) {
            sharedItems.clear();
            sharedItems.addAll(items);
        }
        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_info);

        // 读取传入参数
        this.idKey = getIntent().getStringExtra("idKey");
        this.nameKey = getIntent().getStringExtra("nameKey");
        this.sql = getIntent().getStringExtra("sql");
        this.tableName = getIntent().getStringExtra("tableName");
        this.secondTableName = getIntent().getStringExtra("tableName2");
        this.code = getIntent().getStringExtra("CODE");
        this.condition = getIntent().getStringExtra("condition");
        this.secondCondition = getIntent().getStringExtra("condition2");
        this.orderByKey = getIntent().getStringExtra("orderbyKey");
        this.remarkKey = getIntent().getStringExtra("select_remark");

        // Defaults used when the launcher gives no keys, so every later lookup, the noneItem and
        // the id de-duplication always have a non-empty key.
        if (TextUtils.isEmpty(this.idKey)) {
            this.idKey = "id";
        }
        if (TextUtils.isEmpty(this.nameKey)) {
            this.nameKey = "name";
        }


        this.queryInfo = (QueryInfo) getIntent().getSerializableExtra("EXTRAKEY_QUERYINFO");
        this.isGetDetail = getIntent().getBooleanExtra("EXTRAKEY_ISGETDETAIL", false);
        this.usePage = getIntent().getBooleanExtra("EXTRAKEY_USEPAGE", false);
        this.filterByNet = getIntent().getBooleanExtra("EXTRAKEY_FILTERBYNET", false);
        this.selectNone = getIntent().getBooleanExtra("EXTRAKEY_SELECTNONE", false);
        this.canInputNew = getIntent().getBooleanExtra("EXTRAKEY_CANINPUTNEW", false);
        this.inputNewValue = getIntent().getStringExtra("EXTRAKEY_CANINPUTNEW_VALUE");
        // Normalised to an empty string so initUI can put it straight into the input box.
        if(TextUtils.isEmpty(inputNewValue)){
            inputNewValue = "";
        }

        this.defaultSearch = getIntent().getStringExtra("EXTRAKEY_DEFAULT_SEARCH");
        String noneName = getIntent().getStringExtra("EXTRAKEY_NONENAME");
        if (noneName == null) {
            noneName = "无";
        }
        noneItem.put(idKey, "{" + noneName + "}");
        noneItem.put(nameKey, noneName);

        this.multiSelect = getIntent().getBooleanExtra("EXTRAKEY_MULTISELECT", false);
        // A null or empty shared map leaves selectedMap null; the click handler then creates it on
        // the first pick.
        if (multiSelect && sharedSelectedMap != null && !sharedSelectedMap.isEmpty()) {
            this.selectedMap = new LinkedHashMap(sharedSelectedMap);
        }

        // All flags are read before this call because initUI branches on multiSelect, canInputNew,
        // filterByNet and usePage, and initData must follow it because it uses searchView and the
        // adapter that initUI creates.
        initUI();

        initData();
    }

    private void initUI() {
        final TopBar panelTop = findViewById(R.id.panel_top);
        final SmartRefreshLayout srlRefresh = findViewById(R.id.panel_refresh);
        final ListView infoListView = findViewById(R.id.info_listview);
        final ImageView infoEmptyView = findViewById(R.id.panel_emptyview);
        searchView = findViewById(R.id.panel_search);

        // 自定义输入相关组件
        final View layContentInput = findViewById(R.id.panel_content_layout);
        inputView = findViewById(R.id.panel_content);
        final TextView panelConfirm = findViewById(R.id.panel_confirm);

        // 获取传递的参数
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        String searchHint = getIntent().getStringExtra("searchHint");

        // 设置标题和提示
        panelTop.setTitle(TextUtils.isEmpty(title) ? "数据选择" : title);
        if (multiSelect) {
            panelTop.setRightText("确定");
        }
        searchView.setHint(searchHint);
        infoListView.setEmptyView(infoEmptyView);

        // 初始化自定义输入组件
        if (canInputNew) {
            layContentInput.setVisibility(View.VISIBLE);
            inputView.setHint(searchHint);
            inputView.setText(inputNewValue);
        }

        // 顶部按钮点击逻辑
        panelTop.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // Cancels the pending request from getRequest so a late response does not update a
                // screen that is closing.
                OkHttpMgr.getInstance().cancel(getRequest());
                back();
            }

            @Override
            public void rightBtnClick() {
                // The right button only acts in multi-select mode, where initUI labels it; in
                // single mode a press does nothing.
                if (multiSelect) {
                    if (selectedMap == null || selectedMap.isEmpty()) {
                        alertError("请选择数据");
                        return;
                    }
                    // An existing shared map is cleared and refilled rather than replaced, so a
                    // caller still holding that object sees the new selection in selectedMap's
                    // order; the result carries no Intent, only RESULT_OK.
                    if (sharedSelectedMap == null) {
                        sharedSelectedMap = new LinkedHashMap(selectedMap.size());
                    } else {
                        sharedSelectedMap.clear();
                    }
                    for (Object key : selectedMap.keySet()) {
                        sharedSelectedMap.put((String) key, (Map) selectedMap.get(key));
                    }
                    setResult(RESULT_OK);
                    back();
                }
            }
        });

        // 搜索逻辑
        if (filterByNet) {
            searchView.setAlert("查询");
            searchView.setAlertVisible(true);
            searchView.setRightTextClickListener(new SearchLayoutView.OnRightTextClickListener() {
                @Override
                public void onClick() {
                    resetAndSearch();
                }
            });
        } else {
            // Local filtering runs on every search callback and also copies the keyword into the
            // free-input box, which is only visible when canInputNew is set.
            searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
                @Override
                public void onSearch(String keywords) {
                    if (!filterByNet) {
                        filterDisplay(keywords);
                    }
                    inputView.setText(keywords);
                }
            });
        }

        // 刷新和加载更多逻辑
        if (usePage) {
            srlRefresh.setLoadMoreEnabled(true);
            srlRefresh.setRefreshEnabled(true);
            srlRefresh.setAutoLoadMoreEnabled(false);
            srlRefresh.setDragRate(0.5f);
            BezierRadarHeader header = new BezierRadarHeader(this);
            header.setPrimaryColor(getResources().getColor(R.color.text_blue));
            srlRefresh.setRefreshHeader(header);

            srlRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    resetAndRefresh(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                        }
                    });
                }
            });

            srlRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // hasMore turns false once a page shorter than 20 rows arrives, so further
                    // pulls just show the message and close the footer.
                    if (hasMore) {
                        queryPage(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishLoadMore();
                            }
                        }, false);
                    } else {
                        alertError("无更多数据！");
                        refreshLayout.finishLoadMore();
                    }
                }
            });
        }

        // 列表适配器
        adapter = new CommonAdapter<Map<String, String>>(SelectInfoActivity.this, R.layout.item_select_info, displayList) {
            @Override
            public void convert(ViewHolder holder, Map<String, String> item, final int position) {
                // 显示名称
                holder.setText(R.id.select_name, item.get(nameKey));

                // 显示备注（如果存在）
                if (!TextUtils.isEmpty(remarkKey)) {
                    String remark = item.get(remarkKey);  // 获取备注内容
                    if (!TextUtils.isEmpty(remark)) {    // 检查是否非空
                        holder.setText(R.id.select_remark, remark);
                        holder.setVisible(R.id.select_remark, true); // 显示TextView
                    } else {
                        holder.setVisible(R.id.select_remark, false); // 复用的行隐藏旧备注
                    }
                }
                // 勾选状态
                final CheckableImageView checkView = (CheckableImageView) holder.getView(R.id.checkView);
                // Check marks appear only in multi-select mode, and their state comes from whether
                // the row's id is a key in selectedMap.
                if (multiSelect) {
                    checkView.setVisibility(View.VISIBLE);
                    String id = item.get(idKey);
                    boolean isChecked = selectedMap != null && selectedMap.containsKey(id);
                    checkView.setChecked(isChecked);
                }

                // 点击选择逻辑
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (multiSelect) {
                            Map itemMap = displayList.get(position);
                            String id = (String)itemMap.get(idKey);
                            if (selectedMap == null) {
                                selectedMap = new LinkedHashMap();
                                selectedMap.put(id, itemMap);
                                checkView.setChecked(true);
                            } else {
                                if (selectedMap.containsKey(id)) {
                                    selectedMap.remove(id);
                                    checkView.setChecked(false);
                                } else {
                                    selectedMap.put(id, itemMap);
                                    checkView.setChecked(true);
                                }
                            }
                        } else {
                            // With free input enabled a click only fills the input box with the
                            // row's name; the result is sent later by the confirm button.
                            selectedItem = displayList.get(position);
                            // 单选模式逻辑
                            if (canInputNew) {
                                // 允许自定义输入时，将选中的数据填入输入框
                                inputView.setText((CharSequence) selectedItem.get(nameKey));
                            } else {
                                returnResult(selectedItem);
                            }
                        }
                    }
                });
            }
        };
        infoListView.setAdapter(adapter);

        // 确定按钮点击逻辑
        panelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map retMap = new HashMap();
                String inputValue = inputView.getText().toString();
                //置入id
                if (selectedItem != null && !TextUtils.isEmpty((CharSequence) selectedItem.get(nameKey))
                        && inputValue.equals(selectedItem.get(nameKey))) {
                    retMap.putAll(selectedItem);
                } else {
                    retMap.put(nameKey, inputValue);
                }

                returnResult(retMap);
            }
        });
    }

    /**
     * Sources are tried in order: staged sharedItems, then queryInfo, then the code extra, then
     * local tables.
     */
    private void initData() {
        if (sharedItems.isEmpty()) {
            if (queryInfo != null) {
                // queryPage reads the search box content, so with filterByNet the default keyword
                // becomes a like condition on the first query.
                if (!TextUtils.isEmpty(defaultSearch)) {
                    searchView.setContent(defaultSearch);
                }
                queryPage(null, false);
            } else {
                if (!TextUtils.isEmpty(code)) {
                    loadFromNet();
                } else {
                    loadFromTables();
                }
            }
        } else {
            // Staged items are shown as given with the search box hidden, and no query is run.
            searchView.setVisibility(View.GONE);
            displayList.clear();
            if (selectNone) {
                displayList.add(noneItem);
            }
            allList.clear();
            displayList.addAll(sharedItems);
            allList.addAll(sharedItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches a JSON array by code and keeps only the id and name fields of each entry, so remarks
     * and returned detail hold nothing else; a missing field is simply absent from the row map.
     */
    public final void loadFromNet() {
        searchView.setVisibility(View.GONE);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONArray array = JSON.parseArray(result);
                List<Map<String, String>> items = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();

                    if (entry.containsKey(idKey)) {
                        map.put(idKey, entry.getString(idKey));
                    }
                    if (entry.containsKey(nameKey)) {
                        map.put(nameKey, entry.getString(nameKey));
                    }
                    items.add(map);
                }
                displayList.clear();
                if (selectNone) {
                    displayList.add(noneItem);
                }
                allList.clear();
                displayList.addAll(items);
                allList.addAll(items);
                adapter.notifyDataSetChanged();
            }
        });
        NetWorkMgr.INSTANCE.queryData("mobi2", code, null, null, null, parser, null);
    }

    /**
     * 仅前端条件过滤显示，并同步展示到列表中
     */
    private void filterDisplay(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            displayList.clear();
            if (selectNone) {
                displayList.add(noneItem);
            }
            displayList.addAll(allList);
        } else {
            displayList.clear();
            if (selectNone) {
                displayList.add(noneItem);
            }
            for (Map<String, String> item : allList) {
                if (item.get(nameKey).contains(keywords)) {
                    displayList.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //网络查询数据；fromFilter为true时为关键字筛选查询，不分页
    public final void queryPage(final Runnable runnable, final boolean fromFilter) {
        showWaitDialog("加载数据中...");
        MivaTraResultParser parser = new MivaTraResultParser(this);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo queryResultInfo) {
                List<Map<String, String>> items = queryResultInfo.fetchListMapResult();
                if (usePage && !fromFilter) {
                    if (items != null ) {
                        // Checked before pageNumber is advanced, so the response for page 1
                        // replaces allList instead of appending to it.
                        if (pageNumber == 1) {
                            allList.clear();
                        }
                        // The threshold matches the page size sent below; for example 45 rows
                        // arrive as 20 (next page 2), 20 (next page 3), then 5 (hasMore false),
                        // while exactly 40 rows need one more request that comes back short.
                        if (items.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pageNumber++;
                        }
                        for (Map<String, String> item : items) {
                            // idKey is never empty after onCreate, so this branch is the one
                            // taken; ids already seen are skipped, and because HashSet accepts
                            // null, only the first row without an id is kept.
                            if (!TextUtils.isEmpty(idKey)) {
                                String id = item.get(idKey);
                                if (!loadedKeys.contains(id)) {
                                    loadedKeys.add(id);
                                    allList.add(item);
                                }
                            } else {
                                allList.add(item);
                            }
                        }
                        // A local keyword still in the search box is cleared instead of filtering
                        // here; otherwise filterDisplay(null) rebuilds displayList from the whole
                        // of allList.
                        if (!filterByNet && !TextUtils.isEmpty(searchView.getContent())) {  //且当前使用本地搜索过滤
                            searchView.setContent("");
                        } else {
                            filterDisplay(null);
                        }
                    }
                } else {
                    displayList.clear();
                    if (selectNone) {
                        displayList.add(noneItem);
                    }
                    allList.clear();
                    displayList.addAll(items);
                    allList.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        parser.setFinallyCallback(runnable);
        // Conditions tied to a shared key take the value stored under it, or an empty string if
        // none is stored, on every query.
        List<QueryCnd> conditions = queryInfo.getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            for (QueryCnd condition : conditions) {
                String key = condition.getSharedKey();
                if (key != null) {
                    String v = DbEditor.INSTANCE.getString(key, "");
                    condition.setValue(v);
                }
            }
        }
        //查询条件
        String keywords = searchView.getContent();
        // A non-empty keyword with network filtering adds a like condition on the name field; in
        // every other case any earlier keyword condition is removed so it does not stick to later
        // queries.
        if (filterByNet && !TextUtils.isEmpty(keywords)) {
            searchCondition.setCode(nameKey);
            searchCondition.setOp("like");
            if (conditions == null) {
                conditions = new ArrayList<>();
                searchCondition.setValue(keywords);
                conditions.add(searchCondition);
                queryInfo.setConditions(conditions);
            } else {
                conditions.remove(searchCondition);
                searchCondition.setValue(keywords);
                conditions.add(searchCondition);
            }
        } else {
            if (conditions != null) {
                conditions.remove(searchCondition);
            }
        }
        //分页
        if (usePage && !fromFilter) {
            Pager pager = new Pager();
            pager.setPageNumber(pageNumber);
            pager.setPageSize(20);
            queryInfo.setPager(pager);
        } else if (usePage) {
            queryInfo.setPager(null);
        }
        //参数
        List<Parameter> parameters = queryInfo.getParameters();
        if (parameters != null && !parameters.isEmpty()) {
            for (Parameter parameter : parameters) {
                String key = parameter.getSharedKey();
                if (key != null) {
                    String v = DbEditor.INSTANCE.getString(key, "");
                    parameter.setValue(v);
                }
            }
        }
        QueryExecutor.execute(queryInfo, parser);
    }
    //搜索刷新
    public final void resetAndSearch() {
        // Filter results are not recorded in loadedKeys and pageNumber stays 1, so a later
        // load-more starts again from page 1 and replaces allList.
        pageNumber = 1;
        loadedKeys.clear();
        queryPage(null, true); // 按关键字重新查询
    }
    //下拉刷新
    public final void resetAndRefresh(Runnable finishRunnable) {
        // Clearing loadedKeys lets rows that were already loaded appear again, and finishRunnable
        // closes the refresh header once the query finishes.
        pageNumber = 1;
        loadedKeys.clear();
        queryPage(finishRunnable, false);
    }

    /**
     * A given sql wins over tableName; with neither set nothing loads and the list stays empty.
     */
    public final void loadFromTables() {
        searchView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sql)) { //如果有sql语句从sql里面查询数据
            List<Map<String, String>> items = DbQueryHelper.queryList(sql, null);
            displayList.clear();
            if (selectNone) {
                displayList.add(noneItem);
            }
            allList.clear();
            displayList.addAll(items);
            allList.addAll(items);
            adapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(tableName)) {   //查询两张表，-表2查询条件有空的
            String querySql;
            if (TextUtils.isEmpty(condition)) {
                querySql = "select * from " + tableName;
            } else {
                querySql = "select * from " + tableName + " where " + condition;
            }
            if (TextUtils.isEmpty(orderByKey)) {
                querySql = querySql + " order by " + nameKey + " ASC";
            } else {
                querySql = querySql + " order by " + orderByKey;
            }
            List<Map<String, String>> items1 = DbQueryHelper.queryList(querySql, null);
            List<Map<String, String>> items2 = null;
            if (!TextUtils.isEmpty(secondTableName)) {
                String querySql2;
                if (TextUtils.isEmpty(secondCondition)) {
                    querySql2 = "select * from " + secondTableName;
                } else {
                    querySql2 = "select * from " + secondTableName + " where " + secondCondition;
                }
                if (TextUtils.isEmpty(orderByKey)) {
                    querySql2 = querySql2 + " order by " + nameKey + " ASC";
                } else {
                    querySql2 = querySql2 + " order by " + orderByKey;
                }
                items2 = DbQueryHelper.queryList(querySql2, null);
            }
            displayList.clear();
            if (selectNone) {
                displayList.add(noneItem);
            }
            // Rows from the second table are listed before those of the first in both lists.
            if (items2 != null) {
                displayList.addAll(items2);
            }
            displayList.addAll(items1);
            allList.clear();
            if (items2 != null) {
                allList.addAll(items2);
            }
            allList.addAll(items1);
            adapter.notifyDataSetChanged();
            // Only the table path applies defaultSearch, after both lists are filled.
            if (!TextUtils.isEmpty(defaultSearch)) {
                searchView.setContent(defaultSearch);
            }
        }
    }

    /**
     * Only the id and name values go back as infoid and infoname; the whole row is sent as JSON in
     * RESULT_DATA only when isGetDetail is set.
     */
    public final void returnResult(Map infoMap) {
        Intent intent = new Intent();
        intent.putExtra("infoid", (String) infoMap.get(idKey));
        intent.putExtra("infoname", (String) infoMap.get(nameKey));
        if (isGetDetail) {
            intent.putExtra("RESULT_DATA", JSON.toJSONString(infoMap));
        }
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void back() {
        sharedItems.clear();
        super.back();
    }

    @Override
    public void onDestroy() {
        // Not for a rotation, whose re-created screen shows the staged items again.
        if (!isChangingConfigurations()) {
            sharedItems.clear();
        }
        super.onDestroy();
    }
}
