/*
 * Carries one progress or result code together with whichever payload fits it: an area list, a
 * single area, an area id, a transmit-history list or a ZhaoYun type. The code is fixed at
 * construction and read back through getCode(); each setter returns this, so payloads can be
 * chained onto new AreaEvent(code). Fields not set stay null, or 0 for the ZhaoYun type.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.AreaTable;
import com.normevex.net.http.bean.result.bean.transmit_history_res;

import java.util.ArrayList;
import java.util.List;

public class AreaEvent {

    /**
     * Receivers compare getCode() with these constants; the values do not form one contiguous
     * range, and some of them are negative.
     */
    public static final int AREA_LIST_GET_ING = -1;
    public static final int AREA_LIST_GET_SUCCESS = 0;
    public static final int AREA_LIST_GET_FAIL = 1;

    public static final int AREA_DELETE_ING = 2;
    public static final int AREA_DELETE_SUCCESS = 3;
    public static final int AREA_DELETE_FAIL = 5;

    public static final int AREA_LIST_GET_SUCCESS_AI = -5;
    public static final int AREA_LIST_RESULT_FAIL = -4;
    public static final int AREA_LIST_RESULT_ING = -2;
    public static final int AREA_LIST_RESULT_SUCCESS = -3;

    public static final int AREA_CREATE_ING = 6;
    public static final int AREA_CREATE_SUCCESS = 7;
    public static final int AREA_CREATE_FAIL = 8;

    public static final int AREA_UPDATE_ING = 9;
    public static final int AREA_UPDATE_SUCCESS = 10;
    public static final int AREA_UPDATE_FAIL = 11;

    public static final int BIND_ZHAOYUN_ING = 12;
    public static final int BIND_ZHAOYUN_SUCCESS = 13;
    public static final int BIND_ZHAOYUN_FAIL = 14;

    public static final int AREA_GET_ING = -12;
    /**
     * Same value as BIND_ZHAOYUN_SUCCESS (13), and AREA_GET_FAIL equals BIND_ZHAOYUN_FAIL (14), so
     * a code of 13 or 14 matches both groups; only AREA_GET_ING (-12) is distinct.
     */
    public static final int AREA_GET_SUCCESS = 13;
    public static final int AREA_GET_FAIL = 14;

    public static final int AREA_TRANSMIT_ING = 15;
    public static final int AREA_TRANSMIT_SUCCESS = 16;
    public static final int AREA_TRANSMIT_FAIL = 17;

    public static final int AREA_TRANSMIT_HISTORY_ING = 18;
    public static final int AREA_TRANSMIT_HISTORY_SUCCESS = 19;
    public static final int AREA_TRANSMIT_HISTORY_FAIL = 20;




    /**
     * Stays 0 until setZhaoYunType is called.
     */
    private int mZhaoYunType;
    private int mType;
    /**
     * Holds the list passed to the setter itself, so later changes to that list show through the
     * getter.
     */
    private ArrayList<AreaTable> resultAreaList;
    private AreaTable areaEntity;
    private String areaId;
    private List<transmit_history_res.TransmitHistory> transmitHistoryList;


    public AreaEvent(int type) {
        this.mType = type;
    }

    public int getCode() {
        return this.mType;
    }

    public AreaEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public AreaEvent setResultAreaList(ArrayList<AreaTable> areaList) {
        this.resultAreaList = areaList;
        return this;
    }

    public ArrayList<AreaTable> getResultAreaList() {
        return this.resultAreaList;
    }

    public AreaEvent setTransmitHistory(List<transmit_history_res.TransmitHistory> historyList) {
        this.transmitHistoryList = historyList;
        return this;
    }

    public List<transmit_history_res.TransmitHistory> getTransmitHistoryList() {
        return this.transmitHistoryList;
    }

    /**
     * Stores the area that getAreaEntity returns; the setter and getter names differ.
     */
    public AreaEvent setArea(AreaTable entity) {
        this.areaEntity = entity;
        return this;
    }

    public AreaTable getAreaEntity() {
        return this.areaEntity;
    }

    public AreaEvent setZhaoYunType(int zyType){
        this.mZhaoYunType = zyType;
        return this;
    }

    public int getZhaoYunType(){
        return this.mZhaoYunType;
    }

}
