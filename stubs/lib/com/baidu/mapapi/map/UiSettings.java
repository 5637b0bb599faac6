// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

/**
 * Gesture settings of a map.
 */
public class UiSettings {
    private boolean mOverlookingGesturesEnabled = true;

    /**
     * Only stored; this map has no tilt gesture, unlike Baidu's.
     */
    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return mOverlookingGesturesEnabled;
    }
}
