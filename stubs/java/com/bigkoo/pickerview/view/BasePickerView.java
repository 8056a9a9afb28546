// Stand-in for com.bigkoo.pickerview.view.BasePickerView of Android-PickerView (not served by any
// registry): a dialog at the bottom of the screen around a content container. The built-in pickers
// put a cancel button, a title and a confirm button above a row of wheels into it
// (initDefaultViews) and act on confirm; other pickers inflate their own layout into
// contentContainer after initViews().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final Context context;
    protected PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;
    protected Dialog dialog;
    protected LinearLayout wheels;
    protected TextView titleView;
    protected TextView submitView;

    protected BasePickerView(Context context) {
        this.context = context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
    }

    /** Puts the content container into a dialog at the bottom of the screen, as wide as it. */
    protected void initViews() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Lets the dialog slide in from the bottom. */
    protected void initAnim() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    /** A touch outside the picker closes it. */
    protected void initEvents() {
        dialog.setCanceledOnTouchOutside(true);
    }

    /** The built-in pickers' content: the cancel / title / confirm bar and the row of wheels. */
    protected void initDefaultViews() {
        initViews();
        LinearLayout bar = new LinearLayout(context);
        TextView cancelView = button("取消");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        submitView = button("确定");
        bar.addView(cancelView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submitView);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Adds a wheel that takes an equal share of the row's width. */
    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Called when the default bar's confirm is pressed, before the dialog closes. */
    protected void onSubmit() {
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /** The stand-in always shows its picker in a dialog. */
    public boolean isDialog() {
        return true;
    }

    public void setOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
