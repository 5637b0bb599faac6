/*
 * Serializable holder of place details with public fields. It neither extends BaseModel nor
 * carries @Column annotations, unlike the table models beside it.
 */
package com.normevex.db.table;

import java.io.Serializable;

public class PlaceTable  implements Serializable {
    public long openTime;
    public String placeId;
    public String placeName;
    public int roleType;
    public String phone;
    public String email;
    public String address;
    public String descrip;
    public int seqNo;
    public int star;
    public int status;
    public String logoUrl;
    public String local;
    public String backImageUrl;
    public String sketchMapUrl;
    public long created;
    public long updated;
    /**
     * Coordinates are kept as float, which has less precision than double.
     */
    public float latitude;
    public float longitude;
    public String domain;
}
