/*
 * Row model for the GroupTable table. Each @Column field is a stored column, written and read by
 * GroupTable_Table, with groupId as the key. The two list fields have no @Column and no mapping in
 * the adapter, so they are never saved to the table or loaded from it. They only travel with the
 * object, for example through Java serialization.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class GroupTable implements Serializable {
    @Column
    public String groupId;

    /**
     * 区域 id
     */
    @Column
    public String areaId;
    //设备数量
    @Column
    public int deviceCount;
    //组模式数量
    @Column
    public int groupModeCount;

    @Column
    public String name;

    /**
     * 前一次执行的组情景 id
     */
    @Column
    public String lastRunGroupModeId;

    @Column
    public int seqNo;

    /**
     * 开关状态，0：关闭；1：打开
     */
    @Column
    public Integer status;
    /**
     * 开关状态，0：关闭；1：打开
     */
    @Column
    public Integer switchStatus;

    /**
     * 组创建时间
     */
    @Column
    public long created;

    /**
     * 组更新时间
     */
    @Column
    public long updated;

    @Column
    public String backImageUrl;

    @Column
    public String outlineImageUrl;

    @Column
    public Integer isYunBind;

    @Column
    public String devices;

    //坐标绑定
    public List<LocationMapping> coordinatesMappingEntityList;

    //执行的设备
    public List<String> deviceIds;
}
