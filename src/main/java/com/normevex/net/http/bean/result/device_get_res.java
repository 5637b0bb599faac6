/*
 * Response holding one DeviceTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.device.DeviceTable;

public class device_get_res extends base_res {
    public DeviceTable data;
}
