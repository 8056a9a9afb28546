/*
 * A generic list screen that subclasses complete by supplying the item layout, row binding, data
 * loading, search handling and an optional header. onCreate sets the layout, reads the title
 * extra, builds the views and adapter in initViews, then calls initData. Subclasses put their full
 * data in dataList and pass lists to refreshList, which copies them into shownList (the adapter's
 * list) and switches between the list and the no-data image. A non-empty search key goes to
 * onSearch2, followed by refreshList(null), so filtered content has to reach shownList through
 * onSearch2 itself. The date panel's query button runs initData again.
 */
package com.lorsavio.lib.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataListActivity<T> extends BaseActivity {
    public CommonAdapter adapter;
    public ListView listView;
    public ImageView noDataView;
    public TopBar topBar;
    public SearchLayoutView searchLayout;
    public DateTimeSelectionView dateTimeView;
    /**
     * Full data set; refreshList does nothing while this is null, and an empty search key restores
     * it.
     */
    public List<T> dataList = new ArrayList<>();
    public String title;
    /**
     * The adapter is bound to this exact instance, so its content is changed in place with clear
     * and addAll rather than by assigning a new list.
     */
    public List<T> shownList = new ArrayList<>();
    public BaseActivity activity=this;

    public abstract int getItemLayoutId();
    public abstract boolean isSearchHidden();
    public boolean isDateTimeVisible() {
        return false;
    }
    public abstract String getSearchHint();
    public abstract String getItemName();
    public abstract void convertItem(ViewHolder holder, T t, int position);
    public abstract void initData();
    public abstract void onRightButtonClick();
    public abstract void onSearch2(String key);
    public abstract View createHeaderView(ViewGroup layout);
    public  int getLayoutId(){
        return R.layout.activity_common_listview;
    }

    public void initViews() {
        this.topBar = (TopBar) this.findViewById(R.id.panel_top);
        this.searchLayout = (SearchLayoutView) this.findViewById(R.id.panel_search);
        this.dateTimeView = (DateTimeSelectionView) this.findViewById(R.id.panel_dateview);
        // A null or empty title falls back to a default title.
        topBar.setTitle(TextUtils.isEmpty(title) ? "数据列表" : title);
        searchLayout.setHint(getSearchHint());
        searchLayout.setAlert(getItemName() + "数:0");
        // The count alert is shown only when getItemName returns a non-empty name.
        searchLayout.setAlertVisible(!TextUtils.isEmpty(getItemName()));
        LinearLayout container = (LinearLayout) this.findViewById(R.id.panel_container);
        // The returned view is not added here, so createHeaderView has to add its header to the
        // container itself. The container becomes visible only when a non-null view comes back.
        if (createHeaderView(container) != null) {
            container.setVisibility(View.VISIBLE);
        }
        this.listView = this.findViewById(R.id.panel_listview);
        this.noDataView = this.findViewById(R.id.no_data);
        adapter = new CommonAdapter<T>(this, getItemLayoutId(), shownList) {
            @Override
            public void convert(ViewHolder viewHolder, T item, int position) {
                convertItem(viewHolder, item, position);
            }
        };
        this.listView.setAdapter(adapter);
        // Runs before onCreate calls initData, so dataList is normally still empty and the no-data
        // image with a count of 0 is shown first.
        refreshList(dataList);


        if (isSearchHidden()) {
            searchLayout.setVisibility(View.GONE);

        }
        if(isDateTimeVisible()){
            dateTimeView.setVisibility(View.VISIBLE);
        }


        this.topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                AbstractDataListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
               onRightButtonClick();
            }
        });
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // An empty key shows the whole dataList again without calling onSearch2.
                if (TextUtils.isEmpty(key)) {
                    refreshList(dataList);
                } else {
                    onSearch2(key);
                    refreshList(null);

                }
            }
        });


        dateTimeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
            @Override
            public void onQueryBtnClick(String startDateTime, String endDateTime) {
                 // The chosen start and end values are not passed on; initData runs exactly as on
                 // first load.
                 initData();
            }
        });
    }

    // A null list keeps the current content and only refreshes the view state
    public void refreshList(final List list) {
        // Calls made before initViews has created the adapter are dropped.
        if (adapter != null && dataList != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The copy and the views run in the UI-thread step, where the list and the
                    // adapter are read. For example, 3 items set the alert to the item name
                    // followed by "数:3".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                shownList.clear();
                                shownList.addAll(list);
                            }
                            if (shownList != null && !shownList.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                searchLayout.setAlert(getItemName() + "数:" +
                                        shownList.size()+"");
                            } else {
                                listView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                searchLayout.setAlert(getItemName() + "数:0");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            });

        }
    }


    public void setRightText(String str) {
        topBar.setRightText(str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutId());
        // Read before initViews, which uses the title for the top bar.
        title = getIntent().getStringExtra("EXTRA_TITLE");
        // Views and adapter must exist before initData, so that refreshList calls made while
        // loading are not dropped.
        initViews();
        initData();
    }
}
