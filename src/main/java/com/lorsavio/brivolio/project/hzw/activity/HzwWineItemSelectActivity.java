/*
 * Multi-select screen that shares its data with the caller through static fields instead of intent
 * extras. Before launching it, the caller passes the choices to setCandidateItems, which copies
 * them into candidateItems. On confirm the screen copies selectedMap into selectionResult, sets
 * RESULT_OK, and the caller reads it back with getSelectionResult, then calls clearCache. Each
 * item is a JSONObject keyed by its "guid" field and listed and searched by its "short_name"
 * field. A selectionResult left from an earlier confirm pre-checks those items on the next launch.
 */
package com.lorsavio.brivolio.project.hzw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用酒品项选择Activity
 */
public class HzwWineItemSelectActivity extends BaseActivity {

    public SearchLayoutView searchView;

    /**
     * 屏幕显示的List
     */
    public ArrayList displayList = new ArrayList();

    /**
     * 候选用酒品项列表
     */
    public static ArrayList candidateItems;

    /**
     * 已选择的项目，key=品项guid，value=品项信息
     */
    public HashMap selectedMap = new HashMap();

    /**
     * 选择结果缓存
     */
    public static HashMap selectionResult;

    /**
     * Backed by displayList, so filterItems and initData must notify it after changing that list.
     */
    public CommonAdapter<JSONObject> adapter;

    /**
     * 设置缓存数据
     */
    public static void setCandidateItems(List items) {
        // A null argument leaves any earlier candidate list in place.
        if (items != null) {
            // Copies the list so later changes to the caller's list do not affect this screen. The
            // item objects themselves are shared.
            candidateItems = new ArrayList<>(items);
        }
    }

    /**
     * 获取选择结果
     */
    public static HashMap getSelectionResult() {
        // Null until a selection has been confirmed, and null again after clearCache.
        return selectionResult;
    }

    /**
     * 清理缓存数据
     */
    public static void clearCache() {
        // Each field is null-checked, so repeated calls do nothing extra.
        if (candidateItems != null) {
            candidateItems.clear();
            candidateItems = null;
        }
        if (selectionResult != null) {
            selectionResult.clear();
            selectionResult = null;
        }
    }

    private void filterItems(String keyword) {
        // Without candidates the search leaves the current list unchanged.
        if (candidateItems == null) {
            return;
        }
        displayList.clear();
        if (TextUtils.isEmpty(keyword)) {
            displayList.addAll(candidateItems);
        } else {
            for (Object obj : candidateItems) {
                JSONObject item = (JSONObject) obj;
                // Only short_name is searched, with a case-sensitive substring test. An item
                // without short_name never matches a non-empty keyword.
                String shortName = item.getString("short_name");
                if (shortName != null && shortName.contains(keyword)) {
                    displayList.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmSelection() {
        if (selectedMap.isEmpty()) {
            alertError("请选择用酒品项");
            return;
        }
        // 保存选择结果到缓存
        selectionResult = new HashMap<>(selectedMap);
        // Set before back() so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        back();
    }

    private void initData() {
        if (candidateItems == null) {
            return;
        }
        displayList.clear();
        displayList.addAll(candidateItems);
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyview = findViewById(R.id.panel_emptyview);
        searchView = (SearchLayoutView) findViewById(R.id.panel_search);
        topBar.setTitle("用酒品项选择");
        topBar.setRightText("确认");
        listView.setEmptyView(emptyview);
        searchView.setHint("请输入用酒品项名称");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                confirmSelection();
            }
        });

        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                filterItems(key);
            }
        });

        // Checked state is kept in selectedMap by guid rather than by row position, so it survives
        // recycling and changes of filter.
        listView.setAdapter(adapter = new CommonAdapter<JSONObject>(this, R.layout.item_multi_select, displayList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject value, int position) {
                final JSONObject item = value;
                TextView contentTxt = (TextView) viewHolder.getView(R.id.item_content);
                final CheckableImageView checkedView = (CheckableImageView) viewHolder.getView(R.id.item_checkbox);
                String label = item.getString("short_name");
                final String guid = item.getString("guid");

                contentTxt.setText(label);
                // Rebuilt from the map on each bind so a recycled row never shows the previous
                // item's check mark.
                checkedView.setChecked(selectedMap.containsKey(guid));

                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads membership from the map at click time, not from the view, because
                        // the view may have been rebound.
                        boolean isChecked = selectedMap.containsKey(guid);
                        checkedView.setChecked(!isChecked);
                        if (!isChecked) {
                            // 选中
                            selectedMap.put(guid, item);
                        } else {
                            // 取消选中
                            selectedMap.remove(guid);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);

        // 初始化已选择项（如果有缓存）
        if (selectionResult != null) {
            // Works on a copy so that toggles which are never confirmed leave the stored result
            // untouched.
            selectedMap = new HashMap<>(selectionResult);
        }

        // initUI creates the adapter that initData notifies, so it runs first.
        initUI();
        initData();
    }
}
