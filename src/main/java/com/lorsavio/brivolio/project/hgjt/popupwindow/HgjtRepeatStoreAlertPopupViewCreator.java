/*
 * Receives its dialog, its store-adding host and the store rows through attachDialog, then
 * createContentView builds the buttons and a numbered list from them. Each row shows the store
 * name, the address, and who collected it and when. Tapping a row opens a read-only store form
 * filled from that row's fields. attachDialog must come first, because inflation uses the activity
 * and the adapter uses dataList.
 */
package com.lorsavio.brivolio.project.hgjt.popupwindow;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAddStoreActivity;
import com.lorsavio.brivolio.project.hgjt.formcreator.HgjtEditStoreFormCreator;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.PopupContentProvider;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.HashMap;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * Popup over HgjtAddStoreActivity listing the stores under the frame's "data" param. Submit
 * dismisses and has the host submit the store anyway, while close and cancel only dismiss.
 */
public class HgjtRepeatStoreAlertPopupViewCreator implements PopupContentProvider {

    public HgjtAddStoreActivity activity;
    public AlertDialog dialog;

    public List<JSONObject> dataList;

    private HgjtAddStoreActivity getHostActivity() {
        return activity;
    }

    @Override
    public void attachDialog(AlertDialog alertDialog, PopupFrame frame) {
        this.dialog = alertDialog;
        // The frame must supply an HgjtAddStoreActivity, or this cast throws; both submitData and
        // the row form go through this host.
        this.activity = (HgjtAddStoreActivity) frame.fetchActivity();
        // Unchecked cast: the frame's "data" must be a list of JSON rows carrying name, emp_name,
        // address, data_time and dept_guid.
        this.dataList = (List<JSONObject>) frame.getParam().get("data");
    }

    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.hgjt_popupview_repeatstore_alert,null);
        View closeBtn = contentView.findViewById(R.id.closeBtn);
        ListView listView = contentView.findViewById(R.id.listView);
        View cancelBtn = contentView.findViewById(R.id.cancelBtn);
        View submitBtn = contentView.findViewById(R.id.submitBtn);
        closeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissDialog();
            }
        });
        cancelBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissDialog();
            }
        });
        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismissed before the host submits, so the popup is already gone whatever the
                // host does next; the store is saved despite the similar ones listed.
                dismissDialog();
                getHostActivity().submitData();
            }
        });

        listView.setAdapter(
                new CommonAdapter<JSONObject>(activity,R.layout.hgjt_item_repeatstore,dataList){
            @Override
            public void convert(ViewHolder viewHolder, final JSONObject item, int position) {
                TextView nameView = viewHolder.getView(R.id.nameView);
                TextView empView = viewHolder.getView(R.id.empView);
                TextView addrView = viewHolder.getView(R.id.addrView);
                final String name = item.getString("name");
                final String empName = item.getString("emp_name");
                final String address = item.getString("address");
                // A missing data_time gives 0 from getLongValue, which is then formatted like any
                // other millisecond value.
                final long dataTime = item.getLongValue("data_time");
                final String dataTimeStr = DateUtil.formatDateTimeMillis(dataTime);

                // Rows are numbered from 1, so position 0 with the name "A" reads "1.A".
                nameView.setText((position + 1) + "." + name);
                addrView.setText(address);
                empView.setText(empName + " 采集于: " + dataTimeStr);
                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Every field of the row is copied into a string map for the form, and
                        // dept_name is added by looking up the row's dept_guid.
                        HashMap<String,String> map = new HashMap<>();
                        for(String key : item.keySet()){
                            map.put(key,item.getString(key));
                        }
                        map.put("dept_name", DepartmentInfo.fetchDeptName(map.get("dept_guid")));
                        // Reuses the edit-store form creator in read-only mode as a detail view of
                        // the listed store, started from the host activity.
                        HgjtEditStoreFormCreator creator = new HgjtEditStoreFormCreator();
                        creator.setReadonly(true);
                        creator.setTitle("门店详情");
                        FormActivity.startFormForResult(getHostActivity(),creator,map,null);
                    }
                });
            }
        });
        return contentView;
    }
}
