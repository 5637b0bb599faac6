/*
 * Holds one building's details as public fields, with no DBFlow annotations. It only implements
 * Serializable, so Java serialization of an instance also writes coordinatesMappingEntityList,
 * whose LocationMapping elements must then be serializable as well.
 */
package com.normevex.db.table;

import java.io.Serializable;
import java.util.List;

public class BuildingTable implements Serializable {

    public String buildingId;
    public String buildingName;
    public String address;
    public String backImageUrl;
    public String domain;
    public int buildingType;
    public long created;
    public String email;
    public long openTime;
    public String phone;
    public String placeId;
    public float latitude;
    public float longitude;
    public int roleType;
    public int seqNo;
    public int status;
    // 楼栋logo
    public String logoUrl;
    public String local;
    public long updated;
    public String descrip;
    public List<LocationMapping> coordinatesMappingEntityList;

}
