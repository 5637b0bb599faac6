// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview): wheel pickers written from the app's calls.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * The items of a WheelView; each is shown as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
