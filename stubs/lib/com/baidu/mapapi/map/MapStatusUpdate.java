// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

/**
 * A change of the map's status, applied by BaiduMap.animateMapStatus.
 */
public class MapStatusUpdate {
    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
