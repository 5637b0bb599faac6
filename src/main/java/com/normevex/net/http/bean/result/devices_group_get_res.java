/*
 * Response whose data is a DeviceBean, the same shape as devices_area_get_res.
 */
package com.normevex.net.http.bean.result;

import com.normevex.net.http.bean.result.bean.DeviceBean;

public class devices_group_get_res extends base_res {
    public DeviceBean data;
}
