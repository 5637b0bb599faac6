package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * An area (a home or site) of the user, as the server sends it; areaId is the key.
 */
public class AreaTable extends BaseModel implements Serializable {
    /**
     * AreaTable travels in Intent extras, as in GatewayListActivity, so every field must stay
     * serializable, and so must the map point list when it is set.
     */
    @Column @PrimaryKey public String areaId;
    @Column public String name;
    @Column public double longitude;
    @Column public double latitude;
    @Column public long created;
    @Column public long updated;
    @Column public String pinYin;
    @Column public String backImage;
    @Column public String buildingId;
    @Column public String descrip;
    @Column public String local;
    @Column public int deviceCount;
    @Column public int dmLength;
    @Column public int dmWidth;
    @Column public String email;
    @Column public String floorId;
    @Column public String floorName;
    @Column public int gridsLength;
    @Column public int gridsWidth;
    @Column public int groupCount;
    /**
     * Boxed so that a missing value stays null instead of 0.
     */
    @Column public Integer isYunBind;
    @Column public double originZoomScale;
    @Column public String phone;
    @Column public String placeId;
    @Column public int roleType;
    @Column public int shieldStatus;
    /**
     * Boxed like isYunBind, so a missing status stays null, and unboxing a null into an int
     * throws.
     */
    @Column public Integer status;
    @Column public String userId;
    @Column public int timeZone;
    /**
     * Map points of the area; not a column, so it is not stored in the table.
     */
    public List<LocationMapping> coordinatesMappingEntityList;
}
