// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

/**
 * Creates map status changes.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
