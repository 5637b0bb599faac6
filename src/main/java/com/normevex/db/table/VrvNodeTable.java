/*
 * Holds one node's fields as a mutable bean on BaseEntity, with single and multi-valued forms of
 * the key type and address.
 */
package com.normevex.db.table;

import com.normevex.ui.bean.BaseEntity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.List;
import java.util.Map;

public class VrvNodeTable extends BaseEntity {
    public String vrvId;
    public DeviceStatus mStatus;
    /**
     * Starts false on every new instance.
     */
    public boolean isCheck = false;
    public Integer status;
    public String deviceCategory;
    public String functions;
    public String functionValues;
    public String name;
    public String deviceType;
    public Integer keyType;//面板类型，1表示开关,2.场景，3.灯光控制
    /**
     * Keeps the same 1/2/3 panel codes as keyType, per key.
     */
    public Map<String,Integer> keyTypes;//面板类型，1表示开关,2.场景，3.灯光控制
    public String hostDeviceId;//关联的底盒deviceId
    public String machineNo;//子节点能用的地址
    public List<String> machineNos;//子节点能用的地址 多个
}
