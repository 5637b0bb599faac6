/*
 * Serializable record tying an object id and type to an x, y position and an order number.
 */
package com.normevex.db.table;

import java.io.Serializable;

public class LocationMapping implements Serializable {
    public String coordinatesId;
    public int objectType;   //objectType:0 组，1设备
    public String objectId;
    public int seqNo;
    public float x;
    public float y;
}
