/*
 * Shows a searchable, filterable list of StoreInfo items. A host configures it through the setters
 * before onActivityCreated, which builds the StoreItemAdapter from those flags and fills it from
 * allStores. Three lists work together: allStores is the full set, filteredStores is what
 * applyFilter last produced from the popup, and shownStores is what the adapter displays, refilled
 * in place so the adapter keeps seeing it. Typing in the search box narrows filteredStores into
 * shownStores, and refreshList then syncs the empty view, the count text and, in mode 1, the track
 * button.
 */
package com.lorsavio.brivolio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.VisitPlanActivity;
import com.lorsavio.brivolio.activity.VisitTrackMapActivity;
import com.lorsavio.brivolio.adapter.StoreItemAdapter;
import com.lorsavio.brivolio.popupwindow.CommonFilterPopupViewCreator;
import com.lorsavio.brivolio.project.wtn.activity.WTNStoreVisitListActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.popupwindow.FilterPopupCallback;
import com.lorsavio.lib.component.popupwindow.PopupWindowMgr;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.SimpleFlowLayout;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisitPlanFragment extends Fragment implements FilterPopupCallback
{
    public android.view.View filterLayout;

    public SimpleFlowLayout filterContainer;

    /**
     * Mode 1 shows the track button and reloads stores with store type 0. Mode 3 lets addStore
     * insert stores and stops updateStoreState from notifying the host. Other values reload with
     * store type 1 and still notify.
     */
    public int mode;

    /**
     * Used in the search hint and the count alert; the hint only picks it up if setStoreTerm runs
     * before onActivityCreated.
     */
    public String storeTerm = "门店";

    public ImageView noDataView;

    public StoreItemAdapter adapter;

    /**
     * When null, the search button gets no listener, so the filter popup cannot be opened; it is
     * also returned as the popup's filter tag.
     */
    public String searchKey;
    public ListView listView;
    public BaseActivity activity;

    //查询条件面板
    public SearchLayoutView searchLayout;

    public ImageView trackBtn;

    /**
     * This and showRemark, readOnly, orderField, selectable, useCheckState, enableMark and
     * itemClickListener are read only when onActivityCreated builds the adapter, so changing them
     * later does not reach it.
     */
    public boolean showDetail = true;
    public String orderField;

    public boolean showRemark = true;

    public boolean enableMark;

    public boolean useCheckState;

    public String checkStateKey;

    /**
     * Position in shownStores of the store that updateStoreState reloads, set through setPosition.
     */
    public int index;

    /**
     * setAllStores keeps the caller's list itself rather than a copy, and makes filteredStores the
     * same object.
     */
    public List<StoreInfo> allStores = new ArrayList<>();

    public List<StoreInfo> filteredStores = new ArrayList<>();

    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never reassigned.
     */
    public List<StoreInfo> shownStores = new ArrayList<>();

    /**
     * Maps each guid to its position in allStores as of the last setAllStores call.
     */
    public Map<String, Integer> storeIndexMap = new HashMap<>();

    public boolean readOnly;

    public boolean selectable;

    public StoreItemAdapter.OnItemClickListener itemClickListener;


    /**
     * Created on the first search-button click and reused on later clicks.
     */
    public CommonFilterPopupViewCreator filterPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_outplan, null);
        noDataView = (ImageView) rootView.findViewById(R.id.no_data);
        trackBtn = rootView.findViewById(R.id.trackBtn);
        filterLayout = rootView.findViewById(R.id.filterLayout);
        filterContainer = rootView.findViewById(R.id.filterContainer);
        searchLayout = (SearchLayoutView) rootView.findViewById(R.id.panel_search);
        listView = (ListView) rootView.findViewById(R.id.out_plan_list);
        return rootView;
    }

    /**
     * Only mode 3 accepts stores. Each store goes to the front of allStores and shownStores unless
     * already present, while filteredStores and storeIndexMap are left unchanged. Before the
     * adapter exists, the lists change but no view is touched.
     */
    public void addStore(StoreInfo storeInfo)
    {
        if(mode == 3)
        {
            if(!allStores.contains(storeInfo))
            {
                allStores.add(0, storeInfo);
            }
            if(!shownStores.contains(storeInfo))
            {
                shownStores.add(0, storeInfo);
            }
            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                searchLayout.setAlert(storeTerm + "数:" + shownStores.size());
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Row limit passed to the adapter, read from local storage with 2000 as the default.
        int limitCount = DbEditor.INSTANCE.getInt("bf_list_limit", 2000);
        filterContainer.setFlexShrink(0);
        filterContainer.initDivider();

        searchLayout.setHint("请输入" + storeTerm + "属性查询");
        searchLayout.setAlert(storeTerm + "数:0");
        searchLayout.setAlertVisible(true);
        if(searchKey != null)
        {
            searchLayout.setOnSearchBtnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    if(filterPopup == null)
                    {
                        filterPopup = new CommonFilterPopupViewCreator();
                        // This fragment is passed as the FilterPopupCallback, whose applyFilter,
                        // getFilterTag and other methods it implements below.
                        PopupWindowMgr.show(VisitPlanFragment.this,
                                filterPopup);
                    } else
                    {
                        filterPopup.showDialog();
                    }
                }
            });
        }
        if(mode == 1)
        {
            trackBtn.setVisibility(View.VISIBLE);
            trackBtn.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    Intent intent = new Intent(activity, VisitTrackMapActivity.class);
                    // The points are handed over through a static setter before the activity
                    // starts, and they are allStores, not the searched or filtered subset.
                    VisitTrackMapActivity.setTrackPoints(allStores);
                    activity.startActivity(intent);
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                    // The button hides while the list is moving and comes back only when scrolling
                    // stops with at least one store listed.
                    if(scrollState == SCROLL_STATE_IDLE && shownStores != null && !shownStores.isEmpty())
                    {
                        trackBtn.setVisibility(View.VISIBLE);
                    } else
                    {
                        trackBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount)
                {

                }
            });
        }
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener()
        {
            @Override
            public void onSearch(String key)
            {
                if(TextUtils.isEmpty(key))
                {
                    // An empty key restores the last filter result by copying filteredStores into
                    // shownStores.
                    refreshList(filteredStores);
                } else
                {
                    // Matching is a case-sensitive substring test on name, code, prop_str_2,
                    // prop_str_1 and store_label, tried in that order, and each store is added at
                    // most once; for example, key "12" keeps a store coded "A123".
                    shownStores.clear();
                    for(StoreInfo storeInfo : filteredStores)
                    {
                        String name = storeInfo.getName();
                        String code = storeInfo.getCode();

                        // 前端模糊查询名称和编码
                        if(!TextUtils.isEmpty(name) && name.contains(key))
                        {
                            shownStores.add(storeInfo);
                        } else if(!TextUtils.isEmpty(code) && code.contains(key))
                        {
                            shownStores.add(storeInfo);
                        } else
                        {
                            String propStr2 = storeInfo.getProp_str_2();
                            if(!TextUtils.isEmpty(propStr2) && propStr2.contains(key))
                            {
                                shownStores.add(storeInfo);
                                continue;
                            }
                            String propStr1 = storeInfo.getProp_str_1();
                            if(!TextUtils.isEmpty(propStr1) && propStr1.contains(key))
                            {
                                shownStores.add(storeInfo);
                                continue;
                            }
                            String label = storeInfo.getStore_label();
                            if(!TextUtils.isEmpty(label) && label.contains(key))
                            {
                                shownStores.add(storeInfo);
                                continue;
                            }
                        }
                    }
                    // shownStores is already rebuilt, so null only redraws the views and the
                    // count.
                    refreshList(null);
                }
            }
        });
        // The adapter gets shownStores itself, which is why every later update refills that list
        // in place.
        adapter = new StoreItemAdapter(getActivity(), shownStores, limitCount, showDetail,
                showRemark, readOnly, orderField);
        adapter.setHideTypeView(selectable);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setShowStatusLabel(useCheckState);
        adapter.setShowLabel(enableMark);

        listView.setAdapter(adapter);
        // If setAllStores was never called, this is the empty default list and the no-data image
        // shows.
        refreshList(allStores);

    }

    public final void showFilterLabels(List<String> keyList)
    {
        // An empty key list hides the whole label bar.
        if(keyList.isEmpty())
        {
            filterLayout.setVisibility(View.GONE);
            return;
        }
        filterContainer.setAdapter(new CommonAdapter<String>(activity,
                R.layout.list_item_storefilter_label, keyList)
        {
            @Override
            public void convert(ViewHolder viewHolder, String item, int position)
            {
                TextView labelView = (TextView) viewHolder.getView(R.id.labelView);
                labelView.setText(item);
            }
        });
        filterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds shownStores from allStores, so any search narrowing is discarded. Keys with no
     * selected values only count toward emptyRules. Known keys are checked in turn until one
     * fails, and unknown keys are skipped without failing. A store is kept when isMatched, as left
     * by the last rule that set it, is true, or when every rule is empty. Example: {门店类型: {id A},
     * 合作状态: {}} gives 1 empty rule out of 2, so a store whose property_guid is A is kept and one
     * of type B is dropped. An empty selectedMap keeps every store, since 0 equals size 0.
     */
    @Override
    public void applyFilter(HashMap<String, ?> ruleMap,
                            HashMap<String, HashMap<String, IdName>> selectedMap)
    {
        shownStores.clear();
        Set<String> filterKeyList = new HashSet<>();
        for(StoreInfo storeInfo : allStores)
        {
            boolean isMatched = false;
            int emptyRules = 0;
            // set once a non-empty rule fails; later rules are no longer checked
            boolean hasMismatch = false;
            for(String key : selectedMap.keySet())
            {
                HashMap<String, IdName> valueMap = selectedMap.get(key);
                if(valueMap == null || valueMap.isEmpty())
                {
                    emptyRules++;
                    continue;
                }
                // A key with selected values becomes a filter label whether or not this store
                // matches.
                filterKeyList.add(key);
                if(hasMismatch)
                {
                    continue;
                }
                if("门店类型".equals(key))
                {
                    // Store type compares property_guid with the selected ids; the other known
                    // keys compare with the selected names.
                    String storeType = storeInfo.getProperty_guid();
                    isMatched = containsFilterValue(storeType, true, valueMap);
                    if(isMatched)
                    {
                        continue;
                    }
                } else if("所属渠道".equals(key))
                {
                    String channelsStr = storeInfo.getProp_str_2();
                    // A store with no channel string leaves isMatched as it was and is not marked
                    // as failing.
                    if(channelsStr == null)
                    {
                        continue;
                    }
                    // prop_str_2 holds channel names separated by ';', so "East;West" matches if
                    // either name is selected.
                    String[] channelArr = channelsStr.split(";");
                    for(String channel : channelArr)
                    {
                        isMatched = containsFilterValue(channel, false, valueMap);
                        if(isMatched)
                        {
                            break;
                        }
                    }
                    if(isMatched)
                    {
                        continue;
                    }
                } else if("合作状态".equals(key))
                {
                    String cooperationState = storeInfo.getProp_str_1();
                    isMatched = containsFilterValue(cooperationState, false, valueMap);
                    if(isMatched)
                    {
                        continue;
                    }
                } else if("客户标签".equals(key))
                {
                    String storeLabel = storeInfo.getStore_label();
                    isMatched = containsFilterValue(storeLabel, false, valueMap);
                    if(isMatched)
                    {
                        continue;
                    }
                } else
                {
                    continue;
                }
                // Reached only when a known rule did not match.
                hasMismatch = true;
            }

            if(isMatched || emptyRules == selectedMap.size())
            {
                shownStores.add(storeInfo);
            }
        }
        // A copy, so that later searches, which rewrite shownStores, leave the filter result
        // intact.
        filteredStores = new ArrayList<>(shownStores);
        // The labels come from a HashSet, so their order is not fixed.
        List<String> keyList = new ArrayList<>(filterKeyList);

        showFilterLabels(keyList);
        refreshList(null);
    }

    /**
     * Exact, case-sensitive comparison of value with the id or the name of each selected entry. A
     * null value never matches, and an empty map returns false.
     */
    public final boolean containsFilterValue(String value, boolean isId, HashMap<String, IdName> valueMap)
    {
        for(IdName idName : valueMap.values())
        {
            String filterValue = isId ? idName.getId() : idName.getName();
            if(value != null && value.equals(filterValue))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getFilterTag()
    {
        return searchKey;
    }

    @Override
    public JSONObject getParam()
    {
        return null;
    }

    @Override
    public boolean checkShowPopup()
    {
        // The popup is allowed to open every time.
        return true;
    }

    @Override
    public void onPopupWindowClose()
    {
    }

    @Override
    public BaseActivity fetchActivity()
    {
        // Null until onActivityCreated has run.
        return activity;
    }

    /**
     * With a list, copies it into shownStores; with null, just redraws from the current contents.
     * Does nothing before onActivityCreated creates the adapter. Passing shownStores itself would
     * empty it, because the list is cleared before the copy.
     */
    public void refreshList(List<StoreInfo> stores)
    {
        if(adapter == null || shownStores == null)
        {
            return;
        }
        if(stores != null)
        {
            shownStores.clear();
            shownStores.addAll(stores);
        }
        if(shownStores == null || shownStores.isEmpty())
        {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            searchLayout.setAlert(storeTerm + "数:0");
            updateTrackButton(false);
        } else
        {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            searchLayout.setAlert(storeTerm + "数:" + shownStores.size());
            updateTrackButton(true);
        }

        // Notified last, after the list and the surrounding views are settled.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the store at index by its guid, with store type 0 in mode 1 and 1 otherwise, and
     * writes the result into the same object while keeping the distance it had. Outside mode 3,
     * when the check state moves to 2 from any other value, the host activity gets the updated
     * store if it is one of the two handled types. Any exception, such as an index outside
     * shownStores, is printed and ignored.
     */
    public void updateStoreState(Activity clazz)
    {
        try
        {
            StoreInfo storeInfo = shownStores.get(index);
            int oldState = storeInfo.getState_check();
            int storeType = (mode == 1 ? 0 : 1);

            StoreInfo latestStore = StoreInfo.getStoreWithCheckStateByGuid(storeInfo.getGuid(),
                    useCheckState, storeType,
                    checkStateKey);
            if(latestStore != null)
            {
                // The distance is saved before copy and restored after it, so the reload does not
                // replace it.
                int dist = storeInfo.getStore_distance();
                storeInfo.copy(latestStore);
                storeInfo.setStore_distance(dist);
                // Removing and re-adding the same object keeps it at the same position.
                shownStores.remove(index);
                shownStores.add(index, storeInfo);

                if(mode != 3)
                {
                    if(latestStore.getState_check() == 2 && oldState != 2)
                    {
                        if(clazz instanceof VisitPlanActivity)
                        {

                            ((VisitPlanActivity) clazz).updateStoreInFragment(storeInfo);

                        }else if (clazz instanceof WTNStoreVisitListActivity){
                            ((WTNStoreVisitListActivity)clazz).updateStoreInFragment(storeInfo);
                        }
                    }

                }
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setSearchKey(String searKey)
    {
        searchKey = searKey;
    }

    /**
     * useCheckState is also read by the adapter, but only when it is built; checkStateKey is used
     * only by updateStoreState.
     */
    public void setCheckStateParams(boolean useCheckState, String checkStateKey)
    {
        this.useCheckState = useCheckState;
        this.checkStateKey = checkStateKey;
    }

    public void setPosition(int index)
    {
        this.index = index;
    }


    /**
     * Keeps the caller's list and resets filteredStores to it. When a guid repeats, the later
     * position wins: [a, b, a] maps a to 2. The displayed list is not refreshed here, so after
     * onActivityCreated a refreshList(allStores) is needed.
     */
    public void setAllStores(List<StoreInfo> allStores)
    {
        this.allStores = allStores;
        this.filteredStores = allStores;
        storeIndexMap.clear();
        int count = 0;
        for(StoreInfo storeInfo : allStores)
        {
            storeIndexMap.put(storeInfo.getGuid(), count);
            count++;
        }
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public void setStoreTerm(String storeTerm)
    {
        // Null or empty falls back to the default term.
        this.storeTerm = TextUtils.isEmpty(storeTerm) ? "门店" : storeTerm;
    }

    public void setItemClickListener(StoreItemAdapter.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the readOnly flag that is passed to the adapter.
     */
    public void setShowCreateName(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setEnableMark(boolean enableMark)
    {
        this.enableMark = enableMark;
    }

    public void setShowRemark(boolean showRemark)
    {
        this.showRemark = showRemark;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setOrderField(String orderField)
    {
        this.orderField = orderField;
    }

    public void setShowDetail(boolean showDetail)
    {
        this.showDetail = showDetail;
    }

    /**
     * Acts only in mode 1; in other modes the button keeps its layout visibility.
     */
    public final void updateTrackButton(boolean isVisible)
    {
        if(mode == 1)
        {
            if(isVisible)
            {
                trackBtn.setVisibility(View.VISIBLE);
            } else
            {
                trackBtn.setVisibility(View.GONE);
            }
        }
    }
}
