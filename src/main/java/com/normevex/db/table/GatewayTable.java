/*
 * A Serializable gateway record with every field marked @Column, including two object-typed
 * fields, timingEntity and simInfo. It has no methods of its own.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;

public class GatewayTable implements Serializable {

    @Column
    public String gatWayId;

    @Column
    public String gateWayType;

    @Column
    public String mac;

    /**
     * Starts at 1, so a new instance counts as online until it is set. linkStatus, by contrast,
     * starts at 0, which means offline.
     */
    @Column
    public int status = 1; // 网关状态1 在线 2 离线 3 未安装

    @Column
    public String name;

    @Column
    public String gateWaySsid;

    @Column
    public String gateWayCategory;

    @Column
    public String sn;

    @Column
    public String pn;

    @Column
    public String password;

    @Column
    public int linkStatus; // 0 离线  1 在线

    @Column
    public String bridgeSsid;

    @Column
    public String bridgePwd;

    @Column
    public int upgradeStatus; // 升级状态 0 不可升级 1 可升级

    @Column
    public String fwVersion; // 固件版本号

    @Column
    public String fwNewVersion; // 新固件版本号

    @Column
    public int fwVersionNo;

    @Column
    public int fwNewVersionNo;

    @Column
    public String fwPN;

    @Column
    public int timingStatus ; // 定时状态 0 关 ，1 开

    @Column
    public TimingTable timingEntity;

    @Column
    public String hotelId;

    @Column
    public String buildingId;

    @Column
    public String floorId;

    @Column
    public String areaId;

    @Column
    public String photo;

    @Column
    public long created;

    @Column
    public long updated;

    @Column
    public String descrip;

    @Column
    public String userName;

    @Column
    public long panId;

    @Column
    public long controlToken;

    @Column
    public long shortAddress;

    @Column
    public long ipAddress;

    @Column
    public int installStatus; // 安装状态 0 未安装  1 已安装

    @Column
    public long mountTime; // 入网时间

    @Column
    public int bridgeStatus; // 0~100 bridge 类型传感器信号强度

    @Column
    public SimInfo simInfo;

    /**
     * SimInfo and its NetStatus are inner classes, not static ones. Each instance therefore keeps
     * a reference to its enclosing object and can only be created from one. Serializing a SimInfo
     * also writes its enclosing GatewayTable.
     */
    public class SimInfo implements Serializable{

        public String simIccId;

        public NetStatus networkRegistrationStatus;

        public int simStatus;

        public int signalQuality;

        public class NetStatus implements Serializable{
            public String fnn;
            public String snn;
            public String spn;
            public String rplmn;
            public int alphabet;

        }
    }


}
