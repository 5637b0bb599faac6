/*
 * Carries the outcome of place, building, floor, image-upload and area-list operations as one
 * mutable value tagged with an int code. The constructor fixes the code, which getCode returns.
 * Every other field starts null or zero until its setter fills it, and each setter returns the
 * same instance, so a sender can build the event in one expression. The payload that matters
 * depends on the code, so a receiver switches on getCode before it reads the place, building or
 * floor bean, the area list, the object id, the request code or the progress.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.AreaTable;
import com.normevex.net.http.bean.result.fuse_buildings_get_res;
import com.normevex.net.http.bean.result.fuse_floors_get_res;
import com.normevex.net.http.bean.result.fuse_places_get_res;

import java.util.ArrayList;

public class FuseEvent {


    /**
     * Set only by the constructor and never changed afterwards, since no setter exists for it.
     */
    private int mType;
    /**
     * Payload fields are independent: setting one never clears another, so several may be non-null
     * on the same event.
     */
    private fuse_places_get_res.PlaceBean placePage;
    private fuse_buildings_get_res.BuildingBean buildingPage;
    private fuse_floors_get_res.FloorBean floorPage;
    private int requestCode;
    private String objectId;
    private int progress;
    /**
     * The setter stores the caller's list reference without copying it, so later changes made
     * through that reference show through this event.
     */
    private ArrayList<AreaTable> areaList;

    public FuseEvent(int type) {
        mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }

    public FuseEvent setPlacePage(fuse_places_get_res.PlaceBean placePage) {
        this.placePage = placePage;
        return this;
    }

    public fuse_places_get_res.PlaceBean getPlacePage() {
        return placePage;
    }

    public fuse_buildings_get_res.BuildingBean getBuildingPage() {
        return buildingPage;
    }

    public FuseEvent setBuildingPage(fuse_buildings_get_res.BuildingBean buildingPage) {
        this.buildingPage = buildingPage;
        return this;
    }

    public fuse_floors_get_res.FloorBean getFloorPage() {
        return floorPage;
    }

    public FuseEvent setFloorPage(fuse_floors_get_res.FloorBean floorPage) {
        this.floorPage = floorPage;
        return this;
    }

    /**
     * Named setReqCode while the getter is getRequestCode; both use the same requestCode field,
     * which reads 0 when never set.
     */
    public FuseEvent setReqCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }


    public FuseEvent setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public String getObjectId() {
        return objectId;
    }


    /**
     * Progress is a plain int with no range check, so any value, including a negative one, is
     * stored and returned unchanged.
     */
    public FuseEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public FuseEvent setAreaList(ArrayList<AreaTable> areaList) {
        this.areaList = areaList;
        return this;
    }

    public ArrayList<AreaTable> getAreaList() {
        return areaList;
    }

    //******************************************************************************************************

    //场所 列表
    public static final int PLACE_LIST_ING = 0;
    /**
     * Place, building and floor codes follow one grid: code = 15 × entity (place 0, building 1,
     * floor 2) + 3 × operation (list 0, info 1, create 2, change 3, delete 4) + stage (in progress
     * 0, success 1, fail 2). For example, FLOOR_CHANGE_FAIL = 30 + 9 + 2 = 41.
     */
    public static final int PLACE_LIST_SUCCESS = 1;
    public static final int PLACE_LIST_FAIL = 2;

    //场所 详情
    public static final int PLACE_INFO_ING = 3;
    public static final int PLACE_INFO_SUCCESS = 4;
    public static final int PLACE_INFO_FAIL = 5;

    //场所 添加
    public static final int PLACE_CREATE_ING = 6;
    public static final int PLACE_CREATE_SUCCESS = 7;
    public static final int PLACE_CREATE_FAIL = 8;

    //场所 修改
    public static final int PLACE_CHANGE_ING = 9;
    public static final int PLACE_CHANGE_SUCCESS = 10;
    public static final int PLACE_CHANGE_FAIL = 11;

    //场所 删除
    public static final int PLACE_DELETE_ING = 12;
    public static final int PLACE_DELETE_SUCCESS = 13;
    public static final int PLACE_DELETE_FAIL = 14;


    //建筑 列表
    public static final int BUILDING_LIST_ING = 15;
    public static final int BUILDING_LIST_SUCCESS = 16;
    public static final int BUILDING_LIST_FAIL = 17;

    //建筑 详情
    public static final int BUILDING_INFO_ING = 18;
    public static final int BUILDING_INFO_SUCCESS = 19;
    public static final int BUILDING_INFO_FAIL = 20;

    //建筑 添加
    public static final int BUILDING_CREATE_ING = 21;
    public static final int BUILDING_CREATE_SUCCESS = 22;
    public static final int BUILDING_CREATE_FAIL = 23;

    //建筑 修改
    public static final int BUILDING_CHANGE_ING = 24;
    public static final int BUILDING_CHANGE_SUCCESS = 25;
    public static final int BUILDING_CHANGE_FAIL = 26;

    //建筑 删除
    public static final int BUILDING_DELETE_ING = 27;
    public static final int BUILDING_DELETE_SUCCESS = 28;
    public static final int BUILDING_DELETE_FAIL = 29;


    //楼层 列表
    public static final int FLOOR_LIST_ING = 30;
    public static final int FLOOR_LIST_SUCCESS = 31;
    public static final int FLOOR_LIST_FAIL = 32;

    //楼层 详情
    public static final int FLOOR_INFO_ING = 33;
    public static final int FLOOR_INFO_SUCCESS = 34;
    public static final int FLOOR_INFO_FAIL = 35;

    //楼层 添加
    public static final int FLOOR_CREATE_ING = 36;
    public static final int FLOOR_CREATE_SUCCESS = 37;
    public static final int FLOOR_CREATE_FAIL = 38;

    //楼层 修改
    public static final int FLOOR_CHANGE_ING = 39;
    public static final int FLOOR_CHANGE_SUCCESS = 40;
    public static final int FLOOR_CHANGE_FAIL = 41;
    //楼层 删除
    public static final int FLOOR_DELETE_ING = 42;
    public static final int FLOOR_DELETE_SUCCESS = 43;
    public static final int FLOOR_DELETE_FAIL = 44;


    //图片上传
    public static final int IMAGE_UPLOAD_ING = 45;
    /**
     * Image upload has five codes, 45 to 49, with cancel and progress stages after fail, so it
     * does not follow the three-stage grid above.
     */
    public static final int IMAGE_UPLOAD_SUCCESS = 46;
    public static final int IMAGE_UPLOAD_FAIL = 47;
    public static final int IMAGE_UPLOAD_CANCEL = 48;
    public static final int IMAGE_UPLOAD_PROGRESS = 49;


    //区域 列表
    public static final int AREA_LIST_ING = 50;
    /**
     * Area-list codes continue at 50 to 52. Every value from 0 to 52 is taken, so a new code needs
     * 53 or more to stay unique in this class.
     */
    public static final int AREA_LIST_SUCCESS = 51;
    public static final int AREA_LIST_FAIL = 52;

}
