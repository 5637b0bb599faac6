/*
 * A Serializable group mode record with @Column fields and an in-memory list of DeviceMotionTable
 * entries.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class GroupModeTable implements Serializable {

    @Column
    public String groupModeId;

    @Column
    public String groupId;

    @Column
    public String groupName;

    @Column
    public String modeName;

    @Column
    public String modeDesc;

    /**
     * Every numeric field is a boxed Integer, so each starts as null, not 0. Unboxing one that was
     * never set throws NullPointerException.
     */
    @Column
    public Integer modeType;

    @Column
    public Integer executeStatus;

    @Column
    public Integer deviceMotions;

    @Column
    public Integer seqNo;

    @Column
    public Integer createDate;

    @Column
    public Integer updateDate;

    @Column
    public Integer isYunBind;

    public List<DeviceMotionTable> deviceMotionEntityList;
}
