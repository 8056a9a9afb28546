/*
 * Renders a choice row either as a single-choice radio group (viewType 1) or as a multi-choice
 * view (any other type). The type, ids, names and layout come from RadioGroupViewRowInfo in
 * initWithInfo, and names fall back to the dictionary catalog when none are given. In single mode
 * the value lives in the base Row and setValue pushes it to the view; in multi mode getValue reads
 * the multi view directly. createView must run before setValue is given a non-null value and
 * before getValue is read in multi mode, since both use the view for the current type.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.form.view.FormSelectMultRadioView;
import com.lorsavio.lib.component.view.SingleRadioView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.RadioGroupViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.bean.DictInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleOrMultiRadioRow extends Row {
    //1为单选，其他为多选
    public int viewType=1;
    public SingleRadioView singleView;
    public FormSelectMultRadioView multiView;
    public List nameList;

    public List idList;
    public RadioGroupViewRowInfo rowInfo7;
    public String dictCatalog;
    @Override
    public View createView(Context context){
        if (this.viewType == 1){
            this.singleView = new SingleRadioView(context);
            singleView.setReadOnly(rowInfo.isReadOnly());
            List<IdName> itemList=new ArrayList<IdName>();
            // Each name is paired with the id at the same index, and when idList is empty the name
            // doubles as the id. idList must therefore be non-null and, if non-empty, at least as
            // long as nameList.
            for (int i=0;i< nameList.size();i++){
                IdName item=new IdName();
                String text=(String) nameList.get(i);
                item.setName(text);
                if(idList.size()>0){
                    item.setId((String) idList.get(i));
                }else{
                    item.setId(text);
                }
                itemList.add(item);
            }
            int uiType=rowInfo7.getUiType();
            // Only UI type 1 puts the label and required marker on the radio view itself, with a
            // fixed radio size of 30 by 70.
            if (uiType==1)
            {
                singleView.setRequired(rowInfo.isRequired());
                singleView.setLabel(rowInfo.getLabel());
                singleView.setRadioHeight(30);
                singleView.setRadioWidth(70);
            }
            int cols=rowInfo7.getColumnCount();
            singleView.setUiMode(uiType);
            this.singleView.setColumnCount(cols);
            this.singleView.setData(itemList);
            singleView.setCheckedListener(new SingleRadioView.OnCheckedListener() {
                @Override
                public void onChecked(String id) {
                    // Calling super.setValue stores the checked id without calling checkRadio
                    // again from inside the check callback.
                    SingleOrMultiRadioRow.super.setValue(id);
                }
            });
            // With showFirstData set, the first id is checked as soon as the view is built,
            // provided ids exist.
            if (this.rowInfo7.isShowFirstData() && !this.idList.isEmpty()) {
                singleView.checkRadio((String) idList.get(0));

            }
            return singleView;
        }else {
            this.multiView=new FormSelectMultRadioView(context);
            multiView.setLabel(rowInfo.getLabel());
            multiView.setRequired(rowInfo.isRequired());
            multiView.setData(nameList);
            return multiView;
        }

    }
    @Override
    public Object getValue(){
        if (this.viewType == 1){
            return super.getValue();
        }
        return this.multiView.getValue();

    }
    @Override
    public View getView() {
        if (this.viewType == 1){
            return this.singleView;
        }
        return this.multiView;
    }

    @Override
    public boolean isEmpty() {
        // The cast expects getValue to yield a String; null and "" count as empty.
        String value = (String) getValue();
        return TextUtils.isEmpty(value);
    }

    @Override
    public void readFromJson(JSONObject json) {
        json.put(key, getValue());

    }
    @Override
    public void restoreState(CommonSavedState state) {
        // Unlike setValue, this only restores the stored value and does not update the radio view.
        this.value=state.getString(key);
    }

    @Override
    public void saveState(CommonSavedState state) {
        state.putValue(key, getValue());

    }
    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // A null value is stored but leaves the view's current selection unchanged.
        if(value!=null){
            if (this.viewType == 1){
                this.singleView.checkRadio(value.toString());
            }else{
                this.multiView.setValue(value);
            }
        }
    }


    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);

        this.rowInfo7 = (RadioGroupViewRowInfo) info;
        viewType=rowInfo7.getType();
        idList=rowInfo7.getIdList();
        nameList=rowInfo7.getNameList();
        dictCatalog=rowInfo7.getDictCatalog();
        // Explicit names take priority, and the dictionary is consulted only when no name list was
        // given; idList stays as supplied either way.
        if(nameList==null&&dictCatalog!=null){
            nameList= DictInfo.fetchList(dictCatalog);
        }
    }


}
