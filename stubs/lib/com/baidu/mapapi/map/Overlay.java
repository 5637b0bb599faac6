// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Something shown on a map, with extra data the app attaches to it.
 */
public abstract class Overlay {
    final BaiduMap mMap;
    private Bundle mExtraInfo;

    Overlay(BaiduMap map) {
        mMap = map;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Takes the overlay off its map.
     */
    public void remove() {
        mMap.removeOverlay(this);
    }
}
