package com.normevex.db.table.device;

import java.io.Serializable;

/**
 * This is a plain Serializable holder with no columns. A value built here is not stored by this
 * class.
 */
public class FaultInfo implements Serializable {

    public String areaId;//空间序列号

    public String hostId;//设备序列号

    public String mac;//设备mac
    /**
     * Only 0 and 2 are listed as uiType values.
     */
    public int uiType;//同一界面显示的数据类型：0：空间；2:设备

    public int machineNo;//机器编号

    public long faultTime;//故障时间

    public String name;

    public int status;//设备状态

    public String deviceCode;//故障码（6位的字符串）

    public String serviceNo;

    public String reasons;// 可能原因

    public String adds;//可能部件

    public String advices;//处理建议

    public boolean isBody = false;


}
