/*
 * Request body that turns a boolean into groupStatus, 1 for true and 0 for false, alongside the
 * fields inherited from base_res.
 */
package com.normevex.net.http.bean.request;

import com.normevex.net.http.bean.result.base_res;

public class group_power_req extends base_res {

    /**
     * groupStatus : 1
     */

    public int groupStatus;

    public group_power_req(boolean status) {
        if (status) {
            groupStatus = 1;
        } else {
            groupStatus = 0;
        }
    }
}
