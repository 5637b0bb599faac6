/*
 * Request body carrying a user id, an area id, an object type and a list of object ids; isYunBind
 * is an int stored exactly as passed.
 */
package com.normevex.net.http.bean.request;

import java.util.List;

public class bindZY_req {

    public String userId;
    public String areaId;
    public int objectType;
    public List<String> objectIds;
    public int isYunBind;

    public bindZY_req( String userId, String areaId, int objectType, List<String> objectIds, int isYunBind) {
        this.isYunBind = isYunBind;
        this.userId = userId;
        this.areaId = areaId;
        this.objectType = objectType;
        this.objectIds = objectIds;
    }
}
