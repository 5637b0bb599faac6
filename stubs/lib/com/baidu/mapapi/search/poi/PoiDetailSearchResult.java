// Stand-in for the Baidu Search SDK (com.baidu.mapapi.search): the search calls the app makes; Baidu's servers are not reachable here, so every search answers with an empty result.
package com.baidu.mapapi.search.poi;

/**
 * Answer of a detail or indoor search; the app's searches never ask for one.
 */
public class PoiDetailSearchResult {
}
