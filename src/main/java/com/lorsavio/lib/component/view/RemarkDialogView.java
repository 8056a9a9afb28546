/*
 * Shows a popup with a name label and a remark field. Confirm passes the trimmed remark to an
 * optional listener, and both confirm and cancel dismiss. The popup is built once in the
 * constructor and shown over the given activity's decor view. Taps on the background root dismiss
 * it only when dismissOnOutsideClick is set.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class RemarkDialogView
{
  public PopupWindow popupWindow;
  public TextView nameView;
  public EditText remarkEdit;
  public Context context;
  public OnConfirmListner confirmListener;
  /**
   * Defaults to false, so taps on the root do nothing unless this is set.
   */
  public boolean dismissOnOutsideClick;
  
  public RemarkDialogView(Context context)
  {
    this.context = context;
    initView();
  }
  
  public final void initView()
  {
    View localView = LayoutInflater.from(context).inflate(R.layout.common_remarkdialog_layout, null);
    TextView ok = (TextView)localView.findViewById(R.id.btn_confirm);
    TextView cancel = (TextView)localView.findViewById(R.id.btn_cancel);
    TextView panel_divider = (TextView)localView.findViewById(R.id.panel_divider);
    nameView = ((TextView)localView.findViewById(R.id.tvName));
    remarkEdit = ((EditText)localView.findViewById(R.id.remark));
    cancel.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        popupWindow.dismiss();
      }
    });
    ok.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The listener is optional and the popup closes either way; for example, "  late  " is
        // reported as "late".
        if (confirmListener != null) {
          confirmListener.onConfirm(remarkEdit.getText().toString().trim());
        }
        popupWindow.dismiss();
      }
    });
    localView.setOnClickListener(new NoDoubleClickListener()
    {
      public void onNoDoubleClick(View v)
      {
        if (dismissOnOutsideClick) {
          popupWindow.dismiss();
        }
      }
    });
    // A do-nothing listener makes these views clickable, so taps on them are consumed instead of
    // reaching the root's dismiss handler.
    panel_divider.setOnClickListener(new NoDoubleClickListener()
    {
      public void onNoDoubleClick(View v) {}
    });
    nameView.setOnClickListener(new NoDoubleClickListener()
    {
      public void onNoDoubleClick(View v) {}
    });
    popupWindow = new PopupWindow(localView, -1, -1);
    popupWindow.setOutsideTouchable(true);
    // Focusable so the remark field can take keyboard input inside the popup.
    popupWindow.setFocusable(true);
  }
  
  public void setRemark(String remark)
  {
    remarkEdit.setText(remark);
  }
  
  public void setOnConfirmListener(OnConfirmListner listener)
  {
    confirmListener = listener;
  }
  
  public void show(Activity activity)
  {
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), 81, 0, 0);
  }
  
  public static abstract interface OnConfirmListner
  {
    public abstract void onConfirm(String paramString);
  }
}
