package com.normevex.db.table.device;

/**
 * Group设备子表
 */
public class GroupDeviceTable extends DeviceTable{

}
