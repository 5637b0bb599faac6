/*
 * Request body with clientType preset to "1" plus a client id and token; the two-argument
 * constructor leaves areaId null, and the three-argument one sets it.
 */
package com.normevex.net.http.bean.request;

import com.normevex.net.http.bean.result.base_res;

public class host_req extends base_res {

    public String clientType = "1";
    public String clientId;
    public String token;
    public String areaId;

    public host_req( String clientId, String token) {
        this.clientId = clientId;
        this.token = token;

    }
    public host_req( String areaId, String clientId, String token) {
        this.clientId = clientId;
        this.token = token;
        this.areaId = areaId;
    }
}
