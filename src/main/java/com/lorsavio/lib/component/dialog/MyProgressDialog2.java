/*
 * Modal progress dialog built from the common_toast_alert2 layout, with a message text and a logo
 * image. create applies the MyProgressDialog style, disables cancel on outside touch, chooses the
 * logo and centres the window, returning null if any step throws. When the window gains focus and
 * the logo drawable is an AnimationDrawable, the animation is started.
 */
package com.lorsavio.lib.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.lib.component.R;

public class MyProgressDialog2 extends Dialog {

    public TextView messageView;
    public ImageView logoView;

    /**
     * Callers must handle a null return, which happens when building the dialog throws.
     */
    public static MyProgressDialog2 create(Context context, int logoType){
        try{
            MyProgressDialog2 dialog = new MyProgressDialog2(context, R.style.MyProgressDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLogoType(logoType);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
            }
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public MyProgressDialog2(Context context) {
        super(context);
        initViews(context);
    }

    public MyProgressDialog2(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * Both constructors call this right after super, so messageView and logoView are looked up
     * before setMessage or setLogoType can run.
     */
    public final void initViews(Context context){
        setContentView(R.layout.common_toast_alert2);
        messageView = findViewById(R.id.toast_text);
        logoView = findViewById(R.id.toast_logo);
    }

    public void setMessage(String msg){
        if(messageView!=null){
            messageView.setText(msg);
        }
    }

    /**
     * logoType 1 selects the loading drawable; every other value selects the weak-network icon.
     * This method dereferences logoView without checking it.
     */
    public void setLogoType(int logoType){
        if(logoType==1){
            logoView.setImageResource(R.drawable.progressdialog_loading3);
        }else{
            logoView.setImageResource(R.drawable.icon_weaknet);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try{
            if(logoView!=null && hasFocus){
                Drawable drawable = logoView.getDrawable();
                if(drawable instanceof AnimationDrawable){
                    ((AnimationDrawable)drawable).start();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
