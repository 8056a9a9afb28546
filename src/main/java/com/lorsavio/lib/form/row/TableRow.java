/*
 * Binds a FormTableView of JSON items to a form, with TableRowInfo supplying the configuration.
 * One map links submit keys to item fields for multi submission. Another links submit keys to
 * indexed field names such as amount_2 for single submission. There are also per-key defaults and
 * a set of required keys. getChildRows and the multi branch of isEmpty read the table as child
 * records, while fillFromMap and readFromJson move single-submission values between a flat map and
 * the table items. An optional ICustomTableUI customizes the header, items and footer.
 * initWithInfo must run before createView, and createView before any method that reads tableView.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FormTableView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import form.FormRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TableRow extends Row {
    public FormTableView tableView;
    public TableRowInfo rowInfo8;
    @Override
    public View createView(Context context) {
        tableView=new FormTableView(context);
        tableView.setData(rowInfo8);
        // Header customization runs before the item callback is installed, and footer
        // customization runs after it.
        final ICustomTableUI customTable=rowInfo8.getCustomTable();
        if (customTable != null){

            customTable.customHeader(context,this,formView,tableView,tableView.getHeaderView());
            // The view calls this for each item, and it forwards the item and its position to
            // customItemView.
            tableView.setListener(new FormTableView.ICovertDataView() {
                private static final long serialVersionUID = -1110142397894658542L;
                @Override
                public void covertDataView(Context activity, FormTableView tableHandler, View convertView, JSONObject item, int position) {
                    customTable.customItemView(activity, TableRow.this,formView,tableHandler, convertView,item,position);
                }
            });
            customTable.customFooter(context,this,formView,tableView,tableView.getFooterView());

        }
        return tableView;
    }

    @Override
    public View getView() {
        return this.tableView;
    }

    @Override
    public List getChildRows() {
        List result=new ArrayList();
        List<JSONObject> objects=tableView.getDataList();
        // Without a multi-submit map there are no child rows, whatever the table holds.
        Map<String,String> keyMap=rowInfo8.getMultiSubmitKeyMap();
        if (keyMap == null){
            return result;
        }
        //必填
        HashSet<String> requsetSet=rowInfo8.getRequiredKeySet();
        //设置默认字段
        Map<String,String> defaultMap=rowInfo8.getDefaultValueMap();
        rows:
        for (JSONObject item : objects) {
            JSONObject childItem = new JSONObject();
            // For each submit key the item's mapped field is read, and a missing field falls back
            // to the default. If a required key is still missing, the whole item is dropped. With
            // qty required and unit defaulting to "pcs", an item holding only qty 3 gives {qty:3,
            // unit:pcs}, while an item without qty is skipped.
            for (String key : keyMap.keySet()) {
                String value = item.getString(keyMap.get(key));
                if (value != null) {
                    childItem.put(key, value);
                    continue;
                }
                if (defaultMap != null && defaultMap.containsKey(key)) {
                    value = defaultMap.get(key);
                }
                //必填字段没有值时，整条子单不提交
                if (value == null && requsetSet != null && requsetSet.contains(key)) {
                    continue rows;
                }
                // A non-required key with no value and no default is still put, with a null value.
                childItem.put(key, value);
            }
            result.add(childItem);
        }
        return result;
    }

    @Override
    public void setChildRows(List datas) {
        List dataList= JsonUtils.parseJsonObjectList(JSON.toJSONString(datas));
        tableView.setDataList(dataList);
    }

    @Override
    public boolean isEmpty() {
        //单据提交
        if (rowInfo8.getSubmitType() == AbstractRowInfo.SUBMITTYPE_SUB) {
            Map<String, String> keyMap = rowInfo8.getMultiSubmitKeyMap();
            if (keyMap == null) {
                return true;
            }
            //表单填写后的数据
            List<JSONObject> objects = tableView.getDataList();
            //子单必填的字段集合
            HashSet<String> requsetSet = rowInfo8.getRequiredKeySet();
            //子单默认值的字段集合
            Map<String, String> defaultMap = rowInfo8.getDefaultValueMap();
            for (JSONObject item : objects) {
                //是空的标志  默认false
                boolean isEmprty=false;
                for (String key : keyMap.keySet()) {
                    String value=item.getString(keyMap.get(key));
                    // A key with a value leaves the flag as it was. The flag only becomes true on
                    // a missing required key, and the loop stops there.
                    if (value != null){
                        continue;
                    }
                    if (defaultMap != null && defaultMap.containsKey(key)){
                        value=defaultMap.get(key);
                    }
                    //必填字段没有值
                    isEmprty = value == null && requsetSet!= null && requsetSet.contains(key);
                    if (isEmprty){
                        break;
                    }
                }
                //有一条子单的必填字段都有值，则不为空
                if(!isEmprty){
                    return false;
                }
            }
            return true;
        }else {
            // Other submit types are empty only when no single-submit map is configured,
            // regardless of the table content.
            return rowInfo8.getSingleSubmitKeyMap() == null;
        }
    }


    @Override
    public void fillFromMap(Map map) {
        Map<String, String> keyMap = rowInfo8.getSingleSubmitKeyMap();
        if (keyMap == null) {
            return;
        }
        //有序列表
        SparseArray sparseArray=new SparseArray<>();
        for (String key : keyMap.keySet()) {
            // Keys absent from the map, or holding null, are skipped and create no item.
            if(map.containsKey(key)){
                String value =(String)map.get(key);
                //判断是不是空
                if(value==null){
                    continue;
                }
                // Each mapped name must contain an underscore: the part before the last one is the
                // field and the part after it is the item index. So amount_2 puts the value under
                // amount in item 2, and a name without an underscore makes substring throw.
                String indexedName = keyMap.get(key);
                int index = indexedName.lastIndexOf("_");
                String name = indexedName.substring(0, index);
                int n = NumberUtils.toIntOrZero(indexedName.substring(index + 1));
                // Values that share an index collect in one JSONObject.
                JSONObject item =(JSONObject) sparseArray.get(n);
                if (item == null) {
                    item = new JSONObject();
                    sparseArray.put(n, item);
                }
                item.put(name, value);
            }

        }
        // SparseArray keeps its keys in ascending order, so keyAt of the last entry is the highest
        // index; indexes 0 and 2 give a list of three items.
        List resMap=new ArrayList();
        // Entries are read by key from 0 up to the highest index, and a missing index becomes an
        // empty item, so each item keeps the position that readFromJson writes it back under.
        int count = sparseArray.size() == 0 ? 0 : sparseArray.keyAt(sparseArray.size() - 1) + 1;
        for (int i = 0; i < count; i++) {
            JSONObject item=(JSONObject)sparseArray.get(i);
            resMap.add(item != null ? item : new JSONObject());
        }
        tableView.setDataList(resMap);
    }

    @Override
    public void readFromJson(JSONObject json) {
        List<JSONObject> objects=tableView.getDataList();
        Map<String,String> keyMap=rowInfo8.getSingleSubmitKeyMap();
        if (keyMap == null) {
            return ;
        }
        //必填
        HashSet<String> requsetSet=rowInfo8.getRequiredKeySet();
        //设置默认字段
        Map<String,String> defaultMap=rowInfo8.getDefaultValueMap();
        for (String key : keyMap.keySet()) {
            String indexedName = keyMap.get(key);
            int index = indexedName.lastIndexOf("_");
            String name = indexedName.substring(0, index);
            int n =NumberUtils.toIntOrZero(indexedName.substring(index+1));
            // Indexes outside the current table are skipped, so a shorter table simply submits
            // fewer keys.
            if(n>=0&&n<objects.size()){
                JSONObject item = objects.get(n);
                String value=item.getString(name);
                // A missing field takes the default for that submit key. A required key that is
                // still empty is left out of the JSON, while a non-required one is put with null.
                if (value == null){
                    if (defaultMap != null && defaultMap.containsKey(key)){
                        value=defaultMap.get(key);
                    }
                    //必填字段没有值时不提交
                    if (value == null && requsetSet!= null && requsetSet.contains(key)){
                        continue;
                    }
                }
                json.put(key,value);
            }

        }
    }

    /**
     * Table contents are not written to or read from the saved state.
     */
    @Override
    public void saveState(CommonSavedState state) {

    }

    @Override
    public void restoreState(CommonSavedState state) {

    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);
        rowInfo8 =(TableRowInfo) info;
    }

    /**
     * Hooks that let a caller decorate the table; each receives this row, the FormView and the
     * FormTableView. It extends Serializable, as does the item callback built in createView.
     */
    public interface ICustomTableUI extends Serializable {

        public void customHeader(Context activity, FormRow formRow, FormView formView
                , FormTableView tableHandler, View headerView);

        public void customItemView(Context activity, FormRow formRow, FormView formView, FormTableView tableHandler, View convertView, JSONObject item, int position);

        public void customFooter(Context activity, FormRow formRow, FormView formView, FormTableView tableHandler, View footerView);
    }
}
