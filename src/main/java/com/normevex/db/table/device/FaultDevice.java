package com.normevex.db.table.device;

import java.io.Serializable;

/**
 * 设备故障列表结构
 */
public class FaultDevice implements Serializable {
    /**
     * 设备ID
     */
    public String hostId;
    /**
     * 名称
     */
    public String name;
    /**
     * 空间ID
     */
    public String areaId;
    /**
     * 状态
     */
    public int status;

    /**
     * 故障编号
     */
    public int faultCode;

}
