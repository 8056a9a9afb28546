/*
 * Builds the content of a popup that numbers and lists the plan entries passed in the frame's
 * "data" param, with a close button that dismisses the dialog. attachDialog must run before
 * createContentView, because the layout is inflated with the activity and the adapter is fed from
 * dataList.
 */
package com.lorsavio.brivolio.project.hgjt.popupwindow;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.PopupContentProvider;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class HgjtPlanListPopupViewCreator implements PopupContentProvider {

    public BaseActivity activity;
    public AlertDialog dialog;

    public List<JSONObject> dataList;

    @Override
    public void attachDialog(AlertDialog alertDialog, PopupFrame frame) {
        this.dialog = alertDialog;
        this.activity = frame.fetchActivity();
        // Unchecked cast: the frame's "data" must be a list of JSON rows, and each row is read for
        // "name".
        this.dataList = (List<JSONObject>) frame.getParam().get("data");
    }

    private void dismissDialog(){
        // dialog is null until attachDialog runs, so dismissing before then does nothing.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.hgjt_activity_main_popuwindow,null);
        View closeBtn = contentView.findViewById(R.id.closeBtn);
        ListView listView = contentView.findViewById(R.id.listView);
        closeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
               dismissDialog();
            }
        });
        listView.setAdapter(new CommonAdapter<JSONObject>(activity, R.layout.item_simple_content2,dataList) {

            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                TextView itemContent = viewHolder.getView(R.id.item_content);
                View icon = viewHolder.getView(R.id.item_icon);
                // The row icon is hidden, and each row is prefixed with its 1-based position, so
                // the first entry reads "1、 " followed by its name.
                icon.setVisibility(View.GONE);
                itemContent.setText((position + 1) +"、 " + item.getString("name"));
            }
        });
        return contentView;
    }
}
