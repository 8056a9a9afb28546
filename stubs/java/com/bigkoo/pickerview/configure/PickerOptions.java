// Stand-in for com.bigkoo.pickerview.configure.PickerOptions of Android-PickerView (not served by any
// registry): the settings a picker is built from; here the kind of picker and its context.
package com.bigkoo.pickerview.configure;

import android.content.Context;

public class PickerOptions {
    public final int buildType;
    public Context context;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
