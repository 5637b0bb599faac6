// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): keeps the settings the app makes; it scales nothing.
package me.jessyan.autosize.internal;

/**
 * Implemented by a screen that sets its own design size.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
