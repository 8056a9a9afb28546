/*
 * Coordinates runtime permission requests through one shared static instance that holds the
 * callbacks and permissions of the latest request. requestPermissionWithCallbacks stores them,
 * then either runs the granted action at once or asks PermissionChecker with request code 100.
 * onPermissionsGranted, onPermissionsDenied and onActivityResult read that stored state to choose
 * which action runs. Permanent denial offers a dialog that opens the app-details settings screen
 * with request code 7777, and a result for that code runs the rejected action. Each new request
 * overwrites the previous callbacks.
 */
package com.lorsavio.lib.tool.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Runs once every requested permission is held.
     */
    public Runnable grantedAction;

    /**
     * permittedAction runs after a denial that is not permanent, and rejectedAction runs after
     * returning from settings or cancelling the settings dialog. Both fall back to the granted
     * action when not supplied.
     */
    public Runnable permittedAction;
    public Runnable rejectedAction;
    public String[] permissions;

    /**
     * Created lazily by whichever static method needs it first, so getInstance returns null until
     * then.
     */
    public static PermissionUtil instance;

    public static PermissionUtil getInstance() {
        return instance;
    }

    /**
     * 基本的权限请求方法
     */
    public static void requestPermission(Activity activity, String[] neededPerms, String requirement, Runnable action) {
        requestPermissionWithCallbacks(activity, neededPerms, requirement, action, null, null);
    }

    /**
     * 带回调的权限请求方法
     *
     * @param activity      当前Activity
     * @param neededPerms   当前需要申请的权限
     * @param requirement   权限解释
     * @param action        权限已授予时执行
     * @param permittedAction      权限被拒绝但未被永久拒绝时执行,为空时使用action
     * @param rejectedAction       从设置页面返回或取消前往设置时执行,为空时使用action
     */
    public static void requestPermissionWithCallbacks(Activity activity, String[] neededPerms, String requirement, Runnable action, Runnable permittedAction, Runnable rejectedAction) {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        instance.grantedAction = action;
        instance.permittedAction = permittedAction != null ? permittedAction : action;
        instance.rejectedAction = rejectedAction != null ? rejectedAction : action;
        instance.permissions = neededPerms;

        // When everything is already granted, the action runs synchronously and no request is
        // made.
        if (PermissionChecker.hasPermissions(activity, neededPerms)) {
            if (instance.grantedAction != null) {
                instance.grantedAction.run();
            }
        } else {
            PermissionChecker.requestPermissions(activity, requirement, 100, neededPerms);
        }
    }

    public static void onPermissionsGranted(int requestCode, List<String> perms) {
        try {
            if (instance == null) {
                instance = new PermissionUtil();
            }

            // Runs the granted action only when the granted list is at least as long as the
            // requested array, or when nothing was recorded. A partial grant such as 1 of 2 runs
            // nothing here, and requestCode is not checked.
            if (instance.permissions == null || perms.size() >= instance.permissions.length) {
                if (instance.grantedAction != null) {
                    instance.grantedAction.run();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPermissionsDenied(final Activity activity, int requestCode, List<String> perms) {
        if (instance == null) {
            instance = new PermissionUtil();
        }

        // Checks each permission on its own so the dialog names only the permanently denied ones,
        // joined with "、". CAMERA and RECORD_AUDIO give "拍照、录音" once the trailing separator is
        // dropped.
        if (PermissionChecker.somePermissionPermanentlyDenied(activity, perms)) {
            StringBuilder join = new StringBuilder();
            for (String s : perms) {
                 List<String> tmp = new ArrayList<String>();
                 tmp.add(s);
                if (PermissionChecker.somePermissionPermanentlyDenied(activity, tmp)) {
                    join.append(getPermissionLabel(s)).append("、");;
                }
            }

            if(join.length() > 0){
                join.deleteCharAt(join.length()-1);
            }
            CommonTools.showDualButtonDialogWithOptions(activity, "提示", "此功能需要"+ join + "权限，否则无法正常使用，是否打开设置", "确定", "取消", false, new Runnable() {
                @Override
                public void run() {
                    PermissionUtil.goToAppSettings(activity);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The rejected action is looked up when Cancel is pressed, so it is whatever
                    // the latest request stored at that moment.
                    if(PermissionUtil.getRejectedAction(PermissionUtil.getInstance())!= null  ){
                        PermissionUtil.getRejectedAction(PermissionUtil.getInstance()).run();
                    }
                }
            }, false, true);
        } else {
            // A denial that is not permanent runs permittedAction right away, with no dialog.
            if (instance.permittedAction != null) {
                instance.permittedAction.run();
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to 7777, the code openAppDetailSettings uses; resultCode is ignored.
        if (requestCode == 7777) {
            if (instance == null) {
                instance = new PermissionUtil();
            }

            if (instance.rejectedAction != null) {
                instance.rejectedAction.run();
            }
        }
    }

    public static void openAppDetailSettings(Activity activity) {

        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package",
                        activity.getPackageName(), null));
        activity.startActivityForResult(intent, 7777);

    }

    public static void showPermissionDeniedDialog(final AbstractBasicActivity activity, String[] perms) {
        // Lists every requested permission, not only permanently denied ones. Cancel does nothing,
        // and the stored callbacks are not touched.
        if (!PermissionChecker.hasPermissions(activity, perms)) {

            StringBuilder join = new StringBuilder();
            for (String s : perms) {
                join.append(getPermissionLabel(s)).append("、");;
            }
            if(join.length() > 0){
                join.deleteCharAt(join.length()-1);
            }

            CommonTools.showDualButtonDialogWithOptions(activity, "提示", "此功能需要" + join.toString() + "权限，否则无法正常使用，是否打开设置", "确定", "取消", false, new Runnable() {
                @Override
                public void run() {
                    goToAppSettings(activity);
                }
            }, null, false, true);
        }
    }

    public static Runnable getRejectedAction(PermissionUtil util) {
        return util.rejectedAction;
    }

    public static void goToAppSettings(Activity activity) {
        openAppDetailSettings(activity);
    }

    /**
     * 清除回调
     */
    public static void clearCallbacks() {
        // Keeps the instance but drops its actions and permissions, so later result callbacks have
        // nothing to run.
        if (instance != null) {
            instance.grantedAction = null;
            instance.permittedAction = null;
            instance.rejectedAction = null;
            instance.permissions = null;
        }
    }

    /**
     * 获取权限对应的中文标签
     */
    public static String getPermissionLabel(String permission) {
        // Maps a permission to its Chinese label; storage and location permissions each share one
        // label. Any other permission returns an empty string.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.CAMERA:
                return "拍照";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "定位";
            case Manifest.permission.READ_PHONE_STATE:
                return "手机识别码";
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return "悬浮窗";
            default:
                return "";
        }
    }
}
