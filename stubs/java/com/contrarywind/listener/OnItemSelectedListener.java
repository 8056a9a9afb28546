// Stand-in for com.contrarywind.listener.OnItemSelectedListener of the Android-PickerView wheel
// (not served by any registry): told which row a wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
