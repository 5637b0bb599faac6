/*
 * Response whose data is a list of DeviceAddErrorBean entries.
 */
package com.normevex.net.http.bean.result;

import com.normevex.net.http.bean.DeviceAddErrorBean;

import java.util.List;

public class data_device_add_res extends base_res {
    public List<DeviceAddErrorBean> data;
}
