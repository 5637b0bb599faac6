// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): keeps the settings the app makes; it scales nothing.
package me.jessyan.autosize;

import android.app.Activity;

/**
 * Told before and after a screen (activity or fragment) is adapted.
 */
public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
