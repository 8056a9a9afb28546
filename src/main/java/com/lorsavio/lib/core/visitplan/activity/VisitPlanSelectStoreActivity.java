/*
 * Lets the user pick stores for a visit plan from a searchable list, optionally sorted by distance
 * from a position passed in, and hands the choice back to VisitPlanStoreSelectMgr. onCreate reads
 * the launch extras, takes the current selection from the manager, builds the UI and adapter, then
 * loads stores either from the local database (simple2 mode) or from a remote service. Loaded
 * stores go into allStores, and filteredStores is the subset the search shows and the adapter
 * renders. Row taps and the select-all control edit selectedStores, keyed by store guid, which
 * confirm writes back.
 */
package com.lorsavio.lib.core.visitplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.core.visitplan2.util.VisitPlanStoreSelectMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import app.config.ServiceNames;
import db.DbQueryHelper;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VisitPlanSelectStoreActivity extends BaseActivity {

    private String visitMonth;
    private int planType;
    private double longitude;
    private double latitude;
    private CommonAdapter adapter;
    private CheckableImageView selectAllCheckBox;
    /**
     * Both lists hold the same JSONObject instances, so flags put on a store (such as allowDelete)
     * are seen through either list and through selectedStores.
     */
    private final List allStores = new ArrayList<>();
    private final List filteredStores = new ArrayList<>();
    /**
     * Maps store guid to its JSONObject; an entry with allowDelete 0 cannot be deselected by a row
     * tap or by unticking select-all.
     */
    private HashMap selectedStores = new HashMap<>();
    private String planMode;

    /**
     * When requestCode is null the screen is started without expecting a result, so the RESULT_OK
     * set in confirm reaches no caller.
     */
    public static void launch(Activity from, final int planType, final double lat, final double lng, final String month, String planMode, Integer requestCode) {
        Intent intent = new Intent(from, VisitPlanSelectStoreActivity.class);
        intent.putExtra("EXTRA_DATA", planType);
        intent.putExtra("param", month);
        intent.putExtra("EXTRA_LAT", lat);
        intent.putExtra("EXTRA_LNG", lng);
        intent.putExtra("EXTRA_CONTENT", planMode);
        if (requestCode == null) {
            from.startActivity(intent);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The success handler is registered before the request is sent; the simple mode posts JSON to
     * get_visit_stores, every other non-simple2 mode calls the cloud store endpoint.
     */
    private void initData() {
        showWaitDialog("加载数据中...");
        final NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String result) {
                // The response body is expected to be a JSON array of store objects.
                final List<JSONObject> list = JSON.parseArray(result, JSONObject.class);
                // With a valid current position, stores are sorted by distance
                if (GeoUtil.isValidCoordinate(latitude, longitude)) {
                    for (JSONObject obj : list) {
                        final double lat = obj.getDoubleValue("lat");
                        final double lng = obj.getDoubleValue("lng");
                        if (GeoUtil.isValidCoordinate(lat, lng)) {
                            // Stores with valid coordinates get a display string and a numeric
                            // distance; the numeric one is only used for sorting.
                            final double d = GeoUtil.safeDistance(latitude, longitude, lat, lng);
                            obj.put("distance_select", StoreInfo.transDistance(d));
                            obj.put("distance_select_num", d);
                        } else {
                            // Integer.MAX_VALUE pushes stores without coordinates behind every
                            // measured one, e.g. distances 1200, 300 and one invalid sort as 300,
                            // 1200, invalid.
                            obj.put("distance_select", "-");
                            obj.put("distance_select_num", Integer.MAX_VALUE);
                        }
                    }

                    Collections.sort(list, new Comparator<JSONObject>() {
                        @Override
                        public int compare(final JSONObject o1, final JSONObject o2) {
                            return Double.compare(o1.getDoubleValue("distance_select_num"), o2.getDoubleValue("distance_select_num"));
                        }
                    });
                }
                // "{sort}" records each store's 0-based position after the optional sort, or the
                // server order when the current position is invalid.
                for (int i = 0; i < list.size(); i++)
                    list.get(i).put("{sort}", i);
                // Both lists are reset, so a search typed before the data arrives is not reapplied
                // to the new data.
                allStores.clear();
                filteredStores.clear();
                allStores.addAll(list);
                filteredStores.addAll(list);
                // Needs adapter to exist, which holds because onCreate calls initUI before
                // starting any load.
                adapter.notifyDataSetChanged();
            }
        });

        if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE.equals(planMode)) {
            final JSONObject param = new JSONObject();
            param.put("emp_guid", BaseApplication.getUserGuid());
            param.put("visit_month", visitMonth);
            NetWorkMgr.INSTANCE.postJson(null, "get_visit_stores", param.toJSONString(), parser, null, true);
        } else {
            String url = "api/visit-service/visit-plan/v2/get-emp-all-store?emp_guid=" + BaseApplication.getUserGuid() + "&plan_type=" + planType;
            // The month is only sent for plan type 4, which is also the default onCreate uses when
            // no type extra is given.
            if (planType == 4) {
                url += "&month=" + visitMonth;
            }
            final String serviceName = ServiceNames.getAccessToken();
            NetWorkMgr.INSTANCE.execCloudInterface(serviceName, url, false, parser);
        }
    }

    private void initUI() {
        final TopBar topbar = (TopBar) findViewById(R.id.panel_top);
        final SearchLayoutView search_layout = (SearchLayoutView) findViewById(R.id.panel_search);
        final ImageView panel_emptyview = (ImageView) findViewById(R.id.panel_emptyview);
        final ListView listview = (ListView) findViewById(R.id.panel_listview);
        final View allBtn = findViewById(R.id.allBtn);
        final View paramLayout = findViewById(R.id.paramLayout);
        selectAllCheckBox = (CheckableImageView) findViewById(R.id.checkbox);
        topbar.setTitle("门店选择");
        topbar.setRightText("完成");
        listview.setEmptyView(panel_emptyview);
        listview.setDivider(null);
        listview.setDividerHeight(0);
        // Only simple2 mode gets the select-all control and searching by line name in the hint;
        // the search itself matches line names in every mode.
        if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE2.equals(planMode)) {
            search_layout.setHint("请输入门店名称或线路名称");
            selectAllCheckBox.setVisibility(View.VISIBLE);
            allBtn.setVisibility(View.VISIBLE);
            paramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Toggles the selection of every currently listed store
                    final boolean isChecked = selectAllCheckBox.isChecked();
                    // Acts only on the stores the current search shows. Ticking adds the missing
                    // ones. Unticking removes every listed one, except those whose allowDelete is 0.
                    final boolean target = !isChecked;
                    // Example: the search shows three stores and one is already selected with
                    // allowDelete 0; ticking adds the other two, unticking then removes those two
                    // and keeps the protected one.
                    for (final Object object : filteredStores) {
                        final JSONObject jsonObject = (JSONObject) object;
                        final String guid = jsonObject.getString("guid");
                        final boolean isContains = selectedStores.containsKey(guid);
                        if (!isChecked) {
                            if (!isContains) {
                                // Stores added here are marked deletable on the shared object, so
                                // a later row tap can deselect them.
                                jsonObject.put("allowDelete", 1);
                                selectedStores.put(guid, jsonObject);
                            }
                        } else {
                            if (isContains) {
                                final JSONObject jo = (JSONObject) selectedStores.get(guid);
                                if (jo != null && jo.getIntValue("allowDelete") == 0) {
                                    continue;
                                }
                                selectedStores.remove(guid);
                            }
                        }
                    }
                    // Rows take their checked state from selectedStores when bound, so a refresh
                    // is needed to show the bulk change.
                    adapter.notifyDataSetChanged();
                    selectAllCheckBox.setChecked(target);
                }
            });
        } else {
            search_layout.setHint("请输入门店名称");
        }
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                confirm();
            }
        });

        search_layout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(final String key) {
                // The visible set is about to change, so a tick that applied to the old set is
                // cleared.
                if (selectAllCheckBox.isChecked())
                    selectAllCheckBox.setChecked(false);
                filteredStores.clear();
                // An empty key restores the full list in its loaded order.
                if (TextUtils.isEmpty(key)) {
                    filteredStores.addAll(allStores);
                } else {
                    for (final Object storeInfo : allStores) {
                        final String name = ((JSONObject) storeInfo).getString("name");
                        // A store matching by name is not also tested by line name, so each store
                        // is added at most once.
                        if (name != null && name.contains(key)) {
                            filteredStores.add(storeInfo);
                        } else {
                            final String line_name = ((JSONObject) storeInfo).getString("line_name");
                            if (line_name != null && line_name.contains(key)) {
                                filteredStores.add(storeInfo);
                            }
                        }
                    }
                }
                // Guards against a search arriving before the adapter field is assigned further
                // down in initUI.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        // The adapter is bound to the filteredStores list object itself, which is why the code
        // only mutates that list in place and never replaces it.
        listview.setAdapter(adapter = new CommonAdapter<JSONObject>(this, R.layout.visitplan_list_item_store_select, filteredStores) {
            @Override
            public void convert(final ViewHolder holder, final JSONObject obj, final int position) {
                final CheckableImageView checkbox = (CheckableImageView) holder.getView(R.id.checkbox);
                final TextView nameView = (TextView) holder.getView(R.id.nameView);
                final TextView typeView = (TextView) holder.getView(R.id.typeView);
                final TextView addrView = (TextView) holder.getView(R.id.addrView);
                final TextView distanceView = (TextView) holder.getView(R.id.distanceView);
                final TextView countView = (TextView) holder.getView(R.id.countView);
                final TextView contentView = (TextView) holder.getView(R.id.contentView);
                final String guid = obj.getString("guid");
                String addr = obj.getString("address");
                if (addr == null) addr = "";
                // Rows are recycled, so the checked state is set on every bind rather than only
                // when checked.
                if (selectedStores.containsKey(guid)) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                nameView.setText(obj.getString("name"));
                typeView.setText(obj.getString("storeType"));
                addrView.setText("地址: " + addr);
                // When the current position was invalid no distance keys were added, so this
                // string is absent.
                distanceView.setText(obj.getString("distance_select"));
                // The third row line depends on the mode: plan frequency for simple, line name for
                // simple2 (hidden when empty, along with its label), otherwise the count already
                // chosen in the whole plan.
                if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE.equals(planMode)) {
                    countView.setText("计划频次: " + obj.getString("configNum"));
                } else if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE2.equals(planMode)) {
                    typeView.setVisibility(View.GONE);
                    final String line_name = obj.getString("line_name");
                    if (TextUtils.isEmpty(line_name)) {
                        countView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                    } else {
                        countView.setText("所属线路: ");
                        contentView.setText(line_name);
                        countView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    countView.setText("整体计划内已选次数: " + obj.getString("configNum"));
                }
                // The listener is set again on each bind so it refers to this row's guid, object
                // and checkbox.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (selectedStores.containsKey(guid)) {
                            final JSONObject jo = (JSONObject) selectedStores.get(guid);
                            // Stores flagged as not deletable stay selected
                            if (jo != null && jo.getIntValue("allowDelete") == 0) {
                                alertError("已拜访的门店不可删除");
                                return;
                            }
                            // Only this row's checkbox is updated; the select-all tick is left as
                            // it is.
                            checkbox.setChecked(false);
                            selectedStores.remove(guid);
                        } else {
                            checkbox.setChecked(true);
                            // Stores picked by a tap are marked deletable, so they can be
                            // unselected again.
                            obj.put("allowDelete", 1);
                            selectedStores.put(guid, obj);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads active stores (status 0) from the local store_info table in localized name order, then
     * applies the same distance marking and sorting as the remote path.
     */
    public final void loadLocalStores() {
        final List<JSONObject> list = DbQueryHelper.queryForList("select * from store_info where status=0 order by name COLLATE LOCALIZED", null);
        final boolean mustCompute = GeoUtil.isValidCoordinate(latitude, longitude);
        for (final JSONObject obj : list) {
            final double lat = obj.getDoubleValue("lat");
            final double lng = obj.getDoubleValue("lon");
            // The table's "lon" column is copied into "lng" so local store objects carry the same
            // longitude key as remote ones.
            obj.put("lng", lng);
            // Without a valid own position no distance keys are set and the name order from the
            // query is kept.
            if (mustCompute) {
                if (GeoUtil.isValidCoordinate(lat, lng)) {
                    final double d = GeoUtil.safeDistance(latitude, longitude, lat, lng);
                    obj.put("distance_select", StoreInfo.transDistance(d));
                    obj.put("distance_select_num", d);
                } else {
                    obj.put("distance_select", "-");
                    obj.put("distance_select_num", Integer.MAX_VALUE);
                }
            }
        }
        if (mustCompute) {
            // Collections.sort is stable, so stores at equal distance, including all without
            // coordinates at Integer.MAX_VALUE, keep their name order.
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject o1, final JSONObject o2) {
                    return Double.compare(o1.getDoubleValue("distance_select_num"), o2.getDoubleValue("distance_select_num"));
                }
            });
        }
        for (int i = 0; i < list.size(); i++)
            list.get(i).put("{sort}", i);
        allStores.clear();
        filteredStores.clear();
        allStores.addAll(list);
        filteredStores.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout2);
        // Defaults when extras are missing: plan type 4, position 0/0, and the normal plan mode.
        planType = getIntent().getIntExtra("EXTRA_DATA", 4);
        visitMonth = getIntent().getStringExtra("param");
        latitude = getIntent().getDoubleExtra("EXTRA_LAT", 0);
        longitude = getIntent().getDoubleExtra("EXTRA_LNG", 0);
        planMode = getIntent().getStringExtra("EXTRA_CONTENT");
        if (TextUtils.isEmpty(planMode)) planMode = VisitPlanDayDetailInfo.PLANMODE_NORMAL;
        // The selection is taken from VisitPlanStoreSelectMgr.copyStoreMap() and only written back
        // through setStoreMap in confirm, so leaving with back does not store the edits.
        selectedStores = VisitPlanStoreSelectMgr.copyStoreMap();
        // Must run before either loader, because both call notifyDataSetChanged on the adapter it
        // creates.
        initUI();
        // The simple2 mode works on the locally stored stores
        if (VisitPlanDayDetailInfo.PLANMODE_SIMPLE2.equals(planMode)) {
            loadLocalStores();
        } else {
            initData();
        }
    }

    /**
     * An empty selection is refused with an error and the screen stays open; otherwise the map is
     * stored, RESULT_OK is set and the screen closes.
     */
    private void confirm() {
        if (selectedStores.isEmpty()) {
            alertError("请选择门店");
        } else {
            VisitPlanStoreSelectMgr.setStoreMap(selectedStores);
            setResult(RESULT_OK);
            back();
        }
    }
}
