// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview): wheel pickers written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Gets the picker's custom layout once it is inflated, before the picker sets up its wheels.
 */
public interface CustomListener {

    void customLayout(View v);
}
