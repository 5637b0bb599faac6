package com.normevex.db.table;

import java.io.Serializable;
import java.util.List;

/**
 * Plain floor record with no table annotations. themeColor defaults to the hex colour 00C8D2 when
 * none is given.
 */
public class FloorTable implements Serializable {
    public String floorId;//楼层id
    public String buildingId;//楼栋id
    public String placeId;//区域id
    public String floorName;//楼宇名称
    public int floorNo;//楼层号
    public int seqNo;//序号
    public String descrip;//描述
    public String logoUrl;//logo图片url
    public String backImageUrl;//背景图片url
    public int status;//状态
    public String themeColor = "00C8D2";//主题色
    public long created;//创建日期
    public long updated;//更新日期
    public String phone;//手机号
    public String email;//邮箱
    public int energySaveTags;
    public int roleType;
    /**
     * Coordinate mappings for the floor; null unless set.
     */
    public List<LocationMapping> coordinatesMappingEntityList;


}
