// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi;

/**
 * Coordinate systems of the map's positions.
 */
public enum CoordType {
    /**
     * Only BD09LL here; Baidu's enum also has GCJ02.
     */
    BD09LL
}
