/*
 * Shows a tappable multi-select row whose value is a comma-separated id string and whose text
 * shows the matching names. Tapping opens one of two picker activities, chosen by whether the row
 * info supplied a data list, and onActivityResult takes the chosen ids and names back. fillFromMap
 * instead resolves the names itself by querying the configured table. Every path stores the value
 * through setValue, which also sends a link event to the FormView when the row is linked.
 * initWithInfo must run before createView, because createView and onClick read the table and key
 * fields it sets.
 */
package com.lorsavio.lib.form.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.activity.MultiSelectNewActivity;
import com.lorsavio.lib.component.activity.MultiSelectWithSetActivity;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.MultiSelectRowInfo;
import com.lorsavio.lib.form.view.FormView;

import db.DbQueryHelper;
import listener.FormChangeListener;

import java.util.List;
import java.util.Map;

public class MultiSelectRow extends SelectRow implements View.OnClickListener {

    public Activity activity5;
    public List dataList;
    public TextView valueView;
    @Override
    public View createView(Context context) {
        // The context must be an Activity, since onClick uses it to start the picker for a result.
        this.activity5=(Activity)context;
        View view= LayoutInflater.from(this.activity5).inflate(R.layout.text_row_multiselect,null);
        View isRequiredView=view.findViewById(R.id.isRequired);
        View icon = view.findViewById(R.id.item_icon);
        if(rowInfo.isRequired()){
            isRequiredView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space in the layout when the row is
            // optional.
            isRequiredView.setVisibility(View.INVISIBLE);
        }
        // A read-only row hides the icon and gets no click listener, so the picker cannot be
        // opened.
        if(rowInfo.isReadOnly()){
            icon.setVisibility(View.GONE);
        }else{
            view.setOnClickListener(this);
        }

        TextView textlabel=(TextView)view.findViewById(R.id.text_labele);
        textlabel.setText(rowInfo.getLabel());

        this.valueView=(TextView)view.findViewById(R.id.text_value);
        valueView.setHint("点击选择");

        applyContentAlign(textlabel,valueView);
        return view;
    }

    @Override
    public View getView() {
        // Returns only the value TextView, not the whole inflated row.
        return this.valueView;
    }

    @Override
    public void fillFromMap(Map data) {
        String id=(String)data.get(rowInfo.fetchReceiveKey());
        if (id == null) {
            return ;
        }

        setValue(id);

        // Each id is wrapped in single quotes with embedded quotes doubled, so "a,b'c" becomes
        // 'a','b''c' once the trailing comma is removed.
        String[] selectedStrArr = id.split(",");

        StringBuilder selectedStr = new StringBuilder();
        for (String singleId : selectedStrArr) {
            singleId = singleId.replace("'","''");
            selectedStr.append("'");
            selectedStr.append(singleId);
            selectedStr.append("'");
            selectedStr.append(",");
        }
        if (selectedStr.length() > 0) {
            selectedStr.deleteCharAt(selectedStr.length()-1);
        }
        // Names are joined in the order the query returns rows, which need not match the order of
        // the ids.
        String sql = "select * from "+tableName+" where "+idKey+" in (" + selectedStr.toString()+")";
        List<Map<String,String>> querylist = DbQueryHelper.query(sql,null);
        StringBuilder strname = new StringBuilder();
        for (Map<String, String> map : querylist) {
            strname.append(map.get(nameKey));
            strname.append(",");
        }
        if (strname.length() > 0) {
            strname.deleteCharAt(strname.length()-1);
        }
        valueView.setText(strname.toString());
    }
    @Override
    public void onActivityResult(int reqCode, int requestCode, Intent data) {
        // A null Intent leaves the current value and text unchanged.
        if(data!=null){
            String infoId=data.getStringExtra("infoid");
            String infoName=data.getStringExtra("infoname");
            this.valueView.setText(infoName);
            this.setValue(infoId);
        }
    }

    @Override
    public void onClick(View view) {
        if(dataList==null){
            Intent intent=new Intent(activity5,MultiSelectNewActivity.class);
            intent.putExtra("tabname",tableName);
            intent.putExtra("id",idKey);
            intent.putExtra("name",nameKey);
            activity5.startActivityForResult(intent,this.getId());
        }else{
            Intent intent=new Intent(activity5, MultiSelectWithSetActivity.class);
            DataInfo infos=new DataInfo();
            infos.setList(dataList);
            intent.putExtra("key_list_object",infos);
            // Sections numbered 1000 or above offset the request code by the section id: section
            // 1000 with id 5 gives 1005. Below that, the plain id is used.
            int requestCode= rowInfo.getSectionid() >=  1000 ? rowInfo.getSectionid()+id : id;
            activity5.startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public void setValue(Object value) {
        this.value=value;
        // selectedId mirrors the value as a string, with null stored as "".
        this.selectedId = value == null ? "" : value.toString();

        this.setInitialValue(value);
        // Because fillFromMap and onActivityResult both call this, a linked row sends a change
        // event when it is filled from data as well as when the user picks.
        if(rowInfo.isLink()){
            //引起联动
            FormChangeListener listener=new FormChangeListener();
            listener.setId(id);
            listener.setKey(rowInfo.getKey());
            listener.setValue(value);
            formView.dispatchRowEvent(listener);
        }
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);
        MultiSelectRowInfo rowInfo1=(MultiSelectRowInfo)info;
        this.tableName=rowInfo1.getTableName();
        this.idKey=rowInfo1.getIdKey();
        this.nameKey=rowInfo1.getNameKey();
        // Missing key column names default to "id" and "name".
        this.idKey=this.idKey==null?"id":this.idKey;
        this.nameKey=this.nameKey==null?"name":this.nameKey;
        this.dataList = rowInfo1.getDataList();
    }
}
