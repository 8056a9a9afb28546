// Stand-in for com.contrarywind.adapter.WheelAdapter of the Android-PickerView wheel (not served by
// any registry): the rows a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
