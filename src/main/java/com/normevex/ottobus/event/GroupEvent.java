/*
 * Carries group and group-mode results as a mutable value tagged with an int code fixed at
 * construction. Setters fill whichever payload fits the code: a group list or a single group, a
 * mode list or a single mode, a group id, a Boolean flag and an area id. Unset fields stay null,
 * and a receiver switches on getCode before it reads the matching getter.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;

import java.util.List;

public class GroupEvent {

    private int mType;
    private List<GroupTable> groupList;
    private String mGroupId;
    private GroupTable groupInfo;
    private List<GroupModeTable> groupModeList;
    private GroupModeTable groupModeInfo;
    /**
     * A boxed Boolean, so getYun returns null when it was never set, and unboxing that null into a
     * boolean throws a NullPointerException.
     */
    private Boolean isYun;
    private String areaId;

    public GroupEvent(int type) {
        mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }

    public GroupEvent setGroupId(String groupId) {
        mGroupId = groupId;
        return this;
    }

    public String getGroupId() {
        return mGroupId;
    }


    public GroupEvent setGroupList(List<GroupTable> groupList) {
        this.groupList = groupList;
        return this;
    }

    public List<GroupTable> getGroupList() {
        return groupList;
    }

    public GroupEvent setGroupInfo(GroupTable groupInfo) {
        this.groupInfo = groupInfo;
        return this;
    }

    public GroupTable getGroupInfo() {
        return groupInfo;
    }

    public GroupEvent setGroupModeList(List<GroupModeTable> groupModeList) {
        this.groupModeList = groupModeList;
        return this;
    }

    public List<GroupModeTable> getGroupModeList() {
        return groupModeList;
    }

    public GroupEvent setGroupModeInfo(GroupModeTable groupModeInfo) {
        this.groupModeInfo = groupModeInfo;
        return this;
    }

    public GroupModeTable getGroupModeInfo() {
        return groupModeInfo;
    }

    public GroupEvent setIsYun(Boolean isYun) {
        this.isYun = isYun;
        return this;
    }

    public Boolean getYun() {
        return isYun;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in a setter chain and must be
     * called as a separate statement.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    //*************************************************************************************
    //分组列表
    public static final int GROUP_LIST_GET_ING = -1;
    /**
     * Codes start at -1 and mostly run in in-progress, success, fail trios. The group-detail trio
     * holds only 2 and 3 here; its success code is the separate value 34 at the end of the class.
     */
    public static final int GROUP_LIST_GET_SUCCESS = 0;
    public static final int GROUP_LIST_GET_FAIL = 1;
    //分组详情
    public static final int GROUP_GET_ING = 2;
    public static final int GROUP_GET_FAIL = 3;
    //分组添加
    public static final int GROUP_ADD_ING = 4;
    public static final int GROUP_ADD_SUCCESS = 5;
    public static final int GROUP_ADD_FAIL = 6;
    //分组修改
    public static final int GROUP_REPLACE_ING = 7;
    public static final int GROUP_REPLACE_SUCCESS = 8;
    public static final int GROUP_REPLACE_FAIL = 9;
    //分组删除
    public static final int GROUP_DELETE_ING = 10;
    public static final int GROUP_DELETE_SUCCESS = 11;
    public static final int GROUP_DELETE_FAIL = 12;
    //组状态变更
    public static final int GROUP_STATUS_CHANGE_ING = 13;
    public static final int GROUP_STATUS_CHANGE_SUCCESS = 14;
    public static final int GROUP_STATUS_CHANGE_FAIL = 15;

    /**
     * The mode-change trio is 16 for in progress, 17 for fail and 18 for success, so compare
     * against the named constants rather than adding offsets to an in-progress code.
     */
    public static final int GROUP_CHANGE_MODE_ING = 16;
    public static final int GROUP_CHANGE_MODE_SUCCESS = 18;
    public static final int GROUP_CHANGE_MODE_FAIL = 17;


    //分组模块列表
    public static final int GROUP_MODE_LIST_GET_ING = 19;
    public static final int GROUP_MODE_LIST_GET_SUCCESS = 20;
    public static final int GROUP_MODE_LIST_GET_FAIL = 21;
    //分组模块添加
    public static final int GROUP_MODE_ADD_ING = 22;
    public static final int GROUP_MODE_ADD_SUCCESS = 23;
    public static final int GROUP_MODE_ADD_FAIL = 24;
    //分组模块修改
    public static final int GROUP_MODE_CHANGE_ING = 25;
    public static final int GROUP_MODE_CHANGE_SUCCESS = 26;
    public static final int GROUP_MODE_CHANGE_FAIL = 27;
    //分组模块详情
    public static final int GROUP_MODE_GET_ING = 28;
    public static final int GROUP_MODE_GET_SUCCESS = 29;
    public static final int GROUP_MODE_GET_FAIL = 30;
    //分组模块删除
    public static final int GROUP_MODE_DELETE_ING = 31;
    public static final int GROUP_MODE_DELETE_SUCCESS = 32;
    public static final int GROUP_MODE_DELETE_FAIL = 33;


    //分组详情
    public static final int GROUP_GET_SUCCESS = 34;

}
