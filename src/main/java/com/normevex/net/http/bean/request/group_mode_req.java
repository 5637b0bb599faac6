/*
 * Stores a boolean as executeStatus, which is 1 for true and 0 for false.
 */
package com.normevex.net.http.bean.request;

import com.normevex.net.http.bean.result.base_res;

public class group_mode_req extends base_res {

    private int executeStatus;

    public group_mode_req(boolean status) {
        this.executeStatus = status?1:0;
    }
}
