/*
 * Request body holding user, target and firmware ids as strings; the fields have package access
 * and no getters, and only the constructor sets them.
 */
package com.normevex.net.http.bean.request;

import com.normevex.net.http.bean.result.base_res;

public class hard_update_req extends base_res {

    /**
     * userId : 102
     * targetId : 103
     * firmwareId : 104
     */

    String userId;
    String targetId;
    String firmwareId;

    public hard_update_req(String userId, String targetId, String firmwareId) {
        this.userId = userId;
        this.targetId = targetId;
        this.firmwareId = firmwareId;
    }
}
