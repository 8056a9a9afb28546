/*
 * Turns an app component on or off through PackageManager, skipping the change when the component
 * is already in the wanted state. setComponentEnabled reads the current setting with
 * getComponentEnabledState and interprets it with resolveEnabled, treating the default state as
 * disabled.
 */
package app.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.Logger;

public abstract class PackageManagerHelper {
  public static final String TAG = Logger.tagWithPrefix("PackageManagerHelper");

  public static void setComponentEnabled(
      final Context context,
      final Class klazz,
      final boolean enabled) {
    try {
      final int componentEnabledState =
          getComponentEnabledState(context, klazz.getName());

      // Because the default state resolves to false, enabling a component left at its default goes
      // ahead, while disabling it is skipped.
      if (enabled == resolveEnabled(componentEnabledState, false)) {
        Logger.get()
            .debug(
                TAG,
                "Skipping component enablement for " + klazz.getName());
        return;
      }

      final PackageManager packageManager = context.getPackageManager();
      // DONT_KILL_APP applies the change without stopping the running app.
      packageManager.setComponentEnabledSetting(
          new ComponentName(context, klazz.getName()),
          enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
              : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
          PackageManager.DONT_KILL_APP);

      Logger.get()
          .debug(
              TAG,
              klazz.getName()
                  + " "
                  + (enabled ? "enabled" : "disabled"));
    } catch (Exception e) {
      // Any exception from the PackageManager calls is logged and not rethrown.
      Logger.get()
          .error(
              TAG,
              klazz.getName()
                  + "could not be "
                  + (enabled ? "enabled" : "disabled"),
              e);
    }
  }

  public static int getComponentEnabledState(
      final Context context, final String className) {
    return context
        .getPackageManager()
        .getComponentEnabledSetting(new ComponentName(context, className));
  }

  public static boolean resolveEnabled(
      final int state, final boolean defaultValue) {
    // Any state other than DEFAULT and ENABLED, such as DISABLED or DISABLED_USER, resolves to
    // false.
    if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
      return defaultValue;
    }
    return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }
}
