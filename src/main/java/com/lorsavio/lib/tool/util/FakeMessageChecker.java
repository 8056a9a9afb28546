package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.List;

/**
 * Signs that the device may report a faked location: mock locations allowed in the developer
 * settings, or installed apps that ask to provide mock locations.
 */
public abstract class FakeMessageChecker {

    /** Appends what was found to msg; true when anything was found. */
    public static boolean check(Context context, StringBuilder msg) {
        boolean found = false;
        String mock = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        if (mock != null && !"0".equals(mock)) {
            msg.append("mock location allowed;");
            found = true;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo info : packages) {
            if (info.requestedPermissions == null || info.packageName.equals(context.getPackageName())
                    || info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            for (String permission : info.requestedPermissions) {
                if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                    msg.append("mock location app: ").append(info.packageName).append(';');
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
