// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

/**
 * Creates marker images.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
