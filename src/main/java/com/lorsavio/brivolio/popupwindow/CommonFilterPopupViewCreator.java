/*
 * Builds the content of a filter dialog from a JSON config asset chosen by the callback's filter
 * tag, with one group of checkbox options per config entry. attachDialog must run before
 * createContentView, because it sets activity, filterGroups and properties, which the view and its
 * adapters read. Each checked option is recorded in selected, keyed by group label and then by
 * option id. Each recorded IdName keeps its CheckBox in dataInfo so the cancel button can uncheck
 * it. Confirm hands properties and selected to the callback and dismisses the dialog, while
 * resetting keeps the check listeners from editing selected during a cancel.
 */
package com.lorsavio.brivolio.popupwindow;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.popupwindow.FilterCfgInfo;
import com.lorsavio.lib.component.popupwindow.FilterGroup;
import com.lorsavio.lib.component.popupwindow.FilterPopupCallback;
import com.lorsavio.lib.component.popupwindow.PopupContentProvider;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.TextHolder;
import com.lorsavio.lib.component.view.SimpleFlowLayout;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DictInfo;
import com.lorsavio.utils.FileUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用的筛选框创建类
 */

public class CommonFilterPopupViewCreator implements PopupContentProvider {
    public AlertDialog dialog;
    public FilterPopupCallback callback;
    public BaseActivity activity;
    /**
     * Groups in config order, shown one per list row by the outer adapter.
     */
    public List<FilterGroup> filterGroups=new ArrayList();

    /**
     * Maps each group label to its property_android text; a repeated label overwrites the earlier
     * entry.
     */
    public HashMap<String, TextHolder> properties = new HashMap();
    /**
     * True only while cancel is unchecking boxes, so the check listeners ignore those events.
     */
    public boolean resetting = false;
    /**
     * Group label to (option id to IdName); options with the same label share one inner map.
     */
    public HashMap<String,HashMap<String, IdName>> selected=new HashMap<>();

    @Override
    public void attachDialog(AlertDialog dialog, PopupFrame popupFrame) {
        this.dialog=dialog;
        // The frame must implement FilterPopupCallback, or this cast throws ClassCastException.
        this.callback=(FilterPopupCallback)popupFrame;
        this.activity=popupFrame.fetchActivity();
        final String filterTag=callback.getFilterTag();
        // Config is read from the asset path "filterpopup/" plus the tag plus ".json", and each
        // parsed entry becomes one group.
        String filterStr= FileUtils.readAssetFile(activity,"filterpopup/"+ filterTag+".json");
        List<FilterCfgInfo> cfgList=JSON.parseArray(filterStr,FilterCfgInfo.class);
        for(FilterCfgInfo cfgInfo:cfgList){
            addFilterGroup(cfgInfo);
        }
    }


    @Override
    public View createContentView() {
        View v = LayoutInflater.from(activity).inflate(R.layout.popupwindow_storefilter,null);
        ListView listView=(ListView)v.findViewById(R.id.listView);
        TextView cancelBtn= (TextView)v.findViewById(R.id.cancel_btn);
        TextView confirmBtn= (TextView)v.findViewById(R.id.confirm_btn);
        final CommonAdapter<FilterGroup> filterGroupAdapter=new CommonAdapter<FilterGroup>(activity, R.layout.list_item_storefilter,filterGroups) {
            @Override
            public void convert(ViewHolder viewHolder, FilterGroup filterGroup, int i) {
                final TextView labelView=(TextView)viewHolder.getView(R.id.labelView);
                SimpleFlowLayout filterView = (SimpleFlowLayout) viewHolder.getView(R.id.filterView);
                // A null item list is swapped for an empty one so the inner adapter always gets a
                // list.
                filterView.setUIMode(0);
                List<IdName> list=filterGroup.getItems();
                if(list==null){
                    list=new ArrayList();
                }
                final List<IdName> items=list;
                // The title is the key into selected and properties, so listeners below look up
                // state by label rather than by row position.
                final String label=filterGroup.getTitle();
                labelView.setText(label);
                filterView.setAdapter(new CommonAdapter<IdName>(activity, R.layout.list_item_storefilteritem,items) {
                    @Override
                    public void convert(ViewHolder viewHolder, final IdName idName, int i) {
                        final CheckBox checkView=(CheckBox)viewHolder.getView(R.id.checkView);
                        final String id=idName.getId();
                        final String name= idName.getName();
                        checkView.setText(name);
                        // Clearing the old listener first matters on recycled views: setChecked
                        // would otherwise fire a listener still bound to another option's label
                        // and id and edit the wrong entry.
                        checkView.setOnCheckedChangeListener(null);
                        HashMap<String, IdName> selectedItems = selected.get(label);
                        if(selectedItems==null){
                            checkView.setChecked(false);
                        }else {
                            //是否选中
                            if (selectedItems.containsKey(id)) {
                                IdName item = selectedItems.get(id);
                                // The stored item is rebound to the CheckBox now showing it, so a
                                // later cancel unchecks the visible view.
                                item.setDataInfo(checkView);
                                checkView.setChecked(true);
                                selectedItems.put(id, item);
                            } else {
                                checkView.setChecked(false);
                            }
                        }
                        checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                    // Cancel calls setChecked(false) while iterating these maps;
                                    // returning here stops removal during that loop.
                                    if (resetting) {
                                        return;
                                    }
                                    // The group's map is created on the first check in that group.
                                    HashMap<String, IdName> items = selected.get(label);
                                    if (items == null) {
                                        items = new HashMap<>();
                                        selected.put(label, items);
                                    }
                                    if (!checked) {
                                        items.remove(id);
                                    } else {
                                        // A repeated check event for the same id keeps the
                                        // existing item instead of replacing it.
                                        if (!items.containsKey(id)) {
                                            IdName item = new IdName();
                                            item.setId(id);
                                            item.setName(name);
                                            item.setDataInfo(checkView);
                                            items.put(id, item);
                                        }
                                    }
                            }
                        });
                    }
                });
            }
        };
        listView.setAdapter(filterGroupAdapter);
        cancelBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With resetting set, unchecking each box leaves the maps alone. Each inner map
                // and then selected are cleared after the loop.
                resetting=true;
                for(HashMap<String,IdName> items : selected.values()){
                    for(IdName item: items.values()){
                        ((CheckBox)item.getDataInfo()).setChecked(false);
                        item.setDataInfo(null);
                    }
                    items.clear();
                }
                selected.clear();
                resetting=false;
            }
        });
        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The live maps are passed, so later changes to selected are visible to the
                // callback's copy.
                callback.applyFilter(properties,selected);
                closeDialog();
            }
        });
        return v;
    }

    public final void closeDialog() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * Option source by priority: a literal data array, else rows of tablename_android, else
     * entries of the dict code. For example, data ["A","B"] gives two options whose id and name
     * are both "A" and "B".
     */
    public final void addFilterGroup(FilterCfgInfo filterCfgInfo) {
        String label = filterCfgInfo.getLabel();
        TextHolder holder=new TextHolder();
        holder.setText(filterCfgInfo.getProperty_android());
        properties.put(label,holder);
        FilterGroup filterGroup=new FilterGroup();
        filterGroup.setTitle(label);
        JSONArray values = filterCfgInfo.getData();
        if(values==null){
            String tableName=filterCfgInfo.getTablename_android();
            if(tableName==null){
                // Dictionary entries supply id from "code" and name from "name".
                List<JSONObject> dicts=DictInfo.fetchJsonList(filterCfgInfo.getDictCode());
                for (JSONObject dict : dicts) {
                    String id = dict.getString("code");
                    String name = dict.getString("name");
                    IdName idName=new IdName();
                    idName.setId(id);
                    idName.setName(name);
                    filterGroup.addItem(idName);
                }
            }else {
                String idKey=filterCfgInfo.getIdKey();
                String nameKey=filterCfgInfo.getNameKey();
                // Without configured keys, ids come from the "guid" column and names from "name".
                if(idKey==null){
                    idKey="guid";
                }
                if(nameKey==null){
                    nameKey="name";
                }
                // The table and name column come from the config and are joined into the query
                // text; rows are ordered by the name column.
                List<JSONObject> datas=DbQueryHelper.query("select * from "+tableName+" order by "+nameKey,null);
                for (JSONObject data : datas) {
                    String id = data.getString(idKey);
                    String name = data.getString(nameKey);
                    IdName idName=new IdName();
                    idName.setId(id);
                    idName.setName(name);
                    filterGroup.addItem(idName);
                }
            }
        }else {
            for (int i=0,len=values.size(); i<len;i++){
                String value=values.getString(i);
                IdName idName=new IdName();
                idName.setId(value);
                idName.setName(value);
                filterGroup.addItem(idName);
            }
        }
        // Groups are appended in config order, which is the order the list shows.
        filterGroups.add(filterGroup);
    }
    public void showDialog(){
        if(dialog!=null){
            dialog.show();
        }
    }
}
