/*
 * Shows a short, centered custom toast built from the common_toast_alert2 layout, with a message
 * text and an optional logo. Only the latest toast stays on screen, because each new toast cancels
 * the one kept in the static lastToast before showing itself.
 */
package app.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.component.R;

public abstract class ToastUtils {

    public static Toast lastToast;

    public static void show(Context context,String message){
        // Type 2 is the variant that shows the delete icon.
        showToast(context, message,2);
    }

    public static void showToast(Context context, String message, int type) {
        try {
            if(context == null){
                context = AbstractBasicApplication.app;
            }
            // 全局context
            context=context.getApplicationContext();
            Toast toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.common_toast_alert2, null);


            ImageView toast_logo = (ImageView) layout.findViewById(R.id.toast_logo);
            TextView tv = (TextView) layout.findViewById(R.id.toast_text);

            tv.setText(message);
            // Type 2 shows the delete icon; 1 and every other value hide the logo, leaving only
            // the text.
            if (type == 2) {
                toast_logo.setImageResource(R.drawable.icon_delete);

            } else if (type == 1) {
                toast_logo.setVisibility(View.GONE);
            } else {
                toast_logo.setVisibility(View.GONE);
            }
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);   //居中显示

            // Cancelling the previous toast makes rapid calls replace the message instead of
            // queueing behind it.
            if(lastToast != null){
                lastToast.cancel();
            }
            lastToast = toast;
            toast.show();
        } catch (Exception e) {
            // Any failure, such as a view missing from the layout, is printed, and no toast is
            // shown.
            e.printStackTrace();
        }
    }
}
