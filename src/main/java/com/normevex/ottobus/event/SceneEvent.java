/*
 * Carries scene-list, scene-detail, create, update, run and delete outcomes as a mutable value
 * tagged with an int code fixed at construction. Setters attach a run scene, two scene lists, a
 * detail scene, a type, a boxed Integer flag and an area id. Every field starts null except
 * sceneType, which starts at -1.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.SceneTable;

import java.util.List;

public class SceneEvent {
    //场景
    public static final int SCENE_LIST_GET_ING = -1;
    /**
     * The list trio puts success at 1 and fail at 0, while the scene-part trios from 2 onward run
     * in progress, fail, success, so check codes by name and not by numeric order.
     */
    public static final int SCENE_LIST_GET_SUCCESS = 1;
    public static final int SCENE_LIST_GET_FAIL = 0;
    //场景部分
    public static final int SCENE_INFO_GET_ING = 2;
    public static final int SCENE_INFO_GET_FAIL = 3;
    public static final int SCENE_INFO_GET_SUCCESS = 4;
    public static final int SCENE_CREATE_ING = 5;
    public static final int SCENE_CREATE_FAIL = 6;
    public static final int SCENE_CREATE_SUCCESS = 7;
    public static final int SCENE_UPDATE_ING = 8;
    public static final int SCENE_UPDATE_FAIL = 9;
    public static final int SCENE_UPDATE_SUCCESS = 10;
    public static final int SCENE_RUN_ING = 11;
    public static final int SCENE_RUN_FAIL = 12;
    public static final int SCENE_RUN_SUCCESS = 13;
    public static final int SCENE_DELETE_ING = 14;
    public static final int SCENE_DELETE_FAIL = 15;
    public static final int SCENE_DELETE_SUCCESS = 16;

    public static final int SCENE_RUN_UPDATE = 17;

    public static final int SCENE_ZHAOYUN_LIST_GET_ING = 18;
    public static final int SCENE_ZHAOYUN_LIST_GET_FAIL = 19;
    public static final int SCENE_ZHAOYUN_LIST_GET_SUCCESS = 20;
    public static final int SCENE_PUSH_UPDATE = 21;

    private int mType;
    private SceneTable mRunScene;
    private List<SceneTable> sceneList;
    private List<SceneTable> sceneNotList;
    private SceneTable sceneInfo;
    private Integer isYun;
    private String areaId;
    /**
     * Stays -1 when setSceneType is never called, so a receiver that reads -1 cannot tell an unset
     * type from an explicit -1.
     */
    private int sceneType = -1;

    public SceneEvent(int type) {
        mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }


    /**
     * Writes mRunScene, which is read back through getRunScene; no getScene method exists.
     */
    public SceneEvent setScene(SceneTable scene) {
        this.mRunScene = scene;
        return this;
    }

    public SceneTable getRunScene() {
        return mRunScene;
    }


    public SceneEvent setSceneList(List<SceneTable> sceneList) {
        this.sceneList = sceneList;
        return this;
    }

    public List<SceneTable> getSceneList() {
        return sceneList;
    }

    public List<SceneTable> getSceneNotList() {
        return sceneNotList;
    }

    /**
     * Returns void, unlike its neighbours, so it cannot be chained after the constructor.
     */
    public void setSceneNotList(List<SceneTable> sceneNotList) {
        this.sceneNotList = sceneNotList;
    }

    public SceneEvent setSceneInfo(SceneTable sceneInfo) {
        this.sceneInfo = sceneInfo;
        return this;
    }

    public SceneTable getSceneInfo() {
        return sceneInfo;
    }


    public SceneEvent setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public int getSceneType() {
        return sceneType;
    }


    public SceneEvent setIsYun(Integer isYun) {
        this.isYun = isYun;
        return this;
    }

    /**
     * A boxed Integer, so this returns null when the flag was never set, and unboxing that null to
     * int throws a NullPointerException.
     */
    public Integer getIsYun() {
        return isYun;
    }

    public String getAreaId() {
        return areaId;
    }

    public SceneEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }
}
