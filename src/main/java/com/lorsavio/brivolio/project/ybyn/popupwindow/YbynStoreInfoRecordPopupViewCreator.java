/*
 * Builds the body of a popup dialog that shows one piece of text and a single close button.
 * attachDialog has to run before createContentView: it stores the dialog and activity and reads
 * the "content" parameter that the inflated view then displays. The button click only dismisses
 * that stored dialog.
 */
package com.lorsavio.brivolio.project.ybyn.popupwindow;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.PopupContentProvider;
import com.lorsavio.lib.tool.BaseActivity;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class YbynStoreInfoRecordPopupViewCreator implements PopupContentProvider {
    public AlertDialog dialog ;
    public BaseActivity activity ;
    public String content ;

    @Override
    public void attachDialog(AlertDialog dialog, PopupFrame popupFrame) {
        this.dialog = dialog ;
        this.activity = popupFrame.fetchActivity() ;
        JSONObject params = popupFrame.getParam() ;
        // Without frame parameters, content stays null, so the text view gets no text from the
        // frame.
        if(params != null){
            content = params.getString("content") ;
        }
    }

    @Override
    public View createContentView() {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.ybyn_popupwindow_storeinfo_record, null);
        TextView contentView = convertView.findViewById(R.id.contentView);
        TextView closeBtn = convertView.findViewById(R.id.confirmBtn) ;
        contentView.setText(content);

        closeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v)
            {
                onConfirmClick();
            }
        });
        return convertView ;
    }

    private void onConfirmClick(){
        dismissDialog();
    }

    private void dismissDialog(){
        // Guards the case where the view was built without attachDialog having stored a dialog.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
