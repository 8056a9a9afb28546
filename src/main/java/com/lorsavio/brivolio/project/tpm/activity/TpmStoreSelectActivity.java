/*
 * Lets the user tick stores from a searchable list and publishes the confirmed choice through
 * static members that other screens read. Ticks go into a per-screen pending map seeded from the
 * static selection, so leaving without confirming drops them. The confirm button copies the
 * pending map into the static one, sets RESULT_OK and goes back. Both maps are keyed by store guid
 * and keep insertion order, which fixes the order of the names and guids read back later.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TpmStoreSelectActivity extends BaseActivity {

    public CommonAdapter adapter;
    /**
     * Backing list given to the adapter; loadStores empties and refills this same object in place
     * rather than assigning a new list.
     */
    public List stores = new ArrayList();

    /**
     * 当前选择列表
     */
    public static LinkedHashMap selectedStores = new LinkedHashMap();
    /**
     * 待确定选择列表
     */
    public LinkedHashMap pendingSelection = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Takes a copy of the committed selection instead of sharing it, so ticks made here stay
        // pending until the confirm button is pressed.
        pendingSelection = new LinkedHashMap(selectedStores);
        // initUI must run before loadStores, because loadStores calls notifyDataSetChanged on the
        // adapter that initUI creates; a null keyword loads every store.
        initUI();
        loadStores(null);
    }

    private void initUI() {
        final TopBar topBar = (TopBar) this.findViewById(R.id.panel_top);
        ListView panelListview = (ListView) this.findViewById(R.id.panel_listview);
        ImageView emptyView = (ImageView) findViewById(R.id.panel_emptyview);
        SearchLayoutView panelSearch = (SearchLayoutView) this.findViewById(R.id.panel_search);

        topBar.setTitle("客户选择");
        topBar.setRightText("确定");
        panelSearch.setVisibility(View.VISIBLE);
        panelListview.setEmptyView(emptyView);


        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                commitSelection();
            }
        });

        panelSearch.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // Every search replaces the whole list; an empty keyword falls back to the full
                // store list.
                loadStores(keyword);
            }
        });

        adapter = new CommonAdapter<StoreInfo>(this, R.layout.tpm_list_item_storeselect, stores) {
            @Override
            public void convert(ViewHolder viewHolder, final  StoreInfo item, int position) {
                final View itemFrame = viewHolder.getView(R.id.item_frame);
                final CheckableImageView checkView = (CheckableImageView) viewHolder.getView(R.id.item_selecticon);
                final TextView nameView = (TextView) viewHolder.getView(R.id.item_name);
                final String guid = item.getGuid();

                nameView.setText(item.getName());
                // Row views are reused as the list scrolls, so the tick is read again from
                // pendingSelection on every bind instead of being kept in the view.
                checkView.setChecked(pendingSelection.containsKey(guid));
                itemFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state comes from the view's current tick, and the map is updated
                        // to match before the view is redrawn, so the two stay in step.
                        boolean newState = !checkView.isChecked();
                        if (newState) {
                            pendingSelection.put(guid, item);
                        } else {
                            pendingSelection.remove(guid);
                        }
                        checkView.setChecked(newState);
                    }
                });
            }
        };
        panelListview.setAdapter(adapter);
    }

    private void commitSelection() {
        // Replaces the static map with a copy rather than refilling it, so a key set obtained
        // earlier from getSelectedStoreGuids still reflects the previous map.
        selectedStores = new LinkedHashMap(pendingSelection);
        pendingSelection.clear();
        setResult(RESULT_OK);
        back();
    }

    /**
     * 清空选择客户
     */
    public static void clearSelectedStores() {
        selectedStores.clear();
    }

    private void loadStores(String keyword) {
        stores.clear();
        List dataList = TextUtils.isEmpty(keyword) ? StoreInfo.getAll() : StoreInfo.queryLike(keyword);
        stores.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取已选择状态的客户名称，以逗号分隔
     */
    public static String getSelectedStoreNames() {
        StringBuilder builder = new StringBuilder();
        Collection collection = selectedStores.values();
        for (Object m : collection) {
            String name = ((StoreInfo) m).getName();
            builder.append(name);
            builder.append(",");
        }
        // Drops the trailing comma: stores A and B build "A,B," and return "A,B"; an empty
        // selection returns an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 获取已选择状态的客户guid集合
     */
    public static Set getSelectedStoreGuids() {
        // Returns the live key view of the current map in selection order, not a copy, so
        // clearSelectedStores also empties a set returned here.
        return selectedStores.keySet();
    }

}
