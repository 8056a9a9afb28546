/*
 * Shows a searchable list of vendor rows from the local mzjy_vendors_info table, optionally
 * narrowed by a distributor-type popup, and returns the picked row's guid and name to the caller.
 * onCreate reads the type flag, then initUI builds the views and adapter, then initData loads the
 * rows and filters them. That order matters because filterList reads searchView and notifies
 * adapter, and both are only set in initUI. filteredList is shared by the adapter and the item
 * click handler, so it is refilled in place rather than replaced.
 */
package com.lorsavio.brivolio.project.mzjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MzjyVendorSelectActivity extends BaseActivity {
    private View typeLayout;
    private TextView typeView;
    private SearchLayoutView searchView;

    /**
     * The adapter holds this same list object, so filterList clears and refills it instead of
     * assigning a new list.
     */
    private List<JSONObject> filteredList = new ArrayList<>();
    private List<JSONObject> allVendors = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * The literal "全部" means no type filter, and it is also the first popup entry, so choosing it
     * restores the full list.
     */
    private String selectedType = "全部";
    private boolean typeEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzjy_activity_vendorselect);
        // Defaults to true when the extra is absent, as with the Intent the store form builds with
        // no extras.
        typeEnabled = getIntent().getBooleanExtra("param", true);
        initUI();
        initData();
    }

    private void initData() {
        // Every vendor is loaded once, sorted by name. Later filtering happens in memory, so a new
        // keyword does not query the database again.
        allVendors = DbQueryHelper.queryList(
                "select * from mzjy_vendors_info order by name", null);
        filterList();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        ListView listView = (ListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.emptyView);

        typeLayout = findViewById(R.id.typeLayout);
        typeView = (TextView) findViewById(R.id.typeView);
        searchView = (SearchLayoutView) findViewById(R.id.searchView);

        topBar.setTitle("选择经销商");
        searchView.setHint("请输入经销商名称");
        listView.setEmptyView(emptyView);
        if (!typeEnabled) {
            typeLayout.setVisibility(View.GONE);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        typeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showTypePopup();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                filterList();
            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.item_select_info, filteredList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject shelveGroup, int i) {
                viewHolder.setText(R.id.select_name, shelveGroup.getString("name"));
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes filteredList, the list the adapter shows, so it matches the
                // tapped row even after filtering.
                JSONObject selected = filteredList.get(position);
                String guid = selected.getString("guid");
                String name = selected.getString("name");
                Intent data = new Intent();
                // The store form's result listener reads the same infoid and infoname keys.
                data.putExtra("infoid", guid);
                data.putExtra("infoname", name);
                MzjyVendorSelectActivity.this.setResult(RESULT_OK, data);
                back();
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * A row is kept when its type passes and its name passes. The type passes if the selection is
     * "全部" or equals distributor_type. The name passes if the keyword is empty or the name
     * contains it as a case-sensitive substring. For example, keyword "ab" keeps "Cabin" but drops
     * "AB". A row with a null name is dropped only when a keyword is given.
     */
    private void filterList() {
        String keyword = searchView.getContent();
        filteredList.clear();

        for (JSONObject v : allVendors) {
            String type = v.getString("distributor_type");
            String name = v.getString("name");
            boolean typeMatch = "全部".equals(selectedType)
                    || selectedType.equals(type);
            boolean nameMatch = TextUtils.isEmpty(keyword)
                    || (name != null && name.contains(keyword));
            if (typeMatch && nameMatch) {
                filteredList.add(v);
            }
        }
        // Needed because the list was changed in place; without it the ListView keeps drawing
        // stale rows.
        adapter.notifyDataSetChanged();
    }

    private void showTypePopup() {
        // The chosen label is compared directly with distributor_type, so these strings must match
        // the stored values exactly.
        final String[] items = new String[]{"全部", "诸城", "外部"};
        new XPopup.Builder(this)
                .atView(typeLayout)
                .asAttachList(items, null, new OnSelectListener() {
                    @Override
                    public void onSelect(int i, String s) {
                        selectedType = s;
                        typeView.setText(selectedType);
                        filterList();
                    }
                })
                .show();
    }

    /**
     * title_id is only used as the request code, so the result reaches act's onActivityResult
     * under that code.
     */
    public static void start(Activity act, boolean type_enabled, int title_id) {
        Intent intent = new Intent(act, MzjyVendorSelectActivity.class);
        intent.putExtra("param", type_enabled);
        act.startActivityForResult(intent, title_id);
    }

}
