/*
 * Describes a push or notification by an int code plus an optional device id, share id,
 * notification text and batch-control id. Each of these is filled by a chained setter and stays
 * null until set. The second constructor also sets the hasFont flag. The one-argument constructor
 * leaves it false, and no setter changes it later.
 */
package com.normevex.ottobus.event;

public class PushEvent {


    /**
     * Notification codes 8000–8002 sit apart from the push codes 1–12 below, so the two sets never
     * overlap in this class. SCENE_RUN_UPDATE is 8002 here but 17 in SceneEvent, so a code has
     * meaning only together with its event class.
     */
    public static final int NOTIFY_SERVICE_INIT_FAIL = 8000;
    public static final int NOTIFY_RECEIVE_MESSAGE = 8001;
    public static final int SCENE_RUN_UPDATE = 8002;

    public static final int PUSH_GROUP_UPDATE = 1;
    public static final int PUSH_GROUP_DELETE_FAIL = 2;
    public static final int PUSH_GROUP_DELETE_SUCCESS = 3;
    public static final int PUSH_MODE_UPDATE = 4;
    public static final int PUSH_MODE_DELETE_FAIL = 5;
    public static final int PUSH_MODE_DELETE_SUCCESS = 6;
    public static final int PUSH_DEVICE_UPDATE = 7;
    public static final int PUSH_APPLET_CHANGE = 8;
    public static final int PUSH_ONEY_KEY_STATUS = 9;
    public static final int PUSH_SERVER_SWITCH = 10;
    public static final int PUSH_AREA_DELETE_SUCCESS = 11;
    public static final int PUSH_DEVICE_DELETE = 12;


    private int mType;
    private String deviceId;
    private String shareId;
    private String notifyMessage;
    private String batchControlId;
    private boolean hasFont = false;

    public PushEvent(int type) {
        mType = type;
    }

    public PushEvent(boolean hasFont,int type){
        this.hasFont = hasFont;
        this.mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }


    public boolean isHasFont() {
        return hasFont;
    }

    public PushEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PushEvent setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public String getShareId() {
        return shareId;
    }

    public PushEvent setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
        return this;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }


    public PushEvent setBatchControlId(String batchControlId) {
        this.batchControlId = batchControlId;
        return this;
    }

    public String getBatchControlId() {
        return batchControlId;
    }
}
