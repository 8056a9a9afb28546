// Stand-in for com.mob.MobSDK of MobTech's ShareSDK (not served by any registry; the vendor ships it
// through its own Gradle plugin): a plain stand-in that records the privacy grant and the context.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static boolean policyGranted;
    private static Context context;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** Keeps the application context; sharing works only once the privacy policy was granted. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isReady() {
        return policyGranted && context != null;
    }
}
