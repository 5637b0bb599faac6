// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi.map;

/**
 * A point of interest printed on the base map. This map draws none, so none is ever clicked.
 */
public class MapPoi {
}
