// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview): wheel pickers written from the app's calls.
package com.bigkoo.pickerview.listener;

/**
 * Told the index a WheelView settled on after the user moved it.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
