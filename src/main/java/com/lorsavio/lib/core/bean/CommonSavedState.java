/*
 * Keeps a view's saved state as a string-keyed map of values on top of the parent state, and
 * carries both through a Parcel. writeToParcel writes the parent state and then the map, and the
 * private Parcel constructor, which CREATOR calls, reads them back in that same order.
 */
package com.lorsavio.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CommonSavedState extends View.BaseSavedState {

    private Map<String,Object> map = new HashMap<>();

    /**
     * Returns null both for a missing key and for a stored null. Any other value is turned into
     * text by string concatenation, so a stored Integer 5 comes back as "5".
     */
    public String getString(String key) {
        Object obj = map.get(key);
        if(obj == null) {
            return null;
        }
        return "" + obj;
    }

    public Object getValue(String key) {
        return map.get(key);
    }

    /**
     * Values must be types a Parcel can write, or writeToParcel fails when the state is saved.
     */
    public void putValue(String key,Object obj) {
        map.put(key,obj);
    }

    public CommonSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeMap(map);
    }

    public static final Creator<CommonSavedState> CREATOR =
            new Creator<CommonSavedState>() {
                public CommonSavedState createFromParcel(Parcel in) {
                    return new CommonSavedState(in);
                }

                public CommonSavedState[] newArray(int size) {
                    return new CommonSavedState[size];
                }
            };

    private CommonSavedState(Parcel in) {
        super(in);
        // Replaces the empty map from the field initializer with the map read back from the
        // parcel.
        map = in.readHashMap(null);
    }

}
