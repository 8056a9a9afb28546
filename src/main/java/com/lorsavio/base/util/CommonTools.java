/*
 * Builds the app's shared dialogs, toasts and device helpers as static methods. The prompt dialogs
 * form wrapper chains: shorter overloads fill in defaults and pass them on to a "Full" method,
 * which is the only one that builds a PromptDialog. The number dialog and the text dialog each
 * build a window by hand from an AlertDialog. Their button handlers call back into this class:
 * add2/subtract2 step the number, showErrorToast reports a limit, and hideSoftInput closes the
 * keyboard after dismissal. The toast methods all end in showToastImpl, which hands the message
 * and a duration code to CustomToast.
 */
package com.lorsavio.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.R;
import com.lorsavio.base.view.CustomToast;
import com.lorsavio.base.view.PromptDialog;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Nothing in this class keeps state, and every member is static, so it is never instantiated.
 */
public abstract class CommonTools
{
    public interface OnNumInputListener
    {
        void confirm(double count);
    }

    public interface OnContentInputListener
    {
        void confirm(String content);
    }
    /**
     * Shows the number dialog with no limits and no alert texts, so the only bound is the clamp to
     * zero applied by the reduce and confirm handlers.
     */
    public static void showNumInputDialog(Context context, CharSequence title, double num, OnNumInputListener listener, boolean ifInputFloat)
    {
        showNumInputDialogFull(context, title, num, null, null, listener, ifInputFloat, null, null);
    }
    public static void showNumInputDialogWithLimits(Context context, CharSequence title, double num, Double maxCount, Double minCount, OnNumInputListener listener, boolean ifInputFloat)
    {
        showNumInputDialogFull(context, title, num, maxCount, minCount, listener, ifInputFloat, null, null);
    }

    /**
     * Shows an editable number with −1/+1 buttons and returns the chosen value through
     * listener.confirm. With maxCount or minCount null, that side is unbounded, but results are
     * never below zero. A non-empty alert string makes confirm reject an out-of-range value and
     * keep the dialog open. A null or empty one makes confirm silently clamp the value instead.
     */
    public static void showNumInputDialogFull(
            final Context context,
            CharSequence title,
            double num,
            final Double maxCount,
            final Double minCount,
            final OnNumInputListener listener,
            final boolean ifInputFloat,
            final String maxAlertStr, final String minAlertStr
    ) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.systemDialog).create();
        // The dialog is shown before its window is set up, and setContentView below then replaces
        // the default AlertDialog layout with R.layout.choose_num_view.
        dialog.show();
        try
        {
            // Clearing these flags lets the window take focus and raise the soft keyboard for the
            // EditText, since AlertDialog may set them when it has no text field of its own.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        // Forces the keyboard open as soon as the dialog appears, so typing needs no extra tap.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.choose_num_view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT makes the dialog span the full screen width instead of wrapping its
        // content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView confirmView = (TextView) window.findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        TextView titleView = (TextView) window.findViewById(R.id.tv_title);
        final EditText num_txt = (EditText) window.findViewById(R.id.txt_num);
        TextView num_txt_reduce = (TextView) window.findViewById(R.id.txt_num_reduce);
        TextView num_txt_add = (TextView) window.findViewById(R.id.txt_num_add);
        titleView.setText(title);

        num_txt.setMaxEms(5);
        num_txt.setFocusable(true);
        //判断是否输入浮点数量
        if (ifInputFloat)
        {
            num_txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            num_txt.setText(String.valueOf(num));
        } else
        {
            num_txt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Integer mode truncates the start value, so 3.7 is shown as "3".
            num_txt.setText(String.valueOf((int) num));
        }
        /*判断输入能输入多个字符*/
        int maxLength = 0;
        // The length limit counts the characters of maxCount's own text. In float mode maxCount
        // 99.0 gives "99.0", so 4 characters. In integer mode it gives "99", so 2. With no
        // maxCount, no filter is installed.
        if (maxCount != null)
        {
            if (ifInputFloat)
            {
                String s_maxCount = maxCount.toString();
                maxLength = s_maxCount.length();
            } else
            {
                int i_maxCount = maxCount.intValue();
                String i_maxCount_str = String.valueOf(i_maxCount);
                maxLength = i_maxCount_str.length();
            }
        }
        if (maxLength > 0)
        {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            num_txt.setFilters(filters);
        }
        // Selects the whole value 400 ms later, so the first keystroke replaces the initial number
        // rather than appending to it.
        num_txt.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                num_txt.selectAll();

            }
        }, 400);
        num_txt_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Adds 1 to whatever is typed at the moment of the click, not to the original num.
                // add2 avoids binary rounding drift on decimal values.
                double nextNum = CommonTools.add2(NumberUtils.toDoubleOrZero(num_txt.getText().toString()), 1d);

                // Caps the step at maxCount. For example, with maxCount 5 and text "5", the value
                // becomes 6, is clamped back to 5, and the max alert toast is shown if one is set.
                if (maxCount != null && nextNum > maxCount)
                {
                    nextNum = maxCount;
                    if (!TextUtils.isEmpty(maxAlertStr))
                    {
                        showErrorToast(context, maxAlertStr);
                    }
                }
                if (ifInputFloat)
                    num_txt.setText(String.valueOf(nextNum));
                else num_txt.setText(String.valueOf((long)nextNum));
            }
        });
        num_txt_reduce.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The new value is first raised to minCount and then floored at 0. With minCount 2
                // and text "2", the value 1 becomes 2. With no minCount and text "0.5", the value
                // −0.5 becomes 0.
                double nextNum = CommonTools.subtract2(NumberUtils.toDoubleOrZero(num_txt.getText().toString()), 1);
                if (minCount != null && nextNum < minCount)
                {
                    nextNum = minCount;
                    if (!TextUtils.isEmpty(minAlertStr))
                    {
                        showErrorToast(context, minAlertStr);
                    }
                }
                if (nextNum<=0)nextNum=0;
                if (ifInputFloat)
                    num_txt.setText(String.valueOf(nextNum));
                else num_txt.setText(String.valueOf((long)nextNum));
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirm re-checks the typed value, because the text can be edited directly and
                // the filter only limits length, not magnitude.
                double inputNum = NumberUtils.toDoubleOrZero(num_txt.getText().toString());
                // With maxCount 10 and input 12, a non-empty maxAlertStr shows a toast and
                // returns, leaving the dialog open. Without one, the input is replaced by 10 and
                // the dialog closes.
                if (maxCount != null && inputNum > maxCount)
                {
                    if (!TextUtils.isEmpty(maxAlertStr))
                    {
                        showErrorToast(context, maxAlertStr);
                        return;
                    }
                    inputNum = maxCount;
                }
                if (minCount != null && inputNum < minCount)
                {
                    if (!TextUtils.isEmpty(minAlertStr))
                    {
                        showErrorToast(context, minAlertStr);
                        return;
                    }
                    inputNum = minCount;
                }
                // Negative results, including ones allowed by a negative minCount, are reported to
                // the listener as 0.
                if (inputNum<=0)inputNum = 0;
                if (listener != null)
                {
                    listener.confirm(inputNum);
                }
                // The dialog is dismissed and the keyboard hidden only after the listener has run.
                dialog.dismiss();
                hideSoftInput(context, window);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                hideSoftInput(context, window);
            }
        });
    }
    /**
     * Single-button prompt that cannot be cancelled by back or outside touch and always closes
     * itself on confirm.
     */
    public static Dialog showPromptDialog(final Context context, String title, CharSequence message , String confirm, final boolean isGoBack, final Runnable runnable)
    {
         return showPromptDialogWithOptions(context, title, message, confirm, isGoBack, runnable, false, true);
    }
    public static Dialog showPromptDialogWithOptions(final Context context, String title, CharSequence message , String confirm, final boolean isGoBack, final Runnable runnable, boolean cancelable, final boolean autoDismiss){
        return showPromptDialogFull(context, title, message, confirm, isGoBack, runnable, cancelable, autoDismiss, null);

    }
    /**
     * Builds and shows a one-button PromptDialog. A null or empty title or message is left unset,
     * and a missing button label falls back to R.string.label_confirm. Any exception while
     * building or showing is printed and yields null, so callers must check the returned Dialog.
     */
    public static Dialog showPromptDialogFull(final Context context, String title, CharSequence message, String confirmStr, final boolean isGoBack, final Runnable runnable, boolean cancelable, final boolean autoDismiss, DialogInterface.OnDismissListener onDismissListener){
        try
        {
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            builder.setCancelable(cancelable);
            if (!TextUtils.isEmpty(title))
                builder.setTitle(title);
            if (!TextUtils.isEmpty(message))
                builder.setMessage(message);

            String confirm = TextUtils.isEmpty(confirmStr)? context.getString(R.string.label_confirm) : confirmStr;
            builder.setPositiveButton(confirm, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The order on confirm is fixed: run the task, then optionally close the
                    // activity through AbstractBasicActivity.closeActivity, then dismiss. The
                    // runnable therefore runs while the activity is still open.
                    if(runnable != null){
                        runnable.run();
                    }
                    if(isGoBack){
                        AbstractBasicActivity.closeActivity(context);
                    }
                    // With autoDismiss false, a confirm click leaves the dialog showing, and the
                    // caller must dismiss it through the returned Dialog.
                    if (autoDismiss){
                        dialog.dismiss();
                    }
                }
            });
            builder.setOnDismissListener(onDismissListener);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Uses the default confirm label, no cancel on touch or back, and auto-dismiss.
     */
    public static Dialog showSimplePromptDialog(final Context context, String title, CharSequence msg, final boolean isGoBack, final Runnable runnable)
    {
         return showPromptDialog(context, title, msg, null, isGoBack, runnable);
    }

    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 差
     */
    public static double subtract2(double v1, double v2) {
        // Converting through Double.toString keeps each value as its shortest decimal text. So,
        // for example, 1.1 minus 1 gives 0.1 rather than a binary approximation.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add2(double v1, double v2) {
        // With plain doubles, 0.1 + 0.2 would give 0.30000000000000004; via BigDecimal from the
        // decimal strings it gives 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static void showToastWithDuration(Context context, String msg, int duration)
    {
        // A null message shows nothing. An empty string is still passed on to CustomToast.
        if(msg == null){
            return;
        }
        showToastImpl(context, msg, duration);
    }

    public static void showErrorToast(Context context, String msg)
    {
        // Error toasts use duration code 2. Short toasts use 0 and long ones 1, and CustomToast
        // alone decides what each code means.
        showToastWithDuration(context, msg, 2);
    }

    public static void showToastAndLog(Context context, String msg, String logTag)
    {
        showToastWithDuration(context, msg, 2);
        DebugLog.error(logTag, msg);
    }

    public static void showToast(Context context, String msg)
    {
        showShortToast(context, msg);
    }

    public static void showToast(Context context, String msg, int duration)
    {
        showToastWithDuration(context, msg, duration);
    }

    public static void showShortToast(Context context, String msg)
    {
        showToastWithDuration(context, msg, 0);
    }

    public static void showLongToast(Context context, String msg)
    {
        showToastWithDuration(context, msg, 1);
    }

    /**
     * Reports a camera as usable only if it can be opened and its own parameters written back to
     * it. Any exception, including the camera being in use elsewhere, yields false.
     */
    public static boolean hasCamera()
    {
        Camera camera = null;
        boolean result;
        try
        {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            result = true;
        } catch (Exception e)
        {
            result = false;
        }
        // The camera is released whenever open succeeded, even if setParameters then threw, so the
        // device is not left locked.
        if (camera != null)
        {
            try
            {
                camera.release();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getVersionCode(Context ctx)
    {
        // Returns this fixed fallback when the package lookup fails, and the failure is not
        // logged.
        int versionCode = 20120909;
        PackageManager packageManager = ctx.getPackageManager();
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }

    /**
     * 获取app版本名称
     *
     * @param ctx
     * @return
     */
    public static String getVersionName(Context ctx)
    {
        String versionName = "1.0";
        PackageManager packageManager = ctx.getPackageManager();
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            DebugLog.error("CommonTools", "获取app版本名称失败");
        }
        return versionName;
    }

    public static String getExternalFilesDirPath(String alias)
    {
        try
        {
            // Returns null when storage is not mounted. It also returns null on any exception,
            // including a null directory from getExternalFilesDir.
            if (isExternalStorageMounted())
            {
                return AbstractBasicApplication.app.getExternalFilesDir(alias).getPath();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取PackageInfo
     *
     * @param ctx
     * @return
     */
    public static PackageInfo getPackageInfo(Context ctx)
    {
        PackageManager packageManager = ctx.getPackageManager();
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            return packInfo;
        } catch (PackageManager.NameNotFoundException e)
        {
            DebugLog.error("CommonTools", "获取程序PackageInfo失败");
        }
        return null;
    }

    /**
     * 获取存储跟路径
     *
     * @return
     */
    public static String getStoragePath()
    {
        //优先读取外存储卡路径
        File dir = Environment.getExternalStorageDirectory();
        // Falls back to the application's private files directory only when the external storage
        // directory is null.
        if (dir != null)
        {
            return dir.getPath();
        }
        //读不到外存储路径再去读app的files路径
        return AbstractBasicApplication.app.getFilesDir().getPath();
    }

    public static void hideInputMethod(Context context)
    {
        // Does nothing for non-Activity contexts, when nothing has focus, or when the focused view
        // is not attached to a window.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();
            if (view != null)
            {
                IBinder ibinder = view.getWindowToken();
                if (ibinder != null)
                {
                    try
                    {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                        {
                            imm.hideSoftInputFromWindow(ibinder, 0);
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public static void hideSoftInput(Context context, Window window)
    {

        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // peekDecorView returns null rather than creating the decor, so a window that was
            // never laid out is skipped.
            View v = window.peekDecorView();
            if (v != null)
            {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static boolean isGpsEnabled(Context context)
    {
        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS disabled.
        return locMan != null && locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isExternalStorageMounted()
    {
        boolean canWrite = false;
        try
        {
            String state = Environment.getExternalStorageState();
            // True only for the MEDIA_MOUNTED state; read-only mounts and any exception give
            // false.
            canWrite = state.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return canWrite;
    }

    public static void showToastImpl(Context context, String msg, int duration)
    {
        CustomToast.show(context, msg, duration);
    }

    public static Dialog showAlertDialog(Context context, CharSequence msg)
    {
        // One-button alert titled with R.string.label_alert that runs nothing and does not close
        // the activity.
        return showSimplePromptDialog(context, context.getString(R.string.label_alert), msg, false, null);
    }

    /**
     * Despite its name, this shows the same single-button prompt as showSimplePromptDialog.
     */
    public static Dialog showConfirmDialog(Context context, String title, String msg, boolean isGoBack, Runnable task)
    {
        return showSimplePromptDialog(context, title, msg, isGoBack, task);
    }

    /**
     * Works like the number dialog but uses R.layout.input_content_view and no limits. The
     * suggestion is pre-filled as editable text.
     */
    public static void showContentInputDialog(final Context context, String title, String suggestion, final OnContentInputListener listener)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.systemDialog).create();
        dialog.show();
        try
        {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.input_content_view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView confirmView = (TextView) window.findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        TextView titleView = (TextView) window.findViewById(R.id.tv_title);
        final EditText contentView = (EditText) window.findViewById(R.id.txt_content);
        titleView.setText(title);
        contentView.setText(suggestion);

        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is trimmed before the listener sees it, so input of only spaces arrives
                // as an empty string.
                String text = contentView.getText().toString().trim();
                if (listener != null)
                    listener.confirm(text);
                dialog.dismiss();
                hideSoftInput(context, window);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                hideSoftInput(context, window);
            }
        });

    }


    /**
     * Two-button dialog with default labels where only confirm runs a task.
     */
    public static Dialog showConfirmPromptDialog(Context context, String title, CharSequence msg, final Runnable runnable)
    {
        return showDialogWithCallbacks(context, title, msg, false, runnable, null);
    }


    /**
     * Unlike showPromptDialog, this default is cancellable by back and outside touch, and it
     * auto-dismisses.
     */
    public static Dialog showDualButtonDialog(final Context context, String title, CharSequence message, String positiveBtnLabel, String nicetiveBtnLaebl, final boolean isGoBack, final Runnable runnable, final Runnable negativeRunnable)
    {

        return showDualButtonDialogWithOptions(context, title, message, positiveBtnLabel, nicetiveBtnLaebl, isGoBack, runnable, negativeRunnable, true, true);
    }
    public static Dialog showDualButtonDialogWithOptions(final Context context, String title, CharSequence message, String positiveBtnLabel, String nicetiveBtnLaebl, final boolean isGoBack, final Runnable runnable, final Runnable negativeRunnable, boolean cancelable, final boolean autoDismiss){
        return showDualButtonDialogFull(context, title, message, positiveBtnLabel, nicetiveBtnLaebl, isGoBack, runnable, negativeRunnable, cancelable, autoDismiss, null);

    }
    /**
     * Builds a confirm/cancel PromptDialog whose labels default to R.string.label_confirm and
     * R.string.label_cancel when empty. As in showPromptDialogFull, any exception returns null.
     */
    public static Dialog showDualButtonDialogFull(final Context context, String title, CharSequence message, String positiveBtnLabel, String nicetiveBtnLaebl, final boolean isGoBack, final Runnable runnable, final Runnable negativeRunnable, boolean cancelable, final boolean autoDismiss, DialogInterface.OnDismissListener dismissListener){
        try
        {
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            builder.setCancelable(cancelable);
            if (!TextUtils.isEmpty(title))
                builder.setTitle(title);
            if (!TextUtils.isEmpty(message))
                builder.setMessage(message);
            String positiveBtnLabel_ = TextUtils.isEmpty(positiveBtnLabel)?context.getString(R.string.label_confirm) : positiveBtnLabel;
            String nicetiveBtnLaebl_ = TextUtils.isEmpty(nicetiveBtnLaebl)?context.getString(R.string.label_cancel) : nicetiveBtnLaebl;
            builder.setPositiveButton(positiveBtnLabel_, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (runnable != null)
                    {
                        runnable.run();
                    }
                    if (isGoBack){
                        AbstractBasicActivity.closeActivity(context);
                    }
                    if (autoDismiss){
                        dialog.dismiss();
                    }
                }
            });
            // The negative button never closes the activity, whatever isGoBack is.
            builder.setNegativeButton(nicetiveBtnLaebl_, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (negativeRunnable != null)
                        negativeRunnable.run();
                    if (autoDismiss){
                        dialog.dismiss();
                    }
                }
            });
            builder.setOnDismissListener(dismissListener);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }



    }
    public static Dialog showDialogWithCallbacks(final Context context, String title, CharSequence message, final boolean isGoBack, final Runnable runnable, final Runnable negativeRunnable){
       return showDualButtonDialog(context, title, message, null, null, isGoBack, runnable, negativeRunnable);
    }
    /**
     * Two-button dialog with default labels that never closes the activity; either runnable may be
     * null.
     */
    public static Dialog showTextDialog(Context activity, String title, String message,
                                         final Runnable runnable, final Runnable nicetiveRunnable)
    {
        return showDialogWithCallbacks(activity, title, message, false, runnable, nicetiveRunnable);
    }


}
