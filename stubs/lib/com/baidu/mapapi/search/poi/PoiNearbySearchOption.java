// Stand-in for the Baidu Search SDK (com.baidu.mapapi.search): the search calls the app makes; Baidu's servers are not reachable here, so every search answers with an empty result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A nearby search: keyword, centre and radius in metres.
 */
public class PoiNearbySearchOption {
    private LatLng mLocation;
    private String mKeyword;
    private int mRadius;

    public PoiNearbySearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        mRadius = radius;
        return this;
    }
}
