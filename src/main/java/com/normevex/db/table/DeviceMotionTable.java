/*
 * Holds one device motion row. The @Column fields are stored through DeviceMotionTable_Table, with
 * deviceMotionId as the key.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceMotionTable implements Serializable {

    @Column
    public String deviceMotionId;

    //设备唯一标识
    @Column
    public String deviceId;

    //设备名称
    @Column
    public String deviceName;

    //网关地址
    @Column
    public String gateWaySsid;

    // 设备或者传感器MAC地址
    @Column
    public String callerId;

    /**
     * 绑定设备类型
     * 0 设备
     * 1 传感器
     */
    @Column
    public int callerType;

    // 0 相同状态触发，1 角色讯息触发
    @Column
    public int compareType;

    // 设备功能状态集合
    public List<DeviceMotions> motions = new ArrayList<>();

    // 此场景模式数量
    @Column
    public int groupModeCount;

    // 设备品类编码
    @Column
    public String deviceCategory;

    // 设备型号编码
    @Column
    public String deviceType;

    /**
     * hasModify and the motions list are not columns. A row built by newInstance and filled by
     * loadFromCursor therefore comes back with an empty motions list and hasModify false.
     */
    public boolean hasModify = false;

}
