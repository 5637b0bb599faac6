/*
 * Response wrapper that adds a list of FaultDevice rows to the fields inherited from base_res.
 */
package com.normevex.net.http.bean.request;

import com.normevex.db.table.device.FaultDevice;
import com.normevex.net.http.bean.result.base_res;

import java.util.List;

public class device_faults_device_res extends base_res{

    public List<FaultDevice> data;
}
