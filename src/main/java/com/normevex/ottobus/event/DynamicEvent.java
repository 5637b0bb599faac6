/*
 * Holds a type code plus an optional list of points of interest from the Baidu map search library.
 */
package com.normevex.ottobus.event;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicEvent {

    public static final int NONE = -1;
    public static final int BAIDU_REVERSE_SUCCESS = 10;

    private int mType;
    List<PoiInfo> PoiInfos;

    public DynamicEvent(int type) {
        this.mType = type;
    }

    public int getCode() {
        return mType;
    }

    /**
     * Accepts only an ArrayList but stores the reference directly, without copying it.
     */
    public DynamicEvent setPoiInfo(ArrayList<PoiInfo> poiInfos) {
        PoiInfos = poiInfos;
        return this;
    }

    public List<PoiInfo> getPoiInfos() {
        return PoiInfos;
    }
}
