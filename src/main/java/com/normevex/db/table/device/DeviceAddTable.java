/*
 * Holds one device record as a DBFlow model: extending BaseModel lets an instance save or load
 * itself, and Serializable lets it be serialized whole. Its persisted columns repeat those of
 * DeviceTable except childCount, fwNewVersion, fwNewVersionNo, userId, isYunBind, groupSeqNo,
 * groupModeCount and vrvNodeOnCount. fill copies every one of its columns from a DeviceTable in a
 * single pass. mStatus, isFocus and focusCode carry no @Column, so they exist only in memory; fill
 * copies mStatus but leaves the two focus fields as they were.
 */
package com.normevex.db.table.device;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.normevex.ui.bean.DeviceStatus;

import java.io.Serializable;

/**
 * 设备添加临时表
 */
public class DeviceAddTable extends BaseModel implements Serializable{

    @Column
    public String deviceId ;

    @Column
    public String areaId ;

    @Column
    public String buildingId ;

    @Column
    public String categoryCode ;

    @Column
    public String categoryName ;

    @Column
    public String categorySeqNo ;

    @Column
    public String coordinatorId ;

    @Column
    public long created;

    @Column
    public int  dangerLevel;//'危险等级1-5'

    @Column
    public String descrip;

    /**
     * '0:非灯光  1:可调光  2. 调色RGBW  3. 可调光可调色'
     */
    @Column
    public String  deviceCategory;

    @Column
    public String  deviceCount ;

    /**
     * "0:无   mac 0x13 对于 集中控制器: 1.插座 2.插头 3.智能新风 4.智能空调 5.智能电表 "
     */
    @Column
    public String  deviceType ;

    @Column
    public String floorId;

    /**
     *  功能类型，格式 1#2#5 ....
     */
    @Column
    public String functionTypes ;

    @Column
    public String fwPN ;

    @Column
    public String fwVersion ;

    @Column
    public int fwVersionNo ;

    @Column
    public String gatewayId ;

    @Column
    public int groupTag ;


    @Column
    public long infraredFileId ;

    @Column
    public long infraredMatchUserId ;

    @Column
    public long infraredSquency ;

    /**
     * "0:普通用户遥控   1:系统默认遥控"
     */
    @Column
    public int infraredStorageType;

    /**
     * "0:自定义   1:系统默认"
     */
    @Column
    public int infraredTypeId ;


    @Column
    public long ipAddress ;

    /**
     *  '1:在线  0:离线 '
     */
    @Column
    public int  linkStatus;

    @Column
    public String mac ;

    @Column
    public long mountTime;

    @Column
    public String name ;

    @Column
    public String parentMac ;

    @Column
    public String  password ;

    @Column
    public  String photo;

    @Column
    public  String pinYin;

    @Column
    public  String placeId;

    /**
     *	产品编号：十六进制表示
     */
    @Column
    public  String pn ;

    /**
     *  彩色灯预设值 格式：0|#FF0000|#0000FF|#00FF00|#FDDE8F|#00FFFF
     */
    @Column
    public String presetValue = "0|#FF0000|#00FF00|#0000FF|#FFFF00|#00FFFF";


    /**
     *  设备序列号
     */
    @Column
    public int  yioSeqNo ;

    @Column
    public long  resetInfraredLno;

    @Column
    public String areaSeqNo ;

    /**
     * 设备短地址
     */
    @Column
    public long  shortAddress ;

    /**
     * 设备序列号 ASCII码
     */
    @Column
    public String  sn ;


    /**
     *  0:移除  1:启用
     */
    @Column
    public Integer status ;

    /**
     * 套装Id
     */
    @Column
    public String  suitId ;

    /**
     *  保存设备添加的状态，参着[DeviceInfo]
     */
    @Column
    public int  tokenStatus ;

    /**
     *  总路数
     */
    @Column
    public int  totalLevels;

    @Column
    public long  updated;

    /**
     *  0:已是最新版  1:可升级
     */
    @Column
    public int  upgradeStatus ;


    /**
     *  功能
     */
    @Column
    public String  funtion;

    /**
     *  功能值
     */
    @Column
    public String  funtionValue;

    /**
     * 网关热点名
     */
    @Column
    public String gateWaySsid;

    /**
     * 网关名
     */
    @Column
    public String gateWayName;

    /**
     * 分组Id
     */
    @Column
    public String  groupId;

    /**
     * 设备的分组名
     */
    @Column
    public String groupName;

    /**
     * Not a column, so it is never stored; fill assigns the source's reference, so both records
     * then point at the same DeviceStatus object.
     */
    public DeviceStatus mStatus;

    /**
     * 是否为当前焦点设备
     */
    public boolean isFocus = false;
    /**
     * 焦点状态编号，用于保持设备UI焦点;当isFocus 为真时有效
     */
    public int focusCode = 0;

    /**
     * Copies each persisted field and mStatus from t into this record and returns this, so new
     * DeviceAddTable().fill(device) yields a filled record in one expression. The copy is shallow:
     * strings and mStatus are shared references, and nothing is written to the database here. A
     * null t throws NullPointerException on the first read.
     */
    public DeviceAddTable fill(DeviceTable t){
        deviceId = t.deviceId ;
        areaId = t.areaId ;
        buildingId = t.buildingId ;
        categoryCode = t.categoryCode ;
        categoryName = t.categoryName ;
        categorySeqNo = t.categorySeqNo ;
        coordinatorId = t.coordinatorId;
        created = t.created ;
        dangerLevel = t.dangerLevel;
        descrip = t.descrip;
        deviceCategory = t.deviceCategory;
        deviceCount = t.deviceCount ;
        deviceType = t.deviceType ;
        floorId = t.floorId;
        functionTypes = t.functionTypes ;
        fwPN = t.fwPN ;
        fwVersion = t.fwVersion ;
        fwVersionNo = t.fwVersionNo ;
        gatewayId = t.gatewayId ;
        groupTag = t.groupTag ;
        infraredFileId = t.infraredFileId ;
        infraredMatchUserId = t.infraredMatchUserId ;
        infraredSquency = t.infraredSquency ;
        infraredStorageType = t.infraredStorageType;
        infraredTypeId = t.infraredTypeId ;
        ipAddress = t.ipAddress ;
        linkStatus = t.linkStatus;
        mac = t.mac ;
        mountTime = t.mountTime;
        name = t.name ;
        parentMac = t.parentMac ;
        password = t.password ;
        photo = t.photo;
        pinYin = t.pinYin;
        placeId = t.placeId;
        pn = t.pn ;
        // Overwrites the default preset string, so a source whose presetValue is null leaves this
        // record null as well rather than falling back to the default.
        presetValue = t.presetValue;
        yioSeqNo = t.yioSeqNo ;
        resetInfraredLno = t.resetInfraredLno;
        areaSeqNo = t.areaSeqNo ;
        shortAddress = t.shortAddress ;
        sn = t.sn ;
        // status is an Integer here with no default, so a record that was never filled holds null,
        // while a filled one takes DeviceTable's value, which starts at 1.
        status = t.status ;
        suitId = t.suitId ;
        tokenStatus = t.tokenStatus ;
        totalLevels = t.totalLevels;
        updated = t.updated;
        upgradeStatus = t.upgradeStatus ;
        funtion = t.funtion;
        funtionValue = t.funtionValue;
        gateWaySsid = t.gateWaySsid;
        gateWayName = t.gateWayName;
        groupId = t.groupId;
        groupName = t.groupName;
        mStatus = t.mStatus;

        return this;
    }

}
