/*
 * Plain Serializable holder for one share record, built from ids, contacts, time bounds, type
 * codes and nested lists. scenes, groups and devices start as empty lists, so they are not null
 * unless reassigned. data, dataList, shareTypeId and typeList start null. The nested DataBean and
 * TypeBean also implement Serializable, because Java serialization of the whole entity needs every
 * object it reaches to be serializable.
 */
package com.normevex.db.table;

import com.normevex.db.table.device.DeviceTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalShareEntity implements Serializable {
    //分享id
    public String shareId;
    //发送者 id、头像、联系方式
    public String sourceUserId;
    public String sourceUserAvatar;
    public String sourceUserContact;

    //接受者
    public String receiverUserId;
    public String receiverUserAvatar;
    public String receiverUserContact;

    //分享类型, 1:场景, 2:组情景, 3:设备
    public int shareType;
    //场景分享 场景下的组, 设备
    public ArrayList<SceneTable> scenes = new ArrayList<>();
    //组情景分享
    public ArrayList<GroupTable> groups = new ArrayList<>();
    public ArrayList<DeviceTable> devices = new ArrayList<>();
    //名称
    public String name;
    //分享开始时间
    public long startTime;
    //分享结束时间
    public long endTime;
    //1 有效期分享  0 永久分享
    public int locationType;
    //1 单次分享  0 多次分享
    public int passOnType;
    //分享的状态( 0正在使用 1已结束)
    public int status;
    public int appletsHitCount;
    public String appletsQRCode;
    //分享时间
    public long updated;
    public String areaId;
    public String areaName;
    public int roleType;//角色类型

    public int dataType;//1:模版 2:兑换码
    /**
     * Raw ArrayList, so the element type is not fixed here and readers must cast each element.
     */
    public ArrayList data;
    /**
     * Each DataBean holds a type code with its own raw list of elements.
     */
    public ArrayList<DataBean> dataList;

    public List<String> shareTypeId;//shareType=5 时, shareTypeId有值

    //类型，扫一扫：1 二维码：2
    public ArrayList<TypeBean> typeList;
    //图标要显示的宽高
    public int goalDeviceWidth;
    public int goalDeviceHeight;

    public static class DataBean implements Serializable {
        public int type;
        public ArrayList data;
    }

    public static class TypeBean implements Serializable {
        public List<String> typeIds;
        public int type;
    }

}
