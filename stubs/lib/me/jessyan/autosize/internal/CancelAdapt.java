// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): keeps the settings the app makes; it scales nothing.
package me.jessyan.autosize.internal;

/**
 * Marks a screen that is not adapted.
 */
public interface CancelAdapt {
}
