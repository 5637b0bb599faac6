/*
 * Signals area-list, user-info, group-item edit and group-list updates by an int code fixed at
 * construction, with an optional ID string attached through the chained setID.
 */
package com.normevex.ottobus.event;

public class UpdateEvent {


    public static final int AREA_LIST_UPDATE = -1;
    public static final int USER_INFO_UPDATE = 0;

    public static final int GROUP_ITEM_EDIT_OPEN = 1;
    public static final int GROUP_ITEM_EDIT_CLOSE = 2;
    public static final int GROUP_ITEM_EDIT_All = 3;
    public static final int GROUP_ITEM_EDIT_UN = 4;
    public static final int GROUP_ITEM_COUNT = 5;
    public static final int UPDATE_GROUP_LIST = 6;

    /**
     * A String rather than an int code, so it cannot be passed to the constructor; only setID
     * accepts a String.
     */
    public static final String TYPE_ALL = "ALL";


    private int mType;
    private String ID;

    public UpdateEvent(int type) {
        mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }


    public String getID() {
        return ID;
    }

    public UpdateEvent setID(String ID) {
        this.ID = ID;
        return this;
    }

}
